/*
 * Renders NFaDuotoneIcon into a 64 px image and samples one pixel of each layer. The tests check
 * where the primary and secondary colours come from: the constructor, theme defaults, applyStyle
 * with per-layer opacity, or setters called before the SVG is set.
 */
package com.mitavio.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mitavio.ui.laf.NLAFTheme;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class NFaDuotoneIconTest {

	/**
	 * circle-info.svg in a 512 box: an fa-secondary circle of radius 240 and an fa-primary "i".
	 * At 64 px the "i" stem covers x 28..36, y 28..48; (10,32) is only in the circle.
	 */
	private static final URL INFO = NFaDuotoneIconTest.class.getResource("/com/mitavio/ui/resources/svgs/circle-info.svg");

	/**
	 * The size is set before painting so the SVG scales to 64 px. The returned array holds the
	 * primary sample first and the secondary second.
	 */
	private static int[] primaryAndSecondary(NFaDuotoneIcon icon) throws Exception {
		icon.setSize(64, 64);
		BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
		SwingUtilities.invokeAndWait(() -> {
			Graphics2D g = img.createGraphics();
			// The icon is painted on the event thread, with a fresh JLabel as the component
			// argument.
			icon.paintIcon(new JLabel(), g, 0, 0);
			g.dispose();
		});
		return new int[] { img.getRGB(32, 40), img.getRGB(10, 32) };
	}

	@Test
	void paintsPrimaryAndSecondaryInTheColoursGiven() throws Exception {
		int[] px = primaryAndSecondary(new NFaDuotoneIcon(INFO, Color.RED, Color.GREEN));
		assertEquals(Color.RED.getRGB(), px[0]);
		assertEquals(Color.GREEN.getRGB(), px[1]);
	}

	@Test
	void defaultColoursApplyWithoutColoursAndWhenAColourEqualsTheDefault() throws Exception {
		int[] px = primaryAndSecondary(new NFaDuotoneIcon(INFO));
		assertEquals(NLAFTheme.THEME_COLOR_DEFAULT_DARK.getRGB(), px[0]);
		assertEquals(NLAFTheme.GRAY_COLOR_B2.getRGB(), px[1]);

		// A primary that equals the default must leave the given secondary in place.
		px = primaryAndSecondary(new NFaDuotoneIcon(INFO, NLAFTheme.THEME_COLOR_DEFAULT_DARK, Color.BLUE));
		assertEquals(NLAFTheme.THEME_COLOR_DEFAULT_DARK.getRGB(), px[0]);
		assertEquals(Color.BLUE.getRGB(), px[1]);

		// one colour for both layers
		px = primaryAndSecondary(new NFaDuotoneIcon(INFO, NLAFTheme.GRAY_COLOR_B2));
		// A single colour paints both layers.
		assertEquals(NLAFTheme.GRAY_COLOR_B2.getRGB(), px[0]);
		assertEquals(NLAFTheme.GRAY_COLOR_B2.getRGB(), px[1]);
	}

	@Test
	void changingAColourAfterPaintingRepaintsInTheNewColour() throws Exception {
		NFaDuotoneIcon icon = NazcaResourceTool.readDuotoneSVGIcon("circle-info.svg", Color.RED, Color.GREEN);
		primaryAndSecondary(icon);
		// The colours change after a first paint, so the new ones must replace what was painted
		// before.
		icon.applyStyle(Color.BLUE, Color.YELLOW);
		int[] px = primaryAndSecondary(icon);
		assertEquals(Color.BLUE.getRGB(), px[0]);
		assertEquals(Color.YELLOW.getRGB(), px[1]);

		icon.applyStyle(Color.BLUE, Color.YELLOW, 1f, 0.5f);
		px = primaryAndSecondary(icon);
		assertEquals(Color.BLUE.getRGB(), px[0]);
		// An opacity of 0.5 gives alpha near 128 (0.5 × 255 = 127.5), with 2 allowed either way,
		// while the RGB part stays yellow.
		assertEquals(128, px[1] >>> 24, 2);
		assertEquals(Color.YELLOW.getRGB() & 0xFFFFFF, px[1] & 0xFFFFFF);
	}

	@Test
	void coloursSetBeforeTheSvgApplyToIt() throws Exception {
		NFaDuotoneIcon icon = new NFaDuotoneIcon();
		icon.setPrimaryColor(Color.RED);
		icon.setSecondaryColor(Color.GREEN);
		// The URL comes last, so colours set earlier must still apply.
		icon.setSvgUrl(INFO);
		int[] px = primaryAndSecondary(icon);
		assertEquals(Color.RED.getRGB(), px[0]);
		assertEquals(Color.GREEN.getRGB(), px[1]);
	}
}
