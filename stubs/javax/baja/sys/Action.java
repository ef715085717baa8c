// Stand-in for the host framework's Action: a static field of a component made by newAction;
// invoking it calls the component's method "do" + the field's name capitalised.
package javax.baja.sys;

public final class Action
{
  Action(BObject defaultArg)
  {
    this.defaultArg = defaultArg;
  }

  final BObject defaultArg;
  String name;
}
