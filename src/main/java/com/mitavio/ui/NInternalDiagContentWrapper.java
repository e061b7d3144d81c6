/*
 * Wraps a dialog's content component in a rounded, drop-shadowed frame with a title panel, a close
 * button and a bottom-right resize handle, and animates its appearance. showMe may first take a
 * snapshot of the wrapper, then restarts a 400 ms animator whose timingEvent updates frac and
 * showScale. Until end() sets the state to Normal, paint draws either a fading snapshot or a
 * scaled, fading live render, depending on the dialog's optimized-painting setting. In optimized
 * mode begin removes the content and end adds it back. end then notifies the content and the
 * dialog and starts an 800 ms title animation that slides and fades the title in. Resizing of the
 * dialog's ancestors is also watched, so the wrapper's preferred size stays within the dialog and
 * above its minimum.
 */
package com.mitavio.ui;

import com.mitavio.ui.anim.CompAnimBehavierListener;
import com.mitavio.ui.laf.CloseButtonUI;
import com.mitavio.ui.laf.NLAFTheme;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.laf.ResizerUI;
import com.mitavio.ui.laf.border.NDropShadowBorder;
import com.mitavio.ui.layout.NInternalDiagContentWrapperLayout;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.HierarchyBoundsListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

import org.jdesktop.core.animation.timing.Animator;
import org.jdesktop.core.animation.timing.TimingTarget;
import org.jdesktop.core.animation.timing.TimingTargetAdapter;
import org.jdesktop.core.animation.timing.interpolators.SplineInterpolator;

public class NInternalDiagContentWrapper<T> extends JLayeredPane implements TimingTarget, HierarchyBoundsListener {
	// the master
	private NInternalDiag nInterDiag = null;
	private JComponent contentComp = null;
	private Animator anim = null;

	/**
	 * Cubed animation progress from 0 to 1; paint multiplies it by 0.95 to get the alpha, and
	 * timingEvent derives showScale from it.
	 */
	private float frac = 0;
	/**
	 * Scale used only by the realtime path; timingEvent moves it from start up to 1.
	 */
	private float showScale = 0.01f;
	/**
	 * Any state other than Normal sends paint down the animated paths; hideMe sets Adding and end
	 * sets Normal.
	 */
	private ComponentStatus.Status comp_state = ComponentStatus.Status.Adding;

	private JButton closeButton = null;
	private JPanel resizer = null;

	private NInternalDiagTitlePanel titlePanel = null;
	/**
	 * Snapshot drawn by the optimized path; end clears it so the next show takes a fresh one.
	 */
	private BufferedImage buffer = null;
	/**
	 * True only while the snapshot is taken, so that paint draws the finished look instead of an
	 * animated frame.
	 */
	private boolean creatingShot = false;
	private Animator titleAnim = null;
	/**
	 * Title animation progress, driving both the alpha and the slide offset of the title label and
	 * accent bar.
	 */
	private double titlefrac = 0;
	/** Starting scale of the show animation; it grows from here to 1.0 */
	private float start = 0.88f;

	public NInternalDiagContentWrapper(NInternalDiag diag) {
		super();
		nInterDiag = diag;
		// Lets ancestorResized clamp this wrapper whenever the dialog's ancestors change size.
		nInterDiag.addHierarchyBoundsListener(this);
		this.setLayout(new NInternalDiagContentWrapperLayout());
		this.setOpaque(false);
		this.setBorder(new NDropShadowBorder(Color.BLACK, 
				NazcaLAFTool.calScaleInteger(10), 0.3f, NLAFTheme.COMP_ROUND_CORNER));

		// new a close button
		initCloseBtn();
		initTitle();
		initResizer();

		// This object is the target, so begin, timingEvent and end below receive this animator's
		// callbacks.
		anim = new Animator.Builder().setDuration(400, TimeUnit.MILLISECONDS)
				.addTarget(this).build();
		// Separate timeline for the title, so it can replay on its own after the show animation
		// ends or after a title change.
		titleAnim = new Animator.Builder()
				.setDuration(800, TimeUnit.MILLISECONDS)
				.setInterpolator(new SplineInterpolator(0.0, 1.0, 0.0, 1.0))
				.build();
		titleAnim.addTarget(new TimingTargetAdapter() {
			@Override
			public void timingEvent(Animator source, double fraction) {// 不同的时间轴
				titlefrac = fraction;
				repaint();
			}
		});

		// This minimum is also the lower bound used by the resize drag and by ancestorResized.
		this.setMinimumSize(new Dimension(180, 100));// 最小值
	}

	private void initCloseBtn() {
		closeButton = new JButton();
		CloseButtonUI cui = new CloseButtonUI();
		cui.setPaintBG(false);
		cui.setDefaultCrossBG(Color.decode("#696969"));
		cui.setRolloverCrossBG(Color.decode("#696969"));
		cui.setShadowBG(Color.WHITE);

		getCloseButton().setUI(cui);
		closeButton.setVisible(false);
		// Close button (120000) sits above the title (110000), which sits above the resizer
		// (100000), all above content added at the default layer.
		this.setLayer(getCloseButton(), 120000, 0);
		add("CLOSEBTN", getCloseButton());
	}

	private void initTitle() {
		titlePanel = new NInternalDiagTitlePanel();
		this.setLayer(titlePanel, 110000, 10);
		add("TITLEPANEL", titlePanel);
	}

	private void initResizer() {
		resizer = new JPanel();
		resizer.setUI(new ResizerUI());
		ResizerHandler handler = new ResizerHandler();
		getResizer().addMouseListener(handler);
		getResizer().addMouseMotionListener(handler);
		this.setLayer(getResizer(), 100000);
		add("RESIZER", getResizer());
	}

	/**
	 * Reloads title text and icon from the dialog, then replays the title slide-in.
	 */
	public void reInitTextAndIcon() {
		titlePanel.reinitLabel();
		titleAnim.restart();
	}

	/** PUBLIC */
	public void showMe() {
		// Calls made while the animation runs are ignored; the snapshot is taken before restart so
		// the first frame has an image to draw.
		if (!anim.isRunning()) {
			if (buffer == null && !creatingShot) {
				genarateBuffer();
			}
			anim.restart();
		}
	}

	/**
	 * Resetting to Adding makes the next paint use the animated paths again.
	 */
	public void hideMe() {
		if (anim.isRunning())
			anim.stop();
		// 直接设置
		this.comp_state = ComponentStatus.Status.Adding;
	}

	@Override
	public void paint(Graphics g) {
		// Fills the rounded background inside the shadow border's insets, then paints border and
		// children normally.
		if (comp_state == ComponentStatus.Status.Normal || creatingShot) {
			Graphics2D g2d = (Graphics2D) g;
			RenderingHints origRHs = GraphicsTool.setQuanlifiedGraphics(g2d);

			Insets ins = getInsets();

			g.setColor(UIManager.getColor("Panel.background"));
			g.fillRoundRect(ins.left, ins.top,
					getWidth() - ins.left - ins.right,
					getHeight() - ins.top - ins.bottom,
					NLAFTheme.COMP_ROUND_CORNER, NLAFTheme.COMP_ROUND_CORNER);

			g2d.setRenderingHints(origRHs);
			super.paint(g);
			return;
		}

		// Still animating: pick snapshot fading or live scaled painting, based on the dialog's
		// setting.
		Graphics2D g2 = (Graphics2D) g;
		boolean imageRendering = nInterDiag.isUseOptimizedPainting();
		if (imageRendering)
			imageBufferedPainting(g2);
		else
			realtimeAnimPainting(g2);
	}

	/** 圆角的处理 */
	@Override
	protected void paintChildren(Graphics g) {
		// 在此我们可以处理一个圆角的问题
		Insets ins = this.getInsets();
		// Children are clipped to the rounded area inside the insets so their square corners do
		// not cover the round corners; setClip replaces any clip already on g.
		RoundRectangle2D rect = new RoundRectangle2D.Double(ins.left,
				ins.top, this.getWidth() - ins.right - ins.left,
				this.getHeight() - ins.bottom - ins.top,
				NLAFTheme.COMP_ROUND_CORNER, NLAFTheme.COMP_ROUND_CORNER);
		g.setClip(rect);
		super.paintChildren(g);
	}

	/** 使用图片缓冲(优化) */
	private void imageBufferedPainting(Graphics2D g2) {
		// Takes the snapshot lazily if showMe did not.
		if (buffer == null) {
			genarateBuffer();
		}
		// This path only fades; it does not use showScale, so there is no scaling. Alpha tops
		// out at 0.95 while animating.
		g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
				frac * 0.95f));
		AffineTransform defaultTrans = getGraphicsConfiguration()
				.getDefaultTransform();
		double scaleX = defaultTrans.getScaleX();
		double scaleY = defaultTrans.getScaleY();
		// The snapshot is in logical pixels: the screen's default transform is divided out and the
		// image scaled back up, so it is drawn once at the component's origin.
		AffineTransform tx = AffineTransform.getScaleInstance(scaleX, scaleY);
		g2.scale(1.0 / scaleX, 1.0 / scaleY);
		g2.drawImage(buffer, tx, this);
	}

	private void genarateBuffer() {
		// If the shot paints this component, paint sees creatingShot and takes the finished-look
		// branch.
		creatingShot = true;
		buffer = GraphicsTool.createComponentShot(this);
		creatingShot = false;
	}

	/** 使用realtime animation */
	private void realtimeAnimPainting(Graphics2D g2) {
		// 真正绘制的区域
		Composite oldComposite = g2.getComposite();
		AffineTransform oldtranform = g2.getTransform();
		// An existing alpha is multiplied in; e.g. frac 0.5 with alpha 0.8 gives 0.5 * 0.8 * 0.95
		// = 0.38.
		if (oldComposite instanceof AlphaComposite) {
			AlphaComposite oldAC = (AlphaComposite) oldComposite;
			g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
					frac * oldAC.getAlpha() * 0.95f));
		} else {
			g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
					frac * 0.95f));
		}

		// Scales about the centre: width 400 at v 0.88 translates by 400 * 0.12 / 2 = 24, leaving
		// 24 px on each side of the 352 px image.
		AffineTransform tx = new AffineTransform(oldtranform);
		double v = showScale;
		tx.translate((double) getWidth() * (1 - v) / 2.0,
				(double) getHeight() * (1 - v) / 2.0);
		tx.scale(v, v);
		g2.setTransform(tx);

		// Border and children are drawn under the temporary transform and composite, which are
		// restored afterwards for later painting.
		super.paint(g2);
		// restore
		g2.setTransform(oldtranform);
		g2.setComposite(oldComposite);
	}

	// ************** getter and setter **************
	public NInternalDiag getDiag() {
		return getnInterDiag();
	}

	public JComponent getContentComp() {
		return contentComp;
	}

	/**
	 * contentComp must be non-null, since caculatePreperedsize reads its preferred size.
	 */
	public void setContentComp(JComponent contentComp) {
		this.contentComp = contentComp;
		add("CONTENT", contentComp);
		caculatePreperedsize();
	}
	
	/**
	 * Width is content plus horizontal insets; height also adds the title height and one
	 * COMP_ROUND_CORNER. This replaces any size set by dragging the resizer.
	 */
	public void caculatePreperedsize(){
		int cw = contentComp.getPreferredSize().width+getInsets().left+getInsets().right;
		int ch = contentComp.getPreferredSize().height+getInsets().top+getInsets().bottom+titlePanel.getPreferredSize().height+NLAFTheme.COMP_ROUND_CORNER;
		setPreferredSize(new Dimension(cw, ch));
	}
	
	public boolean isAnimationRunning(){
		return anim.isRunning();
	}
	
	public NInternalDiag getnInterDiag() {
		return nInterDiag;
	}

	public void setnInterDiag(NInternalDiag nInterDiag) {
		this.nInterDiag = nInterDiag;
	}

	/**
	 * Notifies the content only if it implements the listener interface.
	 */
	private void fireOnShowingDone(){
		if(contentComp instanceof CompAnimBehavierListener){
			((CompAnimBehavierListener)contentComp).onEnterDone(this);
		}
	}

	/**
	 * Drag resizing that changes the size by twice the pointer movement: pressed width 400 dragged
	 * 30 px right gives offsetX -30 and width 460, then clamped between the minimum and the dialog
	 * size minus this wrapper's insets.
	 */
	private class ResizerHandler implements MouseListener, MouseMotionListener {
		private boolean dragging = false;
		private Point pressedPoint = null;
		private Dimension pressedSize = null;

		@Override
		public void mouseClicked(MouseEvent e) {
		}

		@Override
		public void mousePressed(MouseEvent e) {
			Point orgPt = e.getPoint();
			// Dialog coordinates are used because the resizer itself moves as the wrapper grows,
			// so its own coordinates would drift.
			pressedPoint = SwingUtilities.convertPoint(
					getResizer(), orgPt, nInterDiag);
			pressedSize = NInternalDiagContentWrapper.this.getSize();
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			pressedPoint = null;
			dragging = false;
			NInternalDiagContentWrapper.this.setCursor(Cursor
					.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}

		@Override
		public void mouseEntered(MouseEvent e) {
			NInternalDiagContentWrapper.this.setCursor(Cursor
					.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR));
		}

		@Override
		public void mouseExited(MouseEvent e) {
			// The resize cursor stays while dragging, even if the pointer leaves the handle.
			if (!dragging)
				NInternalDiagContentWrapper.this.setCursor(Cursor
						.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}

		@Override
		public void mouseDragged(MouseEvent e) {
			dragging = true;

			Point pt = SwingUtilities.convertPoint(getResizer(), e.getX(),
					e.getY(), nInterDiag);
			// 需要处理一下主体的自适应效果，关键是在相对于外围情况的变化
			int offsetX = pressedPoint.x - pt.x;
			int offsetY = pressedPoint.y - pt.y;

			int width = pressedSize.width - (offsetX * 2);
			if (width <= NInternalDiagContentWrapper.this.getMinimumSize().width) {
				width = NInternalDiagContentWrapper.this.getMinimumSize().width;
			}
			//最大值
			int maxWidth = nInterDiag.getSize().width-getInsets().left-getInsets().right;
			if(width >= maxWidth)
				width = maxWidth;

			int height = pressedSize.height - (offsetY * 2);
			if (height <= NInternalDiagContentWrapper.this.getMinimumSize().height) {
				height = NInternalDiagContentWrapper.this.getMinimumSize().height;
			}
			int maxHeight = nInterDiag.getSize().height-getInsets().top-getInsets().bottom;
			if(height >= maxHeight)
				height = maxHeight;

			// The dialog is revalidated so its layout applies the new preferred size.
			setPreferredSize(new Dimension(width, height));
			nInterDiag.revalidate();
			nInterDiag.repaint();
		}

		@Override
		public void mouseMoved(MouseEvent e) {
		}

	}

	@Override
	public void ancestorMoved(HierarchyEvent e) {
	}

	@Override
	public void ancestorResized(HierarchyEvent e) {
		// w and h are the size of the event's component; this wrapper is shrunk to fit it but
		// never below its minimum.
		int w = e.getComponent().getSize().width;
		int h = e.getComponent().getSize().height;

		int minW = getMinimumSize().width;
		int minH = getMinimumSize().height;
		if (getWidth() > w || getHeight() > h) {
			int newW = getWidth();
			int newH = getHeight();
			if (getWidth() > w) {
				newW = w;
			}
			if (getHeight() > h) {
				newH = h;
			}
			// E.g. a 400 px wrapper in a 300 px dialog gets preferred width 300; in a 150 px
			// dialog with a 180 minimum it gets 180.
			setPreferredSize(new Dimension(Math.max(newW, minW), Math.max(
					newH, minH)));
			// Invalidating this wrapper and validating the dialog relays out with the new
			// preferred size.
			invalidate();
			nInterDiag.validate();
			nInterDiag.repaint();
		}

		// A wrapper already smaller than its minimum is raised back to it.
		if (getWidth() < minW || getHeight() < minH) {
			setPreferredSize(new Dimension(Math.max(getWidth(), minW), Math
					.max(getHeight(), minH)));
		}

	}

	@Override
	public void begin(Animator source) {
		// In optimized mode the live content is taken out for the animation, so only the snapshot
		// is drawn.
		if (nInterDiag.isUseOptimizedPainting()
				&& comp_state != ComponentStatus.Status.Normal)
			// 如果不重构该类,在begin事件中一定要移除content,
			remove(contentComp);
	}

	@Override
	public void end(Animator source) {
		if (nInterDiag.isUseOptimizedPainting()
				&& comp_state != ComponentStatus.Status.Normal) {
			// Puts the content back after an optimized animation; if adding fails, the trace is
			// printed and the dialog is hidden.
			try {
				add(contentComp);
			} catch (Exception ex) {
				ex.printStackTrace();
				// 不应该发生
				nInterDiag.hideDiag();
			}
		}
		// Clearing the snapshot forces a fresh one on the next show, since content may change.
		buffer = null;
		this.comp_state = ComponentStatus.Status.Normal;// Normal Status;
		this.fireOnShowingDone();
		this.nInterDiag.fireOnShowingDone();
		titleAnim.restart();
	}

	@Override
	public void repeat(Animator source) {
	}

	@Override
	public void reverse(Animator source) {
	}

	@Override
	public void timingEvent(Animator source, double fraction) {
		// Cubic easing: fraction 0.5 gives frac 0.125 and showScale 0.88 + 0.125 * 0.12 = 0.895;
		// values above 0.99 snap to exactly 1.
		frac = (float) (fraction * fraction * fraction);
		showScale = start + (frac * (1 - start));// start~1.0
		if (showScale > 0.99f)
			showScale = 1f;

		repaint();
	}

	public JPanel getResizer() {
		return resizer;
	}

	public JButton getCloseButton() {
		return closeButton;
	}

	/**
	 * Title bar: paints background, a one-pixel top line in the theme colour, a bottom border line
	 * and an accent bar, then the label, with bar and label sliding and fading in by titlefrac.
	 */
	public class NInternalDiagTitlePanel extends JPanel {
		private Font font = UIManager.getFont("Label.font");
		private Color topLineC = NLAFTheme.THEME_COLOR_DEFAULT;
		private Color btmLineC = NLAFTheme.COMP_BORDER_COLOR;
		private JLabel lb = new JLabel();
		private Color titleFontC = NLAFTheme.FONT_COLOR_DEFAULT;
		private Insets margin = NazcaLAFTool.calScaleInsets(10, 10, 10, 10);

		private int initX4Rect = NazcaLAFTool.calScaleInteger(10);
		private int initX4Label = NazcaLAFTool.calScaleInteger(30);

		private int ICON_TEXT_GAP = NazcaLAFTool.calScaleInteger(5);

		private int rectWidth = NazcaLAFTool.calScaleInteger(4);

		public NInternalDiagTitlePanel() {
			super();
			// Title font is 3 points larger than the look and feel's label font.
			font = font.deriveFont(font.getSize2D() + 3.0f);
			this.setLayout(new BorderLayout());
			initLabel();
			this.setOpaque(false);
			// Height is the label height plus top and bottom margins.
			this.setPreferredSize(new Dimension(30, margin.bottom+margin.top+lb
					.getPreferredSize().height));
		}

		private void initLabel() {
			lb.setText(nInterDiag.getTitle());
			lb.setFont(font);
			lb.setForeground(titleFontC);
			lb.setIcon(nInterDiag.getTitleIcon());
			lb.setIconTextGap(ICON_TEXT_GAP);
			lb.setVerticalAlignment(SwingConstants.CENTER);
			lb.setVerticalTextPosition(SwingConstants.CENTER);
			// Left padding leaves room for the accent bar: twice the left margin plus the bar
			// width.
			lb.setBorder(new EmptyBorder(0, margin.left * 2 + rectWidth, 0, 0));
			add(lb, BorderLayout.CENTER);
		}

		private void reinitLabel() {
			lb.setText(nInterDiag.getTitle());
			lb.setIcon(nInterDiag.getTitleIcon());
		}

		@Override
		public void paint(Graphics g) {
			Graphics2D g2d = (Graphics2D) g;
			RenderingHints orgH = GraphicsTool.setQuanlifiedGraphics(g2d);
			Composite orgc = g2d.getComposite();
			AffineTransform orgAt = g2d.getTransform();
			// bg
			g2d.setColor(getBackground());
			g2d.fillRect(0, 0, getWidth(), getHeight());
			// topLine
			g2d.setColor(topLineC);
			g2d.fillRect(0, 0, getWidth(), 1);
			// btmline
			g2d.setColor(btmLineC);
			g2d.drawLine(0, getHeight() - 1, getWidth(), getHeight() - 1);

			paintRect(g2d);

			// Label alpha equals titlefrac and it is shifted right by (1 - titlefrac) *
			// initX4Label; at titlefrac 0.5 with initX4Label 30 the shift is 15.
			AlphaComposite ac = AlphaComposite.SrcOver
					.derive((float) titlefrac);
			g2d.setComposite(ac);
			AffineTransform at = new AffineTransform();
			at.concatenate(orgAt);
			at.translate(
					Math.round(((1.0f - (float) titlefrac) * initX4Label)), 0);
			g2d.setTransform(at);
			// content
			super.paint(g);

			// Restores composite, transform and hints so later painting is unaffected.
			g2d.setComposite(orgc);
			g2d.setTransform(orgAt);
			g2d.setRenderingHints(orgH);
		}

		/**
		 * Bar starts initX4Rect right of the left margin and slides to it as titlefrac reaches 1,
		 * vertically centred at the label's height; the composite it sets is overwritten by paint
		 * afterwards.
		 */
		private void paintRect(Graphics2D g2d) {
			AlphaComposite ac = AlphaComposite.SrcOver
					.derive((float) titlefrac);
			g2d.setComposite(ac);
			g2d.setColor(topLineC);
			int h = lb.getPreferredSize().height;
			g2d.fillRoundRect(margin.left
					+ Math.round(((1.0f - (float) titlefrac) * initX4Rect)),
					(getHeight() - h) / 2, rectWidth, h, rectWidth, rectWidth);
		}
	}
}
