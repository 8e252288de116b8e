/*
 * Guards a file by locking a separate file named after it with .lock appended. open must come
 * before writing and close after, and the object can be opened again after close.
 */
package DorriNo;

import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

/**
 * Direct access to one file for one writer at a time: open takes an exclusive lock on the file's
 * ".lock" companion, close releases and removes it.
 */
class FileAccess {
  private final Path lockPath;
  private FileChannel channel;
  private FileLock lock;

  FileAccess(String path) {
    this.lockPath = Paths.get(path + ".lock");
  }

  void open() throws DriverException {
    try {
      channel = FileChannel.open(lockPath, StandardOpenOption.CREATE, StandardOpenOption.WRITE);
      // tryLock returns null when another process holds the lock and throws
      // OverlappingFileLockException when this JVM already holds it; both end in the in-use error
      // below.
      lock = channel.tryLock();
    } catch (IOException | OverlappingFileLockException e) {
      lock = null;
    }
    if (lock == null) {
      // Closes the channel before throwing, so a failed open leaves no handle open.
      close();
      throw ErrorFactory.create("fileinuse", "The file {0} is in use by another writer.", lockPath);
    }
  }

  void close() throws DriverException {
    try {
      if (lock != null) {
        lock.release();
        // The lock file is deleted only when this object held the lock.
        Files.deleteIfExists(lockPath);
      }
      if (channel != null) {
        channel.close();
      }
    } catch (IOException e) {
      throw ErrorFactory.create("fileclose", "Could not close the file {0}: {1}", lockPath, StringUtil.getMessage(e));
    } finally {
      // Clearing the fields in finally makes a second close do nothing, even after an I/O failure.
      lock = null;
      channel = null;
    }
  }
}
