/*
 * Tests for the SVG icon that paint it into 64x64 ARGB images on the event thread and read single
 * pixels. They check the size that was set, the default black fill, a gray copy for a disabled
 * component, and that both a new size and a new URL replace the cached picture instead of reusing
 * it.
 */
package com.mitavio.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NSVGIconTest {

	/**
	 * Returns the top byte of the ARGB value, where 0 means nothing was drawn at that pixel.
	 */
	static int alpha(BufferedImage img, int x, int y) {
		return img.getRGB(x, y) >>> 24;
	}

	/**
	 * Paints at the origin of a fresh, fully transparent 64x64 image, so any area beyond the
	 * icon's size keeps alpha 0.
	 */
	static BufferedImage paint(NSVGIcon icon, JLabel comp) throws Exception {
		BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
		SwingUtilities.invokeAndWait(() -> {
			Graphics2D g = img.createGraphics();
			icon.paintIcon(comp, g, 0, 0);
			g.dispose();
		});
		return img;
	}

	/** grid-2.svg: four squares at 32..224 and 288..480 of a 512 box, so 2..14 and 18..30 at 32 px. */
	@Test
	void paintsResourceSvgAtTheSizeSet() throws Exception {
		NSVGIcon icon = new NSVGIcon(NSVGIconTest.class.getResource("/com/mitavio/ui/resources/svgs/grid-2.svg"));
		// 32 px over a 512 box scales by 1/16, so the squares at 32..224 land on 2..14.
		icon.setSize(32, 32);
		assertEquals(32, icon.getIconWidth());
		BufferedImage img = paint(icon, new JLabel());
		assertEquals(0xff000000, img.getRGB(8, 8), "top-left square, default black fill");
		assertEquals(0xff000000, img.getRGB(27, 27), "bottom-right square reaches past the default 16 px");
		assertEquals(0, alpha(img, 16, 16), "gap between the squares");
		assertEquals(0, alpha(img, 40, 40), "nothing outside the 32 px icon");
	}

	@Test
	void disabledComponentGetsGrayCopyAndNewSizeRegenerates(@TempDir Path dir) throws Exception {
		Path red = dir.resolve("red.svg");
		// The SVG is written to a temp file and loaded through its file URL, as a resource would
		// be.
		Files.writeString(red, "<svg xmlns=\"http://www.w3.org/2000/svg\" viewBox=\"0 0 10 10\">"
				+ "<rect x=\"0\" y=\"0\" width=\"5\" height=\"5\" fill=\"#ff0000\"/></svg>");
		NSVGIcon icon = new NSVGIcon(red.toUri().toURL());
		icon.setSize(32, 32);
		// With a 10x10 view box and a 5x5 square, the square covers 0..16 at 32 px, so (4,4) is
		// red.
		assertEquals(0xffff0000, paint(icon, new JLabel()).getRGB(4, 4));
		JLabel disabled = new JLabel();
		disabled.setEnabled(false);
		// The same icon painted for a disabled component comes out gray; the channels are compared
		// with each other rather than with a fixed gray value.
		int rgb = paint(icon, disabled).getRGB(4, 4);
		assertEquals(255, rgb >>> 24);
		assertEquals((rgb >> 16) & 255, (rgb >> 8) & 255, "gray: red equals green");
		assertEquals((rgb >> 16) & 255, rgb & 255, "gray: red equals blue");
		// a new size drops the cache: the square now ends at 8 instead of 16
		icon.setSize(16, 16);
		BufferedImage img = paint(icon, new JLabel());
		// At 16 px the square ends at 8, so (12,12) is now transparent.
		assertEquals(0, alpha(img, 12, 12));
		assertEquals(0xffff0000, img.getRGB(4, 4));
	}

	@Test
	void newSvgUrlAtTheSameSizePaintsTheNewPicture(@TempDir Path dir) throws Exception {
		Path red = dir.resolve("red.svg");
		Path blue = dir.resolve("blue.svg");
		Files.writeString(red, "<svg xmlns=\"http://www.w3.org/2000/svg\" viewBox=\"0 0 10 10\">"
				+ "<rect width=\"10\" height=\"10\" fill=\"#ff0000\"/></svg>");
		Files.writeString(blue, "<svg xmlns=\"http://www.w3.org/2000/svg\" viewBox=\"0 0 10 10\">"
				+ "<rect width=\"10\" height=\"10\" fill=\"#0000ff\"/></svg>");
		NSVGIcon icon = new NSVGIcon(red.toUri().toURL());
		icon.setSize(32, 32);
		assertEquals(0xffff0000, paint(icon, new JLabel()).getRGB(16, 16));
		// The size stays the same, so only the URL change can replace the cached red picture.
		icon.setSvgUrl(blue.toUri().toURL());
		assertEquals(0xff0000ff, paint(icon, new JLabel()).getRGB(16, 16), "the new blue picture, not the cached red one");
	}
}
