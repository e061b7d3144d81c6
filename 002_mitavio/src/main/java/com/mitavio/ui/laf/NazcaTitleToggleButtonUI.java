/*
 * Paints a toggle button as a tab with rounded top corners. paint draws the background from
 * paintBG first, then the icon, then the text, and finally the focus mark. The text is drawn only
 * in full mode or while the button is selected. getPreferredSize follows the same rule, so an
 * unselected button in compact mode is sized for its icon without its text. paintBG redraws the
 * tab shape into a new image on every call, using topColor, btmColor and shadowWidth, and draws
 * unselected buttons lower and fainter than selected ones.
 */
package com.mitavio.ui.laf;

import com.mitavio.ui.GraphicsTool;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.plaf.basic.BasicToggleButtonUI;
import javax.swing.text.View;

public class NazcaTitleToggleButtonUI extends BasicToggleButtonUI {
	public static final int FULL_MODE = 10;
	public static final int COMPACT_MODE = 20;
	
	/**
	 * Any value other than FULL_MODE behaves as compact, because every check compares only against
	 * FULL_MODE.
	 */
	private int mode = COMPACT_MODE;
	
	public NazcaTitleToggleButtonUI(){
	}
	
	/**
	 * Only the gradient's start colour is replaced here; btmColor still comes from the
	 * Panel.background default.
	 */
	public NazcaTitleToggleButtonUI(Color top){
		this.topColor = top; 
	}
	
	@Override
	public void installUI(JComponent c) {
		super.installUI(c);
		// With no border and no opacity, Swing does not fill the rectangle, so the area outside
		// the rounded shape shows the parent.
		c.setBorder(null);
		c.setOpaque(false);
	}
	
	/**
	 * Has the same effect as setMode.
	 */
	public void setRenderMode(int mode){ 
		this.mode = mode;
	}
	
	@Override
	public Dimension getPreferredSize(JComponent c) { 
		AbstractButton b = (AbstractButton) c;
		Dimension d = BasicGraphicsUtils.getPreferredButtonSize(b, b.getIconTextGap());
		  
		// Example: a base size of 100x20 becomes 128x34 here. In compact mode with text 60 pixels
		// wide it becomes 68x34, because the text width is subtracted before the 28-pixel padding
		// is added.
		if(mode == FULL_MODE || b.isSelected()){
			d.setSize(d.getWidth()+28, d.getHeight()+14);
		}else{
			FontMetrics fm = b.getFontMetrics(b.getFont());
			// getGraphics can return null before the button is shown, so the Graphics is disposed
			// only when it exists.
			Graphics cg = c.getGraphics();
			Rectangle2D r2d = fm.getStringBounds(b.getText(), cg);
			if(cg != null) cg.dispose();
			d.setSize((d.getWidth()-r2d.getWidth())+28, d.getHeight()+14);
		}
		return d;
	}
	
	@Override
	public void paint(Graphics g, JComponent c) { 
		AbstractButton b = (AbstractButton)c;
		ButtonModel model = b.getModel();
		Graphics2D g2 = (Graphics2D) g;
		Dimension size = b.getSize();
		FontMetrics fm = g.getFontMetrics();
		
		Insets i = c.getInsets();
		  
		// viewRect is the button area inside its insets, and both layout calls below fill iconRect
		// and textRect from it.
		Rectangle viewRect = new Rectangle(size);
		viewRect.x += i.left;
		viewRect.y += i.top;
		viewRect.width -= (i.right + viewRect.x);
		viewRect.height -= (i.bottom + viewRect.y);
		  
		Rectangle iconRect = new Rectangle();
		Rectangle textRect = new Rectangle();

		// The background is painted first so that the icon and text are drawn over it.
		paintBG(g2, b);  
		 
		if(model.isArmed() && model.isPressed() || model.isSelected()){    
			RenderingHints org = g2.getRenderingHints();
			if(model.isRollover() && !model.isSelected()){
				g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,0.5f));
			}else{
				g2.setRenderingHints(org);
			}
		}
		
		Font f = c.getFont();
		g.setFont(f);
		    
		String text = ""; 
		// An unselected button in compact mode is laid out with empty text, so only the icon gets
		// a place and no text is drawn.
		if(mode == FULL_MODE || b.isSelected()){
			text = SwingUtilities.layoutCompoundLabel(c, fm, b.getText(), b.getIcon(),
			        	   b.getVerticalAlignment(), b.getHorizontalAlignment(),
			               b.getVerticalTextPosition(), b.getHorizontalTextPosition(),
			               viewRect, iconRect, textRect, b.getText() == null ? 0 : b.getIconTextGap());
		}else{
			text = SwingUtilities.layoutCompoundLabel(c, fm, "", b.getIcon(), 
			    	   b.getVerticalAlignment(), b.getHorizontalAlignment(),
			    	   b.getVerticalTextPosition(), b.getHorizontalTextPosition(), 
			    	   viewRect, iconRect, textRect, b.getIconTextGap());			
		}
		    
		if(!(b.getIcon() == null)) paintIcon(g, b, iconRect);
		    
		if(mode == FULL_MODE || b.isSelected()){
			g.setColor(b.getBackground());
			if(text != null && !text.equals("")){ 
			// For HTML text Swing keeps a rendered View under this client property, and that View
			// is painted instead of the plain string.
			View v = (View) c.getClientProperty(
			    		   BasicHTML.propertyKey);
			    	
			if(v != null){
				v.paint(g, textRect);
			}else{
				paintText(g, b, textRect, text);
			}   
		} 
 }
    
 if(b.isFocusPainted() && b.hasFocus()){
     paintFocus(g, b, viewRect, textRect, iconRect);
 }

}

    /**
     * Start colour of the inner gradient; the outer fill and the gradient's end both use btmColor.
     */
    private Color topColor = new Color(220, 220, 220, 255);
    private Color btmColor = UIManager.getDefaults().getColor("Panel.background");
    private Color bgTopColor = Color.WHITE;
    private BufferedImage imgSelected = null;
    private BufferedImage imgUnSelected = null;
    /**
     * Horizontal inset in pixels on each side of the rounded shape.
     */
    private int shadowWidth = 3;

    /**
     * Works on a copy of the Graphics, so the composite changes made here do not reach the caller.
     * The rounded shape is 20 pixels taller than the button, so its lower corners fall outside the
     * visible area and only the top looks rounded.
     */
    private void paintBG(Graphics2D g, AbstractButton b) {
        Graphics2D g2 = (Graphics2D) g.create();
        int w = b.getWidth() - 1;
        int h = b.getHeight();
        
        // An unselected tab is drawn 10 pixels taller at half the current alpha, and is later
        // shifted down 2 pixels, so it looks lower and fainter.
        if((b.getModel()).isSelected() == false){
            h = b.getHeight()+10;
            Composite comp = g2.getComposite();
            if(comp instanceof AlphaComposite){
                AlphaComposite c = (AlphaComposite) comp;
                float f = c.getAlpha();
                g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f*f));
            }
        }

        // Example: a selected 80x30 button gives a 79x50 image with the outer shape at x 3 and
        // width 73. The inner gradient starts at x 5 with width 70 and runs from topColor at y 0
        // to btmColor at y 20.
        imgSelected = new BufferedImage(w, h+20, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2d = imgSelected.createGraphics();
        GraphicsTool.setQuanlifiedGraphics(g2d);

        GradientPaint painter_bg = new GradientPaint(0, 0, getBtmColor(), 0, h, getBtmColor());
        g2d.setPaint(painter_bg);
        g2d.fillRoundRect(this.getShadowWidth(), 0, w - this.getShadowWidth() * 2, h + 20, 10, 10);
        g2d.setColor(Color.LIGHT_GRAY);
        g2d.drawRoundRect(this.getShadowWidth(), 0, w - this.getShadowWidth() * 2, h + 20, 10, 10);
        
        GradientPaint painter = new GradientPaint(2, 0, getTopColor(), 2, h - 10, getBtmColor());
        g2d.setPaint(painter);
        g2d.fillRoundRect(this.getShadowWidth() + 2, 2, w - this.getShadowWidth() * 2 - 4 + 1, h + 20, 10, 10);
        g2d.dispose();

        if(b.isSelected()){
            g2.drawImage(imgSelected, 0, 0, imgSelected.getWidth(), imgSelected.getHeight(), b);
        }else{
            g2.drawImage(imgSelected, 0, 2, imgSelected.getWidth(), imgSelected.getHeight(), b);
        }
        g2.dispose();
    }

    @Override
    public void update(Graphics g, JComponent c) {
        super.update(g, c);
    }

    public Color getTopColor() {
        return topColor;
    }
    
    public void setTopColor(Color aTopColor) {
        topColor = aTopColor;
    }
    
    public Color getBtmColor() {
        return btmColor;
    }
    
    public void setBtmColor(Color btm) {
        btmColor = btm;
    }

    public int getShadowWidth() {
        return shadowWidth;
    }
    
    public void setShadowWidth(int shadow_width) {
        shadowWidth = shadow_width;
    }

	public int getMode() {
		return mode;
	}
	
	public void setMode(int mode) {
		this.mode = mode;
	}
	
}
