package com.braneria.common.swing;

import java.awt.Component;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

/**
 * A swing component that can display a checkbox.  Otherwise, it is identical to JOptionPane.
 *
 */
public class CheckboxJOptionPane extends JOptionPane {
    /**
     * The checkbox in this pane.
     */
    private JCheckBox _check;
    /**
     * The title is kept because it is only needed when use() builds the dialog.
     */
    private String _title;

    /**
     * The checkbox takes its text and enabled state from the Action.
     */
    static JCheckBox getCheckbox(Action action) {
        return new JCheckBox(action);
    }

    public static CheckboxJOptionPane confirm(String message, Action checkbox) {
        return confirm(message, checkbox, QUESTION_MESSAGE, OK_CANCEL_OPTION);
    }

    public static CheckboxJOptionPane confirm(String message, Action checkbox, int messageType) {
        return confirm(message, checkbox, messageType, OK_CANCEL_OPTION);
    }

    public static CheckboxJOptionPane confirm(
            String message, Action check, int messageType, int optionType) {
        // The title is the look-and-feel's default option pane title.
        return new CheckboxJOptionPane(
                message,
                UIManager.getString("OptionPane.titleText"),
                getCheckbox(check),
                messageType,
                optionType);
    }

    public static CheckboxJOptionPane confirm(
            String message, Action check,
            int messageType, int optionType,
            Icon icon, Object[] options, Object initialValue) {
        return new CheckboxJOptionPane(
                message,
                UIManager.getString("OptionPane.titleText"),
                getCheckbox(check),
                messageType, optionType, icon, options, initialValue);
    }

    /**
     * Construct for message.
     *
     * @param message     Text of the message.
     * @param checkbox    A checkbox.
     * @param messageType Type of the message.
     * @param optionType  Available options
     */
    public CheckboxJOptionPane(String message, String title, JCheckBox checkbox,
                               int messageType, int optionType) {
        // An Object[] message shows one element per row, so the checkbox sits below the text.
        super(new Object[]{message, checkbox}, messageType, optionType);
        // _check is kept so its state can be read after the dialog has closed.
        _check = checkbox;
        _title = title;
    }

    /**
     * Construct for message and options.
     *
     * @param message      Text of the message.
     * @param checkbox     A checkbox.
     * @param messageType  Type of the message
     * @param optionType   Available options
     */
    public CheckboxJOptionPane(String message, String title, JCheckBox checkbox,
                               int messageType, int optionType, Icon icon, Object[] options,
                               Object initialValue) {
        super(new Object[]{message, checkbox}, messageType, optionType,
                icon, options, initialValue);
        _check = checkbox;
        _title = title;
    }

    /**
     * @return boolean whether the checkbox is checked.
     */
    public boolean isChecked() {
        return _check.isSelected();
    }

    /**
     * @param checked Whether the checkbox should be checked.
     */
    public void setChecked(boolean checked) {
        _check.setSelected(checked);
    }

    /**
     * Launch the dialog box.
     *
     * @param parent The parent frame.
     * @return The id of the selected button OR CLOSED_OPTION if the dialog was
     *         closed (i.e. clicked on X).
     */
    public int use(Component parent) {
        // createDialog returns a modal dialog, so show() blocks until the user answers or closes
        // it.
        JDialog d = createDialog(parent, _title);
        selectInitialValue();
        d.show();
        // A new dialog is created for each use and disposed afterwards.
        d.dispose();
        Object selectedValue = getValue();
        // Closing the window leaves a null value.
        if (selectedValue == null) {
            return CLOSED_OPTION;
        }
        // Without custom options the value is the standard option as an Integer, e.g. OK_OPTION.
        if (options == null) {
            if (selectedValue instanceof Integer) {
                return ((Integer) selectedValue).intValue();
            }
            return CLOSED_OPTION;
        } else {
            // With custom options the result is the index of the option equal to the value.
            // Anything else counts as closed.
            int maxCounter = options.length;
            for (int counter = 0; counter < maxCounter; counter++) {
                if (options[counter].equals(selectedValue)) {
                    return counter;
                }
            }
            return CLOSED_OPTION;
        }
    }
}
