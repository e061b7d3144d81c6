/*
 * Shows a small popup over a Swing frame, placed just under a source component, with a
 * caller-supplied component below a grey title bar. The title bar carries a title, an arrow
 * pointing up at the source and a close cross. showPopUpMessage builds the title bar and body and
 * wraps them in a JMessagePanel. It puts that panel on the frame's layered pane and records it in
 * a static map keyed by the content component, so each content component has at most one popup.
 * The panel fades itself in on first paint and follows layered-pane resizes. hidePopUpMessage
 * removes the panel and its listener and drops the map entry; the close cross and the auto-hide
 * timer both call it.
 */
package com.mitavio.ui;

import com.mitavio.ui.laf.ImageShadowBorder;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.geom.GeneralPath;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

import org.jdesktop.core.animation.timing.Animator;
import org.jdesktop.core.animation.timing.TimingTargetAdapter;

public final class JPopUpMessage {
    private JPopUpMessage() {
    }


    /**
     * Translucent white (alpha 200 of 255), used for the body fill, the title outline and the
     * close cross.
     */
    private static final Color BG_COLOR = new Color(255, 255, 255, 200);

    private static Font font = UIManager.getFont("Label.font").deriveFont(13f);
    /**
     * Height in pixels of the title arrow; it is also half the width of the arrow's base.
     */
    private static final int deltaSide = 7;
    /**
     * Horizontal distance from the title bar's 10 px left inset to where the arrow's base starts;
     * caculatePosition subtracts it so the arrow lands near the source's center.
     */
    private static final int deltaOffsetX = 40;

    /**
     * Maps each content component to the panel now showing it; the auto-hide timer checks it
     * before removing anything.
     */
    private static Map<Component,JMessagePanel> map =
        new HashMap<Component, JMessagePanel>();

    /**
     * Shows a popup that never hides by itself; the delay of -1 fails the greater-than-zero check
     * in the full overload.
     */
    public static void showPopUpMessage(JComponent comp, JComponent source,
        String title, int offsetX, int offsetY) {
        showPopUpMessage(comp, source, title, offsetX, offsetY, -1);
    }

    /**
     * Outer panel of a popup: it fades from nearly transparent to opaque over 200 ms and, as a
     * listener on the layered pane, moves back under its source whenever that pane is resized.
     */
    private static class JMessagePanel extends JPanel implements ComponentListener {

        private JLayeredPane layeredPane = null;
        private JComponent source;
        private int offsetX;
        private int offsetY;

        public JMessagePanel(JLayeredPane layeredPane, JComponent source,
            int offsetX, int offsetY) {

            super();
            this.layeredPane = layeredPane;
            this.source = source;
            this.offsetX = offsetX;
            this.offsetY = offsetY;
            // The animator reports fractions from 0 to 1, each of which becomes the alpha used in
            // paint; end marks the fade-in finished so paint never starts it again.
            TimingTargetAdapter tta = new TimingTargetAdapter() {
                public void timingEvent(Animator anim, double t) {
                    veilAlphaLevel = (float) t;
                    repaint();
                }

                public void end(Animator anim) {
                    comp_state = STATE_NEWENTERED;
                }
            };

            anim = new Animator.Builder(GraphicsTool.defaultAnimatorTimingSource())
                .setDuration(200, TimeUnit.MILLISECONDS)
                .build();
            anim.addTarget(tta);
        }

        /**
         * Fade-in state: STATE_NEWENTERING until the first animation ends, then STATE_NEWENTERED
         * from then on.
         */
        private int STATE_NEWENTERING = -1;
        private int STATE_NEWENTERED = 0;
        private int comp_state = STATE_NEWENTERING;


        /**
         * Starts just above zero, so the first paint, which also starts the fade, draws the panel
         * as nearly invisible.
         */
        private float veilAlphaLevel = 0.01f;
        private Animator anim;

        @Override
        public void paint(Graphics g) {
            Graphics2D g2 = (Graphics2D) g;
            Composite oldComposite = g2.getComposite();
            // The composite applies to everything painted through g, children included, so the
            // whole popup fades as one.
            g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                veilAlphaLevel));
            super.paint(g);
            // Starting the animator from paint makes the fade begin once the panel is really
            // drawn; the running and state checks keep later repaints from restarting it.
            if (!anim.isRunning()) {

                if (comp_state == STATE_NEWENTERING) {
                    anim.start();
                }
            }
            g2.setComposite(oldComposite);
        }

        public void componentResized(ComponentEvent e) {
            // Recomputes the location from the source's current position, because a frame resize
            // can move the source while the popup keeps its old coordinates.
            if (layeredPane.isVisible()) {
                this.setLocation(caculatePosition(source, offsetX, offsetY));
                layeredPane.revalidate();
                layeredPane.repaint();
            }
        }

        public void componentMoved(ComponentEvent e) {
        }

        public void componentShown(ComponentEvent e) {
        }

        public void componentHidden(ComponentEvent e) {
        }
    }

    public static void showPopUpMessage(final JComponent comp,
        final JComponent source, String title, int offsetX, int offsetY,
        final int autoHideDelay) {

        // A source with no root returns here without showing anything; the root must be a JFrame
        // for the cast to succeed.
        JFrame f = (JFrame) SwingUtilities.getRoot(source);
        if (f == null) {
            return;
        }
        JLayeredPane layeredPane = f.getRootPane().getLayeredPane();
        // A second popup for the same content component first removes the one already shown.
        if (map.get(comp) != null) {
            hidePopUpMessage(comp);
        }

        final JPanel contentTitle =
            new JPanel(new BorderLayout()) {
            @Override
            public void paint(Graphics g) {
                Graphics2D g2 = (Graphics2D) g;
                // title bar with an arrow pointing up at the source
                GeneralPath outer = new GeneralPath();
                int border = 1;
                // The outline runs from x 10 along y 7 to the arrow base at x 50, up to the apex
                // at x 57, y 0, down to x 64, then round the right and bottom edges. outer is one
                // pixel narrower than inner so its stroked right edge stays inside the panel.
                outer.moveTo(10, deltaSide);
                outer.lineTo(10 + deltaOffsetX, deltaSide);
                outer.lineTo(10 + deltaOffsetX + deltaSide, 0);
                outer.lineTo(10 + deltaOffsetX + 2 * deltaSide, deltaSide);
                outer.lineTo(getWidth() - 10 - border, deltaSide);
                outer.lineTo(getWidth() - 10 - border, getHeight());
                outer.lineTo(10, getHeight());
                outer.closePath();

                GeneralPath inner = new GeneralPath();
                inner.moveTo(10, deltaSide);
                inner.lineTo(10 + deltaOffsetX, deltaSide);
                inner.lineTo(10 + deltaOffsetX + deltaSide, 0);
                inner.lineTo(10 + deltaOffsetX + 2 * deltaSide, deltaSide);
                inner.lineTo(getWidth() - 10, deltaSide);
                inner.lineTo(getWidth() - 10, getHeight());
                inner.lineTo(10, getHeight());
                inner.closePath();

                g2.setPaint(new GradientPaint(0, 0, new Color(173, 173, 173,220),
                    0, getHeight(), new Color(125, 125, 125,220)));
                g2.fill(inner);
                g2.setColor(BG_COLOR);
                g2.draw(outer);

                // The cross is 8 px square, starting 26 px from the right edge and 6 px below the
                // arrow line; for a width of 300 it covers x 274 to 282 and y 13 to 21.
                int xSide = 8;
                int xox = 26;
                int xoy = 6;

                // close cross
                g2.drawLine(getWidth() - xox, deltaSide + xoy,
                    getWidth() - xox + xSide, deltaSide + xoy + xSide);
                g2.drawLine(getWidth() - xox, deltaSide + xoy + xSide,
                    getWidth() - xox + xSide, deltaSide + xoy);

                // Shifts the title label right and down so its text clears the left inset and the
                // arrow.
                g2.translate(15, 4);
                super.paint(g);

            }
        };

        contentTitle.addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseMoved(MouseEvent e) {
                // The hover zone is wider than the drawn cross: for a width of 300 it spans x 268
                // to 288 at any height below the arrow line. The click listener repeats this test,
                // so both must change together with the drawing.
                int xSide = 20;
                int xox = 12;
                int x = e.getX();
                int y = e.getY();
                if (x > contentTitle.getWidth() - xSide - xox &&
                    x < contentTitle.getWidth() - xox && y > deltaSide &&
                    y < contentTitle.getHeight()) {
                    contentTitle.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                } else {
                    contentTitle.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }
            }
        });

        contentTitle.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                int xSide = 20;
                int xox = 12;

                int x = e.getX();
                int y = e.getY();

                if (x > contentTitle.getWidth() - xSide - xox &&
                    x < contentTitle.getWidth() - xox && y > deltaSide &&
                    y < contentTitle.getHeight()) {
                    hidePopUpMessage(comp);
                }
            }
        });

        final JMessagePanel messagePanel =
            new JMessagePanel(layeredPane, source, offsetX, offsetY);

        final JPanel contentContainer =
            new JPanel(new BorderLayout()) {
            @Override
            public void paintComponent(Graphics g) {
                Graphics2D g2 = (Graphics2D) g;
                g2.setColor(BG_COLOR);
                g2.fillRect(10, 10,
                    getWidth() - 20,
                    getHeight() - 20);
            }
        };
        contentTitle.setOpaque(false);
        JLabel jl = new JLabel(title);
        jl.setFont(font);
        jl.setForeground(Color.decode("#e1e1e1"));
        contentTitle.add(jl, BorderLayout.CENTER);
        contentContainer.setOpaque(false);
        // An empty listener still makes Swing send mouse events to this panel, so clicks on the
        // body do not reach components beneath the popup.
        contentContainer.addMouseListener(new MouseAdapter(){
        });
        ImageShadowBorder isb = new ImageShadowBorder();
        contentContainer.setBorder(new CompoundBorder(isb,
            new EmptyBorder(5, 5, 5, 5)));
        contentContainer.add(comp, BorderLayout.CENTER);
        messagePanel.setOpaque(false);
        // The size is set to the preferred size at once, because a layered pane does not lay out
        // its children and a panel of zero size would not show.
        messagePanel.setLayout(new DLayout(10));
        messagePanel.add(contentTitle, BorderLayout.NORTH);
        messagePanel.add(contentContainer, BorderLayout.CENTER);
        messagePanel.setSize(messagePanel.getPreferredSize());
        // Picks the popup's layer from the layered pane's first child: i becomes that child's
        // layer and count becomes 1, so a child on layer 100 gives layer 101. JLayeredPane lists
        // its topmost children first. With no children, i stays Integer.MAX_VALUE and count stays
        // 0.
        int i = Integer.MAX_VALUE;
        int count = 0;
        for (Component c : layeredPane.getComponents()) {
            int layer = layeredPane.getLayer(c);
            count++;
            if (layer < i) {
                i = layer;
                break;
            }
        }

        // The panel is mapped before it is added, so a later click or auto-hide finds it.
        messagePanel.setLocation(caculatePosition(source, offsetX, offsetY));
        map.put(comp, messagePanel);
        layeredPane.add(messagePanel, Integer.valueOf(i + count));
        layeredPane.addComponentListener(messagePanel);
        // autoHideDelay is in seconds. The sleep runs on its own thread so the event thread is not
        // blocked, and the hide is posted back to the event thread.
        if (autoHideDelay > 0) {
            Thread thd = new Thread() {
                public void run() {
                    try {
                        Thread.sleep(autoHideDelay * 1000);
                        EventQueue.invokeLater(new Runnable() {
                            public void run() {
                                // Hides only if this same panel is still mapped to comp, so an
                                // older timer leaves a newer popup for comp alone.
                                if (map.get(comp) == messagePanel) {
                                    hidePopUpMessage(comp);
                                }
                            }
                        });
                    } catch (Exception e) {
                    }
                }
            };
            thd.start();
        }
    }

    /**
     * Returns the popup's top-left corner in the frame's glass-pane coordinates: just below the
     * source, shifted left so the title arrow, whose apex is 57 px into the title bar, sits near
     * the source's horizontal center.
     */
    private static Point caculatePosition(JComponent source, int offsetX,
        int offsetY) {
        Dimension size = source.getSize();
        Point old = new Point(source.getX(), source.getY());
        Point converted =
            SwingUtilities.convertPoint(source.getParent(), old,
            ((JFrame) SwingUtilities.getRoot(source)).getGlassPane());

        // deltaSide / 2 is integer division and gives 3. Example: a source at x 100 with width 80
        // and offsetX 0 gives 100 + 40 - 40 - 10 - 3 = 87.
        int lx =
            (int) (converted.getX() + offsetX + size.getWidth() / 2 -
            deltaOffsetX - 10 - deltaSide / 2);
        // One pixel below the source's bottom edge, plus offsetY; a source at y 50 with height 20
        // and offsetY 0 gives 71.
        int ly = (int) (converted.getY() + offsetY + size.getHeight() + 1);

        if (lx > Integer.MAX_VALUE) {
            lx = Integer.MAX_VALUE;
        }
        if (lx < Integer.MIN_VALUE) {
            lx = Integer.MIN_VALUE;
        }
        if (ly > Integer.MAX_VALUE) {
            ly = Integer.MAX_VALUE;
        }
        if (ly < Integer.MIN_VALUE) {
            ly = Integer.MIN_VALUE;
        }

        return new Point(lx, ly);

    }

    /**
     * Finds the frame from comp, which sits inside the popup; if comp is in no window, nothing is
     * removed and the map entry stays. Otherwise the mapped panel is removed only if it is a child
     * of that frame's layered pane, and the pane is repainted in every case.
     */
    public static void hidePopUpMessage(JComponent comp) {
        JFrame f = (JFrame) SwingUtilities.getWindowAncestor(comp);
        if (f == null) {
            return;
        }
        JLayeredPane layeredPane = f.getRootPane().getLayeredPane();
        Component[] comps = layeredPane.getComponents();
        for (Component c : comps) {
            if (map.get(comp) == c) {
                // The panel was registered as a component listener when shown, and it is
                // unregistered here so later resizes stop moving it.
                layeredPane.removeComponentListener(map.get(comp));
                layeredPane.remove(map.get(comp));
                map.remove(comp);
                break;
            }
        }

        layeredPane.revalidate();
        layeredPane.repaint();
    }
}
