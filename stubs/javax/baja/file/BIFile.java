// Stand-in for the host framework's BIFile: a file that can be read, written and named.
package javax.baja.file;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.baja.sys.BAbsTime;

public interface BIFile
{
  InputStream getInputStream() throws IOException;
  OutputStream getOutputStream() throws IOException;
  BAbsTime getLastModified() throws IOException;
  String getFileName();
  FilePath getFilePath();
}
