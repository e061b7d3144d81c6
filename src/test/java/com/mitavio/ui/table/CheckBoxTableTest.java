/*
 * Checks that a CheckBoxTable puts a CheckBoxTableHeaderRenderer in the header of column 0 and
 * gives that column a fixed width. It also checks that clicking that header selects every row of
 * the model and a second click clears them all. Clicks are sent as synthetic MOUSE_CLICKED events
 * while the table sits in a visible frame, which the finally block disposes.
 */
package com.mitavio.ui.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

import org.junit.jupiter.api.Test;

class CheckBoxTableTest {

	/**
	 * A two-column model over strings. getRealValueAt returns the row's item for any column asked,
	 * yet the test reads column 0 back as Boolean.TRUE once a row is selected.
	 */
	static class NameModel extends AbstractCheckBoxTableModel<String> {
		NameModel() {
			super(0);
		}

		@Override
		public int getColumnCount() {
			return 2;
		}

		@Override
		public String getColumnName(int column) {
			return column == 0 ? "" : "名称";
		}

		@Override
		public Object getRealValueAt(int row, int column) {
			return getItemAt(row);
		}
	}

	private static void clickHeader(JTableHeader header, int column) {
		// Aims at the centre of the header cell so the click lands inside that column whatever
		// widths the layout gave it.
		Rectangle r = header.getHeaderRect(column);
		header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
				InputEvent.BUTTON1_DOWN_MASK, r.x + r.width / 2, r.y + r.height / 2, 1, false, MouseEvent.BUTTON1));
	}

	@Test
	void headerBoxSelectsAndDeselectsAllRows() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			NameModel model = new NameModel();
			model.setList(List.of("甲", "乙", "丙"));
			CheckBoxTable table = new CheckBoxTable(model);

			TableColumn boxColumn = table.getColumnModel().getColumn(0);
			assertInstanceOf(CheckBoxTableHeaderRenderer.class, boxColumn.getHeaderRenderer());
			assertEquals(boxColumn.getMinWidth(), boxColumn.getMaxWidth());

			JFrame frame = new JFrame();
			try {
				frame.add(new JScrollPane(table));
				frame.pack();
				frame.setVisible(true);
				JTableHeader header = table.getTableHeader();

				// Clicking column 1 must not change any row, which shows the header reacts only to
				// its box column.
				clickHeader(header, 1); // the name column's header is no box
				assertFalse(model.isRowSelected(0));

				clickHeader(header, 0);
				assertTrue(((CheckBoxTableHeaderRenderer) boxColumn.getHeaderRenderer()).isSelected());
				for (int row = 0; row < 3; row++) {
					assertTrue(model.isRowSelected(row));
					// The table's column 0 value follows the model's row selection.
					assertEquals(Boolean.TRUE, table.getValueAt(row, 0));
				}

				clickHeader(header, 0);
				for (int row = 0; row < 3; row++) {
					assertFalse(model.isRowSelected(row));
				}
			} finally {
				frame.dispose();
			}
		});
	}
}
