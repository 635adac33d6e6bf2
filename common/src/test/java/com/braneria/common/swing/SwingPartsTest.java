/*
 * Exercises the smaller Swing parts one at a time, each through the calls a user or layout would
 * make. Number fields and documents are fed through setText and insertString to show which edits
 * they refuse. The border is painted into an image whose pixels are read back. The button-panel
 * check changes the os.name system property and restores it in a finally block, so later tests see
 * the real value.
 */
package com.braneria.common.swing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.text.BadLocationException;

import org.junit.Test;

public class SwingPartsTest {
    @Test
    public void numberFieldsKeepOnlyNumbers() throws BadLocationException {
        // The second argument is the starting value, as getInt shows.
        IntField i = new IntField(5, 42);
        assertEquals(42, i.getInt());
        // Text that is not a whole number is refused outright and leaves the field empty, and an
        // empty field reads as 0.
        i.setText("12a");
        assertEquals("", i.getText());
        assertEquals(0, i.getInt());
        // A negative value is refused too, so the field stays empty.
        i.setInt(-3);
        assertEquals("", i.getText());
        // Edits made through the document pass the same check as setText.
        i.getDocument().insertString(0, "7", null);
        assertEquals(7, i.getInt());

        FloatField f = new FloatField(5, 3);
        assertEquals("3.0", f.getText());
        f.setText("");
        // Characters are appended one by one; x is refused, while -, ., 5, e and 2 are kept,
        // giving -.5e2, which is -0.5 times 100, or -50.
        for (String s : new String[] {"-", ".", "5", "x", "e", "2"}) f.getDocument().insertString(f.getText().length(), s, null);
        assertEquals("-.5e2", f.getText());
        assertEquals(-50f, f.getFloat(), 0f);

        // FloatRangeDocument(0, 10) refuses an edit whose result falls outside the range:
        // inserting 11 is refused and 2.5 is kept.
        JTextField r = new JTextField(new FloatRangeDocument(0, 10), "", 5);
        r.getDocument().insertString(0, "11", null);
        r.getDocument().insertString(0, "2.5", null);
        assertEquals("2.5", r.getText());
        r.setText("");
        // Typing 1, 0, 0 builds 1 and then 10; the last 0 would make 100, which is out of range,
        // so it is refused.
        for (String s : new String[] {"1", "0", "0"}) r.getDocument().insertString(r.getText().length(), s, null);
        assertEquals("10", r.getText());
    }

    @Test
    public void easyComboBoxShowsNamesAndTheSelection() {
        EasyComboBox<Integer> box = new EasyComboBox<Integer>();
        // Each item has a display name, and getNamedItem finds the value by that name.
        box.addItem("One", 1);
        box.addItem("Two", 2);
        assertEquals(Integer.valueOf(2), box.getNamedItem("Two"));
        box.setSelectedItem(box.getNamedItem("Two"));
        assertEquals(2, box.getSelectedItem());

        JList<Object> list = new JList<Object>();
        list.setSelectionBackground(Color.BLUE);
        list.setBackground(Color.WHITE);
        // Asked for value 2 at index 1 while selected, the renderer shows the name Two on the
        // list's selection colour.
        JLabel cell = (JLabel) box.getRenderer().getListCellRendererComponent(list, 2, 1, true, false);
        assertEquals("Two", cell.getText());
        assertEquals(Color.BLUE, cell.getBackground());
        // A value with no name falls back to its string form, and an unselected cell takes the
        // list's background.
        cell = (JLabel) box.getRenderer().getListCellRendererComponent(list, 3, 1, false, false);
        assertEquals("3", cell.getText());
        assertEquals(Color.WHITE, cell.getBackground());
        box.removeAllItems();
        // removeAllItems also forgets the names.
        assertNull(box.getNamedItem("One"));
    }

    @Test
    public void focusFollowsTheOrderComponentsWereAdded() {
        JFrame frame = new JFrame();
        JButton a = new JButton("a"), b = new JButton("b"), c = new JButton("c"), d = new JButton("d");
        // The components are laid out in reverse, d to a, so the order the policy follows can only
        // come from the add calls.
        frame.add(PanelUtil.leftAlignedFlow(d, c, b, a));
        frame.pack();
        // The disabled c is skipped: after b comes d and before d comes b, and the order wraps
        // from d to a and from a back to d.
        c.setEnabled(false);
        EasyFocusTraversalPolicy p = new EasyFocusTraversalPolicy();
        for (Component x : new Component[] {a, b, c, d}) p.add(x);
        assertSame(a, p.getFirstComponent(frame));
        assertSame(d, p.getLastComponent(frame));
        assertSame(d, p.getComponentAfter(frame, b));
        assertSame(a, p.getComponentAfter(frame, d));
        assertSame(b, p.getComponentBefore(frame, d));
        assertSame(d, p.getComponentBefore(frame, a));
        frame.dispose();
    }

    @Test
    public void panelsAndBoxesKeepTheirOrder() {
        JButton ok = new JButton("ok"), cancel = new JButton("cancel");
        // The expected button order depends on os.name, and LangUtil.isWindows reads that property
        // anew on every call, so changing it here takes effect immediately.
        String os = System.getProperty("os.name");
        try {
            System.setProperty("os.name", "Windows 10");
            // With a Windows name OK comes first; otherwise Cancel comes first, whatever order the
            // buttons are passed in.
            assertArrayEquals(new Component[] {ok, cancel}, SwingUtil.okButtonPanel(cancel, ok).getComponents());
            System.setProperty("os.name", "Linux");
            assertArrayEquals(new Component[] {cancel, ok}, SwingUtil.okButtonPanel(cancel, ok).getComponents());
        } finally {
            System.setProperty("os.name", os);
        }
        // The grid has two columns for the two components; the leading 4 is not the column count.
        JPanel grid = PanelUtil.horizontalGrid(4, ok, cancel);
        assertEquals(2, ((java.awt.GridLayout) grid.getLayout()).getColumns());
        Box right = BoxUtil.rightAlignedBox(ok, cancel);
        // Positions and counts show what each box adds: one component ahead of the buttons when
        // right-aligned, none ahead of them when left-aligned, one extra in the split box and two
        // in the centered box.
        assertSame(ok, right.getComponent(1));
        assertSame(cancel, BoxUtil.leftAlignedBox(ok, cancel).getComponent(1));
        assertEquals(3, BoxUtil.horizontalSplitBox(ok, cancel).getComponentCount());
        assertEquals(4, BoxUtil.horizontallyCenteredBox(ok, cancel).getComponentCount());
    }

    @Test
    public void checkboxPaneShowsTheActionsCheckbox() {
        CheckboxJOptionPane pane = CheckboxJOptionPane.confirm("Sure?", new AbstractAction("Never ask") {
            public void actionPerformed(java.awt.event.ActionEvent e) {
            }
        });
        // The pane's message is an array holding the question text first and then the checkbox
        // built from the action.
        Object[] message = (Object[]) pane.getMessage();
        assertEquals("Sure?", message[0]);
        assertEquals("Never ask", ((JCheckBox) message[1]).getText());
        ((JCheckBox) message[1]).doClick();
        assertTrue(pane.isChecked());
    }

    @Test
    public void fontsLoadFromTheClasspathAndReachTheirComponents() throws Exception {
        // Fonts skips a file it cannot load, so of the two names only Asteria.ttf gives a font, at
        // size 24.
        Fonts fonts = new Fonts(new String[] {"Asteria.ttf", "missing.ttf"});
        assertEquals(1, fonts.getFonts().size());
        Font serif = fonts.getFonts().get(0);
        assertEquals(24, serif.getSize());
        // getFont looks a font up by its font name and returns the same object.
        assertSame(serif, fonts.getFont(serif.getFontName()));
        // loadFont throws IOException for a missing resource; the AssertionError sits outside the
        // catch, so reaching it means no exception came.
        try {
            FontUtil.loadFont("missing.ttf");
            throw new AssertionError();
        } catch (IOException e) {
        }

        FontChooser chooser = new FontChooser();
        // The size set here is the size the label gets when Adite is chosen.
        chooser.setFontSize(18);
        chooser.addFont("Asteria", "Asteria.ttf");
        chooser.addFont("Adite", "Adite.ttf");
        JLabel label = new JLabel("x");
        // The label is a component whose font the chooser sets, and each listener hears the change
        // with the action command Font.
        chooser.addFontible(label);
        final List<Object> heard = new ArrayList<Object>();
        chooser.addFontListener(e -> heard.add(e.getActionCommand()));
        // setFont returns true for a name added earlier with addFont.
        assertTrue(chooser.setFont("Adite"));
        assertEquals(18, label.getFont().getSize());
        assertEquals(FontUtil.loadFont("Adite.ttf").getFamily(), label.getFont().getFamily());
        assertEquals("Font", heard.get(0));

        JLabel m = new JLabel();
        // Converting 2 ems to pixels and back must give 2 again, within 0.001.
        float px = FontUtil.emsToPixels(m.getFontMetrics(serif), 2f);
        assertEquals(2f, FontUtil.pixelsToEms(m.getFontMetrics(serif), px), 0.001f);

        FontTableCellRenderer r = new FontTableCellRenderer();
        // A text cell is expected to come back in the Greek font set here.
        r.setGreekFont(serif);
        assertSame(serif, r.getTableCellRendererComponent(new JTable(1, 1), "a", false, false, 0, 0).getFont());
    }

    @Test
    public void unequalLineBorderPaintsEachSideInsideTheComponent() {
        // The constructor takes widths as top, right, bottom, left while Insets takes top, left,
        // bottom, right, so 1, 2, 3, 4 become Insets(1, 4, 3, 2).
        UnequalLineBorder border = new UnequalLineBorder(Color.RED, 1, 2, 3, 4);
        assertEquals(new Insets(1, 4, 3, 2), border.getBorderInsets(null));
        // A new TYPE_INT_RGB image is all black, which getRGB reports as 0xff000000, so any pixel
        // the border did not paint keeps that value.
        BufferedImage img = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
        Graphics g = img.getGraphics();
        border.paintBorder(new JPanel(), g, 0, 0, 20, 20);
        int red = Color.RED.getRGB();
        // Each side is painted inside the 20 by 20 area: the top is row 0, the bottom rows 17 to
        // 19, the left columns 0 to 3 and the right columns 18 and 19, and the next pixel inward
        // stays black.
        assertEquals(red, img.getRGB(10, 0));
        assertEquals(0xff000000, img.getRGB(10, 1));
        assertEquals(red, img.getRGB(10, 17));
        assertEquals(0xff000000, img.getRGB(10, 16));
        assertEquals(red, img.getRGB(3, 10));
        assertEquals(0xff000000, img.getRGB(4, 10));
        assertEquals(red, img.getRGB(18, 10));
        assertEquals(0xff000000, img.getRGB(17, 10));
    }
}
