/*
 * Extends the striped renderer with a centred JLabel that shows each value as text. The superclass
 * call records the row state and sets colours first; this class then fills the label from
 * valueFunc or toString, and replaces the tooltip using tooltipFunc or toString.
 */
package com.mitavio.ui.laf.blueocean;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.function.Function;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;

public class NazcaListDefaultCellRenderer<T> extends NazcaListCellRenderer<T> {

    protected JLabel label = new JLabel();

    private Function<T, String> valueFunc = null;
    private Function<T, String> tooltipFunc = null;

    public NazcaListDefaultCellRenderer() {
        this(null, null);
    }

    public NazcaListDefaultCellRenderer(Function<T, String> valueFunc) {
        this(valueFunc, null);
    }

    public NazcaListDefaultCellRenderer(Function<T, String> valueFunc, Function<T, String> tooltipFunc) {
        this.valueFunc = valueFunc;
        this.tooltipFunc = tooltipFunc;
        setLayout(new BorderLayout());
        add(label, BorderLayout.CENTER);
    }


    @Override
    public Component getListCellRendererComponent(JList<? extends T> list, T value, int index, boolean isSelected,
                                                  boolean cellHasFocus) {
        // Must run first so that enabled and the foreground are set before they are copied to the
        // label.
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        label.setFont(getFont());

        // 显示文本
        if (value != null) {
            if (valueFunc != null)
                label.setText(valueFunc.apply(value));
            else
                label.setText(value.toString());
        } else {
            // A null value clears both the label text and the tooltip, so neither function is ever
            // applied to null.
            label.setText(null);
        }

        label.setForeground(getForeground());
        label.setEnabled(enabled);

        // Replaces the tooltip the superclass just set; the result differs only when tooltipFunc
        // is given.
        if (value != null) {
            if (tooltipFunc != null)
                setToolTipText(tooltipFunc.apply(value));
            else
                setToolTipText(value.toString());
        } else {
            setToolTipText(null);
        }
        return this;
    }

    public void setHorizontalAlignment(int aligment) {
        label.setHorizontalAlignment(aligment);
    }

    public void setText(String text) {
        label.setText(text);
    }

    public void setIcon(Icon icon) {
        label.setIcon(icon);
    }


    @Override
    public void setForeground(Color fg) {
        // Field initializers run after the superclass constructor, so a setForeground call reached
        // from there finds label still null.
        if (label != null)
            label.setForeground(fg);
        super.setForeground(fg);
    }

    @Override
    public int getBaseline(int width, int height) {
        return label.getBaseline(width, height);
    }

}
