/*
 * A title bar that shows a label after a colored vertical bar. The label's font is one point
 * smaller than the default font, and the panel is padded by an empty border of scaled 8 on every
 * side. An anonymous LayoutManager2 sizes the panel from the label's preferred size, the border
 * insets and lineGap, and places only the label field. paint draws the bar inside the top-left of
 * the border.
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
import java.awt.RenderingHints;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

/**
 * 自定义标题栏
 */
public class NTitle extends JPanel {

    private JLabel label = new JLabel();
    /**
     * With a default font size of 12, the label uses 11.
     */
    private Font font = UIManager.getFont("Label.font").deriveFont(NazcaLAFTool.getDefaultFont().getSize() - 1f);
    private Color rectColor = NLAFTheme.THEME_COLOR_DEFAULT;
    private int lineGap = NazcaLAFTool.calScaleInteger(8);
    private int rectWidth = NazcaLAFTool.calScaleInteger(2);

    public NTitle() {
        initLabel();
        // 设置长宽空隙
        setBorder(new EmptyBorder(
                NazcaLAFTool.calScaleInteger(8),
                NazcaLAFTool.calScaleInteger(8),
                NazcaLAFTool.calScaleInteger(8),
                NazcaLAFTool.calScaleInteger(8)
        ));
        // The custom layout ignores add and remove and positions the label field directly.
        add(label);
        //for Titile的内容布局
        setLayout(new LayoutManager2() {

            public void addLayoutComponent(String name, Component comp) {
            }

            public void removeLayoutComponent(Component comp) {
            }

            public Dimension preferredLayoutSize(Container parent) {
                Dimension dim = label.getPreferredSize();
                Insets ins = NTitle.this.getBorder().getBorderInsets(NTitle.this);
                // With a 50x16 label, insets of 8 and a lineGap of 8, this gives 74x32. The
                // minimum and maximum sizes match it, so the title keeps the size of its content.
                return new Dimension(dim.width + ins.left + ins.right + lineGap, dim.height + ins.top + ins.bottom);
            }

            public Dimension minimumLayoutSize(Container parent) {
                Dimension dim = label.getPreferredSize();
                Insets ins = NTitle.this.getBorder().getBorderInsets(NTitle.this);
                return new Dimension(dim.width + ins.left + ins.right + lineGap, dim.height + ins.top + ins.bottom);
            }

            public void layoutContainer(Container parent) {
                // Takes the AWT tree lock while setting child bounds, as layout managers do.
                synchronized (NTitle.this.getTreeLock()) {
                    Insets ins = NTitle.this.getBorder().getBorderInsets(NTitle.this);
                    // With insets of 8 and a lineGap of 8, the label starts at x = 24, to the
                    // right of the bar.
                    label.setBounds(ins.left + lineGap + ins.left, ins.top, label.getPreferredSize().width, label.getPreferredSize().height);
                }
            }

            public void addLayoutComponent(Component comp, Object constraints) {

            }

            public Dimension maximumLayoutSize(Container target) {
                Dimension dim = label.getPreferredSize();
                Insets ins = NTitle.this.getBorder().getBorderInsets(NTitle.this);
                return new Dimension(dim.width + ins.left + ins.right + lineGap, dim.height + ins.top + ins.bottom);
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
    }

    /**
     * 获取对应的label控件
     */
    public JLabel getLabel() {
        return label;
    }

    @Override
    public void paint(Graphics g) {
        // Draws the bar after the normal painting so it appears over the background.
        super.paint(g);
        // 画出标题左侧的色条
        Graphics2D g2 = (Graphics2D) g;
        // Saves the hints so the quality settings applied next do not carry over to later painting
        // with the same Graphics.
        RenderingHints org = g2.getRenderingHints();
        GraphicsTool.setQuanlifiedGraphics(g2);
        g2.setColor(rectColor);
        label.getBounds();
        Insets borderInsets = getBorder().getBorderInsets(this);
        // With a height of 32 and top and bottom insets of 8, the bar is 16 tall.
        g2.fillRect(borderInsets.left, borderInsets.top,
                rectWidth, getHeight() - borderInsets.bottom - borderInsets.top);
        g2.setRenderingHints(org);
    }

    /**
     * 获取当前的标签文本
     *
     * @return 标签文本
     */
    public String getText() {
        return label.getText();
    }

    /**
     * 设置标签的显示文本
     *
     * @param text 文本
     */
    public void setText(String text) {
        label.setText(text);
        // Marks the layout stale so the next validation recomputes the size from the new text.
        invalidate();
    }
}
