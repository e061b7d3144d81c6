/*
 * Tests NDateRangePanel without a frame. Each test builds a panel on the event thread, presses its
 * buttons or quick-select methods, and reads the ranges its listener received, in order, from
 * heard. The checks cover date against datetime output, weeks that start on Monday, and how a
 * picked day is held to the year range.
 */
package com.mitavio.ui;

import static com.mitavio.ui.SwingTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class NDateRangePanelTest {

	private final List<Date[]> heard = new ArrayList<>();

	@BeforeAll
	static void laf() throws Exception {
		applyLAF();
	}

	private NDateRangePanel panel(Date start, Date end) throws Exception {
		return onEdt(() -> {
			NDateRangePanel p = new NDateRangePanel(start, end);
			p.addDateRangePickerListener((s, e) -> heard.add(new Date[] { s, e }));
			return p;
		});
	}

	@Test
	void confirmGivesWholeDaysInDateModeAndTheTimesInDatetimeMode() throws Exception {
		Date start = date(0, 3, 8, 30, 15, 0);
		Date end = date(1, 4, 17, 5, 0, 0);
		NDateRangePanel p = panel(start, end);

		// In the default date mode, the confirm button widens the range to whole days.
		onEdt(() -> button(p, "确定").doClick());
		onEdt(() -> {
			p.setMode(NDateRangePicker.Mode.datetime);
			button(p, "确定").doClick();
		});

		assertEquals(2, heard.size());
		// 08:30:15 on the 3rd becomes midnight, and 17:05 on the 4th becomes 23:59:59.999.
		assertArrayEquals(new Date[] { date(0, 3, 0, 0, 0, 0), date(1, 4, 23, 59, 59, 999) }, heard.get(0));
		// In datetime mode the given times pass through unchanged.
		assertArrayEquals(new Date[] { start, end }, heard.get(1));
	}

	@Test
	void weeksRunFromMondayToSundayAndDaysAreWhole() throws Exception {
		NDateRangePanel p = panel(new Date(), new Date());
		onEdt(() -> {
			p.selectThisWeek();
			p.selectLastWeek();
			p.selectToday();
		});

		Calendar c = Calendar.getInstance();
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so adding 5 mod 7 counts days
		// since Monday: Monday (2) gives 0 and Sunday (1) gives 6.
		int sinceMonday = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
		assertArrayEquals(new Date[] { dayFromToday(-sinceMonday, false), dayFromToday(6 - sinceMonday, true) }, heard.get(0));
		// Last week is the seven days before this week's Monday; on a Wednesday (sinceMonday 2) it
		// runs from 9 days back to 3 days back.
		assertArrayEquals(new Date[] { dayFromToday(-sinceMonday - 7, false), dayFromToday(-1 - sinceMonday, true) }, heard.get(1));
		assertArrayEquals(new Date[] { dayFromToday(0, false), dayFromToday(0, true) }, heard.get(2));
	}

	@Test
	void aDayClickedOutsideTheYearRangeMovesToItsNearestEnd() throws Exception {
		Date lastYear = date(-12, 10, 0, 0, 0, 0);
		NDateRangePanel p = panel(lastYear, new Date());
		onEdt(() -> {
			// The assertion below expects this to confine picks to the current year, so a day
			// clicked in last year's month moves to January 1.
			p.setYearRange(0, 0);
			// The first JCalendarPanel found is taken as the start calendar.
			JCalendarPanel startCalendar = find(p, JCalendarPanel.class, c -> true);
			mouse(find(startCalendar, JCalendarPanel.JDayLabel.class, l -> "10".equals(l.getText()) && l.isEnabled()),
					MouseEvent.MOUSE_RELEASED);
			button(p, "确定").doClick();
		});

		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_YEAR, 1);
		// Only the day is compared: the confirmed start is January 1 of this year, the nearest
		// allowed day to one a year earlier.
		assertEquals(day(c.getTime()), day(heard.get(0)[0]));
	}
}
