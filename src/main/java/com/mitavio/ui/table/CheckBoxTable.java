/*
 * Turns the first column of a JTable into a fixed-width checkbox column whose header box checks or
 * unchecks every row through an AbstractCheckBoxTableModel. Either constructor or a later setModel
 * call sets up that header through init.
 */
package com.mitavio.ui.table;

import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class CheckBoxTable extends JTable {

	public CheckBoxTable() {
		super();
	}

	public CheckBoxTable(AbstractCheckBoxTableModel model) {
		// JTable(model) calls setModel before the table header exists, so the model is set after.
		super();
		setModel(model);
	}

	@Override
	public void setModel(TableModel dataModel) {
		super.setModel(dataModel);
		// Other model types leave column 0 with its default header. init needs at least one
		// column, because getColumn(0) throws on an empty column model.
		if (dataModel instanceof AbstractCheckBoxTableModel) {
			init();
		}
	}

	private void init() {
		TableColumn column = getColumnModel().getColumn(0);

		CheckBoxTableHeaderRenderer renderer = new CheckBoxTableHeaderRenderer(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent e) {
				// Checking the header box calls selectAll on the model, and unchecking it calls
				// deselectAll.
				if (e.getStateChange() == java.awt.event.ItemEvent.SELECTED) {
					((AbstractCheckBoxTableModel) getModel()).selectAll();
				} else if (e.getStateChange() == java.awt.event.ItemEvent.DESELECTED) {
					((AbstractCheckBoxTableModel) getModel()).deselectAll();
				}
			}
		});

		Dimension preferredSize = renderer.getPreferredSize();
		int height = getTableHeader().getPreferredSize().height;
		// The column is pinned to the larger of header height and renderer width, so a 20-pixel
		// header and a 16-pixel checkbox give a fixed 20-pixel column.
		int size = Math.max(height, preferredSize.width);
		column.setMaxWidth(size);
		column.setMinWidth(size);
		column.setHeaderRenderer(renderer);
	}
}
