/*
 * Draws a strip of tab buttons in which the selected toggle button is underlined by a highlight
 * bar that slides and resizes to reach it. Each toggle button passed to add gets listeners that
 * call doAnim with that button's x and width. doAnim records the target and restarts the one
 * shared Animator. Its ticks interpolate curHlX and curHlW and call repaint, and paint then draws
 * the bar from those two values. Resizing the panel moves the bar to the tab button of the
 * container's current content panel.
 */
package com.mitavio.ui.wpf;

import com.mitavio.ui.GraphicsTool;
import com.mitavio.ui.laf.NLAFTheme;
import com.mitavio.ui.laf.NTabSlideButtonUI;
import com.mitavio.ui.layout.NNavPaneLayout;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jdesktop.core.animation.timing.Animator;
import org.jdesktop.core.animation.timing.TimingTargetAdapter;
import org.jdesktop.core.animation.timing.interpolators.SplineInterpolator;

public class NNavMenu extends JPanel {

	private NNavPaneLayout tabCLayout = null;
	private final JButton toLeftBt = new JButton();
	private final JButton toRightBt = new JButton();

	private int btmBarHeight = 4;

	private double frac = 0; // Animation fraction - used by the interpolators
	private Animator anim = null;
	private int hlHeight = 2;
	/**
	 * hlX and hlW are the animation target, curHlX and curHlW are the bar as last drawn, and
	 * origHlX and origHlW are where the running animation started.
	 */
	private double hlX = 4;
	private double curHlX = -1;
	private double origHlX = 4;

	private NNavContainer nnc = null;

	private double hlW = -20;
	private double curHlW = 0;
	private double origHlW = 0;

	private Color hightLightGB = NLAFTheme.THEME_COLOR_DEFAULT;

	private boolean showSliderButton = true;

	static {
		// initAnim and NNavPaneLayout build their animators without a timing source.
		GraphicsTool.defaultAnimatorTimingSource();
	}

	public NNavMenu(NNavContainer nncc) {

		nnc = nncc;
		initAnim();

		tabCLayout = new NNavPaneLayout(0, NNavPaneLayout.ALIGNMENT_RIGHT, 50, btmBarHeight);
		this.setLayout(tabCLayout);
		// 设置透明
		this.setOpaque(false);

		/**
		 * 设置控制按钮的样式
		 */
		toRightBt.setUI(new NTabSlideButtonUI());
		toLeftBt.setUI(new NTabSlideButtonUI());

		this.add(toRightBt, "RIGHT_CONTROL_BT");
		this.add(toLeftBt, "LEFT_CONTROL_BT");

		// Precondition: the current content panel's tab button must be a JToggleButton, or the
		// cast throws.
		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				NNavContentPanel nc = nnc.getCurrentContentPanel();
				if (nc != null) {
					JToggleButton jb = (JToggleButton) nc.getTabButton();
					doAnim(jb.getX(), jb.getWidth());
				}
			}
		});

	}

	/**
	 * The slide starts from the bar's drawn position, not the previous target, so an interrupted
	 * slide carries on smoothly. Example: the bar is drawn at x 10 width 40 and the target is x
	 * 100 width 60; at fraction 0.5 it is at x 55 width 50. The first call starts from x -1 width
	 * 0.
	 */
	private void doAnim(double x, double w) {

		hlX = x;
		origHlX = curHlX;

		hlW = w;
		origHlW = curHlW;
		anim.restart();

	}

	private void initAnim() {

		// 创建动画
		anim = new Animator.Builder().setDuration(300, TimeUnit.MILLISECONDS)
				.setInterpolator(new SplineInterpolator(0.0, 1.0, 0.0, 1.0)) // 贝塞尔曲线插值器
				.build();
		anim.addTarget(new TimingTargetAdapter() {
			@Override
			public void timingEvent(Animator source, double fraction) {
				frac = fraction;

				curHlX = origHlX + ((hlX - origHlX) * frac);
				curHlW = origHlW + ((hlW - origHlW) * frac);

				repaint();
			}
		});

	}

	@Override
	public void add(Component comp, Object constraints) {
		// Only toggle buttons get listeners, so the two JButton controls get none. Adding the same
		// button again attaches a second set.
		if (comp instanceof JToggleButton jb) {

			// This fires on every model change while the button is selected, such as pressed,
			// armed or rollover, not only on selection.
			jb.getModel().addChangeListener(new ChangeListener() {
				@Override
				public void stateChanged(ChangeEvent e) {
					if (jb.isSelected()) {
						doAnim(jb.getX(), jb.getWidth());
					}
				}
			});
			jb.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					doAnim(jb.getX(), jb.getWidth());
				}
			});
			// These keep the bar under the selected button when the layout moves or resizes it.
			jb.addComponentListener(new ComponentAdapter() {
				@Override
				public void componentMoved(ComponentEvent e) {
					if (jb.isSelected()) {
						doAnim(jb.getX(), jb.getWidth());
					}
				}

				@Override
				public void componentResized(ComponentEvent e) {
					if (jb.isSelected()) {
						doAnim(jb.getX(), jb.getWidth());
					}
				}
			});
		}
		super.add(comp, constraints);
	}

	@Override
	public void remove(Component comp) {
		super.remove(comp);
	}

	@Override
	public void paint(Graphics g) {
		// The bar is drawn after the children so it sits on top of them; with a panel height of
		// 40, the 2-pixel bar covers rows 37 and 38.
		super.paint(g);

		g.setColor(getHightLightGB());
		g.fillRect((int) Math.round(curHlX), getHeight() - hlHeight - 1, (int) Math.round(curHlW), hlHeight);

	}

	public JButton getLeftControlButton() {
		return toLeftBt;

	}

	public JButton getRightContrButton() {
		return toRightBt;

	}

	public int getBtmBarHeight() {
		return btmBarHeight;
	}

	/**
	 * The value is also passed to the layout as its gap, as the constructor does with its initial
	 * value.
	 */
	public void setBtmBarHeight(int btmBarHeight) {
		this.btmBarHeight = btmBarHeight;
		tabCLayout.setBtGap(btmBarHeight);
	}

	public Color getHightLightGB() {
		return hightLightGB;
	}

	public void setHightLightGB(Color hightLightGB) {
		this.hightLightGB = hightLightGB;
	}

	public boolean isShowSliderButton() {
		return showSliderButton;
	}

	public void setShowSliderButton(boolean showSlider) {
		this.showSliderButton = showSlider;
		toLeftBt.setVisible(showSliderButton);
		toRightBt.setVisible(showSliderButton);
	}

}
