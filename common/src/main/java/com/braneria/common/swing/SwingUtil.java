/*
 * Adds OK and Cancel buttons in platform order: on Windows OK comes before Cancel, on other
 * systems Cancel comes before OK.
 */
package com.braneria.common.swing;

import com.braneria.common.LangUtil;

import java.awt.Container;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JPanel;

public class SwingUtil {
    private SwingUtil() {
    }

    public static void addInOsOrder(Container container, JButton cancel, JButton ok) {
        if (LangUtil.isWindows()) {
            container.add(ok);
            container.add(cancel);
        }
        else {
            container.add(cancel);
            container.add(ok);
        }
    }

    public static JPanel okButtonPanel(JButton cancel, JButton ok) {
        // The right-aligned FlowLayout keeps the buttons grouped at the panel's trailing edge.
        JPanel panel =  new JPanel(new FlowLayout(FlowLayout.RIGHT));
        addInOsOrder(panel, cancel, ok);
        return panel;
    }
}
