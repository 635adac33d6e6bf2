package com.braneria.common.swing;

import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Command is a AbstractAction subclass that gets configured from AppDefaults.
 */
@SuppressWarnings({"ClassWithoutLogger"})
public class Command extends AbstractAction implements DocumentListener, FocusListener {
    private Object _target;
    private String _method;
    private AppDefaults _defaults;

    /**
     * Construct a new Action
     *
     * @param target   What the method should be called on.
     * @param method   The method to be called.
     * @param defaults The prefs to use to configure the action.
     */
    public Command(Object target, String method, AppDefaults defaults) {
        // The method name doubles as the defaults key.
        this(target, method, defaults, method);
    }

    /**
     * Construct a new Action
     *
     * @param target   What the method should be called on.
     * @param method   The method to be called.
     * @param defaults The prefs to use to configure the action.
     * @param key      The base key for the command.
     */
    public Command(Object target, String method, AppDefaults defaults, String key) {
        // With a null key the name is "NULL" and no defaults are read.
        super(key == null ? "NULL" : key);
        _target = target;
        _method = method;
        if (key != null) {
            // Each property reads the key plus a suffix, e.g. key "save" reads save.name, save.tip
            // and save.icon.
            putValue(Action.NAME, defaults.get(key + ".name"));
            putValue(Action.SHORT_DESCRIPTION, defaults.get(key + ".tip"));
            putValue(Action.LONG_DESCRIPTION, defaults.get(key + ".desc"));
            putValue(Action.SMALL_ICON, defaults.getIcon(key + ".icon"));
            putValue(Action.ACTION_COMMAND_KEY, defaults.get(key + ".command"));
            putValue(Action.ACCELERATOR_KEY, defaults.getKeyStroke(key + ".accelerator"));
            putValue(Action.MNEMONIC_KEY, defaults.getKeyCode(key + ".mnemonic"));
        }
    }

    /**
     * Call the configured method on the target.
     *
     * @param ev ActionEvent from the button, menu, etc.
     */
    public void actionPerformed(ActionEvent ev) {
        invoke(ev, ActionEvent.class);
    }

    /**
     * Calls the configured method on the target.
     */
    public void changedUpdate(DocumentEvent e) {
        invoke(e, DocumentEvent.class);
    }

    /**
     * Calls the configured method on the target.
     */
    public void insertUpdate(DocumentEvent e) {
        invoke(e, DocumentEvent.class);
    }

    /**
     * Calls the configured method on the target.
     */
    public void removeUpdate(DocumentEvent e) {
        invoke(e, DocumentEvent.class);
    }

    /**
     * Calls the configured method on the target.
     */
    public void focusGained(FocusEvent e) {
        invoke(e, FocusEvent.class);
    }

    /**
     * Calls the configured method on the target.
     */
    public void focusLost(FocusEvent e) {
        invoke(e, FocusEvent.class);
    }

    /**
     * Invoke the (callback) method.
     *
     * @param ev        The most generic type of event that qualifies for a callback.
     * @param eventType The parameter type used to look up the method.
     */
    void invoke(Object ev, Class eventType) {
        // With a null target every event is ignored.
        if (_target != null) {
            try {
                // getMethod finds only public methods whose parameter is exactly eventType.
                // Actions need method(ActionEvent), document events method(DocumentEvent) and
                // focus events method(FocusEvent). The lookup runs on every event.
                Method m = _target.getClass().getMethod(_method, eventType);
                m.invoke(_target, ev);
            } catch (NoSuchMethodException e) {
                throw new RuntimeException(e);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            } catch (InvocationTargetException e) {
                // The target's own exception is the cause of this wrapper's cause.
                throw new RuntimeException(e);
            }
        }
    }
}
