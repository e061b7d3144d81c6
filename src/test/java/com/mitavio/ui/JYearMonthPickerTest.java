/*
 * Exercises JYearMonthPicker through its two combo boxes. A date range decides which years and
 * months are offered, and user picks in the boxes update the selection and reach listeners as a
 * Calendar. Out-of-range input is refused with IllegalArgumentException.
 */
package com.mitavio.ui;

import static com.mitavio.ui.SwingTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.JComboBox;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class JYearMonthPickerTest {

	@BeforeAll
	static void laf() throws Exception {
		applyLAF();
	}

	/**
	 * Copies the combo's items in order so whole lists can be compared.
	 */
	private static List<Object> items(JComboBox<?> box) {
		List<Object> items = new ArrayList<>();
		for (int i = 0; i < box.getItemCount(); i++) {
			items.add(box.getItemAt(i));
		}
		return items;
	}

	@Test
	void aDateRangeLimitsTheYearsAndMonthsAndTheSelectionFollowsTheUser() throws Exception {
		List<Calendar> heard = new ArrayList<>();
		JYearMonthPicker picker = onEdt(() -> {
			JYearMonthPicker p = new JYearMonthPicker();
			p.setDateRange(new GregorianCalendar(2019, Calendar.MARCH, 9).getTime(),
					new GregorianCalendar(2021, Calendar.AUGUST, 2).getTime());
			p.addSelectionListener(heard::add);
			return p;
		});
		// The first JComboBox found is taken as the year box and any other as the month box, so
		// both lookups rely on the search order.
		JComboBox<?> years = onEdt(() -> find(picker, JComboBox.class, b -> true));
		JComboBox<?> months = onEdt(() -> find(picker, JComboBox.class, b -> b != years));

		assertEquals(List.of(2019, 2020, 2021), onEdt(() -> items(years)));
		// With no selection given, the picker lands on the range end: 2021 and month 8 for August
		// 2.
		assertEquals(2021, picker.getSelectedYear());
		assertEquals(8, picker.getSelectedMonth());

		onEdt(() -> years.setSelectedItem(2019));
		// 2019 starts in March, so months run 3 to 12. getSelectedMonth counts from 1, unlike
		// Calendar.MONTH.
		assertEquals(List.of(3, 4, 5, 6, 7, 8, 9, 10, 11, 12), onEdt(() -> items(months)));
		assertEquals(2019, picker.getSelectedYear());
		// August lies within 2019's months 3 to 12, so it survives the year change.
		assertEquals(8, picker.getSelectedMonth(), "a month the new year allows is kept");
		assertEquals(2019, heard.get(heard.size() - 1).get(Calendar.YEAR));

		onEdt(() -> months.setSelectedItem(4));
		assertEquals(4, picker.getSelectedMonth());
		Calendar last = heard.get(heard.size() - 1);
		assertEquals(2019, last.get(Calendar.YEAR));
		assertEquals(Calendar.APRIL, last.get(Calendar.MONTH));
		// The selected date is the first day of the chosen month.
		assertEquals("2019-04-01", day(picker.getSelectedDate()));
	}

	@Test
	void aDateOutsideTheYearsIsRefusedAndClearAllLeavesNoSelection() throws Exception {
		JYearMonthPicker picker = onEdt(() -> {
			JYearMonthPicker p = new JYearMonthPicker();
			p.setYearBegin(2000);
			p.setYearEnd(2001);
			return p;
		});
		// 2002 is past the year end of 2001.
		assertThrows(IllegalArgumentException.class,
				() -> onEdt(() -> picker.setSelectedDate(new GregorianCalendar(2002, Calendar.JANUARY, 1).getTime())));

		onEdt(() -> picker.clearAll());
		assertNull(picker.getSelectedCalendar());
		// After clearAll the year reads as 0.
		assertEquals(0, picker.getSelectedYear());
	}

	@Test
	void aSelectedMonthPastTheEndMonthIsRefused() throws Exception {
		JYearMonthPicker picker = onEdt(() -> new JYearMonthPicker());
		// The third date is the selection, and October 2021 is after the August 2021 end, so the
		// call throws.
		assertThrows(IllegalArgumentException.class,
				() -> onEdt(() -> picker.setDateRange(new GregorianCalendar(2019, Calendar.MARCH, 9).getTime(),
						new GregorianCalendar(2021, Calendar.AUGUST, 2).getTime(),
						new GregorianCalendar(2021, Calendar.OCTOBER, 1).getTime())));
	}

	@Test
	void aYearChangeTellsTheListenersOnlyTheKeptMonth() throws Exception {
		List<Calendar> heard = new ArrayList<>();
		JYearMonthPicker picker = onEdt(() -> {
			JYearMonthPicker p = new JYearMonthPicker();
			p.setDateRange(new GregorianCalendar(2019, Calendar.JANUARY, 1).getTime(),
					new GregorianCalendar(2021, Calendar.DECEMBER, 1).getTime(),
					new GregorianCalendar(2020, Calendar.JUNE, 1).getTime());
			p.addSelectionListener(heard::add);
			return p;
		});
		JComboBox<?> years = onEdt(() -> find(picker, JComboBox.class, b -> true));

		// Moving from 2020 to 2019 keeps June, which 2019 allows, and listeners hear one event
		// carrying June.
		onEdt(() -> years.setSelectedItem(2019));
		List<Integer> months = new ArrayList<>();
		heard.forEach(c -> months.add(c.get(Calendar.MONTH)));
		assertEquals(List.of(Calendar.JUNE), months);
	}
}
