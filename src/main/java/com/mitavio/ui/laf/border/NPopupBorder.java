package com.mitavio.ui.laf.border;

import com.mitavio.ui.GraphicsTool;
import com.mitavio.ui.ImageScalePaintingTool;
import com.mitavio.ui.NazcaResourceTool;
import com.mitavio.ui.laf.NLAFTheme;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.geom.GeneralPath;
import java.awt.image.BufferedImage;

import javax.swing.border.Border;

/**
 * Popup border made of a scaled shadow image and a rounded panel. The panel is inset by shadowSize
 * on each side, with offsetY extra at the bottom.
 */
public class NPopupBorder implements Border {

	public static int corner = NLAFTheme.COMP_ROUND_CORNER;
	private static final BufferedImage bgShdw = NazcaResourceTool.read("popup_border_shadow.png");
	public static final int shadowSize = 15;
	private static int offsetY = 5;

	private static ImageScalePaintingTool imagePT = new ImageScalePaintingTool(bgShdw, 25, shadowSize
			+ NPopupBorder.corner, 85, 85);

	/**
	 * One shared, mutable instance serves every popup. The top and bottom add the corner radius,
	 * and the bottom also adds offsetY.
	 */
	public static Insets borderInsets = new Insets(corner + shadowSize, 16, corner + shadowSize + offsetY,
			shadowSize);

	private final static Color TRANSLUCENT_COLOR = new Color(50, 50, 50, 50);

	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		Graphics2D g2d = (Graphics2D) g;
		RenderingHints old = GraphicsTool.setQuanlifiedGraphics(g2d);
		imagePT.paintBorder(g2d, c);

		GeneralPath gp = new GeneralPath();

		// The path runs clockwise from the top-left, and each quadratic curve uses the panel
		// corner as its control point.
		gp.moveTo(shadowSize, shadowSize + corner);
		gp.quadTo(shadowSize, shadowSize, shadowSize + corner, shadowSize);
		gp.lineTo(width - shadowSize - corner, shadowSize);
		gp.quadTo(width - shadowSize, shadowSize, width - shadowSize, shadowSize + corner);
		gp.lineTo(width - shadowSize, height - shadowSize - corner - offsetY);
		gp.quadTo(width - shadowSize, height - shadowSize - offsetY, width - shadowSize - corner, height
				- shadowSize - offsetY);
		gp.lineTo(shadowSize + corner, height - shadowSize - offsetY);
		gp.quadTo(shadowSize, height - shadowSize - offsetY, shadowSize, height - shadowSize - corner - offsetY);
		gp.lineTo(shadowSize, shadowSize + corner);
		gp.closePath();

		g2d.setColor(NLAFTheme.BG_COLOR_DEFAULT);
		// The path is filled first so the outline stays on top.
		g2d.fill(gp);
		g2d.setColor(NLAFTheme.COMP_BORDER_COLOR);
		g2d.draw(gp);

		g2d.setRenderingHints(old);
	}

	public Insets getBorderInsets(Component c) {
		return borderInsets;
	}

	@Override
	public boolean isBorderOpaque() {
		return false;
	}

}
