/*
 * Drives TriStateList through synthetic mouse clicks on the event thread and checks the state
 * changes and events that follow. boxCentre turns a row into the point at its check box by adding
 * the renderer's check box bounds to the row's cell bounds. click then dispatches a left-button
 * MOUSE_CLICKED at that point. Listener events are gathered in order, so each test can read the
 * old and new state of every change. The look and feel is applied once before all tests because
 * the pixel comparison depends on it.
 */
package com.mitavio.ui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mitavio.ui.TristateCheckBox.State;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class TriStateListTest {

	/**
	 * The event goes straight to the list through dispatchEvent, so no window or screen is needed.
	 */
	private static void click(TriStateList list, Point p) {
		list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
				InputEvent.BUTTON1_DOWN_MASK, p.x, p.y, 1, false, MouseEvent.BUTTON1));
	}

	/** Centre of row's check box, in list coordinates. */
	private static Point boxCentre(TriStateList list, int row) {
		Rectangle cell = list.getCellBounds(row, row);
		// The check box bounds are relative to the cell, so the cell origin is added; a cell at
		// (0, 20) with a 12 x 12 box at (4, 3) gives the centre (10, 29).
		Rectangle box = list.getMyRenderer().getCheckBoxBounds();
		return new Point(cell.x + box.x + box.width / 2, cell.y + box.y + box.height / 2);
	}

	@BeforeAll
	static void laf() throws Exception {
		SwingTestSupport.applyLAF();
	}

	private static int[] pixels(JComponent c, Dimension size) {
		// Renders the component off screen at the given size and returns its pixels row by row,
		// with the width as scan size, so two shots of equal size compare element by element.
		return GraphicsTool.createComponentShot(c, size.width, size.height).getRGB(0, 0, size.width, size.height, null,
				0, size.width);
	}

	@Test
	void clickOnRowBoxTogglesItAndTellsListeners() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			TriStateList list = new TriStateList();
			List<TriStateCellStateChangedEvent> events = new ArrayList<>();
			list.addTriStateListCellStateListener(events::add);

			click(list, boxCentre(list, 1));
			assertEquals(1, events.size());
			TriStateCellStateChangedEvent evt = events.get(0);
			assertSame(list, evt.getSource());
			// Row 1 is the second row of the default model that a new list is built with.
			assertEquals("第二组", evt.getWrapper().toString());
			assertEquals(State.UNCHECKED, evt.getOldState());
			assertEquals(State.CHECKED, evt.getNewState());
			// Only the toggled row is returned, and it is compared with a fresh wrapper of the
			// same label, so wrapper equality cannot be identity.
			assertEquals(List.of(new TriStateCellWrapper("第二组")), list.getCheckedValues());
			assertEquals(State.CHECKED, list.getModel().get(1).getState());

			// the checked box is drawn as the look and feel draws a checked JCheckBox
			TristateCheckBox box = SwingTestSupport.find(list.getCellRenderer().getListCellRendererComponent(list,
					list.getModel().get(1), 1, false, false), TristateCheckBox.class, b -> true);
			JCheckBox plain = new JCheckBox();
			plain.setOpaque(false);
			plain.setSelected(true);
			// Both shots use the box's preferred size and the plain check box is not opaque, so a
			// difference can only come from how the box is drawn.
			assertArrayEquals(pixels(plain, box.getPreferredSize()), pixels(box, box.getPreferredSize()));

			// A second click on a checked box goes back to UNCHECKED, as the second event shows.
			click(list, boxCentre(list, 1));
			assertEquals(State.UNCHECKED, events.get(1).getNewState());
			assertTrue(list.getCheckedValues().isEmpty());
		});
	}

	@Test
	void clickBesideTheBoxOrOnDisabledListChangesNothing() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			TriStateList list = new TriStateList();
			// The list is given a size so that the point beside the box still falls inside it.
			list.setSize(300, 200);
			List<TriStateCellStateChangedEvent> events = new ArrayList<>();
			list.addTriStateListCellStateListener(events::add);

			Rectangle cell = list.getCellBounds(0, 0);
			Rectangle box = list.getMyRenderer().getCheckBoxBounds();
			// 30 px right of the box and halfway down row 0: inside the cell but outside the box.
			click(list, new Point(cell.x + box.x + box.width + 30, cell.y + cell.height / 2));
			list.setEnabled(false);
			click(list, boxCentre(list, 0));

			assertTrue(events.isEmpty());
			// Neither click changed anything, so all four rows of the default model are still
			// unchecked.
			assertEquals(4, list.getValuesByState(State.UNCHECKED).size());
		});
	}

	@Test
	void partialRowBecomesUncheckedOnClick() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			TriStateList list = new TriStateList();
			TriStateCellWrapper third = list.getModel().get(2);
			// The state is set directly before the listener is added, so no event for it reaches
			// the list the test reads.
			third.setState(State.PARTIAL);
			assertEquals(List.of(third), list.getValuesByState(State.PARTIAL));

			List<TriStateCellStateChangedEvent> events = new ArrayList<>();
			list.addTriStateListCellStateListener(events::add);
			// One click takes a PARTIAL box to UNCHECKED, not to CHECKED.
			click(list, boxCentre(list, 2));

			assertEquals(State.PARTIAL, events.get(0).getOldState());
			assertEquals(State.UNCHECKED, third.getState());
			assertTrue(list.getValuesByState(State.PARTIAL).isEmpty());
		});
	}
}
