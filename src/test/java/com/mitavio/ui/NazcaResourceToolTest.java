/*
 * Checks that the images and SVG icons the library loads through NazcaResourceTool are on the
 * classpath and usable. The image test reads each name in IMAGES and compares its size with the
 * stored minimum. It then checks that a second read returns the same object, which shows reads are
 * cached, and that readIcon also succeeds. The SVG test parses each icon, then reads its raw text
 * through readResStream under "svgs/" to confirm it holds the class names the icon code looks for.
 * The last test fixes the contract for a missing file: both read and readIcon return null.
 */
package com.mitavio.ui;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.jupiter.api.Test;

class NazcaResourceToolTest {

	/**
	 * Every image the code reads, with the smallest size its caller needs: the far corner of the
	 * stretchable area it slices (ImageScalePaintingTool) plus one, or 1 x 1.
	 */
	private static final Map<String, int[]> IMAGES = Map.ofEntries(
			Map.entry("tooltip.png", new int[] { 18, 36 }),
			Map.entry("popup_border_shadow.png", new int[] { 86, 86 }),
			Map.entry("icon-border-bg.png", new int[] { 21, 33 }),
			Map.entry("active_tab_btn.png", new int[] { 96, 24 }),
			Map.entry("inactive_tab_btn.png", new int[] { 96, 24 }),
			Map.entry("sidebar-shadow.png", new int[] { 15, 17 }),
			Map.entry("nswitchbt_bg_on.png", new int[] { 56, 17 }),
			Map.entry("nswitchbt_bg_off.png", new int[] { 56, 17 }),
			Map.entry("nswitchbt_bt_enable.png", new int[] { 13, 14 }),
			Map.entry("im-scrollbar-slider.png", new int[] { 7, 5 }),
			Map.entry("ndn_normal_bg.png", new int[] { 11, 21 }),
			Map.entry("tree-collapsed.png", new int[] { 1, 1 }), Map.entry("tree-expanded.png", new int[] { 1, 1 }),
			Map.entry("file-empty.png", new int[] { 1, 1 }), Map.entry("warning_32.png", new int[] { 32, 32 }),
			Map.entry("info_32.png", new int[] { 32, 32 }), Map.entry("error_32.png", new int[] { 32, 32 }),
			Map.entry("right_slide.png", new int[] { 1, 1 }), Map.entry("left_slide.png", new int[] { 1, 1 }),
			Map.entry("npnc_pin.png", new int[] { 1, 1 }), Map.entry("npnc_pin_shadow.png", new int[] { 1, 1 }),
			Map.entry("npnc_pin_hole.png", new int[] { 1, 1 }), Map.entry("filetype-blank.png", new int[] { 1, 1 }),
			Map.entry("error.png", new int[] { 1, 1 }), Map.entry("im-arrow-up.png", new int[] { 1, 1 }));

	/**
	 * Names are held without the ".svg" suffix, which is appended both for readSvgIcon and for
	 * text(). Each of these icons must carry the "fa-primary" class.
	 */
	private static final String[] DUOTONE_SVGS = { "angle-up", "angle-down", "angle-left", "angle-right",
			"angle-double-left", "angle-double-right", "ellipsis-duotone", "ellipsis-vertical-duotone", "computer",
			"folder-closed", "folder-open", "file", "folder-arrow-up", "hard-drive", "house-user", "grid-2", "list",
			"folder-medical", "circle-info", "circle-question", "circle-exclamation", "circle-check", "circle-xmark" };

	@Test
	void everyImageTheCodeReadsIsShippedLargeEnoughAndCached() {
		// min[0] is the least width and min[1] the least height, so tooltip.png must be at least
		// 18 px wide and 36 px tall.
		IMAGES.forEach((name, min) -> {
			BufferedImage img = NazcaResourceTool.read(name);
			assertNotNull(img, name);
			assertTrue(img.getWidth() >= min[0] && img.getHeight() >= min[1], name);
			// assertSame, not assertEquals: the second read must hand back the very same
			// BufferedImage, which only a cache gives.
			assertSame(img, NazcaResourceTool.read(name), name);
			assertNotNull(NazcaResourceTool.readIcon(name), name);
		});
	}

	@Test
	void everySvgTheCodeReadsIsShippedWithTheClassesItsIconRecolours() throws Exception {
		for (String name : DUOTONE_SVGS) {
			// Parsing must leave a non-null svg field, but the class names are searched in the raw
			// text, not in the parsed form.
			assertNotNull(NazcaResourceTool.readSvgIcon(name + ".svg").svg, name);
			assertTrue(text(name).contains("fa-primary"), name);
		}
		// These two icons are checked for three separately classed paths (background, border and
		// check) instead of the duotone primary class.
		for (String name : new String[] { "check-square", "dot-circle" }) {
			assertNotNull(NazcaResourceTool.readSvgIcon(name + ".svg").svg, name);
			assertTrue(text(name).contains("path-bg") && text(name).contains("path-border")
					&& text(name).contains("path-check"), name);
		}
		// on-off is only searched as text here; it is not parsed.
		assertTrue(text("on-off").contains("path-on") && text("on-off").contains("path-off"));
	}

	/** A missing image gives null, and the caller falls back (AttachmentCellPanel). */
	@Test
	void missingImageGivesNull() {
		// A name that matches no shipped file.
		assertNull(NazcaResourceTool.read("filetype-none-such.png"));
		assertNull(NazcaResourceTool.readIcon("filetype-none-such.png"));
	}

	private static String text(String svg) throws Exception {
		// text() reopens the stream on every call, so a name searched three times is read three
		// times; try-with-resources closes each stream even if decoding throws.
		try (InputStream in = NazcaResourceTool.readResStream("svgs/" + svg + ".svg")) {
			// Decodes as UTF-8 so that a plain substring search for class names works.
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
