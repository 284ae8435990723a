/*
 * Replacement for Protégé 3 written for this project: a modal dialog with OK and Cancel
 * around a panel.
 */
package edu.stanford.smi.protege.util;

import java.awt.Component;

import javax.swing.JOptionPane;

public class ModalDialog {

    public static final int MODE_OK_CANCEL = 1;
    public static final int OPTION_OK = 1;
    public static final int OPTION_CANCEL = 2;

    /**
     * mode is ignored in this stub and OK and Cancel are always shown, unlike Protégé, whose other
     * modes give other buttons.
     */
    public static int showDialog(Component parent, Component panel, String title, int mode) {
        int answer = JOptionPane.showConfirmDialog(parent, panel, title, JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.PLAIN_MESSAGE);
        return answer == JOptionPane.OK_OPTION ? OPTION_OK : OPTION_CANCEL;
    }
}
