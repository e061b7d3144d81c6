package com.mitavio.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

import org.junit.jupiter.api.Test;

class NSVGPanelTest {

	private static final String SVG = "<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"40\" height=\"20\">"
			+ "<rect width=\"40\" height=\"20\" fill=\"#ff0000\"/></svg>";

	/**
	 * A 40x20 SVG in a 100x100 panel is drawn 100x50, centred: rows 25..75. In a 100x50 panel
	 * (same ratio, fitted by height) it fills the panel.
	 */
	@Test
	void paintsSvgGivenAsString() throws Exception {
		BufferedImage img = new BufferedImage(100, 100, BufferedImage.TYPE_INT_ARGB);
		BufferedImage wide = new BufferedImage(100, 50, BufferedImage.TYPE_INT_ARGB);
		Dimension[] pref = new Dimension[1];
		SwingUtilities.invokeAndWait(() -> {
			NSVGPanel panel = new NSVGPanel();
			panel.setOpaque(false);
			panel.setSvg(SVG);
			panel.setSize(100, 100);
			pref[0] = panel.getPreferredSize(100, 100);
			Graphics2D g = img.createGraphics();
			panel.paint(g);
			g.dispose();
			panel.setSize(100, 50);
			g = wide.createGraphics();
			panel.paint(g);
			g.dispose();
		});
		assertEquals(new Dimension(100, 50), pref[0]);
		assertEquals(0xffff0000, img.getRGB(50, 50));
		assertEquals(0xffff0000, img.getRGB(2, 30));
		assertNotEquals(0xffff0000, img.getRGB(50, 10), "above the centred image");
		assertNotEquals(0xffff0000, img.getRGB(50, 90), "below the centred image");
		assertEquals(0xffff0000, wide.getRGB(3, 3));
		assertEquals(0xffff0000, wide.getRGB(96, 46));
	}

	/** Insets of 60 on each side leave no room in a 100x100 panel: nothing is drawn, nothing thrown. */
	@Test
	void bordersLeavingNoRoomPaintNothing() throws Exception {
		BufferedImage img = new BufferedImage(100, 100, BufferedImage.TYPE_INT_ARGB);
		SwingUtilities.invokeAndWait(() -> {
			NSVGPanel panel = new NSVGPanel();
			panel.setOpaque(false);
			panel.setBorder(new EmptyBorder(60, 60, 60, 60));
			panel.setSvg(SVG);
			panel.setSize(100, 100);
			Graphics2D g = img.createGraphics();
			panel.paint(g);
			g.dispose();
		});
		assertEquals(0, img.getRGB(50, 50) >>> 24);
	}
}
