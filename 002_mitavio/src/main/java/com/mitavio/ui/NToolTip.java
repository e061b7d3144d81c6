/*
 * Shows a custom hover tip for a Swing component. A mouse listener on the component adds a
 * translucent panel to the root pane's layered pane when the mouse enters, and removes it when the
 * mouse leaves. On enter, the panel goes one layer above the highest layer in use and is placed
 * above or below the component, or the direction is chosen automatically. A 250 ms animation then
 * fades it in while it slides down into place. The background images and the timing source are
 * static and shared by every tip.
 */
package com.mitavio.ui;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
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

import org.jdesktop.core.animation.timing.Animator;
import org.jdesktop.core.animation.timing.TimingTarget;
import org.jdesktop.core.animation.timing.interpolators.SplineInterpolator;
import org.jdesktop.swing.animation.timing.sources.SwingTimerTimingSource;

import sun.swing.SwingUtilities2;

/**
 * 提示文本UI
 */
public class NToolTip implements TimingTarget {

	/* 提示方向 */
	public final static int NORTH = 1;
	public final static int SOUTH = 5;
	/**
	 * Read once from the look and feel's label font; used both for measuring the panel size and
	 * for drawing the text.
	 */
	private static final Font tipFont = UIManager.getFont("Label.font");
	private static final Color fontColor = Color.decode("#d1d1d1");

	/* UI目标常量 */
	private static final int TIP_ANGLE_MARGIN = 5;
	private static final int TIP_SIDE_MARGIN = 4;
	private static final int TIP_HALF_MIN_WIDTH = 26;
	private static final int TOOLTIP_PADDING_TOP = 19;
	private static final int TOOLTIP_PADDING_BTM = 13;
	private static final int TOOLTIP_PADDING_LEFT = 28;

	/* 提示背景图 */
	private static ImageScalePaintingTool bgSouthLeft = null;
	private static ImageScalePaintingTool bgSouthRight = null;
	private static ImageScalePaintingTool bgNorthLeft = null;
	private static ImageScalePaintingTool bgNorthRight = null;

	static {
		// Loads tooltip.png once and builds four stretchable backgrounds: left halves from the
		// image as is, right halves from a horizontally flipped copy, and north variants flipped
		// vertically so their slice rows are mirrored as height minus the south rows.
		BufferedImage img = NazcaResourceTool.read("tooltip.png");
		final int height = img.getHeight();
		final int width = img.getWidth();
		// Assigned here because the static block runs before the field line; getPreferredSize uses
		// it as a floor on the panel width.
		miniumWidth = width * 2;
		bgSouthLeft = new ImageScalePaintingTool(img, 16, 19, 17, 35);
		bgNorthLeft = new ImageScalePaintingTool(GraphicsTool.flipVertical(img), 16, height - 35, 17, height - 19);
		img = GraphicsTool.flipHorizontal(img);
		bgSouthRight = new ImageScalePaintingTool(img, width - 17, 19, width - 16, 35);
		bgNorthRight = new ImageScalePaintingTool(GraphicsTool.flipVertical(img), width - 17, height - 35, width - 16, height - 19);
	}

	/* 动画相关 */
	private int lastY = 0;
	/**
	 * Number of pixels the panel travels during the enter animation.
	 */
	private static float IN_OFFSET = 10;
	private float curOffset = 10;

	// 由静态初始化块赋值，此处不能再设初值
	private static int miniumWidth;
	private Animator anim = null;

	private static SwingTimerTimingSource stts = null;

	private MessagePanel messagePanel = null;

	private String tipText = "";

	private Component comp = null;

	private int direction = SOUTH;

	private int offsetX = 0, offsetY = 0;

	private boolean autoPosition = false;

	public void timingEvent(Animator anim, double fraction) {
		// The offset shrinks linearly from IN_OFFSET to 0, so the panel starts 10 px above lastY
		// and settles there; for example, at fraction 0.5 it sits 5 px high and is drawn at alpha
		// 0.5.
		curOffset = (float) (IN_OFFSET * (1 - fraction));
		messagePanel.setLocation(messagePanel.getLocation().x, lastY - (int) curOffset);
		messagePanel.veilAlphaLevel = (float) fraction;
		messagePanel.repaint();
	}

	public void begin(Animator anim) {
		// Captures the y set by caculatePosition as the resting position; mouseEntered positions
		// the panel before restarting the animator, so this reads the final location.
		lastY = messagePanel.getLocation().y;
	}

	public void end(Animator source) {
	}

	public void repeat(Animator source) {
	}

	public void reverse(Animator source) {

	}

	/**
	 * 带有动画效果、带自动定位的面板
	 */
	private class MessagePanel extends JPanel {

		/**
		 * Alpha applied to the whole panel paint; it starts just above zero so a freshly added
		 * panel is nearly invisible until the first animation frame.
		 */
		protected float veilAlphaLevel = 0.01f;
		/**
		 * Horizontal shift of the pointer from the panel centre, set by caculatePosition when the
		 * tip is clamped to a pane edge.
		 */
		private int angleOffset = 0;

		public void setAnglePositionOffset(int offset) {
			this.angleOffset = offset;
		}

		public MessagePanel() {
			super();
			setOpaque(false);
		}

		public void reset() {
			veilAlphaLevel = 0.01f;
		}

		@Override
		public void paint(Graphics g) {

			// 衬底面板处理动画效果
			Graphics2D g2 = (Graphics2D) g;
			Composite oldComposite = g2.getComposite();
			// Setting the composite in paint rather than paintComponent makes the background, text
			// and any children fade together; the old composite is restored afterwards.
			g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, veilAlphaLevel));
			super.paint(g);
			g2.setComposite(oldComposite);
		}

		@Override
		protected void paintComponent(Graphics g) {

			super.paintComponent(g);

			Graphics2D g2d = (Graphics2D) g;

			final int width = getWidth();
			final int height = getHeight();
			// Split point between the left and right background halves; for example, a width of
			// 120 with an offset of -10 gives 50.
			final int anglePosition = width / 2 + angleOffset;

			// 绘制背景
			FontMetrics fm = g.getFontMetrics(tipFont);
			switch (direction) {
			case NORTH:
				// The left half's height is computed from padding plus font height, which matches
				// the panel height because the constructors size the panel to its preferred size.
				bgNorthLeft.paint(g2d, 0, 0, anglePosition, TOOLTIP_PADDING_TOP + TOOLTIP_PADDING_BTM + fm.getHeight());
				bgNorthRight.paint(g2d, anglePosition, 0, width - anglePosition, height);
				break;

			case SOUTH:
				bgSouthLeft.paint(g2d, 0, 0, anglePosition, TOOLTIP_PADDING_TOP + TOOLTIP_PADDING_BTM + fm.getHeight());
				bgSouthRight.paint(g2d, anglePosition, 0, width - anglePosition, height);
				break;
			}

			// 绘制文字
			GraphicsTool.setQuanlifiedGraphics(g2d);
			g.setFont(tipFont);
			int fontW = fm.stringWidth(tipText);
			g.setColor(fontColor);
			switch (direction) {
			case NORTH:
				// Text is centred horizontally, with its baseline 16 px plus the font ascent below
				// the top, in both directions.
				SwingUtilities2.drawString(this, g, tipText, (width - fontW) / 2, 16 + fm.getAscent());
				break;

			case SOUTH:
				SwingUtilities2.drawString(this, g, tipText, (width - fontW) / 2, 16 + fm.getAscent());
				break;
			}
		}

		@Override
		public Dimension getPreferredSize() {
			FontMetrics fm = getFontMetrics(tipFont);
			// The width is the text width plus 28 px on each side, floored at miniumWidth; for
			// example, 100 px of text gives 156. The height is 19 + 13 + font height.
			int w = fm.stringWidth(tipText) + TOOLTIP_PADDING_LEFT * 2;
			if (w < miniumWidth)
				w = miniumWidth;
			return new Dimension(w, TOOLTIP_PADDING_TOP + TOOLTIP_PADDING_BTM + fm.getHeight());
		}
	}

	/**
	 * One listener instance per tip; enableMe and disableMe rely on this exact object to find and
	 * remove it.
	 */
	private MouseListener handler = new MouseAdapter() {

		boolean debug = false;

		public void mouseEntered(MouseEvent e) {

			messagePanel.reset();
			JComponent comp = (JComponent) e.getSource();
			JRootPane jrp = SwingUtilities.getRootPane(comp);
			if (jrp == null)
				return;
			JLayeredPane layeredPane = jrp.getLayeredPane();

			// Takes the highest layer in use, starting from DEFAULT_LAYER, and adds one; for
			// example, with a component on layer 300 the tip goes on 301.
			int i = JLayeredPane.DEFAULT_LAYER;
			for (Component c : layeredPane.getComponents()) {
				int layer = layeredPane.getLayer(c);
				if (layer > i)
					i = layer;
			}

			i++;

			// 定位UI
			caculatePosition();

			// 添加事件处理面板
			layeredPane.add(messagePanel, new Integer(i));

			// 显示动画效果
			if (anim.isRunning())
				anim.stop();
			anim.restart();
		}

		public void mouseExited(MouseEvent e) {
			hideMe();
		}
	};

	protected NToolTip(JComponent comp, String tipText, int direction, int offsetX, int offsetY) {
		this.comp = comp;
		this.direction = direction;
		this.tipText = tipText;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		// The panel is sized once here; tipText is only assigned in the constructors, so the size
		// stays valid.
		comp.addMouseListener(handler);
		messagePanel = new MessagePanel();
		messagePanel.setSize(messagePanel.getPreferredSize());
		initAnimation();
	}

	protected NToolTip(JComponent comp, String tipText) {
		this.comp = comp;
		this.tipText = tipText;
		// The direction keeps its SOUTH default until caculatePosition picks one on each show.
		autoPosition = true;
		comp.addMouseListener(handler);
		messagePanel = new MessagePanel();
		messagePanel.setSize(messagePanel.getPreferredSize());
		initAnimation();
	}

	/**
	 * 初始化动画
	 */
	private void initAnimation() {

		// The timing source is created and initialised lazily on the first tip, then shared by
		// every animator built afterwards.
		if (stts == null) {
			stts = new SwingTimerTimingSource();
			stts.init();
		}

		anim = new Animator.Builder(stts).setDuration(250L, TimeUnit.MILLISECONDS).setInterpolator(new SplineInterpolator(0.0, 1.0, 0.0, 0.9f)).build();
		anim.addTarget(this);
	}

	/**
	 * 将提示文本附加到组件上
	 * 
	 * @param comp
	 *            目标组件
	 * @param tipText
	 *            提示文本
	 * @param direction
	 *            提供方向
	 * @return 返回提示UI对象
	 */
	public static NToolTip attach(JComponent comp, String tipText, int direction) {
		return attach(comp, tipText, direction, 0, 0);
	}

	/**
	 * 将提示文本附加到组件上
	 * 
	 * @param comp
	 *            目标组件
	 * @param tipText
	 *            提示文本
	 * @param direction
	 *            提供方向
	 * @param offsetX
	 *            x位置偏移量
	 * @param offsetY
	 *            y位置偏移量
	 * @return 返回提示UI对象
	 */
	public static NToolTip attach(JComponent comp, String tipText, int direction, int offsetX, int offsetY) {

		return new NToolTip(comp, tipText, direction, offsetX, offsetY);
	}

	/**
	 * 将提示文本附加到组件上，提示方向自动定位
	 * 
	 * @param comp
	 *            目标组件
	 * @param tipText
	 *            提示文本
	 * @return 返回提示UI对象
	 */
	public static NToolTip attach(JComponent comp, String tipText) {
		return new NToolTip(comp, tipText);
	}

	/**
	 * 禁用当前提示UI
	 * 
	 * 禁用后当前提示UI将不再接收组件的鼠标事件
	 */
	public void disableMe() {
		hideMe();
		// Hides first so a visible panel is not left in the layered pane after the listener is
		// gone.
		comp.removeMouseListener(handler);
	}

	/**
	 * 启用当前提示UI
	 */
	public void enableMe() {
		// Returns early if the handler is already registered, so repeated calls do not make each
		// mouse event fire twice.
		for (MouseListener list : comp.getMouseListeners()) {
			if (list.equals(handler))
				return;
		}

		comp.addMouseListener(handler);
	}

	private void caculatePosition() {

		// Requires the component to be in a root pane; mouseEntered checks this before calling.
		// The component's origin is converted into layered-pane coordinates.
		final Dimension compSize = comp.getSize();
		final Dimension outSize = SwingUtilities.getRootPane(comp).getLayeredPane().getSize();
		Point old = new Point(comp.getX(), comp.getY());
		Point converted = SwingUtilities.convertPoint(comp.getParent(), old, SwingUtilities.getRootPane(comp).getLayeredPane());

		// 提示文本 X坐标定位
		int tipWidth = messagePanel.getWidth() - TIP_SIDE_MARGIN * 2;
		// Centres the tip over the component, then clamps it to the pane. If it overflows on the
		// left, the pointer shifts left by the overflow but keeps at least 26 px of left half. For
		// example, a tipWidth of 100 at tipX -30 gives offset -30, and since 50-30=20 is under 26,
		// the offset becomes -24. The right edge is mirrored with a positive offset.
		int tipX = converted.x + (compSize.width - tipWidth) / 2;
		int offset = 0;
		if (tipX < 0) {
			offset = tipX;
			if ((tipWidth / 2 + offset) < TIP_HALF_MIN_WIDTH) {
				offset = TIP_HALF_MIN_WIDTH - tipWidth / 2;
			}
			tipX = 0;
		} else if ((tipX + tipWidth) > outSize.width) {
			offset = (tipX + tipWidth) - outSize.width;
			if ((tipWidth / 2 - offset) < TIP_HALF_MIN_WIDTH) {
				offset = tipWidth / 2 - TIP_HALF_MIN_WIDTH;
			}
			tipX = outSize.width - tipWidth;
		}

		messagePanel.setAnglePositionOffset(offset);

		// 提示文本 Y坐标定位
		int tipY = 0;
		int tipHeight = messagePanel.getHeight() - TIP_ANGLE_MARGIN - TIP_SIDE_MARGIN;
		// In auto mode the tip flips above the component when placing it below would run past the
		// pane's bottom.
		if (autoPosition) {
			if (converted.y + comp.getHeight() + tipHeight > outSize.height)
				direction = NORTH;
			else
				direction = SOUTH;
		}

		switch (direction) {
		case NORTH:
			// Above the component, the tip is clamped into the pane and then raised by the side
			// margin.
			tipY = converted.y + offsetY - tipHeight;
			if ((tipY + tipHeight) > outSize.height)
				tipY = outSize.height - tipHeight;
			if (tipY < 0)
				tipY = 0;
			tipY -= TIP_SIDE_MARGIN;
			break;

		case SOUTH:
			// Below the component, the tip is clamped at the top only and lifted by the angle
			// margin.
			tipY = converted.y + offsetY + compSize.height;
			if (tipY < 0)
				tipY = 0;
			tipY -= TIP_ANGLE_MARGIN;
			break;
		}

		// Subtracting the side margin undoes the margin that was excluded from tipWidth.
		messagePanel.setLocation(tipX - TIP_SIDE_MARGIN, tipY);
	}

	/**
	 * 隐藏提示 UI
	 */
	public void hideMe() {

		// Does nothing if the component has no root pane; revalidate and repaint clear the area
		// the panel covered.
		JRootPane jrp = SwingUtilities.getRootPane(comp);
		if (jrp == null)
			return;

		JLayeredPane layeredPane = jrp.getLayeredPane();
		layeredPane.remove(messagePanel);
		layeredPane.revalidate();
		layeredPane.repaint();
	}
}
