/*
 * Shows a date range in an editable combo box whose popup holds a range-picking panel. A one-item
 * model holds the current DateRange. Setters on the box update that range and the shared
 * NDateRangePanel together. A custom UI builds the popup once and hands it the model's range. When
 * the user picks a range in the panel, the popup, registered as its listener, writes a new
 * DateRange into the editor and the model, then closes. The select*() and listener methods simply
 * delegate to the same panel the popup shows.
 */
package com.mitavio.ui;

import com.mitavio.ui.laf.blueocean.NazcaComboBoxUI;

import java.awt.BorderLayout;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;

/**
 * 日期区段快速选择控件，支持日，周，月，年的快速操作。
 */
public class NDateRangeBox extends JComboBox implements Serializable {
    private static final long serialVersionUID = -3753516267005393897L;

    /**
     * Holds a single DateRange that setters mutate in place and onDateRangeSelected replaces.
     */
    private DateRangeComboBoxModel model = new DateRangeComboBoxModel();

    private List<NDateRangePickerListener> cListeners = new ArrayList<NDateRangePickerListener>();

    private NDateRangePanel rangePane = new NDateRangePanel();

    private DateRangeComboBoxUI boxUI;

    public NDateRangeBox() {
        this(new Date(), new Date());
    }

    public NDateRangeBox(Date start, Date end) {
        // The model field is already initialized here, so its default DateRange receives the start
        // and end.
        getRangeFromModel().setDateRange(start, end);

        // Replaces the panel made by the field initializer with one seeded with the same start and
        // end.
        rangePane = new NDateRangePanel(start, end);
        boxUI = new DateRangeComboBoxUI(this);

        setModel(model);
        setUI(boxUI);
        setEditable(true);
        // With no dates, changeDisplayContent only sets the panel's mode and returns.
        setMode(NDateRangePicker.Mode.date);
    }

    private DateRange getRangeFromModel() {
        return (DateRange) model.getSelectedItem();
    }

    public NDateRangePicker.Mode getMode() {
        return this.rangePane.getMode();
    }

    public void setMode(NDateRangePicker.Mode mode) {
        this.rangePane.setMode(mode);
        changeDisplayContent(null, null, mode);
    }

    public void setDateRange(Date start, Date end) {
        changeDisplayContent(start, end, getMode());
    }

    public void setStartDate(Date startDate) {
        // The model range is updated here and again inside changeDisplayContent, which also pushes
        // the date to the panel.
        getRangeFromModel().setStartDate(startDate);
        changeDisplayContent(startDate, null, getMode());
    }

    public void setEndDate(Date endDate) {
        getRangeFromModel().setEndDate(endDate);
        changeDisplayContent(null, endDate, getMode());
    }

    public void selectToday() {
        rangePane.selectToday();
    }

    public void selectThisWeek() {
        rangePane.selectThisWeek();
    }

    public void selectThisMonth() {
        rangePane.selectThisMonth();
    }

    public void selectThisYear() {
        rangePane.selectThisYear();
    }

    public void selectYestoday() {
        rangePane.selectYestoday();
    }

    public void selectLastWeek() {
        rangePane.selectLastWeek();
    }

    public void selectLastMonth() {
        rangePane.selectLastMonth();
    }

    public void selectLastYear() {
        rangePane.selectLastYear();
    }

    public Date getStartDate() {
        return getRangeFromModel().getStartDate();
    }

    public Date getEndDate() {
        return getRangeFromModel().getEndDate();
    }

    /**
     * Applies whichever dates are non-null to both the model's DateRange and the panel; if both
     * are null only the mode changes, for example setMode passes null, null.
     */
    private void changeDisplayContent(Date startDate, Date endDate, NDateRangePicker.Mode mode) {
        DateRange dr = (DateRange) this.model.getSelectedItem();

        this.rangePane.setMode(mode);
        if ((startDate == null) && (endDate == null))
            return;

        if (startDate == null) {
            dr.setEndDate(endDate);
            this.rangePane.setEndDate(endDate);
        } else if (endDate == null) {
            dr.setStartDate(startDate);
            this.rangePane.setStartDate(startDate);
        } else {
            dr.setDateRange(startDate, endDate);
            this.rangePane.setDateRange(startDate, endDate);
        }
        // Re-setting the same object makes the model fire contentsChanged, so the combo box
        // redisplays the mutated range.
        this.model.setSelectedItem(dr);
    }

    public void addDateRangePickerListener(NDateRangePickerListener lis) {
        this.rangePane.addDateRangePickerListener(lis);
    }

    public void removeDateRangePickerListener(NDateRangePickerListener lis) {
        this.rangePane.removeDateRangePickerListener(lis);
    }

    private class DateRangeComboBoxModel extends AbstractListModel implements ComboBoxModel {
        private DateRange selectedDateRange = new DateRange();

        public DateRangeComboBoxModel() {
        }

        @Override
        public void setSelectedItem(Object anItem) {
            // A null item is ignored, so the selection never becomes null; a non-DateRange item is
            // not stored but still fires a change.
            if (anItem == null) {
                return;
            }
            if ((anItem instanceof DateRange)) {
                this.selectedDateRange = ((DateRange) anItem);
            }

            fireContentsChanged(this, 0, 1);
        }

        @Override
        public Object getSelectedItem() {
            return this.selectedDateRange;
        }

        @Override
        public int getSize() {
            // There is always exactly one element, and getElementAt returns it whatever the index.
            return 1;
        }

        @Override
        public DateRange getElementAt(int index) {
            return this.selectedDateRange;
        }
    }

    private class DateRangeComboBoxUI extends NazcaComboBoxUI {
        DateRangePopup mypop;
        NDateRangeBox comboBox;

        public DateRangeComboBoxUI(NDateRangeBox combo) {
            this.comboBox = combo;
        }

        @Override
        protected ComboPopup createPopup() {
            // The popup is built only once; later calls return the same instance, seeded from the
            // range the model held when it was created.
            if (mypop == null) {
                mypop = new DateRangePopup(this.comboBox);
                this.mypop.setDateRange(NDateRangeBox.this.getRangeFromModel());
            }
            return this.mypop;
        }
    }

    class DateRangePopup extends BasicComboPopup implements NDateRangePickerListener {
        /**
         * Set on the first show, so setDateRange before that only stores dr. This panel is the
         * box's rangePane, so the box's select*() calls and listeners act on the panel shown.
         */
        NDateRangePanel rangePanel = null;
        DateRange dr;

        public DateRangePopup(NDateRangeBox box) {
            super(box);
            setLayout(new BorderLayout());
            // Registers on the box's panel, so a selection made there reaches onDateRangeSelected
            // below.
            box.rangePane.addDateRangePickerListener(this);
        }

        public void setDateRange(DateRange selectionDate) {
            this.dr = selectionDate;

            if (this.rangePanel != null)
                this.rangePanel.setDateRange(selectionDate.getStartDate(), selectionDate.getEndDate());
        }

        @Override
        public void show() {
            if (this.rangePanel == null) {
                this.rangePanel = NDateRangeBox.this.rangePane;
                add(this.rangePanel, "Center");
                this.rangePanel.setDateRange(this.dr.getStartDate(), this.dr.getEndDate());
            }
            super.show();
        }

        @Override
        protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
            if (propertyName.equals("visible")) {
                // On each hidden-to-shown change the panel is re-synced from the combo box's
                // current selection, which matters because onDateRangeSelected replaces the
                // model's DateRange and dr keeps the old one.
                if ((oldValue.equals(Boolean.FALSE)) && (newValue.equals(Boolean.TRUE))) {
                    try {
                        DateRange selectionDateRange = (DateRange) comboBox.getSelectedItem();
                        this.rangePanel.setDateRange(selectionDateRange.getStartDate(), selectionDateRange.getEndDate());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else if ((oldValue.equals(Boolean.TRUE)) && (newValue.equals(Boolean.FALSE))) {
                }
            }
            super.firePropertyChange(propertyName, oldValue, newValue);
        }

        @Override
        public void onDateRangeSelected(Date start, Date end) {
            if (comboBox.isEditable() && comboBox.getEditor() != null) {
                // The editor text is updated before the selection so an editable box shows the new
                // range.
                comboBox.configureEditor(comboBox.getEditor(), new DateRange(start, end));
            }
            // A fresh DateRange goes into the model, replacing the shared instance that the box's
            // setters mutate.
            comboBox.setSelectedItem(new DateRange(start, end));
            comboBox.setPopupVisible(false);
        }
    }
}
