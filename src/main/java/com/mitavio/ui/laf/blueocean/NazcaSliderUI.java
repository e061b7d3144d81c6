/*
 * Swing slider delegate that draws a thin two-tone track and a round dot thumb. installUI
 * registers a mouse listener whose pressed flag, together with isDragging, makes paintThumb fill
 * the dot in the theme colour while the mouse is held; uninstallUI removes the same listener.
 * paintThumb and paintTrack translate into the rectangles laid out by BasicSliderUI, raise
 * rendering quality, paint, then restore the hints and the origin.
 */
package com.mitavio.ui.laf.blueocean;

import com.mitavio.ui.GraphicsTool;
import com.mitavio.ui.laf.NLAFTheme;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.laf.NazcaPaintUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JSlider;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicSliderUI;

public class NazcaSliderUI extends BasicSliderUI
{
	/**
	 * Track thickness in pixels, also added to the dot diameter as margin in the thumb size.
	 */
	private final static int    TR_H                = 5;
	private       int    DOT_SIZE = NazcaLAFTool.calScaleInteger(11);
	protected boolean isPressed = false;
	protected MyHandler myHandler = new MyHandler();

	public static ComponentUI createUI(JComponent b)
	{
	    return new NazcaSliderUI((JSlider)b);
	}

    public NazcaSliderUI(JSlider b) {
        super(b);
    }

    public void installUI(JComponent c)
	{
		super.installUI(c);
        c.addMouseListener(myHandler);
		c.setOpaque(false);
	}
    
    public void uninstallUI(JComponent c) {
        c.removeMouseListener(myHandler);
        super.uninstallUI(c);
    }
    
    // square thumb area with a margin around the dot
    protected Dimension getThumbSize() {
        // Both orientations give the same square of DOT_SIZE + TR_H, 16 by 16 when the scaled dot
        // size is 11.
        Dimension size = new Dimension();

        if (slider.getOrientation() == JSlider.VERTICAL) {
            size.width = DOT_SIZE + TR_H;
            size.height = DOT_SIZE + TR_H;
        } else {
            size.width = DOT_SIZE + TR_H;
            size.height = DOT_SIZE + TR_H;
        }
        return size;
    }
    
   private class MyHandler extends MouseAdapter
   {
    public void mousePressed(MouseEvent e)
    {
        // paintThumb reads this flag; repainting the source makes the pressed colour show right
        // away.
        NazcaSliderUI.this.isPressed = true;
        Object c = e.getSource();
        if( c instanceof JComponent ) {
            ((JComponent)c).repaint();
        }

    }
    public void mouseReleased(MouseEvent e)
    {
        NazcaSliderUI.this.isPressed = false;
    }
   };

	public void paintThumb(Graphics g)
	{
	    Graphics2D g2 = (Graphics2D) g;
	    int w = thumbRect.width;
	    int h = thumbRect.height;
	    // Drawing happens in thumb-local coordinates with the dot centred: a 16-pixel thumb and an
	    // 11-pixel dot give x and y of 2.
	    g.translate(thumbRect.x, thumbRect.y);
		int x = (w - DOT_SIZE) / 2;
		int y = (h - DOT_SIZE) / 2;

		RenderingHints oldHints = GraphicsTool.setQuanlifiedGraphics(g2);
		if( slider.isEnabled() ) {
		    if( isDragging() || isPressed) {
		        g2.setColor(NLAFTheme.THEME_COLOR_DEFAULT);
                // Ovals use DOT_SIZE - 1 because an outline drawn with width w covers w + 1
                // pixels, so fill and ring both fit in DOT_SIZE.
                g2.fillOval(x, y, DOT_SIZE-1, DOT_SIZE-1);
                
                g2.setColor(NLAFTheme.THEME_COLOR_DEFAULT);
                g2.drawOval(x, y, DOT_SIZE-1, DOT_SIZE-1);
		    } else {
                g2.setColor(NLAFTheme.BG_COLOR_L1);
                g2.fillOval(x, y, DOT_SIZE - 1, DOT_SIZE - 1);
        
                g2.setColor(NLAFTheme.THEME_COLOR_DEFAULT);
                g2.drawOval(x, y, DOT_SIZE-1, DOT_SIZE-1);

		    }
		} else {
		    // The disabled dot takes its colours from the UIManager defaults instead of the theme.
		    g.setColor(UIManager.getColor("Control.disabledBackground"));
		    g.fillOval(x, y, DOT_SIZE-1, DOT_SIZE-1);
		    g.setColor(UIManager.getColor("Control.borderDisabledColor"));
		    g.drawOval(x,y, DOT_SIZE-1, DOT_SIZE-1);
		}
		
		// Hints and origin are restored so later paint steps on the same Graphics are unaffected.
		g2.setRenderingHints( oldHints);
		g.translate(-thumbRect.x, -thumbRect.y);
	}
	
	public void paintTrack(Graphics g)
	{
	    Graphics2D g2 = (Graphics2D) g;
        Rectangle trackBounds = trackRect;
        RenderingHints oldHints = GraphicsTool.setQuanlifiedGraphics(g2);
        if( slider.getOrientation() == JSlider.HORIZONTAL) {
            // Centres the track in the track rectangle: a height of 16 gives cy 5, so the 5-pixel
            // track starts 5 pixels down.
            int cy = (trackBounds.height - TR_H) / 2;
            int cw = trackBounds.width;
            g2.translate(trackBounds.x, trackBounds.y+cy);
            if( slider.isEnabled() ) {
                // Outer rounded rectangle with a top-to-bottom gradient between two packed RGB
                // colours; a lighter inner one inset by one pixel follows, leaving a darker edge.
                GradientPaint gp1 = new GradientPaint(0,0,new 
                        Color(8882055),0,TR_H,new Color(12369084));
                g2.setPaint(gp1);
                g2.fillRoundRect(0, 0, cw-1 , TR_H, 4, 4);
                
                GradientPaint gp2 = new GradientPaint(0,0,new Color(12105912),0,TR_H-2,new Color(14079702));
                g2.setPaint(gp2);
                g2.fillRoundRect(1, 1, cw-3, TR_H-2,2,2);
                
                // Translucent black lines (alpha 0x20) along the inner top edge and down both ends
                // act as an inset shadow.
                g2.setColor(new Color(0x20000000,true));
                g2.drawLine(1, 1,cw - 3, 1);
                g2.drawLine(1, 1,1, 3);
                g2.drawLine(cw-3, 1,cw-3, 3);
            } else {
                g2.setColor(UIManager.getColor("Control.disabledBackground"));
                g2.fillRoundRect(0, 0, cw - 1, TR_H - 1, 4, 4);
                g2.setColor(UIManager.getColor("Control.borderDisabledColor"));
                g2.drawRoundRect(0, 0, cw - 1, TR_H - 1, 4, 4);
            }
            g2.translate(-trackBounds.x, -( trackBounds.y + cy));
        } else {
            // The vertical case mirrors the horizontal one with x and y swapped: the track is
            // centred across the width and the gradients run left to right.
            int cx = (trackBounds.width - TR_H) / 2;
            int ch = trackBounds.height;
            g.translate(trackBounds.x+cx,  trackBounds.y);
            if( slider.isEnabled() ) {
                GradientPaint gp1 = new GradientPaint(0,0,new 
                        Color(8882055),TR_H,0,new Color(12369084));
                g2.setPaint(gp1);
                g2.fillRoundRect(0, 0, TR_H,ch-1 , 4, 4);
                
                GradientPaint gp2 = new GradientPaint(0,0,new Color(12105912),TR_H-2,0,new Color(14079702));
                g2.setPaint(gp2);
                g2.fillRoundRect(1, 1, TR_H-2, ch-3,2,2);
                
                
                
                g2.setColor(new Color(0x20000000,true));
                g2.drawLine(1, 1,1, ch - 3);
                g2.drawLine(1, 1,3, 1);
                g2.drawLine(1, ch-3 ,3, ch-3);
            } else {
                g2.setColor(UIManager.getColor("Control.disabledBackground"));
                g2.fillRoundRect(0, 0, TR_H-1, ch - 1, 4, 4);
                g2.setColor(UIManager.getColor("Control.borderDisabledColor"));
                g2.drawRoundRect(0, 0, TR_H-1, ch - 1, 4, 4);
            }
            g.translate(-( trackBounds.x+cx), - trackBounds.y);
        }
	    g2.setRenderingHints(oldHints);
	}
	
    /**
     * The focus outline spans focusRect as laid out by BasicSliderUI and is drawn by the
     * NazcaPaintUtils helper.
     */
    public void paintFocus(Graphics g)
    {
        NazcaPaintUtils.paintFocusBorder((Graphics2D) g, focusRect.x, focusRect.y, focusRect.width,
                focusRect.height);
    }
}
