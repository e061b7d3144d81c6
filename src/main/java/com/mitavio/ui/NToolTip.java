/*
 * Shows a balloon tip for one component. A mouse listener on that component adds a MessagePanel to
 * the root pane's layered pane on entry, above every layer in use, and removes it on exit.
 * caculatePosition centres the panel below (SOUTH) or above (NORTH) the component and keeps it
 * inside the layered pane. When the body is pushed aside, it shifts the balloon's arrow so it
 * stays over the component. The background is cut from one image into left and right painters,
 * mirrored for NORTH. A timing source created by the first tooltip drives every tooltip's
 * animator, which restarts on each entry.
 */
package com.mitavio.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.util.concurrent.TimeUnit;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicGraphicsUtils;

import org.jdesktop.core.animation.timing.Animator;
import org.jdesktop.core.animation.timing.TimingTarget;
import org.jdesktop.core.animation.timing.interpolators.SplineInterpolator;
import org.jdesktop.swing.animation.timing.sources.SwingTimerTimingSource;

public class NToolTip implements TimingTarget {
	public final static int NORTH = 1;
	public final static int SOUTH = 5;
	private static final Font tipFont = UIManager.getFont("Label.font");
	private static final Color fontColor = Color.decode("#d1d1d1");
	private static final int TIP_ANGLE_MARGIN = 5;
	private static final int TIP_SIDE_MARGIN = 4;
	private static final int TIP_HALF_MIN_WIDTH = 26;
	private static final int TOOLTIP_PADDING_TOP = 19, TOOLTIP_PADDING_BTM = 13, TOOLTIP_PADDING_LEFT = 28;
	private static ImageScalePaintingTool bgSouthLeft = null;
	private static ImageScalePaintingTool bgSouthRight = null;
	private static ImageScalePaintingTool bgNorthLeft = null;
	private static ImageScalePaintingTool bgNorthRight = null;
	private int lastY = 0;

	private static float IN_OFFSET = 10f;
	private float curOffset = IN_OFFSET;
	private static int miniumWidth = 0;
	private Animator anim = null;
	private static SwingTimerTimingSource stts = null;
	static {
		// Loaded once per class: left painters use the image as is, right painters a horizontally
		// flipped copy with the x range mirrored, and north painters a vertically flipped copy
		// with the y range mirrored, e.g. 19..35 becomes height - 35 .. height - 19.
		BufferedImage img = NazcaResourceTool.read("tooltip.png");
		int height = img.getHeight();
		int width = img.getWidth();
		// Minimum tooltip width is twice the image width, so with no arrow offset each half is at
		// least one image wide.
		miniumWidth = width * 2;
		bgSouthLeft = new ImageScalePaintingTool(img, 16, 19, 17, 35);
		bgNorthLeft = new ImageScalePaintingTool(GraphicsTool.flipVertical(img), 16, height - 35, 17, height - 19);
		img = GraphicsTool.flipHorizontal(img);
		bgSouthRight = new ImageScalePaintingTool(img, width - 17, 19, width - 16, 35);
		bgNorthRight = new ImageScalePaintingTool(GraphicsTool.flipVertical(img), width - 17, height - 35, width - 16, height - 19);
	}

	@Override
	public void timingEvent(Animator anim, double fraction) {

	}

	@Override
	public void begin(Animator s) {
		// Records the panel's y each time an animation starts; timingEvent does nothing, so the
		// animator never moves the panel.
		lastY = messagePanel.getLocation().y;
	}

	@Override
	public void end(Animator s) {

	}

	private class MessagePanel extends JPanel {
		protected float veilAlphaLevel = 0.01f;
		private int angleOffset = 0;

		public void setAnglePositionOffset(int offset) {
			angleOffset = offset;
		}

		public MessagePanel() {
			super();
			this.setOpaque(false);
		}

		public void reset() {
			veilAlphaLevel = 0.01f;
		}

		@Override
		protected void paintComponent(Graphics g) {
			super.paintComponent(g);
			Graphics2D g2d = (Graphics2D) g;
			int width = getWidth();
			int height = getHeight();
			// The arrow sits where the left and right background halves meet: the panel centre
			// shifted by the offset caculatePosition computed.
			int anglePosition = width / 2 + angleOffset;
			FontMetrics fm = g.getFontMetrics(tipFont);
			// paint background
			switch (direction) {
			case NORTH:
				// The left half is painted with height TOP + BTM + font height, which matches the
				// preferred height; the right half uses the actual height.
				bgNorthLeft.paint(g2d, 0, 0, anglePosition, TOOLTIP_PADDING_TOP + TOOLTIP_PADDING_BTM + fm.getHeight());
				bgNorthRight.paint(g2d, anglePosition, 0, width - anglePosition, height);
				break;
			case SOUTH:
				bgSouthLeft.paint(g2d, 0, 0, anglePosition, TOOLTIP_PADDING_TOP + TOOLTIP_PADDING_BTM + fm.getHeight());
				bgSouthRight.paint(g2d, anglePosition, 0, width - anglePosition, height);
				break;

			}
			// paint text.
			GraphicsTool.setQuanlifiedGraphics(g2d);
			g.setFont(tipFont);
			int fontW = fm.stringWidth(tipText);
			g.setColor(fontColor);
			switch (direction) {
			case NORTH:
				// The text is centred horizontally, with its baseline 16 px plus the ascent below
				// the top, the same for both directions.
				BasicGraphicsUtils.drawString(this, (Graphics2D) g, tipText, (width - fontW) / 2, 16 + fm.getAscent());
				break;
			case SOUTH:
				BasicGraphicsUtils.drawString(this, (Graphics2D) g, tipText, (width - fontW) / 2, 16 + fm.getAscent());
				break;
			}
		}

		@Override
		public Dimension getPreferredSize() {
			FontMetrics fm = this.getFontMetrics(tipFont);
			// Example: text 100 px wide gives 100 + 56 = 156, but if the image is 90 px wide the
			// 180 px minimum wins.
			int w = fm.stringWidth(tipText) + TOOLTIP_PADDING_LEFT * 2;
			if (w < miniumWidth) {
				w = miniumWidth;
			}
			return new Dimension(w, TOOLTIP_PADDING_TOP + fm.getHeight() + TOOLTIP_PADDING_BTM);
		}
	}

	private MessagePanel messagePanel = null;
	private String tipText = "";
	private Component comp = null;
	private int direction = SOUTH;
	private int offsetX = 0;
	private int offsetY = 0;
	private boolean autoPosition = false;

	private MouseListener handler = new MouseAdapter() {
		@Override
		public void mouseEntered(MouseEvent e) {
			messagePanel.reset();
			// The cast holds because the handler is only added to the JComponent passed to a
			// constructor or enableMe.
			JComponent comp = (JComponent) e.getSource();
			JRootPane jrp = SwingUtilities.getRootPane(comp);
			if (jrp == null) {
				return;
			}
			JLayeredPane layeredPane = jrp.getLayeredPane();
			// Picks one layer above the highest in use, at least DEFAULT_LAYER + 1; e.g. with
			// children on layers 0 and 300 the tip goes on 301.
			int i = JLayeredPane.DEFAULT_LAYER;
			for (Component c : layeredPane.getComponents()) {
				int layer = layeredPane.getLayer(c);
				if (layer > i) {
					i = layer;
				}
			}
			i++;
			// Position is recomputed on every entry because the component may have moved or
			// resized since the last one.
			caculatePosition();
			layeredPane.add(messagePanel, Integer.valueOf(i));
			// Stopping first lets restart begin from the start if the mouse re-enters during the
			// 250 ms run.
			if (anim.isRunning()) {
				anim.stop();
			}
			anim.restart();
		}

		@Override
		public void mouseExited(MouseEvent e) {
			// Leaving the component removes the tip at once, without animation.
			hideMe();
		}

		boolean debug = false;
	};

	protected NToolTip(JComponent comp, String tipText, int direction, int offsetX, int offsetY) {
		this.comp = comp;
		this.direction = direction;
		this.tipText = tipText;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		comp.addMouseListener(handler);
		messagePanel = new MessagePanel();
		// The panel is sized once here from tipText and the font, and caculatePosition relies on
		// that size.
		messagePanel.setSize(messagePanel.getPreferredSize());
		this.initAnimation();
	}

	/**
	 * With this constructor there are no offsets, and autoPosition lets caculatePosition choose
	 * NORTH or SOUTH on every display.
	 */
	protected NToolTip(JComponent comp, String tipText) {
		this.comp = comp;
		this.tipText = tipText;
		this.autoPosition = true;
		comp.addMouseListener(handler);
		messagePanel = new MessagePanel();
		messagePanel.setSize(messagePanel.getPreferredSize());
		this.initAnimation();
	}

	private void initAnimation() {
		// One SwingTimerTimingSource, created and initialised by the first tooltip, drives every
		// tooltip's animator.
		if (stts == null) {
			stts = new SwingTimerTimingSource();
			stts.init();
		}
		anim = new Animator.Builder(stts).setDuration(250, TimeUnit.MILLISECONDS).setInterpolator(new SplineInterpolator(0.0, 1.0, 0.0, 0.90f))
				.build();
		anim.addTarget(this);
	}

	public static NToolTip attach(JComponent comp, String tipText, int direction) {
		return attach(comp, tipText, direction, 0, 0);
	}

	/**
	 * 关联控件与ToolTip
	 * 
	 */
	public static NToolTip attach(JComponent comp, String tipText, int direction, int offsetX, int offsetY) {
		return new NToolTip(comp, tipText, direction, offsetX, offsetY);
	}

	public static NToolTip attach(JComponent comp, String tipText) {
		return new NToolTip(comp, tipText);
	}

	public void disableMe() {
		this.hideMe();
		comp.removeMouseListener(handler);
	}

	public void enableMe() {
		// Returns if the handler is already registered, so repeated calls don't make it fire twice
		// per event.
		for (MouseListener list : comp.getMouseListeners()) {
			if (list.equals(handler)) {
				return;
			}
		}
		comp.addMouseListener(handler);
	}

	private void caculatePosition() {
		Dimension compSize = comp.getSize();
		Dimension outSize = SwingUtilities.getRootPane(comp).getLayeredPane().getSize();
		// calculate x and y.
		Point old = new Point(comp.getX(), comp.getY());
		// The component's location is in its parent's coordinates, so it is converted into the
		// layered pane's before being compared with the pane's size.
		Point converted = SwingUtilities.convertPoint(comp.getParent(), old, SwingUtilities.getRootPane(comp).getLayeredPane());
		// The visible body is the panel width less 4 px on each side; tipX centres that body on
		// the component.
		int tipWidth = messagePanel.getWidth() - TIP_SIDE_MARGIN * 2;
		int tipX = converted.x + (compSize.width - tipWidth) / 2;
		// do validate and recalculate
		int offset = 0; // record anglePosition offset.
		// Left overflow example: tipWidth 120 and tipX -50 give offset -50, but 60 - 50 = 10 < 26,
		// so offset becomes 26 - 60 = -34 and tipX 0; the arrow moves 34 px left yet keeps 26 px
		// of body to its left.
		if (tipX < 0) {
			offset = tipX;
			if (tipWidth / 2 + offset < TIP_HALF_MIN_WIDTH) {
				offset = TIP_HALF_MIN_WIDTH - tipWidth / 2;
			}
			tipX = 0;
		} else if (tipX + tipWidth > outSize.width) {
			offset = (tipX + tipWidth) - outSize.width;
			if (tipWidth / 2 - offset < TIP_HALF_MIN_WIDTH) {
				offset = tipWidth / 2 - TIP_HALF_MIN_WIDTH;
			}
			tipX = outSize.width - tipWidth;
		}
		this.messagePanel.setAnglePositionOffset(offset);

		int tipY = 0;
		int tipHeight = messagePanel.getHeight() - TIP_ANGLE_MARGIN - TIP_SIDE_MARGIN;
		// validate auto position.
		if (autoPosition) {
			// Auto mode puts the tip above only when a tip below the component would pass the
			// pane's bottom edge.
			if (converted.y + comp.getHeight() + tipHeight > outSize.height) {
				direction = NORTH;
			} else {
				direction = SOUTH;
			}
		}

		switch (direction) {
		case NORTH:
			// Calculate Y according to the reference point
			tipY = converted.y + offsetY - tipHeight;
			// Kept inside the layered pane, then raised by the 4 px side margin.
			if (tipY + tipHeight > outSize.height) {
				tipY = outSize.height - tipHeight;
			}
			if (tipY < 0) {
				tipY = 0;
			}
			tipY -= TIP_SIDE_MARGIN;
			break;
		case SOUTH:
			// Calculate Y according to the reference point
			tipY = converted.y + offsetY + compSize.height;
			// Below the component only the top edge is clamped, and then the panel is pulled up by
			// the 5 px angle margin.
			if (tipY < 0) {
				tipY = 0;
			}
			tipY -= TIP_ANGLE_MARGIN;
			break;
		}

		// Subtracting the side margin puts the panel's 4 px edge left of tipX, so the body itself
		// starts at tipX.
		messagePanel.setLocation(tipX - TIP_SIDE_MARGIN, tipY);
	}

	public void hideMe() {
		// Without a root pane the component is not in a window, so no panel can have been added.
		JRootPane jrp = SwingUtilities.getRootPane(comp);
		if (jrp == null) {
			return;
		}
		JLayeredPane layeredPane = jrp.getLayeredPane();
		layeredPane.remove(messagePanel);
		// Revalidate and repaint clear the area the panel covered.
		layeredPane.revalidate();
		layeredPane.repaint();
	}

	@Override
	public void repeat(Animator source) {

	}

	@Override
	public void reverse(Animator source) {

	}
}
