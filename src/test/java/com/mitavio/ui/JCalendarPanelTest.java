/*
 * Drives a JCalendarPanel on the event thread through its day cells and arrow buttons. It checks
 * that only a user click on a day reaches the date-change listeners, and that the arrows move the
 * shown month and year while the selection stays as it was.
 */
package com.mitavio.ui;

import static com.mitavio.ui.SwingTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class JCalendarPanelTest {

	@BeforeAll
	static void laf() throws Exception {
		applyLAF();
	}

	/**
	 * Returns the day label with this text that is also small and enabled; the tests click it and
	 * read its date, so the filters must leave exactly the cell they mean.
	 */
	private static JCalendarPanel.JDayLabel dayCell(JCalendarPanel cal, String day) {
		return find(cal, JCalendarPanel.JDayLabel.class, l -> l.isSmall() && day.equals(l.getText()) && l.isEnabled());
	}

	@Test
	void clickingADaySelectsItAndTellsTheListeners() throws Exception {
		Date start = date(0, 20, 9, 0, 0, 0);
		List<Object> heard = new ArrayList<>();
		JCalendarPanel cal = onEdt(() -> new JCalendarPanel(start));
		onEdt(() -> {
			cal.addDateChangeListener(e -> heard.add(e.getSource()));
			// This is set by code after the listener is added, so the empty list checked next
			// shows that a programmatic selection is not announced.
			cal.setSelectedDate(date(0, 21, 9, 0, 0, 0));
		});
		assertTrue(heard.isEmpty(), "a date set by code is not announced");

		// A mouse release is what selects the cell; the listener then gets the new selected date
		// as its event source.
		onEdt(() -> mouse(dayCell(cal, "15"), MouseEvent.MOUSE_RELEASED));

		// Only the day is compared, because the cell's date need not carry the time written here.
		assertEquals(day(date(0, 15, 0, 0, 0, 0)), day(cal.getSelectedDate()));
		assertEquals(List.of(cal.getSelectedDate()), heard);
	}

	@Test
	void theArrowsMoveTheShownMonthAndYearButNotTheSelection() throws Exception {
		// opens on the month of the date given, not on today's
		Date selected = date(-3, 20, 9, 0, 0, 0);
		JCalendarPanel cal = onEdt(() -> new JCalendarPanel(selected));
		Calendar next = Calendar.getInstance();
		onEdt(() -> {
			mouse(find(cal, JButton.class, b -> "下个月".equals(b.getToolTipText())), MouseEvent.MOUSE_RELEASED);
			next.setTime(dayCell(cal, "1").getDate());
		});
		// The view opened three months back, and one next-month press shows two months back,
		// starting on day 1.
		assertEquals(day(date(-2, 1, 0, 0, 0, 0)), day(next.getTime()));

		onEdt(() -> {
			mouse(find(cal, JButton.class, b -> "上一年".equals(b.getToolTipText())), MouseEvent.MOUSE_RELEASED);
			mouse(find(cal, JButton.class, b -> "上个月".equals(b.getToolTipText())), MouseEvent.MOUSE_RELEASED);
			next.setTime(dayCell(cal, "1").getDate());
		});
		// From two months back, one year back (-12) and one month back (-1) gives -2 - 12 - 1 =
		// -15, while the selection still equals the date given.
		assertEquals(day(date(-15, 1, 0, 0, 0, 0)), day(next.getTime()));
		assertEquals(selected, cal.getSelectedDate());
	}
}
