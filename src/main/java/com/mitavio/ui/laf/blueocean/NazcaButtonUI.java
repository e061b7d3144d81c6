/*
 * Paints Swing buttons as rounded, style-coloured fills with an icon, text, an optional drop-down
 * triangle and a focus border. installUI forces the look (white text, non-opaque, rollover on, a
 * default style), then paint fills the background and lays out the icon and text inside the border
 * and margin. It also reserves room for the triangle and draws the content shifted while pressed.
 * genScaledIcon keeps origIcon and scaledIcon as a per-button cache of the icon resized to the
 * screen scale and font. getPreferredSize and paint both refresh that cache before they use
 * scaledIcon.
 */
package com.mitavio.ui.laf.blueocean;

import com.mitavio.ui.GraphicsTool;
import com.mitavio.ui.NComponentStyleTool;
import com.mitavio.ui.NFontIcon;
import com.mitavio.ui.NSVGIcon;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.laf.NLAFTheme;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.laf.NazcaPaintUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicButtonUI;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.text.View;

public class NazcaButtonUI extends BasicButtonUI
{
	/**
	 * Horizontal space between the content area and the drop-down triangle, scaled for the
	 * display.
	 */
	private static final int TRIANGLE_GAP = NazcaLAFTool.calScaleInteger(8);
	protected int roundCorner = NLAFTheme.COMP_ROUND_CORNER;
	/**
	 * Pixels the icon, text and triangle move right and down while the button is pressed.
	 */
	protected int pressOffset = 1;
	private Color rolloverColor = NLAFTheme.THEME_COLOR_L1;
	protected final static Insets EMPTY_INSETS = new Insets(0, 0, 0, 0);
	/**
	 * origIcon is the icon that scaledIcon was last built from, so a change of the button's icon
	 * can be detected.
	 */
	private Icon origIcon = null;
	private Icon scaledIcon = null;

	private double statAlpha = 0;

	static
	{
		GraphicsTool.defaultAnimatorTimingSource();
	}

	/**
	 * A new instance per button, because the scaled-icon cache fields belong to one button.
	 */
	public static ComponentUI createUI(JComponent c)
	{
		return new NazcaButtonUI();
	}

	@Override
	public Dimension getPreferredSize(JComponent c)
	{
		// The size is computed under the AWT tree lock.
		synchronized (c.getTreeLock())
		{
			AbstractButton btn = (AbstractButton) c;

			// Refreshes scaledIcon first, so the layout measures the icon as it will be painted.
			genScaledIcon(btn);

			Dimension d = UIUtilities.getPreferredButtonSize(btn, scaledIcon, btn.getIconTextGap());

			if (d == null)
				return d;

			Insets margin = btn.getMargin();

			if (margin == null)
				margin = EMPTY_INSETS;

			// Adds the margin to the icon-and-text size. For example, 60x20 with margins 2,14,2,14
			// gives 88x24.
			d.setSize(d.getWidth() + margin.left + margin.right, d.getHeight() + margin.top + margin.bottom);

			if (NComponentStyleTool.isDropDownIconVisible(c))
			{
				// Widens the button only, so the triangle sits beside the content rather than
				// below it.
				d.width += (TRIANGLE_GAP + NazcaPaintUtils.TRANGLE_WIDTH);
			}

			return d;
		}
	}

	/**
	 * Returns the button's own icon, not the scaled one; callers read the result from scaledIcon.
	 */
	private Icon genScaledIcon(AbstractButton btn)
	{
		Icon ic = btn.getIcon();

		if (ic == null)
		{
			scaledIcon = null;
			origIcon = null;
			return null;
		}

		// A different icon invalidates the cache; with an icon of another type scaledIcon then
		// stays null and nothing is painted.
		if (ic != origIcon)
			scaledIcon = null;

		// 放大插值到目标高度
		// 绘图时需要求高效效果，优先以整数倍放大，避免插值
		int scale = (int) Math.ceil(NazcaLAFTool.getScalePixelDiff());

		if (ic instanceof ImageIcon)
		{
			// For example, a scale difference of 1.25 rounds up to 2, so the image is doubled.
			scaledIcon = UIUtilities.scaleImageIcon(btn, ic, scale);
		}
		else if (ic instanceof NFontIcon)
		{
			NFontIcon ni = (NFontIcon) ic;

			//如果当前Icon未曾设置尺寸则查找当前界面字体，以保证和文字相适应
			if (!ni.isSizeSetCustom())
			{
				ni = UIUtilities.scaleFontIcon(ni, btn.getFont());
			}

			//如果当前Icon未曾设置颜色,以字体效果一致
			if (!ni.isColorSetCustom())
			{
				// The icon takes the button's foreground, which installUI sets to white.
				ni.setColor(btn.getForeground());
			}

			scaledIcon = ni;
		}
		else if (ic instanceof NSVGIcon)
		{
			NSVGIcon svgIcon = (NSVGIcon) ic;
			scaledIcon = UIUtilities.scaleSVGIcon(svgIcon, btn.getFont(), scale);
		}

		origIcon = ic;
		return ic;
	}

	@Override
	public void installUI(JComponent c)
	{
		super.installUI(c);

		AbstractButton btn = ((AbstractButton) c);
		btn.setIconTextGap(NazcaLAFTool.calScaleInteger(6));

		btn.setForeground(Color.WHITE);
		genScaledIcon(btn);
		// Non-opaque, so only the rounded fill from paintBackground is drawn and the corners show
		// the parent.
		c.setOpaque(false);

		if (!NComponentStyleTool.isNormalStyle(btn))
		{
			NComponentStyleTool.normalStyle(btn);
		}

		// Rollover must be on for isRollover to switch paintBackground to the darker colour.
		btn.setRolloverEnabled(true);
	}

	@Override
	public void paint(Graphics g, JComponent c)
	{
		AbstractButton b = (AbstractButton) c;

		Graphics2D g2 = (Graphics2D) g;
		RenderingHints originRH = g2.getRenderingHints();

		// Keeps the hints returned here so they can be put back at the end of paint.
		originRH = GraphicsTool.setQuanlifiedGraphics(g2);

		AffineTransform originAt = g2.getTransform();

		paintBackground(g2, b);

		Insets border = b.getInsets();
		Insets margin = b.getMargin();

		if (margin == null)
			margin = EMPTY_INSETS;

		Dimension size = b.getSize();

		String text = b.getText();

		Rectangle viewRect = new Rectangle();
		Rectangle iconRect = new Rectangle();
		Rectangle textRect = new Rectangle();

		int triangleX = 0;
		int triangleY = 0;

		FontMetrics fm = g.getFontMetrics();

		viewRect.x += (border.left + margin.left);
		viewRect.y += (border.top + margin.top);

		// The content area is the size minus the border and margin. For example, 100x30 with a 1px
		// border and margins 2,14,2,14 gives x=15, y=3, 70x24.
		viewRect.width = size.width - border.left - border.right - margin.left - margin.right;
		viewRect.height = size.height - border.bottom - border.top - margin.bottom - margin.top;

		if (NComponentStyleTool.isDropDownIconVisible(c))
		{
			// The triangle's width and gap are taken off the content area, matching what
			// getPreferredSize added.
			viewRect.width = viewRect.width - TRIANGLE_GAP - (int) NazcaPaintUtils.TRANGLE_WIDTH;

			if (NComponentStyleTool.getDropDownIconLocation(c) == SwingConstants.LEFT)
			{
				viewRect.x = viewRect.x + TRIANGLE_GAP + (int) NazcaPaintUtils.TRANGLE_WIDTH;
				triangleX = margin.left + border.left;
			}
			else
			{
				// Uses the already-shrunk width, so the triangle starts one gap past the content's
				// right edge.
				triangleX = viewRect.x + viewRect.width + TRIANGLE_GAP;
			}

			// Centres the triangle vertically. With the 3 and 24 above and a height H, y = 3 + (24
			// - H) / 2.
			triangleY = viewRect.y + (viewRect.height - (int) NazcaPaintUtils.TRANGLE_HEIGHT) / 2;
		}

		Font f = c.getFont();
		g.setFont(f);

		// layout the text and icon
		text = SwingUtilities.layoutCompoundLabel(c, fm, b.getText(), scaledIcon,
			b.getVerticalAlignment(), b.getHorizontalAlignment(), b.getVerticalTextPosition(),
			b.getHorizontalTextPosition(), viewRect, iconRect, textRect, b.getText() == null ? 0
				: b.getIconTextGap());

		// The shift is applied before the icon, text and triangle and undone before the focus
		// border, so only the content moves.
		if (b.getModel().isPressed())
			g.translate(pressOffset, pressOffset);

		if (b.getIcon() != null)
		{
			genScaledIcon(b);

			paintIcon(g, b, iconRect);
		}

		// Paint the Text
		if ((text != null) && !text.equals(""))
		{
			View v = (View) c.getClientProperty(BasicHTML.propertyKey);

			// HTML text has a View stored as a client property and paints itself instead of
			// paintText.
			if (v != null)
			{
				v.paint(g, textRect);
			}
			else
			{
				paintText(g, b, textRect, text);
			}
		}

		if (NComponentStyleTool.isDropDownIconVisible(c))
		{
			originAt.translate(triangleX, triangleY);

			g.translate(triangleX, triangleY);

			g.setColor(b.getForeground());

			if (c.isEnabled())
			{
				NazcaPaintUtils.paintTriangleIcon(g, SwingConstants.SOUTH, c.getForeground());
			}
			else
			{
				NazcaPaintUtils.paintTriangleIcon(g, SwingConstants.SOUTH, NLAFTheme.FONT_COLOR_DISABLED);
			}

			originAt.translate(triangleX, triangleY);

			// Only the graphics translation is undone here; originAt is a local copy and is not
			// applied to g.
			g.translate(-triangleX, -triangleY);
		}

		if (b.getModel().isPressed())
			g.translate(-pressOffset, -pressOffset);

		if (b.isFocusPainted() && b.isFocusOwner())
		{
			paintFocus(g, b, viewRect, textRect, iconRect);
		}

		g2.setRenderingHints(originRH);
	}

	@Override
	protected void paintIcon(Graphics g, JComponent c, Rectangle iconRect)
	{
		AbstractButton b = (AbstractButton) c;
		Icon ico = null;

		// Only image icons get the look-and-feel's disabled version; font and SVG icons are
		// painted the same whether the button is enabled or not.
		if (scaledIcon instanceof ImageIcon)
		{
			ico = b.isEnabled() ? scaledIcon
				: UIManager.getLookAndFeel().getDisabledIcon(b, scaledIcon);
		}

		if (scaledIcon instanceof NFontIcon)
		{
			ico = scaledIcon;
		}

		if (scaledIcon instanceof NSVGIcon)
		{
			ico = scaledIcon;
		}

		if (ico != null)
		{
			ico.paintIcon(b, g, iconRect.x, iconRect.y);
		}
	}

	@Override
	protected void paintFocus(Graphics g, AbstractButton b, Rectangle viewRect, Rectangle textRect,
		Rectangle iconRect)
	{
		Graphics2D g2d = (Graphics2D) g;

		Color borderColor = null;

		// Plain unselected buttons use the theme focus colour; coloured or selected buttons use a
		// lighter foreground so it shows on the darker fill.
		if (NComponentStyleTool.isNormalStyle(b) && !b.isSelected())
		{
			borderColor = UIManager.getColor("Control.focus");
		}
		else
		{
			borderColor = b.getForeground().brighter();
		}
		// The border is inset 2px on every side of the button.
		NazcaPaintUtils.paintFocusBorder(g2d, 2, 2, b.getWidth() - 4, b.getHeight() - 4, borderColor);
	}

	@Override
	protected void paintText(Graphics g, AbstractButton b, Rectangle textRect, String text)
	{
		ButtonModel model = b.getModel();
		FontMetrics fm = g.getFontMetrics();
		int mnemonicIndex = b.getDisplayedMnemonicIndex();

		// draw the text
		if (!model.isEnabled())
		{
			g.setColor(UIManager.getColor("Button.disabledText"));
			// Baseline is the text rectangle's top plus the ascent, moved by the text shift
			// offset.
			BasicGraphicsUtils.drawStringUnderlineCharAt(b, (Graphics2D) g, text, mnemonicIndex,
				textRect.x + getTextShiftOffset(), textRect.y + fm.getAscent());
		}
		else
		{
			g.setColor(b.getForeground());
			BasicGraphicsUtils.drawStringUnderlineCharAt(b, (Graphics2D) g, text, mnemonicIndex,
				textRect.x + getTextShiftOffset(), textRect.y + fm.getAscent());
		}
	}

	/**
	 * Chooses a theme colour from the style, then any of selected, rollover or pressed switches to
	 * the darker shade; an enabled button with none of these styles keeps the graphics' current
	 * paint.
	 */
	protected void paintBackground(Graphics2D g2d, AbstractButton b)
	{
		int w = b.getWidth();
		int h = b.getHeight();

		boolean enabled = b.isEnabled();
		boolean selected = b.isSelected();
		boolean pressed = b.getModel().isPressed();
		boolean rollover = b.getModel().isRollover();
		Insets i;

		RenderingHints orignRH = GraphicsTool.setQuanlifiedGraphics(g2d);

		i = new Insets(0, 0, 0, 0);

		if (b.getBorder() != null)
		{
			// The fill stays inside the border insets, so the border area is left unpainted.
			i = b.getBorder().getBorderInsets(b);
		}

		if (enabled)
		{
			if (NComponentStyleTool.isNormalStyle(b))
			{
				if (!selected && !rollover && !pressed)
				{
					g2d.setPaint(NLAFTheme.THEME_COLOR_DEFAULT);
				}
				else
				{
					g2d.setPaint(NLAFTheme.THEME_COLOR_DEFAULT_DARK);
				}
			}
			else if (NComponentStyleTool.isGoodnewsStyle(b))
			{
				if (!selected && !rollover && !pressed)
				{
					g2d.setPaint(NLAFTheme.THEME_COLOR_GOODNEWS);
				}
				else
				{
					g2d.setPaint(NLAFTheme.THEME_COLOR_GOODNEWS_DARK);
				}
			}
			else if (NComponentStyleTool.isWarningStyle(b))
			{
				if (!selected && !rollover && !pressed)
				{
					g2d.setPaint(NLAFTheme.THEME_COLOR_WARNING);
				}
				else
				{
					g2d.setPaint(NLAFTheme.THEME_COLOR_WARNING_DARK);
				}
			}
			else if (NComponentStyleTool.isErrorStyle(b))
			{
				if (!selected && !rollover && !pressed)
				{
					g2d.setPaint(NLAFTheme.THEME_COLOR_ERROR);
				}
				else
				{
					g2d.setPaint(NLAFTheme.THEME_COLOR_ERROR_DARK);
				}
			}
			else if (NComponentStyleTool.isInfoStyle(b))
			{
				if (!selected && !rollover && !pressed)
				{
					g2d.setPaint(NLAFTheme.THEME_COLOR_DEFAULT);
				}
				else
				{
					g2d.setPaint(NLAFTheme.THEME_COLOR_DEFAULT_DARK);
				}
			}
			else if (NComponentStyleTool.isUnimportantStyle(b))
			{
				if (!selected && !rollover && !pressed)
				{
					g2d.setPaint(NLAFTheme.BG_COLOR_D1);
				}
				else
				{
					g2d.setPaint(NLAFTheme.BG_COLOR_D2);
				}
			}
		}
		else
		{
			g2d.setPaint(NLAFTheme.BG_DISABLED_COLOR);
		}

		// Arc width and height both use roundCorner, giving a fill with rounded corners.
		g2d.fillRoundRect(i.left, i.top, w - i.left - i.right, h - i.top - i.bottom, roundCorner,
			roundCorner);
		g2d.setRenderingHints(orignRH);
	}

	public Color getRolloverColor()
	{
		return rolloverColor;
	}

	public void setRolloverColor(Color rolloverColor)
	{
		this.rolloverColor = rolloverColor;
	}
}
