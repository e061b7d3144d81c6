/*
 * Checks, by sampling pixels of off-screen snapshots, that the look and feel's titled border and
 * rounded panel UI paint the shapes and colours they should. Two helpers compare colours: one sums
 * the RGB channels into a brightness score, and the other accepts a pixel whose summed per-channel
 * distance to a wanted colour is under 30. Each test applies the look and feel and does all Swing
 * work on the event thread. It then sizes a panel, renders it to an image and asserts on chosen
 * pixels.
 */
package com.mitavio.ui.laf;

import static com.mitavio.ui.SwingTestSupport.applyLAF;
import static com.mitavio.ui.SwingTestSupport.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mitavio.ui.GraphicsTool;
import com.mitavio.ui.laf.border.NTitledBorder;

import java.awt.Color;
import java.awt.Insets;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

class NPanelBorderPaintTest {

	/**
	 * Ranges from 0 to 765; alpha is ignored because Color(int) treats the value as opaque, so
	 * 0x808080 scores 128 * 3 = 384.
	 */
	private static int brightness(int argb) {
		Color c = new Color(argb);
		return c.getRed() + c.getGreen() + c.getBlue();
	}

	/**
	 * Uses Manhattan distance in RGB, so (100,100,100) against (110,105,100) gives 10 + 5 + 0 =
	 * 15, which counts as near.
	 */
	private static boolean near(int argb, Color want) {
		Color c = new Color(argb);
		return Math.abs(c.getRed() - want.getRed()) + Math.abs(c.getGreen() - want.getGreen())
				+ Math.abs(c.getBlue() - want.getBlue()) < 30;
	}

	@Test
	void titledBorderPaintsOutlineBarAndTitle() throws Exception {
		applyLAF();
		onEdt(() -> {
			JPanel p = new JPanel();
			NTitledBorder border = new NTitledBorder("Title");
			p.setBorder(border);
			p.setSize(200, 120);
			// ins covers the whole border, title row included, while out covers only the strip
			// outside the outline.
			Insets ins = p.getInsets();
			Insets out = border.getOutterIns();
			BufferedImage img = GraphicsTool.createComponentShot(p);

			// the outline runs along the left side of the outer insets, darker than inside
			int mid = (ins.top + p.getHeight() - ins.bottom) / 2;
			// Taking the darker of the two columns just left of out.left lets the check pass on
			// whichever of them the line lands; out.left + 20 on the same row is in the panel
			// body.
			int edge = Math.min(brightness(img.getRGB(out.left - 2, mid)), brightness(img.getRGB(out.left - 1, mid)));
			assertTrue(edge < brightness(img.getRGB(out.left + 20, mid)) - 30, "outline " + edge);

			// a theme-coloured bar, then the title text in the title row above the content
			int bar = 0;
			int text = 0;
			// Only the title row is scanned: rows from the outer top inset down to the content
			// top, and columns between the outer left and right insets.
			for (int y = out.top; y < ins.top; y++) {
				for (int x = out.left; x < p.getWidth() - out.right; x++) {
					if (near(img.getRGB(x, y), NLAFTheme.THEME_COLOR_DEFAULT)) {
						// Matching pixels within twice the text padding of the left edge count as
						// the bar, and the rest as title glyphs, so the bar must lie inside that
						// limit.
						if (x < out.left + border.getTextPadding() * 2) {
							bar++;
						} else {
							text++;
						}
					}
				}
			}
			// The threshold of 10 pixels is loose enough to allow for font and antialiasing
			// differences.
			assertTrue(bar > 10, "bar pixels " + bar);
			assertTrue(text > 10, "title pixels " + text);
		});
	}

	@Test
	void roundSidePanelUIFillsInsideARoundedOutline() throws Exception {
		applyLAF();
		onEdt(() -> {
			JPanel p = new JPanel();
			p.setUI(new RoundSidePanelUI());
			p.setSize(100, 60);
			BufferedImage img = GraphicsTool.createComponentShot(p);

			// translucent grey inside, darker on the outline, nothing in the rounded-off corner
			Color inside = new Color(img.getRGB(50, 30), true);
			// The colour at the centre of the 100x60 panel must be within 2 of alpha 100 and red
			// 180.
			assertEquals(100, inside.getAlpha(), 2);
			assertEquals(180, inside.getRed(), 2);
			// These are the midpoints of the left, right, top and bottom edges.
			for (int[] xy : new int[][] { { 0, 30 }, { 99, 30 }, { 50, 0 }, { 50, 59 } }) {
				Color line = new Color(img.getRGB(xy[0], xy[1]), true);
				assertTrue(line.getRed() < inside.getRed() - 20 && line.getAlpha() > inside.getAlpha(),
						"outline at " + xy[0] + "," + xy[1] + ": " + line);
			}
			// The top-left corner lies outside the rounded outline, so nothing is painted there
			// and alpha stays 0.
			assertEquals(0, new Color(img.getRGB(0, 0), true).getAlpha());
		});
	}
}
