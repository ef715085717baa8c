package com.tridium.devkit.ui.lexicon;

import javax.baja.ui.table.DefaultTableModel;

/**
 * The lexicon module builder's table: per lexicon its source ("file" or "module"), language and
 * file name, after a check box column.
 */
public class LexiconBuilderTableModel
  extends DefaultTableModel
{
  public LexiconBuilderTableModel(String[] headers)
  {
    super(headers);
  }

  public Object[] getRowValues(int row)
  {
    Object[] values = new Object[getColumnCount()];
    for (int c = 0; c < values.length; ++c) values[c] = getValueAt(row, c);
    return values;
  }
}
