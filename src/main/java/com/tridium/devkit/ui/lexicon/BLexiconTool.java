package com.tridium.devkit.ui.lexicon;

import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.Lexicon;

/**
 * BLexiconTool is the object the lexicon views are loaded with. Its fields carry the chosen
 * language, module and key, and the module builder's form, from one view to the next.
 */
public class BLexiconTool
  extends BObject
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BLexiconTool.class);

  /**
   * The devkit module's lexicon.
   */
  public static final Lexicon lexicon = Lexicon.make("devkit");

  // language, module and key chosen in one view for the next
  String lexiconName;
  String moduleName;
  String key;

  // the module builder's form, kept while another view is shown
  String buildModuleName;
  String buildModuleSymbol;
  String buildModuleDescription;
  String buildModuleVendor;
  String buildModuleVersion;
  String buildModuleBrand;
  boolean buildModuleDeleteLexiconFiles;
  int[] buildModuleSelectedRows;
}
