/*
 * Lays out a row of tab buttons in an NTabController. The row fills from the right edge leftwards
 * and is bottom-aligned, with optional control buttons and masks pinned to the two ends. A
 * control-button click computes the pixel shift that brings the next partly hidden tab into view.
 * A 100 ms Animator then moves the shared offsetX from lastOffsetX by offsetXtoGo, re-placing the
 * tabs on each frame. After layout, animation end and resize, each control button is enabled or
 * disabled by probing which tab sits next to it.
 */
package com.mitavio.ui.layout;

import com.mitavio.ui.NTabController;
import com.mitavio.ui.NazcaResourceTool;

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
 * Both layoutContainer and preferredLayoutSize cast the parent, so the container must be an
 * NTabController.
 */
public class NTabControllerLayout implements LayoutManager2 , TimingTarget, ComponentListener{
	
	public final static float ALIGNMENT_LEFT=1;
	public final static float ALIGNMENT_RIGHT=2;
	
	/**
	 * Each role is held by the first component added with its constraint; a later one falls
	 * through to the tab branch.
	 */
	public final static String LEFT_CONTROL_BT="LEFT_CONTROL_BT";
	public final static String RIGHT_CONTROL_BT="RIGHT_CONTROL_BT";
	
	public final static String LEFT_MASK="LEFT_MASK";
	public final static String RIGHT_MASK="RIGHT_MASK";
		
	/**
	 * insect is the space left before each tab. The animator is built here, so moveLeft and
	 * moveRight never see a null animator.
	 */
	public NTabControllerLayout(int insect){
		this.insect=insect;
		tabBts=Collections.synchronizedList(new ArrayList<AbstractButton>());
		iniTimingAnimation();
	}
	
	private void iniTimingAnimation() {
	      // Eases in over the first half and out over the second; this layout receives begin,
	      // timingEvent and end.
	      anim=new Animator.Builder()
	    		  .setDuration(100,TimeUnit.MILLISECONDS)
	    		  .setInterpolator(new AccelerationInterpolator(0.5, 0.5))//设置动画类型
	              .addTarget(this)//设置对应的事件
	              .build();		
	}
	
	public NTabControllerLayout(int insect, float aligment,int gap, int btgap){
		this(insect);
		this.alignment=aligment;
		this.gap=gap;
		this.btGap=btgap;
	}
	
	private int insect=2;
	private int btGap=4;
	private NTabController container=null;
	private float alignment=ALIGNMENT_RIGHT;
	private int gap=2;
	private JButton leftBt=null;
	private JButton rightBt=null;
	private Animator anim=null;
	private List<AbstractButton> tabBts=null;
	/**
	 * offsetX is the row's current rightward shift in pixels, lastOffsetX its value when the
	 * running animation began, and offsetXtoGo the shift that run adds to it.
	 */
	private int offsetXtoGo=0;
	private int offsetX=0;
	private int lastOffsetX=0;
	private Component leftMask=null;
	private Component rightMask=null;
	
	@Override
	public void addLayoutComponent(Component comp, Object constraints) {
		// Each control button slides the row away from itself, revealing tabs on its own side: the
		// right one calls moveLeft, the left one moveRight.
		if(RIGHT_CONTROL_BT.equals(constraints)&&rightBt==null){
			this.rightBt =  (JButton) comp;
			rightBt.setIcon(NazcaResourceTool.readIcon("right_slide.png"));
			rightBt.addActionListener(new ActionListener(){
				@Override
				public void actionPerformed(ActionEvent e) {
					moveLeft();
				}
			});
		}else if(LEFT_CONTROL_BT.equals(constraints)&&leftBt==null){
			this.leftBt =  (JButton) comp;	
			leftBt.setIcon(NazcaResourceTool.readIcon("left_slide.png"));
			leftBt.addActionListener(new ActionListener(){
				@Override
				public void actionPerformed(ActionEvent e) {
					moveRight();
				}
			});
		}else if(RIGHT_MASK.equals(constraints)&&rightMask==null){
			this.rightMask =  comp;
		}else if(LEFT_MASK.equals(constraints)&&leftMask==null){
			this.leftMask =  comp;
		}else{
			// Tab index 0 is treated as the rightmost tab, which holds while add order matches the
			// container's child order.
			if(comp instanceof AbstractButton)
				tabBts.add((AbstractButton) comp);
		}
		resizeControlButton();
		if(comp.getParent()!=null)comp.getParent().validate();
	}

	private void resizeControlButton() {
		if(leftBt!=null&&leftMask!=null){
			leftBt.setSize(leftMask.getSize());
		}
		
		if(rightBt!=null&&rightMask!=null){
			rightBt.setSize(rightMask.getSize());
		}
	}

	@Override
	public Dimension maximumLayoutSize(Container target) {
		return target.getMaximumSize();
	}

	@Override
	public float getLayoutAlignmentX(Container target) {
		return 1;
	}

	@Override
	public float getLayoutAlignmentY(Container target) {
		return 1;
	}

	@Override
	public void invalidateLayout(Container target) {}

	@Override
	public void addLayoutComponent(String name, Component comp) {
		if(comp.getParent()!=null)comp.getParent().validate();
	}

	@Override
	public void removeLayoutComponent(Component comp) {
		tabBts.remove(comp);
		if(comp.getParent()!=null)comp.getParent().validate();
	}

	@Override
	public Dimension preferredLayoutSize(Container parent) {
		NTabController ntc=(NTabController)parent;
		int w=insect;
		int h=0;
		for(Component c:parent.getComponents()){							
			w+=c.getPreferredSize().width+gap;
			h=Math.max(h, c.getPreferredSize().height);
		}
		return new Dimension(w,h+btGap);
	}

	@Override
	public Dimension minimumLayoutSize(Container parent) {
		return new Dimension(0,0);
	}
	
	/**
	 * If an animation is already running, only the target changes. It is still counted from the
	 * offset captured when that run began, including the distance already covered.
	 */
	public boolean moveRight(){
		// Example: a run from 0 towards 40 is at offsetX 20 when another 30 px step is asked for,
		// so offsetXtoGo becomes 50 and the run, still counted from 0, ends at 50.
		offsetXtoGo=(anim.isRunning()?offsetX-lastOffsetX:0)+caculateToRightOffsetX();
		if(!anim.isRunning()){
			anim.restart();			
		}
		return true;
	}
	
	public boolean moveLeft(){
		offsetXtoGo=(anim.isRunning()?offsetX-lastOffsetX:0)+caculateToLeftOffsetX();		
		if(!anim.isRunning())
			anim.restart();
		return true;
	}

	private int caculateToRightOffsetX() {
		// Returns the positive shift that lines the leftmost visible tab up with the left button's
		// right edge, e.g. 14 for a 24 px button and a tab at x 10. If already flush, it is the
		// width of tab index+1, placed further left; 0 when no tab is found.
		AbstractButton c=getNearLeftBt();
		if(c!=null&&tabBts.size()>0){
			int index=tabBts.indexOf(c);	
			int should=leftBt.getWidth()-c.getX();
			
			if(should==0&&index<tabBts.size()-1){			
				AbstractButton next=tabBts.get(index+1);
				return next.getWidth();
			}else{ 
				return should;
			}			
		}
		return 0;
	}
	
	private int caculateToLeftOffsetX() {
		AbstractButton c=getNearRightBt();
		
		if(c!=null&&tabBts.size()>0){
			int index=tabBts.indexOf(c);	
			int cBX=(int)c.getBounds().getX();
			// should is how far tab c reaches past the right button's left edge: container 300,
			// button 24, tab at x 260 and 30 wide gives 30-(300-24-260)=14, returned as -14.
			int should=c.getWidth()-(container.getWidth()-rightBt.getWidth()-cBX);
			
			if(should==0&&index>0){
				//容器的宽可以接纳全部控件的情况
				AbstractButton next=tabBts.get(index-1);
				return 0-next.getWidth();
			}else{
				return 0-should;
			}
		}
		return 0;
	}

	/**
	 * Probes pixel by pixel rightwards from the left button's edge at the fixed height y 10,
	 * returning the first AbstractButton hit; null without container or both buttons.
	 */
	private AbstractButton getNearLeftBt() {
		if(container!=null&&rightBt!=null&&leftBt!=null){
			for(int i=1;i<container.getWidth()-leftBt.getWidth()-rightBt.getWidth();i++){
				Component c=SwingUtilities.getDeepestComponentAt(container, leftBt.getWidth()+i, 10);
				if(c instanceof AbstractButton){
					return (AbstractButton)c;
				}
			}
		}else{
			return null;
		}
		return null;
	}

	/**
	 * Same probe, stepping leftwards from the right button's left edge.
	 */
	private AbstractButton getNearRightBt() {
		if(container!=null&&rightBt!=null&&leftBt!=null){			
			for(int i=1;i<container.getWidth()-rightBt.getWidth()-leftBt.getWidth();i++){
				Component c=SwingUtilities.getDeepestComponentAt(container, container.getWidth()-rightBt.getWidth()-i, 10);
				if(c instanceof AbstractButton){
					return (AbstractButton)c;
				}
			}
		}else{
			return null;
		}
		return null;
	}

	@Override
	public void layoutContainer(Container parent) {
		// Registers for resize events once per new parent, so button states follow size changes.
		if(container==null||container!=parent){
			container=(NTabController)parent;
			container.addComponentListener(this);
		}
		Component[] cs=parent.getComponents();
		
		int offsetW=0;
		
		int x=parent.getSize().width;
		if(rightBt!=null){
			offsetW=rightBt.getPreferredSize().width;
			rightBt.setBounds(parent.getSize().width-offsetW, (parent.getSize().height-rightBt.getPreferredSize().height)/2, 
					rightBt.getPreferredSize().width, rightBt.getPreferredSize().height);
			x-=rightBt.getWidth();
		}
		
		if(leftBt!=null){
			offsetW+=leftBt.getPreferredSize().width;
			leftBt.setBounds(0, (parent.getSize().height-leftBt.getPreferredSize().height)/2, 
					leftBt.getPreferredSize().width, leftBt.getPreferredSize().height);
		}
	
		if(rightMask!=null){
			rightMask.setBounds(parent.getSize().width-rightMask.getPreferredSize().width, 0, 
					rightMask.getPreferredSize().width, rightMask.getPreferredSize().height);
		}
		
		if(leftMask!=null){
			leftMask.setBounds(0, 0, 
					leftMask.getPreferredSize().width, leftMask.getPreferredSize().height);
		}
		
		// Positive offsetX moves tabs right, exposing those further left.
		x+=offsetX;
		int maxTabsW=leftBt!=null?x-leftBt.getWidth():x;
		int y=parent.getSize().height;		
		for(Component c:cs){
			if(c==rightBt||c==leftBt)continue;
			if(c==leftMask||c==rightMask)continue;
			Dimension size=c.getPreferredSize();
			// Each tab sits insect pixels left of the previous one and btGap above the bottom:
			// width 300, right button 24, offsetX 0 and insect 2 put a 50 px tab at x 224.
			c.setBounds(x=x-size.width-insect, y-size.height-btGap, size.width, size.height);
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
		lastOffsetX=offsetX;
	}

	@Override
	public void end(Animator animator) {
		// Sets the exact target instead of keeping the last frame's truncated value.
		offsetX=lastOffsetX+offsetXtoGo;	
		caluateControlButtonEnableStatus();		
	}

	@Override
	public void reverse(Animator animator) {}

	@Override
	public void repeat(Animator animator) {}

	@Override
	public void timingEvent(Animator source, double fract) {
		if(container==null)return;
		Component[] cs=container.getComponents();		
		// Uses the eased fraction and truncates to whole pixels: from 0 towards -40 at fraction
		// 0.25 gives -10.
		offsetX=(int)(lastOffsetX+(offsetXtoGo)*fract);
		// Repeats only the tab placement of layoutContainer; control buttons and masks stay where
		// they are.
		int x=container.getSize().width-rightBt.getWidth()+offsetX;
		int maxTabsW=leftBt!=null?x-leftBt.getWidth():x;
		int y=container.getSize().height;
		for(Component c:cs){
			if(c==rightBt||c==leftBt)continue;
			if(c==leftMask||c==rightMask)continue;
			Dimension size=c.getPreferredSize();
			c.setBounds(x=x-size.width-insect, y-size.height-btGap, size.width, size.height);			
		}
	}

	private void caluateControlButtonEnableStatus() {
		if(tabBts.size()==0||leftBt==null||rightBt==null)return;

        AbstractButton rab=getNearRightBt();
        // Disabled only when the first, rightmost tab is nearest the right edge and ends left of
        // the right button, so nothing is hidden there; a null probe leaves it enabled.
        if(rab==tabBts.get(0)&&rab.getBounds().x+rab.getBounds().width<=container.getWidth()-this.rightBt.getWidth()){
        	this.rightBt.setEnabled(false);
        }else{
        	this.rightBt.setEnabled(true);
        }
        
        AbstractButton lab=getNearLeftBt();
        // Likewise the left button is disabled when the last tab is nearest the left edge and
        // starts at or past the left button's width.
        if(lab==tabBts.get(tabBts.size()-1)&& lab.getBounds().x >= leftBt.getSize().width){
        	this.leftBt.setEnabled(false);
        }else{
        	this.leftBt.setEnabled(true);
        }
	}

	@Override
	public void componentResized(ComponentEvent e) {		
		// Resizing changes which tabs are cut off; positions wait for the next layout.
		caluateControlButtonEnableStatus();
	}

	@Override
	public void componentMoved(ComponentEvent e) {	}

	@Override
	public void componentShown(ComponentEvent e) {}

	@Override
	public void componentHidden(ComponentEvent e) {}
}
