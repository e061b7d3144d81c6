/*
 * paint draws a rounded highlight first and then lets BasicToggleButtonUI paint the content over
 * it; installUI turns off the button's own fill, focus ring and opacity, so that highlight is the
 * only background.
 */
package com.mitavio.ui.laf;

import com.mitavio.ui.GraphicsTool;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.basic.BasicToggleButtonUI;

/**
 * NImageList 中缩略图按钮的 UI: 选中时画主题色底, 鼠标悬停时画浅灰底; 图片由按钮里的 NImagePanel 画.
 */
public class NImageListButtonUI extends BasicToggleButtonUI {

	private int arc = 6;

	public NImageListButtonUI() {
	}

	@Override
	public void installUI(JComponent c) {
		super.installUI(c);
		AbstractButton b = (AbstractButton) c;
		b.setBorder(new EmptyBorder(3, 3, 3, 3));
		b.setOpaque(false);
		b.setFocusPainted(false);
		b.setContentAreaFilled(false);
		b.setRolloverEnabled(true);
	}

	@Override
	public void paint(Graphics g, JComponent c) {
		ButtonModel model = ((AbstractButton) c).getModel();
		// When both hold, selected wins and the theme colour is used.
		if (model.isSelected() || model.isRollover()) {
			Graphics2D g2d = (Graphics2D) g.create();
			RenderingHints hints = GraphicsTool.setQuanlifiedGraphics(g2d);
			g2d.setColor(model.isSelected() ? NLAFTheme.THEME_COLOR_DEFAULT : NLAFTheme.GRAY_COLOR_B3);
			// The fill covers the whole bounds, including the 3 px empty border, so the highlight
			// shows around the content.
			g2d.fillRoundRect(0, 0, c.getWidth(), c.getHeight(), arc, arc);
			g2d.setRenderingHints(hints);
			g2d.dispose();
		}
		super.paint(g, c);
	}
}
