/*
 * Places named parts of an internal dialog: a title strip across the top inner edge, the content
 * filling the rest, an optional resizer in the bottom-right corner, and an optional square close
 * button centred vertically in the title strip near its right end. Positions come from the title's
 * preferred height and the parent's insets. The preferred and minimum sizes need the title, and
 * the preferred size also needs the content, to be registered already.
 */
package com.mitavio.ui.layout;

import com.mitavio.ui.NInternalDiagContentWrapper;
import com.mitavio.ui.UIUtilities;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * 对话框内容包装器的布局管理器
 * 布局标题栏、内容、缩放手柄和关闭按钮
 * 
 * @see NInternalDiagContentWrapper
 */
public class NInternalDiagContentWrapperLayout implements LayoutManager
{

	private javax.swing.JComponent	content	= null;
	private JPanel	resizer = null;

	private JButton	closeButton	= null;

	private NInternalDiagContentWrapper.NInternalDiagTitlePanel title = null;

	/**
	 * Side of the square close button: 13 pixels times the DPI scale factor, computed once when
	 * the class loads.
	 */
	private static int	defaultCloseBtWidth	= (int) (13 * UIUtilities.getScaleFactByDPI());

	/**
	 * Instantiates a new content wrapper layout.
	 */
	public NInternalDiagContentWrapperLayout()
	{
	}

	@Override
	public void addLayoutComponent(final String name, final Component comp)
	{
		// name must not be null, since a switch on a null String throws; names not listed are
		// ignored.
		switch (name)
		{
			case "CONTENT":
			{
				this.content = (javax.swing.JComponent) comp;

				break;
			}
			case "RESIZER":
			{
				this.resizer = (JPanel) comp;

				break;
			}
			case "CLOSEBTN":
			{
				this.closeButton = (JButton) comp;
				break;
			}
			case "TITLEPANEL":
			{
				this.title = (NInternalDiagContentWrapper.NInternalDiagTitlePanel) comp;
				break;
			}
			default:
			{
				;
			}
		}

		// Revalidates the parent so the new part gets positioned; when the component has no parent
		// yet, nothing is revalidated.
		if (comp.getParent() != null)
		{
			comp.getParent().validate();
		}
	}

	@Override
	public void removeLayoutComponent(final Component comp)
	{

	}

	@Override
	public Dimension preferredLayoutSize(final Container parent)
	{
		// The content's width counts; the height is the content's plus the title height.
		return new Dimension(this.content.getPreferredSize().width, this.content.getPreferredSize().height + this.title.getPreferredSize().height);
	}

	@Override
	public Dimension minimumLayoutSize(final Container parent)
	{
		final Dimension titlePrefSize = this.title.getPreferredSize();

		// Width 0 lets the dialog shrink to any width, while the title's height is the smallest
		// height.
		return new Dimension(0, titlePrefSize.height);
	}

	@Override
	public void layoutContainer(final Container parent)
	{
		// Nothing is positioned until content is registered; the title is then used unchecked, so
		// it must be registered too.
		if (this.content == null)
		{
			return;
		}

		final Dimension titleSize = this.title.getPreferredSize();

		this.title.setBounds(parent.getInsets().left, parent.getInsets().top, parent.getSize().width - parent.getInsets().left - parent.getInsets().right, titleSize.height);
		// Content takes the inner area below the title: a 300-high parent with 1-pixel insets and
		// a 24-pixel title leaves 300 - 1 - 1 - 24 = 274.
		this.content.setBounds(parent.getInsets().left, parent.getInsets().top + titleSize.height, parent.getWidth() - parent.getInsets().left - parent.getInsets().right, parent.getHeight() - parent.getInsets().bottom - parent.getInsets().top - titleSize.height);

		if (this.resizer != null && this.resizer.isVisible())
		{
			final Dimension s = this.resizer.getPreferredSize();
			// The resizer sits at its preferred size over the bottom-right corner of the content's
			// area.
			this.resizer.setBounds(parent.getWidth() - parent.getInsets().right - s.width, parent.getHeight() - parent.getInsets().bottom - s.height, s.width, s.height);
		}

		if (this.closeButton != null)
		{
			// The right margin matches the gap above the button in the title strip: a 24-pixel
			// title and 13-pixel button give (24 - 13) / 2 = 5, plus the right inset.
			final int margin = (titleSize.height - defaultCloseBtWidth) / 2 + parent.getInsets().right;
			// Centre of the title strip minus half the button: a top inset of 1 gives 1 + 12 - 6 =
			// 7.
			final int starty = parent.getInsets().top + titleSize.height / 2 - NInternalDiagContentWrapperLayout.defaultCloseBtWidth / 2;
			if (this.closeButton.isVisible())
			{
				this.closeButton.setBounds(parent.getWidth() - NInternalDiagContentWrapperLayout.defaultCloseBtWidth - margin, starty, NInternalDiagContentWrapperLayout.defaultCloseBtWidth, NInternalDiagContentWrapperLayout.defaultCloseBtWidth);
			}
		}
	}
}
