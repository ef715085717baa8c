// Stand-in for the host framework's BTextEditor: a text held in its TextModel.
package javax.baja.ui.text;

import javax.baja.sys.Topic;
import javax.baja.ui.BWidget;

public class BTextEditor
  extends BWidget
{
  public static final Topic textModified = newTopic(0, null);

  protected BTextEditor(String text, boolean editable)
  {
    model.text = text;
    model.editor = this;
    this.editable = editable;
  }

  /**
   * The new model takes over the current text.
   */
  public void setModel(TextModel model)
  {
    model.text = this.model.text;
    model.editor = this;
    this.model = model;
  }

  public String getText() { return model.getText(); }
  public void setText(String text) { model.setText(text); }
  public void setEditable(boolean editable) { this.editable = editable; }

  private TextModel model = new TextModel();
  private boolean editable;
}
