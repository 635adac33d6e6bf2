/*
 * Runs the encc command line end to end in child JVMs, and also tests its encoding-name mapper and
 * its converting filter directly. encc builds the java command from the running JVM's home and
 * class path and sends the given bytes as standard input. It keeps the exit code, the raw standard
 * output and the standard error text in fields that the assertions that follow read. Each child
 * starts in the temporary folder, so relative file names in the arguments resolve there.
 */
package com.braneria.encc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs encc's main in a child JVM, as a user does, in a temporary working directory.
 */
public class CluiTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  private int _exit;
  private byte[] _out;
  private String _err;

  /**
   * Standard error goes to a file, so the child cannot block on a full error pipe while the test
   * is busy reading standard output.
   */
  private void encc(byte[] stdin, String... args) throws Exception {
    List<String> cmd = new ArrayList<String>(Arrays.asList(
      System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
      Clui.class.getName()));
    cmd.addAll(Arrays.asList(args));
    File err = tmp.newFile();
    Process p = new ProcessBuilder(cmd).directory(tmp.getRoot()).redirectError(err).start();
    // Closing standard input after writing gives the child an end of input; without it, a child
    // reading stdin would wait forever.
    try (OutputStream in = p.getOutputStream()) {
      in.write(stdin);
    }
    // Output is read to its end before waitFor, so the child never stalls on a full output pipe.
    _out = p.getInputStream().readAllBytes();
    _exit = p.waitFor();
    _err = new String(Files.readAllBytes(err.toPath()), StandardCharsets.UTF_8);
  }

  private String out() {
    return new String(_out, StandardCharsets.UTF_8);
  }

  private File file(String name, byte[] bytes) throws IOException {
    File f = new File(tmp.getRoot(), name);
    Files.write(f.toPath(), bytes);
    return f;
  }

  private static byte[] bytes(int... b) {
    byte[] ret = new byte[b.length];
    for (int i = 0; i < b.length; i++) ret[i] = (byte) b[i];
    return ret;
  }

  // "Caf\u00e9 \u010d" in windows-1250; windows-1252 would read 0xe8 as \u00e8.
  private static final byte[] WIN = bytes('C', 'a', 'f', 0xe9, ' ', 0xe8, '\n');
  /**
   * The same text as WIN, but in UTF-8, which is the output when no output encoding is given.
   */
  private static final byte[] UTF8 = "Caf\u00e9 \u010d\n".getBytes(StandardCharsets.UTF_8);

  @Test
  public void convertsFilesAndStreamsBetweenEncodings() throws Exception {
    file("in.txt", WIN);
    // With no options the input is read as windows-1250 and written as UTF-8, as the expected
    // bytes show.
    encc(new byte[0], "in.txt", "out.txt");
    assertEquals(0, _exit);
    assertArrayEquals(UTF8, Files.readAllBytes(new File(tmp.getRoot(), "out.txt").toPath()));

    // A dash as input or output means the standard stream, and friendly names such as Windows and
    // UTF16BE are accepted for encodings.
    encc(WIN, "-i", "Windows", "-o", "UTF16BE", "-", "-");
    assertArrayEquals("Caf\u00e9 \u010d\n".getBytes(StandardCharsets.UTF_16BE), _out);

    // Long option names work too, and -- ends the options so the following - is read as a name;
    // Unicode maps to UTF-16, whose encoder writes a byte-order mark first.
    encc(bytes(0x8e), "--enc-in", "mac", "--enc-out", "Unicode", "--", "-");
    assertEquals(0, _exit);
    assertArrayEquals(bytes(0xfe, 0xff, 0, 0xe9), _out);
  }

  @Test
  public void bufferSizeTakesEachFormAndRefusesNonNumbers() throws Exception {
    // The size may follow -b or --buffer as a separate argument or be joined with an equals sign;
    // with no file names, input and output are the standard streams.
    for (String[] args : new String[][] {{"-b", "1"}, {"--buffer", "2"}, {"--buffer=3"}}) {
      encc(WIN, args);
      assertEquals(0, _exit);
      assertArrayEquals(UTF8, _out);
    }
    // --bufferx counts as a malformed buffer option rather than an unknown one, so it gets the
    // number message as well.
    for (String[] args : new String[][] {{"-b", "x"}, {"--buffer=x"}, {"--bufferx"}}) {
      encc(WIN, args);
      assertEquals(1, _exit);
      // The message names the option and is followed by the usage, and nothing reaches standard
      // output.
      assertTrue(_err, _err.startsWith("Please use a number (e.g. 1024) for -b"));
      assertTrue(_err, _err.contains("USAGE: encc"));
      assertEquals(0, _out.length);
    }
  }

  @Test
  public void listsAllAndMajorEncodingsAfterTheUsage() throws Exception {
    // -e prints the usage and then every encoding, marking with * those that can only decode.
    encc(new byte[0], "-e");
    assertEquals(0, _exit);
    assertTrue(out().startsWith("USAGE: encc"));
    assertTrue(out().contains("\nUTF-8 \n"));
    assertTrue(out().contains("\nISO-2022-CN *\n"));
    assertTrue(out().endsWith("* = decoding only\n"));

    // -E lists only the major encodings, each followed by its friendly names, and ignores a
    // further argument.
    encc(new byte[0], "-E", "ignored");
    assertEquals(0, _exit);
    assertTrue(out().startsWith("USAGE: encc"));
    assertTrue(out().contains("Major supported encodings:"));
    assertTrue(out().contains("\nWindows-1250 Windows\n"));
    assertTrue(out().contains("\nUTF-16LE UTF16LE UTF-16-LittleEndian\n"));
  }

  @Test
  public void helpAndMistakesPrintTheUsage() throws Exception {
    for (String help : new String[] {"-h", "--help"}) {
      encc(new byte[0], help);
      assertEquals(0, _exit);
      assertTrue(out().startsWith("USAGE: encc [options] [in] [out]"));
    }
    file("a.txt", WIN);
    // Each is a misuse, an unknown option, three file names, a joined -io or -o without a value,
    // and each exits 1 with the usage on standard error.
    for (String[] args : new String[][] {{"-x"}, {"a.txt", "b.txt", "c.txt"}, {"-io", "x"}, {"-o"}}) {
      encc(new byte[0], args);
      assertEquals(1, _exit);
      assertTrue(_err.startsWith("USAGE: encc"));
      assertEquals(0, _out.length);
    }
    // An unknown encoding fails the run with an UnsupportedEncodingException that names it.
    encc(WIN, "-o", "no-such-encoding");
    assertEquals(1, _exit);
    assertTrue(_err, _err.contains("UnsupportedEncodingException: no-such-encoding"));
  }

  @Test
  public void mapperKnowsTheFriendlyNamesInAnyCase() {
    EncMapper m = new EncMapper();
    // Lookups ignore case, and several friendly names can lead to one Java charset name.
    assertEquals("windows-1250", m.get("WINDOWS"));
    assertEquals("windows-1250", m.get("win"));
    assertEquals("x-MacRoman", m.get("Apple"));
    assertEquals("UTF-16", m.get("unicode"));
    assertEquals("UTF-16LE", m.get("utf16le"));
    assertEquals("UTF-16BE", m.get("UTF-16-BigEndian"));
    assertEquals("Big5", m.get("Big5"));
    // Every name the mapper displays must map to a charset the JVM knows, or forName throws.
    for (String name : m.getDisplay()) java.nio.charset.Charset.forName(m.get(name));
  }

  @Test
  public void filterCopiesWithAnyBufferAndRefusesUnknownEncodings() throws Exception {
    StringBuilder text = new StringBuilder();
    // 500 lines make the input much longer than the small buffers, so the copy must read in many
    // rounds.
    for (int i = 0; i < 500; i++) text.append("\u010d\u00e9 line ").append(i).append('\n');
    byte[] in = text.toString().getBytes("windows-1250");
    // Sizes 0 and -1 are accepted alongside tiny and huge ones, and each gives the same text.
    for (int buffer : new int[] {1, 0, -1, 7, 100000}) {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      new EncFilter().run("windows-1250", "UTF-8", new ByteArrayInputStream(in), out, buffer);
      assertEquals(text.toString(), out.toString("UTF-8"));
    }
    try {
      new EncFilter().run("nope", "UTF-8", new ByteArrayInputStream(in), new ByteArrayOutputStream(), 0);
      throw new AssertionError();
    } catch (UnsupportedEncodingException e) {
      // The exception message is the encoding name exactly as given.
      assertEquals("nope", e.getMessage());
    }
  }
}
