/*
 * A JLabel painted by NazcaLabelUI that holds one tree node's state (selected, focused, expanded,
 * leaf) and chooses its icon from it. The folder and leaf icons come from the UIManager Tree keys.
 * setLeaf and setExpanded swap the icon as soon as they are called.
 */
package com.mitavio.ui.laf.blueocean;

import java.awt.Color;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.UIManager;

/**
 * 用于 Tree cell 绘制的标签
 * 
 * 
 */
public class NazcaTreeCellLabel extends JLabel {
	private Color borderSelectionColor = UIManager.getColor("Tree.selectionBorderColor");
	private boolean selected = false;
	private boolean hasFocus = false;

	// 当作为Tree节点绘制的时候需要使用的资源
	private Icon openFolderIcon = null;
	private Icon closedFolderIcon = null;
	private Icon leafIcon = null;

	private boolean expanded = false;
	private boolean leaf = false;

	public NazcaTreeCellLabel() {
		this(false, false, false, false);
	}

	/**
	 * 在选择树节点时由树路径定义的选择状态，
	 * 
	 * @param selected
	 *            if true, node is currently selected
	 * @param hasFocus
	 *            if true, node is currently focused
	 * @param isExpanded
	 *            if true, node is currently expanded
	 * @param isLeaf
	 *            if true, node is a leaf node
	 */
	public NazcaTreeCellLabel(boolean selected, boolean hasFocus, boolean isExpanded, boolean isLeaf) {
		// The setters below run before the icon fields are loaded, so any icon they set is null;
		// the branch after the loads sets the real icon.
		this.setUI(new NazcaLabelUI());

		setSelected(selected);
		setHasFocus(hasFocus);
		// Leaf is set before expanded because setExpanded leaves the icon alone once the node is a
		// leaf.
		setLeaf(isLeaf);
		setExpanded(isExpanded);

		openFolderIcon = UIManager.getIcon("Tree.openIcon");
		closedFolderIcon = UIManager.getIcon("Tree.closedIcon");
		leafIcon = UIManager.getIcon("Tree.leafIcon");

		if (isLeaf()) {
			setIcon(leafIcon);
		} else {
			if (isExpanded) {
				setIcon(openFolderIcon);
			} else {
				setIcon(closedFolderIcon);
			}
		}
	}

	public Color getBorderSelectionColor() {
		return borderSelectionColor;
	}

	public void setBorderSelectionColor(Color borderSelectionColor) {
		this.borderSelectionColor = borderSelectionColor;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isHasFocus() {
		return hasFocus;
	}

	public void setHasFocus(boolean hasFocus) {
		this.hasFocus = hasFocus;
	}

	public Icon getOpenFolderIcon() {
		return openFolderIcon;
	}

	/**
	 * Replacing an icon field does not change the current icon until setLeaf or setExpanded is
	 * called again.
	 */
	public void setOpenFolderIcon(Icon OpenFolderIcon) {
		this.openFolderIcon = OpenFolderIcon;
	}

	public Icon getClosedFolderIcon() {
		return closedFolderIcon;
	}

	public void setClosedFolderIcon(Icon ClosedFolderIcon) {
		this.closedFolderIcon = ClosedFolderIcon;
	}

	public Icon getLeafIcon() {
		return leafIcon;
	}

	public void setLeafIcon(Icon leafIcon) {
		this.leafIcon = leafIcon;
	}

	/**
	 * Offset where the text starts: icon width plus the gap less one, never below zero, for
	 * example 16 + (4 - 1) = 19. It is 0 when there is no icon or no text.
	 */
	private int getLabelStart() {
		Icon currentI = getIcon();
		if (currentI != null && getText() != null) {
			return currentI.getIconWidth() + Math.max(0, getIconTextGap() - 1);
		}
		return 0;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;

		// A leaf keeps the leaf icon whatever its expanded state.
		if (!leaf) {
			if (expanded) {
				setIcon(openFolderIcon);
			} else {
				setIcon(closedFolderIcon);
			}
		}
	}

	public boolean isLeaf() {
		return leaf;
	}

	public void setLeaf(boolean leaf) {
		this.leaf = leaf;

		// setLeaf(false) keeps the current icon until setExpanded picks a folder icon.
		if (leaf) {
			setIcon(leafIcon);
		}
	}
}
