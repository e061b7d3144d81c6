package com.mitavio.ui;

import com.mitavio.ui.laf.NazcaLAFTool;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeListener;

/**
 * 日期区段选择面板: 左侧为快速选择按钮(今天, 本周, 本月, 本年, 昨天, 上周, 上月, 去年), 中间为开始和结束两个
 * JCalendarPanel, datetime 模式下日历下方各有一个时间框, 底部为"确定"按钮.
 * <p>
 * A quick pick, the confirm button and every select*() call fire onDateRangeSelected; setting
 * the range from code does not. Quick picks cover whole days, from 00:00:00.000 of the first day
 * to 23:59:59.999 of the last; a week runs from Monday to Sunday. In date mode the confirm button
 * does the same with the two days picked; in datetime mode it takes the times from the time
 * boxes.
 */
public class NDateRangePanel extends JPanel {

    private NDateRangePicker.Mode mode = NDateRangePicker.Mode.date;

    /**
     * Years a user may pick in the calendars; see setYearRange. No limit by default.
     */
    private int firstYear = Integer.MIN_VALUE;
    private int lastYear = Integer.MAX_VALUE;

    private final List<NDateRangePickerListener> listeners = new ArrayList<>();

    private final JCalendarPanel startCalendar;
    private final JCalendarPanel endCalendar;
    private final JSpinner startTime = createTimeBox();
    private final JSpinner endTime = createTimeBox();

    public NDateRangePanel() {
        this(new Date(), new Date());
    }

    public NDateRangePanel(Date start, Date end) {
        super(new BorderLayout(NazcaLAFTool.calScaleInteger(8), NazcaLAFTool.calScaleInteger(8)));
        setBackground(Color.white);
        setBorder(new EmptyBorder(NazcaLAFTool.calScaleInsets(new java.awt.Insets(8, 8, 8, 8))));

        startCalendar = new JCalendarPanel(start);
        endCalendar = new JCalendarPanel(end);
        startCalendar.addDateChangeListener(createYearRangeKeeper(startCalendar));
        endCalendar.addDateChangeListener(createYearRangeKeeper(endCalendar));

        JPanel quick = new JPanel(new GridLayout(0, 1, 0, NazcaLAFTool.calScaleInteger(4)));
        quick.setOpaque(false);
        quick.add(createButton("今天", this::selectToday));
        quick.add(createButton("本周", this::selectThisWeek));
        quick.add(createButton("本月", this::selectThisMonth));
        quick.add(createButton("本年", this::selectThisYear));
        quick.add(createButton("昨天", this::selectYestoday));
        quick.add(createButton("上周", this::selectLastWeek));
        quick.add(createButton("上月", this::selectLastMonth));
        quick.add(createButton("去年", this::selectLastYear));
        JPanel west = new JPanel(new BorderLayout());
        west.setOpaque(false);
        west.add(quick, BorderLayout.NORTH);

        JPanel center = new JPanel(new GridLayout(1, 2, NazcaLAFTool.calScaleInteger(8), 0));
        center.setOpaque(false);
        center.add(createColumn("开始日期", startCalendar, startTime));
        center.add(createColumn("结束日期", endCalendar, endTime));

        JPanel south = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        south.setOpaque(false);
        south.add(createButton("确定", this::confirm));

        add(west, BorderLayout.WEST);
        add(center, BorderLayout.CENTER);
        add(south, BorderLayout.SOUTH);

        setDateRange(start, end);
        setMode(mode);
    }

    private static JSpinner createTimeBox() {
        SpinnerDateModel model = new SpinnerDateModel();
        // The arrows step minutes until the user puts the caret on another field.
        model.setCalendarField(Calendar.MINUTE);
        JSpinner spinner = new JSpinner(model);
        spinner.setEditor(new JSpinner.DateEditor(spinner, "HH:mm:ss"));
        return spinner;
    }

    private static JButton createButton(String text, Runnable action) {
        JButton btn = new JButton(text);
        // Like the calendar's own buttons, a click does not take the focus from the owner of the
        // popup this panel is shown in.
        btn.setRequestFocusEnabled(false);
        btn.addActionListener(e -> action.run());
        return btn;
    }

    private static JPanel createColumn(String title, JCalendarPanel calendar, JSpinner time) {
        JPanel column = new JPanel(new BorderLayout(0, NazcaLAFTool.calScaleInteger(4)));
        column.setOpaque(false);
        column.add(new JLabel(title), BorderLayout.NORTH);
        column.add(calendar, BorderLayout.CENTER);
        column.add(time, BorderLayout.SOUTH);
        return column;
    }

    /**
     * A day the user clicks outside the year range is moved to the nearest end of the range.
     */
    private ChangeListener createYearRangeKeeper(JCalendarPanel calendar) {
        return e -> {
            Calendar c = Calendar.getInstance();
            c.setTime(calendar.getSelectedDate());
            int year = c.get(Calendar.YEAR);
            if (year < firstYear) {
                c.set(firstYear, Calendar.JANUARY, 1);
                calendar.setSelectedDate(c.getTime());
            } else if (year > lastYear) {
                c.set(lastYear, Calendar.DECEMBER, 31);
                calendar.setSelectedDate(c.getTime());
            }
        };
    }

    public NDateRangePicker.Mode getMode() {
        return mode;
    }

    /**
     * The time boxes show only in datetime mode.
     */
    public void setMode(NDateRangePicker.Mode mode) {
        this.mode = mode;
        boolean withTime = mode == NDateRangePicker.Mode.datetime;
        startTime.setVisible(withTime);
        endTime.setVisible(withTime);
        revalidate();
        repaint();
    }

    public void setDateRange(Date start, Date end) {
        setStartDate(start);
        setEndDate(end);
    }

    public void setStartDate(Date startDate) {
        startCalendar.setSelectedDate(startDate);
        startTime.setValue(startDate);
    }

    public void setEndDate(Date endDate) {
        endCalendar.setSelectedDate(endDate);
        endTime.setValue(endDate);
    }

    /**
     * Limits the years a user can pick in the calendars to the current year minus forward up to
     * the current year plus backward (前 is earlier, 后 is later). Example: in 2024,
     * setYearRange(5, 0) allows 2019 to 2024. Quick picks and dates set from code are not limited.
     */
    public void setYearRange(int forward, int backward) {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        firstYear = year - forward;
        lastYear = year + backward;
    }

    public void selectToday() {
        selectWhole(Calendar.DAY_OF_MONTH, 0);
    }

    public void selectThisWeek() {
        selectWhole(Calendar.WEEK_OF_YEAR, 0);
    }

    public void selectThisMonth() {
        selectWhole(Calendar.MONTH, 0);
    }

    public void selectThisYear() {
        selectWhole(Calendar.YEAR, 0);
    }

    public void selectYestoday() {
        selectWhole(Calendar.DAY_OF_MONTH, -1);
    }

    public void selectLastWeek() {
        selectWhole(Calendar.WEEK_OF_YEAR, -1);
    }

    public void selectLastMonth() {
        selectWhole(Calendar.MONTH, -1);
    }

    public void selectLastYear() {
        selectWhole(Calendar.YEAR, -1);
    }

    /**
     * Selects the whole day, week, month or year (field) that lies offset units from the current
     * one, and fires it.
     */
    private void selectWhole(int field, int offset) {
        Calendar c = startOfDay(new Date());
        if (field == Calendar.WEEK_OF_YEAR) {
            // DAY_OF_WEEK runs from Sunday = 1, so Monday gives 0 days back and Sunday 6.
            c.add(Calendar.DAY_OF_MONTH, -((c.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        } else if (field == Calendar.MONTH) {
            c.set(Calendar.DAY_OF_MONTH, 1);
        } else if (field == Calendar.YEAR) {
            c.set(Calendar.DAY_OF_YEAR, 1);
        }
        c.add(field, offset);
        Date start = c.getTime();
        c.add(field, 1);
        c.add(Calendar.MILLISECOND, -1);
        Date end = c.getTime();

        setDateRange(start, end);
        fireDateRangeSelected(start, end);
    }

    private void confirm() {
        fireDateRangeSelected(pickedDate(startCalendar, startTime, false), pickedDate(endCalendar, endTime, true));
    }

    /**
     * The calendar gives the day. The time is the time box's in datetime mode, else the start or
     * end of that day.
     */
    private Date pickedDate(JCalendarPanel calendar, JSpinner time, boolean end) {
        Calendar c = startOfDay(calendar.getSelectedDate());
        if (mode == NDateRangePicker.Mode.datetime) {
            Calendar t = Calendar.getInstance();
            t.setTime((Date) time.getValue());
            for (int f : new int[]{Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND}) {
                c.set(f, t.get(f));
            }
        } else if (end) {
            c.add(Calendar.DAY_OF_MONTH, 1);
            c.add(Calendar.MILLISECOND, -1);
        }
        return c.getTime();
    }

    private static Calendar startOfDay(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    public void addDateRangePickerListener(NDateRangePickerListener lis) {
        listeners.add(lis);
    }

    public void removeDateRangePickerListener(NDateRangePickerListener lis) {
        listeners.remove(lis);
    }

    /**
     * Listeners run in the order they were added, on a copy, so one may remove itself.
     */
    private void fireDateRangeSelected(Date start, Date end) {
        for (NDateRangePickerListener l : new ArrayList<>(listeners)) {
            l.onDateRangeSelected(start, end);
        }
    }
}
