/*
 * Tree cell renderer that swaps DefaultTreeCellRenderer's folder and leaf icons for three SVG
 * duotone icons loaded as class resources.
 */
package com.mitavio.ui.laf.blueocean;

import com.mitavio.ui.NFaDuotoneIcon;

import javax.swing.tree.DefaultTreeCellRenderer;

public class NazcaTreeCellRenderer extends DefaultTreeCellRenderer {

	/**
	 * Static, so the icons are loaded once when the class loads and shared by all renderers.
	 */
	private static final NFaDuotoneIcon openIcon = new NFaDuotoneIcon(
			NazcaTreeCellRenderer.class.getResource("/com/mitavio/ui/resources/svgs/folder-open.svg"));
	private static final NFaDuotoneIcon closeIcon = new NFaDuotoneIcon(
			NazcaTreeCellRenderer.class.getResource("/com/mitavio/ui/resources/svgs/folder-closed.svg"));
	private static final NFaDuotoneIcon leafIcon = new NFaDuotoneIcon(
			NazcaTreeCellRenderer.class.getResource("/com/mitavio/ui/resources/svgs/file.svg"));

	public NazcaTreeCellRenderer() {
		super();

		this.setClosedIcon(closeIcon);
		this.setOpenIcon(openIcon);
		this.setLeafIcon(leafIcon);
	}
}
