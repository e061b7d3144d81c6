/*
 * Centres one component at its preferred size inside the parent and reports zero for the preferred
 * and minimum sizes. Each add replaces the held component, and any remove clears it whichever
 * component is removed.
 */
package com.mitavio.ui.layout;

import com.mitavio.ui.NInternalDiag;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

import javax.swing.JComponent;

public class NInternalDiagLayout implements LayoutManager
{
	private JComponent content = null;

	@Override
	public void addLayoutComponent(@SuppressWarnings("unused") final String name, final Component newComp)
	{
		this.content = (JComponent) newComp;
	}

	@Override
	public void removeLayoutComponent(@SuppressWarnings("unused") final Component comp)
	{
		this.content = null;
	}

	@Override
	public Dimension preferredLayoutSize(@SuppressWarnings("unused") final Container parent)
	{
		return new Dimension(0, 0);
	}

	@Override
	public Dimension minimumLayoutSize(@SuppressWarnings("unused") final Container parent)
	{
		return new Dimension(0, 0);
	}

	@Override
	public void layoutContainer(final Container parent)
	{
		if (this.content == null)
		{
			return;
		}
		// Content is positioned only when the parent is an NInternalDiag; under other parents it
		// is left as is.
		if (parent instanceof NInternalDiag)
		{
			final Dimension pSize = parent.getSize();
			final Dimension cPreferSize = this.content.getPreferredSize();

			// Content larger than the parent gets negative coordinates and spills out equally on
			// both sides: a 500-wide content in a 400-wide parent gets x = -50.
			this.content.setBounds((pSize.width - cPreferSize.width) / 2, (pSize.height - cPreferSize.height) / 2, cPreferSize.width, cPreferSize.height);
		}
	}
}
