/*
 * Lines children up in one row at preferred size, bottom-aligned btGap above the bottom edge. They
 * are packed from the right edge leftwards or from the left edge rightwards, depending on
 * alignment. insect is the margin at the starting edge and gap the space between neighbours, while
 * preferred and minimum sizes are reported as zero.
 */
package com.mitavio.ui.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;

public class TitlePanelLayout implements LayoutManager2 {
	public final static int ALIGNMENT_LEFT=1;
	public final static int ALIGNMENT_RIGHT=2;
	
	public TitlePanelLayout(int insect){
		this.insect=insect;
	}
	
	/**
	 * aligment is not checked here; a value other than the two constants fails only in
	 * layoutContainer.
	 */
	public TitlePanelLayout(int insect, int aligment,int gap){
		this.insect=insect;
		this.alignment=aligment;
		this.gap=gap;
	}
	
	public TitlePanelLayout(int insect, int aligment,int gap, int btgap){
		this(insect,aligment,gap);
		this.btGap=btgap;
	}
	
	private int insect=5;
	private int btGap=5;
	private Container container=null;
	private int alignment=ALIGNMENT_RIGHT;
	private int gap=5;
	
	@Override
	public void addLayoutComponent(Component comp, Object constraints) {
		if(comp.getParent()!=null)comp.getParent().validate();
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
		if(comp.getParent()!=null)comp.getParent().validate();
	}

	@Override
	public Dimension preferredLayoutSize(Container parent) {
		return new Dimension(0,0);
	}

	@Override
	public Dimension minimumLayoutSize(Container parent) {
		return new Dimension(0,0);
	}

	@Override
	public void layoutContainer(Container parent) {
		container=parent;
		Component[] cs=parent.getComponents();

		if(alignment==ALIGNMENT_RIGHT){
			int x=parent.getSize().width-insect;
			
			int y=parent.getSize().height;		
			for(Component c:cs){
				Dimension size=c.getPreferredSize();
				// Width 200, insect 5, gap 5, children 40 and 30 wide land at x 155 and 120.
				c.setBounds(x-size.width, y-size.height-btGap, size.width, size.height);	
				x=x-size.width-gap;
			}
		}else if(alignment==ALIGNMENT_LEFT){
			int x=insect;		
			int y=parent.getSize().height;		
			for(Component c:cs){
				Dimension size=c.getPreferredSize();
				// With the same values the children land at x 5 and 50.
				c.setBounds(x, y-size.height-btGap, size.width, size.height);	
				x=x+size.width+gap;
			}
		}else{
			// Thrown on every layout pass while alignment holds any other value, including one set
			// through setAlignment.
			throw new RuntimeException("对齐方式不正确！请使用ALIGNMENT_LEFT或者ALIGNMENT_RIGHT");
		}
	}

	public int getAlignment() {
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

}
