/*
 * Paints a title bar: a vertical gradient background, an optional logo, a bold title beside the
 * logo, and then a bevel-like border. The gradient is cached as an image two pixels wide and
 * stretched to the panel width, so it is redrawn only after a height change or new colours.
 * paintLogo computes the logo position, and the title's x position depends on it, so paintLogo
 * must run before paintTitleString.
 */
package com.mitavio.ui.laf;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.font.TextLayout;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.PanelUI;

public class NazcaTitlePanelUI extends PanelUI{
	private Color top = Color.decode("#DADADA");
	private Color btm = Color.decode("#A7A7A7");
	
	private Color fontColor = new Color(80,80,80);
	private Font font;

	private Image logo; 
	private String title = "";
	private Dimension fontDrawCoor;
	private Dimension imageDrawCoor;
	/**
	 * This image belongs to this instance and is rebuilt when the panel height or colours change.
	 */
	private BufferedImage cache = null;
	  
	public NazcaTitlePanelUI(final String title, Image image){
		if(title != null) this.title = title;
		this.logo = image;
	}
	
	/**
	 * When no font is set, the first paint uses Label.font in bold at 20 points and keeps that
	 * font from then on.
	 */
	public void setTitleFont(Font font){
		this.font = font;
	}
	
	public void setFontColor(Color color){
		this.fontColor = color;
	}
	
	public void setGradiateColor(Color top, Color bottom){
		this.top = top;
		this.btm = bottom;
		this.cache = null;
	}
	
	private void paintCustomBorder(Graphics2D g2, JComponent c){
		g2.setColor(new Color(255,255,255,75));
		g2.drawLine(0, 0, c.getWidth(), 0);
		g2.drawLine(0, 1, 0, c.getHeight());
			  
		g2.setColor(new Color(120,120,120));
		g2.drawLine(c.getWidth()-1, 1, c.getWidth()-1, c.getHeight()-2);
			  
		g2.drawLine(1, c.getHeight()-2, c.getWidth()-1, c.getHeight()-2);
		g2.setColor(new Color(50,50,50,75));
		// The background leaves out the bottom row, and this fills it with a translucent dark line
		// starting 3 pixels in, as a shadow.
		g2.fillRect(3, c.getHeight()-1, c.getWidth(), 1);
	}

	private void paintBackground(Graphics g, JComponent c) {
		int width = c.getWidth();
		int height = c.getHeight(); 
		Graphics2D g2 = (Graphics2D) g;
		
		if(cache == null || cache.getHeight() != (height-1)){  
			cache = new BufferedImage(2, height-1, BufferedImage.TYPE_INT_RGB);
			Graphics2D g2d = cache.createGraphics();
			GradientPaint paint = new GradientPaint(0, 0, top, 0, (height-1), btm);
			
			g2d.setPaint(paint);
			g2d.fillRect(0, 0, 2, height-1);
			g2d.dispose(); 
		}
		g2.drawImage(cache, 0, 0, width, height-1, null);
	}
	  
	private void paintLogo(Graphics g, JComponent c){
		caculateImageDrawCoord(c); 
		if(logo != null){
			int imgH = logo.getHeight(c);
			int imgW = logo.getWidth(c);
			g.drawImage(logo, imageDrawCoor.width, imageDrawCoor.height, imgW, imgH, c);
		}
	}
	
	private void paintTitleString(Graphics2D g, JComponent c){
		if(font == null){
			font = UIManager.getFont("Label.font").deriveFont(Font.BOLD, 20);
		}

		g.setFont(font);
		caculateFontDrawCoor(g, c);
		g.setColor(fontColor);
		g.drawString(title, fontDrawCoor.width, fontDrawCoor.height);
	}
	
	private void caculateImageDrawCoord(JComponent c){
		if(logo == null){
			imageDrawCoor = new Dimension(0,0);
		}else{
			int imgH = logo.getHeight(c);
			logo.getWidth(c); 
			// The logo is centred vertically and gets the same left margin. Example: a 40-pixel
			// panel with a 24-pixel logo draws the logo at (8, 8).
			int offset = (c.getHeight()-imgH)/2;
			imageDrawCoor = new Dimension(offset, offset);
		}
	}
	
	private void caculateFontDrawCoor(Graphics2D g, JComponent c){
		TextLayout ly = new TextLayout(title, font, g.getFontRenderContext());
		int fontH = (int)ly.getBounds().getHeight();
		int panelH = c.getHeight();
		int imgW = 0;
		if(logo != null) imgW = logo.getWidth(c);;
	 
		// The baseline sits half the text height below the panel's middle, and the text starts 10
		// pixels after the logo. Example: with that logo and text 14 pixels high, x is 42 and y is
		// 27.
		fontDrawCoor = new Dimension(imageDrawCoor.width + 10 + imgW, (panelH/2+fontH/2));
	}

	
	@Override
	public void uninstallUI(JComponent c) {
		super.uninstallUI(c);
	}

	
	@Override
	public void installUI(JComponent c) {
		super.installUI(c);
	}  

	
	@Override
	public void update(Graphics g, JComponent c) {
		super.update(g, c);
	} 

	
	@Override
	public void paint(Graphics g, JComponent c) {
		// Clearing opacity here means later updates do not fill a plain background before this
		// painting.
		c.setOpaque(false);
		Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		
		paintBackground(g, c);
		paintLogo(g, c);
		// TextLayout rejects an empty string, so the title is measured and drawn only when it has
		// text.
		if(title != null && !title.equals("")) paintTitleString(g2, c);
		paintCustomBorder(g2, c);
	}
}
