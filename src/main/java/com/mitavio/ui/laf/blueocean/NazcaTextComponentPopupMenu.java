/*
 * One mouse listener is shared by all text components and shows a cut, copy, paste and select-all
 * menu. maybeShowPopup checks the event, then createMenu builds the menu from the current
 * component's editable state, selection and document length. Each item's action is bound to that
 * component.
 */
package com.mitavio.ui.laf.blueocean;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.text.JTextComponent;

/**
 * 文本组件的右键菜单: 剪切、复制、粘贴、全选. 一个共享实例注册到所有文本组件上,
 * 菜单在每次弹出时按当前组件的状态重新生成.
 */
public class NazcaTextComponentPopupMenu extends MouseAdapter {

    /**
     * The class keeps no fields, so one instance can serve every component.
     */
    private static final NazcaTextComponentPopupMenu SHARED_INSTANCE = new NazcaTextComponentPopupMenu();

    /**
     * Callers use getSharedInstance, but subclasses can still override createMenu.
     */
    protected NazcaTextComponentPopupMenu() {
    }

    public static NazcaTextComponentPopupMenu getSharedInstance() {
        return SHARED_INSTANCE;
    }

    // 弹出触发在不同平台上分别来自按下或释放, 两处都要检查
    @Override
    public void mousePressed(MouseEvent e) {
        maybeShowPopup(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        maybeShowPopup(e);
    }

    private void maybeShowPopup(MouseEvent e) {
        // The listener is only meant for text components, and other sources are ignored.
        if (!e.isPopupTrigger() || !(e.getComponent() instanceof JTextComponent)) {
            return;
        }
        JTextComponent text = (JTextComponent) e.getComponent();
        if (!text.isEnabled()) {
            return;
        }
        // Focus goes to the component before its menu appears.
        text.requestFocusInWindow();
        createMenu(text).show(text, e.getX(), e.getY());
    }

    protected JPopupMenu createMenu(JTextComponent text) {
        boolean editable = text.isEditable();
        // With no selection, start equals end, e.g. a caret at 5 gives 5 and 5.
        boolean hasSelection = text.getSelectionStart() != text.getSelectionEnd();
        JPopupMenu menu = new JPopupMenu();

        JMenuItem cut = new JMenuItem("剪切");
        cut.setEnabled(editable && hasSelection);
        cut.addActionListener(a -> text.cut());
        menu.add(cut);

        JMenuItem copy = new JMenuItem("复制");
        copy.setEnabled(hasSelection);
        copy.addActionListener(a -> text.copy());
        menu.add(copy);

        JMenuItem paste = new JMenuItem("粘贴");
        // Paste depends only on editability, not on the clipboard's content.
        paste.setEnabled(editable);
        paste.addActionListener(a -> text.paste());
        menu.add(paste);

        menu.addSeparator();

        JMenuItem selectAll = new JMenuItem("全选");
        // An empty document leaves nothing to select.
        selectAll.setEnabled(text.getDocument().getLength() > 0);
        selectAll.addActionListener(a -> {
            text.requestFocusInWindow();
            text.selectAll();
        });
        menu.add(selectAll);
        return menu;
    }
}
