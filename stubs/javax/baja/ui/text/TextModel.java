// Stand-in for the host framework's TextModel: the text of an editor; every change runs
// textModified() and fires the editor's textModified topic.
package javax.baja.ui.text;

public class TextModel
{
  public String getText() { return text; }

  public void setText(String text)
  {
    this.text = text;
    textModified();
    if (editor != null) editor.fire(BTextEditor.textModified, null, null);
  }

  protected void textModified()
  {
  }

  String text = "";
  BTextEditor editor;
}
