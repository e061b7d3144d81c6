/*
 * A Swing panel for picking a year and a month from two linked combo boxes, limited to a range set
 * by year and month bounds. Choosing a year rebuilds the month list for that year, so the first
 * and last years offer only the months inside the range. Each complete year and month choice is
 * sent to the registered listeners as a Calendar set to the first day of that month. The value
 * EMPTY stands for a blank choice, is shown as "--", and makes the selected date null.
 */
package com.mitavio.ui;

import com.mitavio.ui.laf.blueocean.NazcaListDefaultCellRenderer;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JList;

public class JYearMonthPicker extends javax.swing.JPanel {
	private static final int EMPTY = 0;//选择到空时，这俩JCombox都为0

	private int yearBegin;
	private int yearEnd;
	/**
	 * Months here are 1-based (1 to 12), unlike Calendar.MONTH; they only limit the month list in
	 * yearBegin and yearEnd.
	 */
	private int monthBegin = 1;//控制开始月和结束月，即起始日期。
	private int monthEnd = 12;

	//事件监听器
	private List<JYearMonthPickerListener> listeners = new LinkedList<>();

	/**
	 * Every combo item is an Integer, so the cast is safe for real items; EMPTY is swapped for the
	 * "--" text before normal rendering.
	 */
	private NazcaListDefaultCellRenderer render = new NazcaListDefaultCellRenderer() {
		@Override
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			if (value != null && (Integer) value == EMPTY) {
				value = "--";
			}
			return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		}
	};

	public JYearMonthPicker() {
		initComponents();
		Calendar cal = Calendar.getInstance();
		yearEnd = cal.get(Calendar.YEAR);
		yearBegin = cal.get(Calendar.YEAR) - 5;
		this.setYears();

		// The month list starts as EMPTY plus 1 to 12; a year change later rebuilds it through
		// setMonth.
		this.comboBoxMonth.addItem(EMPTY);
		for (int i = 1; i <= 12; i++) {
			this.comboBoxMonth.addItem(i);
		}
		this.setSelectedDate(new Date());

		this.comboBoxYear.setRenderer(render);
		this.comboBoxMonth.setRenderer(render);
	}

	public void addSelectionListener(JYearMonthPickerListener l) {
		if (l != null) {
			this.listeners.add(l);
		}
	}

	/**
	 * The month argument is 0-based, as Calendar.MONTH is: month 0 with year 2024 selects January
	 * 2024. Months outside monthBegin or monthEnd at the boundary years are rejected, just as
	 * years outside the range are.
	 */
	public void setSelectedDate(int year, int month) {
		if (year >= yearBegin && year <= yearEnd) {
			if (month >= 0 && month <= 11 && !(year == yearBegin && month + 1 < monthBegin)
					&& !(year == yearEnd && month + 1 > monthEnd)) {
				// The year goes first, because a year change runs setMonth to rebuild the month
				// list; the month chosen next must already be in that list.
				this.comboBoxYear.setSelectedItem(year);
				this.comboBoxMonth.setSelectedItem(month + 1);
				return;
			}
			throw new IllegalArgumentException("Month you set is out of range");
		}
		throw new IllegalArgumentException("Year you set is out of range");
	}

	public void setSelectedDate(Date selectedDate) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(selectedDate);
		setSelectedDate(cal);
	}

	public void setSelectedDate(Calendar calendar) {
		setSelectedDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH));
	}

	public Date getSelectedDate() {
		Calendar c = this.getSelectedCalendar();
		if (c != null) {
			return c.getTime();
		}
		return null;
	}

	/**
	 * Returns null when either combo has no selection or holds EMPTY. Otherwise it returns the
	 * current time moved to day 1 of the chosen month; the hour and minute stay as they are.
	 */
	public Calendar getSelectedCalendar() {
		Integer year = (Integer) this.comboBoxYear.getSelectedItem();
		if (year == null) {
			year = EMPTY;
		}
		Integer month = (Integer) this.comboBoxMonth.getSelectedItem();
		if (month == null) {
			month = EMPTY;
		}
		if (year == EMPTY || month == EMPTY) {
			//如果选择了"--"即空，返回null日期。
			return null;
		}
		Calendar c = Calendar.getInstance();
		c.set(Calendar.YEAR, (Integer) this.comboBoxYear.getSelectedItem());
		c.set(Calendar.MONTH, (Integer) this.comboBoxMonth.getSelectedItem() - 1);//注意，这里-1
		c.set(Calendar.DAY_OF_MONTH, 1);
		return c;
	}
	
	/**
	 * Returns the raw combo item, which is EMPTY after clearAll.
	 */
	public int getSelectedYear(){
		return (Integer)this.comboBoxYear.getSelectedItem();
	}
	
	public int getSelectedMonth(){
		return (Integer)this.comboBoxMonth.getSelectedItem();
	}

	public int getYearBegin() {
		return yearBegin;
	}

	public void setYearBegin(int yearBegin) {
		this.yearBegin = yearBegin;
		this.setYears();
	}

	public int getYearEnd() {
		return yearEnd;
	}

	public void setYearEnd(int yearEnd) {
		this.yearEnd = yearEnd;
		this.setYears();
	}

	/**
	 * Both bounds are taken as 1-based months of the given dates. For example, start March 2020
	 * and end June 2024 allow 2020-03 to 2024-06. The end date is then selected.
	 */
	public void setDateRange(Date start, Date end) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(start);
		this.yearBegin = cal.get(Calendar.YEAR);
		this.monthBegin = cal.get(Calendar.MONTH) + 1;

		cal.setTime(end);
		this.yearEnd = cal.get(Calendar.YEAR);
		this.monthEnd = cal.get(Calendar.MONTH) + 1;
		setYears();
		setSelectedDate(end);
	}

	public void setDateRange(Date start, Date end, Date selected) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(start);
		this.yearBegin = cal.get(Calendar.YEAR);
		this.monthBegin = cal.get(Calendar.MONTH) + 1;

		cal.setTime(end);
		this.yearEnd = cal.get(Calendar.YEAR);
		this.monthEnd = cal.get(Calendar.MONTH) + 1;
		setYears();
		setSelectedDate(selected);
	}

	/**
	 * After this the year list holds only EMPTY. The year listener then collapses the month list
	 * to EMPTY too, and getSelectedCalendar returns null.
	 */
	public void clearAll() {
		comboBoxYear.setSelectedIndex(-1);
		comboBoxYear.removeAllItems();
		comboBoxYear.addItem(EMPTY);
		comboBoxYear.setSelectedItem(EMPTY);
	}

	@Override
	public void setEnabled(boolean e) {
		comboBoxMonth.setEnabled(e);
		comboBoxYear.setEnabled(e);
		super.setEnabled(e);
	}

	private javax.swing.JComboBox comboBoxMonth;
	private javax.swing.JComboBox comboBoxYear;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel2;

	private void initComponents() {
		comboBoxYear = new javax.swing.JComboBox<>();
		jLabel1 = new javax.swing.JLabel();
		comboBoxMonth = new javax.swing.JComboBox<>();
		jLabel2 = new javax.swing.JLabel();

		setOpaque(false);
		setPreferredSize(new java.awt.Dimension(140, 20));
		setLayout(new java.awt.GridBagLayout());

		comboBoxYear.addItemListener((java.awt.event.ItemEvent evt) -> {
			comboBoxYearItemStateChanged(evt);
		});
		java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		add(comboBoxYear, gridBagConstraints);

		jLabel1.setText(" 年 ");
		add(jLabel1, new java.awt.GridBagConstraints());

		comboBoxMonth.addItemListener((java.awt.event.ItemEvent evt) -> {
			comboBoxMonthItemStateChanged(evt);
		});
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		add(comboBoxMonth, gridBagConstraints);

		jLabel2.setText(" 月");
		add(jLabel2, new java.awt.GridBagConstraints());
	}

	/**
	 * Deselect events and index -1 (set during rebuilds) are ignored. A real year always updates
	 * the months before listeners are told.
	 */
	private void comboBoxYearItemStateChanged(java.awt.event.ItemEvent evt) {
		if (evt.getStateChange() == ItemEvent.SELECTED && comboBoxYear.getSelectedIndex() != -1) {
			Integer year = (Integer) comboBoxYear.getSelectedItem();
			if (year != null) {
				setMonth(year);
				if (year != EMPTY) {
					fireSelecionChanged(getSelectedCalendar());
				}
			}
		}
	}

	/**
	 * A month choice is reported only when a real year is selected as well.
	 */
	private void comboBoxMonthItemStateChanged(java.awt.event.ItemEvent evt) {
		if (evt.getStateChange() == ItemEvent.SELECTED && comboBoxMonth.getSelectedIndex() != -1) {
			int month = (Integer) comboBoxMonth.getSelectedItem();
			if (month != EMPTY) {
				Integer year = (Integer) comboBoxYear.getSelectedItem();
				if (year != null && year != EMPTY) {
					fireSelecionChanged(getSelectedCalendar());
				}
			}
		}
	}

	/**
	 * Clearing the selection before removing the items keeps the listeners from seeing a stale
	 * year.
	 */
	private void setYears() {
		comboBoxYear.setSelectedIndex(-1);
		comboBoxYear.removeAllItems();
		for (int i = yearBegin; i <= yearEnd; i++) {
			comboBoxYear.addItem(i);
		}
	}

	/**
	 * The current month is read before any rebuild, so it can be kept if it is still valid.
	 */
	private void setMonth(int year) {
		Integer month = (Integer) comboBoxMonth.getSelectedItem();
		if (month == null) {
			month = EMPTY;
		}
		if (year == EMPTY) {
			//说明年份被选中空值，月份也为空
			comboBoxMonth.setSelectedIndex(-1);
			comboBoxMonth.removeAllItems();
			comboBoxMonth.addItem(EMPTY);
			comboBoxMonth.setSelectedIndex(0);
			return;
		}
		int startMonth = 1;
		int endMonth = 12;
		// With a single-year range, both month bounds apply to that year. Otherwise only the
		// boundary year's own bound applies.
		if (yearBegin == yearEnd) {
			//起始月和结束月重要
			startMonth = monthBegin;
			endMonth = monthEnd;
		} else {
			//说明年份没有空置
			if (year == yearBegin) {
				startMonth = monthBegin;
			} else if (year == yearEnd) {
				endMonth = monthEnd;
			}
		}

		// The list is rebuilt only when its size or first item differs from the needed range.
		// Example: range March 2020 to 2024; picking 2020 needs 3 to 12 (10 items), so the list is
		// rebuilt. A previous month of 2 falls below 3, so index 0 (March) is selected.
		if (comboBoxMonth.getItemCount() != endMonth - startMonth + 1 || !Integer.valueOf(startMonth).equals(comboBoxMonth.getItemAt(0))) {
			//开始设置month内容
			comboBoxMonth.setSelectedIndex(-1);
			comboBoxMonth.removeAllItems();
			for (int i = startMonth; i <= endMonth; i++) {
				comboBoxMonth.addItem(i);
			}
			if (month == EMPTY || month < startMonth || month > endMonth) {
				comboBoxMonth.setSelectedIndex(0);
			} else {
				comboBoxMonth.setSelectedItem(month);
			}
		}

	}

	/**
	 * A null calendar, meaning a blank choice, is never sent; listeners are called in the order
	 * they were added.
	 */
	private synchronized void fireSelecionChanged(Calendar calendar) {
		if (calendar == null) {
			return;
		}
		for (JYearMonthPickerListener l : listeners) {
			l.onSelectionChanged(calendar);
		}
	}
}
