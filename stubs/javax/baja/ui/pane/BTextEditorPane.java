// Stand-in for the host framework's BTextEditorPane: a text editor of several lines.
package javax.baja.ui.pane;

import javax.baja.ui.text.BTextEditor;

public class BTextEditorPane
  extends BTextEditor
{
  public BTextEditorPane(String text, int rows, int columns, boolean editable)
  {
    super(text, editable);
  }
}
