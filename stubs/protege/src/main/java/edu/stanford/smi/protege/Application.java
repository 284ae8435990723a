/*
 * Replacement for Protégé 3 written for this project: the program's main window.
 */
package edu.stanford.smi.protege;

import java.awt.Frame;

import javax.swing.JFrame;

public class Application {

    /** The first visible frame of this program, or null. */
    public static JFrame getMainWindow() {
        for (Frame frame : Frame.getFrames()) {
            if (frame instanceof JFrame && frame.isVisible())
                return (JFrame) frame;
        }
        return null;
    }
}
