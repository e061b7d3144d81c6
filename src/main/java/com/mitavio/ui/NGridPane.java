/*
 * Lays out its children through an NGridPaneLayout, with the scrollable width set to VIEWPORT and
 * the height to NONE. Gap, grid-size and animation settings are forwarded to the layout, and each
 * change triggers a relayout.
 */
package com.mitavio.ui;

import com.mitavio.ui.layout.NGridPaneLayout;

import java.awt.Dimension;

import javax.swing.JViewport;

public class NGridPane extends NScrollablePanel
{
	private NGridPaneLayout layout=null;

	public NGridPane()
	{
		super();
		layout=new NGridPaneLayout();
		this.setLayout(layout);
		this.setScrollableHeight(Size.NONE);
		this.setScrollableWidth(Size.VIEWPORT);
	}
	
	public void setUseAnimation(boolean useAnimation)
	{
		layout.setUseAnimation(useAnimation);
	}
	
	public void setUseMaxCompPreperedSize(boolean useMaxCompPreperedSize)
	{
		layout.setUseMaxCompPreperedSize(useMaxCompPreperedSize);
		this.revalidate();
		this.invalidate();
		this.validate();
		
	}
	
	public void setAlignment(int rule)
	{
	}


	public Dimension getPreferedGridSize()
	{
		return layout.getPreferedGridSize();
	}

	public void setPreferedGridSize(Dimension preferedGridSize)
	{
		// Each side is clamped to at least 1 by writing into the caller's Dimension, so the object
		// passed in changes too; for example, 0 by 3 becomes 1 by 3.
		if ( preferedGridSize.height < 1 )
		{
			preferedGridSize.height = 1;
		}
		if ( preferedGridSize.width < 1 )
		{
			preferedGridSize.width = 1;
		}
		
		layout.setPreferedGridSize(preferedGridSize);
		reLayoutMe();
	}

	public int getVerticalGap()
	{
		return layout.getVerticalGap();
	}

	public void setVerticalGap(int verticalGap)
	{
		layout.setVerticalGap(verticalGap);
		reLayoutMe();
	}

	public int getHorizontalGap()
	{
		return layout.getHorizontalGap();
	}

	public void setHorizontalGap(int horizontalGap)
	{	
		layout.setHorizontalGap(horizontalGap);
		reLayoutMe();
	}

	/**
	 * The vertical gap comes first: setGap(4, 8) sets the vertical gap to 4 and the horizontal gap
	 * to 8.
	 */
	public void setGap(int gapVertical,int gapHorizontal)
	{
		layout.setHorizontalGap(gapHorizontal);
		layout.setVerticalGap(gapVertical);
		reLayoutMe();
	}
	
	public void setGap(int gap)
	{
		setGap(gap,gap);
	}

	private void reLayoutMe()
	{
		// Inside a JViewport only revalidate is called, which defers the layout; elsewhere,
		// invalidate and validate follow so the layout runs at once.
		if(this.getParent()!=null && this.getParent() instanceof JViewport)
		{
			this.revalidate();
		}
		else
		{
			this.revalidate();
			this.invalidate();
			this.validate();
		}
	}

}
