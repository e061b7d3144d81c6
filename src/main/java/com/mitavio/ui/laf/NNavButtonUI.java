/*
 * Draws a navigation button as icon and text only, with no border or opaque background, colored by
 * whether it is selected. getPreferredSize scales the icon before measuring and pads the basic
 * button size. installUI sets a larger font and adds a cursor listener, which uninstallUI removes.
 * paint sets the foreground and font icon color for the selection state, lays out icon and text in
 * the area inside the insets, grays unselected image icons, and draws the text as HTML or plain.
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
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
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
	private int offset = 1;
	private Image imageA = null;
	private Image imageD = null;
	/**
	 * Makes getPreferredSize scale an ImageIcon only the first time, so later layout passes do not
	 * scale the already scaled icon again.
	 */
	private boolean iconScaled = false;
	private MouseAdapter cursorListener = null;

	private Color selForeGB = NLAFTheme.THEME_COLOR_DEFAULT;
	private Color unselForeGB = NLAFTheme.FONT_COLOR_DEFAULT;

	/**
	 * Each component gets its own instance, so iconScaled and cursorListener belong to one button.
	 */
	public static ComponentUI createUI(final JComponent b) {
		return new NNavButtonUI();
	}

	@Override
	public Dimension getPreferredSize(JComponent c) {
		AbstractButton b = (AbstractButton) c;
		Icon ic = b.getIcon();
		if (ic != null && ic instanceof ImageIcon) {
			final float scale = UIUtilities.getScaleFactByDPI();

			if (!iconScaled) {
				Icon newic = UIUtilities.scaleImageIcon(c, ic, scale);
				b.setIcon(newic);
				iconScaled = true;
			}

		} else if (ic instanceof NFontIcon) {
			NFontIcon ni = (NFontIcon) ic;
			// Font icons are scaled against the button font on every call, whatever iconScaled
			// holds.
			UIUtilities.scaleFontIcon(ni, b.getFont());
			iconScaled = true;
		}
		Dimension d = BasicGraphicsUtils.getPreferredButtonSize(b, b.getIconTextGap());
		// Adds 30 pixels of width and 20 of height, e.g. a 60x24 basic size becomes 90x44.
		d.setSize(d.getWidth() + 30d, d.getHeight() + 20.d);
		return d;
	}

	@Override
	public void installUI(JComponent c) {
		super.installUI(c);
		c.setBorder(null);
		c.setOpaque(false);
		Font f = NazcaLAFTool.getDefaultFont();
		// Default font made plain and 2 points larger, e.g. 12 becomes 14.
		c.setFont(f.deriveFont(Font.PLAIN).deriveFont(f.getSize2D() + 2.f));

		final AbstractButton b = (AbstractButton) c;
		cursorListener = new MouseAdapter() {

			/*
			 * (非 Javadoc) <p>Title: mouseEntered</p> <p>Description: 鼠标进入，显示小手</p>
			 * 
			 * @param e
			 * 
			 * @see java.awt.event.MouseAdapter#mouseEntered(java.awt.event.
			 * MouseEvent)
			 */
			@Override
			public void mouseEntered(MouseEvent e) {
				// A selected button keeps its cursor on entry, while exit always sets the default
				// cursor.
				if (!b.isSelected()) {
					b.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
				}
			}

			/*
			 * (非 Javadoc) <p>Title: mouseExited</p> <p>Description: 鼠标离开后，恢复原始</p>
			 * 
			 * @param e
			 * 
			 * @see java.awt.event.MouseAdapter#mouseExited(java.awt.event.
			 * MouseEvent)
			 */
			@Override
			public void mouseExited(MouseEvent e) {
				b.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		};
		b.addMouseListener(cursorListener);
	}

	@Override
	public void uninstallUI(JComponent c) {
		// Guarded so that calling uninstall when no listener is stored does nothing.
		if (cursorListener != null) {
			c.removeMouseListener(cursorListener);
			cursorListener = null;
		}
		super.uninstallUI(c);
	}

	@Override
	public void paint(Graphics g, JComponent c) {
		AbstractButton b = (AbstractButton) c;

		// Colors are chosen at paint time, so a change of selection takes effect at the next
		// repaint.
		if (b.isSelected()) {
			b.setForeground(selForeGB);
			if (b.getIcon() != null && b.getIcon() instanceof NFontIcon) {
				NFontIcon ni = (NFontIcon) b.getIcon();
				ni.setColor(selForeGB);
			}
		} else {
			b.setForeground(unselForeGB);
			if (b.getIcon() != null && b.getIcon() instanceof NFontIcon) {
				NFontIcon ni = (NFontIcon) b.getIcon();
				ni.setColor(unselForeGB);
			}
		}

		b.getModel();

		Graphics2D g2 = (Graphics2D) g;
		AlphaComposite.getInstance(AlphaComposite.DST_OUT, 1.0f);
		GraphicsTool.setQuanlifiedGraphics(g2);

		Dimension size = b.getSize();
		FontMetrics fm = g.getFontMetrics();

		Insets i = c.getInsets();

		Rectangle viewRect = new Rectangle(size);

		viewRect.x += i.left;
		viewRect.y += i.top;
		// Shrinks the view to the area inside the insets, e.g. size 100x40 with insets 5 left and
		// right and 2 top and bottom gives x 5, y 2, width 100-(5+5)=90 and height 40-(2+2)=36.
		viewRect.width -= (i.right + viewRect.x);
		viewRect.height -= (i.bottom + viewRect.y);

		// Filled in by layoutCompoundLabel, which uses an icon-text gap of zero when the text is
		// null.
		Rectangle iconRect = new Rectangle();
		Rectangle textRect = new Rectangle();

		Font f = c.getFont();
		g.setFont(f);

		// layout the text and icon
		String text = SwingUtilities.layoutCompoundLabel(c, fm, b.getText(), b.getIcon(), b.getVerticalAlignment(), b.getHorizontalAlignment(), b.getVerticalTextPosition(),
				b.getHorizontalTextPosition(), viewRect, iconRect, textRect, b.getText() == null ? 0 : b.getIconTextGap());

		g.setColor(b.getBackground());

		if (b.getIcon() != null) {
			// Icon and text are both moved down by offset pixels.
			iconRect.y += offset;
			Icon ii = b.getIcon();
			if (b.isSelected()) {
				ii.paintIcon(b, g, iconRect.x, iconRect.y);
			} else {
				if (b.getIcon() instanceof ImageIcon) {
					// An unselected ImageIcon is painted as a gray disabled image made at each
					// paint; other icons, such as font icons already recolored above, are painted
					// unchanged.
					ImageIcon icon = new ImageIcon(GrayFilter.createDisabledImage(((ImageIcon) ii).getImage()));
					icon.paintIcon(b, g, iconRect.x, iconRect.y);
				} else {
					ii.paintIcon(b, g, iconRect.x, iconRect.y);
				}
			}
		}
		if ((text != null) && !text.equals("")) {
			textRect.y += offset;

			// Text that BasicHTML has turned into a View is painted by that view; otherwise
			// paintText draws the clipped string.
			View v = (View) c.getClientProperty(BasicHTML.propertyKey);
			if (v != null) {
				v.paint(g, textRect);
			} else {
				paintText(g, b, textRect, text);
			}
		}
	}

	private static final Color gBT = new Color(0, 0, 0, 25);
	private static final Color gTOP = new Color(0, 0, 0, 0);

}
