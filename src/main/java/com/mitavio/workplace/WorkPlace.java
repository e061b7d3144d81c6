/*
 * Hosts a set of Worklet panels keyed by name under a shared title strip, showing one at a time in
 * the centre of a BorderLayout. The constructor links itself to the given WorkPlaceTitlePanel,
 * whose tab buttons call back into activeWorklet by name. addWorklet initialises a worklet, stores
 * it and adds its tab. activeWorklet swaps the centre component, selects the tab, and fires
 * onWorkletHide on the previous worklet before onWorkletActived on the new one. removeWorklet and
 * removeAllWorklets undo this and fall back to showing only the title strip over a diagonal
 * light-to-grey gradient.
 */
package com.mitavio.workplace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * 展现工作平台。<br/>
 * 每个工作平台（WorkPlace）包含标题栏（WorkPlaceTitlePanel）及内容区域
 */
@Deprecated
public class WorkPlace extends JPanel {

    /**
     * 工作间激活的正常模式
     */
    public static final int WORKLET_ACTIVE_MODE_NORMAL = 10;
    /**
     * 工作间激活的独立模式
     */
    public static final int WORKLET_ACTIVE_MODE_STANDALONE = 11;

    /**
     * The constructor stores the title panel and registers this instance with it, but adds nothing
     * to the layout, so the title strip first appears when a worklet is activated or removed.
     */
    public WorkPlace(WorkPlaceTitlePanel title) {
        initComponents();
        this.setOpaque(false);
        worklets = new Hashtable<String, Worklet>();
        // Each WorkPlace keeps its own title panel, so tab clicks go to the owning instance.
        this.title = title;
        this.title.setWorkPlace(this);
    }
    private WorkPlaceTitlePanel title = null;//工作平台的标题面板
    /**
     * 存储所有虚拟工作间的容器
     */
    protected Hashtable<String, Worklet> worklets = null;//存储所有虚拟工作间的容器
    /**
     * Null before any activation and again after the last worklet is removed; otherwise it is the
     * worklet whose component fills the centre.
     */
    protected Worklet currentWorklet = null;//当前的工作间

    /**
     * 获取所有的工作间
     *
     * @return 所有的工作间
     */
    public Hashtable<String, Worklet> getWorklets() {
        // Returns the map object itself, so entries added or removed through it skip initWorklet,
        // unloadWorklet and the title panel's tabs.
        return worklets;
    }

    public Worklet getCurrentWorklet() {
        return currentWorklet;
    }

    public void setCurrentWorklet(Worklet wl) {
        this.currentWorklet = wl;
    }

    /**
     * 获取平台的标题Panel
     *
     * @return 获取平台的标题Panel
     */
    public WorkPlaceTitlePanel getTitlePanel() {
        return title;
    }

    /**
     * 增加虚拟工作间<br/>
     * 调用工作间的initWorklet()方法
     * 添加入titlePanel
     * @param worklet 工作间
     */
    public void addWorklet(Worklet worklet) {
        // A null worklet is ignored. initWorklet runs before the worklet is stored or gets a tab.
        // A second worklet with a name already in use replaces the first in the map, while
        // addWorkletTab keeps the existing tab for that name.
        if(worklet==null)return;
        worklet.initWorklet();
        worklets.put(worklet.getWorkletName(), worklet);
        title.addWorkletTab(worklet);
    }

    /**
     * 移除虚拟工作间<br/>
     * 移除工作间的titlePanel, 调用工作间的unloadWorklet()方法
     * @param worklet 待移除的虚拟工作间
     */
    public synchronized void removeWorklet(Worklet worklet) {
        // The tab goes first, then unloadWorklet, then the map entry; the centre component stays
        // on screen unless the removed worklet was the current one.
        title.removeWorkletTab(worklet);
        worklet.unloadWorklet();
        worklets.remove(worklet.getWorkletName());
        // Another worklet is activated only when the removed one was current and at least one
        // remains; the pick follows Hashtable enumeration order, not insertion order.
        if (currentWorklet != null && currentWorklet.getWorkletName().equals(worklet.getWorkletName())) {
            if (!worklets.isEmpty()) {
                Worklet wk = worklets.elements().nextElement();
                if (wk != null) {
                    this.activeWorklet(wk);
                }
            } else {
                // With no worklets left, the centre is emptied and only the title strip is laid
                // out again.
                this.currentWorklet = null;
                this.removeAll();
                this.add(title, BorderLayout.NORTH);
                this.revalidate();
                this.repaint();
            }
        }
    }

    /**
     * 激活虚拟工作间。该方法可以由工作平台或其他虚拟工作间调用
     * @param name 将被展示的工作间名称
     */
    public void activeWorklet(String name) {
        Worklet let = worklets.get(name);

        if (let != null) {
            this.activeWorklet(let);
        }
    }

    /**
     * 激活虚拟工作间。该方法可以由工作平台或其他虚拟工作间调用
     * @param worklet 将被展示的工作间
     */
    public void activeWorklet(Worklet worklet) {
        //以下将工作间的内容区域展示为worklet对应的内容, 同时激活该标签
        this.removeAll();
        this.add(title, BorderLayout.NORTH);
        // The component is looked up by name in the map, so the worklet must have been added first
        // and must itself be a JComponent. The title is re-added each time because removeAll also
        // took it out.
        this.add((JComponent) worklets.get(worklet.getWorkletName()), BorderLayout.CENTER);
        title.activeWorkletTab(worklets.get(worklet.getWorkletName()), WORKLET_ACTIVE_MODE_NORMAL);
        this.revalidate();
        this.repaint();
        // The previous worklet is hidden only after the new content is in place. Activating the
        // current worklet again calls onWorkletHide and then onWorkletActived on the same object.
        if (currentWorklet != null) {
            currentWorklet.onWorkletHide();
        }
        this.currentWorklet = worklet;

        worklet.onWorkletActived();

    }

    /**
     * 移除所有工作间
     */
    public void removeAllWorklets() {
        // Each worklet is unloaded and its tab removed without onWorkletHide being called. The map
        // is cleared only after the loop, so the key set is not changed while it is walked.
        for (String workletName : worklets.keySet()) {
            worklets.get(workletName).unloadWorklet();
            title.removeWorkletTab(worklets.get(workletName));
        }
        worklets.clear();
        // The content is reset only when something was active; otherwise the layout is left as it
        // was.
        if (currentWorklet != null) {
            this.currentWorklet = null;
            this.removeAll();
            this.add(title, BorderLayout.NORTH);
            this.revalidate();
            this.repaint();
        }
    }

    private static BufferedImage cache = null;

    /**
     * {@inheritDoc}
     *
     * @param g {@inheritDoc}
     */
    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        int width = this.getWidth();
        int height = this.getHeight();


        Color gradientStart = new Color(253, 253, 253);
        Color gradientEnd = new Color(195, 195, 195);

        Graphics2D g2 = (Graphics2D) g;

        // The gradient runs from near white at the top-left corner to mid grey at the
        // bottom-right, and only the current clip area is filled, over whatever
        // super.paintComponent drew.
        GradientPaint painter = new GradientPaint(0, 0, gradientStart, width, height, gradientEnd);

        g2.setPaint(painter);//将梯度应用于给定的图形上

        g2.fill(g2.getClip());//图形绘制


    }

    private void initComponents() {
        // BorderLayout lets the title sit at NORTH and the active worklet fill CENTER.
        this.setLayout(new BorderLayout());
    }
}
