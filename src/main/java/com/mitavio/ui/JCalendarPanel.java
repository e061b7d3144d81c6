/*
 * Shows a month calendar. Toolbar buttons step a working Calendar by year or month. updateDays
 * refills a fixed pool of 42 JDayLabel cells with the six weeks around that month, and
 * changeLabelColor colours each cell from the selected date, today, weekend style and the per-date
 * colour maps. One shared mouse listener on every cell and on the footer label handles hover
 * colouring and selection. A click goes through setSelectedDate with a flag raised so
 * ChangeListeners are notified; calling setSelectedDate directly moves the view but fires nothing,
 * and every colour or style setter ends in updateDays.
 */
package com.mitavio.ui;

import com.mitavio.ui.laf.NLAFTheme;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.pagination.PaginationPanel;
import com.mitavio.util.NazcaFormater;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class JCalendarPanel extends JPanel {

	/**
	 * Colours shared by all instances; a selected day that is not today uses these unless it has a
	 * custom background, which is darkened instead.
	 */
	private static Color selectedBackground = Color.gray;			//选中的日期背景色
	private static Color selectedForeground = Color.white;			//选中的日期前景色

	/**
	 * Defaults for ordinary days; background also fills the panels and becomes today's text colour
	 * when today is selected.
	 */
	private static Color background = Color.white; 										//非周末默认背景
	private static Color foreground = NLAFTheme.FONT_COLOR_DEFAULT;			    	//非周末默认前景
	/**
	 * Text colour of today, and today's fill when today is selected (brightened on hover).
	 */
	private static Color todayForeground = NLAFTheme.THEME_COLOR_DEFAULT;	//今日日期前景色
	/**
	 * Fills Saturday and Sunday cells only while weekendStyleVisible is true; the footer label
	 * uses it as its normal fill regardless.
	 */
	private static Color weekendBackground = new Color(230,230,230);

	/**
	 * Month on display: navigation buttons move it while selectedDate stays put, and
	 * setSelectedDate moves it onto the new selection.
	 */
	private Calendar calendar = Calendar.getInstance();		//日历基准对象

	private JLabel navMonthLabel = new JLabel("", SwingConstants.CENTER);   //月份标签
	private JLabel navYearLabel = new JLabel("", SwingConstants.CENTER);    //年份标签

	private JPanel days = null; //存放日期组件的容器

	private MouseListener dayBttListener = null; //日期按钮事件监听器

	/**
	 * Raised only around the click-driven setSelectedDate call, so only selection by mouse fires
	 * change events.
	 */
	private boolean isSupportDateChangeListener = false;
	private Date selectedDate = null;

	private List<JLabel> weeks = new ArrayList<>(); //存放星期头的容器(日期的第一行)
	private JPanel pWeeks = new JPanel();
	/**
	 * Fixed pool of six rows of seven cells, reused on every redraw rather than recreated.
	 */
	private JDayLabel[] jdays = null;

	/**
	 * Keyed by NazcaFormater.getMilitaryDateString, so Dates giving the same string share one
	 * entry and a later call overwrites an earlier one; read only while customColorVisible is
	 * true.
	 */
	private Map<String, Color> foregroundMap = new HashMap<String, Color>(); //日期前景色颜色表
	private Map<String, Color> backgroundMap = new HashMap<String, Color>(); //日期背景色颜色表

	private boolean weekendStyleVisible = false;
	private boolean customColorVisible = true;

	private static final NFaDuotoneIcon ICON_PRE_YEAR = new NFaDuotoneIcon(PaginationPanel.class.getResource("/com/mitavio/ui/resources/svgs/angle-double-left.svg"),NLAFTheme.THEME_COLOR_DEFAULT,NLAFTheme.THEME_COLOR_DEFAULT);
	private static final NFaDuotoneIcon ICON_PRE_MONTH = new NFaDuotoneIcon(PaginationPanel.class.getResource("/com/mitavio/ui/resources/svgs/angle-left.svg"),NLAFTheme.THEME_COLOR_DEFAULT,NLAFTheme.THEME_COLOR_DEFAULT);
    private static final NFaDuotoneIcon ICON_NEXT_MONTH = new NFaDuotoneIcon(PaginationPanel.class.getResource("/com/mitavio/ui/resources/svgs/angle-right.svg"), NLAFTheme.THEME_COLOR_DEFAULT,NLAFTheme.THEME_COLOR_DEFAULT);
    private static final NFaDuotoneIcon ICON_NEXT_YEAR = new NFaDuotoneIcon(PaginationPanel.class.getResource("/com/mitavio/ui/resources/svgs/angle-double-right.svg"),NLAFTheme.THEME_COLOR_DEFAULT,NLAFTheme.THEME_COLOR_DEFAULT);


    /**
     * SimpleDateFormat is not thread-safe, so these shared static formatters are fit only for
     * single-threaded use on the Swing event thread.
     */
    private static final SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy 年");
	private static final SimpleDateFormat monthFormat = new SimpleDateFormat("MM 月");
	private static final SimpleDateFormat dayFormat = new SimpleDateFormat("d");

	public JCalendarPanel() {
		this(new Date());
	}

	/**
	 * Selection and displayed month both start at selectedDate; the listener is built before the
	 * cells because each cell registers it when created.
	 */
	public JCalendarPanel(Date selectedDate) {
		this.selectedDate = selectedDate;
		calendar.setTime(selectedDate);
		dayBttListener = createDayBttListener();  //创建日期按钮事件监听器

        GridLayout gLayout = new GridLayout(0, 7);
        pWeeks.setLayout(gLayout);
        pWeeks.setBackground(background);
        pWeeks.setOpaque(true);

		// The header starts on Sunday, matching updateDays, which puts Calendar.SUNDAY in the
		// first column.
		String[] strWeeks = {"日", "一", "二", "三", "四", "五", "六"};
		for (String strWeek : strWeeks) {
			JLabel label = new JLabel(strWeek);
			label.setBorder(new EmptyBorder(NazcaLAFTool.calScaleInteger(5), 0, NazcaLAFTool.calScaleInteger(5), 0));
		    label.setForeground(NLAFTheme.THEME_COLOR_DEFAULT);
		    label.setFont(label.getFont().deriveFont((label.getFont().getSize() - 3f)));
		    label.setHorizontalAlignment(SwingConstants.CENTER);
			weeks.add(label);
            pWeeks.add(label);
		}

		// Create a panel at the top
		JToolBar pNorth = new JToolBar();
        // Fillers with unbounded maximum width share the spare toolbar width, so the year group
        // and the month group sit between three equal gaps.
        pNorth.add(new Box.Filler(new Dimension(0, 0), new Dimension(0, 0), new Dimension(Short.MAX_VALUE, 0)));

		//前一年按钮
		JButton navButton = createNavButton(Calendar.YEAR, -1);
		navButton.setIcon(ICON_PRE_YEAR);
		navButton.setToolTipText("上一年");
        pNorth.add(navButton);

		//年份
        navYearLabel.setBorder(new EmptyBorder(0, NazcaLAFTool.calScaleInteger(5), 0, NazcaLAFTool.calScaleInteger(5)));
        pNorth.add(navYearLabel);

		//后一年按钮
		navButton = createNavButton(Calendar.YEAR, 1);
		navButton.setIcon(ICON_NEXT_YEAR);
		navButton.setToolTipText("下一年");
        pNorth.add(navButton);

        pNorth.add(new Box.Filler(new Dimension(0, 0), new Dimension(0, 0), new Dimension(Short.MAX_VALUE, 0)));

		//前一月按钮
		navButton = createNavButton(Calendar.MONTH, -1);
        navButton.setIcon(ICON_PRE_MONTH);
		navButton.setToolTipText("上个月");
        pNorth.add(navButton);

		//月份
		navMonthLabel.setBorder(new EmptyBorder(0, NazcaLAFTool.calScaleInteger(5), 0, NazcaLAFTool.calScaleInteger(5)));
		pNorth.add(navMonthLabel);

		//后一月按钮
		navButton = createNavButton(Calendar.MONTH, 1);
		navButton.setIcon(ICON_NEXT_MONTH);
		navButton.setToolTipText("下个月");
        pNorth.add(navButton);

        pNorth.add(new Box.Filler(new Dimension(0, 0), new Dimension(0, 0), new Dimension(Short.MAX_VALUE, 0)));

		// Cells start with small false and become small only when updateDays gives them dates.
		jdays = new JDayLabel[42];
		for (int i = 0; i < 42; i++) {
			jdays[i] = new JDayLabel();
			jdays[i].addMouseListener(dayBttListener);
		}
		days = new JPanel(new GridLayout(0, 7));
        days.setBackground(background);
        days.setOpaque(true);

        JPanel pCenter = new JPanel(new BorderLayout());
        pCenter.setBackground(background);
        pCenter.setOpaque(true);
        pCenter.add(pWeeks, BorderLayout.NORTH);
        pCenter.add(days, BorderLayout.CENTER);

		// Non-small label: shows the current date as text and, when clicked, selects the Date it
		// was built with.
		JLabel lbToday = new JDayLabel(new Date(), false);
		lbToday.setForeground(foreground);
		lbToday.addMouseListener(dayBttListener);

		JPanel pSouth = new JPanel(new BorderLayout(0, 0));
		pSouth.add(lbToday, BorderLayout.CENTER);

		setPreferredSize(new Dimension(NazcaLAFTool.calScaleInteger(240), NazcaLAFTool.calScaleInteger(200)));
		setLayout(new BorderLayout(0, 0));
		add(BorderLayout.NORTH, pNorth);
		add(BorderLayout.CENTER, pCenter);
		add(BorderLayout.SOUTH, pSouth);

		// Must run after days and jdays exist, since it fills them.
		updateDays();
	}

    public boolean isWeekendStyleVisible() {
		return weekendStyleVisible;
	}

	public void setWeekendStyleVisible(boolean weekendStyleVisible) {
		this.weekendStyleVisible = weekendStyleVisible;
		updateDays();
	}

	public boolean isCustomColorVisible() {
		return customColorVisible;
	}

	public void setCustomColorVisible(boolean customColorVisible) {
		this.customColorVisible = customColorVisible;
		updateDays();
	}

//	---------------for special color begin---------------//
	/**
	 * 同时设置dateList内日期前景色和背景色
	 * @param dateList 日期列表
	 * @param foreground 前景色
	 * @param background 背景色
	 */
	public void changeDateColors(List<Date> dateList, Color foreground, Color background) {
		// A null list throws NullPointerException here; an empty list only redraws.
		for (Date date : dateList) {
			String dateStr = NazcaFormater.getMilitaryDateString(date);
			foregroundMap.put(dateStr, foreground);
			backgroundMap.put(dateStr, background);
		}
		updateDays();
	}

	/**
	 * 设置dateList内日期前景色
	 * @param dateList 日期列表
	 * @param foreground 前景色
	 */
	public void changeDateForegrounds(List<Date> dateList, Color foreground) {
		for (Date date : dateList) {
			String dateStr = NazcaFormater.getMilitaryDateString(date);
			foregroundMap.put(dateStr, foreground);
		}
		updateDays();
	}

	/**
	 * 设置dateList内日期背景色
	 * @param dateList 日期列表
	 * @param background 背景色
	 */
	public void changeDateBackgrounds(List<Date> dateList, Color background) {
		for (Date date : dateList) {
			String dateStr = NazcaFormater.getMilitaryDateString(date);
			backgroundMap.put(dateStr, background);
		}
		updateDays();
	}

	/**
	 * 清除所有日期颜色
	 */
	public void resetAllDateColors() {
		foregroundMap.clear();
		backgroundMap.clear();
		updateDays();
	}

	/**
	 * 清除日期列表内的日期颜色
	 * @param dateList 日期列表
	 */
	public void resetDateColors(List<Date> dateList) {
		// Removing a date that has no colour does nothing.
		for (Date date : dateList) {
			String dateStr = NazcaFormater.getMilitaryDateString(date);
			foregroundMap.remove(dateStr);
			backgroundMap.remove(dateStr);
		}
		updateDays();
	}
//	---------------for special color end---------------//
	
	protected JButton createNavButton(final int field, final int amount) {
		JButton button =new JButton();
		// A mouse click on the button does not pull focus from other components.
		button.setRequestFocusEnabled(false);
		button.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseReleased(MouseEvent e) {
				calendar.add(field, amount);
				updateDays();
			}
		});
		return button;
	}

	/**
	 * first is the DAY_OF_WEEK of the 1st (Sunday 1 … Saturday 7). Stepping back first days and
	 * then adding one before each cell makes cell 0 the Sunday on or before the 1st. A month
	 * starting on Wednesday (4) goes back to the Saturday, and +1 gives the Sunday three days
	 * before the 1st; a month starting on Sunday puts the 1st itself in cell 0.
	 */
	private void updateDays() {
		navYearLabel.setText(yearFormat.format(calendar.getTime()));
		navMonthLabel.setText(monthFormat.format(calendar.getTime()));
		// Cells are removed and re-added in order so the grid holds exactly these 42.
		days.removeAll();
		Calendar selectedCalendar = Calendar.getInstance();
		selectedCalendar.setTime(selectedDate);
		Calendar setupCalendar = (Calendar)calendar.clone();
		setupCalendar.set(Calendar.DAY_OF_MONTH, 1);
		int first = setupCalendar.get(Calendar.DAY_OF_WEEK);
		setupCalendar.add(Calendar.DAY_OF_MONTH, -first);
		// 每遇到一个"1"号就在当月与非当月之间切换
		boolean isCurrentMonth = false;
		for (int i = 0; i < 42; i++) {
			setupCalendar.add(Calendar.DAY_OF_MONTH, 1);
			JDayLabel label = jdays[i];
			label.setSmall(true);
			label.setDate(setupCalendar.getTime());
			if("1".equals(label.getText())) {
				isCurrentMonth = !isCurrentMonth;
			}
			// Today stays enabled even when it falls among a neighbouring month's days.
			if(label.isToday()) {
				label.setEnabled(true);
			}else {
				label.setEnabled(isCurrentMonth);
			}
			changeLabelColor(label,false);
			days.add(label);
		}
		days.validate();
		days.repaint();
	}

	/**
	 * Starts from the custom map colours when enabled. The today rules then override them,
	 * followed by the selection, hover and weekend rules. For example, a custom red background
	 * becomes red.darker() when its date is selected and red.brighter() on hover when it is not. A
	 * cell counts as selected when its date and selectedDate give the same getMilitaryDateString.
	 */
	private void changeLabelColor(JDayLabel label,boolean rollover) {
		Color fg = null;
		Color bg = null;
		if(label.small) {
			String dateStr = NazcaFormater.getMilitaryDateString(label.getDate());
			if(customColorVisible) {
				fg = foregroundMap.get(dateStr);
				bg = backgroundMap.get(dateStr);
			}
			String selectedStr = NazcaFormater.getMilitaryDateString(selectedDate);
			boolean selected = selectedStr.equals(dateStr);
			// After setDate, only the selected cell keeps its padding border; every other cell has
			// it dropped here.
			if(!selected) {
				label.setBorder(null);
			}
			if(label.isToday()) {
				if(selected) {
					fg = background;
					bg = todayForeground;
				}else {
					if(rollover) {
						fg = foreground;
						bg = todayForeground.brighter();
					}else {
						fg = todayForeground;
						if(label.isWeekend() && weekendStyleVisible) {
							bg = weekendBackground;
						}else {
							bg = background;
						}
					}
				}
			}else {
				if(selected) {
					fg = selectedForeground;
					if(bg != null) {
						bg = bg.darker();
					}else {
						bg = selectedBackground;
					}
				}else {
					if(rollover) {
						if(fg != null) {
							fg = fg.darker();
						}else {
							fg = foreground;
						}
						if(bg != null) {
							bg = bg.brighter();
						}else {
							bg = Color.lightGray;
						}
					}else {
						if(fg == null) {
							fg = foreground;
						}
						if(bg == null) {
							if(label.isWeekend() && weekendStyleVisible) {
								bg = weekendBackground;
							}else {
								bg = background;
							}
						}
					}
				}
			}
		}else {
			// Footer label: fixed colours, light grey while hovered.
			if(rollover) {
				fg = foreground;
				bg = Color.lightGray;
			}else {
				fg = foreground;
				bg = weekendBackground;
			}
		}
		label.setForeground(fg);
		label.setBackground(bg);
	}
	
	/**
	 * One listener serves all 42 cells and the footer, so it takes the cell from the event source.
	 * isEnabled is the panel's, so disabling the panel stops hover and click recolouring but not
	 * selection.
	 */
	private MouseListener createDayBttListener() {
		return new MouseAdapter() {

			@Override
			public void mouseReleased(MouseEvent e) {
				JDayLabel label = (JDayLabel)e.getComponent();
				// setSelectedDate redraws the grid and switches to the clicked date's month when a
				// neighbouring-month cell is clicked.
				isSupportDateChangeListener = true;
				setSelectedDate(label.getDate());
				isSupportDateChangeListener = false;
				// The clicked cell is still in the grid after the redraw because cells are reused.
				if(isEnabled()) {
					changeLabelColor(label,false);
				}
				repaint();
			}

			@Override
			public void mouseEntered(MouseEvent e) {
				if(isEnabled()) {
					JDayLabel label = (JDayLabel)e.getComponent();
					changeLabelColor(label,true);
					repaint();
				}
			}

			@Override
			public void mouseExited(MouseEvent e) {
				if(isEnabled()) {
					JDayLabel label = (JDayLabel)e.getComponent();
					changeLabelColor(label,false);
					repaint();
				}
			}
		};
	}

	public void addDateChangeListener(ChangeListener l) {
		listenerList.add(ChangeListener.class, l);
	}

	public void removeDateChangeListener(ChangeListener l) {
		listenerList.remove(ChangeListener.class, l);
	}

	/**
	 * The listener list stores class and listener pairs, so the loop walks pairs from the end. It
	 * notifies the most recently added ChangeListener first and skips other types.
	 */
	protected void fireDateChanged(ChangeEvent e) {
		Object[] listeners = listenerList.getListenerList();
		for (int i = listeners.length-2; i>=0; i-=2) {
			if (listeners[i]==ChangeListener.class) {
				((ChangeListener)listeners[i+1]).stateChanged(e);
			}
		}
	}

	/**
	 * A null date throws NullPointerException in Calendar.setTime. The event's source is the new
	 * Date, not this panel.
	 */
	public void setSelectedDate(Date selectedDate) {
		this.selectedDate = selectedDate;
		calendar.setTime(selectedDate);
		updateDays();

		if(isSupportDateChangeListener) {
			fireDateChanged(new ChangeEvent(selectedDate));
		}
	}

	public Date getSelectedDate() {
		return selectedDate;
	}

//--------------------inner class-------------------------------------------------//
	final class JDayLabel extends JLabel {

		private Date date = new Date();
		private boolean today = false;
		private boolean small = false;
		private boolean weekend = false;

		boolean isToday() {
			return today;
		}

		public boolean isSmall() {
			return small;
		}

		public boolean isWeekend() {
			return weekend;
		}

		@Override
		protected void paintComponent(Graphics g) {
			Color bg = getBackground();
			Graphics2D g2d = (Graphics2D)g.create();
			GraphicsTool.setQuanlifiedGraphics(g2d);
			g2d.setColor(bg);
			g2d.fillRoundRect(0, 0, getWidth(), getHeight(), NLAFTheme.COMP_ROUND_CORNER, NLAFTheme.COMP_ROUND_CORNER);
			g2d.dispose();
			super.paintComponent(g);
		}

		/**
		 * Pool constructor: the date is the construction time, and small stays false until
		 * updateDays sets it.
		 */
		public JDayLabel() {
			setOpaque(false);
			setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			setHorizontalAlignment(SwingConstants.CENTER);
			changeLabelColor(this,false);
		}

		public JDayLabel(Date date) {
			this(date, true);
		}

		/**
		 * Opaque and normally built with small false for the footer label.
		 */
		public JDayLabel(Date date, boolean isSmall) {
			setOpaque(true);
			setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			setHorizontalAlignment(SwingConstants.CENTER);
			small = isSmall;
			setDate(date);
		}

		public Date getDate() {
            return date;
		}

		/**
		 * Today is decided by comparing getSimpleDateString of the date with that of the current
		 * moment. It is recomputed on each call, so a cell's today state refreshes only when
		 * updateDays runs again.
		 */
		public void setDate(Date date) {
			this.date = date;
			String dateStr = NazcaFormater.getSimpleDateString(date);
			setToolTipText(dateStr);
			if(small) {
				// "d" gives unpadded numbers, which updateDays relies on when it looks for "1".
				setText(dayFormat.format(date));
				setBorder(DAY_LABEL_EMPTY_BORDER);
				Date d = new Date();
				if(dateStr.equals(NazcaFormater.getSimpleDateString(d))) {
					today = true;
					setForeground(todayForeground);
					setFont(getFont().deriveFont(Font.BOLD));
				}else {
					today = false;
					setForeground(foreground);
					setFont(getFont().deriveFont(Font.PLAIN));
				}
				Calendar c = Calendar.getInstance();
				c.setTime(date);
				int week = c.get(Calendar.DAY_OF_WEEK);
				weekend = (week == Calendar.SATURDAY || week == Calendar.SUNDAY);
			}else {
				// The footer text uses the current moment, not the date argument.
				setText(" 今天："+NazcaFormater.getSimpleDateString(new Date()));
			}
			changeLabelColor(this,false);
		}

		/**
		 * Changes only the flag; setDate must follow for text, border and flags to match, as
		 * updateDays does.
		 */
		public void setSmall(boolean is) {
			small = is;
		}

	}
	/**
	 * Static, so it is set when the class loads, before any setDate uses it.
	 */
	private static final EmptyBorder DAY_LABEL_EMPTY_BORDER = new EmptyBorder(NazcaLAFTool.calScaleInsets(new Insets(5,5,5,5)));
}
