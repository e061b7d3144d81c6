package com.mitavio.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class NFontIconTest {

	private static BufferedImage paint(NFontIcon icon) throws Exception {
		BufferedImage img = new BufferedImage(40, 40, BufferedImage.TYPE_INT_ARGB);
		SwingUtilities.invokeAndWait(() -> {
			Graphics2D g = img.createGraphics();
			icon.paintIcon(new JLabel(), g, 0, 0);
			g.dispose();
		});
		return img;
	}

	/** Font Awesome 4.7 f111 is a filled circle: it fills the 32 px icon, corners stay empty. */
	@Test
	void fontAwesomeGlyphPaintsInItsColourAndSize() throws Exception {
		BufferedImage img = paint(new NFontIcon(NFontIcon.FONTAWESOME, '\uf111', Color.RED, 32));
		assertEquals(Color.RED.getRGB(), img.getRGB(16, 16));
		assertEquals(Color.RED.getRGB(), img.getRGB(3, 16));
		assertEquals(0, img.getRGB(1, 1) >>> 24);
		assertEquals(0, img.getRGB(36, 16) >>> 24, "nothing past the 32 px icon");
	}

	@Test
	void otherShippedCollectionsPaintTheirGlyphs() throws Exception {
		// Font Awesome 5 solid f0c8 is a filled square
		assertEquals(Color.BLUE.getRGB(),
				paint(new NFontIcon(NFontIcon.FONTAWESOME_5_SOLID, '\uf0c8', Color.BLUE, 24)).getRGB(12, 12));
		// Material Icons e061 is a filled circle
		assertEquals(Color.GREEN.getRGB(),
				paint(new NFontIcon(NFontIcon.MATERIAL_ICON, '\ue061', Color.GREEN, 24)).getRGB(12, 12));
		for (String c : new String[] { NFontIcon.FONTAWESOME_5_REGULAR, NFontIcon.FONTAWESOME_5_BRANDS }) {
			assertTrue(NFontIcon.getFontIconMap().containsKey(c), c);
		}
	}

	/** Only the chars of the collection's range that its font can show. */
	@Test
	void listIconCharsKeepsTheRangeCharsTheFontShows() {
		List<Character> chars = NFontIcon.listIconChars(NFontIcon.FONTAWESOME);
		FontIconInfo info = NFontIcon.getFontIconMap().get(NFontIcon.FONTAWESOME);
		assertTrue(chars.contains('\uf111'));
		assertFalse(chars.contains('\uf00f'), "a gap in Font Awesome 4.7");
		assertTrue(chars.size() < info.getEndChar() - info.getStartChar() + 1);
		assertTrue(chars.stream().allMatch(ch -> ch >= info.getStartChar() && ch <= info.getEndChar()));
	}

	/** Collections whose font is not shipped stay out of the map, and their constructors throw. */
	@Test
	void collectionWithoutFontThrowsNullPointerException() {
		for (String c : new String[] { NFontIcon.FONTAWESOME_5_LIGHT, NFontIcon.FONTAWESOME_5_DUOTONE,
				NFontIcon.METRIZE_ICONS, NFontIcon.ION_ICONS, NFontIcon.FOUNDATION_ICONS, NFontIcon.WEATHER_ICONS }) {
			assertFalse(NFontIcon.getFontIconMap().containsKey(c), c);
		}
		assertThrows(NullPointerException.class, () -> new NFontIcon(NFontIcon.METRIZE_ICONS, '\ue000', Color.RED, 16));
	}

	/** Font Awesome 4.7 f0c8 is a filled square: after the circle was painted, its corners get filled. */
	@Test
	void newGlyphAfterPaintingPaintsTheNewGlyph() throws Exception {
		NFontIcon icon = new NFontIcon(NFontIcon.FONTAWESOME, '\uf111', Color.RED, 32);
		assertEquals(0, paint(icon).getRGB(3, 3) >>> 24);
		icon.setIconUnicode('\uf0c8');
		assertEquals(Color.RED.getRGB(), paint(icon).getRGB(3, 3), "square corner, not the cached circle");
	}
}
