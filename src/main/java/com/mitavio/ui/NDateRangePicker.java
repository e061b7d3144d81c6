/*
 * Shows a date range as read-only text in a text field beside an arrow button, and toggles a popup
 * holding an NDateRangePanel where the range is picked. The inner Handler is at once the layout
 * manager, the focus listener, the action listener and the range listener, so layout, popup
 * toggling and result handling all run through it. The start and end dates are kept both here and
 * in the panel. The setters write to both, while a range picked in the panel comes back through
 * onDateRangeSelected, which stores it, rewrites the text and closes the popup.
 */
package com.mitavio.ui;

import com.mitavio.ui.laf.NazcaPaintUtils;
import com.mitavio.ui.laf.blueocean.NazcaArrowButton;
import com.mitavio.util.NazcaFormater;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Date;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class NDateRangePicker extends JPanel {

    public static enum Mode {
        date,
        datetime;
    }
    /**
     * Display-only field; it is made non-opaque so the background drawn by paintComponent shows
     * through it.
     */
    private JTextField editor = null;
    private JButton arrowButton = null;
    private NDateRangePicker.Handler handler = new NDateRangePicker.Handler();
    private NPopupPanel pop = null;
    private NDateRangePanel rangePane = null;
    /**
     * Both dates start at the current time; getStartDate and getEndDate return these references as
     * stored.
     */
    private Date startDate = new Date();
    private Date endDate = new Date();

    public NDateRangePicker() {
        setOpaque(false);
        this.setFocusable(true);
        // rangePane must exist before configPopup and setMode use it.
        rangePane = new NDateRangePanel(startDate, endDate);
        rangePane.setFocusable(false);
        setLayout(handler);

        editor = createEditor();
        add(editor);
        arrowButton = createArrowButton();
        // The button does not request focus when clicked, so a click leaves keyboard focus where
        // it was.
        arrowButton.setRequestFocusEnabled(false);

        arrowButton.setInheritsPopupMenu(true);

        add(arrowButton);

        // Runs after editor is created because setMode calls changeDisplayContent, which writes
        // into editor; listeners are attached last, once every component they touch exists.
        setMode(Mode.date);
        configPopup();
        initListeners();
    }

    private void configPopup() {
        pop = new NPopupPanel(this, rangePane);
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2d = (Graphics2D) g;
        // Quality hints apply only while the background is drawn, and the previous hints are
        // restored at the end so they do not carry over to later painting.
        RenderingHints oldHints = GraphicsTool.setQuanlifiedGraphics(g2d);
        Insets i = getInsets();

        int w = getWidth();
        int h = getHeight();

        // The focus look follows the editor rather than the panel, since focusGained passes the
        // panel's focus on to the editor.
        boolean focused = editor.isFocusOwner();

        boolean enabled = editor.isEnabled();

        // Draws the field background over the area inside the insets; e.g. 200x30 with 2-pixel
        // insets gives a 196x26 area at (2,2).
        NazcaPaintUtils.paintTextCompBackground(g2d,this, i.left, i.top, (w - i.left - i.right), (h - i.top - i.bottom),enabled, false,focused,true);
        g2d.setRenderingHints(oldHints);

    }


    /**
     * The handler hears focus changes on both the editor and the panel, clicks on the arrow button
     * and ranges picked in the panel.
     */
    private void initListeners() {
        editor.addFocusListener(handler);
        addFocusListener(handler);
        arrowButton.addActionListener(handler);
        rangePane.addDateRangePickerListener(handler);
    }

    private JTextField createEditor() {
        JTextField txfd = new JTextField();
        txfd.setOpaque(false);
        txfd.putClientProperty("NazcaComponent.borderPainted", false);
        txfd.putClientProperty("NazcaComponent.backgroundPainted", false);
        txfd.putClientProperty("NazcaComponent.roundSided", false);
        // The text is written by changeDisplayContent; the dates change through the setters and
        // through ranges picked in the popup.
        txfd.setEditable(false);

        return txfd;
    }

    private JButton createArrowButton() {
        JButton btn = new NazcaArrowButton(SwingConstants.SOUTH);
        btn.setBorder(new EmptyBorder(0, 0, 0, 0));
        return btn;
    }

    public NDateRangePicker.Mode getMode() {
        return rangePane.getMode();
    }

    /**
     * 设置弹出框的日历类型
     *
     * @param mode
     */
    public void setMode(NDateRangePicker.Mode mode) {
        // The mode decides whether times are shown, so the text is reformatted after the panel
        // takes the new mode.
        rangePane.setMode(mode);
        changeDisplayContent();
    }

    /**
     * 设置时间范围
     *
     * @param start
     * @param end
     */
    public void setDateRange(Date start, Date end) {
        // The range is stored here for the getters and passed to the panel; the dates are kept as
        // given, with no check that start precedes end.
        startDate = start;
        endDate = end;
        rangePane.setDateRange(start, end);
        changeDisplayContent();
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
        rangePane.setStartDate(startDate);
        changeDisplayContent();
    }

    public void setYearRange(int forward, int backward) {
        rangePane.setYearRange(forward, backward);
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
         rangePane.setEndDate(endDate);
        changeDisplayContent();
    }
    /**
     * These presets only forward to the panel and leave startDate, endDate and the text here
     * untouched; those change when the panel reports a range to onDateRangeSelected.
     */
    public void selectToday(){
        rangePane.selectToday();
    }
    public void selectThisWeek(){
         rangePane.selectThisWeek();
    }
    public void selectThisMonth(){
         rangePane.selectThisMonth();
    }
    public void selectThisYear(){
         rangePane.selectThisYear();
    }
    public void selectYestoday(){
        rangePane.selectYestoday();
    }
    public void selectLastWeek(){
         rangePane.selectLastWeek();
    }
    public void selectLastMonth(){
         rangePane.selectLastMonth();
    }
    public void selectLastYear(){
        rangePane.selectLastYear();
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    /**
     * Builds start, " 至 ", end, with date-only formatting in date mode and date-time formatting in
     * datetime mode, then replaces the editor's text.
     */
    private void changeDisplayContent() {
        StringBuilder sb = new StringBuilder();

        switch (rangePane.getMode()) {
            case date:
                sb.append(NazcaFormater.getSimpleDateString(startDate));
                sb.append(" 至 ");
                sb.append(NazcaFormater.getSimpleDateString(endDate));
                break;
            case datetime:
                sb.append(NazcaFormater.getSimpleDateTimeString(startDate,true));
                sb.append(" 至 ");
                sb.append(NazcaFormater.getSimpleDateTimeString(endDate,true));
                break;
        }

        editor.setText(sb.toString());
    }

    /**
     * Listeners are registered on the panel itself, so they hear picked ranges alongside the
     * handler rather than through this class.
     */
    public void addDateRangePickerListener(NDateRangePickerListener lis){
        rangePane.addDateRangePickerListener(lis);
    }

    public void removeDateRangePickerListener(NDateRangePickerListener lis){
        rangePane.removeDateRangePickerListener(lis);
    }


    private class Handler implements
                         ActionListener,
                         FocusListener,
                         LayoutManager,
                         NDateRangePickerListener{

        @Override
        public void focusGained(FocusEvent e) {
            // Focus given to the panel itself is passed on to the editor; the repaint refreshes
            // the focus look drawn in paintComponent.
            if(e.getSource() != editor){
                editor.requestFocus();
            }
            repaint();
        }

        @Override
        public void focusLost(FocusEvent e) {
           // Only a non-temporary loss of the panel's own focus hides the popup; the editor losing
           // focus, or a temporary loss, leaves it open.
           if(e.getSource() != editor && !e.isTemporary()){
               pop.setVisible(false);
           }
           repaint();
        }

        @Override
        public void addLayoutComponent(String name, Component comp) {

        }

        @Override
        public void removeLayoutComponent(Component comp) {

        }

        @Override
        public Dimension preferredLayoutSize(Container parent) {
             // Width adds the editor's and the button's preferred widths, the button's left inset
             // and the panel's side insets; height is the editor's preferred height plus the top
             // and bottom insets, so the button's own height does not count.
             Dimension editorSize = NDateRangePicker.this.editor.getPreferredSize();
            Dimension btnSize = NDateRangePicker.this.arrowButton.getPreferredSize();
            Insets ins = parent.getInsets();
            return new Dimension(editorSize.width + btnSize.width + arrowButton.getInsets().left + ins.left + ins.right, editorSize.height + ins.bottom + ins.top);
        }

        @Override
        public Dimension minimumLayoutSize(Container parent) {
            // The minimum equals the preferred size, so layouts cannot shrink the picker below it.
            return preferredLayoutSize(parent);
        }

        @Override
        public void layoutContainer(Container parent) {
            int width = parent.getWidth();
            int height = parent.getHeight();
            Insets insets = NDateRangePicker.this.getInsets();

            // The button is a square whose side is the inner height, set against the right inset;
            // e.g. 200x30 with 2-pixel insets gives a 26x26 button at (172,2).
            int buttonHeight = height - (insets.top + insets.bottom);
            int buttonWidth = buttonHeight;

            if (NDateRangePicker.this.arrowButton != null) {
                NDateRangePicker.this.arrowButton.setBounds(width - (insets.right + buttonWidth), insets.top, buttonHeight, buttonHeight);
            }

            // The button's bounds are set first because rectangleForCurrentValue reads its current
            // width; in the other order the editor would size itself by the button's width from
            // the previous layout.
            if (NDateRangePicker.this.editor != null) {
                Rectangle cvb = rectangleForCurrentValue();
                NDateRangePicker.this.editor.setBounds(cvb);
            }
        }

        @Override
        public void actionPerformed(ActionEvent evt) {
             if (evt.getSource() == NDateRangePicker.this.editor) {

                ActionMap am = getActionMap();
                if (am != null) {
                    Action action = am.get("enterPressed");
                    if (action != null) {
                        action.actionPerformed(new ActionEvent(NDateRangePicker.this, evt.getID(), evt.getActionCommand(), evt.getModifiers()));
                    }
                }

            }else if (evt.getSource() == arrowButton) {

                // The arrow button opens the popup when it is hidden and hides it when it is
                // shown.
                if (pop.isVisible()) {
                    pop.setVisible(false);
                } else {
                   pop.setVisible(true);

                }
            }
        }

        @Override
        public void onDateRangeSelected(Date start, Date end) {
            // Keeps this class's copy of the range in step with the panel, refreshes the text and
            // closes the popup.
            startDate = start;
            endDate = end;
            changeDisplayContent();
            pop.setVisible(false);
        }



    }

     /**
      * Fills the inner area minus the button's current width, e.g. (2,2) at 170x26 with the
      * numbers above; the inner height serves as the button size only when there is no button.
      */
     private Rectangle rectangleForCurrentValue() {
        int width = getWidth();
        int height = getHeight();
        Insets insets = getInsets();

        int buttonSize = height - (insets.top + insets.bottom);
        if (arrowButton != null) {
            buttonSize = arrowButton.getWidth();
        }

        return new Rectangle(insets.left, insets.top, width - (insets.left + insets.right + buttonSize), height - (insets.top + insets.bottom));
    }


    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        // Both children follow the panel's enabled state, and paintComponent reads
        // editor.isEnabled() to draw the background.
        if (editor != null) {
            editor.setEnabled(enabled);
        }
        if (arrowButton != null) {
            arrowButton.setEnabled(enabled);
        }
    }




}
