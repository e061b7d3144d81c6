/*
 * Logs a warning with a stack trace whenever a component is invalidated or marked dirty from a
 * thread other than the event dispatch thread. It then hands the call to the standard repaint
 * manager, so painting is unchanged.
 */
package com.mitavio.ui.util;

import java.lang.System.Logger;
import java.lang.System.Logger.Level;

import javax.swing.JComponent;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;

/**
 * 检查Swing线程违规的 RepaintManager: 在事件派发线程之外请求重绘或失效时记录一条警告(附调用栈),
 * 不抛出异常, 重绘照常进行.
 */
public class CheckThreadViolationRepaintManager extends RepaintManager {

    private static final Logger LOG = System.getLogger(CheckThreadViolationRepaintManager.class.getName());

    @Override
    public synchronized void addInvalidComponent(JComponent component) {
        checkThreadViolation(component);
        super.addInvalidComponent(component);
    }

    @Override
    public void addDirtyRegion(JComponent c, int x, int y, int w, int h) {
        checkThreadViolation(c);
        super.addDirtyRegion(c, x, y, w, h);
    }

    /**
     * The exception is never thrown; it only records the caller's stack so the log shows where the
     * off-thread call came from.
     */
    private void checkThreadViolation(JComponent c) {
        if (!SwingUtilities.isEventDispatchThread()) {
            LOG.log(Level.WARNING, "EDT violation: " + c.getClass().getName() + " on thread "
                    + Thread.currentThread().getName(), new Exception("Swing thread violation"));
        }
    }
}
