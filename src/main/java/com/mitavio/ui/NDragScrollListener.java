/*
 * Pans the nearest enclosing viewport as the left mouse button drags over one component. A press
 * records a screen point. Each drag moves the view by the mouse movement since that point, then
 * stores the new point. A release clears the point and restores the cursor. Screen coordinates
 * stay steady while the component moves under the mouse.
 */
package com.mitavio.ui;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JViewport;
import javax.swing.SwingUtilities;

/**
 * 拖拽滚动: 在组件上按住鼠标拖动时, 反向移动外层 JViewport 的可视位置.
 * 同时作为 MouseListener 和 MouseMotionListener 注册到同一组件上.
 */
public class NDragScrollListener extends MouseAdapter {

    private final Component comp;

    /** 按下时的屏幕坐标, 拖动中逐次更新 */
    private Point lastPoint = null;

    private Cursor oldCursor = null;

    public NDragScrollListener(Component comp) {
        this.comp = comp;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        if (SwingUtilities.isLeftMouseButton(e)) {
            lastPoint = e.getLocationOnScreen();
        }
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        JViewport viewport = (JViewport) SwingUtilities.getAncestorOfClass(JViewport.class, comp);
        if (lastPoint == null || viewport == null || viewport.getView() == null) {
            return;
        }
        // The original cursor is saved only on the first drag step, so later steps do not
        // overwrite it with the move cursor.
        if (oldCursor == null) {
            oldCursor = comp.getCursor();
            comp.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
        }
        Point now = e.getLocationOnScreen();
        Rectangle visible = viewport.getViewRect();
        Component view = viewport.getView();
        // 视图随鼠标移动, 所以可视位置与鼠标位移方向相反, 并限制在视图范围内
        int x = visible.x - (now.x - lastPoint.x);
        int y = visible.y - (now.y - lastPoint.y);
        // Example: a 1000 px wide view in a 300 px viewport allows x from 0 to 700. A narrower
        // view gives a negative bound, and max keeps x at 0.
        x = Math.max(0, Math.min(x, view.getWidth() - visible.width));
        y = Math.max(0, Math.min(y, view.getHeight() - visible.height));
        viewport.setViewPosition(new Point(x, y));
        lastPoint = now;
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        lastPoint = null;
        if (oldCursor != null) {
            comp.setCursor(oldCursor);
            oldCursor = null;
        }
    }
}
