/*
 * Lays out a fixed-width notification panel with a close button at the top right, an icon at the
 * left, and a title above text content in a column right of the icon. addLayoutComponent takes
 * parts by the name constants and casts each one to its expected type, so a name given with the
 * wrong kind of component throws ClassCastException. The preferred height is a fixed top offset
 * plus the title's and content's preferred heights, raised to MIN_HEIGHT if smaller. The preferred
 * width is always FIXED_WIDTH.
 */
package com.mitavio.ui.layout;

import com.mitavio.ui.NImagePanel;
import com.mitavio.ui.NTextBox;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

import javax.swing.JButton;
import javax.swing.JLabel;

public class NDesktopNotifyBoardLayout implements LayoutManager
{

	public static final String	TITLE				= "TITLE";
	public static final String	CONTENT				= "CONTENT";
	public static final String	ICON				= "ICON";
	public static final String	CLOSE				= "CLOSE";

	public static final int		CONTENT_WIDTH		= 220;

	private JButton				closeBT				= null;
	private JLabel				titleLB				= null;
	private NTextBox			contentLB			= null;
	private NImagePanel			imgPN				= null;

	public static final int		FIXED_WIDTH			= 320;

	private static int			MIN_HEIGHT			= 80;

	public static final Dimension	ICON_MAX_SIZE	= new Dimension(32, 32);

	public NDesktopNotifyBoardLayout()
	{
	}

	@Override
	public void addLayoutComponent(final String name, final Component comp)
	{
		// name must not be null, and components under any other name are ignored and never
		// positioned.
		if (name.equals(NDesktopNotifyBoardLayout.TITLE))
		{
			this.titleLB = (JLabel) comp;
		}
		else if (name.equals(NDesktopNotifyBoardLayout.CLOSE))
		{
			this.closeBT = (JButton) comp;
		}
		else if (name.equals(NDesktopNotifyBoardLayout.CONTENT))
		{
			this.contentLB = (NTextBox) comp;
		}
		else if (name.equals(NDesktopNotifyBoardLayout.ICON))
		{
			this.imgPN = (NImagePanel) comp;
		}
	}

	@Override
	public void removeLayoutComponent(final Component comp)
	{
		if (comp == this.closeBT)
		{
			this.closeBT = null;
		}
		else if (comp == this.imgPN)
		{
			this.imgPN = null;
		}
	}

	@Override
	public Dimension preferredLayoutSize(final Container parent)
	{
		// Title and content are dereferenced without checks, so both must be added first. A
		// 16-pixel title and 30-pixel content give 50 + 16 + 30 = 96, and any total under 80
		// becomes MIN_HEIGHT.
		int titleStart = 50;

		// Caps the content at CONTENT_WIDTH before its preferred height is read below.
		this.contentLB.setMaximumSize(new Dimension(NDesktopNotifyBoardLayout.CONTENT_WIDTH, 50000));

		int h = titleStart;
		h += this.titleLB.getPreferredSize().height;
		h += this.contentLB.getPreferredSize().height;

		if (h < NDesktopNotifyBoardLayout.MIN_HEIGHT)
		{
			h = NDesktopNotifyBoardLayout.MIN_HEIGHT;
		}
		return new Dimension(FIXED_WIDTH, h);
	}

	@Override
	public Dimension minimumLayoutSize(final Container parent)
	{
		return new Dimension(0, 0);
	}

	@Override
	public void layoutContainer(final Container parent)
	{
		// Title width left after the icon, a 50-pixel margin and the close button: a 320-wide
		// parent with a 20-wide button gives 320 - 32 - 50 - 20 = 218.
		final int contentW = parent.getWidth() - NDesktopNotifyBoardLayout.ICON_MAX_SIZE.width - 50 - (this.closeBT != null ? this.closeBT.getWidth() : 0);
		// The text column starts at 24 + 32 + 10 = 66, which clears the icon placed at x 24.
		final int contentX = (int) (24d + NDesktopNotifyBoardLayout.ICON_MAX_SIZE.getWidth() + 10d);
		int lbStart = 20;

		if (this.closeBT != null)
		{
			// Close button is 20 by 20, with its right edge 16 pixels in from the parent's right
			// edge.
			this.closeBT.setBounds(parent.getWidth() - 20 - 16, 15, 20, 20);
		}

		if (this.titleLB != null)
		{
			this.titleLB.setBounds(contentX, lbStart, contentW, this.titleLB.getPreferredSize().height);
			// The title sits at y 20, so content at 25 plus the title's height starts 5 pixels
			// below the title; getHeight below reads the height just set here.
			lbStart = 25;
		}

		if (this.contentLB != null)
		{
			// Content always gets CONTENT_WIDTH rather than contentW, the same width cap used when
			// measuring its preferred height.
			this.contentLB.setBounds(contentX, lbStart + (this.titleLB != null ? this.titleLB.getHeight() : 0), NDesktopNotifyBoardLayout.CONTENT_WIDTH, this.contentLB.getPreferredSize().height);
		}

		if (this.imgPN != null)
		{
			// Icon box is fixed at (24, 22) with the ICON_MAX_SIZE dimensions, whatever the image
			// inside.
			this.imgPN.setBounds(24, 22, NDesktopNotifyBoardLayout.ICON_MAX_SIZE.width, NDesktopNotifyBoardLayout.ICON_MAX_SIZE.height);
		}
	}
}
