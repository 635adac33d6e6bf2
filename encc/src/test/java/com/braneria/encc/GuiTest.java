/*
 * Tests the encc window from outside in the same JVM, except for one test that needs the program
 * to exit. Every Swing call goes through edt or call so it runs on the event dispatch thread, and
 * private fields of Gui are reached by name through reflection. An action that opens a modal
 * dialog is started with invokeLater, which leaves the test thread free to wait for the dialog.
 * The test thread then finds it with dialog, reads it and presses its buttons through answer,
 * chooser and approve. Settings live in a .encc file under a temporary user.home, and Config reads
 * that file back to check what was saved.
 */
package com.braneria.encc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Drives the real encc window, with its settings in a temporary user.home. Modal dialogs are read
 * and answered by pressing their buttons.
 */
public class GuiTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder() ;

    private Gui _gui ;
    private File _home ;
    private File _in ;

    @Before
    public void setUp() throws Exception {
        _home = tmp.newFolder("home") ;
        _in = tmp.newFolder("in") ;
        // user.home points at an empty folder, so each window starts from the defaults and Config
        // reads and writes only here.
        System.setProperty("user.home", _home.getPath()) ;
    }

    @After
    public void tearDown() throws Exception {
        // Disposes of every window left over, including dialogs a failing test left open, so the
        // next test finds only its own.
        edt(() -> { for (Window w : Window.getWindows()) w.dispose() ; }) ;
    }

    /**
     * invokeAndWait runs r on the event dispatch thread and waits for it; a failure in r comes
     * back wrapped in an InvocationTargetException.
     */
    static void edt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r) ;
    }

    /**
     * Runs c on the event thread and returns its value; an exception from c travels back through
     * the same slot and is rethrown here, so callers see it unwrapped.
     */
    static <T> T call(Callable<T> c) throws Exception {
        Object[] ret = new Object[1] ;
        edt(() -> { try { ret[0] = c.call() ; } catch (Exception e) { ret[0] = e ; } }) ;
        if (ret[0] instanceof Exception)
            throw (Exception) ret[0] ;
        @SuppressWarnings("unchecked") T t = (T) ret[0] ;
        return t ;
    }

    /**
     * build must follow the constructor, and both run on the event thread.
     */
    private void open() throws Exception {
        edt(() -> { _gui = new Gui() ; _gui.build() ; }) ;
    }

    @SuppressWarnings("unchecked")
    private <T> T get(String name) {
        try {
            Field f = Gui.class.getDeclaredField(name) ;
            f.setAccessible(true) ;
            return (T) f.get(_gui) ;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e) ;
        }
    }

    /**
     * The field object is fetched off the event thread, but its text is read on it.
     */
    private String text(String field) throws Exception {
        JTextField f = get(field) ;
        return call(f::getText) ;
    }

    private void setText(String field, String text) throws Exception {
        JTextField f = get(field) ;
        edt(() -> f.setText(text)) ;
    }

    /**
     * Clicking the radio button selects a naming mode as a user would, firing its listeners.
     */
    private void mode(String radio) throws Exception {
        JRadioButton b = get(radio) ;
        edt(b::doClick) ;
    }

    /**
     * Writes the text in the given encoding into the input folder.
     */
    private File file(String name, String text, String enc) throws IOException {
        File f = new File(_in, name) ;
        Files.write(f.toPath(), text.getBytes(enc)) ;
        return f ;
    }

    private static String read(File f, String enc) throws IOException {
        return new String(Files.readAllBytes(f.toPath()), enc) ;
    }

    /**
     * Tests the container itself before its children, so it can return the container passed in.
     */
    private static <T> T find(Container c, Class<T> type) {
        if (type.isInstance(c))
            return type.cast(c) ;
        for (Component child : c.getComponents()) {
            if (child instanceof Container) {
                T found = find((Container) child, type) ;
                if (found != null)
                    return found ;
            }
        }
        return null ;
    }

    /**
     * Scans every 20 ms for up to 10 seconds for any showing JDialog, because a dialog opened
     * through invokeLater appears some time later; the first one found is returned.
     */
    private static JDialog dialog() throws Exception {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing())
                    return (JDialog) w ;
        }
        throw new AssertionError("no dialog showed") ;
    }

    /**
     * Searches depth first for a button with exactly this text and returns null when none matches.
     */
    private static AbstractButton button(Container c, String text) {
        for (Component child : c.getComponents()) {
            if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText()))
                return (AbstractButton) child ;
            if (child instanceof Container) {
                AbstractButton b = button((Container) child, text) ;
                if (b != null)
                    return b ;
            }
        }
        return null ;
    }

    /**
     * Waits for the next dialog, presses the named buttons in turn and returns the dialog's title
     * and text: its message, or the rows of its table.
     */
    private static String answer(String... buttons) throws Exception {
        JDialog d = dialog() ;
        String text = call(() -> {
            StringBuilder buf = new StringBuilder(d.getTitle()).append('\n') ;
            JOptionPane pane = find(d, JOptionPane.class) ;
            JTable table = find(d, JTable.class) ;
            if (pane != null)
                buf.append(pane.getMessage() instanceof Object[] ? ((Object[]) pane.getMessage())[0] : pane.getMessage()) ;
            // Each table row is written as input -> output on its own line.
            for (int row = 0; table != null && row < table.getRowCount(); row++)
                buf.append(table.getValueAt(row, 0)).append(" -> ").append(table.getValueAt(row, 1)).append('\n') ;
            // The buttons are pressed in the same event-thread task, after the text has been read
            // and before the dialog can close.
            for (String b : buttons)
                button(d, b).doClick() ;
            return buf.toString() ;
        }) ;
        // Waiting for the dialog to go away keeps a later dialog() call from finding this one
        // again.
        while (d.isShowing())
            Thread.sleep(20) ;
        return text ;
    }

    /**
     * The chooser is the first JFileChooser inside the next dialog to show.
     */
    private static JFileChooser chooser() throws Exception {
        return find(dialog(), JFileChooser.class) ;
    }

    private static void approve(JFileChooser c, File... files) throws Exception {
        edt(() -> {
            // Points the chooser at the first file's folder, then selects all the files or only
            // the first, as the chooser allows.
            c.setCurrentDirectory(files[0].getParentFile()) ;
            if (c.isMultiSelectionEnabled())
                c.setSelectedFiles(files) ;
            else
                c.setSelectedFile(files[0]) ;
            // approveSelection closes the dialog and lets the code that opened it read the
            // selection.
            c.approveSelection() ;
        }) ;
        // An empty task returns only after the events queued before it, such as handling the
        // approved selection, have run.
        edt(() -> { }) ;
    }

    private void choose(File... files) throws Exception {
        // invokeLater is used because the chooser is modal and would hold an invokeAndWait until
        // closed.
        SwingUtilities.invokeLater(() -> _gui.chooseInputs(null)) ;
        approve(chooser(), files) ;
    }

    /**
     * Presses OK, answers the dialog it shows and fails on anything that ok() then throws.
     */
    private String ok() throws Exception {
        RuntimeException[] thrown = new RuntimeException[1] ;
        // ok runs later on the event thread, where an exception it throws would not reach the
        // test, so it is caught and kept.
        SwingUtilities.invokeLater(() -> { try { _gui.ok(null) ; } catch (RuntimeException e) { thrown[0] = e ; } }) ;
        String text = answer("OK") ;
        // Lets ok finish after its dialog closes, before thrown is checked.
        edt(() -> { }) ;
        if (thrown[0] != null)
            throw new AssertionError(thrown[0]) ;
        return text ;
    }

    @Test
    public void opensWithTheDefaultsOrTheSavedSettings() throws Exception {
        open() ;
        assertEquals("Windows", call(() -> ((JComboBox) get("_chooseEncIn")).getSelectedItem())) ;
        assertEquals("UTF-8", call(() -> ((JComboBox) get("_chooseEncOut")).getSelectedItem())) ;
        // With no saved settings, naming adds a sub-extension, .utf8 for UTF-8, and output goes
        // beside each input.
        assertTrue(((JRadioButton) get("_addSubExtension")).isSelected()) ;
        assertEquals(".utf8", text("_addSubExtensionField")) ;
        assertEquals("Same as input", text("_outputDirField")) ;
        edt(() -> _gui.dispose()) ;

        Properties p = new Properties() ;
        p.setProperty("encIn", "Mac") ;
        p.setProperty("encOut", "UTF-16") ;
        // radioChoice 5 selects the regex mode, as the checks after reopening show.
        p.setProperty("radioChoice", "5") ;
        p.setProperty("regexIn", "(.*)\\.txt") ;
        p.setProperty("regexOut", "$1.u16") ;
        p.setProperty("newFile", "new.txt") ;
        // An extension saved for one encoding carries that encoding's name in its key.
        p.setProperty("addExtension.UTF-16", ".sixteen") ;
        p.setProperty("appendIfAbsent", "false") ;
        p.setProperty("manuallySetOutputDirectory", "true") ;
        p.setProperty("outputDir", _in.getPath()) ;
        // The file is written where Gui reads its settings, .encc in the temporary user.home.
        try (FileOutputStream out = new FileOutputStream(new File(_home, ".encc"))) {
            p.store(out, null) ;
        }
        open() ;
        assertEquals("Mac", call(() -> ((JComboBox) get("_chooseEncIn")).getSelectedItem())) ;
        assertEquals("UTF-16", call(() -> ((JComboBox) get("_chooseEncOut")).getSelectedItem())) ;
        assertTrue(((JRadioButton) get("_useRegex")).isSelected()) ;
        assertEquals("(.*)\\.txt", text("_useRegexInField")) ;
        assertEquals("$1.u16", text("_useRegexOutField")) ;
        assertEquals("new.txt", text("_newFileField")) ;
        assertEquals(".sixteen", text("_addExtensionField")) ;
        // No sub-extension was saved for UTF-16, so that field shows .enc instead.
        assertEquals(".enc", text("_addSubExtensionField")) ;
        assertFalse(((AbstractButton) get("_appendIfAbsent")).isSelected()) ;
        assertEquals(_in.getAbsolutePath(), text("_outputDirField")) ;
    }

    /**
     * Run in a child JVM by escapeSavesTheSettingsAndExits: opens the window, picks Mac as the
     * output encoding and presses Escape.
     */
    public static class PressEscape {
        /**
         * Gui.main returns after showing the window, so the loop can find it, and Escape reaches
         * the OK button as a key press on the event thread; if the process is still alive after 10
         * seconds it exits with 3, which the test reads as failure.
         */
        public static void main(String[] args) throws Exception {
            Gui.main(args) ;
            for (Window w : Window.getWindows()) {
                if (w instanceof Gui) {
                    Gui gui = (Gui) w ;
                    edt(() -> {
                        // The first combo box found is the input encoding box, as the saved encIn
                        // of Mac shows.
                        find(gui, JComboBox.class).setSelectedItem("Mac") ;
                        Component target = button(gui, "OK") ;
                        target.dispatchEvent(new KeyEvent(target, KeyEvent.KEY_PRESSED,
                            System.currentTimeMillis(), 0, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED)) ;
                    }) ;
                }
            }
            Thread.sleep(10000) ;
            System.exit(3) ;
        }
    }

    @Test
    public void escapeSavesTheSettingsAndExits() throws Exception {
        // The window is expected to end its process, which would end the test JVM too, so it runs
        // in a child JVM with the same temporary user.home, and Config here reads what it saved.
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
            "-Duser.home=" + _home, "-cp", System.getProperty("java.class.path"),
            PressEscape.class.getName()).inheritIO().start() ;
        // 0 means the program itself exited; PressEscape's own fallback would give 3.
        assertEquals(0, p.waitFor()) ;
        Config c = new Config() ;
        c.load() ;
        assertEquals("Mac", c.encIn) ;
        assertEquals("UTF-8", c.encOut) ;
        // The untouched output encoding and its default sub-extension are saved as well.
        assertEquals(".utf8", c.addSubExtension.get("UTF-8")) ;
    }

    @Test
    public void choosesInputFilesThroughTheTextFilterAndClears() throws Exception {
        open() ;
        File a = file("a.txt", "a", "UTF-8"), b = file("b.txt", "b", "UTF-8"), dat = file("c.dat", "c", "UTF-8") ;
        SwingUtilities.invokeLater(() -> _gui.chooseInputs(null)) ;
        JFileChooser c = chooser() ;
        // Selects the text filter by its description within one event-thread task, then returns
        // whatever filter is now current.
        FileFilter txt = call(() -> {
            for (FileFilter f : c.getChoosableFileFilters())
                if (f.getDescription().equals("Text files (*.txt)"))
                    c.setFileFilter(f) ;
            return c.getFileFilter() ;
        }) ;
        assertEquals("Text files (*.txt)", txt.getDescription()) ;
        assertTrue(txt.accept(a)) ;
        assertFalse(txt.accept(dat)) ;
        // Folders pass the filter.
        assertTrue(txt.accept(_in)) ;
        approve(c, a, b) ;
        FilesList list = get("_inputFiles") ;
        // The list shows one name per line, each line ending in a newline, and keeps the files in
        // the order chosen.
        assertEquals("a.txt\nb.txt\n", call(list::getText)) ;
        assertArrayEquals(new File[] {a, b}, list.getFiles()) ;

        edt(() -> ((AbstractButton) get("_clear")).doClick()) ;
        assertEquals("", call(list::getText)) ;
        assertEquals(0, list.countFiles()) ;
    }

    @Test
    public void extensionsFollowTheOutputEncodingAndRememberEdits() throws Exception {
        open() ;
        JComboBox out = get("_chooseEncOut") ;
        JTextField sub = get("_addSubExtensionField") ;
        edt(() -> out.setSelectedItem("Mac")) ;
        // Choosing an output encoding sets all three extension fields to its default, .mac for
        // Mac.
        assertEquals(".mac", text("_addSubExtensionField")) ;
        assertEquals(".mac", text("_addExtensionField")) ;
        assertEquals(".mac", text("_changeExtensionField")) ;
        edt(() -> {
            // The focusLost event, sent by hand, is what records .mc for Mac; returning to Mac
            // later restores it, while the add-extension field, never edited, shows .mac again.
            sub.setText(".mc") ;
            for (java.awt.event.FocusListener l : sub.getFocusListeners())
                l.focusLost(new FocusEvent(sub, FocusEvent.FOCUS_LOST)) ;
            out.setSelectedItem("ISO-8859-1") ;
        }) ;
        assertEquals(".enc", text("_addSubExtensionField")) ;
        edt(() -> out.setSelectedItem("Mac")) ;
        assertEquals(".mc", text("_addSubExtensionField")) ;
        assertEquals(".mac", text("_addExtensionField")) ;
        // Saving writes the remembered per-encoding sub-extension and the current output encoding
        // to .encc.
        edt(() -> _gui.saveConfiguration()) ;
        Config c = new Config() ;
        c.load() ;
        assertEquals(".mc", c.addSubExtension.get("Mac")) ;
        assertEquals("Mac", c.encOut) ;
    }

    /**
     * nameOutputFiles maps each given input file to the output file it would get.
     */
    private Map<File, File> names(File... files) throws Exception {
        return call(() -> _gui.nameOutputFiles(files)) ;
    }

    @Test
    public void namesOutputsByEachModeIntoTheInputOrAChosenFolder() throws Exception {
        open() ;
        File a = file("a.txt", "a", "UTF-8"), readme = file("README", "r", "UTF-8") ;
        choose(a, readme) ;
        mode("_addSubExtension") ;
        setText("_addSubExtensionField", ".win") ;
        setText("_addExtensionField", ".bak") ;
        setText("_changeExtensionField", ".dat") ;
        // A sub-extension goes before the last extension, so a.txt with .win becomes a.win.txt.
        assertEquals(new File(_in, "a.win.txt"), names(a).get(a)) ;
        mode("_addExtension") ;
        // An added extension follows the whole name, so README, which has no extension, becomes
        // README.bak.
        assertEquals(new File(_in, "README.bak"), names(readme).get(readme)) ;
        mode("_changeExtension") ;
        // Changing the extension replaces .txt, and README, which has none, gets .dat appended
        // because appendIfAbsent starts selected.
        assertEquals(new File(_in, "a.dat"), names(a, readme).get(a)) ;
        assertEquals(new File(_in, "README.dat"), names(a, readme).get(readme)) ;
        mode("_newFile") ;
        // Spaces around the new name are trimmed.
        setText("_newFileField", " new.txt ") ;
        assertEquals(new File(_in, "new.txt"), names(a).get(a)) ;
        mode("_useRegex") ;
        // The regex puts x before the first character, so README becomes xREADME.
        setText("_useRegexInField", "^(.)") ;
        setText("_useRegexOutField", "x$1") ;
        assertEquals(new File(_in, "xREADME"), names(readme).get(readme)) ;
        mode("_inPlace") ;
        // In-place mode names a temporary file beside the input, prefixed enc and already created.
        File temp = names(a).get(a) ;
        assertEquals(_in, temp.getParentFile()) ;
        assertTrue(temp.getName().startsWith("enc") && temp.exists()) ;

        File out = tmp.newFolder("out") ;
        // The output-folder button opens a modal chooser, so it too is started with invokeLater.
        SwingUtilities.invokeLater(() -> ((AbstractButton) get("_outputDir")).doClick()) ;
        approve(chooser(), out) ;
        assertEquals(out.getPath(), text("_outputDirField")) ;
        // In-place mode with a chosen folder writes there under the input's own name.
        assertEquals(new File(out, "a.txt"), names(a).get(a)) ;
        mode("_addSubExtension") ;
        assertEquals(new File(out, "a.win.txt"), names(a).get(a)) ;
        // Same as input switches back and restores the placeholder text.
        edt(() -> ((AbstractButton) get("_sameAsInputDir")).doClick()) ;
        assertEquals("Same as input", text("_outputDirField")) ;
        assertEquals(new File(_in, "a.win.txt"), names(a).get(a)) ;
    }

    @Test
    public void testRegexShowsTheMappingAndItsOkConverts() throws Exception {
        open() ;
        File a = file("a.txt", "\u010d", "windows-1250"), b = file("b.txt", "\u00e9", "windows-1250") ;
        choose(a, b) ;
        mode("_useRegex") ;
        setText("_useRegexInField", "(.*)\\.txt") ;
        setText("_useRegexOutField", "$1.out") ;
        // Test regex shows the mapping in a table, and its OK goes on to convert, which brings up
        // the Done message next.
        SwingUtilities.invokeLater(() -> ((AbstractButton) get("_testRegex")).doClick()) ;
        String table = answer("OK") ;
        assertTrue(table, table.startsWith("Regex test\n")) ;
        assertTrue(table, table.contains(a + " -> " + new File(_in, "a.out") + "\n")) ;
        assertTrue(table, table.contains(b + " -> " + new File(_in, "b.out") + "\n")) ;
        assertEquals("Done\nAll files were converted.", answer("OK")) ;
        assertEquals("\u010d", read(new File(_in, "a.out"), "UTF-8")) ;

        SwingUtilities.invokeLater(() -> ((AbstractButton) get("_testRegex")).doClick()) ;
        // Cancel in the table converts nothing, so no further dialog follows.
        answer("Cancel") ;
        // Lets the events that Cancel queued run before the check that no dialog is showing.
        edt(() -> { }) ;
        assertFalse(dialogShowing()) ;
    }

    private static boolean dialogShowing() {
        for (Window w : Window.getWindows())
            if (w instanceof JDialog && w.isShowing())
                return true ;
        return false ;
    }

    @Test
    public void okConvertsEveryFileOrListsItsErrorsAndRefusesCollisions() throws Exception {
        open() ;
        File a = file("a.txt", "\u010d", "windows-1250"), b = file("b.txt", "\u00e9\n", "windows-1250") ;
        choose(a, b) ;
        // Unicode output writes UTF-16 files with the sub-extension .uni.
        edt(() -> ((JComboBox) get("_chooseEncOut")).setSelectedItem("Unicode")) ;
        assertEquals("Done\nAll files were converted.", ok()) ;
        assertEquals("\u010d", read(new File(_in, "a.uni.txt"), "UTF-16")) ;
        assertEquals("\u00e9\n", read(new File(_in, "b.uni.txt"), "UTF-16")) ;

        edt(() -> ((JComboBox) get("_chooseEncIn")).setSelectedItem("Mac")) ;
        edt(() -> ((JComboBox) get("_chooseEncOut")).setSelectedItem("UTF-8")) ;
        // The chosen folder is deleted after being chosen, so every write fails and ok lists each
        // failure as input -> output: reason.
        File gone = tmp.newFolder("gone") ;
        SwingUtilities.invokeLater(() -> ((AbstractButton) get("_outputDir")).doClick()) ;
        approve(chooser(), gone) ;
        gone.delete() ;
        String errors = ok() ;
        assertTrue(errors, errors.startsWith("Conversion errors\nSome files were not converted:\n")) ;
        assertTrue(errors, errors.contains(a + " -> " + new File(gone, "a.utf8.txt") + ": ")) ;
        edt(() -> ((AbstractButton) get("_sameAsInputDir")).doClick()) ;
        assertEquals("Done\nAll files were converted.", ok()) ;
        // Mac input reads the same windows-1250 bytes differently, so the output must equal the
        // input read as x-MacRoman.
        assertEquals(read(a, "x-MacRoman"), read(new File(_in, "a.utf8.txt"), "UTF-8")) ;

        mode("_useRegex") ;
        // b.txt has no a, so it maps to itself, and a.txt maps to b.txt as well, an input file
        // named twice as output.
        setText("_useRegexInField", "a") ;
        setText("_useRegexOutField", "b") ;
        String collisions = ok() ;
        assertTrue(collisions, collisions.startsWith("Output file collisions\nThese files would be written over themselves:\nb.txt\n"
            + "These output files are named more than once or are input files:\nb.txt\n")) ;
        setText("_useRegexInField", ".*") ;
        // Every name becomes same, so both inputs share one output, and no file is written once a
        // collision is found.
        setText("_useRegexOutField", "same") ;
        collisions = ok() ;
        assertTrue(collisions, collisions.endsWith("are input files:\nsame\n")) ;
        assertFalse(new File(_in, "same").exists()) ;
    }

    @Test
    public void inPlaceWarnsFirstAndThenReplacesTheInputs() throws Exception {
        open() ;
        File a = file("a.txt", "\u010d", "windows-1250") ;
        choose(a) ;
        mode("_inPlace") ;
        // The first in-place run warns before converting, and OK goes on.
        SwingUtilities.invokeLater(() -> _gui.ok(null)) ;
        assertTrue(answer("OK").contains("The input files will be replaced")) ;
        assertEquals("Done\nAll files were converted.", answer("OK")) ;
        assertEquals("\u010d", read(a, "UTF-8")) ;
        // Only a.txt is left in the folder, so the temporary file has replaced the input.
        assertEquals(Arrays.asList("a.txt"), Arrays.asList(_in.list())) ;

        edt(() -> ((JComboBox) get("_chooseEncIn")).setSelectedItem("UTF-8")) ;
        edt(() -> ((JComboBox) get("_chooseEncOut")).setSelectedItem("Unicode")) ;
        SwingUtilities.invokeLater(() -> _gui.ok(null)) ;
        // Ticking Do not warn again and then pressing Cancel converts nothing, but the choice is
        // kept, as the saved dontWarnAboutInPlace shows.
        answer("Do not warn again", "Cancel") ;
        edt(() -> { }) ;
        assertEquals("\u010d", read(a, "UTF-8")) ;
        // With the warning turned off, ok goes straight to the Done message.
        assertEquals("Done\nAll files were converted.", ok()) ;
        assertEquals("\u010d", read(a, "UTF-16")) ;
        edt(() -> _gui.saveConfiguration()) ;
        Config c = new Config() ;
        c.load() ;
        assertTrue(c.dontWarnAboutInPlace) ;

        // A replacement that fails, here because the input became a folder, is an error.
        _gui.setEncFilter(new EncFilter() {
            public void run(String encIn, String encOut, InputStream in, OutputStream out, int buffer)
                throws IOException, CrippledException {
                super.run(encIn, encOut, in, out, buffer) ;
                // The file must be deleted first, because mkdir fails where a file of that name
                // exists.
                a.delete() ;
                a.mkdir() ;
            }
        }) ;
        String errors = ok() ;
        assertTrue(errors, errors.startsWith("Conversion errors\nSome files were not converted:\n")) ;
    }

    @Test
    public void eachNamingMistakeShowsItsWarning() throws Exception {
        open() ;
        // With no input files ok refuses, in in-place mode as well.
        assertEquals("No input files\nPlease choose one or more input files.", ok()) ;
        mode("_inPlace") ;
        assertEquals("No input files\nPlease choose one or more input files.", ok()) ;
        mode("_addSubExtension") ;
        File a = file("a.txt", "a", "UTF-8"), readme = file("README", "r", "UTF-8") ;
        choose(a, readme) ;
        // An extension of only spaces counts as none.
        setText("_addSubExtensionField", " ") ;
        assertEquals("No extension\nPlease enter an extension.", ok()) ;
        setText("_addSubExtensionField", ".x") ;
        // README has no extension, so there is nowhere to put a sub-extension.
        assertEquals("Missing extension\nThese files have no extension:\nREADME\n", ok()) ;
        mode("_changeExtension") ;
        edt(() -> ((AbstractButton) get("_appendIfAbsent")).doClick()) ;
        // With appendIfAbsent cleared, changing the extension also refuses a file that has none.
        assertEquals("Missing extension\nThese files have no extension:\nREADME\n", ok()) ;
        mode("_newFile") ;
        // Both files are still chosen, but a new name needs exactly one.
        assertEquals("Too many input files\nA new file name needs exactly one input file.", ok()) ;
        // Choosing again replaces the earlier selection rather than adding to it, as the next
        // message shows.
        choose(a) ;
        assertEquals("No new name\nPlease enter a name for the new file.", ok()) ;
        mode("_useRegex") ;
        setText("_useRegexInField", "a") ;
        // Filling only the regex is not enough; its replacement is needed too.
        assertEquals("No regex\nPlease enter both a regular expression and its replacement.", ok()) ;
        setText("_useRegexOutField", "b") ;
        // An unclosed group makes the pattern invalid.
        setText("_useRegexInField", "(") ;
        assertEquals("Bad regex\nThe regular expression is not valid.", ok()) ;

        mode("_inPlace") ;
        a.delete() ;
        readme.delete() ;
        // With the input folder gone, in-place mode cannot create its temporary file beside the
        // input, and the message names the file and the reason.
        _in.delete() ;
        String cant = ok() ;
        assertTrue(cant, cant.startsWith("Cannot create file\nCannot create a file beside " + a + ": ")) ;
        // Another dialog follows this one, and Cancel dismisses it.
        answer("Cancel") ;
    }
}
