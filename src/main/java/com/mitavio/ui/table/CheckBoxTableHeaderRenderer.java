/*
 * Uses its own JCheckBox selection as the select-all state. Each render call moves the mouse
 * listener to the header of the table being rendered, so the listener follows the last header
 * seen. A left click on an enabled header, over a column whose header renderer is this same
 * instance, flips the state. It then repaints the header and calls the listener given to the
 * constructor.
 */
package com.mitavio.ui.table;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/**
 * Header renderer showing a select-all check box. A renderer receives no events itself, so it
 * listens for clicks on the table header that uses it; a click on its column toggles the box and
 * tells the listener with a SELECTED or DESELECTED item event.
 */
public class CheckBoxTableHeaderRenderer extends JCheckBox implements TableCellRenderer {

	private static final long serialVersionUID = -6470860961398125342L;

	private final ItemListener itemListener;
	private JTableHeader header;

	private final MouseAdapter headerClickHandler = new MouseAdapter() {
		@Override
		public void mouseClicked(MouseEvent e) {
			// header is not null here, because the handler is only ever added to the header that
			// the field then holds.
			if (!SwingUtilities.isLeftMouseButton(e) || !header.isEnabled()) {
				return;
			}
			int col = header.columnAtPoint(e.getPoint());
			// Compares the column's renderer by identity, so a click on another column is ignored.
			// A click past the last column, where columnAtPoint gives -1, is ignored too.
			if (col < 0 || header.getColumnModel().getColumn(col).getHeaderRenderer() != CheckBoxTableHeaderRenderer.this) {
				return;
			}
			boolean selected = !isSelected();
			setSelected(selected);
			header.repaint();
			itemListener.itemStateChanged(new ItemEvent(CheckBoxTableHeaderRenderer.this, ItemEvent.ITEM_STATE_CHANGED,
					CheckBoxTableHeaderRenderer.this, selected ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
		}
	};

	public CheckBoxTableHeaderRenderer(ItemListener itemListener) {
		this.itemListener = itemListener;
		setHorizontalAlignment(SwingConstants.CENTER);
		setBorderPainted(true);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		JTableHeader th = table == null ? null : table.getTableHeader();
		if (th != header) {
			if (header != null) {
				header.removeMouseListener(headerClickHandler);
			}
			header = th;
			if (header != null) {
				header.addMouseListener(headerClickHandler);
			}
		}
		if (header != null) {
			setBackground(header.getBackground());
			setForeground(header.getForeground());
			setEnabled(header.isEnabled());
		}
		setBorder(UIManager.getBorder("TableHeader.cellBorder"));
		return this;
	}
}
