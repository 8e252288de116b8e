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
  /** Creation disposition: fail when the file exists. */
  static final int CREATE_NEW = 1;

  private FileUtil() {
  }

  /**
   * Writes text to a file in the given encoding. The disposition CREATE_NEW fails on an existing file,
   * any other creates or replaces it; append adds to the end instead of replacing.
   */
  static void writeText(Charset encoding, String text, String path, int disposition, boolean append) throws DriverException {
    StandardOpenOption create = disposition == CREATE_NEW ? StandardOpenOption.CREATE_NEW : StandardOpenOption.CREATE;
    StandardOpenOption mode = append ? StandardOpenOption.APPEND : StandardOpenOption.TRUNCATE_EXISTING;
    try {
      Files.write(Paths.get(path), text.getBytes(encoding), create, StandardOpenOption.WRITE, mode);
    } catch (IOException e) {
      throw ErrorFactory.create("filewrite", "Could not write the file {0}: {1}", path, StringUtil.getMessage(e));
    }
  }
}
