/*
 * Paints Swing tooltips as a transparent, borderless rounded gray panel with light centered text
 * that fades in when first painted. Each UI instance builds its own 250 ms spline Animator and
 * registers itself as the timing target, so every timing event stores the fraction as the opacity
 * and repaints the tooltip. installUI keeps the tooltip and its text, getPreferredSize re-reads
 * the text and sizes the tip from the smaller font plus margins, and paint draws with the current
 * opacity. Loading the class also sets the shared tooltip initial delay.
 */
package com.mitavio.ui.laf.blueocean;

import com.mitavio.ui.GraphicsTool;
import com.mitavio.ui.laf.NLAFTheme;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.util.StringUtil;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.Window;
import java.util.concurrent.TimeUnit;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JToolTip;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicToolTipUI;

import org.jdesktop.core.animation.timing.Animator;
import org.jdesktop.core.animation.timing.TimingTarget;
import org.jdesktop.core.animation.timing.interpolators.SplineInterpolator;

public class NazcaToolTipUI extends BasicToolTipUI implements TimingTarget {
	/**
	 * Label font two points smaller, for example 12 becomes 10; it is computed once at class load,
	 * so a later change to Label.font is not picked up.
	 */
	private static Font tipFont = UIManager.getFont("Label.font").deriveFont(
			UIManager.getFont("Label.font").getSize2D() - 2F);

	private final static Color fontColor = Color.decode("#d1d1d1");
	static {
		// Sets the delay on the shared manager, so it applies to every tooltip in the application,
		// not just ones using this UI.
		ToolTipManager.sharedInstance().setInitialDelay(500);

		GraphicsTool.defaultAnimatorTimingSource();
	}

	/**
	 * Used only for sizing in getPreferredSize; paint centers the text over the whole component.
	 */
	private static Insets margin = NazcaLAFTool.calScaleInsets(3, 4, 3, 4);

	private Animator anim = null;

	private String tipText = "";// 显示的文本

	private JToolTip tooltip = null;

	/**
	 * Opacity from 0 to 1 passed to the AlphaComposite; it starts at 0, so the first paint draws
	 * nothing visible until timing events raise it.
	 */
	protected double veilAlphaLevel = 0.0;

	public NazcaToolTipUI() {
		super();

		initAnimation();
	}

	private void initAnimation() {
		anim = new Animator.Builder().setDuration(250, TimeUnit.MILLISECONDS).setInterpolator(
				new SplineInterpolator(0.0, 1.0, 0.0, 0.9f)).build();
		anim.addTarget(this);
	}

	public static ComponentUI createUI(JComponent c) {
		return new NazcaToolTipUI();
	}

	@Override
	public void installUI(JComponent c) {
		super.installUI(c);

		// Installing this UI on anything other than a JToolTip throws ClassCastException here.
		tooltip = (JToolTip) c;
		c.setBorder(BorderFactory.createEmptyBorder());
		// Fully transparent background and non-opaque, so only the rounded panel drawn in paint
		// shows.
		c.setBackground(new Color(0, 0, 0, 0));
		c.setOpaque(false);

		tipText = tooltip.getTipText();

		// Null text becomes empty so paint's empty check and stringWidth never see null.
		if (tipText == null) {
			tipText = "";
		}
	}

	public void begin(Animator source) {
	}

	public void end(Animator source) {
	}

	public void repeat(Animator source) {
	}

	public void reverse(Animator source) {
	}

	public void timingEvent(Animator source, double fraction) {
		// Fraction runs from 0 to 1 over 250 ms; repainting on each event redraws the panel at the
		// new opacity.
		veilAlphaLevel = (float) fraction;
		tooltip.repaint();
	}

	@Override
	public void paint(Graphics g, JComponent c) {
		// tip的绘制
		Window w = SwingUtilities.getWindowAncestor(c);
		// The root pane border is cleared only when the ancestor window is a JWindow. Without a
		// window nothing is drawn.
		if (w == null)
			return;
		if (w instanceof JWindow)
			((JWindow) w).getRootPane().setBorder(null);

		if (StringUtil.isEmpty(tipText)) {
			return;
		}

		// This starts the fade only when none is running and nothing has been shown yet. A paint
		// after the fade has ended does not start it again.
		if (!anim.isRunning() && veilAlphaLevel == 0.0) {
			anim.restart();
		}

		Graphics2D g2d = (Graphics2D) g;
		RenderingHints originalhint = GraphicsTool.setQuanlifiedGraphics(g2d);
		Composite oldComposite = g2d.getComposite();
		// Everything drawn below, panel and text, is blended at the current opacity.
		g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float) veilAlphaLevel));

		int width = c.getWidth();

		g.getFontMetrics();

		g2d.setColor(NLAFTheme.GRAY_COLOR_B6);
		g2d.fillRoundRect(0, 0, width, c.getHeight(), NLAFTheme.COMP_ROUND_CORNER, NLAFTheme.COMP_ROUND_CORNER);

		GraphicsTool.setQuanlifiedGraphics(g2d);
		g.setFont(tipFont);
		g.setColor(fontColor);

		GraphicsTool.drawCenteredString(g, tipText, c.getWidth(), c.getHeight());

		// Restores the composite and hints so the caller's Graphics is left as it was.
		g2d.setComposite(oldComposite);
		g2d.setRenderingHints(originalhint);
	}

	@Override
	public Dimension getPreferredSize(JComponent c) {
		// 计算上下左右的预留空间
		tipText = tooltip.getTipText();
		if (tipText == null) {
			tipText = "";
		}

		// Measures with tipFont, the same font paint uses; for example, text 60 px wide with
		// 3,4,3,4 margins at scale 1 gives a width of 68 and a height of the font height plus 6.
		FontMetrics fm = c.getFontMetrics(tipFont);
		int w = fm.stringWidth(tipText);

		return new Dimension(w + margin.left + margin.right, margin.top + margin.bottom + fm.getHeight());
	}

}
