/*
 * Shows a translucent placeholder panel with two modes. In waiting mode, a loading icon sits
 * centred above a prompt label, optionally with an elapsed-time label between them. In message
 * mode, the icon moves off the panel and only the prompt is centred. Showing the panel, a
 * hierarchy change or entering waiting mode plays a 600 ms animator whose fraction drives both the
 * paint alpha and a horizontal slide. An optional Swing timer advances a seconds counter once a
 * second and shows it as hh:mm:ss. The curMode field is read by layout, setVisible and
 * hierarchyChanged.
 */
package com.mitavio.ui;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.geom.AffineTransform;
import java.util.concurrent.TimeUnit;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;

import org.jdesktop.core.animation.timing.Animator;
import org.jdesktop.core.animation.timing.TimingTarget;
import org.jdesktop.core.animation.timing.interpolators.SplineInterpolator;

/**
 * 等待面板，用于在页面等待的时候显示，界面包含与{@link NLoading}类似的等待图标和等待提示
 * 
 */
public class NWaitingPanel extends JPanel implements TimingTarget, HierarchyListener, ActionListener {

	private static final long serialVersionUID = 5037896406800553644L;
	private Animator anim = null;
	private JLabel timeLabel = new JLabel();

	static {
		// Runs once at class load, before any constructor builds an Animator without naming a
		// timing source.
		GraphicsTool.defaultAnimatorTimingSource();
	}

	public NWaitingPanel() {
		this(true);
	}

	public NWaitingPanel(boolean useEnterAnim) {
		super();
		useEnterAnimation = useEnterAnim;
		setOpaque(false);
		anim = new Animator.Builder().setInterpolator(new SplineInterpolator(1.0, 0.0, 1.0, 0.0)).setDuration(600L, TimeUnit.MILLISECONDS).build();
		anim.addTarget(this);
		addHierarchyListener(this);
		setLayout(new WaitingPanellayout());
		initWaiting();
	}

	private void initWaiting() {
		nLoad = new NLoading();
		nLoad.setSize(60, 60);
		add(nLoad);
		prompt = new JLabel("数据加载中，请稍候...");

		Font f = prompt.getFont();
		// The prompt and time fonts are scaled by UIUtilities.getScaleFact.
		prompt.setFont(f.deriveFont(f.getSize() * UIUtilities.getScaleFact()));
		add(prompt);

		// 时间标签
		timeLabel.setFont(timeLabel.getFont().deriveFont(10 * UIUtilities.getScaleFact()));
		timeLabel.setForeground(Color.GRAY);
		add(timeLabel);
	}

	/**
	 * 重置计时时间
	 */
	public void resetTimeCount() {
		// Only zeroes the counter; the label shows the new value on the next tick or the next
		// setShowTimeCount(true).
		this.timeCount = 0;
	}

	@Override
	public void setVisible(boolean aFlag) {

		// Only waiting mode animates on visibility changes: true plays forward, and false plays in
		// reverse.
		if (curMode == MODE_WAITING) {
			doAnimation(aFlag);
		}

		super.setVisible(aFlag);
	}

	private void doAnimation(boolean enter) {
		// Stopping first makes a running animation start over from its beginning.
		if (anim.isRunning())
			anim.stop();
		if (enter)
			anim.restart();
		else
			anim.restartReverse();
	}

	/**
	 * 设置提示文本
	 * 
	 * @param text
	 *            要设置的提示文本
	 * 
	 */
	public void setPrompt(String text) {
		prompt.setText(text);
	}

	/**
	 * 获取提示文本组件
	 * 
	 * @return 提示文本组件
	 */
	public JLabel getPromptLabel() {
		return prompt;
	}

	/**
	 * 获取提示文本内容
	 * 
	 * @return 提示文本内容
	 */
	public String getPrompt() {
		return prompt.getText();
	}

	/**
	 * 停止等待图标动画
	 * 
	 * @param newValue
	 *            未使用
	 */
	public void setIndeterminate(boolean newValue) {
		// Ignores its argument and always stops the icon animation.
		nLoad.stopAnim();
	}

	@Override
	public void paint(Graphics g) {

		// Outside an animation run, the panel paints normally at full opacity with no offset.
		if (!anim.isRunning()) {
			super.paint(g);
		} else {

			// 衬底面板处理动画效果
			Graphics2D g2 = (Graphics2D) g.create();
			AffineTransform oldtranform = g2.getTransform();

			Composite oldComposite = g2.getComposite();

			// Multiplies by any existing alpha so translucency compounds; for example, a parent at
			// 0.5 and a fraction of 0.6 paint at 0.3.
			if (oldComposite instanceof AlphaComposite) {
				AlphaComposite oldAC = (AlphaComposite) oldComposite;
				g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float) alpha * oldAC.getAlpha()));
			} else {
				g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float) alpha));
			}

			AffineTransform tx = new AffineTransform(oldtranform);
			double v = slideProgress;
			// The content is shifted right by 40*(1-v) px, and the shift snaps to zero above 0.98;
			// for example, v 0.5 gives 20 px.
			if (v > 0.98)
				v = 1.0;
			tx.translate(40.0 * (1 - v), 0.0);
			g2.setTransform(tx);

			super.paint(g2);

			g2.setComposite(oldComposite);
			g2.setTransform(oldtranform);
			g2.dispose();
		}
	}

	private double alpha = 0;
	private float slideProgress = 0.01f;

	@Override
	public void timingEvent(Animator anim, double fraction) {
		alpha = fraction;
		// The cube root makes the slide finish ahead of the fade: fraction 0.125 gives
		// slideProgress 0.5, a 20 px shift, while alpha is still 0.125.
		slideProgress = (float) Math.pow(fraction, 0.3333333333333333);
		repaint();
	}

	public void begin(Animator anim) {

	}

	public void end(Animator anim) {
	}

	public void repeat(Animator anim) {
	}

	private boolean useEnterAnimation = true;

	/**
	 * Fires on any hierarchy change of this panel and replays the enter animation in waiting mode
	 * when enter animation is enabled.
	 */
	@Override
	public void hierarchyChanged(HierarchyEvent e) {
		if (useEnterAnimation) {
			if (curMode == MODE_WAITING)
				doAnimation(true);
		}
	}

	public boolean isUseEnterAnimation() {
		return useEnterAnimation;
	}

	public void setUseEnterAnimation(boolean useEnterAnimation) {
		this.useEnterAnimation = useEnterAnimation;
	}

	@Override
	public void reverse(Animator source) {

	}

	private NLoading nLoad;
	private JLabel prompt;
	/**
	 * The mode constants pick the layout; the MSG_MODE constants only pick the error or plain
	 * styling in showMsgMode. They share values but are never compared with each other.
	 */
	private static final int MODE_WAITING = 10;
	private static final int MODE_MESSAGE = 20;
	public static final int MSG_MODE_ERROR = 10;
	public static final int MSG_MODE_INFO = 20;
	private int curMode = MODE_WAITING;
	private boolean showTimeCount = false;
	private Timer timer = null;
	private long timeCount = 0;
	private int showTimingInfoWaitingSecs = 5;

	private class WaitingPanellayout implements LayoutManager {

		public WaitingPanellayout() {
		}

		@Override
		public void addLayoutComponent(String name, Component comp) {
		}

		@Override
		public void removeLayoutComponent(Component comp) {
		}

		@Override
		public Dimension preferredLayoutSize(Container parent) {

			// The preferred size is fixed at 10x10, so the actual size comes from the parent's
			// layout.
			synchronized (parent.getTreeLock()) {
				return new Dimension(10, 10);
			}
		}

		@Override
		public Dimension minimumLayoutSize(Container parent) {
			return new Dimension(0, 0);
		}

		@Override
		public void layoutContainer(Container parent) {

			synchronized (parent.getTreeLock()) {

				if (curMode == MODE_WAITING) {
					Dimension txtSize = prompt.getPreferredSize();
					// The icon and prompt are centred vertically as a block; for example, a parent
					// 400 high with a 60 px icon and 20 px text puts the icon at y 160 and the
					// prompt at 224.
					nLoad.setLocation((parent.getWidth() - nLoad.getWidth()) / 2, (parent.getHeight() - nLoad.getHeight() - txtSize.height) / 2);
					if (showTimeCount) {
						Dimension timeSize = timeLabel.getPreferredSize();
						timeLabel.setBounds((parent.getWidth() - timeSize.width) / 2, nLoad.getY() + nLoad.getHeight() + 4, timeLabel.getPreferredSize().width,
								timeLabel.getPreferredSize().height);
						prompt.setBounds((parent.getWidth() - txtSize.width) / 2, nLoad.getY() + nLoad.getHeight() + 4 + timeSize.height, txtSize.width,
								txtSize.height);
					} else {
						// Zero bounds hide the time label from layout while time counting is off.
						timeLabel.setBounds(0, 0, 0, 0);
						prompt.setBounds((parent.getWidth() - txtSize.width) / 2, nLoad.getY() + nLoad.getHeight() + 4, txtSize.width, txtSize.height);
					}
				} else if (curMode == MODE_MESSAGE) {
					Dimension txtSize = prompt.getPreferredSize();
					// Placing the 60x60 icon at -200,-200 puts it fully outside the panel.
					nLoad.setLocation(-200, -200);
					prompt.setBounds((parent.getWidth() - txtSize.width) / 2, (parent.getHeight() - txtSize.height) / 2, txtSize.width, txtSize.height);
				}
			}
		}
	};

	public void showMsgMode(String msg, int code, int mode) {
		// Only MSG_MODE_ERROR passes the code to errorMessage; any other value gives a plain
		// message.
		if (mode == MSG_MODE_ERROR) {
			NLabelMessageTool.errorMessage(prompt, code, msg);
		} else {
			NLabelMessageTool.plainMessage(prompt, msg);
		}

		showMsgMode();
	}

	public void showMsgMode() {
		curMode = MODE_MESSAGE;
		// Stops the icon, then revalidates so layoutContainer switches to the message arrangement.
		nLoad.stopAnim();
		revalidate();
	}

	public void showWaitingMode(String msg) {
		prompt.setText(msg);
		showWaitingMode();
	}

	public void showWaitingMode() {

		curMode = MODE_WAITING;
		// Passes the prompt through NLabelMessageTool.plainMessage, restarts the icon and
		// relayouts before replaying the enter animation.
		NLabelMessageTool.plainMessage(prompt);
		nLoad.startAnim();
		revalidate();

		doAnimation(true);
	}

	private String buildTimeCount() {
		// Splits the seconds count; for example, 3725 gives 1 hour, 2 minutes and 5 seconds, shown
		// as "01:02:05".
		long hour = timeCount / (60 * 60);
		long min = (timeCount - hour * (60 * 60)) / 60;
		long sec = (timeCount - hour * (60 * 60) - 60 * min) % 60;
		String v = fixTimeLength(hour) + ":" + fixTimeLength(min) + ":" + fixTimeLength(sec);
		return v;
	}

	private String fixTimeLength(long time) {
		String v = String.valueOf(time);
		// Pads single digits to two; values of 100 or more keep all their digits.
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
		// Creates the timer lazily, restarts it and shows the current count at once; the count
		// itself carries over until resetTimeCount.
		if (showTimeCount) {
			if (timer == null) {
				timer = new Timer(1000, this);
			}

			if (timer.isRunning())
				timer.stop();

			timeLabel.setText(buildTimeCount());
			timer.start();
			timeLabel.setVisible(true);

		} else {
			// Turning counting off stops the timer but keeps the count.
			if (timer != null && timer.isRunning())
				timer.stop();
			timeLabel.setVisible(false);
		}
	}

	public void actionPerformed(ActionEvent e) {
		// Swing timer ticks arrive on the event thread, one second each.
		timeCount++;
		timeLabel.setText(buildTimeCount());
	}
}
