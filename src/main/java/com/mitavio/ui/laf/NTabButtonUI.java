/*
 * Paints a toggle button as a tab. paint first stretches one of two image backgrounds across the
 * button through paintBG, then lays out the icon and text with SwingUtilities.layoutCompoundLabel
 * and draws them shifted down by offset. Selection picks the background image, the foreground
 * color, a full or grayed icon, and whether the hover listener added in installUI shows a hand
 * cursor. getPreferredSize pads the basic button size and rescales an ImageIcon when the DPI scale
 * factor changes.
 */
package com.mitavio.ui.laf;

import com.mitavio.ui.GraphicsTool;
import com.mitavio.ui.ImageScalePaintingTool;
import com.mitavio.ui.NazcaResourceTool;
import com.mitavio.ui.UIUtilities;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.AbstractButton;
import javax.swing.GrayFilter;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.plaf.basic.BasicToggleButtonUI;
import javax.swing.text.View;

/**
 * Toggle button UI that paints the button as a tab, using image backgrounds
 * for the selected and unselected states.
 */
public class NTabButtonUI extends BasicToggleButtonUI {
	
	private int offset=1;// vertical offset for painting text and icon

	private float alpha=1.0f;

	/**
	 * Backgrounds for the selected and unselected tab, read from resources on the first paintBG
	 * call and reused after that.
	 */
	private Image imageA=null;
	private Image imageD=null;

	/**
	 * Held in a field so uninstallUI can remove the same listener instance that installUI added.
	 */
	private MouseAdapter tabMouseListener=null;

	/**
	 * Scale factor the current icon was last scaled for; it starts at the look-and-feel factor, so
	 * the icon is only rescaled once the DPI-based factor differs from it.
	 */
	private float iconscale = NazcaLAFTool.getScaleFact();
	@Override
	public Dimension getPreferredSize(JComponent c) {
		AbstractButton b=(AbstractButton)c;
		// rescale the icon when the DPI scale factor has changed
		Icon ic=b.getIcon();
		if (null != ic && ic instanceof ImageIcon) {
			float scale = UIUtilities.getScaleFactByDPI();
			if (scale != this.iconscale) {
				Icon newic = UIUtilities.scaleImageIcon(c, ic, scale);
				b.setIcon(newic);
				this.iconscale = scale;
			}	
		}			
		Dimension d=BasicGraphicsUtils.getPreferredButtonSize(b, b.getIconTextGap());
		// Pads the basic size by 30 pixels in width and 14 in height, so a 60x20 text-and-icon
		// size becomes 90x34.
		d.setSize(d.getWidth()+30, d.getHeight()+14);
		return d;
	}

	@Override
	public void installUI(JComponent c) {
		super.installUI(c);
		// The tab image supplies the whole look, so the border is dropped and the component is
		// non-opaque, letting pixels outside the image show through.
		c.setBorder(null);
		c.setOpaque(false);
		c.setFont(c.getFont().deriveFont(Font.BOLD));
		final AbstractButton b=(AbstractButton)c;
		tabMouseListener=new MouseAdapter(){
			@Override
			public void mouseEntered(MouseEvent e) {
				// Only an unselected tab gets the hand cursor on entry, while leaving resets the
				// default cursor in either state.
				if (!b.isSelected()) {
					b.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
				}
			}

			@Override
			public void mouseExited(MouseEvent e) {
				b.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}			
		};
		b.addMouseListener(tabMouseListener);
	}

	@Override
	public void uninstallUI(JComponent c) {
		c.removeMouseListener(tabMouseListener);
		tabMouseListener=null;
		super.uninstallUI(c);
	}
	
	public void paint(Graphics g, JComponent c) {
		AbstractButton b = (AbstractButton) c;
		// The foreground is reset from the selection state on every paint, so a foreground set on
		// the button from outside is overwritten here.
		if (b.isSelected()) {
			b.setForeground(Color.WHITE);
		} else {
			b.setForeground(Color.decode("#757575"));
		}
		b.getModel();
		Graphics2D g2=(Graphics2D)g;
		AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f);
		GraphicsTool.setQuanlifiedGraphics(g2);
		// The background goes down first so the icon and text are drawn on top of it.
		paintBG(g2, b);		
		
		Dimension size = b.getSize();
		FontMetrics fm = g.getFontMetrics();
		Insets i = c.getInsets();
		// With a 100x30 button and insets of 2 on each side, this yields x=2, y=2,
		// width=100-(2+2)=96 and height=30-(2+2)=26.
		Rectangle viewRect = new Rectangle(size);
		viewRect.x += i.left;
		viewRect.y += i.top;
		viewRect.width -= (i.right + viewRect.x);
		viewRect.height -= (i.bottom + viewRect.y);

		Rectangle iconRect = new Rectangle();
		Rectangle textRect = new Rectangle();
		Font f = c.getFont();
		g.setFont(f);

		// Layout the text and icon
		String text = SwingUtilities.layoutCompoundLabel(c, fm, b.getText(),
				b.getIcon(), b.getVerticalAlignment(), b
						.getHorizontalAlignment(), b.getVerticalTextPosition(),
				b.getHorizontalTextPosition(), viewRect, iconRect, textRect, b
						.getText() == null ? 0 : b.getIconTextGap());
		g.setColor(b.getBackground());
		
		if (b.getIcon() != null) {
			// The shift is applied after layout, so offset moves the icon and text without
			// changing how layoutCompoundLabel aligns them.
			iconRect.y += offset;
			Icon baseIcon=b.getIcon();
			if (b.isSelected()) { // paint icon
				baseIcon.paintIcon(b, g, iconRect.x, iconRect.y);//selected
			} else {
				if (b.getIcon() instanceof ImageIcon) {
					// An unselected ImageIcon is drawn as a grayed copy made by GrayFilter on each
					// paint; other Icon types are drawn unchanged.
					ImageIcon icon = new ImageIcon(GrayFilter.createDisabledImage(((ImageIcon)baseIcon).getImage()));
					icon.paintIcon(b, g, iconRect.x, iconRect.y);//non-selected
				} else {
					baseIcon.paintIcon(b, g, iconRect.x, iconRect.y);//non-selected
				}				
			}
		}

		if (text != null && !text.equals("")) {
			textRect.y += offset;
			// BasicHTML stores a View under this key when the text is HTML; otherwise the
			// inherited paintText draws it.
			View v = (View) c.getClientProperty(BasicHTML.propertyKey);
			if (v == null) {
				// plain text
				paintText(g, b, textRect, text);
			} else {
				v.paint(g, textRect);
			}
		}

	}
	
	private static final Color gBT=new Color(0,0,0,25);
	private static final Color gTOP=new Color(0,0,0,0);
	
	private void paintBG(Graphics2D g2, AbstractButton b) {
		// load the tab background images once
		if (null==imageA || null==imageD) {
			// Both images are read again whenever either is still null, so a failed read is
			// retried on the next paint.
			try {
				imageA=NazcaResourceTool.read("active_tab_btn.png");
				imageD=NazcaResourceTool.read("inactive_tab_btn.png");
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		// corners of the stretchable region of the images
		Point[] ps=new Point[4];
		ps[0]=new Point(10, 6);
		ps[1]=new Point(95, 6);
		ps[2]=new Point(95, 23);
		ps[3]=new Point(10, 23);
		
		// The casts throw ClassCastException if the resource reader returns an Image that is not a
		// BufferedImage.
		ImageScalePaintingTool toolA=new ImageScalePaintingTool((BufferedImage)imageA,ps);
		ImageScalePaintingTool toolD=new ImageScalePaintingTool((BufferedImage)imageD,ps);
		// Painting uses a copy of the Graphics that is disposed afterwards, so settings made here
		// do not carry over into the rest of paint.
		Graphics2D g2d = (Graphics2D) g2.create();
		GraphicsTool.setQuanlifiedGraphics(g2d);
		Dimension d=b.getSize();
		if (b.isSelected()) {
			toolA.paint(g2d, 0, 0, d.width, d.height);
		} else {
			// The unselected image skips the top 2 rows and the bottom row: for a height of 30 it
			// covers rows 2 through 28.
			toolD.paint(g2d, 0, 2, d.width, d.height-3);
		}
		g2d.dispose();
	}
	
	public float getAlpha() {
		return alpha;
	}

	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}
	
}
