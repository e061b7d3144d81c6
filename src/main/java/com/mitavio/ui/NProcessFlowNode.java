/*
 * A transparent panel for one process-flow node: it holds a toggle button drawn by
 * NProcessFlowNodeButtonUI, which gets a back-reference to this node, plus optional NLinkButtons
 * and a hidden progress bar, all placed by NProcessFlowNodeLayout under the NODE_* constraint
 * names. setNodeStatus fires "npc_status" and, whenever the status enters or leaves RUNNING,
 * animates pinPos so that paint draws a pin dropping onto or lifting off the button, on top of the
 * children. The three pin images are static and shared by every node.
 */
package com.mitavio.ui;

import com.mitavio.ui.laf.NProcessFlowNodeButtonUI;
import com.mitavio.ui.layout.NProcessFlowNodeLayout;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.util.concurrent.TimeUnit;

import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JToggleButton;
import javax.swing.UIManager;

import org.jdesktop.core.animation.timing.Animator;
import org.jdesktop.core.animation.timing.TimingTargetAdapter;
import org.jdesktop.core.animation.timing.interpolators.SplineInterpolator;

public class NProcessFlowNode<T> extends JPanel {

    public static final String NODE_BUTTON = "NODE_BUTTON";
    public static final String NODE_LINK = "NODE_LINK";
    public static final String NODE_PANELCOMP = "NODE_PANELCOMP";
    public static final String NODE_TIP = "NODE_TIP";
    public static final String NODE_PROGRESS = "NODE_PROGRESS";
    private JProgressBar jpb;
    /**
     * Animation fraction from 0 to 1. paintPin uses it both as the pin's alpha and as its drop
     * distance, so at 0 the pin is invisible and raised, and at 1 it is opaque and resting on the
     * button.
     */
    private float pinPos = 0.0f;
    /**
     * Loaded lazily by loadRes. Each image is read only while its field is still null, so later
     * nodes reuse the images read by the first node.
     */
    private static BufferedImage pin = null;
    private static BufferedImage pinShadow = null;
    private static BufferedImage pinHole = null;
    private Animator anim = null;

    public static enum PNodeStatus {

        PASSED, RUNNING, UNTOUCH, UNREACHABLE;
    }
    private PNodeStatus nodeStatus = PNodeStatus.UNREACHABLE;
    private NProcessFlowNodeButtonUI nodeBtnUI = null;

    /**
     * Field initializers, including linkBTFont, run before this body, so the font is ready if a
     * link button is added during construction.
     */
    public NProcessFlowNode() {
        loadRes();
        setOpaque(false);
        setLayout(new NProcessFlowNodeLayout());
        nodeBtn = new JToggleButton();
        nodeBtnUI = new NProcessFlowNodeButtonUI();
        nodeBtnUI.setNode(NProcessFlowNode.this);
        nodeBtn.setUI(nodeBtnUI);
        // This call goes to Container.add(String, Component) directly, not through the add
        // override below, which would not place a toggle button.
        add(NODE_BUTTON, nodeBtn);
        nodeBtn.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {

            }
        });
        nodeProgressBar = new JProgressBar();
        nodeProgressBar.setVisible(false);
        // This passes through the add override, which zeroes the bar, gives it a 10x10 preferred
        // size and places it under NODE_PROGRESS; jpb then refers to this same bar.
        add(nodeProgressBar);
    }

    public int getButtonBaseTopOffset() {
        return 0;

    }

    private synchronized void loadRes() {
        if (pinShadow == null) {
            pinShadow = NazcaResourceTool.read("npnc_pin_shadow.png");
        }
        if (pinHole == null) {
            pinHole = NazcaResourceTool.read("npnc_pin_hole.png");
        }
        if (pin == null) {
            pin = NazcaResourceTool.read("npnc_pin.png");
        }
    }

    /**
     * Only NLinkButton and JProgressBar instances are placed, under NODE_LINK and NODE_PROGRESS. A
     * component of any other type is returned without being added, though the panel is still
     * revalidated.
     */
    @Override
    public Component add(Component comp) {
        if (comp instanceof NLinkButton) {
            addNlinkButton((NLinkButton) comp);
        } else if (comp instanceof JProgressBar) {
            jpb = (JProgressBar) comp;
            jpb.setValue(0);
            jpb.setPreferredSize(new Dimension(10, 10));
            addNProgressBar(jpb);
        }

        this.revalidate();
        return comp;
    }

    /**
     * Styles the link as white text in the 10-point font on black at alpha 170, with a 2/6 pixel
     * text margin, before placing it.
     */
    private void addNlinkButton(NLinkButton nb) {
        nb.setFont(linkBTFont);
        nb.setBackgroundPainted(true);
        nb.setBackground(new Color(0, 0, 0, 170));
        nb.setTextBorderMargin(new Insets(2, 6, 2, 6));
        nb.setForeground(Color.WHITE);
        super.add(NODE_LINK, nb);
    }

    private void addNProgressBar(JProgressBar jpb) {
        super.add(NODE_PROGRESS, jpb);
    }
    private String nodeID = "";
    private JToggleButton nodeBtn = null;
    private T userObject = null;

    public String getNodeID() {
        return nodeID;
    }

    public void setNodeID(final String pnID) {
        this.nodeID = pnID;
    }

    public JToggleButton getNodeBtn() {
        return nodeBtn;
    }

    public T getUserObject() {
        return userObject;
    }

    public void setUserObject(T userObject) {
        this.userObject = userObject;
    }
    private boolean debug = false;
    private JProgressBar nodeProgressBar = null;

    public JProgressBar getNodeProgressBar() {
        return nodeProgressBar;
    }

    public PNodeStatus getNodeStatus() {
        return nodeStatus;
    }

    @Override
    public void paint(Graphics g) {

        super.paint(g);
        if (debug) {
            g.setColor(Color.red);
            g.drawRect(0, 0, this.getWidth() - 1, this.getHeight() - 1);
        }
        // The pin is drawn after super.paint so that it overlaps the children.
        paintPin(g);
    }

    private void paintPin(Graphics g) {
        Graphics2D g2d = (Graphics2D) g;
        // The anchor is the button's content origin: its location in this panel plus its left and
        // top insets.
        Point btp = nodeBtn.getLocation();
        int x = btp.x + nodeBtn.getInsets().left;
        int y = btp.y + nodeBtn.getInsets().top;
        AlphaComposite acShd = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, pinPos);

        Composite c = g2d.getComposite();
        g2d.setComposite(acShd);
        // Exactly one of the two images is drawn: the shadow while the pin is still falling, and
        // the hole once pinPos passes 0.95.
        if (pinPos <= 0.95) {//下降到前95%时绘制阴影
            g2d.drawImage(pinShadow, x + 1, y + 6, this);
        }
        if (pinPos > 0.95) {//到达95~100%时，改为绘制pinHole，保持清晰一致的接触面
            g2d.drawImage(pinHole, x + 5, y + 6, this);
        }
        //钉子从上方负方向的位置开始，随pinPos下落
        g2d.clipRect(x + 3, 0, 20, y + 8);
        // The clip set above keeps the pin inside a 20-pixel column that ends at y + 8. The pin's
        // top moves from -30 to y - 11 as pinPos goes from 0 to 1; with y = 10 it runs from -30 to
        // -1.
        g2d.drawImage(pin, x + 3, (int) (-30 + pinPos * (y + 19)), this);
        // Restores the caller's composite so later drawing is not faded by pinPos.
        g2d.setComposite(c);
    }

    public void setNodeStatus(PNodeStatus nodeStatus) {
        // A null argument throws NullPointerException here. Setting the current status again does
        // nothing and fires no event.
        if (nodeStatus.equals(this.nodeStatus)) {
            return;
        }
        final PNodeStatus old = this.nodeStatus;
        this.nodeStatus = nodeStatus;
        firePropertyChange("npc_status", old, nodeStatus);
        // A transition that does not involve RUNNING, such as UNTOUCH to PASSED, changes the
        // status without animating and leaves pinPos as it is.
        if (!((old == PNodeStatus.RUNNING) || (nodeStatus == PNodeStatus.RUNNING))) {
            return;
        }
        // A running animator is stopped first so that two animations never write pinPos at once.
        if (anim != null && anim.isRunning()) {
            anim.stop();
        }
        anim = new Animator.Builder(GraphicsTool.defaultAnimatorTimingSource()).setStartDelay(100, TimeUnit.MILLISECONDS).
                setInterpolator(new SplineInterpolator(1.0, 0.0, 1.0, 0.0)).setDuration(400, TimeUnit.MILLISECONDS).build();
        anim.addTarget(new TimingTargetAdapter() {
            @Override
            public void timingEvent(Animator anim, double f) {
              
                // The nodeStatus here is the parameter captured when this animation was built.
                // Entering RUNNING drops the pin, with pinPos following f up to 1; leaving RUNNING
                // lifts it, with 1 - f going back to 0.
                if (nodeStatus == PNodeStatus.RUNNING) {
                    pinPos = (float) f;
                } else if (old == PNodeStatus.RUNNING) {
                    pinPos = (float) (1.0f - f);
                }
                AlphaComposite ac = AlphaComposite.SrcOut;

                // Each frame repaints the node so that paintPin picks up the new pinPos.
                repaint();
            }
        });
        anim.start();
    }

    public String getNodeTxt() {
        return nodeTxt;
    }

    public void setNodeTxt(String nodeTxt) {
        final String old = this.nodeTxt;
        this.nodeTxt = nodeTxt;
        firePropertyChange("npc_text", old, nodeTxt);
        // Validating and repainting right after the event lets layout and painting pick up the new
        // text at once.
        this.validate();
        this.repaint();
    }
    /**
     * The look-and-feel label font at 10 points, applied to every link button that comes through
     * add.
     */
    private Font linkBTFont = UIManager.getFont("Label.font").deriveFont(10f);
    private String nodeTxt = "";
}
