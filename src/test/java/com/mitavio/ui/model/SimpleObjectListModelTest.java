package com.mitavio.ui.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Comparator;
import java.util.List;

import org.junit.jupiter.api.Test;

class SimpleObjectListModelTest {

	@Test
	void keepsComparatorOrderAndFiltersInSearchMode() {
		SimpleObjectListModel.SearchMatcher<String> matcher = (s, keywords) -> s.contains(keywords);
		SimpleObjectListModel<String> model = new SimpleObjectListModel<>(Comparator.<String>naturalOrder(), matcher);
		model.setObjectList(List.of("pear", "apple", "plum"));
		model.add("cherry");
		assertEquals(List.of("apple", "cherry", "pear", "plum"), model.getObjectList());

		model.gotoSearchMode("p");
		assertEquals(List.of("apple", "pear", "plum"), model.getObjectList());
		model.add("grape");
		model.add("kiwi"); // kept, but not shown while searching
		assertEquals(List.of("apple", "grape", "pear", "plum"), model.getObjectList());
		assertEquals(4, model.getSize());
		assertEquals(6, model.getRealSize());

		assertTrue(model.update("kiwi"));
		assertFalse(model.remove("kiwi")); // hidden, so reported as not removed from the view
		model.gotoNormalMode();
		assertEquals(List.of("apple", "cherry", "grape", "pear", "plum"), model.getObjectList());
	}

	@Test
	void unsearchableModelRefusesSearchMode() {
		SimpleObjectListModel<String> model = new SimpleObjectListModel<>();
		assertThrows(IllegalStateException.class, () -> model.gotoSearchMode("a"));
	}

	@Test
	void comboSelectionFollowsAddAndRemove() {
		SimpleObjectListModel<String> model = new SimpleObjectListModel<>();
		model.addElement("一");
		model.addElement("二");
		model.addElement("三");
		assertEquals("一", model.getSelectedItem());

		model.setSelectedItem("三");
		model.removeElementAt(2);
		assertEquals("二", model.getSelectedItem());
		model.removeElement("一");
		model.removeElementAt(0);
		assertNull(model.getSelectedItem());
		assertEquals(0, model.getSize());
	}
}
