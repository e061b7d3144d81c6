/*
 * Each child keeps its preferred size and sits insect pixels left of the one placed before it. The
 * layout reports zero preferred and minimum size, so it adds nothing to the parent's preferred
 * size.
 */
package com.mitavio.ui.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;

/**
 * 从右向左依次排列组件，底部对齐
 */
public class PercentageLayout implements LayoutManager2 {
	public PercentageLayout(int insect){
		this.insect=insect;
	}
	
	private int insect=5;	
	/**
	 * Stored on each layout so removeLayoutComponent can revalidate it; before the first layout,
	 * removal does nothing.
	 */
	private Container container=null;
	
	@Override
	public void addLayoutComponent(Component comp, Object constraints) {
		if(comp.getParent()!=null)comp.getParent().validate();
	}

	@Override
	public Dimension maximumLayoutSize(Container target) {
		return target.getSize();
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
		if(container!=null)container.validate();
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

		int x=parent.getSize().width;
		
		int y=parent.getSize().height;		
		for(Component c:cs){
			Dimension size=c.getPreferredSize();
			// Width 200, insect 5, children 40 and 30 wide land at x 155 and 120.
			c.setBounds(x=x-size.width-insect, y-size.height, size.width, size.height);			
		}
	}

}
