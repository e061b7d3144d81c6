/*
 * Closes NInternalDiag dialogs on Escape: initKeyCloser installs one shared instance as a
 * post-processor on the current keyboard focus manager. On an unconsumed Escape press the
 * processor takes the event's source, or the NInternalDiag found from it. It hides that dialog if
 * the dialog allows Escape and is not animating, then consumes the event.
 */
package com.mitavio.ui;

import java.awt.KeyEventPostProcessor;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;

class KeyCloser implements KeyEventPostProcessor {
    private static KeyCloser keyCloser = null;

    /**
     * Synchronized together with the null check, so repeated calls register the post-processor
     * only once.
     */
    public static synchronized void initKeyCloser() {
        if (keyCloser == null) {
            keyCloser = new KeyCloser();
            KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventPostProcessor(keyCloser);
        }
    }

    public boolean postProcessKeyEvent(KeyEvent e) {
        if (KeyEvent.VK_ESCAPE == e.getKeyCode() && !e.isConsumed() &&
            e.getID() == KeyEvent.KEY_PRESSED) {
            // Events whose source is not a JComponent are ignored.
            if (!(e.getSource() instanceof JComponent))
                return true;
            JComponent source = (JComponent) e.getSource();
            if (source instanceof NInternalDiag) {
                NInternalDiag diag = (NInternalDiag) source;
                if (diag.isUseESCKeyToClose() && !diag.isAnimationRunning())
                    diag.hideDiag();
            } else {
                NInternalDiag foundDiag = NInternalDiag.findNInternalDiag(source);
                if (foundDiag != null && foundDiag.isUseESCKeyToClose() &&
                    !foundDiag.isAnimationRunning())
                    foundDiag.hideDiag();

            }

            // Consumed whether or not a dialog was closed.
            e.consume();
        }
        // Returning true tells the focus manager this event needs no further handling.
        return true;
    }
}
