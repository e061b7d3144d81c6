/*
 * Toggle button UI for tab-like title buttons. paint first draws a background image whose top
 * corners are rounded, then lays out and paints the icon, and paints the text only in full mode or
 * while the button is selected. getPreferredSize follows the same rule: in compact mode, an
 * unselected button drops its text width from the size. The mode field and the colour and shadow
 * fields are read on every layout or paint, so a change shows after the next revalidate or
 * repaint.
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

/**
 * paint 功能列按鈕
 * 
 *
 */
public class NazcaTitleToggleButtonUI extends BasicToggleButtonUI 
{
    /**
     * Show text , icon , position & others...
     */
    public static final int FULL_MODE = 10;
    /**
     * Only show icon , and position depend on Hori & Vert alignment.
     */
    public static final int COMPACT_MODE = 20;
    
    /**
     * Compact is the default, and only FULL_MODE is ever tested, so any value other than FULL_MODE
     * behaves like compact.
     */
    private int mode = COMPACT_MODE;
    
    public NazcaTitleToggleButtonUI() 
    {
        super();
        
    }

    /**
     * Only the top colour of the inner gradient is replaced; the bottom colour still comes from
     * Panel.background.
     */
    public NazcaTitleToggleButtonUI(Color top) {
		super();
		topColor = top;
	}
    
    /**
     * With a null border, getInsets is zero unless a border is set later, so paint's view
     * rectangle covers the whole button. Clearing opacity keeps update from filling a square
     * background behind the rounded one.
     */
    public void installUI(JComponent c) {
		super.installUI(c);
		c.setBorder(null);
		c.setOpaque(false);
	}

	/**
	 * Sets the same field as setMode. getPreferredSize and paint read it on their next call, so
	 * the caller must revalidate and repaint for the change to show.
	 */
	public void setRenderMode( int mode )
    {
        this.mode = mode ;
    }
    
    public Dimension getPreferredSize(JComponent c) 
    {
        AbstractButton b = (AbstractButton) c;
        Dimension d = BasicGraphicsUtils.getPreferredButtonSize(b, b.getIconTextGap());
        // Full mode or a selected button keeps its text width and adds 28 px of width and 14 px of
        // height as padding.
        if(mode == FULL_MODE || b.isSelected()) {
        	d.setSize(d.getWidth()+ 28 , d.getHeight() + 14);
        }
        else
        {   
        	FontMetrics fm = b.getFontMetrics(b.getFont());
        	Graphics cg = c.getGraphics();
        	// Measures the text so its width can be taken out: a preferred width of 100 with 40 px
        	// of text gives 100 - 40 + 28 = 88.
        	Rectangle2D r2d = fm.getStringBounds(b.getText(), cg);
        	// getGraphics can return null, for example when the button is not displayable, so only
        	// a graphics that was actually obtained is disposed.
        	if (cg != null) {
        		cg.dispose();
        	}
        	d.setSize(d.getWidth() - r2d.getWidth() + 28 , d.getHeight() + 14); // 縮小按鈕 去除文字尺寸
        }
        return d;
    }
    
    public void paint(Graphics g, JComponent c) 
    {
        AbstractButton b = (AbstractButton) c;
        ButtonModel model = b.getModel();
        Graphics2D g2 = (Graphics2D) g;
        Dimension size = b.getSize();
        FontMetrics fm = g.getFontMetrics();
        Insets i = c.getInsets();
        // The view rectangle is the button size less its insets: an 80 px width with left inset 2
        // and right inset 3 gives x 2 and width 80 - 3 - 2 = 75.
        Rectangle viewRect = new Rectangle(size);
        viewRect.x += i.left;
        viewRect.y += i.top;
        viewRect.width  -= (i.right + viewRect.x);
        viewRect.height -= (i.bottom + viewRect.y);
        Rectangle iconRect = new Rectangle();
        Rectangle textRect = new Rectangle();
        // Paint Background
        paintBG(g2,b);
        // An armed, pressed and rolled-over button that is not selected gets a half-alpha
        // composite on the caller's graphics, so the icon and text painted after this appear
        // faded. The background has already been drawn by then in its own graphics copy.
        if(model.isArmed() && model.isPressed() || model.isSelected()) {
        	RenderingHints org = g2.getRenderingHints();
        	if(model.isRollover() && !model.isSelected()) {
        		g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
			}
        	else
        	{
        		g2.setRenderingHints(org);
        	}
        } 
        Font f = c.getFont();
        g.setFont(f);
        String text = "";
        // Only in full mode or while selected is the real text laid out, with the icon-text gap
        // left at 0 when the text is null.
        if(mode == FULL_MODE || b.isSelected()) {
        	// full 模式下layout
             text = SwingUtilities.layoutCompoundLabel( c, fm, b.getText() , b.getIcon(), b.getVerticalAlignment(), b.getHorizontalAlignment(),
            			b.getVerticalTextPosition(), b.getHorizontalTextPosition(), viewRect, iconRect, textRect,
        				b.getText() == null ? 0 : b.getIconTextGap());
        } else {
        	// An empty string is laid out here, so iconRect is placed by the alignments alone and
        	// no room is kept for text.
        	text = SwingUtilities.layoutCompoundLabel( c, fm, "" , b.getIcon(), b.getVerticalAlignment(), b.getHorizontalAlignment(),
        			b.getVerticalTextPosition(), b.getHorizontalTextPosition(), viewRect, iconRect, textRect,
        			b.getIconTextGap());
        }
        
        // icon
        if(b.getIcon() != null) {
        	paintIcon(g, b, iconRect);
        }
        // text
        if(mode == FULL_MODE || b.isSelected()) {
        	g.setColor(b.getBackground());
        	if(text != null && !text.equals("")) {
        		// Text that is HTML carries a View under BasicHTML.propertyKey, and that view
        		// renders into textRect in place of paintText.
        		View v = (View) c.getClientProperty(BasicHTML.propertyKey);
        		if (v != null) {
        			v.paint(g, textRect);
        		} else {
        			paintText(g, b, textRect, text);
        		}
        	}
        }
        // focus
        if (b.isFocusPainted() && b.hasFocus()) {
            paintFocus(g, b, viewRect, textRect, iconRect);
        }
    }
    
    private Color topColor = new Color(220,220,220,255);
    private Color btmColor = UIManager.getDefaults().getColor("Panel.background");
    private Color bgTopColor = Color.WHITE ;
    /**
     * Holds the most recently rendered background. It is rebuilt on every paintBG call, whatever
     * the selection state.
     */
    private BufferedImage imgSelected = null ;
    private BufferedImage imgUnSelected = null ;
    /**
     * Horizontal inset in pixels between the image edge and the outlined shape. The inner gradient
     * sits a further 2 px inside it.
     */
    private int shadowWidth = 3 ;
    
    private void paintBG(Graphics2D g, AbstractButton b)
    {
    	// Working on a copy keeps the halved alpha from leaking into the caller's graphics; the
    	// copy is disposed at the end.
    	Graphics2D g2 = (Graphics2D)g.create();
        int w = b.getWidth() -1 ;
        int h = b.getHeight() ;
        if(!b.getModel().isSelected()) {
            // An unselected tab gets a shape 10 px taller and half the current alpha, so an
            // existing alpha of 1.0 becomes 0.5.
            h = b.getHeight() + 10 ;
            Composite composite = g2.getComposite();
            if (composite instanceof AlphaComposite) {
                AlphaComposite c = (AlphaComposite) composite;
                float f = c.getAlpha();
                g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f * f));
            }
        }
        
        // The image and the shape are 20 px taller than h, so the lower corners fall below the
        // button's bottom edge and are clipped, leaving only the top corners round. A 30 px
        // selected button gets a 50 px image.
        imgSelected = new BufferedImage(w, h + 20, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2d = imgSelected.createGraphics();
        GraphicsTool.setQuanlifiedGraphics(g2d);
        // border line and background.
        GradientPaint painter_bg = new GradientPaint(0.0f,0.0f,getBtmColor(), 0.0f, h ,getBtmColor()); 
        // The gradient has the same colour at both ends, so this is a solid fill in the bottom
        // colour.
        g2d.setPaint(painter_bg);
        g2d.fillRoundRect(getShadowWidth(), 0, w-(getShadowWidth()*2), h + 20, 10, 10);
        g2d.setColor(Color.LIGHT_GRAY);
       	g2d.drawRoundRect(getShadowWidth(), 0, w-(getShadowWidth()*2), h + 20, 10, 10);
       	
       	// painting the shadow...
       	GradientPaint painter = new GradientPaint(2.0f,0.0f,getTopColor(), 2.0f, h-10 ,getBtmColor());
       	// The inner gradient runs from the top colour at y 0 to the bottom colour at y h - 10. For
       	// a 30 px button that is y 20 when selected and y 30 when unselected, where h is 40.
       	g2d.setPaint(painter);
        g2d.fillRoundRect(getShadowWidth() + 2, 2, w-(getShadowWidth()*2) - 4 + 1, h + 20, 10, 10);
        g2d.dispose();
        // Unselected tabs are drawn 2 px lower than selected ones, so the selected tab stands
        // taller.
        if(b.isSelected()) {
        	g2.drawImage(imgSelected, 0, 0, imgSelected.getWidth(), imgSelected.getHeight(), b);
        } else {
        	 g2.drawImage(imgSelected, 0, 2, imgSelected.getWidth(), imgSelected.getHeight(), b);
        }
        g2.dispose();
    }
    
    
    public void update(Graphics g, JComponent c)
    {
    	
        // Because installUI cleared opacity, the inherited update fills nothing and goes on to
        // paint.
        super.update(g, c);
       
    }

    
    
    
	/**
	 * @return the topColor
	 */
	public Color getTopColor() {
		return topColor;
	}

	/**
	 * @param aTopColor the topColor to set
	 */
	public void setTopColor(Color aTopColor) {
		// paintBG reads this through the getter, so the new colour applies on the next paint.
		this.topColor = aTopColor;
	}
    
	public Color getBtmColor() {
        return btmColor;
    }
    public void setBtmColor(Color btm) {
        this.btmColor = btm;
    }

    
    /**
		 * @return the shadowWidth
		 */
		public int getShadowWidth() {
			return shadowWidth;
		}

		/**
		 * @param shadow_width the shadowWidth to set
		 */
		public void setShadowWidth(int shadow_width) {
			// A larger value narrows the shape, whose width is w - 2 × shadowWidth.
			this.shadowWidth = shadow_width;
		}

		public int getMode() {
        return mode;
    }
    
    public void setMode(int mode) {
        this.mode = mode;
    }
}
