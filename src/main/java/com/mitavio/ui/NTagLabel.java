/*
 * Displays a small centred label whose background is a filled rounded rectangle rather than the
 * usual square opaque fill. Its font is two points smaller than the inherited one, and scaled
 * padding comes from an EmptyBorder. By default the corner arc equals the height, giving fully
 * round ends, while setRoundCorner supplies a fixed arc.
 */
package com.mitavio.ui;

import com.mitavio.ui.laf.NLAFTheme;
import com.mitavio.ui.laf.NazcaLAFTool;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;

public class NTagLabel extends JLabel {

	private int defaultInsetsW = NazcaLAFTool.calScaleInteger(5), defaultInsetsH = NazcaLAFTool
			.calScaleInteger(1);
	private Insets marginInst = new Insets(defaultInsetsH, defaultInsetsW,
			defaultInsetsH, defaultInsetsW);
	/**
	 * -1 means the label's height is used as the arc, so the ends are semicircles at any size.
	 */
	private int corner = -1;

	public NTagLabel() {
		this("");
	}

	public NTagLabel(String text) {
		super(text);
		initUI();
	}

	public void setMarginSize(int top, int left, int bottom, int right) {
		marginInst.set(top, left, bottom, right);
		this.setBorder(new EmptyBorder(marginInst));
		this.repaint();
	}

	public void setRoundCorner(int corner) {
		// No repaint here; the new arc appears on the next paint.
		this.corner = corner;
	}

	private void initUI() {
		this.setBackground(NLAFTheme.BG_COLOR_D1);
		this.setHorizontalAlignment(JLabel.CENTER);
		// Non-opaque so JLabel does not fill a square background over the rounded one drawn in
		// paint.
		this.setOpaque(false);
		this.setBorder(new EmptyBorder(marginInst));
		Font origFont = getFont();
		this.setFont(origFont.deriveFont(origFont.getSize2D() - 2));
	}

	@Override
	public void paint(Graphics g) {
		Graphics2D g2d = (Graphics2D) g;
		RenderingHints originalHints = GraphicsTool.setQuanlifiedGraphics(g2d);
		// roundRect
		Color background = this.getBackground();
		g2d.setColor(background);
		if (corner == -1) {
			g2d.fillRoundRect(0, 0, this.getWidth(), this.getHeight(),
					this.getHeight(), this.getHeight());
		} else {
			g2d.fillRoundRect(0, 0, this.getWidth(), this.getHeight(), corner,
					corner);
		}
		// Hints are restored before super.paint, so the text is drawn with the caller's original
		// hints.
		g2d.setRenderingHints(originalHints);
		super.paint(g);
	}
}
