// Stand-in for the host framework's BSeparator: a line between widgets.
package javax.baja.ui;

public class BSeparator
  extends BWidget
{
}
