/*
 * Backs a Swing table whose rows are the items of an internal list, with one column showing a
 * check box for each row. Check states live in a map keyed by the item, not by row index, so they
 * follow an item when setList reorders or replaces the rows, and entries for items that disappear
 * are dropped. Subclasses supply the other columns through getColumnName and getRealValueAt, while
 * the check-box column is answered from the map.
 */
package com.mitavio.ui.table;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

@Deprecated
public abstract class AbstractCheckBoxTableModel<T> extends AbstractTableModel {

	private static final long serialVersionUID = 269181915308781253L;

	protected int checkBoxColumn;
	protected List<T> list;
	/**
	 * Checking a cell stores true and unchecking removes the entry, but deselectAll stores false,
	 * so both a missing entry and false mean unchecked.
	 */
	protected Map<T, Boolean> selections;

	public AbstractCheckBoxTableModel(int checkBoxColumn) {
		this.checkBoxColumn = checkBoxColumn;
		list = new ArrayList<T>();
		selections = new HashMap<T, Boolean>();
	}

	/**
	 * Writes to any column other than the check-box column are ignored.
	 */
	public void setValueAt(Object aValue, int row, int column) {
		if (column == checkBoxColumn) {
			if (aValue.equals(true)) {
				selections.put(list.get(row), (Boolean) aValue);
			} else {
				selections.remove(list.get(row));
			}
			fireTableCellUpdated(row, column);
		}
	}

	public boolean isCellEditable(int row, int column) {
		return column == checkBoxColumn;
	}

	public void selectAll() {
		for (T s : list) {
			selections.put(s, true);
		}
		fireTableDataChanged();
	}

	public void deselectAll() {
		for (T s : list) {
			selections.put(s, false);
		}
		fireTableDataChanged();
	}

	public int getRowCount() {
		return list.size();
	}

	public boolean isRowSelected(int row) {
		// rows that were never checked (or were unchecked) have no entry
		return Boolean.TRUE.equals(selections.get(list.get(row)));
	}

	public Class<?> getColumnClass(int columnIndex) {
		if (columnIndex == checkBoxColumn) {
			return Boolean.class;
		} else {
			return String.class;
		}
	}

	public int getCheckBoxColumn() {
		return checkBoxColumn;
	}

	public Object getValueAt(int row, int column) {
		T item = list.get(row);
		if (column == checkBoxColumn) {
			// Returns null, not false, for an item that has no entry in the map.
			Boolean obj = selections.get(item);
			return obj;
		} else {
			return getRealValueAt(row, column);
		}
	}

	@Override
	public abstract String getColumnName(int column);

	public abstract Object getRealValueAt(int row, int column);

	/**
	 * 
	 * @return 返回执行了勾选操作的Item，注意：不是实际勾选的Item，是按勾选和操作的。
	 */
	public List<T> getSelectedItems() {
		// Returns every key in the map in HashMap order, not row order, so items set to false by
		// deselectAll are included as well.
		List<T> selectList = new ArrayList<T>();
		selectList.addAll(selections.keySet());
		return selectList;
	}

	/**
	 * A null argument is ignored and the current rows stay. Otherwise the elements are copied into
	 * the model's own list, so later changes to the caller's list do not show.
	 */
	public void setList(List<T> list) {
		if (list == null) {
			return;
		}
		this.list.clear();
		this.list.addAll(list);
		// Loops over a copy of the key set so entries can be removed from the map inside the loop.
		for (T s : new HashSet<T>(selections.keySet())) {
			if (!list.contains(s)) {
				selections.remove(s);
			}
		}
		fireTableDataChanged();
	}

	public T getItemAt(int row) {
		return list.get(row);
	}
}
