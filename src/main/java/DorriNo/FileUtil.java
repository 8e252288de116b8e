/*
 * Holds static file helpers only; the private constructor keeps the class from being instantiated.
 */
package DorriNo;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

/**
 * File helpers of the driver.
 */
final class FileUtil {
  private FileUtil() {
  }

  /**
   * Writes text to a file in the given encoding. The file is created or replaced (the one disposition
   * its caller gives); append adds to the end instead of replacing.
   */
  static void writeText(Charset encoding, String text, String path, int disposition, boolean append) throws DriverException {
    // With append false an existing file is cut to zero length first; with append true the bytes
    // go after its end. CREATE makes a missing file in both cases.
    StandardOpenOption mode = append ? StandardOpenOption.APPEND : StandardOpenOption.TRUNCATE_EXISTING;
    try {
      Files.write(Paths.get(path), text.getBytes(encoding), StandardOpenOption.CREATE, StandardOpenOption.WRITE, mode);
    } catch (IOException e) {
      // Any I/O failure surfaces as a DriverException that names the path.
      throw ErrorFactory.create("filewrite", "Could not write the file {0}: {1}", path, StringUtil.getMessage(e));
    }
  }
}
