// Stand-in for the host framework's BTextField: a one-line text editor.
package javax.baja.ui;

import javax.baja.ui.text.BTextEditor;

public class BTextField
  extends BTextEditor
{
  public BTextField()
  {
    this("");
  }

  public BTextField(String text)
  {
    this(text, 20, true);
  }

  public BTextField(String text, int columns)
  {
    this(text, columns, true);
  }

  public BTextField(String text, int columns, boolean editable)
  {
    super(text, editable);
  }
}
