/*
 * Check box UI that uses one shared instance and a check-square SVG icon sized to the font height.
 * It draws the text in the foreground or disabled colour and a focus border just around the text.
 */
package com.mitavio.ui.laf.blueocean;

import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.laf.NazcaPaintUtils;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicCheckBoxUI;
import javax.swing.plaf.basic.BasicGraphicsUtils;

public class NazcaCheckBoxUI extends BasicCheckBoxUI
{

	/**
	 * createUI hands this one instance to every check box, so fields set in installUI, such as
	 * icon, are shared by all of them.
	 */
	private final static NazcaCheckBoxUI checkboxUI = new NazcaCheckBoxUI();

	public static ComponentUI createUI(JComponent c)
	{
		return checkboxUI;
	}

	@Override
	public void installUI(JComponent c)
	{
		super.installUI(c);
		// Sets the base-class gap to zero; the visible gap comes from the button's icon-text gap
		// set below.
		defaultTextIconGap = 0;
		setTextShiftOffset();

		AbstractButton ab = (AbstractButton) c;

		c.setOpaque(false);
		
		ab.setIconTextGap(NazcaLAFTool.calScaleInteger(6));
		
		ab.setMargin(new Insets(0, 0, 0, 0));
		
		// The icon is square and as tall as one line of text. For example, a line height of 17
		// gives a 17x17 icon.
		int iconSize = c.getFontMetrics(c.getFont()).getHeight();
		NazcaCheckBoxSVGIcon svgIcon = new NazcaCheckBoxSVGIcon();
		svgIcon.setSize(iconSize, iconSize);
		icon = svgIcon;
		ab.setIcon(svgIcon);
		
		// The 2px right border leaves room for the focus border, which reaches 2px past the text
		// on each side.
		c.setBorder(new EmptyBorder(0, 0, 0, 2));
	}

	@Override
	protected void paintFocus(Graphics g, Rectangle textR, Dimension size)
	{
		Graphics2D g2d = (Graphics2D) g;
		NazcaPaintUtils.paintFocusBorder(g2d, textR.x - 2, textR.y, textR.width + 4, textR.height,
			UIManager.getColor("Control.focus"));
	}

	@Override
	protected void paintText(Graphics g, JComponent c, Rectangle textRect, String text)
	{
		AbstractButton b = (AbstractButton) c;
		ButtonModel model = b.getModel();
		FontMetrics fm = g.getFontMetrics();
		int mnemonicIndex = b.getDisplayedMnemonicIndex();

		/* Draw the Text */
		if (model.isEnabled())
		{
			/*** paint the text normally */
			g.setColor(b.getForeground());
		}
		else
		{
			/*** paint the text disabled ***/
			g.setColor(UIManager.getColor("Button.disabledText"));
		}
		// Unlike the button UI, no text shift offset is added.
		BasicGraphicsUtils.drawStringUnderlineCharAt(c, (Graphics2D) g, text, mnemonicIndex,
			textRect.x, textRect.y + fm.getAscent());
	}

	@Override
	public Dimension getPreferredSize(JComponent c)
	{
		return super.getPreferredSize(c);
	}
}
