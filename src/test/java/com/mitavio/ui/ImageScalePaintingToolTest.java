/*
 * Tests ImageScalePaintingTool against a 3x3 grid of coloured blocks, checking which source block
 * lands at chosen output pixels after scaling.
 */
package com.mitavio.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class ImageScalePaintingToolTest {

	private static final Color[][] COLORS = {
			{ Color.RED, Color.GREEN, Color.BLUE },
			{ Color.YELLOW, Color.MAGENTA, Color.CYAN },
			{ Color.ORANGE, Color.PINK, Color.GRAY } };

	/** 30x30 image: nine 10x10 blocks of distinct colours. */
	private static BufferedImage nineBlocks() {
		BufferedImage img = new BufferedImage(30, 30, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		for (int r = 0; r < 3; r++) {
			for (int c = 0; c < 3; c++) {
				g.setColor(COLORS[r][c]);
				g.fillRect(c * 10, r * 10, 10, 10);
			}
		}
		g.dispose();
		return img;
	}

	@Test
	void designerCornersKeepCornersAndStretchTheRest() {
		// the four corners clockwise from top-left, as the designer's preview builds them
		Point[] ps = { new Point(10, 10), new Point(20, 10), new Point(20, 20), new Point(10, 20) };
		BufferedImage out = new BufferedImage(80, 60, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = out.createGraphics();
		new ImageScalePaintingTool(nineBlocks(), ps).paint(g, 0, 0, 80, 60);
		g.dispose();

		// With corners at 10 and 20, each corner block stays 10x10 in the 80x60 output, so the
		// right blocks start at x 70 and the bottom ones at y 50.
		assertEquals(COLORS[0][0].getRGB(), out.getRGB(9, 9));
		assertEquals(COLORS[0][2].getRGB(), out.getRGB(70, 0));
		assertEquals(COLORS[2][0].getRGB(), out.getRGB(0, 50));
		assertEquals(COLORS[2][2].getRGB(), out.getRGB(79, 59));
		// edges stretch along their side only
		assertEquals(COLORS[0][1].getRGB(), out.getRGB(40, 5));
		assertEquals(COLORS[1][0].getRGB(), out.getRGB(5, 30));
		assertEquals(COLORS[1][2].getRGB(), out.getRGB(75, 30));
		// the centre fills all that is left
		assertEquals(COLORS[1][1].getRGB(), out.getRGB(10, 10));
		assertEquals(COLORS[1][1].getRGB(), out.getRGB(69, 49));
		assertEquals(COLORS[2][1].getRGB(), out.getRGB(69, 50));
	}

	@Test
	void paintBorderLeavesTheCentreAndANullImagePaintsNothing() {
		BufferedImage out = new BufferedImage(80, 60, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = out.createGraphics();
		new ImageScalePaintingTool(nineBlocks(), 10, 10, 20, 20).paintBorder(g, 0, 0, 80, 60);
		new ImageScalePaintingTool(null, 10, 10, 20, 20).paint(g, 0, 0, 80, 60);
		g.dispose();
		assertEquals(COLORS[0][0].getRGB(), out.getRGB(0, 0));
		// A new ARGB image starts fully transparent, so 0 at the centre shows that neither
		// paintBorder nor the null-image paint drew there. The red pixel at (0, 0) shows that the
		// border was painted.
		assertEquals(0, out.getRGB(40, 30));
	}
}
