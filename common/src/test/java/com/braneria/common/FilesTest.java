/*
 * Checks the file helpers against real files created under target: glob patterns resolved by
 * IOUtil.glob and matched by GlobFilter, extensions from IOUtil.getExtension, and the extension
 * filter used for file choosers. The dir helper creates the files a test globs, and names sorts
 * what comes back. Sorting means the assertions do not depend on the order a directory listing
 * returns.
 */
package com.braneria.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.braneria.common.swing.FileNameExtensionFilter;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import org.junit.Test;

public class FilesTest {
  /**
   * mkdirs and createNewFile return false instead of failing when the folder or file already
   * exists, so a rerun reuses the same tree.
   */
  private static File dir(String path, String... names) throws IOException {
    File dir = new File(path);
    dir.mkdirs();
    for (String n : names) new File(dir, n).createNewFile();
    return dir;
  }

  private static String[] names(File[] files) {
    String[] ret = new String[files.length];
    for (int i = 0; i < files.length; i++) ret[i] = files[i].getName();
    Arrays.sort(ret);
    return ret;
  }

  @Test
  public void globFindsFilesByRelativeAndAbsolutePatterns() throws IOException {
    // c.dat is the one file that every txt pattern must leave out.
    File dir = dir("target/glob", "a.txt", "b.txt", "fo.txt", "foo.txt", "c.dat");
    assertArrayEquals(new String[] {"a.txt", "b.txt", "fo.txt", "foo.txt"},
                      names(IOUtil.glob("target/glob/*.txt")));
    String abs = dir.getAbsolutePath();
    assertArrayEquals(new String[] {"a.txt", "b.txt", "fo.txt", "foo.txt"},
                      names(IOUtil.glob(abs + "/*.txt")));
    // ? stands for exactly one character, so fo.txt and a.txt are left out and only foo.txt
    // matches.
    assertArrayEquals(new String[] {"foo.txt"}, names(IOUtil.glob(abs + "/fo?.txt")));
    // The wildcard also works in a folder part of the path: gl*b matches the glob folder itself.
    assertArrayEquals(new String[] {"c.dat"}, names(IOUtil.glob(abs.replace("/glob", "/gl*b") + "/c.*")));
  }

  @Test
  public void globPatternsMatchWholeNamesWithRegexCharactersLiteral() {
    // Regex characters such as + and . in a glob are matched literally, so a+b.* accepts a+b.txt
    // and refuses aab.txt.
    assertTrue(GlobFilter.globToRegex("a+b.*").matcher("a+b.txt").matches());
    assertFalse(GlobFilter.globToRegex("a+b.*").matcher("aab.txt").matches());
    assertFalse(GlobFilter.globToRegex("fo?").matcher("fo").matches());
    // The filter also compares the folder: a name that * accepts is expected to be refused when it
    // comes from folder y rather than the filter's folder x.
    GlobFilter filter = new GlobFilter(new File("x"), "*");
    assertFalse(filter.accept(new File("y"), "a"));
  }

  @Test
  public void extensionsAndTheExtensionFilter() throws IOException {
    assertEquals("gz", IOUtil.getExtension("a.tar.gz"));
    // A trailing dot gives an empty extension, but a name with no dot gives null; the dot in the
    // folder name dir.d does not count.
    assertEquals("", IOUtil.getExtension("name."));
    assertNull(IOUtil.getExtension(new File("dir.d/README")));

    File dir = dir("target/filter", "a.TXT", "b.dat", "README");
    // The null among the extensions does not stop the filter working, and matching ignores case,
    // since a.TXT passes.
    FileNameExtensionFilter filter = new FileNameExtensionFilter("Text", "txt", null);
    assertEquals("Text", filter.getDescription());
    assertTrue(filter.accept(new File(dir, "a.TXT")));
    assertFalse(filter.accept(new File(dir, "b.dat")));
    assertFalse(filter.accept(new File(dir, "README")));
    // Folders pass the filter whatever their name.
    assertTrue(filter.accept(dir));
  }
}
