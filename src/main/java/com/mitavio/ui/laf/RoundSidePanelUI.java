/*
 * Panel UI that draws a translucent rounded rectangle inside the component's insets and outlines
 * it, with no square background. Both constructors go through the setters. paint reads the colours
 * and the corner size on each call, so a setter change appears at the next repaint.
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

public class RoundSidePanelUI extends PanelUI {
    
    /**
     * An alpha of 100 out of 255 lets whatever lies behind the non-opaque panel show through both
     * the fill and the outline.
     */
    private static final Color DEFAULT_BG_COLOR   = new Color(180,180,180,100);
    private static final Color DEFAULT_LINE_COLOR = new Color(100,100,100,100);
    
    private Color bgColor;
    private int roundRect;
    private Color lineColor;

    public RoundSidePanelUI() {
        super();
        // The default corner arc is 10, passed through NazcaLAFTool's scaling.
        setRoundRect(NazcaLAFTool.calScaleInteger(10));
        setBgColor(DEFAULT_BG_COLOR);
        setLineColor(DEFAULT_LINE_COLOR);
    }
    
    public RoundSidePanelUI(int roundRect, Color bg, Color lineColor) {
        super();
        setRoundRect(roundRect);
        setBgColor(bg);
        setLineColor(lineColor);
    }
    
    @Override
    public void installUI(JComponent c) {
        // Clearing opacity stops Swing's update from filling a square background, so the rounded
        // corners stay see-through.
        c.setOpaque(false);
        super.installUI(c);
    }

    public void paint(Graphics g, JComponent c) {
        Dimension d = c.getSize();
        Insets ins = c.getInsets();
        Graphics2D g2 = (Graphics2D)g;
        GraphicsTool.setQuanlifiedGraphics(g2);
        g2.setColor(getBgColor());
        g2.fillRoundRect(ins.left                             , ins.top, 
                         d.width - ins.left - ins.right       , d.height-ins.top-ins.bottom, 
                         roundRect, roundRect);
        g2.setColor(getLineColor());
        // The outline is one pixel smaller each way because drawRoundRect covers width + 1 pixels.
        // A 100 px panel without insets gets a fill 100 wide and an outline from x 0 to x 99.
        g2.drawRoundRect(ins.left                             , ins.top, 
                         d.width - 1 - ins.left - ins.right   , d.height- 1 - ins.top-ins.bottom, 
                         roundRect, roundRect);
        super.paint(g,c);
    }
    
    /**
     * @return the bgColor
     */
    public Color getBgColor() {
        return bgColor;
    }
    
    /**
     * @param bgColor the bgColor to set
     */
    public void setBgColor(Color bgColor) {
        this.bgColor = bgColor;
    }
    
    /**
     * @return the roundRect
     */
    public int getRoundRect() {
        return roundRect;
    }
    
    /**
     * @param roundRect the roundRect to set
     */
    public void setRoundRect(int roundRect) {
        this.roundRect = roundRect;
    }
    
    /**
     * @return the lineColor
     */
    public Color getLineColor() {
        return lineColor;
    }
    
    /**
     * @param lineColor the lineColor to set
     */
    public void setLineColor(Color lineColor) {
        this.lineColor = lineColor;
    }
}
