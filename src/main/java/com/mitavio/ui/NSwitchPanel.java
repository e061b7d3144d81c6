/*
 * Runs animated transitions between components inside a fixed frame. switchTo loads the new
 * component into whichever of two CompContainer children is not current, swaps their roles and
 * restarts a 500 ms animator. Each animator tick stores the progress in fraction and lays the
 * panel out at once. NSwitchPanelLayout reads fraction to slide and fade the entering container
 * into place while the leaving one moves away and fades out. When the animation ends, the leaving
 * container is parked outside the panel.
 */
package com.mitavio.ui;

import java.awt.AlphaComposite;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.LayoutManager2;
import java.util.concurrent.TimeUnit;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jdesktop.core.animation.timing.Animator;
import org.jdesktop.core.animation.timing.TimingTargetAdapter;
import org.jdesktop.core.animation.timing.interpolators.SplineInterpolator;

public class NSwitchPanel extends JComponent {
	public static final int FROM_LEFT = 10;
	public static final int FROM_RIGHT = 20;
	public static final int FROM_TOP = 30;
	public static final int FROM_BUTTOM = 40;
	private Animator anim = null;
	private double fraction = 0;
	/**
	 * Base distance in pixels the leaving container travels; layout multiplies it by frQuit, which
	 * reaches 3.75 at fraction 1, so with the default of 200 the leaving view ends about 750 px
	 * from its start.
	 */
	private int animQuitOffset = 200;
	/**
	 * Distance the entering container starts from its resting place; the layout shrinks it
	 * linearly to 0 as fraction goes from 0 to 1.
	 */
	private int animEnterOffset = 30;
	private int currentDir = NSwitchPanel.FROM_RIGHT;
	private ComponentSwitchEffect eft = null;
	private boolean debug = false;
	/**
	 * Read only in the divisor of frQuit, fraction / (quitPercentTime + 0.5) * 3, so raising it
	 * shortens how far the leaving view moves.
	 */
	private double quitPercentTime = 0.3; // 0 - 1.0
	/**
	 * The two containers alternate roles: currentContainer is the one entering or shown, and the
	 * other is leaving or parked off-screen.
	 */
	private CompContainer compContainerA, compContainerB, currentContainer;
	static {
		// Runs once when the class loads, so it happens before the constructor builds any
		// animator.
		GraphicsTool.defaultAnimatorTimingSource();
	}

	public NSwitchPanel() {
		super();
		this.setLayout(new NSwitchPanelLayout());
		this.initAnim();
		compContainerA = new CompContainer();
		compContainerA.setName("compA");
		compContainerB = new CompContainer();
		compContainerB.setName("compB");
		// Both containers stay children for the panel's whole life; switching only swaps their
		// contents and roles.
		this.add(compContainerA);
		this.add(compContainerB);
		currentContainer = compContainerA;
	}

	private void initAnim() {
		if (anim == null) {
			// Control points (1,0) and (0,1) give a curve that starts and ends slowly and moves
			// fastest mid-way through the 500 ms.
			SplineInterpolator spline = new SplineInterpolator(1f, 0.0f, 0f, 1f);
			anim = new Animator.Builder().setDuration(500, TimeUnit.MILLISECONDS).setInterpolator(spline).build();
			anim.addTarget(new TimingTargetAdapter() {
				@Override
				public void begin(Animator s) {
					if (debug) {
						System.out.println("nswitch panel anim start");
					}
				}

				@Override
				public void timingEvent(Animator s, double fraction) {
					if (debug) {
						System.out.println("nswitch panel anim run:" + fraction);
					}
					// Each tick stores the fraction and lays out directly, so NSwitchPanelLayout
					// reads the new value straight away.
					NSwitchPanel.this.fraction = fraction;
					NSwitchPanel.this.doLayout();
					NSwitchPanel.this.repaint();
				}

				public void end(Animator s) {
					// Forcing 1 makes the final layout take the fraction >= 1 branch and park the
					// leaving container, even if the last tick stopped short of 1.
					NSwitchPanel.this.fraction = 1D;
					NSwitchPanel.this.revalidate();
					NSwitchPanel.this.repaint();
				}
			});
		}
	}

	private void switchContainer() {
		if (currentContainer == compContainerA) {
			currentContainer = compContainerB;
		} else {
			currentContainer = compContainerA;
		}
	}

	/**
	 * Loads comp into the container that is not current, makes that container current, records dir
	 * and restarts the animation from fraction 0; passing the component already shown does
	 * nothing.
	 */
	public void switchTo(JComponent comp, int dir) {
		if (comp == currentContainer.getComponent()) {
			return; // already added
		}
		// Holds the tree lock, which layoutContainer also takes, so a layout pass never sees the
		// new component with the old container roles.
		synchronized (this.getTreeLock()) {
			this.getOffScreenCompContainer().setComponent(comp);
			this.switchContainer();
			currentDir = dir;
			// A switch during a running animation cancels it, so restart begins again from 0 with
			// the new roles.
			if (anim.isRunning()) {
				anim.cancel();
			}
			anim.restart();
		}
	}

	private CompContainer getCurrentCompContainer() {
		return currentContainer;
	}

	private CompContainer getOffScreenCompContainer() {
		if (currentContainer == compContainerA) {
			return compContainerB;
		} else {
			return compContainerA;
		}
	}

	/**
	 * Holds at most one component, stretched to fill it; its layout reports that child's sizes, or
	 * 100x100 maximum and 10x10 preferred and minimum when empty.
	 */
	class CompContainer extends JPanel {
		private JComponent component;
		private Dimension max = new Dimension(100, 100);
		private Dimension min = new Dimension(10, 10);
		private double alpha = 1D;

		public CompContainer() {
			super();
			this.setOpaque(false);
			this.setLayout(new LayoutManager2() {

				@Override
				public void addLayoutComponent(Component comp, Object constraints) {
				}

				@Override
				public Dimension maximumLayoutSize(Container target) {
					if (component != null) {
						return component.getMaximumSize();
					}
					return max;
				}

				@Override
				public float getLayoutAlignmentX(Container target) {
					if (component != null) {
						return component.getAlignmentX();
					}
					return 0.f;
				}

				@Override
				public float getLayoutAlignmentY(Container target) {
					if (component != null) {
						return component.getAlignmentY();
					}
					return 0.f;
				}

				@Override
				public void invalidateLayout(Container target) {
				}

				@Override
				public void addLayoutComponent(String name, Component comp) {
				}

				@Override
				public void removeLayoutComponent(Component comp) {
				}

				@Override
				public Dimension preferredLayoutSize(Container parent) {
					if (component != null) {
						return component.getPreferredSize();
					}
					return min;
				}

				@Override
				public Dimension minimumLayoutSize(Container parent) {
					if (component != null) {
						return component.getMinimumSize();
					}
					return min;
				}

				@Override
				public void layoutContainer(Container parent) {
					if (component != null) {
						component.setBounds(0, 0, parent.getWidth(), parent.getHeight());
					}
				}
			});
		}

		@Override
		public void paint(Graphics g) {
			Graphics2D g2d = (Graphics2D) g;
			// The composite is set before super.paint so the container's children are painted with
			// the same translucency.
			g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float) alpha));
			super.paint(g);
		}

		public JComponent getComponent() {
			return component;
		}

		/**
		 * Replaces any previous content, then sets alpha 0 and paints at once so the new component
		 * is invisible before the first tick raises its alpha.
		 */
		public void setComponent(JComponent comp) {
			this.removeAll();
			component = comp;
			this.add(component);
			this.doLayout();
			setAlpha(0);
			this.paintImmediately(0, 0, this.getWidth(), this.getHeight());
		}

		/**
		 * Clamps to 0..1, e.g. 1.2 becomes 1, since AlphaComposite.getInstance rejects alpha
		 * values outside that range.
		 */
		public void setAlpha(double alp) {
			alpha = alp;
			if (alpha > 1D) {
				alpha = 1D;
			}
			if (alpha < 0D) {
				alpha = 0D;
			}
		}
	}

	class NSwitchPanelLayout implements LayoutManager {
		@Override
		public void addLayoutComponent(String name, Component comp) {

		}

		@Override
		public void removeLayoutComponent(Component comp) {

		}

		@Override
		public Dimension preferredLayoutSize(Container parent) {
			return parent.getSize();
		}

		@Override
		public Dimension minimumLayoutSize(Container parent) {
			return new Dimension(0, 0);
		}

		@Override
		public void layoutContainer(Container parent) {
			synchronized (parent.getTreeLock()) {
				Insets in = NSwitchPanel.this.getInsets();
				// With the default quitPercentTime this is fraction * 3 / 0.8 = 3.75 * fraction,
				// so the leaving view moves much farther than the entering one.
				double frQuit = fraction / (quitPercentTime + 0.5D) * 3D;
				CompContainer enter = NSwitchPanel.this.getCurrentCompContainer();
				CompContainer leave = NSwitchPanel.this.getOffScreenCompContainer();
				// Crossfade: the leaving container goes from opaque to transparent while the
				// entering one goes the other way.
				leave.setAlpha(1D - fraction);
				enter.setAlpha(fraction);
				// Trace for FROM_RIGHT, no insets, fraction 0.5: enter x = 30 * 0.5 = 15, leave x
				// = -200 * 1.875 = -375. A direction other than the four constants changes only
				// the alphas.
				switch (currentDir) {
				case FROM_LEFT:
					enter.setBounds((int) (in.left - animEnterOffset * (1D - fraction)), in.top, parent.getWidth() - in.left - in.right, parent.getHeight() - in.top - in.bottom);
					leave.setBounds((int) (in.left + animQuitOffset * frQuit), in.top, parent.getWidth() - in.left - in.right, parent.getHeight() - in.top - in.bottom);
					break;
				case FROM_RIGHT:
					enter.setBounds((int) (in.left + animEnterOffset * (1D - fraction)), in.top, parent.getWidth() - in.left - in.right, parent.getHeight() - in.top - in.bottom);
					leave.setBounds((int) (in.left - animQuitOffset * frQuit), in.top, parent.getWidth() - in.left - in.right, parent.getHeight() - in.top - in.bottom);
					break;
				case FROM_TOP:
					enter.setBounds(in.left, (int) (in.top - animEnterOffset * (1D - fraction)), parent.getWidth() - in.left - in.right, parent.getHeight() - in.top - in.bottom);
					leave.setBounds(in.left, (int) (in.top + animQuitOffset * frQuit), parent.getWidth() - in.left - in.right, parent.getHeight() - in.top - in.bottom);
					break;
				case FROM_BUTTOM:
					enter.setBounds(in.left, (int) (in.top + animEnterOffset * (1D - fraction)), parent.getWidth() - in.left - in.right, parent.getHeight() - in.top - in.bottom);
					leave.setBounds(in.left, (int) (in.top - animQuitOffset * frQuit), parent.getWidth() - in.left - in.right, parent.getHeight() - in.top - in.bottom);
					break;
				}
				// Once the animation is done the leaving container is moved fully above and left
				// of the panel, so none of it shows inside.
				if (fraction >= 1D) {
					leave.setBounds(-parent.getWidth(), -parent.getHeight(), parent.getWidth() - in.left - in.right, parent.getHeight() - in.top - in.bottom);
				}
			}
		}
	}
}
