// Stand-in for the host framework's UiLexicon: the lexicon of the module holding a class (every
// class here is in module devkit), and the UI toolkit's own lexicon, which is not here and so
// answers every key with the key.
package javax.baja.ui.util;

import javax.baja.util.Lexicon;

public class UiLexicon
  extends Lexicon
{
  public static final Lexicon bajaui = Lexicon.make("bajaui");

  public UiLexicon(Class cls)
  {
    super("devkit");
  }
}
