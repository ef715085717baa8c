package com.tridium.devkit.ui.lexicon;

/**
 * Which rows the lexicon editor shows by value: 0 all (none filtered), 1 only those missing a
 * value, 2 only those that have one.
 */
public final class BLexiconEditorValueFilterEnum
{
  public static final BLexiconEditorValueFilterEnum none = new BLexiconEditorValueFilterEnum(0);
  public static final BLexiconEditorValueFilterEnum missing = new BLexiconEditorValueFilterEnum(1);
  public static final BLexiconEditorValueFilterEnum completed = new BLexiconEditorValueFilterEnum(2);

  private static final BLexiconEditorValueFilterEnum[] ALL = { none, missing, completed };

  public static BLexiconEditorValueFilterEnum make(int ordinal)
  {
    return ALL[ordinal];
  }

  private BLexiconEditorValueFilterEnum(int ordinal)
  {
    this.ordinal = ordinal;
  }

  public int getOrdinal() { return ordinal; }

  private final int ordinal;
}
