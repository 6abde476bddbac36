/*
 * Reads a classpath resource into a UTF-8 string, resolving it relative to this class's package
 * unless it starts with a slash.
 */
package com.mitatia.framework.test.util;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class ResourceUtil {

  public static String getResourceAsString(final String resource) throws IOException {
    try (final InputStream sample = ResourceUtil.class.getResourceAsStream(resource)) {
      return IOUtils.toString(sample, "utf-8");
    }
  }

}
