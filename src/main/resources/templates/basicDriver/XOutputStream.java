/*
 * Copyright (c) ${year} ${vendor}. All Rights Reserved.
 * Generated ${date} by ${author}.
 */
package ${package}.messages;

import java.io.ByteArrayOutputStream;

/**
 * ${outputStream.class} writes the fields of a frame to send.
 */
public class ${outputStream.class}
  extends ByteArrayOutputStream
{
}
