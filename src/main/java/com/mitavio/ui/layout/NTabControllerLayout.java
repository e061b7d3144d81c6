/*
 * Arranges AbstractButton tabs from the right control button leftwards, with the whole row
 * displaced by offsetX, and scrolls it by animating that offset. The two control buttons and two
 * masks are added with string constraints, stored in fields and left out of tab placement; each
 * button's listener asks for a scroll in the opposite direction to its side. moveLeft and
 * moveRight set offsetXtoGo from the tab nearest the button and start the Animator if it is idle.
 * As its timing target, this object stores the base offset in begin, lays the tabs out again in
 * timingEvent and commits the offset in end. layoutContainer adopts the NNavMenu it is given and
 * listens for its resizes to keep the control buttons' enabled states current.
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
public class NTabControllerLayout implements LayoutManager2,TimingTarget,ComponentListener{

	/**
	 * two static alignment, Left to Right */
	public static final float ALIGNMENT_LEFT = 1.0f,ALIGNMENT_RIGHT = 2.0f;

	//constraints for two control-bt
	public static final String LEFT_CONTROL_BT = "LEFT_CONTROL_BT",RIGHT_CONTROL_BT = "RIGHT_CONTROL_BT";

	//constraints for two masks for align
	public static final String LEFT_MASK = "LEFT_MASK",RIGHT_MASK ="RIGHT_MASK";

	/**
	 * Every other constructor chains here so the synchronized tab list and the Animator always
	 * exist.
	 */
	public NTabControllerLayout(int insect) {
		super();
		this.insect = insect;
		tabBts = Collections.synchronizedList(new ArrayList<AbstractButton>());
		iniTimingAnimation();
	}

	private void iniTimingAnimation() {
		// A 100 ms run with this object as its timing target.
		anim = new Animator.Builder().setDuration(100, TimeUnit.MILLISECONDS).setInterpolator(new AccelerationInterpolator(0.5, 0.5)).addTarget(this).build();
	}

	public NTabControllerLayout(int insect, float aligment, int gap, int btgap) {
		this(insect);
		this.alignment =aligment;
		this.gap = gap;
		this.btGap = btgap;
	}

	//标签之间的间距（像素）
	private int insect = 2;

	//标签排距离下边的距离（像素）
	private int btGap = 4;

	/**
	 * Read by the scrolling and hit-testing code; those methods return early or null until
	 * layoutContainer has set it.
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
	 * Tab order as added; entry 0 and the last entry govern the disabling of the right and left
	 * buttons, and index neighbours give the step of one tab width.
	 */
	private List<AbstractButton> tabBts = null;

	/**
	 * Pixels the running animation moves the row, measured from lastOffsetX; negative moves tabs
	 * left.
	 */
	private int offsetXtoGo = 0;

	/**
	 * Added to the starting x of the tab row on each layout, shifting every tab by the same
	 * amount.
	 */
	private int offsetX = 0;

	/**
	 * Copied from offsetX in begin(); timingEvent and end() add their shift to it.
	 */
	private int lastOffsetX = 0;

	private Component leftMask = null;
	private Component rightMask = null;

	@Override
	public void addLayoutComponent(Component comp, Object constraints) {
		// A constraint already filled is not replaced; the component drops to the last branch and
		// is kept as a tab if it is an AbstractButton.
		if (RIGHT_CONTROL_BT.equals(constraints)&&rightBt==null) {
			rightBt = (JButton) comp;
			rightBt.setIcon(NazcaResourceTool.readIcon("right_slide.png"));
			rightBt.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					// A right-button click scrolls the row left so tabs cut off at the left come
					// into view.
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
		// Called on every add so a button gets its mask's size no matter which of the pair arrived
		// first.
		resizeControlButton();
		if (comp.getParent()!=null) {
			// Validating the parent lays the new component out straight away.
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
	 * Adds by string name do not put a component into tabBts, so it is never used for the
	 * enabled-state checks.
	 */
	@Override
	public void addLayoutComponent(String name, Component comp) {
		if (comp.getParent()!=null) {
			comp.getParent().validate();
		}

	}

	@Override
	public void removeLayoutComponent(Component comp) {
		// Only tabs are in the list; removing a control button or mask leaves its field still set.
		tabBts.remove(comp);
		if (comp.getParent()!=null) {
			comp.getParent().validate();
		}
	}

	@Override
	public Dimension preferredLayoutSize(Container parent) {
		// Counts all children, e.g. insect 2, gap 2 and widths 40 and 30 give a width of
		// 2+42+32=76; height is the tallest child plus btGap.
		int w = insect;
		int h=0;
		for (Component c : parent.getComponents()) {
			w  =w+c.getPreferredSize().width+gap;
			h = Math.max(h, c.getPreferredSize().height);
		}
		return new Dimension(w, h+btGap) ;
	}

	@Override
	public Dimension minimumLayoutSize(Container parent) {
		return new Dimension(0,0);
	}

	/**向右移动标签
	 * 
	 * @return 总是返回 true
	 * @see {@link #moveLeft()}
	 */
	public boolean moveRight(){
		// If an animation is running it is not restarted. Only the target changes, and end() adds
		// it to the offset saved at begin(), so the distance already covered is counted in.
		offsetXtoGo = (anim.isRunning() ? offsetX - lastOffsetX : 0) + caculateToRightOffsetX();
		if (!anim.isRunning()) {
			anim.restart();
		}
		return true;
	}

	/**向左移动标签
	 * 
	 * @return 总是返回 true
	 * @see {@link #moveRight()}
	 */
	public boolean moveLeft(){
		// A second click during a run keeps the covered part: covered 8 plus a new step of -12
		// gives offsetXtoGo -4.
		offsetXtoGo = (anim.isRunning() ? offsetX - lastOffsetX : 0) + caculateToLeftOffsetX();
		if (!anim.isRunning()) {
			anim.restart();
		}
		return true;

	}

	//计算向右移动时的偏移量，使靠近左侧控制按钮的标签完整显示，已完整显示时再移动一个标签的宽度
	private int caculateToRightOffsetX() {
		// Example: leftBt 24 wide and the nearest tab at x=10 gives 14, moving that tab flush with
		// the button; if it already sits at x=24 the next entry's width is used instead.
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
		// Example: container 400, rightBt 24, nearest tab at x=330 and 60 wide gives should =
		// 60-(400-24-330) = 14, so -14 moves its right edge to 376.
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
		// Probes single pixels along y=10 from just right of the left button across the strip
		// between the buttons; the first AbstractButton hit wins.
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
		// Like getNearLeftBt, but probing leftwards from just left of the right button.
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
		// The parent must be an NNavMenu for the cast, and the ComponentListener is added once per
		// new parent.
		if (container==null||container!=parent) {
			container = (NNavMenu) parent;
			container.addComponentListener(this);
		}
		int x=0;
		Component[] cs = parent.getComponents();

		int offsetW=0;
		// The row's right end is the container width minus the right button's width when that
		// button is present.
		x = parent.getSize().width;
		if (rightBt!=null) {
			offsetW = rightBt.getPreferredSize().width;
			rightBt.setBounds(parent.getSize().width-offsetW, (parent.getSize().height-rightBt.getPreferredSize().height)/2, rightBt.getPreferredSize().width, rightBt.getPreferredSize().height);
			x-=rightBt.getWidth();
		}
		if (leftBt!=null) {
			offsetW +=leftBt.getPreferredSize().width;
			leftBt.setBounds(0, (parent.getSize().height-leftBt.getPreferredSize().height)/2, leftBt.getPreferredSize().width, leftBt.getPreferredSize().height);
		}

		if (rightMask!=null) {
			// Masks keep their preferred size, pinned to the top corners.
			rightMask.setBounds(parent.getSize().width-rightMask.getPreferredSize().width, 0, rightMask.getPreferredSize().width,rightMask.getPreferredSize().height);
		}
		if (leftMask!=null) {
			leftMask.setBounds(0, 0, leftMask.getPreferredSize().width, leftMask.getPreferredSize().height);
		}

		//control-bt存在的情况下，不考虑对齐，按偏移量向左或向右移动，使两侧的标签都可以浏览到
		x +=offsetX;

		int maxTabsW = leftBt!=null ? x-leftBt.getWidth() : x;
		int y = parent.getSize().height;
		// Tabs are placed right to left with insect pixels between them and their bottoms btGap
		// above the container's bottom; width 400, rightBt 24, offsetX -14, insect 2 and a 60-wide
		// tab put it at x=300.
		for (Component c : cs) {
			if (c==rightBt||c==leftBt
					||c==leftMask
					||c==rightMask) {
				continue;
			}

			Dimension size = c.getPreferredSize();
			c.setBounds(x = x-size.width-insect, y-size.height-btGap, size.width, size.height);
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
		return btGap;
	}
	public void setBtGap(int btGap) {
		this.btGap = btGap;
	}

	@Override
	public void begin(Animator animator) {
		// Taken once per run; a retarget during the run does not change this base.
		lastOffsetX = offsetX;
	}


	@Override
	public void end(Animator animator) {
		// Lands on the exact integer target, since the per-frame values were cut to int.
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

		// lastOffsetX 10, offsetXtoGo -20 and fraction 0.25 give offsetX 5; buttons and masks are
		// not moved here.
		offsetX =  (int) (lastOffsetX+offsetXtoGo*fraction);

		x = (container.getSize().width)-rightBt.getWidth();
		x +=offsetX;

		int maxTabsW = leftBt!=null ? x-leftBt.getWidth() : x;
		int y = container.getSize().height;
		for (Component c : cs) {
			if (c==rightBt||c==leftBt
					||c==leftMask
					||c==rightMask) {
				continue;
			}

			Dimension size = c.getPreferredSize();
			c.setBounds(x = x-size.width-insect, y-size.height-btGap, size.width, size.height);
		}
	}

	/**
	 * 计算当前布局控制按钮的状态，依据标签与控制按钮及容器边缘的位置
	 */
	private void caluateControlButtonEnableStatus() {
		// Leaves both states unchanged when there are no tabs or either button is missing.
		if (tabBts.size()==0||leftBt==null||rightBt==null) {
			return;
		}
		AbstractButton rab = getNearRightBt();
		//第一个标签已完整显示在右侧控制按钮左边时，右侧按钮禁用
		if (rab==tabBts.get(0)&&rab.getBounds().x+rab.getBounds().width<=container.getWidth()-rightBt.getWidth()) {
			rightBt.setEnabled(false);
		}else{
			rightBt.setEnabled(true);
		}
		AbstractButton lab = getNearLeftBt();
		//最后一个标签已完整显示在左侧控制按钮右边时，左侧按钮禁用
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
		// A resize changes which tabs sit against the buttons, so the enabled states are
		// recomputed.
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
