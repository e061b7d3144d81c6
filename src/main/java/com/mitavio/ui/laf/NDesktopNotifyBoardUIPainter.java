/*
 * Draws on a copy of the given Graphics, so the antialias hint and colours stay off the panel's
 * own Graphics.
 */
package com.mitavio.ui.laf;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.painter.Painter;

/**
 * 桌面通知板的背景: 深色半透明圆角矩形加一条细边框, 标题 (白色) 和内容 (浅灰) 画在它上面.
 */
public class NDesktopNotifyBoardUIPainter implements Painter<JXPanel> {

	private static final Color BG = new Color(40, 44, 52, 235);
	private static final Color BORDER = new Color(255, 255, 255, 40);
	private static final int ARC = 12;

	@Override
	public void paint(Graphics2D g, JXPanel object, int width, int height) {
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setColor(BG);
		// Filling and outlining the same width-1 by height-1 shape keeps the one-pixel outline
		// inside the panel.
		g2.fillRoundRect(0, 0, width - 1, height - 1, ARC, ARC);
		g2.setColor(BORDER);
		g2.drawRoundRect(0, 0, width - 1, height - 1, ARC, ARC);
		g2.dispose();
	}
}
