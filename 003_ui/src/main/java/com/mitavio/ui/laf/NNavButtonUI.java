/*
 * Renders a navigation-style button with no border or background, drawing only its icon and text
 * in colors chosen by selection state. getPreferredSize scales the icon to the screen DPI and pads
 * the standard button size. installUI sets the font and attaches a listener that shows a hand
 * cursor over unselected buttons; uninstallUI detaches it. paint recolors the foreground and any
 * font icon on every pass, lays out icon and text inside the insets, and grays the image icons of
 * unselected buttons.
 */
package com.mitavio.ui.laf;

import com.mitavio.ui.GraphicsTool;
import com.mitavio.ui.NFontIcon;
import com.mitavio.ui.UIUtilities;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.GrayFilter;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicButtonUI;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.text.View;

public class NNavButtonUI extends BasicButtonUI {
	private int offset=1;
	/**
	 * Records that an image icon has already been replaced by its scaled copy; without it, each
	 * size query would scale the already-scaled icon again.
	 */
	private boolean iconScaled=false;
	private MouseAdapter cursorListener=null;
	private Color selForeGB=NLAFTheme.THEME_COLOR_DEFAULT;
	private Color unselForeGB=NLAFTheme.FONT_COLOR_DEFAULT;
	/**
	 * A new instance per button, because iconScaled and cursorListener belong to a single button.
	 */
	public static ComponentUI createUI(JComponent b) {
		return new NNavButtonUI();
	}
	@Override
	public Dimension getPreferredSize(JComponent c) {
		AbstractButton b = (AbstractButton) c;
		
		Icon ic = b.getIcon();
		if(ic !=null && ic instanceof ImageIcon) {
			float scale =UIUtilities.getScaleFactByDPI(); 
			if(!iconScaled) {
				Icon newic =UIUtilities.scaleImageIcon(c,ic, scale);
				b.setIcon(newic);
				iconScaled=true;
			}
		} else if( ic instanceof NFontIcon) {
			NFontIcon ni=(NFontIcon) ic;
			UIUtilities.scaleFontIcon(ni, b.getFont());
			iconScaled=true;
		}
		Dimension d = BasicGraphicsUtils.getPreferredButtonSize(b, b.getIconTextGap());
		// Pads the basic size by scaled 25 pixels in width and 16 in height; if calScaleInteger
		// returned its input, a 60x20 layout would become 85x36.
		d.setSize(d.getWidth()+NazcaLAFTool.calScaleInteger(25), d.getHeight()+NazcaLAFTool.calScaleInteger(16));
		return d;
	}
	

	@Override
	public void installUI(final JComponent c) {
		super.installUI(c);
		c.setBorder(null);
		c.setOpaque(false);
		Font f = NazcaLAFTool.getDefaultFont();
		c.setFont(f.deriveFont(Font.PLAIN).deriveFont(f.getSize2D()+2));
		final AbstractButton b = (AbstractButton) c;
		
		cursorListener=new MouseAdapter() {
			@Override
			public void mouseEntered(MouseEvent e) {
				// Selected buttons keep the default cursor on hover.
				if(!b.isSelected()) {
					b.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
				}
			}
			
			@Override
			public void mouseExited(MouseEvent e) {
				b.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		};
		b.addMouseListener(cursorListener);
	}

	@Override
	public void uninstallUI(JComponent c) {
		// Removing the listener keeps a reinstalled UI from stacking a second cursor listener on
		// the same button.
		if(cursorListener!=null) {
			c.removeMouseListener(cursorListener);
			cursorListener=null;
		}
		super.uninstallUI(c);
	}


	@Override
	public void paint(Graphics g, JComponent c) {
		AbstractButton b = (AbstractButton) c;
		// Colors are reapplied on each paint, so a selection change shows up on the next repaint
		// without any extra listener.
		if (b.isSelected()) {
			b.setForeground(selForeGB);
			if(b.getIcon()!=null && b.getIcon() instanceof  NFontIcon) {
				NFontIcon ni = (NFontIcon) b.getIcon();
				ni.setColor(selForeGB);
			}
		} else {
			b.setForeground(unselForeGB);
			if(b.getIcon()!=null && b.getIcon() instanceof  NFontIcon) {
				NFontIcon ni = (NFontIcon) b.getIcon();
				ni.setColor(unselForeGB);
			}
		}

		ButtonModel model = b.getModel();
		
			Graphics2D g2 = (Graphics2D) g;
			AlphaComposite alcom = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f);
			GraphicsTool.setQuanlifiedGraphics(g2);
			Dimension size = b.getSize();
			FontMetrics fm = g.getFontMetrics();
			Insets i = c.getInsets();
			
			Rectangle viewRect = new Rectangle(size);
			
			// A 100x40 button with insets of 5 on every side gives viewRect at (5,5) sized 90x30,
			// since width and height subtract both the shifted origin and the far inset.
			viewRect.x += i.left;
			viewRect.y += i.top;
			viewRect.width -= (i.right + viewRect.x);
			viewRect.height -= (i.bottom + viewRect.y);
			
			Rectangle iconRect = new Rectangle();
			Rectangle textRect = new Rectangle();
			Font f = c.getFont();
			g.setFont(f);
			// layout the text and icon
			String text = SwingUtilities.layoutCompoundLabel(
					c, fm, b.getText(), b.getIcon(),
					b.getVerticalAlignment(), b.getHorizontalAlignment(),
					b.getVerticalTextPosition(), b.getHorizontalTextPosition(),
					viewRect, iconRect, textRect, 
					b.getText() == null ? 0 : b.getIconTextGap());
					
			g.setColor(b.getBackground());
			
			if (b.getIcon() != null ) {
				iconRect.y += offset;
				Icon ii = b.getIcon();
				if(b.isSelected()) {
					ii.paintIcon(b, g , iconRect.x, iconRect.y);
				} else {
					// Unselected image icons go through GrayFilter, which builds a new disabled
					// image on every paint; other icon types are drawn as they are, already
					// recolored above.
					if( b.getIcon() instanceof ImageIcon) {
						ImageIcon icon2= new ImageIcon( GrayFilter.createDisabledImage(((ImageIcon)ii).getImage()));
						icon2.paintIcon(b, g , iconRect.x, iconRect.y);
					} else {
						ii.paintIcon(b, g , iconRect.x, iconRect.y);
					}
				}
			}
			// layoutCompoundLabel can return the text clipped; an empty result skips text
			// painting.
			if ((text != null) && !(text.equals(""))){
				textRect.y += offset;
				// HTML text is drawn by the View that BasicHTML stored on the component; plain
				// text goes through BasicButtonUI.paintText.
				View v = (View) c.getClientProperty(BasicHTML.propertyKey);
				if (v != null) {
					v.paint(g, textRect);
				} else {
					paintText(g, b, textRect, text);
				}
			}
			
	}
	
}
