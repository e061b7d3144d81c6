/*
 * Tests that the switch button toggles on each click, paints differently when on, and returns to
 * exactly the same off pixels when clicked again.
 */
package com.mitavio.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.util.Arrays;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class NSwitchButtonTest {

	/**
	 * Reads every pixel of a component shot in row order, so two states compare as int arrays.
	 */
	private static int[] paint(NSwitchButton b) {
		BufferedImage img = GraphicsTool.createComponentShot(b);
		return img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth());
	}

	@Test
	void clickTogglesAndOnAndOffLookDifferent() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			NSwitchButton b = new NSwitchButton();
			// Sized to its preferred size, since a button of zero size would leave nothing to
			// compare.
			b.setSize(b.getPreferredSize());
			assertTrue(b.getWidth() > 0 && b.getHeight() > 0);
			int[] off = paint(b);
			b.doClick();
			assertTrue(b.isSelected());
			int[] on = paint(b);
			assertFalse(Arrays.equals(off, on), "on and off paint the same");
			b.doClick();
			assertFalse(b.isSelected());
			assertArrayEquals(off, paint(b));
		});
	}
}
