/*
 * A panel with a border layout that carries a toggle button holding its tab text and icon, plus
 * empty lifecycle hooks (onInit, onShow, onHide, onDestroy) that a subclass can override. Each
 * instance gets a fixed id that both getComponentUUID and getTabID return.
 */
package com.mitavio.ui;

import java.awt.BorderLayout;
import java.util.UUID;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

public class NTabContentPanel extends JPanel {
    /**
     * getClass() gives the runtime class, so a subclass's id reads like "MyPanel[" followed by a
     * random UUID and "]".
     */
    private String myTabId = getClass().getSimpleName() + "[" + UUID.randomUUID() + "]";
    protected JToggleButton tabButton = new JToggleButton();

    public NTabContentPanel() {
        this.setLayout(new BorderLayout());
    }

    public NTabContentPanel(String name) {
        // Delegates to the no-argument constructor so the layout is set before the text.
        this();
        setTabText(name);
    }

    /**
     * 获取该ContentPanel的tab栏名称
     *
     * @return tab栏名称
     */
    public String getTabText() {
        return tabButton.getText();
    }

    /**
     * 设置Tab栏图标
     */
    public void setTabIcon(Icon icon) {
        tabButton.setIcon(icon);
    }

    public void setTabText(String text) {
        tabButton.setText(text);
    }

    /**
     * 获取Tab按钮，主要是为了状态同步
     * 不推荐修改该按钮的状态及部件
     *
     * @return Tabbutton
     */
    public AbstractButton getTabButton() {
        return tabButton;
    }

    public void onInit() {

    }

    public String getComponentUUID() {
        return myTabId;
    }

    public void onShow() {

    }

    public void onHide() {

    }

    public void onDestroy() {

    }

    protected String getTabID() {
        return myTabId;
    }
}
