/*
 * Gives a tab strip's slide button a flat look with no border or focus, and a size taken from its
 * icon plus padding. Each paint call fills the button with an ancestor's background, adds a
 * rounded highlight while the enabled button is hovered, then lets BasicButtonUI draw the icon.
 */
package com.mitavio.ui.laf;

import com.mitavio.ui.GraphicsTool;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicButtonUI;

/**
 * 标签栏左右滚动按钮的 UI: 先用标签栏的背景色盖住其下的标签, 再画图标, 鼠标悬停时画浅灰圆底;
 * 图标和可用状态由布局设置, 不可用时画 Swing 自动生成的灰色图标.
 */
public class NTabSlideButtonUI extends BasicButtonUI {

	/**
	 * Padding on each side for the preferred size, and half the highlight's corner arc.
	 */
	private int pad = 4;

	public NTabSlideButtonUI() {
	}

	@Override
	public void installUI(JComponent c) {
		super.installUI(c);
		AbstractButton b = (AbstractButton) c;
		b.setBorder(null);
		b.setOpaque(false);
		b.setFocusable(false);
		b.setContentAreaFilled(false);
		b.setRolloverEnabled(true);
	}

	@Override
	public Dimension getPreferredSize(JComponent c) {
		Icon ic = ((AbstractButton) c).getIcon();
		// With no icon the size falls back to 8x8, so the button is 16x16; a 16x16 icon gives
		// 24x24.
		int w = ic == null ? 8 : ic.getIconWidth();
		int h = ic == null ? 8 : ic.getIconHeight();
		return new Dimension(w + 2 * pad, h + 2 * pad);
	}

	@Override
	public void paint(Graphics g, JComponent c) {
		AbstractButton b = (AbstractButton) c;
		// the strip is transparent: its background is that of the nearest opaque ancestor
		Container bg = c.getParent();
		// The walk also stops at the top container, whose background is used even if it is not
		// opaque.
		while (bg != null && !bg.isOpaque() && bg.getParent() != null) {
			bg = bg.getParent();
		}
		if (bg != null) {
			g.setColor(bg.getBackground());
			g.fillRect(0, 0, c.getWidth(), c.getHeight());
		}
		if (b.isEnabled() && b.getModel().isRollover()) {
			// A copy keeps the colour change away from g, which super.paint still uses.
			Graphics2D g2d = (Graphics2D) g.create();
			RenderingHints hints = GraphicsTool.setQuanlifiedGraphics(g2d);
			g2d.setColor(b.getModel().isPressed() ? NLAFTheme.GRAY_COLOR_B4 : NLAFTheme.GRAY_COLOR_B3);
			g2d.fillRoundRect(0, 0, c.getWidth(), c.getHeight(), pad * 2, pad * 2);
			g2d.setRenderingHints(hints);
			g2d.dispose();
		}
		// Runs last so the icon lies on top of both fills.
		super.paint(g, c);
	}
}
