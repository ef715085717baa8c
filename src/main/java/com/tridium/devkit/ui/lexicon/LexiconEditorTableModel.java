/*
 * Stores rows as three-string arrays (key, default, value) added by addEntry and edited in place
 * by set, and serves them to the table by column index against the headers given at construction.
 */
package com.tridium.devkit.ui.lexicon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.baja.ui.table.TableModel;

/**
 * The lexicon editor's table: one row per key, with its default and custom value.
 */
public class LexiconEditorTableModel
  extends TableModel
{
  public LexiconEditorTableModel(String[] headers)
  {
    this.headers = headers;
  }

  public void addEntry(String key, String def, String value)
  {
    rows.add(new String[] { key, def, value });
  }

  public void set(int row, int column, String value)
  {
    ((String[])rows.get(row))[column] = value;
  }

  public void removeAllRows() { rows.clear(); }

  /**
   * Orders the rows by key.
   */
  public void sort()
  {
    Collections.sort(rows, new Comparator()
    {
      public int compare(Object a, Object b)
      {
        // Compares keys with String.compareTo, so order is by character code: "Zeta" sorts before
        // "alpha"; Collections.sort is stable, so equal keys keep their order.
        return ((String[])a)[0].compareTo(((String[])b)[0]);
      }
    });
  }

  public int getRowCount() { return rows.size(); }
  public int getColumnCount() { return headers.length; }
  public String getColumnName(int column) { return headers[column]; }
  public Object getValueAt(int row, int column) { return ((String[])rows.get(row))[column]; }

  private final String[] headers;
  private final ArrayList rows = new ArrayList();
}
