// Stand-in for the host framework's Topic: an event a component fires to its links.
package javax.baja.sys;

public final class Topic
{
  Topic() {}
}
