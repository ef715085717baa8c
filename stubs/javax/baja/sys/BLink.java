// Stand-in for the host framework's BLink: ties a source's topic to a target's action while it is
// active.
package javax.baja.sys;

public final class BLink
{
  BLink(Topic topic, BComponent target, Action action)
  {
    this.topic = topic;
    this.target = target;
    this.action = action;
  }

  public void activate() { active = true; }
  public void deactivate() { active = false; }

  final Topic topic;
  final BComponent target;
  final Action action;
  boolean active = true;
}
