/*
 * Holds a start and end Date and renders them as one string joined by " 至 ". NazcaFormater formats
 * both ends as plain dates or as date-times according to mode, and mode stays at date because
 * nothing in this class changes it.
 */
package com.mitavio.ui;

import com.mitavio.util.NazcaFormater;

import java.util.Date;

public class DateRange {

	private Date startDate;
	private Date endDate;
	private NDateRangePicker.Mode mode = NDateRangePicker.Mode.date;

	public DateRange() {

	}
	
	public String toString(){
		String str = "";
		// Each case formats both ends the same way, so the two halves of the string always use one
		// format.
		switch(mode){
		case date:
			str += NazcaFormater.getSimpleDateString(getStartDate());
			str += " 至 ";
			str += NazcaFormater.getSimpleDateString(getEndDate());
			break;
		case datetime:
			str += NazcaFormater.getSimpleDateTimeString(getStartDate(), true);
			str += " 至 ";
			str += NazcaFormater.getSimpleDateTimeString(getEndDate(), true);
			break;
		}
		return str;
	}

	/**
	 * Stores both values as given, with no check that start precedes end and no rejection of null.
	 */
	public void setDateRange(Date start, Date end) {
		setStartDate(start);
		setEndDate(end);
	}

	public DateRange(Date start, Date end) {
		setStartDate(start);
		setEndDate(end);
	}

	/**
	 * @return the startDate
	 */
	public Date getStartDate() {
		return startDate;
	}

	/**
	 * @param startDate the startDate to set
	 */
	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	/**
	 * @return the endDate
	 */
	public Date getEndDate() {
		return endDate;
	}

	/**
	 * @param endDate the endDate to set
	 */
	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

}
