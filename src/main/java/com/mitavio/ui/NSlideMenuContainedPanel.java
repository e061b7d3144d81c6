/*
 * Hosts one swappable content component under a slide-in menu and a "ghost" overlay that animates
 * changes between snapshots of the content. setContentPanel records the outgoing and incoming
 * components and hands them to the ghost, which cross-fades snapshots of the two before showing
 * the live panel again. setUseEffect drives a second animation that shrinks the content snapshot
 * to 0.7 scale and back. LayerLayout stretches the content and ghost over the whole pane and, when
 * the menu is hidden, places it so its right edge sits at x = 0. The nested classes share
 * curContentPanel, origContentPanel, useEffect and the static shadow strip.
 */
package com.mitavio.ui;

import com.mitavio.ui.laf.NazcaLAFTool;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;
import java.awt.MultipleGradientPaint;
import java.awt.RadialGradientPaint;
import java.awt.RenderingHints;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseMotionAdapter;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.concurrent.TimeUnit;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

import org.jdesktop.core.animation.timing.Animator;
import org.jdesktop.core.animation.timing.TimingTargetAdapter;
import org.jdesktop.core.animation.timing.interpolators.SplineInterpolator;
import org.jdesktop.swingx.painter.Painter;

/**
 * 带滑动菜单的容器,切换内容区组件时有过渡效果<br/>
 */
public class NSlideMenuContainedPanel extends JLayeredPane {
    /**
     * Order matters: the shadow strip must exist before the menu paints, and the ghost at layer 50
     * sits above the content; the menu starts on the default layer and is raised only when first
     * shown.
     */
    public NSlideMenuContainedPanel() {
        initShadowImgs();

        initContentPanel();

        ghost = new GhostPanel();
        add(ghost);
        setLayer(ghost, 50);

        menuPanel = new NSlideMenu();
        add(menuPanel);

        setLayout(new LayerLayout());
    }

    /**
     * Host with BorderLayout that holds exactly one child, the current content; origContentPanel
     * keeps the outgoing component until the cross-fade ends.
     */
    private JPanel contentPanel = null;
    private JComponent curContentPanel = null;
    private JComponent origContentPanel = null;

    private GhostPanel ghost = null;
    private NSlideMenu menuPanel = null;

    private boolean menuVisible = false;

    /**
     * Static, so every instance shares it and each construction overwrites it with a freshly built
     * 11x1 strip.
     */
    private static BufferedImage shadow = null;

    /**
     * When true, contentPanel is hidden and the ghost shows a scaled snapshot instead of the live
     * component.
     */
    private boolean useEffect = false;

    private Painter<NSlideMenuContainedPanel> backGroundPainter = null;

    private Painter menuBackGroundPainter = null;

    /**
     * Alpha 229 of 255 leaves the menu background about 90% opaque.
     */
    private Color menuBGColor = new java.awt.Color(36, 49, 62, 229);

    static {
        // Runs once when the class initialises, before any instance builds its Animators.
        GraphicsTool.defaultAnimatorTimingSource();
    }

    public Color getMenuBGColor() {
        return menuBGColor;
    }

    public void setMenuBGColor(Color menuBGColor) {
        this.menuBGColor = menuBGColor;
    }

    private void initContentPanel() {
        contentPanel = new JPanel() {

            @Override
            public void paint(Graphics g) {
                super.paint(g);
            }

        };
        // This targets the layered pane itself, so the background painted in paint shows through;
        // contentPanel keeps its own default opacity.
        setOpaque(false);
        contentPanel.setLayout(new BorderLayout());
        setLayer(contentPanel, JLayeredPane.DEFAULT_LAYER);
        add(contentPanel);
    }

    @Override
    public void paint(Graphics g) {
        // The default painter is created lazily and drawn before super.paint, so every child layer
        // paints over it.
        if (backGroundPainter == null) {
            backGroundPainter = new DefaultContentBGPainter();
        }
        
        backGroundPainter.paint((Graphics2D) g, this, getWidth(), getHeight());

        super.paint(g);
    }

    private void initShadowImgs() {
        // Builds an 11x1 strip from the right edge of this image. For a source of width W, drawing
        // at x = 11 - W puts its last 11 columns into the strip, and y = -20 copies source row 20.
        // The read must return an image, or getWidth throws.
        shadow = NazcaResourceTool.read("ndn_normal_bg.png");
        BufferedImage bi = GraphicsTool.createCompatibleTranslucentImage(11, 1);
        Graphics g = bi.getGraphics();
        g.drawImage(shadow, 11 - shadow.getWidth(), -20, this);
        g.dispose();
        shadow = bi;
        bi = null;
    }

    /**
     * Runs under the tree lock because it changes children and shared fields. Null removes the
     * current component immediately with no animation; passing the current one again does nothing.
     */
    public void setContentPanel(JComponent comp) {

        synchronized (getTreeLock()) {

            if (comp == null) {
                if (curContentPanel != null) {
                    contentPanel.remove(curContentPanel);
                }
                curContentPanel = null;
                return;
            }

            if (comp == curContentPanel) {
                return;
            }

            ghost.setVisible(true);

            // origContentPanel must be set before chgComp, which animates only when an outgoing
            // component exists.
            origContentPanel = curContentPanel;
            curContentPanel = comp;

            ghost.chgComp();

            // removeAll keeps contentPanel to a single child even if something else was added.
            contentPanel.removeAll();
            contentPanel.add(curContentPanel, BorderLayout.CENTER);
        }
    }

    public void setMenuPanel(JComponent comp) {
        menuPanel.setMenuPanel(comp);
    }

    /**
     * Reports the requested state, set at once in setMenuVisible, not how far the slide animation
     * has got.
     */
    public boolean isMenuVisiable() {
        return menuVisible;
    }

    /**
     * 设置是否以缩略效果显示内容区<br/>
     * 
     * @param flag
     */
    public void setUseEffect(boolean flag) {

        // Turning the effect on hides the live panel and runs anm forward to the thumbnail scale;
        // turning it off runs anm in reverse, and its end handler shows the live panel again.
        if (flag == useEffect) {
            return;
        }
        useEffect = flag;

        if (useEffect) {
            ghost.setVisible(true);
            ghost.showThumbImg();
            contentPanel.setVisible(false);
        } else {

            ghost.showCompEffect();
        }

    }

    public void setMenuVisible(boolean menuVisiable) {

        // Repeated calls with the same value are ignored, so an animation is not restarted.
        if (menuVisiable == isMenuVisiable()) {
            return;
        }
        menuVisible = menuVisiable;

        // PALETTE_LAYER lies above the ghost's layer 50, and the menu is never lowered again.
        // Showing revalidates first so the menu is already at x = 0 while it slides; hiding moves
        // it off-screen only when the animation ends.
        if (menuVisiable) {
            setLayer(menuPanel, JLayeredPane.PALETTE_LAYER);
            menuPanel.showMenu();
        } else {
            menuPanel.hideMenu();
        }
    }

    /**
     * 获取背景绘制
     */
    public Painter getBackGroundPainter() {
        return backGroundPainter;
    }

    /**
     * 设置背景绘制
     */
    public void setBackGroundPainter(Painter backGroundPainter) {
        this.backGroundPainter = backGroundPainter;
    }

    /**
     * 布局管理器，如需改变自身大小请在类里修改preferredLayoutSize
     */
    class LayerLayout implements LayoutManager {

        @Override
        public void addLayoutComponent(String name, Component comp) {
        }

        @Override
        public void removeLayoutComponent(Component comp) {
        }

        @Override
        public Dimension preferredLayoutSize(Container parent) {
            // Only the content's preferred size counts; the menu and ghost overlay it.
            return contentPanel.getPreferredSize();
        }

        @Override
        public Dimension minimumLayoutSize(Container parent) {
            return new Dimension(0, 0);
        }

        @Override
        public void layoutContainer(Container parent) {

            synchronized (parent.getTreeLock()) {
                contentPanel.setBounds(0, 0, parent.getWidth(), parent.getHeight());

                if (isMenuVisiable()) {
                    // With a preferred width of 200 the menu gets bounds x = 0, width 220 when
                    // shown, and x = -220, width 220 when hidden, so its right edge then sits at
                    // 0.
                    menuPanel.setBounds(0, 0, menuPanel.getPreferredSize().width + 20, parent.getHeight());
                } else {
                    menuPanel.setBounds(-20 - menuPanel.getPreferredSize().width, 0, menuPanel.getPreferredSize().width + 20, parent.getHeight());
                }

                // The ghost always covers the whole pane, so its empty mouse listeners block input
                // to the content while it is visible.
                ghost.setBounds(0, 0, parent.getWidth(), parent.getHeight());

            }
        }

    }

    /**
     * 滑动菜单,提供菜单的显示和隐藏<br/>
     */
    class NSlideMenu extends JPanel implements LayoutManager {

        /**
         * The menu content lives in this scroll pane with the horizontal bar disabled; the panel
         * lays itself out.
         */
        private final JScrollPane scPane = new JScrollPane();

        private Animator menuAnim = null;

        /**
         * Slide progress from 0 (hidden) to 1 (shown), used for both the translation and the alpha
         * in paint.
         */
        private double frac = 0;

        private JComponent menuPanelConent = null;

        public NSlideMenu() {
            super();
            setLayout(this);
            setOpaque(false);
            JScrollBar vBar = scPane.getVerticalScrollBar();
            UIUtilities.applyScrollBarMiniStyle(vBar);
            JScrollBar hBar = scPane.getHorizontalScrollBar();
            UIUtilities.applyScrollBarMiniStyle(hBar);
            scPane.setBorder(new EmptyBorder(0, 0, 0, 0));
            scPane.setOpaque(false);
            scPane.getViewport().setOpaque(false);
            scPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
            add(scPane);
            initAnim();
        }

        private void initAnim() {

            // One 700 ms animation serves both directions: restart runs it forward to show,
            // restartReverse runs it backward to hide.
            menuAnim = new Animator.Builder().setDuration(700, TimeUnit.MILLISECONDS).setInterpolator(new SplineInterpolator(0, 1, 0, 1)).build();

            menuAnim.addTarget(new TimingTargetAdapter() {

                @Override
                public void timingEvent(Animator source, double fraction) {

                    // The last forward event can fall just short of 1, so values at or above 0.99
                    // snap to 1 to leave the menu fully opaque and unshifted.
                    if (fraction >= 0.99)
                        frac = 1;
                    else
                        frac = fraction;

                    repaint();
                }

                @Override
                public void end(Animator source) {
                    // Re-runs LayerLayout so the bounds match menuVisible; after a hide this is
                    // what moves the menu off-screen.
                    NSlideMenuContainedPanel.this.revalidate();
                }
            });
        }

        public void setMenuPanel(JComponent p) {
            menuPanelConent = p;
            scPane.setViewportView(menuPanelConent);
        }

        public void showMenu() {
            NSlideMenuContainedPanel.this.revalidate();
            // Cancelling and restarting always begins at fraction 0, so showing during a hide
            // jumps back rather than continuing from the current position.
            if (menuAnim.isRunning()) {
                menuAnim.cancel();
            }
            menuAnim.restart();
        }

        public void hideMenu() {
            if (menuAnim.isRunning()) {
                menuAnim.cancel();
            }
            menuAnim.restartReverse();
        }

        @Override
        public void paint(Graphics g) {

            Graphics2D g2d = (Graphics2D) g;
            AffineTransform orgAt = g2d.getTransform();
            Composite orgCmp = g2d.getComposite();

            AffineTransform at = new AffineTransform();
            at.concatenate(orgAt);
            // Shifts the drawing left by the hidden share of the width: at width 220 and frac 0.5
            // everything moves 110 px left, and at frac 1 it does not move.
            at.translate(getWidth() * (frac - 1), 0);

            g2d.setTransform(at);

            // The composite stays set while super.paint draws the scroll pane, so the menu items
            // fade together with the background.
            g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float) frac));
            int shadowWidth = NazcaLAFTool.calScaleInteger(11);
            g2d.setColor(menuBGColor);
            // At frac 1, width 220 and a shadow width of 11, the fill covers 0..208, the
            // light-gray edge is at x = 209 and the shadow strip starts at 210.
            g2d.fillRect(0, 0, (int) (getWidth() * frac) - shadowWidth, getHeight());
            g2d.setColor(Color.lightGray);
            g2d.drawLine((int) (getWidth() * frac) - shadowWidth, 0, (int) (getWidth() * frac) - shadowWidth, getHeight());
            // The 11x1 strip is stretched to the scaled shadow width and the full height.
            g2d.drawImage(NSlideMenuContainedPanel.shadow, (int) (getWidth() * frac) + 1 - shadowWidth, 0,
                    shadowWidth, getHeight(), scPane);
            super.paint(g);

            g2d.setComposite(orgCmp);
            g2d.setTransform(orgAt);
        }

        @Override
        public void addLayoutComponent(String name, Component comp) {
        }

        @Override
        public void removeLayoutComponent(Component comp) {
        }

        @Override
        public Dimension preferredLayoutSize(Container parent) {
            // Fallback size when no menu content has been set.
            if (menuPanelConent == null) {
                return new Dimension(20, 20);
            }
            int shadowWidth = NazcaLAFTool.calScaleInteger(11);
            // Adds the shadow width so the scroll pane, sized in layoutContainer, still gets the
            // content's full preferred width.
            return new Dimension(menuPanelConent.getPreferredSize().width + shadowWidth, menuPanelConent.getPreferredSize().height);
        }

        @Override
        public Dimension minimumLayoutSize(Container parent) {
            return new Dimension(0, 0);
        }

        @Override
        public void layoutContainer(Container parent) {
            synchronized (getTreeLock()) {
                int shadowWidth = NazcaLAFTool.calScaleInteger(11);
                // Leaves a strip of the shadow width on the right, where paint draws the edge line
                // and shadow.
                scPane.setBounds(0, 0, getWidth() - shadowWidth, getHeight());
            }
        }
    }

    /**
     * GHOST 幽灵Panel<br/>
     * 兼有效果渲染和影子渲染,切换组件时会有相应的效果<br/>
     */
    class GhostPanel extends JPanel {

        /**
         * Zoom animation; its fraction frc runs from 0 at full size to 1 at the 0.7 thumbnail
         * scale.
         */
        private Animator anm = null;

        /**
         * Snapshot of the current content; orgImg holds the outgoing one and imgShadow is derived
         * from img. All three are rebuilt lazily in paint after being cleared.
         */
        private BufferedImage img = null;

        private BufferedImage orgImg = null;

        private BufferedImage imgShadow = null;

        private int orgH = 0;

        private int orgW = 0;

        private double frc = 0;

        /**
         * Cross-fade progress from chgAnm: 0 shows only the old snapshot, 1 only the new one.
         */
        private double alp = 0;

        private final float scale = 0.7f;

        private int shadowSize = NazcaLAFTool.calScaleInteger(70);

        private Animator chgAnm = null;

        public GhostPanel() {
            super();
            setOpaque(false);
            addComponentListener(new ComponentAdapter() {

                @Override
                public void componentResized(ComponentEvent e) {
                    // Snapshots are discarded only when the size really changes, so they are
                    // retaken at the new size on the next paint.
                    if (orgW != getWidth() || orgH != getHeight()) {
                        img = null;
                        imgShadow = null;
                        orgImg = null;
                        orgH = getHeight();
                        orgW = getWidth();
                    }
                    repaint();
                };
            });

            // 拦截鼠标事件,不让其穿透到下层组件
            addMouseListener(new MouseAdapter() {

            });

            addMouseMotionListener(new MouseMotionAdapter() {

            });

            addMouseWheelListener(new MouseAdapter() {

            });

            // 600 ms zoom; showThumbImg runs it forward and showCompEffect in reverse.
            anm = new Animator.Builder().setDuration(600, TimeUnit.MILLISECONDS).setInterpolator(new SplineInterpolator(1, 0, 1, 0)).build();
            anm.addTarget(new TimingTargetAdapter() {

                @Override
                public void end(Animator source) {
                    // Both end handlers require the other animation to be idle, so whichever of
                    // the zoom and the cross-fade finishes last hides the ghost and reveals the
                    // live panel, unless the thumbnail effect is on.
                    if (!useEffect && !chgAnm.isRunning()) {
                        ghost.setVisible(false);
                        contentPanel.setVisible(true);
                        img = null;
                    }
                }

                @Override
                public void timingEvent(Animator source, double fraction) {
                    frc = fraction;
                    repaint();
                }
            });

            // 500 ms cross-fade between the outgoing and incoming snapshots, started by chgComp.
            chgAnm = new Animator.Builder().setDuration(500, TimeUnit.MILLISECONDS).setInterpolator(new SplineInterpolator(1, 0, 1, 0)).build();
            chgAnm.addTarget(new TimingTargetAdapter() {

                @Override
                public void timingEvent(Animator source, double fraction) {
                    alp = fraction;
                    repaint();
                }

                @Override
                public void end(Animator source) {
                    // Clearing these stops paint from drawing the old snapshot.
                    origContentPanel = null;
                    orgImg = null;
                    if (!useEffect && !anm.isRunning()) {
                        ghost.setVisible(false);
                        contentPanel.setVisible(true);
                        img = null;
                    }
                }

            });

        }

        public void showCompEffect() {
            // While a cross-fade is still running, the current snapshot becomes the old one and
            // contentPanel is captured again as the new one before zooming back.
            if (origContentPanel != null) {
                orgImg = img;
                img = GraphicsTool.createComponentShot(contentPanel);
            }
            if (anm.isRunning()) {
                anm.cancel();
            }
            anm.restartReverse();
        }

        public void showThumbImg() {
            if (anm.isRunning()) {
                anm.cancel();
            }
            anm.restart();
        }

        @Override
        public void paint(Graphics g) {
            // With no content there is nothing to snapshot, so the ghost paints as a plain panel.
            if (curContentPanel == null) {
                super.paint(g);
                return;
            }
            // img is null after chgComp, a resize or the end of an animation; the snapshot is
            // taken at the pane's full size and its shadow is built from it.
            if (img == null) {
                img = GraphicsTool.createComponentShot(curContentPanel, NSlideMenuContainedPanel.this.getWidth(),
                        NSlideMenuContainedPanel.this.getHeight());
                imgShadow = new ShadowFactory(shadowSize, .5f, Color.BLACK).createShadow(img);
            }
            if (origContentPanel != null && orgImg == null) {
                orgImg = GraphicsTool.createComponentShot(origContentPanel, NSlideMenuContainedPanel.this.getWidth(),
                        NSlideMenuContainedPanel.this.getHeight());
            }
            Graphics2D g2d = (Graphics2D) g;
            AffineTransform orgAt = g2d.getTransform();
            Composite orgCmp = g2d.getComposite();
            // The returned hints are restored at the end along with the transform and composite.
            RenderingHints hint = GraphicsTool.setQuanlifiedGraphics(g2d);

            AffineTransform at = new AffineTransform();
            // frc 0 gives s = 1.0, frc 1 gives 0.7, frc 0.5 gives 0.85.
            double s = scale + (1 - scale) * (1 - frc);
            int translate = shadowSize / 2;
            at.scale(s, s);
            // Centres the scaled image: for width 1000 and s = 0.7 the shift is about 214 scaled
            // units, which becomes 150 px on screen, leaving 150 px on each side of the 700 px
            // image.
            at.translate((getWidth() / s - getWidth()) / 2, (getHeight() / s - getHeight()) / 2);
            // The shadow is drawn half of shadowSize up and left of the content image. The translate
            // after it undoes this offset before the snapshots are drawn.
            at.translate(-translate, -translate);

            g2d.drawImage(imgShadow, at, this);

            at.translate(translate, translate);
            // New snapshot first at alpha alp, then the old one over it at 1 - alp; at alp 0.3 the
            // old image dominates at 70%.
            if (orgImg != null) {
                AlphaComposite alac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float) alp);
                g2d.setComposite(alac);
                g2d.drawImage(img, at, this);
                AlphaComposite alacOrg = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float) (1 - alp));
                g2d.setComposite(alacOrg);
                g2d.drawImage(orgImg, at, this);
            } else {
                g2d.drawImage(img, at, this);
            }

            g2d.setComposite(orgCmp);
            g2d.setTransform(orgAt);
            g2d.setRenderingHints(hint);
        }

        /**
         * Expects origContentPanel and curContentPanel to be updated already. The previous
         * snapshot is reused as the old image, and clearing img makes paint capture the new
         * component. With no outgoing component the ghost is hidden at once with no cross-fade.
         */
        private void chgComp() {
            synchronized (getTreeLock()) {
                if (img != null) {
                    orgImg = img;
                }
                if (origContentPanel != null) {
                    img = null;
                    if (chgAnm.isRunning()) {
                        chgAnm.cancel();
                    }
                    chgAnm.restart();
                } else {
                    ghost.setVisible(false);
                    contentPanel.setVisible(true);
                }
            }
        }
    }

    /**
     * Default background for the whole pane, used until setBackGroundPainter installs another one.
     */
    class DefaultContentBGPainter implements Painter<NSlideMenuContainedPanel> {

        private Color[] colors = new Color[] { Color.decode("#96bbd7"), Color.decode("#a6c1dc"),
                Color.decode("#7b94ad"), Color.decode("#72a2c7")};
        /**
         * Stops pair with colors by index, so both arrays must have the same length and the stops
         * must increase.
         */
        private float[] fs = { 0.0f, 0.17f, .5f, 1f };

        @Override
        public void paint(Graphics2D g, NSlideMenuContainedPanel object, int width, int height) {

            // The gradient is centred horizontally at 40% of the height with a radius of 80% of
            // the height; for height 500 that is centre y 200 and radius 400, and REFLECT mirrors
            // the colours beyond the radius.
            RadialGradientPaint lgp = new RadialGradientPaint(((float) width / (float) 2), (float) height * (float) 0.4, (float) height * (float) 0.8, fs, colors, MultipleGradientPaint.CycleMethod.REFLECT);
            g.setPaint(lgp);
            g.fillRect(0, 0, width, height);

        }

    }

}
