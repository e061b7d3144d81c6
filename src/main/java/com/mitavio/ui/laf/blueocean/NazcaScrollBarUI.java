/*
 * Draws a scroll bar with no arrow buttons whose thumb is a rounded bar that thickens and shifts
 * toward the hover colour while the pointer is over it. installUI builds a 50 ms Animator; its
 * timing target stores the fraction in frac, blends currentThumBG between the normal and hover
 * colours, and repaints. paintThumb reads both fields on every paint. The mouse adapter added in
 * installListeners runs the animation forward on entry and backward on exit or on a release off
 * the thumb.
 */
package com.mitavio.ui.laf.blueocean;

import com.mitavio.ui.GraphicsTool;
import com.mitavio.ui.laf.NLAFTheme;
import com.mitavio.ui.laf.NazcaLAFTool;

import java.awt.Adjustable;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicScrollBarUI;

import org.jdesktop.core.animation.timing.Animator;
import org.jdesktop.core.animation.timing.TimingTargetAdapter;
import org.jdesktop.core.animation.timing.interpolators.SplineInterpolator;

public class NazcaScrollBarUI extends BasicScrollBarUI {

    /**
     * Bar thickness scaled by the look-and-feel scale factor; it sets both the preferred short
     * side and the minimum thumb size.
     */
    protected static int SCROLLBAR_WIDTH = (int) (10 * NazcaLAFTool.getScaleFact());

    private static final Color COLOR_TRACK_BG = NLAFTheme.GRAY_COLOR_B1;
    private static final Color COLOR_THUMB_BG_NORMAL = NLAFTheme.GRAY_COLOR_B3;
    private static final Color COLOR_THUM_BG_HOVER = NLAFTheme.THEME_COLOR_DEFAULT;
    private static final Color COLOR_THUM_BG_PRESS = NLAFTheme.GRAY_COLOR_B4;

    private Color currentThumBG = COLOR_THUMB_BG_NORMAL;

    /**
     * When false, paintTrack draws nothing and the parent shows through; installUI turns it off.
     */
    private boolean paintTrackBG = true;

    static { GraphicsTool.defaultAnimatorTimingSource(); }

    /**
     * Assigned in installUI after super.installUI has registered the mouse adapter, which only
     * reads it once events arrive.
     */
    private Animator anim = null;
    /**
     * Animation fraction from 0 to 1: 0 gives the thin resting thumb, 1 the doubled hover
     * thickness.
     */
    private double frac = 0.0D;

    private int thumbPadding = NazcaLAFTool.calScaleInteger(1);

    public static ComponentUI createUI(JComponent c) {
        return new NazcaScrollBarUI();
    }

    @Override
    public void installUI(final JComponent c) {
        super.installUI(c);
        JScrollBar bar = (JScrollBar)c;
        // With the track unpainted and the component non-opaque, only the thumb is visible.
        setPaintTrackBG(false);
        c.setOpaque(false);

        // Forward runs take frac from 0 to 1 and reverse runs from 1 to 0, eased by the spline.
        this.anim = new Animator.Builder().setDuration(50, TimeUnit.MILLISECONDS)
                .setInterpolator(new SplineInterpolator(0, 1, 1, 0)).build();
        this.anim.addTarget(new TimingTargetAdapter() {
            @Override
            public void timingEvent(Animator source, double fraction) {
                NazcaScrollBarUI.this.frac = fraction;
                NazcaScrollBarUI.this.currentThumBG = GraphicsTool.morphingColorByRGB(COLOR_THUMB_BG_NORMAL, COLOR_THUM_BG_HOVER, NazcaScrollBarUI.this.frac);
                c.repaint();
            }
        });
    }

    @Override
    protected void installDefaults() {
        super.installDefaults();
        // A square minimum keeps a short thumb at least as long as the bar is thick, so its
        // rounded ends still fit.
        this.minimumThumbSize = new Dimension(SCROLLBAR_WIDTH, SCROLLBAR_WIDTH);
    }

    @Override
    protected void installListeners() {
        super.installListeners();
        // The same adapter instance handles hover and release and is removed again in
        // uninstallListeners.
        this.scrollbar.addMouseListener(this.mousePressListener);
        this.scrollbar.addMouseMotionListener(this.mousePressListener);
    }

    @Override
    protected void uninstallListeners() {
        super.uninstallListeners();
        this.scrollbar.removeMouseListener(this.mousePressListener);
        this.scrollbar.removeMouseMotionListener(this.mousePressListener);
    }

    /**
     * Returns a fixed size based on the scroll bar width: the long side is
     * three times the width.
     *
     * @param c the {@code JComponent} whose preferred size is being queried
     * @return the preferred size for the current orientation
     */
    @Override
    public Dimension getPreferredSize(JComponent c) {
        if (this.scrollbar.getOrientation() == Adjustable.VERTICAL) {
            return new Dimension(SCROLLBAR_WIDTH, SCROLLBAR_WIDTH * 3);
        } else {
            return new Dimension(SCROLLBAR_WIDTH * 3, SCROLLBAR_WIDTH);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected TrackListener createTrackListener() {
        return super.createTrackListener();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected JButton createDecreaseButton(int orientation) {
        JButton jb = new JButton();
        // A zero preferred size collapses the arrow button, so the track, and getTrackBounds,
        // cover the whole bar; createIncreaseButton does the same.
        jb.setPreferredSize(new Dimension(0,0));
        return jb;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected JButton createIncreaseButton(int orientation) {
        JButton jb = new JButton();
        jb.setPreferredSize(new Dimension(0,0));
        return jb;
    }

    @Override
    protected void paintTrack(Graphics g, JComponent c, Rectangle trackBounds) {
        if (this.paintTrackBG) {
            Graphics2D g2d = (Graphics2D)g;
            g2d.setColor(COLOR_TRACK_BG);
            g2d.fill(trackBounds);
        }
    }

    @Override
    protected Rectangle getTrackBounds() {
        return new Rectangle(0, 0, scrollbar.getWidth(), scrollbar.getHeight());
    }

    @Override
    protected void paintThumb(Graphics g, JComponent c, Rectangle thumbBounds) {
        Graphics2D g2d = (Graphics2D)g;
        // The previous hints are restored after drawing because the same Graphics paints the rest
        // of the bar.
        RenderingHints oldHints = GraphicsTool.setQuanlifiedGraphics(g2d);

        g2d.setColor(this.currentThumBG);
        if (this.scrollbar.getOrientation() == Adjustable.VERTICAL) {
            // Resting thickness is a third of the padded width, and frac adds up to as much again.
            // With width 10 and padding 1: (10 - 2) / 3 = 2 at rest, 4 at frac 1, centred at (10 -
            // 2) / 2 = 4 or (10 - 4) / 2 = 3. Using the thickness as arc size rounds the ends
            // fully.
            final int halfThickness = (thumbBounds.width - 2 * this.thumbPadding) / 3;
            int dynamicThickness = halfThickness + (int)(halfThickness * this.frac);
            int dynamicPadding = (thumbBounds.width - dynamicThickness) / 2;
            g2d.fillRoundRect(dynamicPadding, thumbBounds.y, dynamicThickness, thumbBounds.height, dynamicThickness, dynamicThickness);
        } else {
            final int halfThickness = (thumbBounds.height - 2 * this.thumbPadding) / 3;
            int dynamicThickness = halfThickness + (int)(halfThickness * this.frac);
            int dynamicPadding = (thumbBounds.height - dynamicThickness) / 2;
            g2d.fillRoundRect(thumbBounds.x, dynamicPadding, thumbBounds.width, dynamicThickness, dynamicThickness, dynamicThickness);
        }
        g2d.setRenderingHints(oldHints);
    }

    private final MouseAdapter mousePressListener = new MouseAdapter() {
        @Override
        public void mouseEntered(MouseEvent e) {
            // isDragging is the basic UI's drag flag; hover changes are ignored during a thumb
            // drag so the thumb stays thick until release.
            if (!NazcaScrollBarUI.this.isDragging) {
                // Stopping first lets restart begin again from fraction 0 even mid-animation.
                if (NazcaScrollBarUI.this.anim.isRunning()) {
                    NazcaScrollBarUI.this.anim.stop();
                }
                NazcaScrollBarUI.this.anim.restart();
            }
        }

        @Override
        public void mouseExited(MouseEvent e) {
            if (!NazcaScrollBarUI.this.isDragging) {
                // reverseNow turns a running animation around from its current fraction; when it
                // cannot, restartReverse plays the whole shrink.
                if (!NazcaScrollBarUI.this.anim.reverseNow()) {
                    NazcaScrollBarUI.this.anim.restartReverse();
                }
            }
        }

        @Override
        public void mousePressed(MouseEvent e) {
            NazcaScrollBarUI.this.scrollbar.repaint();
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            int currentMouseX = e.getX();
            int currentMouseY = e.getY();
            // Exits during a drag were ignored, so a release off the thumb shrinks it now; a
            // release on the thumb keeps the hover state.
            if (!getThumbBounds().contains(currentMouseX, currentMouseY)) {
                NazcaScrollBarUI.this.anim.restartReverse();
            } else {
                NazcaScrollBarUI.this.scrollbar.repaint();
            }
        }
    };

    public boolean isPaintTrackBG() {
        return this.paintTrackBG;
    }

    public void setPaintTrackBG(boolean paintTrackBG) {
        this.paintTrackBG = paintTrackBG;
    }

}
