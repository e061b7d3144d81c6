package com.mitavio.ui.laf;

import com.mitavio.ui.GraphicsTool;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicButtonUI;

/**
 * UI for the closing button for pages or the nazca frame. if not for frame the
 * default is to paint the back ground for it
 *
 *
 */
public final class CloseButtonUI extends BasicButtonUI {
	/**
	 * Side length of the square preferred size, and the reference width for the stroke scale: wh =
	 * 2 * width / preferedW.
	 */
	private static int preferedW = 20;
	private static final int refR = 2;
	private static final float refX = 0.35f;
	/**
	 * Semi-transparent colour shared by the disk shadow and, without a background, the shadow
	 * cross.
	 */
	private Color shadowBG = new Color(48, 48, 48, 150);
	/**
	 * Pixel shift used for the shadow and for the pressed face. It is also subtracted from every
	 * size, so the shifted shape still fits in the button.
	 */
	private static int offsetBG = 1;
	/**
	 * color of the out circle
	 */
	private Color defaultOutterBG = Color.white;
	/**
	 * color of the inner circle
	 */
	private Color defaultInnerBG = Color.BLACK;
	/**
	 * color of the inner circle when mouse hovering over
	 */
	private Color rolloverInnerBG = Color.DARK_GRAY;
	/**
	 * color of the cross
	 */
	private Color defaultCrossBG = Color.white;
	/**
	 * color of the cross when mouse hovering over
	 */
	private Color rolloverCrossBG = Color.white;

	private boolean paintBG = true;
	private JComponent comp = null;
	private MouseAdapter cursorListener = null;

	public CloseButtonUI() {
	}

	/**
	 * Passing false draws only the cross, with no disk behind it.
	 */
	public CloseButtonUI(boolean paintBG) {
		this();
		this.setPaintBG(paintBG);
	}

	@Override
	public Dimension getPreferredSize(JComponent c) {
		return new Dimension(preferedW, preferedW);
	}

	@Override
	public void installUI(JComponent c) {
		super.installUI(c);
		comp = c;
		c.setBorder(null);
		c.setOpaque(false);
		// The listener captures c, so cursor changes always go to the component this UI was
		// installed on.
		cursorListener = new MouseAdapter() {

			/*
			 * (非 Javadoc) <p>Title: mouseEntered</p> <p>Description: 鼠标进入，显示小手</p>
			 * 
			 * @param e
			 * 
			 * @see java.awt.event.MouseAdapter#mouseEntered(java.awt.event.
			 * MouseEvent)
			 */
			@Override
			public void mouseEntered(MouseEvent e) {
				c.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			}

			/*
			 * (非 Javadoc) <p>Title: mouseExited</p> <p>Description: 鼠标离开后，恢复原始</p>
			 * 
			 * @param e
			 * 
			 * @see java.awt.event.MouseAdapter#mouseExited(java.awt.event.
			 * MouseEvent)
			 */
			@Override
			public void mouseExited(MouseEvent e) {
				c.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		};
		c.addMouseListener(cursorListener);
	}

	@Override
	public void uninstallUI(JComponent c) {
		c.removeMouseListener(cursorListener);
		cursorListener = null;
		super.uninstallUI(c);
	}

	@Override
	public void paint(Graphics g, JComponent c) {
		// Only works on a JButton; any other component throws ClassCastException here.
		JButton b = (JButton) c;
		Graphics2D g2d = (Graphics2D) g;
		GraphicsTool.setQuanlifiedGraphics(g2d);
		int offset = 0;
		// While the button is armed, the whole face moves one pixel right and down, onto where its
		// shadow sits.
		if (b.getModel().isArmed()) {
			offset = offsetBG; // move to right and down 1 pixel
		}
		// Stroke and ring width grow with the button. Width 20 gives 2 and width 40 gives 4; width
		// 10 gives 1, which is raised to 2 below.
		int wh = 2 * b.getWidth() / preferedW;
		if (wh < 2)
			wh = 2;
		if (isPaintBG()) {

			// --- paint background ---
			if (!b.getModel().isArmed()) {
				// background shadow
				g2d.setColor(getShadowBG());
				// The shadow is drawn only when not armed, so the pressed face covers its place.
				// The width is used for both axes, so the disk is always round.
				g2d.fillOval(0 + offsetBG, 0 + offsetBG, b.getWidth() - offsetBG, b.getWidth()
						- offsetBG);
			}
			// outter circle
			g2d.setColor(this.defaultOutterBG);
			g2d.fillOval(0 + offset, 0 + offset, b.getWidth() - offsetBG, b.getWidth() - offsetBG);
			// inner circle
			if (b.getModel().isRollover()) {
				g2d.setColor(this.rolloverInnerBG);
			} else {
				g2d.setColor(this.defaultInnerBG);
			}
			// The inner disk is inset by wh on each side, leaving a ring of the outer colour wh
			// pixels wide.
			g2d.fillOval(0 + offset + wh, 0 + offset + wh, b.getWidth() - offsetBG - wh * 2, b.getWidth() - offsetBG - wh * 2);
			// --- paint the cross ---
			if (b.getModel().isRollover()) {
				g2d.setColor(this.getRolloverCrossBG());
			} else {
				g2d.setColor(this.getDefaultCrossBG());
			}
			g2d.setStroke(new BasicStroke(wh, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
			// Width 20 gives (int)(0.35 * 19) = 6, so each stroke runs from 6 to 20 - 6 - 1 - 1 =
			// 12 on both axes.
			int refXOFF = (int) (refX * (b.getWidth() - offsetBG));
			g2d.drawLine(refXOFF + offset, refXOFF + offset, b.getWidth() - refXOFF - offsetBG + offset - 1, b.getWidth()
					- refXOFF - offsetBG + offset - 1);
			g2d.drawLine(refXOFF + offset, b.getWidth() - refXOFF - offsetBG + offset - 1, b.getWidth() - refXOFF - offsetBG + offset - 1, refXOFF
					+ offset);
		} else {// only paint cross and no back ground
			g2d.setStroke(new BasicStroke(wh, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
			// Width 20 gives (int)(0.8 * 19) = 15, so the end coordinate is 20 - 15 - 1 - 1 = 3.
			int refXOFF = (int) (0.8f * (b.getWidth() - offsetBG));
			// When armed, the cross takes the rollover colour and has no shadow.
			if (b.getModel().isArmed()) {
				g2d.setColor(getRolloverCrossBG());
			} else {
				// shadow cross, shifted by one pixel
				g2d.setColor(getShadowBG());
				// The shadow cross is drawn one pixel down and right. The decrement below restores
				// offset before the main cross is drawn.
				offset++;
				g2d.drawLine(refXOFF + offset, refXOFF + offset, b.getWidth() - refXOFF - offsetBG + offset - 1, b.getWidth()
						- refXOFF - offsetBG + offset - 1);
				g2d.drawLine(refXOFF + offset, b.getWidth() - refXOFF - offsetBG + offset - 1, b.getWidth() - refXOFF - offsetBG + offset - 1, refXOFF
						+ offset);
				g2d.setColor(getDefaultCrossBG());
				offset--;
			}

			g2d.drawLine(refXOFF + offset, refXOFF + offset, b.getWidth() - refXOFF - offsetBG + offset - 1, b.getWidth()
					- refXOFF - offsetBG + offset - 1);
			g2d.drawLine(refXOFF + offset, b.getWidth() - refXOFF - offsetBG + offset - 1, b.getWidth() - refXOFF - offsetBG + offset - 1, refXOFF
					+ offset);
		}
	}

	/**
	 * @return whether paint the disk background true means paint, false means
	 *         not
	 */
	public boolean isPaintBG() {
		return paintBG;
	}

	/**
	 * @param paintBG
	 */
	public void setPaintBG(boolean paintBG) {
		this.paintBG = paintBG;
	}

	/**
	 * @return the defaultCrossBG
	 */
	public Color getDefaultCrossBG() {
		return defaultCrossBG;
	}

	/**
	 * @param defaultCrossBG
	 *            the defaultCrossBG to set
	 */
	public void setDefaultCrossBG(Color defaultCrossBG) {
		this.defaultCrossBG = defaultCrossBG;
	}

	/**
	 * @return the rolloverCrossBG
	 */
	public Color getRolloverCrossBG() {
		return rolloverCrossBG;
	}

	/**
	 * @param rolloverCrossBG
	 *            the rolloverCrossBG to set
	 */
	public void setRolloverCrossBG(Color rolloverCrossBG) {
		this.rolloverCrossBG = rolloverCrossBG;
	}

	/**
	 * @return the shadowBG
	 */
	public Color getShadowBG() {
		return shadowBG;
	}

	/**
	 * @param shadowBG
	 *            the shadowBG to set
	 */
	public void setShadowBG(Color shadowBG) {
		this.shadowBG = shadowBG;
	}
}
