// Stand-in for the host framework's BWizardHeader: the banner, title and step label of a step.
package javax.baja.ui.wizard;

import javax.baja.gx.BImage;
import javax.baja.ui.BWidget;

public class BWizardHeader
  extends BWidget
{
  public BWizardHeader(BImage banner, String title, String step)
  {
    this.title = title;
    this.step = step;
  }

  public String toString() { return title + " - " + step; }

  final String title;
  final String step;
}
