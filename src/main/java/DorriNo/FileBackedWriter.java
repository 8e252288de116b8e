/*
 * Stores the path and its FileAccess for subclasses; logger stays null until something sets it.
 */
package DorriNo;

/**
 * A writer whose output goes to the file at path, accessed through its FileAccess; logging is on
 * when a logger is set.
 */
abstract class FileBackedWriter {
  protected final String path;
  protected QueryLogger logger;
  private final FileAccess file;

  protected FileBackedWriter(String path, FileAccess file) {
    this.path = path;
    this.file = file;
  }

  protected FileAccess getFile() {
    return file;
  }
}
