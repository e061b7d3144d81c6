/*
 * Tests row storage and event firing in AbstractSimpleObjectTableModel through a two-column
 * subclass over a record that is equal by id only. One test runs set, add, insert, update, delete
 * and clear while counting events. The other checks that absent rows, out-of-range indexes and
 * nulls change nothing and fire no events.
 */
package com.mitavio.ui.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.swing.event.TableModelEvent;

import org.junit.jupiter.api.Test;

class AbstractSimpleObjectTableModelTest {

	/** Rows are equal by id, so an update with the same id replaces the row. */
	record Row(int id, String name) {
		@Override
		public boolean equals(Object o) {
			// The name is ignored, so Row(1, null) matches Row(1, "一").
			return o instanceof Row r && r.id == id;
		}

		@Override
		public int hashCode() {
			return id;
		}
	}

	static class RowModel extends AbstractSimpleObjectTableModel<Row> {
		RowModel(StorageMode mode) {
			super(new String[] { "编号", "名称" }, mode);
		}

		@Override
		public Object getValueAt(int row, int column) {
			Row r = getData(row);
			// Column 0 gives the id and any other column the name.
			return column == 0 ? r.id() : r.name();
		}
	}

	@Test
	void addUpdateDeleteKeepRowsAndFireEvents() {
		RowModel model = new RowModel(StorageMode.linkedList);
		List<TableModelEvent> events = new ArrayList<>();
		// Events arrive in order: 0 setDatas, 1 addData, 2 addDataAt, 3 updateData, 4 deleteData,
		// 5 deleteDataAt, 6 clear, which makes 7.
		model.addTableModelListener(events::add);

		model.setDatas(List.of(new Row(1, "一"), new Row(2, "二")));
		model.addData(new Row(3, "三"));
		model.addDataAt(0, new Row(0, "零"));
		assertEquals(List.of(0, 1, 2, 3), model.getDatas().stream().map(Row::id).toList());
		// Event 2 comes from addDataAt(0), so it is an insert at row 0.
		assertEquals(0, events.get(2).getFirstRow());
		assertEquals(TableModelEvent.INSERT, events.get(2).getType());

		// After inserting id 0, id 2 sits at index 2, so the update is reported for row 2.
		model.updateData(new Row(2, "贰"));
		assertEquals("贰", model.getValueAt(2, 1));
		assertEquals(TableModelEvent.UPDATE, events.get(3).getType());
		assertEquals(2, events.get(3).getFirstRow());

		// Deletes the row equal to id 1 despite the null name; deleteDataAt(0) then drops id 0,
		// leaving ids 2 and 3.
		model.deleteData(new Row(1, null));
		model.deleteDataAt(0);
		assertEquals(List.of(2, 3), model.getDatas().stream().map(Row::id).toList());
		assertEquals(TableModelEvent.DELETE, events.get(5).getType());
		assertTrue(model.getDatas() instanceof LinkedList);

		model.clear();
		assertEquals(0, model.getRowCount());
		assertEquals(7, events.size());
	}

	@Test
	void absentRowsAndNullsAreIgnoredWithoutEvents() {
		RowModel model = new RowModel(StorageMode.arrayList);
		// This row is added before the listener, so its event is not counted.
		model.addData(new Row(1, "一"));
		List<TableModelEvent> events = new ArrayList<>();
		model.addTableModelListener(events::add);

		// Id 9 is absent and index 5 is past the single row, so neither call changes the model.
		model.updateData(new Row(9, "九"));
		model.updateDataAt(5, new Row(5, "五"));
		model.deleteData(new Row(9, "九"));
		model.addData(null);
		model.setDatas((List<Row>) null);
		// Index 3 is out of range, and getData returns null instead of throwing.
		assertNull(model.getData(3));
		// Removing the only row fires the single expected event; the clear that follows finds the
		// model empty and fires nothing.
		model.deleteDataAt(0);
		model.clear(); // already empty

		assertEquals(1, events.size());
	}
}
