/*
 * Shows a row of buttons as one segmented control in which a click leaves only the clicked button
 * selected. A BoxLayout lays the buttons out left to right, and every add reassigns the UI
 * delegates by position: a lone button gets a pill shape; with two or more, the first gets a
 * rounded left end, the last a rounded right end and those between plain top and bottom lines.
 * Each delegate sizes its button to an equal share of the panel, fills its shape when selected and
 * outlines it otherwise, and centres the text on the preferred width.
 */
package com.mitavio.ui;

import com.mitavio.ui.laf.NLAFTheme;
import com.mitavio.ui.laf.NazcaLAFTool;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.basic.BasicButtonUI;

/**
 * tab按钮
 *
 */
public class NSegmentButtonGroup extends JPanel {

    public NSegmentButtonGroup() {
        initComponents();
    }

    /**
     * 添加按钮
     *
     * @param btn 控件
     */
    public void addButton(AbstractButton btn) {
        // Goes through the overridden add, which restyles every button already in the panel.
        add(btn);

        btn.setHorizontalAlignment(SwingConstants.LEADING);
        btn.setHorizontalTextPosition(SwingConstants.LEADING);
        btn.setVerticalTextPosition(SwingConstants.CENTER);

        // The listener casts every child, so each child must be an AbstractButton; clearing all
        // before selecting the source leaves exactly one selected after any click.
        btn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Component[] comps = getComponents();
                for (Component comp : comps) {
                    AbstractButton button = (AbstractButton) comp;
                    button.setSelected(false);
                }

                btn.setSelected(true);
            }
        });
    }

    /**
     * 未选状态
     */
    public void clearSelected() {
        // Same loop as the click listener but without the final selection, so the control ends
        // with no selected button.
        Component[] comps = getComponents();
        for (Component comp : comps) {
            AbstractButton button = (AbstractButton) comp;
            button.setSelected(false);
        }
    }

    /**
     * 设置组件的开关
     *
     * @param b 开关
     */
    public void setPaneEnabled(boolean b) {
        // Only the children change; the panel's own enabled state is left as it is.
        Component[] comps = getComponents();
        for (Component comp : comps) {
            AbstractButton button = (AbstractButton) comp;
            button.setEnabled(b);
        }
    }

    /**
     * 设置选中状态
     *
     * @param btn 按钮
     */
    public void setBtnSelected(AbstractButton btn) {
        // Other buttons keep their state, so to keep a single selection, call clearSelected first.
        btn.setSelected(true);
    }

    @Override
    public Component add(Component comp) {
        // The component is added before the delegates are chosen, so the count below already
        // includes it.
        super.add(comp);

        Component[] comps = getComponents();
        // Because every call reassigns all children, a button that was last becomes a middle one
        // once another is added: with three buttons the delegates run left, middle, right.
        if (comps.length == 1) {
            // The delegates cast their component to JButton in paint and installUI, so children
            // must be JButton instances even though add accepts any component.
            AbstractButton btn = (AbstractButton) comps[0];
            btn.setUI(new RoundRectButtonUI());
        } else {
            for (int i = 0; i < comps.length; i++) {
                AbstractButton btn = (AbstractButton) comps[i];
                if (i == 0) {
                    btn.setUI(new LeftRoundRectButtonUI());
                } else if (i == comps.length - 1) {
                    btn.setUI(new RightRoundRectButtonUI());
                } else {
                    btn.setUI(new TopAndBottomLineButtonUI());
                }
            }
        }

        return comp;
    }

    private void initComponents() {
        // BoxLayout on the X axis keeps the buttons in one row in the order they were added.
        setBackground(new java.awt.Color(255, 255, 255));
        setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 5, 1, 5));
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
    }

    /**
     * 俩端大圆角
     */
    class RoundRectButtonUI extends BasicButtonUI {
        //按钮的坐标
        private int x = 0;
        /**
         * x and y stay 0, so the shape is anchored at the button's top-left corner.
         */
        private int y = 0;

        // 圆角的直径
        private int roundWidth = (int) Math.ceil(30 * NazcaLAFTool.getScaleFact());
        /**
         * These starting diameters are replaced on every paint by the smaller preferred dimension.
         */
        private int roundHeight = (int) Math.ceil(30 * NazcaLAFTool.getScaleFact());

        /**
         * The gaps become the button's empty border in installUI and also trim the painted shape
         * top and bottom.
         */
        private int topGap = (int) Math.ceil(5 * NazcaLAFTool.getScaleFact());
        private int bottomGap = (int) Math.ceil(5 * NazcaLAFTool.getScaleFact());
        private int leftGap = 0;
        private int rightGap = 0;

        private Color bgColor = NLAFTheme.COMP_DISABLED_BORDER_COLOR;

        public void paint(Graphics g, JComponent c) {
            JButton btn = (JButton) c;

            // Foreground is reset on each paint, so the text colour follows the selection without
            // a separate listener.
            if (btn.isSelected()) {
                btn.setForeground(NLAFTheme.COMP_FILL_COLOR);
                bgColor = NLAFTheme.LIST_SELECTION_COLOR_DEFAULT;
            } else {
                btn.setForeground(NLAFTheme.FONT_COLOR_DEFAULT);
                bgColor = NLAFTheme.COMP_DISABLED_BORDER_COLOR;
            }

            // Works on a copy of the Graphics, disposed below, so the stroke, colour and hints set
            // here do not reach super.paint.
            Graphics2D g2d = (Graphics2D) g.create();
            //设置线型
            Stroke stroke = new BasicStroke(1f);
            g2d.setStroke(stroke);
            // 设置背景色
            g2d.setColor(bgColor);

            int width = c.getSize().width;
            int height = c.getSize().height;

            int pw = c.getPreferredSize().width;
            int ph = c.getPreferredSize().height;
            // Using the smaller preferred dimension makes each end a full half-circle: a 98 by 30
            // preferred size gives a diameter of 30.
            if (pw > ph) {
                roundWidth = ph;
                roundHeight = ph;
            } else {
                roundWidth = pw;
                roundHeight = pw;
            }

            RenderingHints rh = GraphicsTool.setQuanlifiedGraphics(g2d);

            if (btn.isSelected()) {
                // Selected buttons are filled between the gaps, one pixel narrower than the
                // button; unselected ones are outlined one pixel lower.
                g2d.fillRoundRect(x + leftGap, y + topGap, width - leftGap - 1, height - topGap - bottomGap, roundWidth, roundHeight);
            } else {
                g2d.drawRoundRect(x + leftGap, y + topGap + 1, width - leftGap - 1, height - topGap - bottomGap, roundWidth, roundHeight);
            }

            // Restores the hints returned by setQuanlifiedGraphics before the copy is disposed.
            g2d.setRenderingHints(rh);
            g2d.dispose();

            // The text is painted last, over the shape, through the overridden paintText.
            super.paint(g, c);
        }

        @Override
        public void installUI(JComponent c) {
            super.installUI(c);
            //设置控件透明
            c.setOpaque(false);

            JButton btn = (JButton) c;

            // Sets the starting text colour before the first paint; paint resets it after that.
            if (btn.isSelected()) {
                btn.setForeground(NLAFTheme.COMP_FILL_COLOR);
            } else {
                btn.setForeground(NLAFTheme.FONT_COLOR_DEFAULT);
            }

            // The empty border uses the same top and bottom gaps as the painted shape, so the text
            // rectangle is laid out inside the shape's vertical band.
            btn.setBorder(new EmptyBorder(topGap, leftGap, bottomGap, rightGap));
        }

        protected void paintText(Graphics g, AbstractButton b,
                                 Rectangle textRect, String text) {

            Font f = b.getFont();
            // The text is centred on the preferred width, not the actual width: a preferred width
            // of 98 and text 40 wide put it at x 29.
            FontMetrics fm = g.getFontMetrics();
            int w = fm.stringWidth(text);
            g.setFont(f);
            GraphicsTool.drawString(b, g, text, (b.getPreferredSize().width - w) / 2, textRect.y + fm.getAscent()
                    + getTextShiftOffset());
        }

        @Override
        public Dimension getPreferredSize(JComponent c) {
            // An equal share of the parent's size at call time: a 300 by 40 panel with three
            // buttons gives each button 98 by 30, so the result tracks the panel only once the
            // panel has been sized.
            int width = c.getParent().getWidth();
            int height = c.getParent().getHeight();
            int compSize = c.getParent().getComponentCount();

            int preW = width / compSize;
            return new Dimension(preW - 2, height - 10);
        }
    }

    /**
     * 左端大圆角
     */
    class LeftRoundRectButtonUI extends BasicButtonUI {
        // 圆角的直径
        private int roundWidth = (int) Math.ceil(30 * NazcaLAFTool.getScaleFact());
        /**
         * Same fields as the pill delegate; the diameters are recomputed on every paint.
         */
        private int roundHeight = (int) Math.ceil(30 * NazcaLAFTool.getScaleFact());

        private int topGap = (int) Math.ceil(5 * NazcaLAFTool.getScaleFact());
        private int bottomGap = (int) Math.ceil(5 * NazcaLAFTool.getScaleFact());
        private int leftGap = 0;
        private int rightGap = 0;

        private Color bgColor = NLAFTheme.COMP_DISABLED_BORDER_COLOR;

        public void paint(Graphics g, JComponent c) {
            JButton btn = (JButton) c;
            if (btn.isSelected()) {
                btn.setForeground(NLAFTheme.COMP_FILL_COLOR);
                bgColor = NLAFTheme.LIST_SELECTION_COLOR_DEFAULT;
            } else {
                btn.setForeground(NLAFTheme.FONT_COLOR_DEFAULT);
                bgColor = NLAFTheme.COMP_DISABLED_BORDER_COLOR;
            }

            Graphics2D g2d = (Graphics2D) g.create();
            //设置线型
            Stroke stroke = new BasicStroke(1f);
            g2d.setStroke(stroke);
            g2d.setColor(bgColor);
            RenderingHints rh = GraphicsTool.setQuanlifiedGraphics(g2d);

            int ph = c.getPreferredSize().height;
            int pw = c.getPreferredSize().width;
            // The diameter height is the preferred height, and the width is capped at the
            // preferred width when that is narrower.
            roundWidth = ph;
            roundHeight = ph;
            if (pw < ph) {
                roundWidth = pw;
            }
            GeneralPath gp = new GeneralPath();
            if (btn.isSelected()) {
                int width = c.getSize().width;
                int height = c.getSize().height;

                // w, the arc's bounding width, is the smaller of the actual width and height.
                int w = width;
                if(width > height){
                    w = height;
                }

                // Runs from the top-right leftwards to the curve. append with connect false starts
                // the arc as its own subpath at 90 degrees (top), sweeping 181 degrees
                // counter-clockwise round the left side to the bottom; lines then run along the
                // bottom and up the right side, and closePath returns to the arc's start.
                gp.moveTo(width, 0);
                gp.lineTo(roundWidth / 2, 0);
                gp.append(new Arc2D.Float(0, 0, w, roundHeight, 90, 181, 0), false);
                gp.lineTo(roundWidth / 2, height);
                gp.lineTo(width, height);
                gp.lineTo(width, 0);
                gp.closePath();
                g2d.fill(gp);
            } else {
                int width = c.getSize().width;
                // Taking one off the height keeps the outline's bottom row inside the button.
                int height = c.getSize().height - 1;
                int w = width;
                if(width > height){
                    w = height;
                }

                gp.moveTo(width, 0);
                gp.lineTo(roundWidth / 2, 0);
                gp.append(new Arc2D.Float(0, 0, w, roundHeight, 90, 181, 0), false);
                gp.lineTo(roundWidth / 2, height);
                gp.lineTo(width, height);
                gp.lineTo(width, 0);
                gp.closePath();
                // Unselected buttons get only the outline of the same path.
                g2d.draw(gp);
            }

            g2d.setRenderingHints(rh);
            g2d.dispose();

            super.paint(g, c);
        }

        @Override
        public void installUI(JComponent c) {
            super.installUI(c);
            //设置控件透明
            c.setOpaque(false);

            JButton btn = (JButton) c;

            if (btn.isSelected()) {
                btn.setForeground(NLAFTheme.COMP_FILL_COLOR);
            } else {
                btn.setForeground(NLAFTheme.FONT_COLOR_DEFAULT);
            }

            btn.setBorder(new EmptyBorder(topGap, leftGap, bottomGap, rightGap));
        }

        protected void paintText(Graphics g, AbstractButton b,
                                 Rectangle textRect, String text) {

            Font f = b.getFont();
            FontMetrics fm = g.getFontMetrics();
            int w = fm.stringWidth(text);
            g.setFont(f);
            GraphicsTool.drawString(b, g, text, (b.getPreferredSize().width - w) / 2, textRect.y + fm.getAscent()
                    + getTextShiftOffset());
        }

        @Override
        public Dimension getPreferredSize(JComponent c) {
            int width = c.getParent().getWidth();
            int height = c.getParent().getHeight();
            int compSize = c.getParent().getComponentCount();

            int preW = width / compSize;
            return new Dimension(preW - 2, height - 10);
        }
    }

    /**
     * 右端大圆角
     */
    class RightRoundRectButtonUI extends BasicButtonUI {
        // 圆角的直径
        private int roundWidth = (int) Math.ceil(30 * NazcaLAFTool.getScaleFact());
        private int roundHeight = (int) Math.ceil(30 * NazcaLAFTool.getScaleFact());

        private int topGap = (int) Math.ceil(5 * NazcaLAFTool.getScaleFact());
        private int bottomGap = (int) Math.ceil(5 * NazcaLAFTool.getScaleFact());
        private int leftGap = 0;
        private int rightGap = 0;

        private Color bgColor = NLAFTheme.COMP_DISABLED_BORDER_COLOR;

        public void paint(Graphics g, JComponent c) {
            JButton btn = (JButton) c;
            if (btn.isSelected()) {
                btn.setForeground(NLAFTheme.COMP_FILL_COLOR);
                bgColor = NLAFTheme.LIST_SELECTION_COLOR_DEFAULT;
            } else {
                btn.setForeground(NLAFTheme.FONT_COLOR_DEFAULT);
                bgColor = NLAFTheme.COMP_DISABLED_BORDER_COLOR;
            }

            Graphics2D g2d = (Graphics2D) g.create();
            //设置线型
            Stroke stroke = new BasicStroke(1f);
            g2d.setStroke(stroke);
            g2d.setColor(bgColor);
            RenderingHints rh = GraphicsTool.setQuanlifiedGraphics(g2d);

            int ph = c.getPreferredSize().height;
            int pw = c.getPreferredSize().width;
            // The diameter is computed as in the left delegate.
            roundWidth = ph;
            roundHeight = ph;
            if (pw < ph) {
                roundWidth = pw;
            }

            GeneralPath gp = new GeneralPath();
            if (btn.isSelected()) {
                int width = c.getSize().width;
                int height = c.getSize().height;

                int w = width;
                if(width > height){
                    w = height;
                }

                // Mirrors the left path: along the top to width - roundWidth, then an arc sweeping
                // 181 degrees clockwise (negative extent) from the top round the right side. With
                // width 98, height 30 and diameter 30, the arc box starts at x 68 and reaches 98.
                // Lines then return along the bottom and up the left side.
                gp.moveTo(0, 0);
                gp.lineTo(width - roundWidth, 0);
                gp.append(new Arc2D.Float(width - roundWidth, 0, w, roundHeight - 1, 90, -181, 0), false);
                gp.lineTo(0, height);
                gp.lineTo(0, 0);
                gp.closePath();
                g2d.fill(gp);
            } else {
                int width = c.getSize().width ;
                // Taking one off the height keeps the outline's bottom row inside the button.
                int height = c.getSize().height - 1;
                int w = width;
                if(width > height){
                    w = height;
                }
                gp.moveTo(0, 0);
                gp.lineTo(width - roundWidth, 0);
                gp.append(new Arc2D.Float(width - roundWidth, 0, w, roundHeight - 1, 90, -181, 0), false);
                gp.lineTo(0, height);
                gp.lineTo(0, 0);
                gp.closePath();
                g2d.draw(gp);
            }

            g2d.setRenderingHints(rh);
            g2d.dispose();

            super.paint(g, c);
        }

        @Override
        public void installUI(JComponent c) {
            super.installUI(c);
            //设置控件透明
            c.setOpaque(false);

            JButton btn = (JButton) c;

            if (btn.isSelected()) {
                btn.setForeground(NLAFTheme.COMP_FILL_COLOR);
            } else {
                btn.setForeground(NLAFTheme.FONT_COLOR_DEFAULT);
            }

            btn.setBorder(new EmptyBorder(topGap, leftGap, bottomGap, rightGap));
        }

        protected void paintText(Graphics g, AbstractButton b,
                                 Rectangle textRect, String text) {

            Font f = b.getFont();
            FontMetrics fm = g.getFontMetrics();
            int w = fm.stringWidth(text);
            g.setFont(f);
            GraphicsTool.drawString(b, g, text, (b.getPreferredSize().width - w) / 2, textRect.y + fm.getAscent()
                    + getTextShiftOffset());
        }

        @Override
        public Dimension getPreferredSize(JComponent c) {
            int width = c.getParent().getWidth();
            int height = c.getParent().getHeight();
            int compSize = c.getParent().getComponentCount();

            int preW = width / compSize;
            return new Dimension(preW - 2, height - 10);
        }
    }

    /**
     * 中间按钮，无圆角
     */
    class TopAndBottomLineButtonUI extends BasicButtonUI {
        /**
         * No corner diameters: middle buttons have square ends.
         */
        private int topGap = (int) Math.ceil(5 * NazcaLAFTool.getScaleFact());
        private int bottomGap = (int) Math.ceil(5 * NazcaLAFTool.getScaleFact());
        private int leftGap = 0;
        private int rightGap = 0;

        private Color bgColor = NLAFTheme.COMP_DISABLED_BORDER_COLOR;

        public void paint(Graphics g, JComponent c) {
            JButton btn = (JButton) c;
            if (btn.isSelected()) {
                btn.setForeground(NLAFTheme.COMP_FILL_COLOR);
                bgColor = NLAFTheme.LIST_SELECTION_COLOR_DEFAULT;
            } else {
                btn.setForeground(NLAFTheme.FONT_COLOR_DEFAULT);
                bgColor = NLAFTheme.COMP_DISABLED_BORDER_COLOR;
            }

            Graphics2D g2d = (Graphics2D) g.create();
            //设置线型
            Stroke stroke = new BasicStroke(1f);
            g2d.setStroke(stroke);
            g2d.setColor(bgColor);
            RenderingHints rh = GraphicsTool.setQuanlifiedGraphics(g2d);

            GeneralPath gp = new GeneralPath();
            if (btn.isSelected()) {
                int width = c.getSize().width - 1;
                int height = c.getSize().height;

                // The right side of the path runs at width + 10 and down to height + 10, outside
                // the button, so within its bounds the outline shows the top and bottom edges and,
                // through closePath, the left edge. When filled, the same shape covers the whole
                // button.
                gp.moveTo(0, 0);
                gp.lineTo(width + 10, 0);
                gp.lineTo(width + 10, height + 10);
                gp.lineTo(width, height);
                gp.lineTo(0, height);
                gp.closePath();
                g2d.fill(gp);
            } else {
                // Both dimensions drop by one so the outline's bottom edge lies inside the button.
                int width = c.getSize().width - 1;
                int height = c.getSize().height - 1;

                gp.moveTo(0, 0);
                gp.lineTo(width + 10, 0);
                gp.lineTo(width + 10, height + 10);
                gp.lineTo(width, height);
                gp.lineTo(0, height);
                gp.closePath();
                g2d.draw(gp);
            }

            g2d.setRenderingHints(rh);
            g2d.dispose();

            super.paint(g, c);
        }

        @Override
        public void installUI(JComponent c) {
            super.installUI(c);
            //设置控件透明
            c.setOpaque(false);

            JButton btn = (JButton) c;

            if (btn.isSelected()) {
                btn.setForeground(NLAFTheme.COMP_FILL_COLOR);
            } else {
                btn.setForeground(NLAFTheme.FONT_COLOR_DEFAULT);
            }

            btn.setBorder(new EmptyBorder(topGap, leftGap, bottomGap, rightGap));
        }

        protected void paintText(Graphics g, AbstractButton b,
                                 Rectangle textRect, String text) {

            Font f = b.getFont();
            FontMetrics fm = g.getFontMetrics();
            int w = fm.stringWidth(text);
            g.setFont(f);
            GraphicsTool.drawString(b, g, text, (b.getPreferredSize().width - w) / 2, textRect.y + fm.getAscent()
                    + getTextShiftOffset());
        }

        @Override
        public Dimension getPreferredSize(JComponent c) {
            // Same equal-share size as the end delegates, so middle and end buttons get the same
            // width.
            int width = c.getParent().getWidth();
            int height = c.getParent().getHeight();
            int compSize = c.getParent().getComponentCount();

            int preW = width / compSize;
            return new Dimension(preW - 2, height - 10);
        }
    }


}
