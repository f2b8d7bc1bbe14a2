package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;

/**
 * The list of recently used project files, newest first, kept in data/recent with one path per
 * line, and the file operations that go with the project files.
 */
public final class RecentFiles {
  private static final int MAX_FILES = 8;
  private static final File store = new File("data", "recent");
  public ArrayList files = new ArrayList();

  public RecentFiles() {
    try {
      BufferedReader reader = new BufferedReader(new FileReader(store));
      String line;
      while ((line = reader.readLine()) != null && this.files.size() < MAX_FILES) {
        File file = new File(line.trim());
        if (line.trim().length() > 0 && file.exists() && !this.files.contains(file)) this.files.add(file);
      }
      reader.close();
    } catch (IOException x) { }
  }

  // puts the file at the top of the list and stores the list
  public final void add(File file) {
    if (file == null) return;
    file = file.getAbsoluteFile();
    this.files.remove(file);
    this.files.add(0, file);
    while (this.files.size() > MAX_FILES) this.files.remove(this.files.size() - 1);
    save();
  }

  // empties the list in memory; the stored list changes with the next add
  public final void clear() {
    this.files.clear();
  }

  private void save() {
    try {
      PrintWriter writer = new PrintWriter(new FileOutputStream(store));
      for (int i = 0; i < this.files.size(); i++) writer.println(((File) this.files.get(i)).getPath());
      writer.close();
    } catch (IOException x) { x.printStackTrace(); }
  }

  // a byte count as "512 B", "12 KB" or "3.4 MB"
  public final String formatSize(long size) {
    if (size < 1024) return new StringBuffer(String.valueOf(size)).append(" B").toString();
    if (size < 1024 * 1024) return new StringBuffer(String.valueOf(Math.round(size / 1024.0))).append(" KB").toString();
    return new StringBuffer(String.valueOf(Math.round(size / 104857.6) / 10.0)).append(" MB").toString();
  }

  // the size of the file on disk, formatted as formatSize does
  public final String describe(File file) {
    return formatSize(file.length());
  }

  // the last segment of the path, also for a path written with the other system's separator
  public final String getFileName(File file) {
    String path = file.getPath();
    return path.substring(Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\')) + 1);
  }

  // the icon the system shows for the file
  public final javax.swing.Icon getIcon(File file) {
    return javax.swing.filechooser.FileSystemView.getFileSystemView().getSystemIcon(file);
  }

  // copies the source file to the target, replacing it; a missing source is ignored
  public final void copy(File source, File target) {
    if (!source.exists()) return;
    try {
      InputStream in = new FileInputStream(source);
      try {
        OutputStream out = new FileOutputStream(target);
        try {
          byte[] buffer = new byte[0x10000];
          int count;
          while ((count = in.read(buffer)) >= 0) out.write(buffer, 0, count);
        } finally {
          out.close();
        }
      } finally {
        in.close();
      }
    } catch (IOException x) { x.printStackTrace(); }
  }

  // empties the chosen sub-folders of a project's work directory: "files", "html" and "prev",
  // the three that Project.createWorkDir makes; the folders themselves stay
  public final void clearFolders(File workDir, boolean files, boolean html, boolean prev) {
    String[] names = {"files", "html", "prev"};
    boolean[] chosen = {files, html, prev};
    for (int i = 0; i < names.length; i++) {
      File[] children = chosen[i] ? new File(workDir, names[i]).listFiles() : null;
      for (int j = 0; children != null && j < children.length; j++) delete(children[j]);
    }
  }

  // deletes the file, or the directory with everything in it
  public final void delete(File file) {
    File[] children = file.listFiles();
    if (children != null) {
      for (int i = 0; i < children.length; i++) delete(children[i]);
    }
    file.delete();
  }
}
