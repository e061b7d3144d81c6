/*
 * Arrow button for the slim scroll bar. It paints the bar's track gradient as its background and
 * centres an arrow image on it. Every arrow image comes from one up-arrow resource: down by a
 * vertical flip, right by rotating the up arrow, and left by flipping the right arrow. Each has a
 * darker copy, and all are loaded on first paint into static fields that every button shares.
 */
package com.mitavio.ui.laf;

import com.mitavio.ui.GraphicsTool;
import com.mitavio.ui.NazcaResourceTool;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LinearGradientPaint;
import java.awt.image.BufferedImage;

import javax.swing.SwingConstants;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicArrowButton;

public class NazcaSlimScrollButton extends BasicArrowButton implements UIResource{
	private static BufferedImage arrowUp = null;
	private static BufferedImage arrowDown = null;
	private static BufferedImage arrowLeft = null;
	private static BufferedImage arrowRight = null;
	
	private static BufferedImage arrowUpDark = null;
	private static BufferedImage arrowDownDark = null;
	private static BufferedImage arrowLeftDark = null;
	private static BufferedImage arrowRightDark = null;
	
	private static void loadImageV(){
		arrowUp = NazcaResourceTool.read("im-arrow-up.png");
		arrowUp = GraphicsTool.toCompatibleImage(arrowUp);
		arrowDown = GraphicsTool.flipVertical(arrowUp);
		
		arrowUpDark = GraphicsTool.makeDarker(arrowUp);
		arrowDownDark = GraphicsTool.makeDarker(arrowDown);
	}
	
	/**
	 * The horizontal arrows are made from the up arrow, so the vertical set is loaded first when
	 * it is still missing.
	 */
	private static void loadImageH(){
		if(arrowUp == null) loadImageV();
		
		arrowRight = GraphicsTool.rotateRight(arrowUp);
		arrowLeft = GraphicsTool.flipHorizontal(arrowRight);
		
		arrowRightDark = GraphicsTool.makeDarker(arrowRight);
		arrowLeftDark = GraphicsTool.makeDarker(arrowLeft);
	}
	
	public NazcaSlimScrollButton(int direction) {
		super(direction);
		setRolloverEnabled(true);
	}
	
	@Override
	public void paint(Graphics g){
		BufferedImage arrow = null;
		BufferedImage arrowDark = null;
		LinearGradientPaint bgPaint = null;
		
		switch (getDirection()) {
			case SwingConstants.EAST:
				if(arrowRight == null) loadImageH();
				arrow = arrowRight;
				arrowDark = arrowRightDark;
				// East and west buttons sit in a horizontal bar, so they use its horizontal
				// gradient and match the track.
				bgPaint = NazcaSlimScrollBarUI.bgPaintH;
				break;
			case SwingConstants.WEST:
				if(arrowLeft == null) loadImageH();
				arrow = arrowLeft;
				arrowDark = arrowLeftDark;
				bgPaint = NazcaSlimScrollBarUI.bgPaintH;
				break;
			case SwingConstants.NORTH:
				if(arrowUp == null) loadImageV();
				arrow = arrowUp;
				arrowDark = arrowUpDark;
				bgPaint = NazcaSlimScrollBarUI.bgPaintV;
				break;
			case SwingConstants.SOUTH:
				if(arrowDown == null) loadImageV();
				arrow = arrowDown;
				arrowDark = arrowDownDark;
				bgPaint = NazcaSlimScrollBarUI.bgPaintV;
				break;
			default: break;
		}
		
		Graphics2D g2d = (Graphics2D) g;
		int width = getWidth();
		int height = getHeight();

		g2d.setPaint(bgPaint);
		g.fillRect(0, 0, width, height);
		
		// Example: a 17x17 button with a 9x5 arrow gives startX 4 and startY 6, because integer
		// division rounds the offset down.
		int startX = (width - arrow.getWidth()) / 2;
	    int startY = (height - arrow.getHeight()) / 2;
	    
	    // The darker arrow shows both hover and a disabled scroll bar, since this check reads the
	    // parent's enabled state, not the button's.
	    if(this.getParent().isEnabled() && !getModel().isRollover()){
	    	g.drawImage(arrow, startX, startY, null);
	    }else{
	    	g.drawImage(arrowDark, startX, startY, null);
	    }
	}
	
	@Override
	public Dimension getPreferredSize() {
		return new Dimension(NazcaSlimScrollBarUI.SCROLLBAR_WIDTH, NazcaSlimScrollBarUI.SCROLLBAR_WIDTH);
	}
	
	@Override
	public Dimension getMinimumSize() {
		return getPreferredSize();
	}
	
	@Override
	public Dimension getMaximumSize() {
		return new Dimension(Integer.MAX_VALUE,	Integer.MAX_VALUE);
	}
}
