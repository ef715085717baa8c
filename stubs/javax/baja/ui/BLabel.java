// Stand-in for the host framework's BLabel: a text.
package javax.baja.ui;

public class BLabel
  extends BWidget
{
  public BLabel(String text)
  {
    this.text = text;
  }

  public String getText() { return text; }

  private final String text;
}
