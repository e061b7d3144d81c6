package com.mitavio.ui;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingUtilities;

/**
 * 下拉面板: 把 content 显示在 owner 正下方, 左边与 owner 对齐. 用户在弹出面板和 owner 以外按下鼠标时关闭;
 * 在 owner 上按下不关闭, 由 owner 自己决定(例如下拉箭头切换开关).
 * <p>
 * Each show takes a new Popup from the shared PopupFactory, so once the Nazca look and feel is
 * installed the panel shows through NPopupFactory like a combo box's list.
 */
public class NPopupPanel {

    private final Component owner;
    private final JComponent content;
    private Popup popup = null;
    private final AWTEventListener outsidePressCloser = this::closeOnOutsidePress;

    public NPopupPanel(Component owner, JComponent content) {
        this.owner = owner;
        this.content = content;
    }

    public boolean isVisible() {
        return popup != null;
    }

    /**
     * Showing needs the owner on screen. Showing twice or hiding twice does nothing.
     */
    public void setVisible(boolean visible) {
        if (visible == isVisible()) {
            return;
        }
        if (visible) {
            Point p = owner.getLocationOnScreen();
            popup = PopupFactory.getSharedInstance().getPopup(owner, content, p.x, p.y + owner.getHeight());
            popup.show();
            Toolkit.getDefaultToolkit().addAWTEventListener(outsidePressCloser, AWTEvent.MOUSE_EVENT_MASK);
        } else {
            Toolkit.getDefaultToolkit().removeAWTEventListener(outsidePressCloser);
            popup.hide();
            popup = null;
        }
    }

    private void closeOnOutsidePress(AWTEvent e) {
        if (e.getID() != MouseEvent.MOUSE_PRESSED || !(e.getSource() instanceof Component)) {
            return;
        }
        Component src = (Component) e.getSource();
        // A heavy-weight popup has its own window (the border around content included); a
        // light-weight one lies in the owner's window, where only content itself counts.
        Window popupWindow = SwingUtilities.getWindowAncestor(content);
        boolean inside = SwingUtilities.isDescendingFrom(src, content)
                || SwingUtilities.isDescendingFrom(src, owner)
                || (popupWindow != null && popupWindow != SwingUtilities.getWindowAncestor(owner)
                    && SwingUtilities.isDescendingFrom(src, popupWindow));
        if (!inside) {
            setVisible(false);
        }
    }
}
