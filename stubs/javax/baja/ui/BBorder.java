// Stand-in for the host framework's BBorder: a border style.
package javax.baja.ui;

public final class BBorder
{
  public static final BBorder ridge = new BBorder();
  public static final BBorder none = new BBorder();
}
