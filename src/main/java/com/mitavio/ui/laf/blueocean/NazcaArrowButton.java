/*
 * Draws a non-focusable arrow button for one of the four compass directions. The constructor maps
 * the direction to one of four SVG angle icons. Each paint recolors that icon with the button's
 * mapped theme color, sizes it to roughly half the inner area and draws it centered. While the
 * button is pressed, the icon is nudged one pixel down and right.
 */
package com.mitavio.ui.laf.blueocean;

import com.mitavio.ui.GraphicsTool;
import com.mitavio.ui.NComponentStyleTool;
import com.mitavio.ui.NFaDuotoneIcon;
import com.mitavio.ui.laf.NLAFTheme;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.JButton;
import javax.swing.SwingConstants;
import javax.swing.plaf.UIResource;

public class NazcaArrowButton extends JButton implements SwingConstants, UIResource {
	protected int direction;

	private final NFaDuotoneIcon DOWN_ICON = new NFaDuotoneIcon(
			NazcaArrowButton.class.getResource("/com/mitavio/ui/resources/svgs/angle-down.svg"),
			NLAFTheme.THEME_COLOR_DEFAULT);
	private final NFaDuotoneIcon UP_ICON = new NFaDuotoneIcon(
			NazcaArrowButton.class.getResource("/com/mitavio/ui/resources/svgs/angle-up.svg"),
			NLAFTheme.THEME_COLOR_DEFAULT);
	private final NFaDuotoneIcon LEFT_ICON = new NFaDuotoneIcon(
			NazcaArrowButton.class.getResource("/com/mitavio/ui/resources/svgs/angle-left.svg"),
			NLAFTheme.THEME_COLOR_DEFAULT);
	private final NFaDuotoneIcon RIGHT_ICON = new NFaDuotoneIcon(
			NazcaArrowButton.class.getResource("/com/mitavio/ui/resources/svgs/angle-right.svg"),
			NLAFTheme.THEME_COLOR_DEFAULT);

	public NazcaArrowButton(int direction) {
		this.direction = direction;
		setRequestFocusEnabled(false);
		setOpaque(false);
		setBorder(null);
		setRolloverEnabled(true);

		// Only NORTH, SOUTH, WEST and EAST are accepted; any other direction prints a message and
		// throws AssertionError, so no button is built.
		switch (direction) {
		case NORTH:
			setIcon(UP_ICON);
			break;
		case SOUTH:
			setIcon(DOWN_ICON);
			break;
		case WEST:
			setIcon(LEFT_ICON);
			break;
		case EAST:
			setIcon(RIGHT_ICON);
			break;
		default:
			System.out.println(" unsurppoted:"+direction);
			throw new AssertionError();
		}
	}

	public void paint(Graphics g) {
		Graphics2D g2d = (Graphics2D) g;
		RenderingHints oldHints = GraphicsTool.setQuanlifiedGraphics(g2d);
		Insets ins = getInsets();
		int w = getSize().width - ins.left - ins.right;
		int h = getSize().height - ins.top - ins.bottom;
		boolean pressed = getModel().isPressed();
		// The one-pixel press offset is undone after the icon is drawn, so later painting on the
		// same Graphics is not shifted.
		if (pressed) {
			g.translate(1, 1);
		}

		// This cast works because the constructor always installs an NFaDuotoneIcon; giving the
		// button any other icon type would make paint fail.
		NFaDuotoneIcon icon = (NFaDuotoneIcon) getIcon();
		icon.setPrimaryColor(NComponentStyleTool.mapStyleThemeColor(this));
		icon.setSecondaryColor(NComponentStyleTool.mapStyleThemeColor(this));
		// Example: an inner area of 20x16 gives an 11x9 icon drawn at (5,4), so it sits about a
		// quarter in from each edge.
		icon.setSize(w / 2 + 1, h / 2 + 1);
		icon.paintIcon(this, g, w / 4, h / 4);
		if (pressed) {
			g.translate(-1, -1);
		}
		// Restores the hints returned when quality rendering was switched on, so the change does
		// not reach later painting.
		g2d.setRenderingHints(oldHints);
	}

	public boolean isFocusTraversable() {
		return false;
	}
}
