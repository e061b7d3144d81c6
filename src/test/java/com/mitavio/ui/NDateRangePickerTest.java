/*
 * Tests NDateRangePicker both alone and inside a frame. It covers a quick pick by code, a pick
 * from the opened popup panel, closing the popup without a pick, and the time format of datetime
 * mode. Only tests that call showAndOpen make the frame, which is why close checks it for null.
 * Listener calls land in heard as start and end pairs.
 */
package com.mitavio.ui;

import static com.mitavio.ui.SwingTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.mitavio.ui.laf.blueocean.NazcaArrowButton;

class NDateRangePickerTest {

	private NDateRangePicker picker;
	private JFrame frame;
	/**
	 * JUnit makes a new instance per test, so heard starts empty each time.
	 */
	private final List<Date[]> heard = new ArrayList<>();

	@BeforeAll
	static void laf() throws Exception {
		applyLAF();
	}

	@BeforeEach
	void build() throws Exception {
		onEdt(() -> {
			picker = new NDateRangePicker();
			picker.addDateRangePickerListener((s, e) -> heard.add(new Date[] { s, e }));
		});
	}

	@AfterEach
	void close() throws Exception {
		onEdt(() -> {
			if (frame != null) {
				frame.dispose();
			}
		});
		// Waits until no range panel is showing, so the next test starts without one.
		waitFor("popup gone", () -> showingRangePanel() == null);
	}

	private String text() {
		// The first text field in the picker is taken as its editor; callers run this on the event
		// thread.
		return find(picker, JTextField.class, t -> true).getText();
	}

	private void showAndOpen() throws Exception {
		onEdt(() -> {
			frame = new JFrame("picker");
			frame.add(picker, BorderLayout.NORTH);
			frame.setSize(420, 300);
			frame.setVisible(true);
		});
		// The picker hands the focus it gets on showing to its editor and closes the popup when it
		// loses it; the arrow is pressed once that has settled, as a user would.
		waitFor("editor focused", () -> find(picker, JTextField.class, t -> true).isFocusOwner());
		// Opens the popup through the arrow button rather than by code.
		onEdt(() -> find(picker, NazcaArrowButton.class, b -> true).doClick());
		waitFor("panel shown", () -> showingRangePanel() != null);
	}

	@Test
	void selectLastMonthGivesTheWholePreviousMonth() throws Exception {
		onEdt(() -> picker.selectLastMonth());

		Date first = date(-1, 1, 0, 0, 0, 0);
		Date last = date(-1, 0, 23, 59, 59, 999);
		assertEquals(first, picker.getStartDate());
		assertEquals(last, picker.getEndDate());
		// The text is read on the event thread.
		assertEquals(day(first) + " 至 " + day(last), onEdt(this::text));
		assertEquals(1, heard.size());
		assertArrayEquals(new Date[] { first, last }, heard.get(0));
	}

	@Test
	void arrowOpensThePanelAndAPickThereClosesItAndShowsTheRange() throws Exception {
		showAndOpen();

		// The yesterday quick button; a pick there closes the popup.
		onEdt(() -> button(showingRangePanel(), "昨天").doClick());

		waitFor("popup closed", () -> showingRangePanel() == null);
		Date yesterday = dayFromToday(-1, false);
		assertEquals(yesterday, picker.getStartDate());
		assertEquals(dayFromToday(-1, true), picker.getEndDate());
		assertEquals(day(yesterday) + " 至 " + day(yesterday), onEdt(this::text));
		assertEquals(1, heard.size());
	}

	@Test
	void pressOutsideOrOnTheArrowAgainClosesThePopupWithoutAPick() throws Exception {
		String before = onEdt(this::text);
		showAndOpen();
		// A press on the content pane, outside the picker, closes the popup.
		onEdt(() -> mouse(frame.getContentPane(), MouseEvent.MOUSE_PRESSED));
		waitFor("closed by an outside press", () -> showingRangePanel() == null);

		// The arrow toggles the popup: the first click reopens it and the second closes it.
		onEdt(() -> find(picker, NazcaArrowButton.class, b -> true).doClick());
		waitFor("reopened", () -> showingRangePanel() != null);
		onEdt(() -> find(picker, NazcaArrowButton.class, b -> true).doClick());
		waitFor("closed by the arrow", () -> showingRangePanel() == null);

		// Neither way of closing picks anything, so the text is unchanged and no listener was
		// called.
		assertEquals(before, onEdt(this::text));
		assertTrue(heard.isEmpty());
	}

	@Test
	void datetimeModeShowsTheTimes() throws Exception {
		Date start = date(0, 3, 8, 30, 15, 0);
		Date end = date(0, 4, 17, 5, 0, 0);
		onEdt(() -> {
			picker.setMode(NDateRangePicker.Mode.datetime);
			picker.setDateRange(start, end);
		});
		// Datetime mode adds HH:mm:ss after each day, so 8:30:15 shows as 08:30:15.
		assertEquals(day(start) + " 08:30:15 至 " + day(end) + " 17:05:00", onEdt(this::text));
		// A range set by code notifies no one.
		assertTrue(heard.isEmpty());
	}
}
