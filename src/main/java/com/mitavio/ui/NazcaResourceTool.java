/*
 * Loads classpath resources from two fixed roots: raw streams and bitmaps from RES_PATH and SVG
 * icons from SVG_PATH. Bitmaps are cached by file name in a static map, and each readIcon call
 * wraps the cached image in a new ImageIcon. SVG icons are built fresh on every call. The
 * synchronized static methods share the class lock, so cache reads and writes are serialized.
 */
package com.mitavio.ui;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class NazcaResourceTool {
	public static final String RES_PATH = "/com/mitavio/ui/resources/";
	public static final String SVG_PATH = "/com/mitavio/ui/resources/svgs/";
	/**
	 * Keyed by the name relative to RES_PATH; entries are never removed.
	 */
	private static Map<String, BufferedImage> resMap = new HashMap<String, BufferedImage>();
	private static Map<String, NFaDuotoneIcon> resDuoSVGMap = new HashMap<String, NFaDuotoneIcon>();

	private NazcaResourceTool() {
	}

	public static InputStream readResStream(String resname) {
		return NazcaResourceTool.class.getResourceAsStream(RES_PATH + resname);
	}

	/**
	 * A failed load prints the stack trace, returns null and caches nothing, so the next call
	 * tries again.
	 */
	public static synchronized BufferedImage read(String resFileName) {
		BufferedImage bi = resMap.get(resFileName);
		if (bi != null) {
			return bi;
		} else {
			try {
				BufferedImage img = GraphicsTool
						.loadCompatibleImage(NazcaResourceTool.class.getResourceAsStream(RES_PATH + resFileName));
				resMap.put(resFileName, img);
				return img;
			} catch (Exception ex) {
				ex.printStackTrace();
				return null;
			}
		}
	}

	public static synchronized Icon readIcon(String resFileName) {
		// Checks the cache itself, then falls back to read, which fills it; either way callers get
		// a distinct ImageIcon over a shared image.
		BufferedImage img = resMap.get(resFileName);
		if (img != null) {
			return new ImageIcon(img);
		} else {
			BufferedImage bi = read(resFileName);
			return bi == null ? null : new ImageIcon(bi);
		}
	}

	public static synchronized NSVGIcon readSvgIcon(String resFileName) {
		// Any exception from the lookup or the icon constructor is reported to standard output and
		// turned into a null result.
		try {
			URL url = NazcaResourceTool.class.getResource(SVG_PATH + resFileName);
			return new NSVGIcon(url);
		} catch (Exception ex) {
			System.out.println(" resource not found: " + resFileName);
			return null;
		}
	}

	public static synchronized NFaDuotoneIcon readDuotoneSVGIcon(String resFileName, Color PrimaryColor,
			Color secondaryColor) {
		try {
			URL url = NazcaResourceTool.class.getResource(SVG_PATH + resFileName);
			return new NFaDuotoneIcon(url, PrimaryColor, secondaryColor);
		} catch (Exception ex) {
			System.out.println(" resource not found: " + resFileName);
			return null;
		}
	}
}
