/*
 * Sets a scaled icon-text gap when installed, and on each property change swaps the label's icon
 * for a copy scaled to the UI scale or the label's font. ImageIcon, NFontIcon and NSVGIcon are
 * handled, and other icons are left as they are. A flag and the last icon stored guard against
 * scaling the same icon twice.
 */
package com.mitavio.ui.laf.blueocean;

import com.mitavio.ui.NFontIcon;
import com.mitavio.ui.NSVGIcon;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.laf.NazcaLAFTool;

import java.awt.Font;
import java.beans.PropertyChangeEvent;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicLabelUI;

public class NazcaLabelUI extends BasicLabelUI {

	/**
	 * 建立UI代理
	 * @param c
	 * @return
	 */
	public static ComponentUI createUI(JComponent c) {
		// A new instance per label, since the scaling fields belong to one label.
		return new NazcaLabelUI();
	}

	/**
	 *
	 * @see javax.swing.plaf.basic.BasicLabelUI#installUI(javax.swing.JComponent)
	 */
	@Override
	public void installUI(JComponent c) {
		super.installUI(c);
		if (c instanceof JLabel) {
			((JLabel) c).setIconTextGap(NazcaLAFTool.calScaleInteger(4));
		}
	}

	/**
	 * Cleared whenever the label has no icon or an icon other than origIcon, so a newly set icon
	 * gets scaled.
	 */
	private boolean iconscaled = false;

	private Icon origIcon = null;
	@Override
	public void propertyChange(PropertyChangeEvent e) {
		// This runs for every property change, not only for icon changes, after the base handling.
		super.propertyChange(e);
		JLabel label = (JLabel)e.getSource();

		Icon icon = label.getIcon();
		if ( icon == null ) {
			this.iconscaled = false;
			return;
		}
		else if (icon != this.origIcon ) {
			this.iconscaled = false;
		}

		Font font = label.getFont();
		int scale = (int) NazcaLAFTool.getScalePixelDiff();

		if (!this.iconscaled) {
			if (icon instanceof ImageIcon) {
				Icon scaledIcon = UIUtilities.scaleImageIcon(label, icon, scale);
				// Storing the scaled icon means the property change fired by setIcon finds the
				// icon equal to origIcon with the flag set, and so does not scale again.
				this.origIcon = scaledIcon;
				this.iconscaled = true;
				label.setIcon(scaledIcon);
			} else if (icon instanceof NFontIcon) {
				NFontIcon fontIcon = (NFontIcon) icon;
				fontIcon = UIUtilities.scaleFontIcon(fontIcon, font);
				// The font icon is recolored to the label's foreground color.
				fontIcon.setColor(label.getForeground());
				this.origIcon = icon;
				this.iconscaled = true;
				label.setIcon(fontIcon);
			}
			else if (icon instanceof NSVGIcon) {
				NSVGIcon svgIcon = (NSVGIcon) icon;
				svgIcon = UIUtilities.scaleSVGIcon(svgIcon, font, scale);
				this.origIcon = icon;
				this.iconscaled = true;
				label.setIcon(svgIcon);
			}
		}
	}
}
