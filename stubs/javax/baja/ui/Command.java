// Stand-in for the host framework's Command: a labelled user action. invoke() is the user's
// invoke; it runs doInvoke(), then the button made on it fires actionPerformed.
package javax.baja.ui;

import javax.baja.sys.BModule;
import javax.baja.util.Lexicon;

public class Command
{
  /**
   * The label is the module lexicon's <key>.label.
   */
  public Command(BWidget owner, BModule module, String key)
  {
    this(owner, Lexicon.make(module.getModuleName()).getText(key + ".label"));
  }

  public Command(BWidget owner, String label)
  {
    this.owner = owner;
    this.label = label;
  }

  public String getLabel() { return label; }

  public CommandArtifact invoke()
  {
    CommandArtifact a = doInvoke();
    if (button != null) button.fireActionPerformed(null);
    return a;
  }

  public CommandArtifact doInvoke()
  {
    return null;
  }

  final BWidget owner;
  final String label;
  BWidget button;
}
