// Stand-in for the host framework's FilePath: "!path" is under the home folder, "/path" is
// absolute, anything else is relative; merge appends a name.
package javax.baja.file;

public final class FilePath
{
  public FilePath(String body)
  {
    this.body = body;
  }

  public FilePath merge(String name)
  {
    return new FilePath(body.endsWith("/") || body.equals("!") || body.length() == 0 ? body + name : body + "/" + name);
  }

  public boolean isAbsolute() { return body.startsWith("!") || body.startsWith("/"); }
  public String getScheme() { return "file"; }
  public String getBody() { return body; }
  public String toString() { return "file:" + body; }

  private final String body;
}
