/*
 * Wraps another Swing component and, until it is supplied, shows a loading spinner with a prompt
 * and an optional elapsed-time label, or a centred status message instead. The curMode field
 * decides which children are attached (switchToWait or switchToComp) and how NWaitingPanellayout
 * places them. paint fades and slides all children using alpha and slideProgress. A 600 ms
 * Animator drives those two values whenever waiting mode is entered, the panel is shown or its
 * hierarchy changes. A one-second Swing Timer advances timeCount and rewrites timeLabel as
 * hh:mm:ss.
 */
package com.mitavio.ui;

import com.mitavio.ui.laf.NazcaLAFTool;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.AffineTransform;
import java.util.concurrent.TimeUnit;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;

import org.jdesktop.core.animation.timing.Animator;
import org.jdesktop.core.animation.timing.TimingTargetAdapter;
import org.jdesktop.core.animation.timing.interpolators.SplineInterpolator;

/**
 * 一个ＶＩＰ包裹控件：它可以承载任何其它实现了JComponent的ＵＩ控件：<br>
 * ①在无任何数据时，显示相关“等待”信息； <br>
 * ②当有数据时，将数据ＵＩ显示到它的中部 ;
 */
public class NWaitingPanel extends JPanel {
	/**
	 * alpha starts at 0, so nothing is painted until the enter animation has produced at least one
	 * frame, unless the enter animation is disabled at construction.
	 */
	private static final long serialVersionUID = 5037896406800553644L;
	/**
	 * Built in the constructor; its single target writes the animation fraction into both alpha
	 * and slideProgress and repaints.
	 */
	private Animator anim = null;
	private JLabel timeLabel = new JLabel();
	/**
	 * Kept in 0..1 and multiplied into the incoming composite alpha in paint.
	 */
	private double alpha = 0;
	/**
	 * The offset in paint is OFFSET * (1 - slideProgress), so this start value leaves the content
	 * almost fully shifted right.
	 */
	private float slideProgress = 0.01f;
	private boolean useEnterAnimation = true;

	/**
	 * Only curMode is compared against these; layoutContainer, setVisible and the hierarchy
	 * listener branch on them.
	 */
	private static final int MODE_WAITING = 10;
	private static final int MODE_MESSAGE = 20;
	private static final int MODE_COMPONENT = 30;

	/**
	 * showMsgMode treats any mode other than MSG_MODE_ERROR as informational.
	 */
	public final static int MSG_MODE_ERROR = 10;
	public final static int MSG_MODE_INFO = 20;

	/** 缺省为等待模式 */
	private int curMode = MODE_WAITING;
	private boolean showTimeCount = false;
	/**
	 * Created once by initTimer, which runs in the constructor, so it is non-null after
	 * construction.
	 */
	private Timer timer = null;
	/**
	 * Elapsed seconds; incremented once per timer tick.
	 */
	private long timeCount = 0;
	/**
	 * Installed by the constructor after initComponents, replacing the GroupLayout set there.
	 */
	private LayoutManager layout = new NWaitingPanellayout();
	private JComponent comp;

	/**
	 * Scaled through NazcaLAFTool; initWaiting uses this as both the width and height of nLoad.
	 */
	private int NLOAD_SIZE = NazcaLAFTool.calScaleInteger(40);
	private int OFFSET = NazcaLAFTool.calScaleInteger(10);
	private int NLOAD_TEXT_GAP = NazcaLAFTool.calScaleInteger(10);

	static {
		// Runs once when the class loads, before any instance builds its Animator.
		GraphicsTool.defaultAnimatorTimingSource();
	}

	public NWaitingPanel() {
		this(true);
	}

	public NWaitingPanel(boolean useEnterAnim) {
		// Must run first: it creates nLoad and the label that initWaiting and the layout use.
		initComponents();
		useEnterAnimation = useEnterAnim;
		// With the enter animation off, the end values are set up front so the content shows
		// opaque and unshifted at once.
		if (!useEnterAnim) {
			alpha = 1.0;
			slideProgress = 1.0f;
		}

		setOpaque(false);
		anim = new Animator.Builder().setInterpolator(new SplineInterpolator(1, 0, 1, 0))
				.setDuration(600, TimeUnit.MILLISECONDS).build();
		anim.addTarget(new TimingTargetAdapter() {
			@Override
			public void timingEvent(org.jdesktop.core.animation.timing.Animator anim, double fraction) {
				alpha = fraction;
				slideProgress = (float) fraction;
				repaint();
			}

			@Override
			public void end(Animator source) {
				alpha = 1.0;
				slideProgress = 1.0f;
				repaint();
			}
		});
		// Fires on hierarchy changes such as being added to a parent or shown, replaying the enter
		// animation only while in waiting mode.
		addHierarchyListener(e -> {
			if (useEnterAnimation && (curMode == MODE_WAITING)) {
				doAnimation(true);
			}
		});

		setLayout(layout);
		// The timer is created even when the count is hidden, because showWaitingMode(String)
		// restarts it unconditionally.
		initTimer();
		initWaiting();
	}

	private void initWaiting() {
		// The custom layout only sets nLoad's location, so its size has to be fixed here.
		nLoad.setSize(NLOAD_SIZE, NLOAD_SIZE);
		// Replaces the label created by initComponents, so the default prompt is set on the
		// instance the layout actually uses.
		waitingMsgLabel = new JLabel("数据加载中，请稍候...");
		Font font = timeLabel.getFont();
		timeLabel.setFont(font.deriveFont(font.getSize() - 2.0f));
		timeLabel.setForeground(Color.GRAY);
		switchToWait();
	}

	/**
	 * With comp null the panel is left with no children.
	 */
	private void switchToComp() {
		removeAll();
		if (comp != null) {
			add(comp);
		}
	}

	/**
	 * nLoad is added first, so preferredLayoutSize reports the spinner's preferred size in waiting
	 * and message modes.
	 */
	private void switchToWait() {
		removeAll();
		add(nLoad);
		add(waitingMsgLabel);
		add(timeLabel);
	}

	/**
	 * The label text is not refreshed here; the next tick after a reset shows 00:00:01.
	 */
	public void resetTimeCount() {
		timeCount = 0L;
	}

	@Override
	public void setVisible(boolean aFlag) {
		if (curMode == MODE_WAITING) {
			doAnimation(aFlag);
		}
		super.setVisible(aFlag);
	}

	private void doAnimation(boolean enter) {
		// Cancelling first lets a running animation be restarted from its beginning in either
		// direction.
		if (anim.isRunning()) {
			anim.cancel();
		}
		if (enter) {
			anim.restart();
		} else {
			anim.restartReverse();
		}
	}

	public void setPrompt(String text) {
		waitingMsgLabel.setText(text);
	}

	public JLabel getPromptLabel() {
		return waitingMsgLabel;
	}

	public String getPrompt() {
		return waitingMsgLabel.getText();
	}

	public void setIndeterminate(boolean newValue) {
		nLoad.stopAnim();
	}

	@Override
	public void paint(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		AffineTransform oldtranform = g2.getTransform();
		Composite oldComposite = g2.getComposite();
		// 透明度渲染
		if (oldComposite instanceof AlphaComposite) {
			AlphaComposite oldAC = (AlphaComposite) oldComposite;
			// Nested fades multiply; for example an incoming alpha of 0.5 and alpha 0.4 paint at
			// 0.2.
			g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float) alpha * oldAC.getAlpha()));
		} else {
			g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float) alpha));
		}

		AffineTransform tx = new AffineTransform(oldtranform);
		// With OFFSET 10 and slideProgress 0.01 the children shift 9.9 pixels right; at 1.0 the
		// shift is 0.
		tx.translate(OFFSET * (1 - slideProgress), 0);
		g2.setTransform(tx);
		super.paint(g2);
		// restore Graphics
		g2.setComposite(oldComposite);
		g2.setTransform(oldtranform);
	}

	public boolean isUseEnterAnimation() {
		return useEnterAnimation;
	}

	public void setUseEnterAnimation(boolean useEnterAnimation) {
		// Only affects later hierarchy events; the current alpha and slide values are left
		// unchanged.
		this.useEnterAnimation = useEnterAnimation;
	}

	public void showErrorMode(String msg, int code) {
		showMsgMode(msg, code, MSG_MODE_ERROR);
	}

	public void showMsgMode(String msg, int code, int mode) {
		// An error stops the elapsed-time timer; an info message leaves it running.
		if (mode == MSG_MODE_ERROR) {
			if (timer.isRunning()) {
				timer.stop();
			}
			NLabelMessageTool.errorMessage(waitingMsgLabel, code, msg);
		} else {
			NLabelMessageTool.plainMessage(waitingMsgLabel, msg);
		}
		showMsgMode();
	}

	/**
	 * Message mode reuses the waiting children; the layout parks the spinner and time label
	 * off-screen and centres only the label.
	 */
	public void showMsgMode() {
		switchToWait();
		curMode = MODE_MESSAGE;
		nLoad.stopAnim();
		validate();
		repaint();
	}

	public void showWaitingMode(String msg) {
		resetTimeCount();
		waitingMsgLabel.setText(msg);
		// Restarted even when showTimeCount is false; only the label's visibility follows the
		// flag.
		timer.restart();
		timeLabel.setVisible(showTimeCount);
		showWaitingMode();
	}

	public void showWaitingMode() {
		switchToWait();
		curMode = MODE_WAITING;
		NLabelMessageTool.plainMessage(waitingMsgLabel);
		nLoad.startAnim();
		doAnimation(true);
		validate();
		repaint();
	}

	public void showComponentMode(JComponent comp) {
		// The timer is stopped and the component becomes the sole child, filling the insets.
		this.comp = comp;
		if (timer.isRunning()) {
			timer.stop();
		}
		switchToComp();
		curMode = MODE_COMPONENT;
		validate();
		repaint();
	}

	private String buildTimeCount() {
		// For 3725 seconds: hour 1, min (3725-3600)/60 = 2, sec 5, giving "01:02:05"; hours above
		// 99 keep all their digits.
		long hour = timeCount / 3600;
		long min = (timeCount - hour * 3600) / 60;
		long sec = ((timeCount - hour * 3600) - 60 * min) % 60;
		return fixTimeLength(hour) + ":" + fixTimeLength(min) + ":" + fixTimeLength(sec);
	}

	private String fixTimeLength(long time) {
		String v = String.valueOf(time);
		// Pads only single-digit values, so 7 becomes "07".
		if (v.length() <= 1) {
			return "0" + v;
		}
		return v;
	}

	public boolean isShowTimeCount() {
		return showTimeCount;
	}

	public void setShowTimeCount(boolean showTimeCount) {
		this.showTimeCount = showTimeCount;
		// Turning the count on keeps the current timeCount, shows it immediately and restarts
		// ticking from there.
		if (showTimeCount) {
			initTimer();
			if (timer.isRunning()) {
				timer.stop();
			}
			timeLabel.setText(buildTimeCount());
			timer.start();
			timeLabel.setVisible(true);
		} else {
			if (timer != null && timer.isRunning()) {
				timer.stop();
			}
			timeLabel.setVisible(false);
		}
	}

	private NLoading nLoad;

	private JLabel waitingMsgLabel;

	private JPanel msgPanel;

	private JPanel waitingPanel;

	private void initTimer() {
		if (timer == null) {
			// The Swing Timer delivers ticks on the event dispatch thread, so the label update
			// needs no extra synchronisation.
			timer = new Timer(1000, new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					timeCount++;
					timeLabel.setText(buildTimeCount());
				}
			});
		}
	}

	private class NWaitingPanellayout implements LayoutManager {

		@Override
		public void addLayoutComponent(String name, Component comp) {
		}

		@Override
		public void removeLayoutComponent(Component comp) {
		}

		@Override
		public Dimension preferredLayoutSize(Container parent) {
			// Sizes the panel from its first child: nLoad in waiting or message mode, comp in
			// component mode, and 10x10 when empty.
			Component comps[] = parent.getComponents();
			if ((comps.length > 0) && (comps[0] instanceof JComponent)) {
				JComponent jcomp = (JComponent) comps[0];
				return jcomp.getPreferredSize();
			}
			return new Dimension(10, 10);
		}

		@Override
		public Dimension minimumLayoutSize(Container parent) {
			return new Dimension(10, 10);
		}

		@Override
		public void layoutContainer(Container parent) {
			synchronized (parent.getTreeLock()) {
				if (curMode == MODE_WAITING) {
					Dimension txtSize = waitingMsgLabel.getPreferredSize();
					// The spinner and the label height are centred together; for a height of 300,
					// spinner 40 and text 20, the spinner top is (300-40-20)/2 = 120 and the text
					// starts at 120+40+10 = 170.
					nLoad.setLocation((parent.getWidth() - nLoad.getWidth()) / 2,
							(parent.getHeight() - nLoad.getHeight() - txtSize.height) / 2);
					if (showTimeCount) {
						Dimension timeSize = timeLabel.getPreferredSize();
						timeLabel.setBounds((parent.getWidth() - timeSize.width) / 2,
								nLoad.getY() + nLoad.getHeight() + NLOAD_TEXT_GAP, timeLabel.getPreferredSize().width,
								timeLabel.getPreferredSize().height);

						waitingMsgLabel.setBounds((parent.getWidth() - txtSize.width) / 2,
								nLoad.getY() + nLoad.getHeight() + NLOAD_TEXT_GAP + timeSize.height, txtSize.width,
								txtSize.height);
					} else {
						// A zero-size, off-screen bound hides the time label without removing it
						// from the container.
						timeLabel.setBounds(-100, -100, 0, 0);
						waitingMsgLabel.setBounds((parent.getWidth() - txtSize.width) / 2,
								nLoad.getY() + nLoad.getHeight() + NLOAD_TEXT_GAP, txtSize.width, txtSize.height);
					}
				} else if (curMode == MODE_MESSAGE) {
					Dimension txtSize = waitingMsgLabel.getPreferredSize();
					// The spinner is moved out of view rather than removed, so switching back to
					// waiting mode only needs a new layout pass.
					nLoad.setLocation(-200, -200);
					timeLabel.setBounds(-100, -100, 0, 0);
					waitingMsgLabel.setBounds((parent.getWidth() - txtSize.width) / 2,
							(parent.getHeight() - txtSize.height) / 2, txtSize.width, txtSize.height);
				} else if (curMode == MODE_COMPONENT && comp != null) {
					Insets ins = parent.getInsets();
					// The supplied component fills the whole area inside the panel's insets.
					comp.setBounds(ins.left, ins.top, parent.getWidth() - ins.left - ins.right,
							parent.getHeight() - ins.top - ins.bottom);
				}
			}
		}
	}

	/**
	 * Builds GroupLayouts for nLoad, two inner panels and this panel; the constructor later
	 * replaces this panel's layout and the message label.
	 */
	private void initComponents() {

		waitingPanel = new javax.swing.JPanel();
		nLoad = new com.mitavio.ui.NLoading();
		waitingMsgLabel = new javax.swing.JLabel();
		msgPanel = new javax.swing.JPanel();

		javax.swing.GroupLayout nLoadLayout = new javax.swing.GroupLayout(nLoad);
		nLoad.setLayout(nLoadLayout);
		nLoadLayout.setHorizontalGroup(
				nLoadLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGap(0, 100, 32767));
		nLoadLayout.setVerticalGroup(
				nLoadLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGap(0, 100, 32767));

		waitingMsgLabel.setText("jLabel1");

		javax.swing.GroupLayout waitingPanelLayout = new javax.swing.GroupLayout(waitingPanel);
		waitingPanel.setLayout(waitingPanelLayout);
		waitingPanelLayout
				.setHorizontalGroup(
						waitingPanelLayout
								.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
								.addGroup(javax.swing.GroupLayout.Alignment.TRAILING, waitingPanelLayout
										.createSequentialGroup().addContainerGap(152, 32767)
										.addComponent(nLoad, javax.swing.GroupLayout.PREFERRED_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addGap(151, 151, 151))
								.addGroup(waitingPanelLayout.createSequentialGroup().addGap(173, 173, 173)
										.addComponent(waitingMsgLabel).addContainerGap(-1, 32767)));
		waitingPanelLayout.setVerticalGroup(waitingPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(waitingPanelLayout.createSequentialGroup().addGap(88, 88, 88)
						.addComponent(nLoad, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
								javax.swing.GroupLayout.PREFERRED_SIZE)
						.addGap(18, 18, 18).addComponent(waitingMsgLabel)
						.addContainerGap(160, 32767)));

		javax.swing.GroupLayout msgPanelLayout = new javax.swing.GroupLayout(msgPanel);
		msgPanel.setLayout(msgPanelLayout);
		msgPanelLayout.setHorizontalGroup(
				msgPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGap(0, 100, 32767));
		msgPanelLayout.setVerticalGroup(
				msgPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGap(0, 100, 32767));

		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
		setLayout(layout);
		layout.setHorizontalGroup(
				layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGap(0, 400, 32767));
		layout.setVerticalGroup(
				layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGap(0, 300, 32767));

	}

}
