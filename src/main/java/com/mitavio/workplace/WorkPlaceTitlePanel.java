/*
 * Builds the title strip for a WorkPlace: a stretching tab area on the left and help, about and
 * quit link labels on the right. Each added Worklet gets one toggle button keyed by its name and
 * placed in a shared ButtonGroup, so selecting one tab clears the others. Clicking a tab asks the
 * owning WorkPlace to activate that worklet by name. The WorkPlace calls addWorkletTab,
 * removeWorkletTab and activeWorkletTab to keep the tabs in step with its own map, and sets itself
 * as owner through setWorkPlace. The three link labels call onShowHelp, onShowAbout and onQuit,
 * which are empty here, so a subclass overriding them supplies the behaviour.
 */
package com.mitavio.workplace;

import com.mitavio.ui.JLinkLabel;
import com.mitavio.ui.laf.NazcaTitleToggleButtonUI;
import com.mitavio.ui.layout.TitlePanelLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.LayoutStyle;
import javax.swing.plaf.ButtonUI;

/**
 * 工作平台的标题面板
 */
@Deprecated
public class WorkPlaceTitlePanel extends JPanel {

    /**
     * 构造WorkPlaceTitlePanel对象。 默认以为TitlePanel添加位于其内部的工作间标签<br/>
     */
    public WorkPlaceTitlePanel() {
        // initComponents must run first because the listeners and the later layout change use the
        // components it creates. The tab area's GroupLayout from there is replaced below by a
        // TitlePanelLayout, which is what actually places the tab buttons.
        initComponents();
        jLinkLabel1.addActionListener(e -> onShowHelp());
        jLinkLabel2.addActionListener(e -> onShowAbout());
        jLinkLabel3.addActionListener(e -> onQuit());
        BufferedImage image = null;

        worklets = new Hashtable<String, JToggleButton>();
        orders = new ArrayList<Worklet>();
        this.jPanel1.setOpaque(false);
        this.setOpaque(false);
        // The height of 61 is what counts, since the WorkPlace puts this panel at BorderLayout
        // NORTH, which uses the preferred height and stretches the width.
        this.setPreferredSize(new Dimension(40, 61));
        this.jPanel3.setLayout(new TitlePanelLayout(3));

    }

    /**
     * Delegating to the no-argument constructor first is what makes the cast to TitlePanelLayout
     * hold; bottomGap is then passed to setBtGap.
     */
    public WorkPlaceTitlePanel(int bottomGap) {
        this();
        TitlePanelLayout layout = (TitlePanelLayout) this.jPanel3.getLayout();
        layout.setBtGap(bottomGap);

    }
    /**
     * 存储所有标签的容器
     */
    private Hashtable<String, JToggleButton> worklets = null;//存储所有标签的容器
    private List<Worklet> orders = null;
    /**
     * Class of the ButtonUI given to new tabs. When it is null, tabs use NazcaTitleToggleButtonUI.
     * Changing it affects only tabs added afterwards.
     */
    private Class tabButtonUI = null;




    /**
     * 设置是否允许注销按钮
     * @param flag 是否允许注销的标志
     */
    public void setLogoutEnable(boolean flag) {
        // Enables or disables jLinkLabel3, the link labelled 退出.
        this.jLinkLabel3.setEnabled(flag);
    }
    /**
     * 设置是否允许退出按钮
     * @param flag 是否允许退出的标志
     */
    public void setQuitEnable(boolean flag) {
        this.jLinkLabel3.setEnabled(flag);
    }
    /**
     * 设置是否允许帮助按钮
     * @param flag 是否允许帮助按钮的标志
     */
    public void setHelpEnable(boolean flag) {
        this.jLinkLabel1.setEnabled(flag);
    }

    public void setHelpVisible(boolean flag) {
        this.jLinkLabel1.setVisible(flag);
    }
    /**
     * 设置是否允许关于按钮
     * @param flag 是否允许关于按钮的标志
     */
    public void setAboutEnable(boolean flag) {
        this.jLinkLabel2.setEnabled(flag);
    }

    /**
     * 设置是否可见退出按钮
     * @param flag 是否可见退出的标志
     */
    public void setQuitVisible(boolean flag) {
        // Revalidating lets the GroupLayout close or reopen the space the quit label takes at the
        // right.
        this.jLinkLabel3.setVisible(flag);
        this.revalidate();
        this.repaint();
    }


    /**
     * 根据工作间的名称和图标构建按钮， 
     * 并注册点击事件，该事件监听器调用工作平台类的激活方法激活该工作间
     * @param worklet 待添加的工作间
     */
    public void addWorkletTab(final Worklet worklet) {
        // A name that already holds a tab returns at once, so the first worklet added under a name
        // keeps the tab.
        if (worklets.containsKey(worklet.getWorkletName())) {
            return;
        }

        JToggleButton button = new JToggleButton(worklet.getWorkletName());
        button.setFont(button.getFont().deriveFont(Font.BOLD, 12f));
        // Widens the tab by 25 pixels past its text's preferred width, for example 60 becomes 85,
        // while keeping the height.
        button.setPreferredSize(new Dimension(button.getPreferredSize().width + 25, button.getPreferredSize().height));

        // Being in buttonGroup1 makes the tabs mutually exclusive, which is how activeWorkletTab
        // deselects the others.
        buttonGroup1.add(button);

        button.setForeground(Color.decode("#393939"));

        // A configured class is instantiated through its no-argument constructor for each tab. Any
        // exception, including a ClassCastException when the class is not a ButtonUI, falls back
        // to NazcaTitleToggleButtonUI.
        try {
            if(this.tabButtonUI==null)
                button.setUI(new NazcaTitleToggleButtonUI());
            else{
                ButtonUI dui=(ButtonUI)this.tabButtonUI.newInstance();
                button.setUI(dui);
            }
        } catch (Exception ex) {
            button.setUI(new NazcaTitleToggleButtonUI());
        }

        if (worklet.getWorkletIcon() != null) {
            button.setIcon(new ImageIcon(worklet.getWorkletIcon()));
        }
/**
 * 注册点击事件。
 * ActionListener.actionPerformed(ActionEvent ae)方法调用WorkPlace.activeWorklet()法激活本按钮对应的功能Panel。
 * workPlace.activeWorklet(worklet.getWorkletName())会执行worklet.onWorkletActived()方法
 */
        button.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent ae) {
                // The owner is read at click time, so setWorkPlace must have run before any tab is
                // clicked. Going by name means the click acts on whatever worklet the WorkPlace
                // holds under that name.
                workPlace.activeWorklet(worklet.getWorkletName());
            }
        });
        // Keyed by name so removeWorkletTab and activeWorkletTab can find the button again.
        worklets.put(worklet.getWorkletName(), button);
        this.jPanel3.add(button);


        this.validate();
        this.repaint();

    }

    /**
     * 删除某个功能
     * @param let 待删除标签对应的工作间
     */
    public void removeWorkletTab(Worklet let) {
        // Unknown names are ignored, so a second removal of the same name does nothing.
        JToggleButton btn = worklets.get(let.getWorkletName());
        if (btn != null) {
            this.jPanel3.remove(btn);
            worklets.remove(let.getWorkletName());
            this.validate();
            this.repaint();

        }
    }

    /**
     * 将自身该标签的active置为true同时将自身标签之外的所有的标签的active置为false
     * @param worklet 该标签唯一绑定的工作间
     * @param activeMode 工作间的激活模式
     */
    public void activeWorkletTab(Worklet worklet, int activeMode) {

        // Only WORKLET_ACTIVE_MODE_NORMAL selects the tab. With STANDALONE or any other value the
        // tabs keep their state and the panel is only revalidated. Selecting one button makes the
        // ButtonGroup clear the rest, and the worklet must already have a tab.
        if (activeMode == WorkPlace.WORKLET_ACTIVE_MODE_NORMAL) {

            JToggleButton bt = worklets.get(worklet.getWorkletName());

            bt.setSelected(true);

        }

        this.validate();
        this.repaint();
    }

    /**
     * 显示关于界面
     */
    public void onShowAbout() {//显示关于界面
    }

    /**
     *  显示帮助界面
     */
    public void onShowHelp() {//显示帮助界面
    }

    /**
     *退出系统
     */
    public void onQuit() {//退出系统
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup buttonGroup1;
    private JLinkLabel jLinkLabel1;
    private JLinkLabel jLinkLabel2;
    private JLinkLabel jLinkLabel3;
    private JPanel jPanel1;
    private JPanel jPanel3;
    // End of variables declaration//GEN-END:variables
    private WorkPlace workPlace;

    /**
     * 初始化组件。
     * 创建标签区域以及帮助、关于、退出三个链接标签并完成布局
     */
    private void initComponents() {

        // The tab area jPanel3 gets a placeholder GroupLayout here that the constructor replaces.
        buttonGroup1 = new javax.swing.ButtonGroup();
        jPanel1 = new JPanel();
        jPanel3 = new JPanel();
        jLinkLabel1 = new JLinkLabel();
        jLinkLabel2 = new JLinkLabel();
        jLinkLabel3 = new JLinkLabel();

        setLayout(new BorderLayout());


        jPanel3.setOpaque(false);

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 547, Short.MAX_VALUE)
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 94, Short.MAX_VALUE)
        );

        jLinkLabel1.setText("帮助");

        jLinkLabel2.setText("关于");
        jLinkLabel3.setText("退出");
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Horizontally the tab area takes all spare width, followed by the quit, about and help
        // labels in that order, ending 10 pixels from the right edge.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(5, 5, 5)
                .addComponent(jLinkLabel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLinkLabel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLinkLabel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(10, 10, 10))
        );
        // Vertically the tab area spans the full height, while the three labels share a baseline 6
        // pixels above the bottom.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLinkLabel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLinkLabel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLinkLabel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addGap(6, 6, 6)))
        ));

        add(jPanel1, BorderLayout.CENTER);
    }

    /**
     * 获取工作间的工作平台
     * @return 工作间的工作平台
     */
    public WorkPlace getWorkPlace() {
        return workPlace;
    }

    /**
     * 设置工作间所在的工作平台
     * @param workPlace 工作间所在的工作平台
     */
    public void setWorkPlace(WorkPlace workPlace) {
        // Called by the WorkPlace constructor; tab clicks go to this reference.
        this.workPlace = workPlace;
    }

    /**
     * 获取标签的UI类
     *
     * @return 标签的UI类
     */
    public Class getTabUI() {
        return tabButtonUI;
    }

    /**
     * 设置工作间标签的UI
     *
     * @param tabUI 工作间标签的UI
     */
    public void setTabUI(Class tabUI) {
        // Takes a Class rather than an instance so each new tab gets its own ButtonUI object.
        this.tabButtonUI = tabUI;
    }
}
