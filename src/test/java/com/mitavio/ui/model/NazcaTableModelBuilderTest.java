/*
 * Checks that NazcaTableModelBuilder builds table models whose cells come from per-column
 * functions, whose columns can be added after building, and whose column lists are not shared
 * between builds.
 */
package com.mitavio.ui.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TableModelEvent;

import org.junit.jupiter.api.Test;

class NazcaTableModelBuilderTest {

	@Test
	void columnsComputeCellsFromTheirFunctions() {
		// The first column shows each string itself and the second its length.
		NazcaTableModel<String> model = NazcaTableModelBuilder.newBuilder(String.class)
				.addColumn("原文", s -> s)
				.addColumn("长度", String::length)
				.build();
		model.setDatas(List.of("甲乙", "abc"));

		assertEquals(2, model.getColumnCount());
		assertEquals("长度", model.getColumnName(1));
		assertEquals("abc", model.getValueAt(1, 0));
		// Row 1 holds "abc", whose length is 3.
		assertEquals(3, model.getValueAt(1, 1));

		List<TableModelEvent> events = new ArrayList<>();
		model.addTableModelListener(events::add);
		model.addData("x");
		// "x" is appended after the two existing rows, so the insert is reported at row 2.
		assertEquals(2, events.get(0).getFirstRow());
		assertEquals(TableModelEvent.INSERT, events.get(0).getType());

		// Inserting at index 0 fires a header-row event and shifts the old columns right, so the
		// length of "x", which is 1, moves to column 2.
		model.addColumn(0, "大写", String::toUpperCase);
		assertEquals(TableModelEvent.HEADER_ROW, events.get(1).getFirstRow());
		assertEquals("X", model.getValueAt(2, 0));
		assertEquals(1, model.getValueAt(2, 2));
	}

	@Test
	void modelsBuiltFromOneBuilderHaveTheirOwnColumns() {
		NazcaTableModelBuilder<String> builder = NazcaTableModelBuilder.newBuilder(String.class).addColumn("原文", s -> s);
		NazcaTableModel<String> first = builder.build();
		NazcaTableModel<String> second = builder.build();

		// Adding a column to first must leave second at its single built column.
		first.addColumn("长度", String::length);
		assertEquals(2, first.getColumnCount());
		assertEquals(1, second.getColumnCount());
		assertEquals("原文", second.getColumnName(0));
	}
}
