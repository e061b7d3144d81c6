package com.mitavio.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

/**
 * Renders a {@link TriStateCellWrapper} as a three-state check box at the left of the cell
 * followed by its text.
 */
public class TriStateListCellRender extends JPanel implements ListCellRenderer<Object> {

	private static final long serialVersionUID = -1398297620618829386L;

	private final TristateCheckBox checkBox = new TristateCheckBox();
	private final JLabel label = new JLabel();

	public TriStateListCellRender() {
		super(new BorderLayout());
		setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
		checkBox.setOpaque(false);
		add(checkBox, BorderLayout.WEST);
		add(label, BorderLayout.CENTER);
	}

	@Override
	public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		if (value instanceof TriStateCellWrapper) {
			checkBox.setState(((TriStateCellWrapper) value).getState());
		}
		label.setText(value == null ? "" : value.toString());
		setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
		label.setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
		label.setFont(list.getFont());
		setEnabled(list.isEnabled());
		checkBox.setEnabled(list.isEnabled());
		label.setEnabled(list.isEnabled());
		return this;
	}

	/**
	 * The check box's bounds relative to the cell. The renderer is laid out only while a cell is
	 * painted, so it is laid out here at its preferred size; the box's place and height do not
	 * depend on the cell's width.
	 */
	public Rectangle getCheckBoxBounds() {
		setSize(getPreferredSize());
		doLayout();
		return checkBox.getBounds();
	}
}
