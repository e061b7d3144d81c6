/*
 * Lays out AbstractButton tabs in a row that runs right to left from the right control button,
 * shifted sideways by offsetX, and scrolls that row by animating offsetX. Components added with
 * the control-button or mask constraints are held in fields and skipped when tabs are placed. A
 * click on the right button calls moveLeft and a click on the left button calls moveRight; each
 * computes a shift from the tab nearest that button and starts the Animator. The Animator then
 * calls begin, timingEvent and end on this object, which save the start offset, move the tabs for
 * each fraction and fix the final offset. layoutContainer records the NNavMenu and registers as
 * its ComponentListener, so resizing it also refreshes which control buttons are enabled.
 */
package com.mitavio.ui.layout;

import com.mitavio.ui.NazcaResourceTool;
import com.mitavio.ui.wpf.NNavMenu;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.jdesktop.core.animation.timing.Animator;
import org.jdesktop.core.animation.timing.TimingTarget;
import org.jdesktop.core.animation.timing.interpolators.AccelerationInterpolator;

/**
 * 
 * Arranges tabs from right to left.
 * 
 * Two control-bt (left and right) can be added to scroll the tabs with an
 * animation, together with two masks that give the control-bt their size.
 * 
 * <br/>
 * Alignment:{@link #ALIGNMENT_LEFT}|{@link #ALIGNMENT_RIGHT}, only two such
 * alignment
 * <br/>
 * Gap: horizontal gap among each tab used for the preferred size
 * <br/>
 * BtGap: gap between the tabs and the bottom edge
 * <br/>
 * insect: horizontal gap among each tab when laid out
 * 
 */
@SuppressWarnings("serial")
public class NNavPaneLayout implements LayoutManager2,TimingTarget,ComponentListener{

	/**
	 * two static alignment, Left to Right
	 */
	public static final float ALIGNMENT_LEFT = 1.0f;
	public static final float ALIGNMENT_RIGHT = 2.0f;

	//constraints for two control-bt
	public static final String LEFT_CONTROL_BT = "LEFT_CONTROL_BT";
	public static final String RIGHT_CONTROL_BT = "RIGHT_CONTROL_BT";

	//constraints for two masks for align
	public static final String LEFT_MASK = "LEFT_MASK";
	public static final String RIGHT_MASK ="RIGHT_MASK";

	/**
	 * Sets up the synchronized tab list and the scroll Animator, so every other constructor must
	 * chain to this one.
	 */
	public NNavPaneLayout(int insect) {
		super();
		this.insect = insect;
		tabBts = Collections.synchronizedList(new ArrayList<AbstractButton>());
		iniTimingAnimation();
	}

	private void iniTimingAnimation() {
		// Each scroll lasts 100 ms, and this object is the Animator's only timing target.
		anim = new Animator.Builder().setDuration(100L, TimeUnit.MILLISECONDS).setInterpolator(new AccelerationInterpolator(0.5, 0.5)).addTarget(this).build();
	}

	public NNavPaneLayout(int insect, float aligment, int gap, int btgap) {
		this(insect);
		this.alignment =aligment;
		this.gap = gap;
		this.btmGap = btgap;
	}

	//标签之间的间距（像素）
	private int insect = 2;

	//标签排距离下边的距离（像素）
	private int btmGap = 4;

	/**
	 * Set by layoutContainer; until then the hit-testing helpers return null and timingEvent
	 * returns at once.
	 */
	private NNavMenu container = null;

	//排列情况 左or右
	private float alignment = ALIGNMENT_RIGHT;
	//计算首选尺寸时标签之间的间距（像素）
	private int gap = 2;



	private JButton leftBt = null;
	private JButton rightBt = null;

	private Animator anim = null;

	/**
	 * Tabs in the order addLayoutComponent received them; the first and last entries decide when
	 * the right and left buttons are disabled, and list neighbours give the one-tab step when
	 * scrolling.
	 */
	private List<AbstractButton> tabBts = null;

	/**
	 * Shift the current animation adds to lastOffsetX; a positive value moves the tabs right.
	 */
	private int offsetXtoGo = 0;

	/**
	 * Added to the row's starting x in layoutContainer and timingEvent, so every tab moves by this
	 * many pixels.
	 */
	private int offsetX = 0;
	/**
	 * The offsetX value at begin(), the base that timingEvent and end() interpolate from.
	 */
	private int lastOffsetX = 0;

	private Component leftMask = null;
	private Component rightMask = null;

	@Override
	public void addLayoutComponent(Component comp, Object constraints) {
		// Each constraint is taken only once; a second component with the same constraint falls
		// through to the last branch and becomes a tab if it is an AbstractButton.
		if (RIGHT_CONTROL_BT.equals(constraints)&&rightBt==null) {
			rightBt = (JButton) comp;
			rightBt.setIcon(NazcaResourceTool.readIcon("right_slide.png"));
			rightBt.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					// The right button moves the row left, bringing tabs hidden on the left into
					// view.
					moveLeft();
				}
			});
		}else if (LEFT_CONTROL_BT.equals(constraints)&&leftBt==null) {
			leftBt = (JButton) comp;
			leftBt.setIcon(NazcaResourceTool.readIcon("left_slide.png"));
			leftBt.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					moveRight();
				}
			});

		}else if(RIGHT_MASK.equals(constraints)&&rightMask==null){
			rightMask = comp;
		}else if(LEFT_MASK.equals(constraints)&&leftMask==null){
			leftMask=comp;
		}
		else{
			if (comp instanceof AbstractButton) {
				tabBts.add((AbstractButton)comp);

			}
		}
		// Runs after every add, so a button takes its mask's size whichever of the two was added
		// first.
		resizeControlButton();
		if (comp.getParent()!=null) {
			comp.getParent().validate();
		}
	}

	private void resizeControlButton() {
		if (leftBt!=null&&leftMask!=null) {
			leftBt.setSize(leftMask.getSize());
		}
		if (rightBt!=null&&rightMask!=null) {
			rightBt.setSize(rightMask.getSize());
		}
	}

	@Override
	public Dimension maximumLayoutSize(Container target) {
		return target.getMaximumSize();
	}

	@Override
	public float getLayoutAlignmentX(Container target) {
		return ALIGNMENT_LEFT;
	}

	@Override
	public float getLayoutAlignmentY(Container target) {
		return ALIGNMENT_LEFT;
	}

	@Override
	public void invalidateLayout(Container target) {
	}

	/**
	 * Components added with a string name are never put into tabBts.
	 */
	@Override
	public void addLayoutComponent(String name, Component comp) {
		if (comp.getParent()!=null) {
			comp.getParent().validate();
		}

	}

	@Override
	public void removeLayoutComponent(Component comp) {
		// For a component that is not a tab this leaves the list unchanged, and the control-button
		// and mask fields keep their values.
		tabBts.remove(comp);
		if (comp.getParent()!=null) {
			comp.getParent().validate();
		}
	}

	@Override
	public Dimension preferredLayoutSize(Container parent) {
		// Sums every child, control buttons and masks included, e.g. insect 2, gap 2, widths 50
		// and 60, heights 20 and 24, btmGap 4 give 2+52+62=116 by 24+4=28.
		int w = insect;
		int h=0;
		for (Component c : parent.getComponents()) {
			w  =w+c.getPreferredSize().width+gap;
			h = Math.max(h, c.getPreferredSize().height);
		}
		return new Dimension(w, h+btmGap) ;
	}

	@Override
	public Dimension minimumLayoutSize(Container parent) {
		return new Dimension(0,0);
	}

	/**向右移动标签
	 * 
	 * @return 总是返回 true
	 */
	public boolean moveRight(){
		// While an animation runs, only the target is replaced. end() lands on the start offset
		// plus the target, so the distance already covered is counted in.
		offsetXtoGo = (anim.isRunning() ? offsetX - lastOffsetX : 0) + caculateToRightOffsetX();
		if (!anim.isRunning()) {
			anim.restart();
		}
		return true;
	}

	/**向左移动标签
	 * 
	 * @return 总是返回 true
	 */
	public boolean moveLeft(){
		// Same rule as moveRight: during a run with lastOffsetX 0, offsetX already 6 and a new
		// step of -10, offsetXtoGo becomes -4 and end() lands on -4.
		offsetXtoGo = (anim.isRunning() ? offsetX - lastOffsetX : 0) + caculateToLeftOffsetX();
		if (!anim.isRunning()) {
			anim.restart();
		}
		return true;

	}

	//计算向右移动时的偏移量，使靠近左侧控制按钮的标签完整显示，已完整显示时再移动一个标签的宽度
	private int caculateToRightOffsetX() {
		// With leftBt 20 wide and the nearest tab at x=5 this returns 15, which puts the tab's
		// left edge on the button; at x=20 it returns the next list entry's width.
		AbstractButton c =  getNearLeftBt();
		if (c == null||tabBts.size()<=0) {
			return 0;
		}
		int index = tabBts.indexOf(c);
		int should = leftBt.getWidth()-c.getX();
		if (should==0&&index<tabBts.size()-1) {
			AbstractButton next = tabBts.get(index+1);
			return next.getWidth() ;
		}
		return should;
	}

	//计算向左移动时的偏移量，使靠近右侧控制按钮的标签完整显示，已完整显示时再移动一个标签的宽度
	private int caculateToLeftOffsetX() {
		// With a container 300 wide, rightBt 20 and the nearest tab at x=250, width 40, should is
		// 40-(300-20-250)=10 and -10 is returned, so the tab's right edge lands at 280.
		AbstractButton c =  getNearRightBt();
		if (c == null||tabBts.size()<=0) {
			return 0;
		}
		int index = tabBts.indexOf(c);
		int cBX = (int) c.getBounds().getX();
		int should = c.getWidth()-(container.getWidth()-rightBt.getWidth()-(cBX));
		if (should==0&&index>0) {
			AbstractButton next = tabBts.get(index-1);
			return 0-next.getWidth() ;
		}
		return  0-should;
	}

	private AbstractButton getNearLeftBt(){
		// Tests one pixel at a time at y=10, starting one pixel right of the left button, and
		// returns the first AbstractButton found by getDeepestComponentAt.
		if (container==null||rightBt==null||leftBt==null) {
			return null;
		}
		for (int i = 1; i < container.getWidth()-leftBt.getWidth()-rightBt.getWidth(); i++) {
			Component c = SwingUtilities.getDeepestComponentAt(container, leftBt.getWidth()+i, 10);
			if (c instanceof AbstractButton) {
				return (AbstractButton) c;
			}
		}
		return null;
	}

	private AbstractButton getNearRightBt() {
		// Mirrors getNearLeftBt, scanning leftwards from one pixel left of the right button.
		if (container==null||rightBt==null||leftBt==null) {
			return null;
		}
		for (int i = 1; i < container.getWidth()-rightBt.getWidth()-leftBt.getWidth(); i++) {
			Component c = SwingUtilities.getDeepestComponentAt(container, container.getWidth()-rightBt.getWidth()-i, 10);
			if (c instanceof AbstractButton) {
				return (AbstractButton) c;
			}
		}
		return null;
	}


	@Override
	public void layoutContainer(Container parent) {
		// The cast requires the parent to be an NNavMenu, and the listener is added only when the
		// parent changes.
		if (container==null||container!=parent) {
			container = (NNavMenu) parent;
			container.addComponentListener(this);
		}
		int x=0;
		Component[] cs = parent.getComponents();

		int offsetW=0;
		// Tabs start from the container's right edge, less the right button's width when that
		// button exists.
		x = parent.getSize().width;
		if (rightBt!=null) {
			offsetW = rightBt.getPreferredSize().width;
			// The control buttons take their preferred size and are centred vertically.
			rightBt.setBounds(parent.getSize().width-offsetW, (parent.getSize().height-rightBt.getPreferredSize().height)/2, rightBt.getPreferredSize().width, rightBt.getPreferredSize().height);
			x-=rightBt.getWidth();
		}
		if (leftBt!=null) {
			offsetW +=leftBt.getPreferredSize().width;
			leftBt.setBounds(0, (parent.getSize().height-leftBt.getPreferredSize().height)/2, leftBt.getPreferredSize().width, leftBt.getPreferredSize().height);
		}

		if (rightMask!=null) {
			rightMask.setBounds(parent.getSize().width-rightMask.getPreferredSize().width, 0, rightMask.getPreferredSize().width,rightMask.getPreferredSize().height);
		}
		if (leftMask!=null) {
			leftMask.setBounds(0, 0, leftMask.getPreferredSize().width, leftMask.getPreferredSize().height);
		}

		//control-bt存在的情况下，不考虑对齐，按偏移量向左或向右移动，使两侧的标签都可以浏览到
		x +=offsetX;

		int maxTabsW = leftBt==null?x:x-leftBt.getWidth();
		int y = parent.getSize().height;
		// Each tab goes left of the previous one with insect pixels between them, bottom aligned
		// btmGap above the bottom edge; with width 300, rightBt 20, offsetX 0, insect 2 and
		// 50-wide tabs, they land at x=228, then 176.
		for (Component c : cs) {
			if (c==rightBt||c==leftBt
					||c==leftMask
					||c==rightMask) {
				continue;
			}

			Dimension size = c.getPreferredSize();
			c.setBounds(x = x-size.width-insect, y-size.height-btmGap, size.width, size.height);
		}

		caluateControlButtonEnableStatus();
	}

	public float getAlignment() {
		return alignment;
	}
	public void setAlignment(int alignment) {
		this.alignment = alignment;
	}
	public int getGap() {
		return gap;
	}
	public void setGap(int gap) {
		this.gap = gap;
	}
	public int getBtGap() {
		return btmGap;
	}
	public void setBtGap(int btGap) {
		this.btmGap = btGap;
	}

	@Override
	public void begin(Animator animator) {
		// Saved once per run, so retargeting in moveLeft or moveRight keeps the same base.
		lastOffsetX = offsetX;
	}


	@Override
	public void end(Animator animator) {
		// Sets the exact target rather than the last interpolated value, which timingEvent cut to
		// an int.
		offsetX = lastOffsetX+offsetXtoGo;
		caluateControlButtonEnableStatus();
	}



	@Override
	public void repeat(Animator animator) {
	}


	@Override
	public void timingEvent(Animator animator, double fraction) {
		if (container==null) {
			return;
		}
		Component[] cs = container.getComponents();

		int x = 0;

		// For example lastOffsetX 0, offsetXtoGo 15 and fraction 0.5 give offsetX 7; only the tabs
		// move, the buttons and masks stay where layoutContainer put them.
		offsetX =  (int) (lastOffsetX+offsetXtoGo*fraction);

		x = (container.getSize().width)-rightBt.getWidth();
		x +=offsetX;
		int maxTabsW = leftBt==null?x:x-leftBt.getWidth();
		int y = container.getSize().height;
		for (Component c : cs) {
			if (c==rightBt||c==leftBt
					||c==leftMask
					||c==rightMask) {
				continue;
			}

			Dimension size = c.getPreferredSize();
			c.setBounds(x = x-size.width-insect, y-size.height-btmGap, size.width, size.height);
		}
	}

	private void caluateControlButtonEnableStatus() {
		// Without any tab or either control button the enabled states are left as they were.
		if (tabBts.size()==0||leftBt==null||rightBt==null) {
			return;
		}
		AbstractButton rab = getNearRightBt();
		// The right button is disabled once the first tab in the list is the one nearest it and
		// ends at or left of it.
		if (rab==tabBts.get(0)&&rab.getBounds().x+rab.getBounds().width<=container.getWidth()-rightBt.getWidth()) {
			rightBt.setEnabled(false);
		}else{
			rightBt.setEnabled(true);
		}
		AbstractButton lab = getNearLeftBt();
		// The left button is disabled once the last tab in the list is the one nearest it and
		// starts at or right of its edge.
		if (lab == tabBts.get(tabBts.size()-1)&&lab.getBounds().x>=leftBt.getSize().width) {
			leftBt.setEnabled(false);
		}else{
			leftBt.setEnabled(true);
		}
	}

	@Override
	public void reverse(Animator animator) {
		//unSupported
	}

	@Override
	public void componentResized(ComponentEvent e) {
		// A new width changes which tabs border the buttons, so both states are recomputed.
		caluateControlButtonEnableStatus();
	}

	@Override
	public void componentMoved(ComponentEvent e) {

	}

	@Override
	public void componentShown(ComponentEvent e) {

	}

	@Override
	public void componentHidden(ComponentEvent e) {

	}

}
