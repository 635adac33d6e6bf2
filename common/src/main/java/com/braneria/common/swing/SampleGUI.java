/*
 * Builds a demo window that loads a TrueType font from the classpath and shows a label, a one-line
 * field and a text area, all using that font and the Greek character map, below a FontChooser that
 * each of them is registered with. The constructor assigns the static GREEK_FONT and GREEK_MAPPING
 * before it builds the components that use them. main schedules construction on the Swing event
 * thread and prints any failure. The print methods write font names, font families or keymap
 * bindings to standard output for inspection.
 */
package com.braneria.common.swing;

import com.braneria.common.text.CharMap;
import com.braneria.common.text.GreekCharMap;

import java.awt.Container;
import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.GraphicsEnvironment;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.text.Keymap;

/**
 * Simple GUI for demonstrating the capabilities in this package.
 */
public class SampleGUI extends JFrame {
    private static final long serialVersionUID = 42L;

    public static final String MESSAGE = "\u03c7\u03b1\u1f77\u03c1\u03b5\u03c4\u03b5";

    public void printAllFonts() {
        Font[] fonts = GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts();

        for (int j = 0; j < fonts.length; j++) {
            printFont(fonts[j]);
        }
    }

    public void printAvailableFontFamiles() {
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        String[] families = ge.getAvailableFontFamilyNames();

        for (int j = 0; j < families.length; j++) {
            System.out.println(families[j]);
        }
    }

    public void printKeymap(Keymap keymap) {
        KeyStroke[] strokes = keymap.getBoundKeyStrokes();
        for (int i = 0; i < strokes.length; i++) {
            System.out.println(strokes[i] + ": " + keymap.getAction(strokes[i]));
        }
    }

    /**
     * Initialize GUI painting with a composed Greek message.
     * @throws Exception if font cannot be loaded.
     */
    public SampleGUI() throws Exception {
        // A failure to load the font propagates out of the constructor, so no window appears and
        // main prints the stack trace.
        GREEK_FONT = loadFont("Asteria.ttf");

        GREEK_MAPPING = GreekCharMap.getInstance();

        Container container = getContentPane();
        container.setLayout(new BoxLayout(container, BoxLayout.Y_AXIS));

        FontChooser fontList = new FontChooser();
        // 24 matches the point size loadFont derives, so chooser fonts and the initial font
        // display at the same size.
        fontList.setFontSize(24);
        fontList.addFont("Asteria", "Asteria.ttf");

        fontList.addFont("Adite", "Adite.ttf");
        fontList.addFont("Dioxipe", "Dioxipe normal.ttf");
        fontList.addFont("Porson", "porson__.ttf");

        container.add(fontList);

        JLabel label = new JLabel(MESSAGE);
        label.setFont(GREEK_FONT);

        fontList.addFontible(label);
        container.add(label);

        // The field and the area share the single GreekCharMap instance, so both translate typed
        // input the same way.
        MappedTextField field = new MappedTextField(10);
        field.setCharMap(GREEK_MAPPING);
        field.setFont(GREEK_FONT);

        fontList.addFontible(field);
        container.add(field);

        MappedTextArea area = new MappedTextArea(5, 40);
        area.setCharMap(GREEK_MAPPING);
        area.setFont(GREEK_FONT);

        fontList.addFontible(area);
        container.add(area);

        // pack sizes the frame to the components' preferred sizes and must come before setVisible,
        // or the window may show at a wrong size; closing the window ends the JVM.
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        pack();
        setVisible(true);
    }

    /**
     * Load a font from the classpath.
     * @param filename the resource name of the font file
     * @return a new True Type font instance loaded from the filename given
     * @throws IOException if the font resource cannot be read
     * @throws FontFormatException if the resource is not a valid font
     */
    public static Font loadFont(String filename) throws IOException, FontFormatException {
        InputStream in = SampleGUI.class.getClassLoader().getResourceAsStream(filename);
        // Font.createFont returns a plain font of point size 1, so deriveFont below is what makes
        // it usable at 24 points.
        Font font = Font.createFont(Font.TRUETYPE_FONT, in);
        in.close();
        return font.deriveFont(Font.PLAIN, 24);
    }

    public static void printFont(Font font) {
        if (font != null) {
            // Prints four names separated by " : ", or the word "null" when no font is given.
            System.out.println(font.getFontName() + " : " + font.getFamily() + " : " + font.getPSName() + " : " + font.getName());
        }
        else {
            System.out.println("null");
        }
    }

    /**
     * Set by every SampleGUI construction, so a second window replaces the values the first one
     * stored.
     */
    static Font GREEK_FONT;
    static CharMap GREEK_MAPPING;
    /**
     * @param args Not used
     */
    public static void main(String[] args) {
         // invokeLater makes the Swing components get created and shown on the event dispatch
         // thread rather than the main thread.
         SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                try {
                    new SampleGUI();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
         });
    }
}
