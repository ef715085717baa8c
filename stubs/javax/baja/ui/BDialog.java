// Stand-in for the host framework's BDialog: prints a dialog's text to standard output and takes
// the user's answer from the one static hook that a test or driver sets; the choosers use the
// same hook. With no hook a dialog answers its first button and a chooser null.
// Buttons: OK 1, CANCEL 2, YES 4, NO 8.
package javax.baja.ui;

public class BDialog
{
  /**
   * The user: sees a dialog's text and content widget (or a chooser's starting value) and
   * answers with a button (Integer), a colour, an ord or a file.
   */
  public interface Hook
  {
    Object answer(String text, Object content);
  }

  public static Hook hook;

  public static Object ask(String text, Object content)
  {
    System.out.println(text);
    return hook == null ? null : hook.answer(text, content);
  }

  public static int open(BWidget owner, String title, Object content, int buttons)
  {
    String text = content instanceof BLabel ? title + "\n" + ((BLabel)content).getText() : title;
    return button(ask(text, content), buttons);
  }

  /**
   * Asks YES or NO.
   */
  public static int confirm(BWidget owner, String title, String message)
  {
    return confirm(owner, title, message, 12);
  }

  public static int confirm(BWidget owner, String title, String message, int buttons)
  {
    return button(ask(title == null ? message : title + "\n" + message, null), buttons);
  }

  public static int error(BWidget owner, String message)
  {
    return button(ask(message, null), 1);
  }

  public static int error(BWidget owner, String title, String message, Throwable cause)
  {
    return button(ask(title + "\n" + message + "\n" + cause, cause), 1);
  }

  public static int info(BWidget owner, String message)
  {
    return button(ask(message, null), 1);
  }

  private static int button(Object answer, int buttons)
  {
    if (answer instanceof Integer) return ((Integer)answer).intValue();
    int[] order = { 1, 4, 8, 2 };
    for (int i = 0; i < order.length; ++i)
      if ((buttons & order[i]) != 0) return order[i];
    return 1;
  }
}
