package com.braneria.common;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** File helpers: shell-style globbing and file name extensions. */
public class IOUtil {
  public static File[] glob(String path) {
    return glob(new File(path));
  }

  public static File[] glob(File globFile) {
    File[] parents = getParents(globFile);
    GlobFilter glob = new GlobFilter(null, globFile.getName());
    List<File> matches = new ArrayList<>();
    for (File p : parents) {
      // GlobFilter rejects every directory but its current parent, so it must be moved before each
      // listing.
      glob.setParent(p);
      File[] found = p.listFiles(glob);
      // listFiles gives null for parents that are not readable directories; those are skipped.
      if (found != null) matches.addAll(Arrays.asList(found));
    }
    return matches.toArray(new File[0]);
  }

  private static File[] getParents(File dir) {
    File parent = dir.getParentFile();
    if (parent == null) {
      // A lone relative name is looked up in the working directory; an absolute one with no parent
      // is searched under the file system roots.
      if (dir.isAbsolute()) return File.listRoots();
      else {
        return new File[] {new File(System.getProperty("user.dir"))}; // cwd
      }
    } else if (parent.getParentFile() == null && parent.isAbsolute()) {
      // A root such as "/" has no name to glob, so it is its own parent list.
      return new File[] {parent};
    } else {
      return glob(parent);
    }
  }

  public static String getExtension(File file) {
    return getExtension(file.getName());
  }

  /**
   * Returns the text after the last dot: "a.tar.gz" gives "gz", "name." gives "", and a name
   * without any dot gives null.
   */
  public static String getExtension(String name) {
    int pos = name.lastIndexOf('.');
    if (pos==-1) return null;
    else return name.substring(pos + 1);
  }
}
