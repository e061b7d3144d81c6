/*
 * Checks NGroupList, which holds groups of ordered items and shows one component per group or
 * item. Each test builds the same one-group, two-item tree on the event thread, drives selection
 * through the API and through a mouse press, and records every NListSelectionEvent, so both the
 * resulting state and the exact event sequence can be asserted. Removal of items and groups, and
 * the vertical stacking of the components, are checked as well.
 */
package com.mitavio.ui;

import static com.mitavio.ui.SwingTestSupport.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class NGroupListTest {

	/**
	 * Test cell that records the flag the list passes to setSelected, so a test can see which
	 * component the list has marked.
	 */
	static class Cell extends JLabel implements NSelectable {
		boolean selected;

		Cell(String text) {
			super(text);
		}

		@Override
		public void setSelected(boolean selected) {
			this.selected = selected;
		}
	}

	private NGroupList<String, String> list;
	private CellItem<String> group;
	private CellItem<String> apple;
	private CellItem<String> pear;
	private Cell groupCell;
	private Cell appleCell;
	private Cell pearCell;
	/**
	 * Every selection event in arrival order; the listener is attached at the end of build, so
	 * building the tree adds nothing here.
	 */
	private final List<NListSelectionEvent> events = new ArrayList<>();

	private void build() {
		list = new NGroupList<>();
		group = new CellItem<>("水果");
		apple = new CellItem<>("苹果");
		pear = new CellItem<>("梨");
		groupCell = new Cell("水果");
		appleCell = new Cell("苹果");
		pearCell = new Cell("梨");
		list.addGroup(group, groupCell, 0);
		// Both items go in at index 0, so apple, added last, ends up before pear: the group lists
		// apple then pear, and the layout stacks apple above pear.
		list.addItem(group, pear, pearCell, 0);
		list.addItem(group, apple, appleCell, 0);
		list.addListSelectionListener(events::add);
	}

	@Test
	void selectingAnItemFiresValueChangedAndMarksItsComponent() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			build();
			list.setSelectedGroupOrItem(apple);

			assertSame(apple, list.getSelectedCellItem());
			assertSame(appleCell, list.getSelectedItemUI());
			assertTrue(appleCell.selected);
			// One selection yields two events: first one with valueIsAdjusting false, then one
			// with it true that carries the old item (null here) and the new one.
			assertEquals(2, events.size());
			assertFalse(events.get(0).getValueIsAdjusting());
			assertTrue(events.get(1).getValueIsAdjusting());
			assertNull(events.get(1).getOldItem());
			assertSame(apple, events.get(1).getNewItem());

			list.setSelectedGroupOrItem(apple); // already selected: nothing happens
			assertEquals(2, events.size());

			// a press on a node's component selects it
			pearCell.dispatchEvent(new MouseEvent(pearCell, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 2, 2, 1,
					false, MouseEvent.BUTTON1));
			// The press on pearCell adds events 2 and 3, so index 3 is the one naming apple as the
			// old item.
			assertSame(pear, list.getSelectedCellItem());
			assertFalse(appleCell.selected);
			assertSame(apple, events.get(3).getOldItem());

			list.setSelectedGroupOrItem(new CellItem<>("苹果")); // unknown instance clears the selection
			assertNull(list.getSelectedCellItem());
			// Clearing adds a single event, taking the count from 4 to 5, whereas each selection
			// above added two.
			assertEquals(5, events.size());
		});
	}

	@Test
	void selectionEventsComeFromTheList() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			build();
			list.setSelectedGroupOrItem(pear);
			assertSame(list, events.get(0).getSource());
		});
	}

	@Test
	void findAndRemoveGroupWithItsItems() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			build();
			assertSame(group, list.findGroup("水果"));
			assertSame(pear, list.findItem("梨"));
			assertSame(group, list.getItemGroup(pear));
			assertEquals(List.of(apple, pear), list.getItemListByGroup(group));

			list.setSelectedGroupOrItem(pear);
			events.clear();
			// removeGroupOrItem returns the removed nodes: just one for a lone item, and removing
			// an unselected item fires no selection event.
			assertEquals(1, list.removeGroupOrItem(apple).size());
			assertEquals(List.of(pear), list.getItemListByGroup(group));
			assertTrue(events.isEmpty());

			// Removing a group also removes its items, so two nodes come back; pear was selected,
			// so the selection is cleared with an event naming pear as the old item.
			assertEquals(2, list.removeGroupOrItem(group).size());
			assertNull(list.getSelectedCellItem());
			assertSame(pear, events.get(0).getOldItem());
			assertTrue(list.getGroupList().isEmpty());
			assertEquals(0, list.getComponentCount());
		});
	}

	@Test
	void layoutStacksGroupThenItems() throws Exception {
		JFrame frame = new JFrame();
		try {
			SwingUtilities.invokeAndWait(() -> {
				build();
				frame.add(list);
				frame.setSize(200, 200);
				frame.setVisible(true);
			});
			// The expected positions are sums of preferred heights: the group at 0, apple at
			// groupH, pear at groupH + appleH, each as wide as the list.
			int groupH = groupCell.getPreferredSize().height;
			int appleH = appleCell.getPreferredSize().height;
			// the components slide into place; wait until the last one has settled at full width
			waitFor("settled", 50, () -> pearCell.getY() == groupH + appleH && pearCell.getWidth() == list.getWidth()
					&& groupCell.getWidth() == list.getWidth());

			// The remaining bounds are checked on the event thread only after pear has settled,
			// since the components slide into place.
			SwingUtilities.invokeAndWait(() -> {
				assertEquals(new Rectangle(0, 0, list.getWidth(), groupH), groupCell.getBounds());
				assertEquals(groupH, appleCell.getY());
				assertEquals(groupH + appleH, pearCell.getY());
				assertEquals(list.getWidth(), pearCell.getWidth());
			});
		} finally {
			SwingUtilities.invokeAndWait(frame::dispose);
		}
	}
}
