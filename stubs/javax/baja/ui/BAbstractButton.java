// Stand-in for the host framework's buttons: a widget bound to a command.
package javax.baja.ui;

public class BAbstractButton
  extends BWidget
{
  BAbstractButton(Command command)
  {
    this.command = command;
    command.button = this;
  }

  public Command getCommand() { return command; }

  final Command command;
}
