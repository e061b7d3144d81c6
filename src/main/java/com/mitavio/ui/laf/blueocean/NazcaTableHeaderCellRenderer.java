/*
 * Renders table header cells as centered labels with a smaller font, a header border, and an up or
 * down arrow icon when the column is the table's primary sort column. The icon size follows the
 * label height measured once in the constructor, before the font is reduced.
 */
package com.mitavio.ui.laf.blueocean;

import com.mitavio.ui.GraphicsTool;
import com.mitavio.ui.NFaDuotoneIcon;
import com.mitavio.ui.NazcaResourceTool;
import com.mitavio.ui.laf.NLAFTheme;
import com.mitavio.ui.laf.border.NazcaTableHeaderBorder;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.RowSorter;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * 
 * 表头单元格渲染器
 * 
 */
public final class NazcaTableHeaderCellRenderer extends DefaultTableCellRenderer {

	/**升序图标*/
	private static final NFaDuotoneIcon ICON_ASC = NazcaResourceTool.readDuotoneSVGIcon("angle-up.svg",
			NLAFTheme.THEME_COLOR_GOODNEWS_DARK, //
			NLAFTheme.THEME_COLOR_GOODNEWS);
	/**降序图标*/
	private static final NFaDuotoneIcon ICON_DESC = NazcaResourceTool.readDuotoneSVGIcon("angle-down.svg",
			NLAFTheme.THEME_COLOR_DEFAULT, //
			NLAFTheme.THEME_COLOR_DEFAULT);

	private int defaultHeight = 0;
	private int defaultFontSize = 0;

	public NazcaTableHeaderCellRenderer() {
		this.setHorizontalAlignment(JLabel.CENTER);
		this.setHorizontalTextPosition(JLabel.LEADING);
		this.setVerticalAlignment(JLabel.CENTER);

		setOpaque(false);

		// Height is measured with the original font, before the two-point reduction below, and
		// later sizes the sort icons.
		defaultHeight = (int) getPreferredSize().getHeight();
		defaultFontSize = getFont().getSize() - 2;
		setFont(getFont().deriveFont(getFont().getSize2D() - 2));
	}

	@Override
	public Component getTableCellRendererComponent(//
			JTable table, //
			Object value, //
			boolean isSelected, //
			boolean hasFocus, //
			int row, //
			int column//
	) {
		setText((value == null) ? "" : value.toString());
		// The icon is recomputed on every call, so it appears or disappears as the sort changes.
		setIcon(getIcon(table, column));

		setBorder(new NazcaTableHeaderBorder());

		if (value != null) {
			setToolTipText(value.toString());
		} else {
			setToolTipText(null);
		}
		setForeground(UIManager.getColor("TableHeader.foreground"));
		validate();
		return this;
	}

	/**
	 * Only the first sort key is consulted; its column is a model index, so it is converted to a
	 * view index before comparing with the header column.
	 */
	protected Icon getIcon(JTable table, int column) {
		RowSorter.SortKey sortKey = getSortKey(table, column);
		if (sortKey != null && table.convertColumnIndexToView(sortKey.getColumn()) == column) {
			switch (sortKey.getSortOrder()) {
			case ASCENDING:
				// The icons are shared statics, so setting their size affects every header that
				// uses them.
				ICON_ASC.setSize(defaultHeight, defaultHeight);
				return ICON_ASC;
			case DESCENDING:
				ICON_DESC.setSize(defaultHeight, defaultHeight);
				return ICON_DESC;
			case UNSORTED:
				break;
			default:
				break;
			}
		}
		return null;
	}

	protected RowSorter.SortKey getSortKey(JTable table, int column) {
		RowSorter rowSorter = table.getRowSorter();
		if (rowSorter == null) {
			return null;
		}
		List sortedColumns = rowSorter.getSortKeys();
		if (!sortedColumns.isEmpty()) {
			return (RowSorter.SortKey) sortedColumns.get(0);
		}
		return null;
	}

	/**
	 * Height is at least the font's computed height, and the border insets are added to both
	 * dimensions of the label's size.
	 */
	@Override
	public Dimension getPreferredSize() {
		int height = (int) GraphicsTool.calFontHeight(getFont());
		Dimension prefSize = super.getPreferredSize();
		height = Math.max(height, prefSize.height);

		Insets insets = this.getBorder().getBorderInsets(this);

		return new Dimension(//
				prefSize.width + insets.left + insets.right, //
				height + insets.top + insets.bottom);
	}

}
