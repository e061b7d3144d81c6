/*
 * Renders an SVG as a button icon in four states: enabled or disabled, each selected or
 * unselected. While the SVG loads, a DOM pre-processor points the fill of every element whose
 * class has a registered color plate at a mutable paint object. Before each state is rasterized,
 * onStatChange recolors those paints, so one parsed document yields all four images. The images
 * are cached at screen scale, and paintIcon picks one from the component's enabled and selected
 * flags and scales it back down. The plates must be registered before loading, because the
 * pre-processor only binds classes already in the map.
 */
package com.mitavio.ui.laf.blueocean;

import com.github.weisj.jsvg.SVGDocument;
import com.github.weisj.jsvg.attributes.ViewBox;
import com.github.weisj.jsvg.attributes.paint.SimplePaintSVGPaint;
import com.github.weisj.jsvg.parser.AttributeNode;
import com.github.weisj.jsvg.parser.DefaultParserProvider;
import com.github.weisj.jsvg.parser.DomProcessor;
import com.github.weisj.jsvg.parser.ParsedElement;
import com.github.weisj.jsvg.parser.SVGLoader;
import com.github.weisj.jsvg.parser.SeparatorMode;
import com.mitavio.ui.GraphicsTool;
import com.mitavio.ui.laf.NLAFTheme;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.UIResource;

public class NazcaButtonSVGIcon<T extends AbstractButton> implements Icon, UIResource {
	private final static int DEFAULT_SIZE = 64;
	/**
	 * A single loader is shared by every instance.
	 */
	private static SVGLoader svgLoader = new SVGLoader();
	private SVGDocument svg;
	/**
	 * Height stays 64, and the constructor derives the width from the SVG's aspect ratio.
	 */
	private int width = DEFAULT_SIZE;
	private int height = DEFAULT_SIZE;

	protected final static String CLASS_PATH_BG = "path-bg";
	protected final static String CLASS_PATH_BORDER = "path-border";
	protected final static String CLASS_PATH_CHECK = "path-check";

	/**
	 * The paints in this map are the ones bound into the parsed SVG, so recoloring a paint here
	 * changes what the next render draws.
	 */
	private Map<String, SvgColorPaint> elementClassColorMap = new HashMap<String, SvgColorPaint>();

	// Selected , Disabled
	protected BufferedImage rastedIcon_enabled_selected = null;
	protected BufferedImage rastedIcon_enabled_unselected = null;
	protected BufferedImage rastedIcon_disabled_selected = null;
	protected BufferedImage rastedIcon_disabled_unselected = null;

	public NazcaButtonSVGIcon(String iconFileName) {

		// This must come before the load below, because ButtonSVGIconProcessor reads this map
		// while parsing.
		initialRegisterStatusColorPlates();

		URL resource = NazcaButtonSVGIcon.class.getResource("/com/mitavio/ui/resources/svgs/" + iconFileName);
		try {
			this.svg = svgLoader.load(resource, new DefaultParserProvider() {

				public DomProcessor createPreProcessor() {
					return new ButtonSVGIconProcessor();
				}
			});
			// Example: a 32x16 SVG gives a width of 64*32/16 = 128. If loading throws, the error
			// is logged, svg stays null and the width keeps its default.
			width = (int) (DEFAULT_SIZE * svg.size().getWidth() / svg.size().getHeight());
		} catch (Exception ex) {
			Logger.getLogger(NazcaButtonSVGIcon.class.getName()).log(Level.SEVERE, null, ex);
		}
	}

	protected void initialRegisterStatusColorPlates() {
		// All three plates start with the same color; the real per-state colors are applied by
		// onStatChange just before each rasterization.
		registerStatusColorPlate(CLASS_PATH_BG, NLAFTheme.BG_COLOR_DEFAULT);
		registerStatusColorPlate(CLASS_PATH_BORDER, NLAFTheme.BG_COLOR_DEFAULT);
		registerStatusColorPlate(CLASS_PATH_CHECK, NLAFTheme.BG_COLOR_DEFAULT);
	}

	/**
	 * Registering a class again replaces its paint with a new one that has a new uid, and elements
	 * already bound to the old paint keep the old one.
	 */
	public void registerStatusColorPlate(String classId, Color color) {
		elementClassColorMap.put(classId, new SvgColorPaint(color));
	}

	private void generateCacheImgs(T c) {
		double scale = GraphicsTool.getScreenScaleOfComponent(c);
		// The cache is rebuilt when any image is missing or when the screen scale has changed.
		// Example: a 64-wide icon at scale 1.5 expects a 96-pixel cached image, so a 64-pixel
		// image triggers a rebuild.
		if (rastedIcon_disabled_selected == null || rastedIcon_disabled_unselected == null
				|| rastedIcon_enabled_selected == null || rastedIcon_enabled_unselected == null
				|| rastedIcon_enabled_unselected.getWidth() != getIconWidth() * scale) {
			rastedIcon_enabled_selected = generateCacheImg(c, true, true);
			rastedIcon_enabled_unselected = generateCacheImg(c, true, false);
			rastedIcon_disabled_selected = generateCacheImg(c, false, true);
			rastedIcon_disabled_unselected = generateCacheImg(c, false, false);
		}
	}

	/**
	 * When enabled and unselected, the check gets the background color, which makes it blend into
	 * the background.
	 */
	protected void onStatChange(boolean enabled, boolean selected) {
		if (enabled) {
			if (selected) {
				setColor4Node(CLASS_PATH_BORDER, NLAFTheme.COMP_BORDER_COLOR);
				setColor4Node(CLASS_PATH_CHECK, NLAFTheme.THEME_COLOR_DEFAULT);
				setColor4Node(CLASS_PATH_BG, NLAFTheme.BG_COLOR_DEFAULT);
			} else {
				setColor4Node(CLASS_PATH_BORDER, NLAFTheme.COMP_BORDER_COLOR);
				setColor4Node(CLASS_PATH_CHECK, NLAFTheme.BG_COLOR_DEFAULT);
				setColor4Node(CLASS_PATH_BG, NLAFTheme.BG_COLOR_DEFAULT);
			}
		} else {
			if (selected) {
				setColor4Node(CLASS_PATH_BORDER, NLAFTheme.COMP_DISABLED_BORDER_COLOR);
				setColor4Node(CLASS_PATH_CHECK, NLAFTheme.COMP_STROKE_COLOR);
				setColor4Node(CLASS_PATH_BG, NLAFTheme.BG_DISABLED_COLOR);
			} else {
				setColor4Node(CLASS_PATH_BORDER, NLAFTheme.COMP_DISABLED_BORDER_COLOR);
				setColor4Node(CLASS_PATH_CHECK, NLAFTheme.COMP_DISABLED_BORDER_COLOR);
				setColor4Node(CLASS_PATH_BG, NLAFTheme.BG_DISABLED_COLOR);
			}
		}
	}

	/**
	 * Returns null if rasterizing throws.
	 */
	private BufferedImage generateCacheImg(T c, boolean enabled, boolean selected) {

		try {
			double scale = GraphicsTool.getScreenScaleOfComponent(c);
			int w = (int) Math.round(getIconWidth() * scale);
			int h = (int) Math.round(getIconHeight() * scale);
			BufferedImage bi = GraphicsTool.createCompatibleTranslucentImage(w, h);
			Graphics2D g2d = bi.createGraphics();
			GraphicsTool.setQuanlifiedGraphics(g2d);
			// The recoloring must happen before render, because the paints are read at render
			// time.
			onStatChange(enabled, selected);
			// The view box is the scaled pixel size, so the SVG fills the whole high-resolution
			// image.
			svg.render((Component) c, g2d, new ViewBox(w, h));
			g2d.dispose();
			return bi;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	protected void setColor4Node(String className, Color color) {
		SvgColorPaint svgPaint = elementClassColorMap.get(className);
		if (svgPaint != null) {
			svgPaint.setColor(color);
		} else {
			// Any class passed here must have been registered; a subclass that overrides
			// onStatChange has to register its own classes first.
			throw new RuntimeException("svg paint is null for:" + className);
		}
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
		generateCacheImgs((T) c);
		BufferedImage img2paint = rastedIcon_enabled_unselected;

		if (c.isEnabled()) {
			if (c instanceof AbstractButton) {
				AbstractButton box = (AbstractButton) c;
				if (box.isSelected()) {
					img2paint = rastedIcon_enabled_selected;
				} else {
					img2paint = rastedIcon_enabled_unselected;
				}
			} else {
				img2paint = rastedIcon_enabled_selected;
			}
		} else {
			if (c instanceof AbstractButton) {
				AbstractButton box = (AbstractButton) c;
				if (box.isSelected()) {
					img2paint = rastedIcon_disabled_selected;
				} else {
					img2paint = rastedIcon_disabled_unselected;
				}
			} else {
				img2paint = rastedIcon_disabled_selected;
			}
		}
		Graphics2D g2d = (Graphics2D) g;
		// The translate is applied before the transform is saved, so restoring the transform
		// undoes only the scale; the final translate then removes the offset.
		g2d.translate(x, y);
		AffineTransform originalTransform = g2d.getTransform();
		// cached images are rasterized at screen scale, so draw them scaled back down
		double scale = GraphicsTool.getScreenScaleOfComponent((JComponent) c);
		// Example: at scale 2, a 128-pixel cached image is drawn at 64 logical pixels.
		g2d.scale(1 / scale, 1 / scale);
		g2d.drawImage(img2paint,0,0,c);
		g2d.setTransform(originalTransform);
		g.translate(-x, -y);
	}

	public int getIconWidth() {
		return width;
	}

	public int getIconHeight() {
		return height;
	}

	/**
	 * Clears all four images whatever the argument, so the next paintIcon rasterizes them again at
	 * the current size.
	 */
	public void regenarateCache(boolean needRegenarateCache) {
		rastedIcon_disabled_selected = null;
		rastedIcon_disabled_unselected = null;
		rastedIcon_enabled_selected = null;
		rastedIcon_enabled_unselected = null;
	}

	public void setSize(int w, int h) {
		// The cache is dropped only when the size actually changes, so repeated calls with the
		// same size keep the images.
		if (width != w || height != h) {
			width = w;
			height = h;
			regenarateCache(true);
		}
	}

	/**
	 * Sets the fill of elements whose class has a registered color plate to
	 * that plate's paint.
	 */
	class ButtonSVGIconProcessor implements DomProcessor {
		public ButtonSVGIconProcessor() {
		}

		/**
		 * Walks the tree recursively. Only the first class token that has a registered plate is
		 * used, and the element's fill is set to that paint's uid, which the renderer resolves to
		 * the registered named paint.
		 */
		public void process(ParsedElement root) {
			AttributeNode attributeNode = root.attributeNode();
			String[] stringList = attributeNode.getStringList("class", SeparatorMode.WHITESPACE_ONLY);
			String curClass = "";
			for (String name : stringList) {
				if (elementClassColorMap.keySet().contains(name)) {
					curClass = name;
					break;
				}
			}
			SvgColorPaint paint = elementClassColorMap.get(curClass);
			if (paint != null) {
				root.registerNamedElement(paint.getUid(), paint);
				attributeNode.attributes().put("fill", paint.getUid());
			}

			root.children().forEach(this::process);
		}
	}

	class SvgColorPaint implements SimplePaintSVGPaint {
		private Color color;
		/**
		 * A random uid gives each paint a distinct name among the document's named elements.
		 */
		private String uid = UUID.randomUUID().toString();

		SvgColorPaint(Color color) {
			this.color = color;
		}

		public String getUid() {
			return uid;
		}

		public void setColor(Color color) {
			this.color = color;
		}

		public Color color() {
			return color;
		}

		@Override
		public Paint paint() {
			return color;
		}
	}
}
