/*
 * Scroll bar UI with a fixed cross size of 17 pixels. The track is filled with a grey gradient
 * that runs across the bar. The thumb is drawn from a slider image that ImageScalePaintingTool
 * stretches along the bar. The thumb images are loaded on first paint into static fields that all
 * instances share, and the horizontal images are made by rotating the vertical one. Both arrow
 * buttons are NazcaSlimScrollButton, which reuses the gradient paints declared here.
 */
package com.mitavio.ui.laf;

import com.mitavio.ui.GraphicsTool;
import com.mitavio.ui.ImageScalePaintingTool;
import com.mitavio.ui.NazcaResourceTool;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LinearGradientPaint;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicScrollBarUI;

public class NazcaSlimScrollBarUI extends BasicScrollBarUI{
	protected static final int SCROLLBAR_WIDTH = 17;
	private static final int THUMB_MARGIN = 4;
	private static final int THUMB_WIDTH = 10;
	
	/**
	 * The middle stop sits at one fifth of the bar's width, and the gradient fades to the lightest
	 * colour at the far edge.
	 */
	private static final float[] bgFractions = {0.0f, 0.2f, 1.0f};
	private static final Color[] bgColors = new Color[] { Color.decode("#C3C3C3"),
        														   Color.decode("#DADADA"),
        														   Color.decode("#F0F0F0")};
	/**
	 * These gradients run from 0 to 17 across the bar, not along it. paintTrack translates to the
	 * track origin so that the shading lines up with the track.
	 */
	protected static LinearGradientPaint bgPaintV = new LinearGradientPaint(0, 0, 
																			SCROLLBAR_WIDTH, 0, 
																			bgFractions, 
																			bgColors);
	protected static LinearGradientPaint bgPaintH = new LinearGradientPaint(0, 0, 
																			0, SCROLLBAR_WIDTH, 
    	    																bgFractions, 
    	    																bgColors);
	
	private static ImageScalePaintingTool sliderV = null;
	private static ImageScalePaintingTool sliderOverV = null;
	
	private static ImageScalePaintingTool sliderH = null;
	private static ImageScalePaintingTool sliderOverH = null;
	
	private static void loadImageV(){
		BufferedImage sliderImgV = NazcaResourceTool.read("im-scrollbar-slider.png");
		BufferedImage sliderOverImgV = GraphicsTool.rescale(sliderImgV, 1.1f);
		
		sliderV = new ImageScalePaintingTool(sliderImgV, 4, 3, 6, 4);
		sliderOverV = new ImageScalePaintingTool(sliderOverImgV, 4, 3, 6, 4);
	}
	
	/**
	 * Reads the slider image again instead of reusing the vertical one, so it works even when no
	 * vertical thumb has been painted. The four numbers are given in swapped pairs, to match the
	 * image turned on its side.
	 */
	private static void loadImageH(){
		BufferedImage sliderImgV = NazcaResourceTool.read("im-scrollbar-slider.png");
		BufferedImage sliderOverImgV = GraphicsTool.rescale(sliderImgV, 1.1f);
		
		BufferedImage sliderImgH = GraphicsTool.rotateRight(sliderImgV);
		BufferedImage sliderOverImgH = GraphicsTool.rotateRight(sliderOverImgV);
		
		sliderH = new ImageScalePaintingTool(sliderImgH, 3, 4, 4, 6);
		sliderOverH = new ImageScalePaintingTool(sliderOverImgH, 3, 4, 4, 6);
	}
	
	public static ComponentUI createUI(JComponent c) {
	    return new NazcaSlimScrollBarUI();
	}
	
	@Override
	public Dimension getPreferredSize(JComponent c){
		if(scrollbar.getOrientation() == JScrollBar.VERTICAL){
			// A vertical bar is 17 wide and 51 tall by default, and a horizontal one is the same
			// size turned sideways.
			return new Dimension(SCROLLBAR_WIDTH, (SCROLLBAR_WIDTH * 3));
		}
		
		return new Dimension((SCROLLBAR_WIDTH * 3), SCROLLBAR_WIDTH);
	}
	
	@Override
	protected JButton createDecreaseButton(int orientation){
    	return new NazcaSlimScrollButton(orientation);
    }    
	 
	@Override
	protected JButton createIncreaseButton(int orientation){
		return new NazcaSlimScrollButton(orientation);
	}
	
	@Override
	protected void paintTrack(Graphics g, JComponent c, Rectangle trackBounds) {
		Graphics2D g2d = (Graphics2D) g;
		g.translate(trackBounds.x, trackBounds.y);
		
		if (scrollbar.getOrientation() == JScrollBar.VERTICAL) {
			g2d.setPaint(bgPaintV);
			g2d.fillRect(0, 0, trackBounds.width, trackBounds.height);
		} else {
			g2d.setPaint(bgPaintH);
			g2d.fillRect(0, 0, trackBounds.width, trackBounds.height);
		}
			
		g.translate(-trackBounds.x, -trackBounds.y);
	}
	
	@Override
	protected void paintThumb(Graphics g, JComponent c, Rectangle thumbBounds){
		// A disabled scroll bar shows only its track.
		if (!c.isEnabled()) {
			return;
	    }
		
	    Graphics2D g2 = (Graphics2D) g;	    
        g.translate(thumbBounds.x, thumbBounds.y);
        
        if(scrollbar.getOrientation() == JScrollBar.VERTICAL){
        	if(sliderV == null) loadImageV();
        	if(isThumbRollover()){
        		// The thumb is 10 pixels wide and starts 4 pixels in, which leaves 3 pixels on the
        		// far side of a 17-pixel bar. It stretches over the whole thumb length.
        		sliderOverV.paint(g2, THUMB_MARGIN, 0, THUMB_WIDTH, thumbBounds.height);
        	}else{
        		sliderV.paint(g2, THUMB_MARGIN, 0, THUMB_WIDTH, thumbBounds.height);
        	}
        }else{
        	if(sliderH == null) loadImageH();
        	if(isThumbRollover()){
        		sliderOverH.paint(g2, 0, THUMB_MARGIN, thumbBounds.width, THUMB_WIDTH);
        	}else{
        		sliderH.paint(g2, 0, THUMB_MARGIN, thumbBounds.width, THUMB_WIDTH);
        	}
        }
        g.translate(-thumbBounds.x, -thumbBounds.y);
    }
	
	@Override
	protected Dimension getMinimumThumbSize(){
		return new Dimension(SCROLLBAR_WIDTH, SCROLLBAR_WIDTH);
	}
}
