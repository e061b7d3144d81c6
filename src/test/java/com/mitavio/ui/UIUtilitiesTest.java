/*
 * Checks four helpers of UIUtilities on the event thread. The first sizes table columns to the
 * preferred width of their rendered content. The second builds a row sorter whose third toggle
 * returns to unsorted. The third collapses and restores the left side of a split pane, and the
 * fourth wraps text when the width is smaller than any character. Tests that measure rendered
 * sizes apply the look and feel first, since widths and insets depend on it.
 */
package com.mitavio.ui;

import static com.mitavio.ui.SwingTestSupport.applyLAF;
import static com.mitavio.ui.SwingTestSupport.onEdt;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.FontMetrics;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.SortOrder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableRowSorter;

import org.junit.jupiter.api.Test;

class UIUtilitiesTest {

	@Test
	void tableColumnsTakeTheirPreferredWidths() throws Exception {
		applyLAF();
		onEdt(() -> {
			JTable table = new JTable(new DefaultTableModel(new Object[][] { { "a", "a much longer cell text" },
					{ "bb", "short" } }, new Object[] { "Name", "Description" }));
			UIUtilities.setTableColumnsWidthUsePreferSize(table);
			for (int col = 0; col < 2; col++) {
				// the widest of the header and the cells, as rendered
				int want = table.getTableHeader().getDefaultRenderer()
						.getTableCellRendererComponent(table, table.getColumnName(col), true, true, -1, col)
						.getPreferredSize().width;
				// want grows to the widest of the header and both cells in the column.
				for (int row = 0; row < 2; row++) {
					want = Math.max(want, table.getCellRenderer(row, col).getTableCellRendererComponent(table,
							table.getValueAt(row, col), true, true, row, col).getPreferredSize().width);
				}
				TableColumn column = table.getColumnModel().getColumn(col);
				assertEquals(want, column.getPreferredWidth());
				// The actual width must match as well as the preferred width, so the helper has to
				// set the width directly instead of waiting for a layout.
				assertEquals(want, column.getWidth());
			}
			// Shows that the long description made a real difference, so the test cannot pass on
			// two equal default widths.
			assertTrue(table.getColumnModel().getColumn(1).getWidth()
					> table.getColumnModel().getColumn(0).getWidth());
		});
	}

	@Test
	void triStateSorterCyclesAscendingDescendingUnsorted() throws Exception {
		onEdt(() -> {
			DefaultTableModel model = new DefaultTableModel(new Object[][] { { 3 }, { 1 }, { 2 } },
					new Object[] { "n" });
			JTable table = new JTable();
			table.setModel(model);
			TableRowSorter<?> sorter = UIUtilities.generateAndSetTriStateRowSorter(table, model);
			assertEquals(sorter, table.getRowSorter());

			List<String> seen = new ArrayList<>();
			for (int click = 0; click < 4; click++) {
				// Each toggle stands for one header click; the sort keys are read back after it.
				sorter.toggleSortOrder(0);
				SortOrder order = sorter.getSortKeys().isEmpty() ? SortOrder.UNSORTED
						: sorter.getSortKeys().get(0).getSortOrder();
				// getValueAt uses view order, so the three digits show the row order the sorter
				// produced.
				seen.add(order + " " + table.getValueAt(0, 0) + table.getValueAt(1, 0) + table.getValueAt(2, 0));
			}
			// The third toggle clears the sort keys and the rows fall back to model order 3, 1, 2;
			// the fourth starts the cycle again.
			assertEquals(List.of("ASCENDING 123", "DESCENDING 321", "UNSORTED 312", "ASCENDING 123"), seen);
		});
	}

	@Test
	void toggleLeftSplitPaneCollapsesAndRestores() throws Exception {
		applyLAF();
		onEdt(() -> {
			JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JLabel("left"), new JLabel("right"));
			split.setSize(400, 200);
			split.setDividerLocation(150);
			// doLayout runs after each change so that the left component's width follows the
			// divider before it is read.
			split.doLayout();

			UIUtilities.toggleLeftSlpitPane(split);
			split.doLayout();
			// Collapsed means the divider sits at the left inset, and the test expects the left
			// component's width to equal that inset too.
			assertEquals(split.getInsets().left, split.getDividerLocation());
			assertEquals(split.getInsets().left, split.getLeftComponent().getWidth());

			UIUtilities.toggleLeftSlpitPane(split);
			split.doLayout();
			// The second toggle must restore the earlier location of 150, leaving the left
			// component 150 minus the inset wide.
			assertEquals(150, split.getDividerLocation());
			assertEquals(150 - split.getInsets().left, split.getLeftComponent().getWidth());
		});
	}

	@Test
	void wrapNarrowerThanOneCharacterPutsOneCharacterPerLine() throws Exception {
		// The font metrics come from a default label on the event thread; the wrapping calls
		// themselves run off it.
		FontMetrics fm = onEdt(() -> {
			JLabel label = new JLabel();
			return label.getFontMetrics(label.getFont());
		});
		// Every character is wider than 1 px; this used to loop forever. The bound only guards the hang.
		assertTimeoutPreemptively(Duration.ofSeconds(10), () -> {
			// At 1 px no character fits, so "abc" gives three lines, and getWrapLines is expected
			// to return 1, 2, 3, one entry per character.
			assertEquals(3, UIUtilities.getWrapLineCount("abc", 0, fm, 1, 0));
			assertArrayEquals(new int[] { 1, 2, 3 }, UIUtilities.getWrapLines("abc", 0, fm, 1, 0));
		});
	}
}
