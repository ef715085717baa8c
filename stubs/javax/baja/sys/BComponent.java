// Stand-in for the host framework's BComponent: actions invoked by name through reflection, topics
// fired to the links that other components make on it.
package javax.baja.sys;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

public class BComponent
  extends BObject
{
  public static Action newAction(int flags, BFacets facets)
  {
    return new Action(null);
  }

  public static Action newAction(int flags, BObject defaultArg, BFacets facets)
  {
    return new Action(defaultArg);
  }

  public static Topic newTopic(int flags, BFacets facets)
  {
    return new Topic();
  }

  /**
   * Calls do<Action>() with whichever of the argument and the context that method declares.
   */
  public BObject invoke(Action action, BObject arg, Context cx)
  {
    String name = "do" + actionName(action);
    Method[] methods = getClass().getMethods();
    for (int i = 0; i < methods.length; ++i)
    {
      if (!methods[i].getName().equals(name)) continue;
      Class[] types = methods[i].getParameterTypes();
      Object[] args = new Object[types.length];
      for (int j = 0; j < types.length; ++j)
        args[j] = types[j] == Context.class ? cx : (arg != null ? arg : action.defaultArg);
      try
      {
        Object r = methods[i].invoke(this, args);
        return r instanceof BObject ? (BObject)r : null;
      }
      catch (InvocationTargetException e)
      {
        if (e.getCause() instanceof RuntimeException) throw (RuntimeException)e.getCause();
        if (e.getCause() instanceof Error) throw (Error)e.getCause();
        throw new BajaRuntimeException(String.valueOf(e.getCause()));
      }
      catch (IllegalAccessException e)
      {
        throw new BajaRuntimeException(e.toString());
      }
    }
    throw new BajaRuntimeException("No method " + name + " on " + getClass().getName());
  }

  /**
   * The capitalised name of the static field of this class that holds the action.
   */
  private String actionName(Action action)
  {
    if (action.name != null) return action.name;
    for (Class c = getClass(); c != null; c = c.getSuperclass())
    {
      Field[] fields = c.getDeclaredFields();
      for (int i = 0; i < fields.length; ++i)
      {
        try
        {
          if (Modifier.isStatic(fields[i].getModifiers()) && fields[i].getType() == Action.class &&
              fields[i].get(null) == action)
          {
            String n = fields[i].getName();
            return action.name = Character.toUpperCase(n.charAt(0)) + n.substring(1);
          }
        }
        catch (IllegalAccessException e)
        {
        }
      }
    }
    throw new BajaRuntimeException("Action not declared by " + getClass().getName());
  }

  /**
   * Makes an active link that invokes the action on this component when source fires topic.
   */
  public BLink linkTo(BComponent source, Topic topic, Action action)
  {
    BLink link = new BLink(topic, this, action);
    source.links.add(link);
    return link;
  }

  public void fire(Topic topic, BObject event, Context cx)
  {
    Object[] all = links.toArray();
    for (int i = 0; i < all.length; ++i)
    {
      BLink link = (BLink)all[i];
      if (link.active && link.topic == topic) link.target.invoke(link.action, event, cx);
    }
  }

  private final ArrayList links = new ArrayList();
}
