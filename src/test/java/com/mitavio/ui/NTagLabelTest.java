/*
 * Tests that the tag label paints a red background with rounded corners, leaving the corner pixel
 * transparent, and fills it square once setRoundCorner(0) is set.
 */
package com.mitavio.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.image.BufferedImage;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class NTagLabelTest {

	/**
	 * Sizes the tag to its preferred size and paints it into a transparent image, so unpainted
	 * pixels keep alpha 0.
	 */
	private static BufferedImage paint(NTagLabel tag) {
		tag.setSize(tag.getPreferredSize());
		BufferedImage img = new BufferedImage(tag.getWidth(), tag.getHeight(), BufferedImage.TYPE_INT_ARGB);
		tag.paint(img.createGraphics());
		return img;
	}

	@Test
	void tagHasRoundedBackgroundUnlessCornerIsZero() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			NTagLabel tag = new NTagLabel("标签");
			tag.setBackground(Color.RED);
			BufferedImage img = paint(tag);
			assertEquals(0, img.getRGB(0, 0) >>> 24, "round corner left empty");
			// x = 1 on the middle row lies past the curve, so the fill shows there.
			assertEquals(Color.RED.getRGB(), img.getRGB(1, img.getHeight() / 2));
			tag.setRoundCorner(0);
			assertEquals(Color.RED.getRGB(), paint(tag).getRGB(0, 0));
		});
	}
}
