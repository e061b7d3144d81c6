/*
 * Paints a scroll bar arrow button as a flat grey square with a filled triangle, sizing both from
 * the owning scroll bar rather than from the button's own bounds. paint fills the background, sets
 * the arrow colour through changeArrowColor, then builds the triangle for the button's direction.
 * getPreferredSize keeps the button square at the bar's smaller dimension.
 */
package com.mitavio.ui.laf.blueocean;

import com.mitavio.ui.GraphicsTool;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JScrollBar;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicArrowButton;

public class NazcaScrollButton extends BasicArrowButton implements UIResource
{
    private int arrowTop = 7;

    private int arrowLeft = 5;

    /**
     * Triangle side as a fraction of the bar's cross size; the triangle's height is the side times
     * 1.73/2, so about 0.346 of that size at 0.4.
     */
    private float trangleWidthPercent = 0.4f;

    private static Color arrowColor = Color.decode("#7e7e7e");
    
    private static Color arrowColorDark = Color.decode("#4c4c4c");

    private static Color bgColor = Color.decode("#d9d9d9");

    private JScrollBar jsBar = null;

    private int offset = 1;

    /**
     * Rollover is enabled so the model reports hover, which changeArrowColor reads; the scroll bar
     * must be non-null before the button is painted or laid out.
     */
    public NazcaScrollButton(int direction, JScrollBar jsBar)
    {
        super(direction);
        this.setRolloverEnabled(true);
        this.jsBar = jsBar;
        this.setBorder(null);
        this.setOpaque(false);
    }

    @Override
    public void paint(Graphics g)
    {
        Graphics2D g2d = (Graphics2D) g;
        GraphicsTool.setQuanlifiedGraphics(g2d);
        float jsBarWidth = jsBar.getWidth();
        float jsBarHeight = jsBar.getHeight();

        // 背景
        g.setColor(bgColor);
        g.fillRect(0, 0, (int) jsBarWidth, (int) jsBarHeight);

        changeArrowColor(g2d);
        float startXN, startYN, startXS, startYS, startXE, startXW, trWN, trWS, trHW, trHE;
        switch (direction)
        {
        case NORTH:
            
              // For a 15-pixel-wide bar: start 4.5, side 6, height about 5.19, so the base lies at
              // y 9 from x 4 to 10 and the apex sits at (7, 4).
              startXN =  (1-trangleWidthPercent)*jsBarWidth/2;
              trWN = trangleWidthPercent*jsBarWidth*1.73f/2;
              startYN = startXN+trWN;
            g.fillPolygon(
                 new int[] {(int)startXN,(int)(startXN + jsBarWidth*trangleWidthPercent),(int) (jsBarWidth / 2.0f)},
                 new int[] {(int)startYN,(int)startYN,(int)startXN}, 
                 3);
            break;
            
        case EAST:
            startXE =  (1-trangleWidthPercent)*jsBarHeight/2;
            trHE = trangleWidthPercent*jsBarHeight*1.73f/2;           
            g.fillPolygon(
              new int[] {(int)startXE,(int)startXE,(int) (startXE + trHE)},
              new int[] {(int)startXE, (int)(startXE + jsBarHeight*trangleWidthPercent), (int)(jsBarHeight / 2.0f)}, 
              3);
           break;
        case SOUTH:
            startXS =  (1-trangleWidthPercent)*jsBarWidth/2;
            trWS = trangleWidthPercent*jsBarWidth*1.73f/2;
            // Here the triangle's height is centred in the bar width: the base is on top at (W -
            // 0.346W)/2 and the apex points down.
            startYS = (jsBarWidth-trWS)/2;
             g.fillPolygon(
                  new int[] {(int)startXS,(int)(startXS + jsBarWidth*trangleWidthPercent),(int) (jsBarWidth / 2.0f)},
                  new int[] {(int)startYS, (int)startYS,(int)(startYS + trWS)}, 
                  3);
            break;
           
        case WEST:
            // Mirror of EAST: the base is at x = 0.7H and the apex lies 0.346H to its left on the
            // middle row.
            startXW =  (1-trangleWidthPercent)*jsBarHeight/2;
            trHW = trangleWidthPercent*jsBarHeight*1.73f/2;
            g.fillPolygon(
              new int[] {(int)(jsBarHeight-startXW),(int)(jsBarHeight-startXW),(int) (jsBarHeight-startXW-trHW)},
              new int[] {(int)startXW, (int)(startXW + jsBarHeight*trangleWidthPercent), (int)(startXW+jsBarHeight*trangleWidthPercent/2.0f)}, 
              3);
            break;
        }
    }
    /**
     * The side is the smaller of the bar's width and height, so a 15 by 200 bar gives 15 by 15.
     */
    @Override
    public Dimension getPreferredSize()
    {
        int ps = jsBar.getWidth();
        if( jsBar.getWidth() > jsBar.getHeight() ) {
            ps = jsBar.getHeight();
        }
        return new Dimension(ps,ps);
    }
    @Override
    public Dimension getMinimumSize()
    {
        return getPreferredSize();
    }
    @Override
    public Dimension getMaximumSize()
    {
        return new Dimension( Integer.MAX_VALUE, Integer.MAX_VALUE);
    }
    private void changeArrowColor(Graphics2D g2d)
    {
        // Light grey only when the parent is enabled and the pointer is not over the button; a
        // hover or a disabled parent gives the darker grey.
        if( this.getParent().isEnabled() && !this.getModel().isRollover()) {
            g2d.setColor(arrowColor);
        }else {
            g2d.setColor(arrowColorDark);
        }
    }
}
