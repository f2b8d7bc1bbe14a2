package unnamed;

import java.io.File;

/**
 * The user object of a file in the project's file tree: the copy kept with the project, the file it
 * was taken from and a unique id that links and scripts refer to.
 */
public final class FileNode {
  private static long lastId = 0;
  public long id;
  public File file;
  public File source;

  public FileNode(File file, File source) {
    this(nextId(), file, source);
  }

  public FileNode(long id, File file, File source) {
    this.id = id;
    this.file = file;
    this.source = source;
  }

  private static synchronized long nextId() {
    lastId = Math.max(lastId + 1, System.currentTimeMillis());
    return lastId;
  }

  // the project copy, or the original when the copy is gone; null when neither exists
  public final File getFile() {
    if (this.file != null && this.file.exists()) return this.file;
    if (this.source != null && this.source.exists()) return this.source;
    return null;
  }

  public final String toString() {
    return this.file.getName();
  }
}
