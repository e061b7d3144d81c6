/*
 * Draws a module title: a scaled label with a one-pixel theme-coloured underline beneath it. The
 * constructor puts the label in a transparent panel with a scaled empty border and installs an
 * anonymous layout whose preferred, minimum and maximum sizes all equal the label's preferred size
 * plus the border insets, so the title never stretches. Layout places the label at the top-left
 * inset, raised by vShift. paint then draws the underline from the label's current bounds, so the
 * line follows whatever text setText installs.
 */
package com.mitavio.ui;

import com.mitavio.ui.laf.NLAFTheme;
import com.mitavio.ui.laf.NazcaLAFTool;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

/**
 * 模块标题
 *
 */
public class NTitle extends JPanel {

    private JLabel label = new JLabel();
    /**
     * Derived from the look and feel's Label.font at 15 points times the DPI scale factor; it is
     * applied once in initLabel, so later changes to this field do not reach the label.
     */
    private Font font = UIManager.getFont("Label.font").deriveFont(15.0f * UIUtilities.getScaleFactByDPI());
    private Color titleColor = NLAFTheme.THEME_COLOR_DEFAULT;

    /** 文字垂直偏移 */
    private int vShift = NazcaLAFTool.calScaleInteger(2);
    /** 线条超出文字两侧的水平长度 */
    private int hOverLine = NazcaLAFTool.calScaleInteger(6);
    /** 线条与文字的间距 */
    private int lineGap = 8;

    public NTitle() {
        super();
        setOpaque(false);
        initLabel();

        // The right inset (20 before scaling) is wider than the left (10); the top and bottom
        // insets also bound where the underline can land.
        setBorder(new EmptyBorder(NazcaLAFTool.calScaleInteger(5), NazcaLAFTool.calScaleInteger(10), NazcaLAFTool.calScaleInteger(5), NazcaLAFTool.calScaleInteger(20)));

        add(label);

        setLayout(new LayoutManager2() {
            public void addLayoutComponent(String name, Component comp) {
            }

            public void removeLayoutComponent(Component comp) {
            }

            public Dimension preferredLayoutSize(Container parent) {
                Dimension dim = label.getPreferredSize();
                Insets ins = getBorder().getBorderInsets(NTitle.this);

                return new Dimension(dim.width + ins.left + ins.right, dim.height + ins.top + ins.bottom);
            }

            public Dimension minimumLayoutSize(Container parent) {
                Dimension dim = label.getPreferredSize();
                Insets ins = getBorder().getBorderInsets(NTitle.this);

                return new Dimension(dim.width + ins.left + ins.right, dim.height + ins.top + ins.bottom);
            }

            public Dimension maximumLayoutSize(Container target) {
                Dimension dim = label.getPreferredSize();
                Insets ins = getBorder().getBorderInsets(NTitle.this);

                return new Dimension(dim.width + ins.left + ins.right, dim.height + ins.top + ins.bottom);
            }

            public void layoutContainer(Container parent) {
                synchronized (getTreeLock()) {
                    Insets ins = getBorder().getBorderInsets(NTitle.this);
                    // The label keeps its preferred size and is lifted vShift above the top inset.
                    // Example with scaled top 5, left 10, vShift 2 and a label 20 high: bounds
                    // (10, 3, width, 20).
                    label.setBounds(ins.left, ins.top - vShift, label.getPreferredSize().width, label.getPreferredSize().height);
                }
            }

            public float getLayoutAlignmentX(Container target) {
                return 0;
            }

            public float getLayoutAlignmentY(Container target) {
                return 0.5f;
            }

            public void invalidateLayout(Container target) {
            }
        });
    }

    private void initLabel() {
        label.setFont(font);
        label.setForeground(titleColor);
    }

    public JLabel getLabel() {
        return label;
    }

    @Override
    public void paint(Graphics g) {
        super.paint(g);

        Graphics2D g2 = (Graphics2D) g;
        RenderingHints org = g2.getRenderingHints();
        GraphicsTool.setQuanlifiedGraphics(g2);
        g2.setColor(NLAFTheme.THEME_COLOR_DEFAULT);
        Rectangle rect = label.getBounds();
        // One pixel tall, starting hOverLine left of the label, spanning its width plus hOverLine
        // on each side plus one, lineGap below the label's bottom and raised by vShift. With
        // bounds (10, 3, w, 20), hOverLine 6 and vShift 2 this gives x 4, y 29, width w + 13; the
        // panel is 30 high, so the line is its last row.
        g2.fillRect(rect.x - hOverLine, rect.y + rect.height + lineGap - vShift, rect.width + hOverLine * 2 + 1, 1);
        g2.setRenderingHints(org);
    }

    public String getText() {
        return label.getText();
    }

    public void setText(String text) {
        label.setText(text);
        // Marks the panel invalid so the next validation asks the layout again and picks up the
        // new label width.
        invalidate();
    }
}
