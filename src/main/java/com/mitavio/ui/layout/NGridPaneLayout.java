/*
 * Arranges a container's visible components in a grid of equal cells, filling each row left to
 * right, and animates each one from its current bounds to its new cell. Cell size comes from the
 * largest preferred size seen among added components, or from an explicitly set preferred grid
 * size. calActualGridSize counts how many cells fit across the inner width and widens them to fill
 * it. layoutContainer records the parent and has prepareLayout store every visible component's
 * start and target rectangles in two maps. It then restarts the 300 ms animator or applies the
 * final frame at once, and timingEvent moves components between the two rectangles.
 */
package com.mitavio.ui.layout;

import com.mitavio.ui.ComponentStatus;
import com.mitavio.ui.GraphicsTool;
import com.mitavio.ui.anim.InterpolatorsEasing;
import com.mitavio.ui.laf.NazcaLAFTool;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Rectangle;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.jdesktop.core.animation.timing.Animator;
import org.jdesktop.core.animation.timing.TimingTargetAdapter;

public class NGridPaneLayout extends TimingTargetAdapter implements LayoutManager2
{

	public static final int		SIZE_ADAPT_FILL_GRID	= 10;
	public static final int		SIZE_ADAPT_USE_PREFER	= 20;

	public static final int		X_AXIS					= 0;

	public static final int		Y_AXIS					= 0;

	/**
	 * Runs the GraphicsTool timing-source call once, before any Animator of this class is built.
	 */
	static
	{
		GraphicsTool.defaultAnimatorTimingSource();
	}
	private Animator			anim					= null;

	/**
	 * Target rectangle per component, written by prepareLayout and read on every animation frame.
	 */
	private final Map<Component, ComponentStatus>	destStatus;
	/**
	 * Bounds each component had when the latest prepareLayout ran; the start point of its
	 * animation.
	 */
	private final Map<Component, ComponentStatus>	originalStatus;

	private Dimension			preferedGridSize		= new Dimension(200, 100);	// 推荐的gird大小

	private Dimension			actualGridSize			= new Dimension(10, 10);						// 实际的gird大小，在addLayoutComponent中更新

	private final Dimension		maxCompGridSize			= new Dimension(10, 10);						// 组件中的最大，如果设置了useMaxCompPreperedSize，将用此值

	/**
	 * Set only in layoutContainer; timingEvent dereferences it, so a layout must happen before any
	 * animation frame.
	 */
	private Container			parent					= null;

	private boolean				useAnimation			= true;

	private int					alignment				= 2;

	private int					sizeAdapt				= NGridPaneLayout.SIZE_ADAPT_FILL_GRID;

	/**
	 * The code uses this as the spacing between columns, along x.
	 */
	private int					verticalGap				= NazcaLAFTool.calScaleInteger(8);

	/**
	 * The code uses this as the spacing between rows, along y.
	 */
	private int					horizontalGap			= NazcaLAFTool.calScaleInteger(8);

	private boolean				useMaxCompPreperedSize	= true;

	/**
	 * Instantiates a new grid pane layout.
	 */
	public NGridPaneLayout()
	{
		super();

		this.destStatus = Collections.synchronizedMap(new HashMap<Component, ComponentStatus>());
		this.originalStatus = Collections.synchronizedMap(new HashMap<Component, ComponentStatus>());

		// Animation lasts 300 ms with easing; registering this layout as the target makes
		// timingEvent receive every frame.
		this.anim = new Animator.Builder().setDuration(300, TimeUnit.MILLISECONDS).setInterpolator(new InterpolatorsEasing(0.2f, 0.7f)).build();

		this.anim.addTarget(this);
	}

	/**
	 * Gets the horizontal gap.
	 * @return the horizontal gap
	 */
	public int getHorizontalGap()
	{
		return this.horizontalGap;
	}

	/**
	 * Sets the horizontal gap.
	 * @param horizontalGap the new horizontal gap
	 */
	public void setHorizontalGap(final int horizontalGap)
	{
		this.horizontalGap = horizontalGap;
	}

	/**
	 * Gets the vertical gap.
	 * @return the vertical gap
	 */
	public int getVerticalGap()
	{
		return this.verticalGap;
	}

	/**
	 * Sets the vertical gap.
	 * @param verticalGap the new vertical gap
	 */
	public void setVerticalGap(final int verticalGap)
	{
		this.verticalGap = verticalGap;
	}

	public boolean isUseMaxCompPreperedSize()
	{
		return this.useMaxCompPreperedSize;
	}

	public void setUseMaxCompPreperedSize(final boolean useMaxCompPreperedSize)
	{
		this.useMaxCompPreperedSize = useMaxCompPreperedSize;
	}

	/**
	 * @return 横向几个组件
	 */
	private int calActualGridSize()
	{
		// Before the first layoutContainer there is no parent, so no columns are computed and
		// actualGridSize keeps its old value.
		if (this.parent == null) return 0;

		final Insets border = this.parent.getInsets();
		final int parentWidth = this.parent.getSize().width - border.left - border.right;

		// 尽量保持此Panel中的所有组件都一个大小
		if (this.useMaxCompPreperedSize)
		{
			// Each cell needs its width plus one gap except the last, hence the gap added to
			// parentWidth: width 500, cells 150, gap 8 gives 508 / 158 = 3 columns.
			final int cols = (parentWidth + this.verticalGap) / (this.maxCompGridSize.width + this.verticalGap);

			// With one column or none, the single cell spans the whole inner width.
			if (cols <= 1)
			{
				this.actualGridSize = new Dimension(parentWidth, this.maxCompGridSize.height);
			}
			else
			{
				// The width left after gaps is shared evenly: (500 - 2 * 8) / 3 = 161, so cells
				// widen to fill the row.
				final int gridWidth = (parentWidth - (cols - 1) * this.verticalGap) / cols;
				this.actualGridSize = new Dimension(gridWidth, this.maxCompGridSize.height);
			}

			return cols;
		}
		else
		{
			// Same computation as above, but starting from the explicitly set preferred grid size.
			final int cols = (parentWidth + this.verticalGap) / (this.getPreferedGridSize().width + this.verticalGap);

			if (cols <= 1)
			{
				this.actualGridSize = new Dimension(parentWidth, this.getPreferedGridSize().height);
			}
			else
			{
				this.actualGridSize = new Dimension((parentWidth - (cols - 1) * this.verticalGap) / cols, this.getPreferedGridSize().height);
			}

			return cols;
		}
	}

	@Override
	public void addLayoutComponent(final String name, final Component comp)
	{
		// The name is passed as the constraints object, which that variant does not use.
		this.addLayoutComponent(comp, name);
	}

	@Override
	public void removeLayoutComponent(final Component comp)
	{
		// Forgets both rectangles so a removed component is no longer tracked.
		this.originalStatus.remove(comp);
		this.destStatus.remove(comp);
	}

	@Override
	public Dimension preferredLayoutSize(final Container parent)
	{
		synchronized (parent.getTreeLock())
		{
			// prepareLayout also rewrites both status maps, so asking for the preferred size
			// replaces the stored starting and target rectangles.
			return this.prepareLayout(parent);
		}
	}

	@Override
	public Dimension minimumLayoutSize(final Container parent)
	{
		return new Dimension(1, 1);
	}

	@Override
	public void layoutContainer(final Container parent)
	{
		this.parent = parent;
		// Stopping first lets a new layout during an animation start from wherever components are
		// now, because prepareLayout records their current bounds as the new starting points.
		if (this.anim.isRunning())
		{
			this.anim.stop();
		}

		this.prepareLayout(this.parent);

		if (this.useAnimation)
		{
			this.anim.restart();
		}
		else
		{
			// Without animation, fraction 1 puts every component straight at its target.
			this.timingEvent(anim, 1d);
		}
		return;
	}

	private Dimension prepareLayout(final Container parent)
	{
		int cols = this.calActualGridSize();

		final Component[] comps = parent.getComponents();

		int visiableNum = 0;

		final Insets border = parent.getInsets();

		for (final Component c : comps)
		{
			if (!c.isVisible())
			{
				continue;
			}

			// Each visible component is capped at the cell size; invisible ones are skipped and
			// take no cell.
			c.setMaximumSize(this.actualGridSize);
			c.invalidate();

			final Rectangle compOriginStat = new Rectangle(c.getX(), c.getY(), c.getWidth(), c.getHeight());
			// 更新原始位置信息
			ComponentStatus orgCS = this.originalStatus.get(c);
			if (orgCS == null)
			{
				orgCS = new ComponentStatus();
			}
			orgCS.setRect(compOriginStat);
			this.originalStatus.put(c, orgCS);

			// 更新新位置信息
			ComponentStatus cs = this.destStatus.get(c);
			if (cs == null)
			{
				cs = new ComponentStatus();
			}
			// Keeps the modulo and division below valid when calActualGridSize returned 0 columns.
			if (cols < 1)
			{
				cols = 1;
			}
			// Visible component n goes to column n % cols and row n / cols: with 3 columns the
			// fifth one (n = 4) lands in column 1, row 1.
			cs.setRect(border.left + (this.actualGridSize.width + this.verticalGap) * (visiableNum % cols), border.top + (this.actualGridSize.height + this.horizontalGap) * (visiableNum / cols), this.actualGridSize.width, this.actualGridSize.height);

			this.destStatus.put(c, cs);

			visiableNum++;
		}
		// 计算panel最终的size
		final int rows = (int) Math.ceil((double) visiableNum / (double) cols);
		// Rows round up, so 7 visible in 3 columns gives 3 rows; the height is rows times cell
		// height, plus one gap between each pair of rows, plus the top and bottom insets.
		return new Dimension(parent.getWidth(), rows * this.actualGridSize.height + Math.max(rows - 1, 0) * this.horizontalGap + border.bottom + border.top);
	}

	@Override
	public void addLayoutComponent(final Component comp, final Object constraints)
	{
		final Dimension preferredSize = comp.getPreferredSize();

		// The largest-size record only grows here, and removeLayoutComponent does not shrink it.
		if (preferredSize.height > this.maxCompGridSize.height)
		{
			this.maxCompGridSize.height = preferredSize.height;
		}
		if (preferredSize.width > this.maxCompGridSize.width)
		{
			this.maxCompGridSize.width = preferredSize.width;
		}

		// Recomputes cells at once; before the first layout there is no parent and this returns
		// without change.
		this.calActualGridSize();
	}

	@Override
	public Dimension maximumLayoutSize(final Container target)
	{
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	@Override
	public float getLayoutAlignmentX(final Container target)
	{
		return 0;
	}

	@Override
	public float getLayoutAlignmentY(final Container target)
	{
		return 0;
	}

	@Override
	public void invalidateLayout(final Container target)
	{
	}

	@Override
	public void timingEvent(final Animator anim, double fraction)
	{
		// The tree lock keeps the component list stable while bounds are changed.
		synchronized (this.parent.getTreeLock())
		{
			// 开方使动画前段移动更快
			fraction = (float) Math.pow(fraction, 0.5);

			final Component[] comps = this.parent.getComponents();

			for (final Component c : comps)
			{
				if (!c.isVisible())
				{
					continue;
				}

				// Components with no target yet, such as ones added since the last prepareLayout,
				// are left where they are.
				if (this.destStatus.get(c) == null)
				{
					continue;
				}

				final Rectangle lastCS = this.destStatus.get(c).getRect();
				final Rectangle orgCS = this.originalStatus.get(c).getRect();

				// Moves linearly from start to target; width and height head for actualGridSize
				// itself. Progress 0.25 becomes 0.5 after the square root, so a component going
				// from x 0 to x 200 is at 100.
				final int w = (int) (orgCS.width + (this.actualGridSize.width - orgCS.width) * fraction);
				final int h = (int) (orgCS.height + (this.actualGridSize.height - orgCS.height) * fraction);
				final int x = (int) (orgCS.getX() + (lastCS.getX() - orgCS.getX()) * fraction);
				final int y = (int) (orgCS.getY() + (lastCS.getY() - orgCS.getY()) * fraction);
				c.setBounds(x, y, w, h);

				// Validating lets each component lay out its own children at the new size.
				c.validate();
				c.repaint();
			}
		}

		this.parent.repaint();
	}

	/**
	 * Gets the prefered grid size.
	 * @return the prefered grid size
	 */
	public Dimension getPreferedGridSize()
	{
		return this.preferedGridSize;
	}

	/**
	 * Sets the prefered grid size.
	 * @param preferedGridSize the new prefered grid size
	 */
	public void setPreferedGridSize(final Dimension preferedGridSize)
	{
		this.preferedGridSize = preferedGridSize;

		// Setting a grid size turns off sizing by the largest component.
		this.useMaxCompPreperedSize = false;

		this.calActualGridSize();
	}

	/**
	 * Checks if is use animation.
	 * @return true, if is use animation
	 */
	public boolean isUseAnimation()
	{
		return this.useAnimation;
	}

	/**
	 * Sets the use animation.
	 * @param useAnimation the new use animation
	 */
	public void setUseAnimation(final boolean useAnimation)
	{
		this.useAnimation = useAnimation;
	}

	public void reverse(final Animator source)
	{
	}

	/**
	 * @return the alignment
	 */
	public int getAlignment()
	{
		return this.alignment;
	}

	/**
	 * @param alignment the alignment to set
	 */
	public void setAlignment(final int alignment)
	{
		this.alignment = alignment;
	}

	/**
	 * Gets the size adapt.
	 * @return the size adapt
	 */
	public int getSizeAdapt()
	{
		return this.sizeAdapt;
	}

	/**
	 * Sets the size adapt.
	 * @param sizeAdapt the new size adapt
	 */
	public void setSizeAdapt(final int sizeAdapt)
	{
		this.sizeAdapt = sizeAdapt;
	}
}
