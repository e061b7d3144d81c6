/*
 * Tests SimpleObjectListModel as a sorted list model, a search-filtered view and a combo box
 * model. The model keeps every item in a full list and, in search mode, shows only the items a
 * SearchMatcher accepts. getSize, getObjectList and indexes refer to the shown rows, while
 * getRealSize and getRealObjectList refer to all items. The tests check comparator order,
 * filtering, combo selection after removals, and the events listeners receive.
 */
package com.mitavio.ui.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.junit.jupiter.api.Test;

class SimpleObjectListModelTest {

	@Test
	void keepsComparatorOrderAndFiltersInSearchMode() {
		// An item matches when it contains the keywords as a substring.
		SimpleObjectListModel.SearchMatcher<String> matcher = (s, keywords) -> s.contains(keywords);
		SimpleObjectListModel<String> model = new SimpleObjectListModel<>(Comparator.<String>naturalOrder(), matcher);
		model.setObjectList(List.of("pear", "apple", "plum"));
		model.add("cherry");
		// The comparator places "cherry" between "apple" and "pear".
		assertEquals(List.of("apple", "cherry", "pear", "plum"), model.getObjectList());

		// "p" matches apple, pear and plum but not cherry.
		model.gotoSearchMode("p");
		assertEquals(List.of("apple", "pear", "plum"), model.getObjectList());
		model.add("grape");
		model.add("kiwi"); // kept, but not shown while searching
		// grape contains "p", so it is shown; the full list is apple, cherry, grape, kiwi, pear,
		// plum, which makes the real size 6.
		assertEquals(List.of("apple", "grape", "pear", "plum"), model.getObjectList());
		assertEquals(4, model.getSize());
		assertEquals(6, model.getRealSize());

		assertTrue(model.update("kiwi"));
		assertFalse(model.remove("kiwi")); // hidden, so reported as not removed from the view
		model.gotoNormalMode();
		// kiwi is absent in normal mode, so the remove did drop it from the full list even though
		// it returned false.
		assertEquals(List.of("apple", "cherry", "grape", "pear", "plum"), model.getObjectList());
	}

	@Test
	void unsearchableModelRefusesSearchMode() {
		SimpleObjectListModel<String> model = new SimpleObjectListModel<>();
		// The model has no matcher, so search mode is refused.
		assertThrows(IllegalStateException.class, () -> model.gotoSearchMode("a"));
	}

	@Test
	void comboSelectionFollowsAddAndRemove() {
		SimpleObjectListModel<String> model = new SimpleObjectListModel<>();
		model.addElement("一");
		model.addElement("二");
		model.addElement("三");
		// The first element added becomes the selection.
		assertEquals("一", model.getSelectedItem());

		model.setSelectedItem("三");
		// Removing the selected last item at index 2 moves the selection to "二", now the last
		// item.
		model.removeElementAt(2);
		assertEquals("二", model.getSelectedItem());
		model.removeElement("一");
		model.removeElementAt(0);
		// Once every item is removed, no selection remains.
		assertNull(model.getSelectedItem());
		assertEquals(0, model.getSize());
	}

	@Test
	void editsInSearchModeActOnTheShownRows() {
		SimpleObjectListModel.SearchMatcher<String> matcher = (s, keywords) -> s.contains(keywords);
		SimpleObjectListModel<String> model = new SimpleObjectListModel<>(matcher);
		model.setObjectList(List.of("apple", "pear", "plum"));
		// "pl" matches apple and plum but not pear.
		model.gotoSearchMode("pl");
		assertEquals(List.of("apple", "plum"), model.getObjectList());

		// Row 1 shows plum, so plum goes, not pear (the item at 1 of the full list).
		assertEquals("plum", model.remove(1));
		assertEquals(List.of("apple", "pear"), model.getRealObjectList());
		// Index 2 is past pear in the full list [apple, pear]; pear is hidden, so the new item is shown at row 1.
		model.add(2, "maple");
		assertEquals(List.of("apple", "maple"), model.getObjectList());

		// Of three added items two match; listeners hear that rows 2..3 were added.
		List<ListDataEvent> events = new ArrayList<>();
		model.addListDataListener(new ListDataListener() {
			public void intervalAdded(ListDataEvent e) { events.add(e); }
			public void intervalRemoved(ListDataEvent e) { events.add(e); }
			public void contentsChanged(ListDataEvent e) { events.add(e); }
		});
		// splash and plank contain "pl" and are shown after apple and maple, while fig is kept but
		// hidden; a single event covers both rows.
		model.addAll(List.of("splash", "fig", "plank"));
		assertEquals(1, events.size());
		assertEquals(ListDataEvent.INTERVAL_ADDED, events.get(0).getType());
		assertEquals(2, events.get(0).getIndex0());
		assertEquals(3, events.get(0).getIndex1());
	}
}
