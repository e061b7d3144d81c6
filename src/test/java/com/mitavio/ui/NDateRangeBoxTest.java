/*
 * Tests NDateRangeBox in a shown frame. The editor shows the range as two days joined by the
 * separator, and a pick made either in the opened popup panel or by code updates start, end, text
 * and listeners together. Each test gets a fresh box and frame, and listener calls are collected
 * in heard as start and end pairs.
 */
package com.mitavio.ui;

import static com.mitavio.ui.SwingTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class NDateRangeBoxTest {

	private NDateRangeBox box;
	private JFrame frame;
	/**
	 * JUnit builds one instance per test method, so this list starts empty for each test.
	 */
	private final List<Date[]> heard = new ArrayList<>();

	@BeforeAll
	static void laf() throws Exception {
		applyLAF();
	}

	@BeforeEach
	void build() throws Exception {
		onEdt(() -> {
			box = new NDateRangeBox(date(-2, 5, 0, 0, 0, 0), date(-2, 6, 0, 0, 0, 0));
			box.addDateRangePickerListener((s, e) -> heard.add(new Date[] { s, e }));
			frame = new JFrame("box");
			frame.add(box, BorderLayout.NORTH);
			frame.setSize(420, 300);
			frame.setVisible(true);
		});
		// Let the focus settle in the editor first: the combo closes its popup when it loses focus.
		waitFor("editor focused", () -> box.getEditor().getEditorComponent().isFocusOwner());
	}

	@AfterEach
	void close() throws Exception {
		onEdt(() -> frame.dispose());
		// Waits until no range panel shows, so the next test's lookup does not find this one.
		waitFor("popup gone", () -> showingRangePanel() == null);
	}

	private String text() throws Exception {
		return onEdt(() -> ((JTextComponent) box.getEditor().getEditorComponent()).getText());
	}

	@Test
	void aPickInThePopupShowsInTheBoxAndReachesItsListeners() throws Exception {
		// The initial text is the constructor's two days with no time parts.
		assertEquals(day(date(-2, 5, 0, 0, 0, 0)) + " 至 " + day(date(-2, 6, 0, 0, 0, 0)), text());
		onEdt(() -> box.setPopupVisible(true));
		waitFor("panel shown", () -> showingRangePanel() != null);

		// The last-month quick button in the panel; a pick there also closes the popup.
		onEdt(() -> button(showingRangePanel(), "上月").doClick());

		waitFor("popup closed", () -> showingRangePanel() == null);
		// The expected range is the previous month, from midnight on day 1 to 23:59:59.999 on its
		// end day.
		Date first = date(-1, 1, 0, 0, 0, 0);
		Date last = date(-1, 0, 23, 59, 59, 999);
		assertEquals(first, box.getStartDate());
		assertEquals(last, box.getEndDate());
		assertEquals(day(first) + " 至 " + day(last), text());
		// One pick gives one listener call.
		assertEquals(1, heard.size());
		assertArrayEquals(new Date[] { first, last }, heard.get(0));
	}

	@Test
	void aQuickPickByCodeShowsInTheBoxAndReachesItsListeners() throws Exception {
		// selectToday is run without opening the popup and must still update the text and fire
		// once.
		onEdt(() -> box.selectToday());

		Date today = dayFromToday(0, false);
		assertEquals(today, box.getStartDate());
		assertEquals(dayFromToday(0, true), box.getEndDate());
		// Start and end fall on the same day, so the text repeats it.
		assertEquals(day(today) + " 至 " + day(today), text());
		assertEquals(1, heard.size());
	}
}
