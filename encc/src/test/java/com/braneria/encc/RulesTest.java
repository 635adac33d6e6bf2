/*
 * Tests the output-naming strategies and Config persistence. Each strategy maps input files to
 * output files. On bad input it throws an exception carrying an error key and parameters. Config
 * saves and loads a .encc file under user.home and falls back to defaults for missing or invalid
 * entries.
 */
package com.braneria.encc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RulesTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Only the name part differs between cases, so expected files are built as children of this
   * relative directory.
   */
  private static final File OUT = new File("out");

  @Test
  public void namingKeepsDotsAndReplacesOnlyTheFirstMatch() throws Exception {
    File profile = new File("d/.profile"), abc = new File("d/a.b.txt");
    File[] both = {profile, abc};
    // ".profile" counts as all extension and becomes ".mac". "a.b.txt" keeps "a.b" and swaps only
    // "txt".
    Map<File, File> m = new ChangeExtensionNaming().getOutputFiles(both, ".mac", OUT, false);
    assertEquals(new File(OUT, ".mac"), m.get(profile));
    assertEquals(new File(OUT, "a.b.mac"), m.get(abc));
    // The padded " .x " is trimmed and inserted before the last extension, giving "a.b.x.txt".
    m = new AddSubExtensionNaming().getOutputFiles(both, " .x ", OUT);
    assertEquals(new File(OUT, ".x.profile"), m.get(profile));
    assertEquals(new File(OUT, "a.b.x.txt"), m.get(abc));
    // Only the first match is replaced: in "a.b.txt" the "b" becomes "Z" and the "t"s stay. The
    // result drops the "d" parent, and ".profile" has no match, so it passes through unchanged.
    m = new UseRegexNaming().getOutputFiles(both, "[bt]", "Z");
    assertEquals(new File("a.Z.txt"), m.get(abc));
    assertEquals(new File(".profile"), m.get(profile));
    m = new InPlaceNaming().getOutputFiles(both, OUT);
    assertEquals(new File(OUT, "a.b.txt"), m.get(abc));
  }

  /**
   * Returns the error key plus the first parameter. The AssertionError is not an
   * OutputNamingException, so it escapes when no error is thrown.
   */
  private static String error(OutputNamingStrategy s, File[] files, Object... params) {
    try {
      s.getOutputFiles(files, params);
      throw new AssertionError("no error");
    } catch (OutputNamingException e) {
      Object[] p = e.getErrorParams();
      return e.getErrorKey() + (p == null ? "" : " " + p[0]);
    }
  }

  @Test
  public void namingErrorsNameEveryFileAtFault() {
    File[] files = {new File("README"), new File("a.txt"), new File("NOTES")};
    // Every file without an extension is listed, each ending in a newline, and "a.txt" is skipped.
    assertEquals("missing-extension README\nNOTES\n", error(new AddSubExtensionNaming(), files, ".x", OUT));
    assertEquals("missing-extension README\nNOTES\n", error(new ChangeExtensionNaming(), files, ".x", OUT, false));
    assertEquals("no-extension", error(new AddExtensionNaming(), files));
    assertEquals("no-extension", error(new ChangeExtensionNaming(), files, (Object) null));
    assertEquals("no-new-name", error(new NewFileNaming(), new File[] {files[0]}, (Object) null));
    assertEquals("no-regex", error(new UseRegexNaming(), files, "a"));
    assertEquals("no-regex", error(new UseRegexNaming(), files, " ", "b"));
  }

  @Test
  public void configRoundTripsAndFallsBackToDefaults() throws Exception {
    // The home directory is restored in the finally block so later code sees the real one.
    String home = System.getProperty("user.home");
    System.setProperty("user.home", tmp.getRoot().getPath());
    try {
      // The fresh temporary home has no .encc, so load yields defaults.
      Config c = new Config();
      c.load();
      assertEquals("Windows", c.encIn);
      assertEquals(Config.RADIO_ADD_SUB, c.radioChoice);
      assertTrue(c.appendIfAbsent);
      assertEquals(".win", c.changeExtension.get("windows-1250"));

      c.encOut = "Mac";
      c.inputDir = "/in";
      c.outputDir = "/out";
      c.regexIn = "(.*)";
      c.regexOut = "$1.x";
      c.newFile = "n";
      c.radioChoice = Config.RADIO_IN_PLACE;
      c.manuallySetOutputDirectory = true;
      c.appendIfAbsent = false;
      c.dontWarnAboutInPlace = true;
      c.addExtension.put("Mac", ".m");
      c.save();
      Config d = new Config();
      d.load();
      assertEquals("Windows", d.encIn);
      assertEquals("Mac", d.encOut);
      assertEquals("/in", d.inputDir);
      assertEquals("/out", d.outputDir);
      assertEquals("(.*)", d.regexIn);
      assertEquals("$1.x", d.regexOut);
      assertEquals("n", d.newFile);
      assertEquals(Config.RADIO_IN_PLACE, d.radioChoice);
      assertTrue(d.manuallySetOutputDirectory);
      assertFalse(d.appendIfAbsent);
      assertTrue(d.dontWarnAboutInPlace);
      assertEquals(c.addSubExtension, d.addSubExtension);
      assertEquals(".m", d.addExtension.get("Mac"));

      // The file is replaced with one holding only an invalid radioChoice. The invalid value falls
      // back to the default, other fields take their defaults, regexIn stays null and
      // addSubExtension stays empty.
      try (FileOutputStream out = new FileOutputStream(new File(tmp.getRoot(), ".encc"))) {
        out.write("radioChoice=x\n".getBytes("ISO-8859-1"));
      }
      d = new Config();
      d.load();
      assertEquals(Config.RADIO_ADD_SUB, d.radioChoice);
      assertEquals("UTF-8", d.encOut);
      assertNull(d.regexIn);
      assertTrue(d.addSubExtension.isEmpty());
    } finally {
      System.setProperty("user.home", home);
    }
  }
}
