/*
 * Paints a Swing progress bar as a rounded, themed track with a rounded fill on top, animating the
 * fill instead of redrawing it straight at its new size. In determinate mode a 300 ms eased
 * animator carries the fill from the length last painted to the current one. In indeterminate mode
 * a 1 s animator that reverses forever slides a segment one fifth of the track length back and
 * forth. The animator callbacks store their fraction in fields and call repaint, and the paint
 * methods read those fields. installUI builds the animators, so it must run before any paint, and
 * uninstallUI stops them.
 */
package com.mitavio.ui.laf.blueocean;

import com.mitavio.ui.GraphicsTool;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.anim.InterpolatorsEasing;
import com.mitavio.ui.laf.NLAFTheme;
import com.mitavio.ui.laf.NazcaLAFTool;

import java.awt.BasicStroke;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.RoundRectangle2D;
import java.util.concurrent.TimeUnit;

import javax.swing.JComponent;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.plaf.basic.BasicProgressBarUI;

import org.jdesktop.core.animation.timing.Animator;
import org.jdesktop.core.animation.timing.TimingTargetAdapter;

public class NazcaProgressBarUI extends BasicProgressBarUI
{

    /**
     * Cross-axis thickness in unscaled pixels; getPreferredSize scales it with calScaleInteger.
     */
    private static final int DEFAULT_SIZE = 8;
    private static final int DETERMINATE_DURATION = 300;
    private static final int INDETERMINATE_DURATION = 1000;
    private final Paint backgroundPaint = NLAFTheme.GRAY_COLOR_B2;
    private final Paint borderPaint = NLAFTheme.COMP_BORDER_COLOR;
    private Paint progressBarPaint = NLAFTheme.THEME_COLOR_GOODNEWS;
    /**
     * Progress of the current determinate animation, 0 to 1; a value of 1.0 draws the fill at its
     * target length.
     */
    private double derterminateFrac = 0;
    /**
     * Position of the indeterminate segment, 0 at the start of the track and 1 at its end.
     */
    private double inderterminateFrac = 0;

    private Animator determinateAnim;
    private Animator indeterminateAnim;


    /**
     * Width of the border stroke and of the inset kept on every side; installUI lowers it to 1
     * when the scale factor is below 2.
     */
    private float borderLineSize = 2.0f;
    /**
     * Fill length at which the running determinate animation began.
     */
    private float animFromAmout = 0;
    /**
     * Fill length drawn by the last paint, used as the start of the next animation.
     */
    private float animCurAmout = 0;

    static {
        // Runs once when the class loads, before any animator is built in installUI.
        GraphicsTool.defaultAnimatorTimingSource();
    }

    /**
     * Each bar gets its own instance, because the fractions, animators and fill lengths are
     * per-bar state.
     */
    public static ComponentUI createUI(JComponent x){
        return new NazcaProgressBarUI();
    }
    private static final Border EMPTY_BORDER = new EmptyBorder(0, 0, 0, 0);

    /**
     * When false, the determinate fill jumps straight to its target length.
     */
    private boolean useAnimation = true;

    public void setUseAnimation(boolean anim){
        useAnimation = anim;
    }

    @Override
    public void installUI(JComponent c)
    {
        // super.installUI is not called, so progressBar is assigned here before installDefaults
        // and installListeners read it.
        if(NazcaLAFTool.getScaleFact() < 2.0f){
            borderLineSize = 1.0f;
        }
        progressBar = (JProgressBar) c;
        progressBar.setOpaque(false);
        installDefaults();
        installListeners();
        // Runs after installDefaults, so it replaces any border those defaults installed.
        c.setBorder(EMPTY_BORDER);


        // Determinate动画
        determinateAnim = new Animator.Builder().setDuration(DETERMINATE_DURATION, TimeUnit.MILLISECONDS)
                .setInterpolator(new InterpolatorsEasing(0.3f, 0.2f)).build();
        // Each frame stores the eased fraction and repaints; paintDeterminateBar turns it into a
        // fill length.
        determinateAnim.addTarget(new TimingTargetAdapter() {
            @Override
            public void timingEvent(Animator source, double fraction) {
                derterminateFrac = fraction;
                progressBar.repaint();
            }
        });

        // With REVERSE and INFINITE repeats the fraction runs 0 to 1, then 1 to 0, so the segment
        // bounces between the two ends.
        indeterminateAnim = new Animator.Builder().setDuration(INDETERMINATE_DURATION, TimeUnit.MILLISECONDS)
                .setRepeatBehavior(Animator.RepeatBehavior.REVERSE)
                .setRepeatCount(Animator.INFINITE)
                .setInterpolator(new InterpolatorsEasing(0.3f, 0.2f)).build();
        indeterminateAnim.addTarget(new TimingTargetAdapter() {
            @Override
            public void timingEvent(Animator source, double fraction) {
                inderterminateFrac = fraction;
                progressBar.repaint();
            }
        });
    }

    @Override
    public void uninstallUI(JComponent c) {
        super.uninstallUI(c);
        // Both timingEvent callbacks call repaint, so stopping them keeps a removed bar from being
        // repainted.
        if(determinateAnim.isRunning()){
            determinateAnim.stop();
        }
        if(indeterminateAnim.isRunning()){
            indeterminateAnim.stop();
        }
    }

    public void setProgressBarPaint(Paint paint){
        progressBarPaint = paint;
    }

    @Override
    public Dimension getPreferredSize(JComponent c)
    {
        // Keeps the superclass length and forces only the cross-axis thickness.
        Dimension dim = super.getPreferredSize(c);

        if(progressBar.getOrientation() == SwingConstants.HORIZONTAL){
            dim.height = NazcaLAFTool.calScaleInteger(DEFAULT_SIZE);
        }else{
            dim.width = NazcaLAFTool.calScaleInteger(DEFAULT_SIZE);
        }
        return dim;
    }

    protected void paintBackground(Graphics2D g2, JComponent c, int x, int y, int w, int h) {
        RenderingHints oldHints = GraphicsTool.setQuanlifiedGraphics(g2);

        // The thickness is used as the corner arc diameter, so the ends are half circles; a bar 8
        // px high gets 8 px arcs.
        int barSize = (progressBar.getOrientation() == SwingConstants.HORIZONTAL) ? h
                : w;

        g2.setPaint(backgroundPaint);
        // The rectangle is inset by the border width on every side so the stroke stays inside the
        // bounds: with w=100 and a border of 2 it starts at x+2 and is 96 wide.
        RoundRectangle2D roundRect2D = new RoundRectangle2D.Float( x + borderLineSize, y +borderLineSize, w -  borderLineSize * 2, h - borderLineSize * 2,  barSize, barSize);
        g2.fill(roundRect2D);

        // 绘制边框
        g2.setPaint(borderPaint);
        g2.setStroke(new BasicStroke(borderLineSize, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        RoundRectangle2D roundRectBorder = new RoundRectangle2D.Float( x + borderLineSize, y +borderLineSize,
                w -  borderLineSize * 2 , h - borderLineSize * 2,  barSize - borderLineSize, barSize - borderLineSize);
        g2.draw(roundRectBorder);
        g2.setRenderingHints(oldHints);
    }

    protected void paintDeterminateBar(Graphics2D g2, JComponent c, int x, int y,
                                       int w, int h) {

        // Fill length for the current percent complete over the inner length; zero means there is
        // nothing to draw.
        int amountFull = getAmountFull(c.getInsets(), w, h);

        if (amountFull <= 0) {
            return;
        }

        RenderingHints oldHints = GraphicsTool.setQuanlifiedGraphics(g2);

        // The cast applies to borderLineSize before the multiplication, so a 2.0 border takes 4
        // from w.
        w -= (int) borderLineSize * 2;
        h -= (int) borderLineSize * 2;

        int barSize = (progressBar.getOrientation() == SwingConstants.HORIZONTAL) ? h
                : w;

        g2.setPaint(progressBarPaint);

        // Target length minus both borders. With amountFull 50 and a border of 2 the target is 46;
        // starting from 20 at fraction 0.5 this gives 20 + 26*0.5 = 33.
        float amountSize = amountFull - borderLineSize * 2;
        float animSize = (float) (animFromAmout + (amountSize - animFromAmout) * derterminateFrac);
        // Recorded so that the next animation starts from what is on screen.
        animCurAmout = animSize;

        // The horizontal fill grows rightward from the left edge; the vertical fill grows downward
        // from the top.
        if (progressBar.getOrientation() == SwingConstants.HORIZONTAL) {
            RoundRectangle2D roundRect2D = new RoundRectangle2D.Float( x + borderLineSize, y +borderLineSize, animSize , h, barSize, barSize);
            g2.fill(roundRect2D);
        } else {
            RoundRectangle2D roundRect2D = new RoundRectangle2D.Float( x + borderLineSize, y +borderLineSize, w ,animSize , barSize, barSize);
            g2.fill(roundRect2D);
        }
        g2.setRenderingHints(oldHints);
    }

    protected void paintInterminateBar(Graphics2D g2, JComponent c){
        RenderingHints oldHints = GraphicsTool.setQuanlifiedGraphics(g2);
        g2.setPaint(progressBarPaint);

        RoundRectangle2D.Float barRect;

        if(progressBar.getOrientation() == SwingConstants.HORIZONTAL) {
            // The segment is 20% of the inner length, and x = (inner - segment) * fraction: width
            // 104 with a border of 2 gives inner 100 and segment 20, and at fraction 0.5 the
            // segment is drawn at 40 + 2 = 42.
            int barLength = (int) ((c.getWidth() - borderLineSize * 2) * 0.2f);
            float x = (float) ((c.getWidth() - borderLineSize * 2 - barLength) * inderterminateFrac);
            // Arcs equal to the bar height give the segment rounded ends.
            float barHeight = c.getHeight() - borderLineSize * 2;

            barRect = new RoundRectangle2D.Float(x + borderLineSize, borderLineSize,
                    barLength, barHeight, barHeight, barHeight);
        }else{
            int barHeight = (int) ((c.getHeight() - borderLineSize * 2) * 0.2f);
            float y = (float) ((c.getHeight() - borderLineSize * 2 - barHeight) * inderterminateFrac);
            float barWidth = c.getWidth() - borderLineSize * 2;
            barRect = new RoundRectangle2D.Float(borderLineSize, y + borderLineSize,
                    barWidth, barHeight, barWidth, barWidth);
        }

        g2.fill(barRect);
        g2.setRenderingHints(oldHints);
    }

    @Override
    public void paintDeterminate(Graphics g, JComponent c)
    {

        Graphics2D g2 = (Graphics2D) g;
        Insets insets = progressBar.getInsets();
        int w = progressBar.getWidth() - (insets.left + insets.right);
        int h = progressBar.getHeight() - (insets.top + insets.bottom);
        int x = insets.left;
        int y = insets.top;

        // The background is painted first so the fill and string overlay it.
        paintBackground(g2, c, x, y, w, h);

        int amountFull = getAmountFull(insets, w, h);

        // Stops the bouncing animator when the bar switches to determinate mode; otherwise it
        // would keep requesting repaints.
        if (indeterminateAnim.isRunning()) {
            indeterminateAnim.stop();
        }

        if (amountFull > 0) {

            boolean isInsideCell = UIUtilities.isCompInsideCellRendererPane(c);

            // When the cell-renderer check holds or animation is off, a fraction of 1.0 draws the
            // fill at its target at once.
            if (isInsideCell || !useAnimation) {
                derterminateFrac = 1.0;
            } else {

                // A new animation starts only when none is running; while one runs, a new value
                // only moves the target, and interpolation goes on from animFromAmout.
                if (!determinateAnim.isRunning()) {
                    animFromAmout = animCurAmout;
                    derterminateFrac = 0.0;

                    determinateAnim.stop();
                    determinateAnim.start();
                }
            }
            paintDeterminateBar(g2, c, x, y, w, h);
        }

        // Drawn last so the text sits above the fill.
        if (progressBar.isStringPainted()) {
            paintString(g, insets.left, insets.top, w, h, amountFull, insets);
        }
    }

    /**
     * Paints the background and the animated indeterminate bar, and the
     * progress string if string painting is enabled.
     */
    @Override
    public void paintIndeterminate(Graphics g, JComponent c)
    {

        Graphics2D g2 = (Graphics2D) g;
        Insets insets = progressBar.getInsets();
        int w = progressBar.getWidth() - (insets.left + insets.right);
        int h = progressBar.getHeight() - (insets.top + insets.bottom);
        int x = insets.left;
        int y = insets.top;


        int amountFull = getAmountFull(insets, w, h);

        paintBackground(g2, c, x, y, w, h);
        // Started on the first indeterminate paint; it repeats until paintDeterminate or
        // uninstallUI stops it.
        if (!indeterminateAnim.isRunning()) {
            indeterminateAnim.start();
        }

        paintInterminateBar(g2, c);
        if (progressBar.isStringPainted()) {

            paintString(g, insets.left, insets.top, w, h, amountFull, insets);
        }
    }


    @Override
    protected void paintString(Graphics g, int x, int y, int width, int height, int amountFull, Insets insets)
    {
        Graphics2D g2 = (Graphics2D) g;
        // The previous hints are returned and restored at the end.
        RenderingHints hints = GraphicsTool.setQuanlifiedGraphics(g2);

        String progressString = progressBar.getString();
        // The text is drawn two points smaller than the bar font.
        g2.setFont(progressBar.getFont().deriveFont(progressBar.getFont().getSize2D() - 2.0f));

        Point renderLocation = getStringPlacement(g2, progressString,
                x, y, width, height);

        g2.setColor(NLAFTheme.FONT_COLOR_DEFAULT);

        if(progressBar.getOrientation() == SwingConstants.HORIZONTAL){
            BasicGraphicsUtils.drawString(progressBar, g2, progressString, renderLocation.x,
                    renderLocation.y);
        }else{
            // For vertical bars the font is rotated a quarter turn, which in Java2D's y-down space
            // runs the text clockwise.
            AffineTransform rotate = AffineTransform.getRotateInstance(Math.PI / 2);
            g2.setFont(progressBar.getFont().deriveFont(rotate));
            BasicGraphicsUtils.drawString(progressBar, g2, progressString, renderLocation.x,
                    renderLocation.y);
        }

        g2.setRenderingHints(hints);
    }

}
