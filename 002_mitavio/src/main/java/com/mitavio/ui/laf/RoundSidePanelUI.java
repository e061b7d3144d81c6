/*
 * Panel UI that fills a rounded rectangle inside the component's insets and outlines it, using an
 * arc size and two colours set by a constructor or by the setters. installUI makes the panel
 * non-opaque, so Swing does not fill its rectangular background and the corners outside the arc
 * stay transparent.
 */
package com.mitavio.ui.laf;

import com.mitavio.ui.GraphicsTool;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.plaf.PanelUI;

/**
 * 画圆角边框面板组件－－RoundSidePanelUI
 * 
 */
public class RoundSidePanelUI extends PanelUI {
    /**
     * Both default colours are grey at alpha 100, so the fill and the outline stay partly
     * see-through.
     */
    private static final Color DEFAULT_BG_COLOR = new Color(180, 180, 180, 100);
    private static final Color DEFAULT_LINE_COLOR = new Color(100, 100, 100, 100);
    // 背景
    private Color bgColor;
    // 边框圆角
    private int roundRect;
    // 边框颜色
    private Color lineColor;

    public RoundSidePanelUI() {
        setRoundRect(10);
        setBgColor(DEFAULT_BG_COLOR);
        setLineColor(DEFAULT_LINE_COLOR);
    }

    /**
     * 构造函数
     * 
     * @param roundRect
     *            边框圆角
     * @param bg
     *            背景颜色
     * @param lineColor
     *            边框颜色
     */
    public RoundSidePanelUI(int roundRect, Color bg, Color lineColor) {
        setRoundRect(roundRect);
        setBgColor(bg);
        setLineColor(lineColor);
    }
    
    @Override
    public void installUI(JComponent c) {
        c.setOpaque(false);
        super.installUI(c);
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        Dimension d = c.getSize();
        Insets ins = c.getInsets();

        Graphics2D g2 = (Graphics2D) g;
        GraphicsTool.setQuanlifiedGraphics(g2);

        g2.setColor(getBgColor());
        // The fill covers the whole inner area. The outline below is one pixel narrower and
        // shorter so its right and bottom edges stay inside the component. roundRect is used as
        // both the arc width and the arc height.
        g2.fillRoundRect(ins.left, ins.top, d.width - ins.left - ins.right, d.height - ins.top - ins.bottom, roundRect, roundRect);
        g2.setColor(getLineColor());
        g2.drawRoundRect(ins.left, ins.top, d.width - 1 - ins.left - ins.right, d.height - 1 - ins.top - ins.bottom, roundRect, roundRect);

        super.paint(g, c);
    }

    public Color getBgColor() {
        return bgColor;
    }

    public void setBgColor(Color bgColor) {
        this.bgColor = bgColor;
    }

    public int getRoundRect() {
        return roundRect;
    }

    public void setRoundRect(int roundRect) {
        this.roundRect = roundRect;
    }

    public Color getLineColor() {
        return lineColor;
    }

    public void setLineColor(Color lineColor) {
        this.lineColor = lineColor;
    }
}
