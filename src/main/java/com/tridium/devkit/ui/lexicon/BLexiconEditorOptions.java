/*
 * Holds five hide flags and a value filter on one shared instance from getDefault, so the report
 * and editor read the same settings, and reports each change through the propertyChanged topic
 * that their listeners subscribe to.
 */
package com.tridium.devkit.ui.lexicon;

import javax.baja.sys.BComponent;
import javax.baja.sys.BString;
import javax.baja.sys.Topic;

/**
 * The hide and show filters shared by the lexicon report and editor. Every setter fires
 * propertyChanged with the property's name.
 */
public class BLexiconEditorOptions
  extends BComponent
{
  public static final Topic propertyChanged = newTopic(0, null);

  public static BLexiconEditorOptions getDefault()
  {
    return INSTANCE;
  }

  public boolean getHideRefValues() { return hideRefValues; }
  public boolean getHideAccelerators() { return hideAccelerators; }
  public boolean getHideColors() { return hideColors; }
  public boolean getHideFonts() { return hideFonts; }
  public boolean getHideTypes() { return hideTypes; }
  public BLexiconEditorValueFilterEnum getShowValueFilter() { return showValueFilter; }

  /**
   * Setters do not compare with the old value, so setting the same value again still fires.
   */
  public void setHideRefValues(boolean v) { hideRefValues = v; changed("hideRefValues"); }
  public void setHideAccelerators(boolean v) { hideAccelerators = v; changed("hideAccelerators"); }
  public void setHideColors(boolean v) { hideColors = v; changed("hideColors"); }
  public void setHideFonts(boolean v) { hideFonts = v; changed("hideFonts"); }
  public void setHideTypes(boolean v) { hideTypes = v; changed("hideTypes"); }
  public void setShowValueFilter(BLexiconEditorValueFilterEnum v) { showValueFilter = v; changed("showValueFilter"); }

  private void changed(String property)
  {
    // The event carries the property's name as a BString, so a listener can tell which filter
    // changed.
    fire(propertyChanged, BString.make(property), null);
  }

  private static final BLexiconEditorOptions INSTANCE = new BLexiconEditorOptions();

  private boolean hideRefValues;
  private boolean hideAccelerators;
  private boolean hideColors;
  private boolean hideFonts;
  private boolean hideTypes;
  /**
   * The hide flags start false and the filter starts at none, so a fresh instance hides nothing
   * and shows all rows.
   */
  private BLexiconEditorValueFilterEnum showValueFilter = BLexiconEditorValueFilterEnum.none;
}
