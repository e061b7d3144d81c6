/*
 * Static helpers for Java2D painting: switching a Graphics2D to quality rendering hints, creating
 * and converting compatible images through SwingX GraphicsUtilities, printing components into
 * images, flipping, rotating, graying and darkening images, and blending or shifting colors. Font
 * measurement uses a shared 1x1 scratch image whose fresh Graphics2D gets the same quality hints.
 * The animation clock is created lazily under the class lock and installed as Animator's default
 * timing source.
 */
package com.mitavio.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.RescaleOp;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.JComponent;

import org.jdesktop.core.animation.timing.Animator;
import org.jdesktop.core.animation.timing.TimingSource;
import org.jdesktop.swing.animation.timing.sources.SwingTimerTimingSource;
import org.jdesktop.swingx.util.GraphicsUtilities;

/**
 * 绘图工具: 渲染质量, 兼容图像, 截图, 图像变换与颜色计算.
 */
public final class GraphicsTool {

	/**
	 * Set once by defaultAnimatorTimingSource and read there under the class lock.
	 */
	private static TimingSource defaultTimingSource = null;

	/**
	 * Exists only so defaultImgGraphics has something to create a Graphics2D from; one pixel is
	 * enough for measuring fonts.
	 */
	private static final BufferedImage SCRATCH_IMAGE = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);

	private GraphicsTool() {
	}

	/**
	 * 打开抗锯齿和高质量渲染, 返回原来的提示, 调用者用 setRenderingHints 还原.
	 */
	public static RenderingHints setQuanlifiedGraphics(Graphics2D g2d) {
		// The hints are copied before anything changes, so the caller can restore the exact
		// earlier state.
		RenderingHints old = (RenderingHints) g2d.getRenderingHints().clone();
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g2d.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
		return old;
	}

	/**
	 * 动画的默认时钟: 第一次调用时创建并启动, 同时设为 Animator 的默认时钟.
	 */
	public static synchronized TimingSource defaultAnimatorTimingSource() {
		// Because the method is synchronized, concurrent first calls create, init and install one
		// shared source, not several.
		if (defaultTimingSource == null) {
			defaultTimingSource = new SwingTimerTimingSource();
			defaultTimingSource.init();
			Animator.setDefaultTimingSource(defaultTimingSource);
		}
		return defaultTimingSource;
	}

	public static BufferedImage createCompatibleTranslucentImage(int width, int height) {
		return GraphicsUtilities.createCompatibleTranslucentImage(width, height);
	}

	public static BufferedImage loadCompatibleImage(InputStream in) throws IOException {
		return GraphicsUtilities.loadCompatibleImage(in);
	}

	public static BufferedImage toCompatibleImage(BufferedImage image) {
		return GraphicsUtilities.toCompatibleImage(image);
	}

	public static BufferedImage createThumbnailFast(BufferedImage image, int newWidth, int newHeight) {
		return GraphicsUtilities.createThumbnailFast(image, newWidth, newHeight);
	}

	/**
	 * 已是 BufferedImage 时原样返回, 否则复制为一张 BufferedImage.
	 */
	public static BufferedImage toBufferedImage(Image image) {
		if (image instanceof BufferedImage) {
			return (BufferedImage) image;
		}
		return GraphicsUtilities.convertToBufferedImage(image);
	}

	/**
	 * 字体的行高 (ascent + descent + leading).
	 */
	public static double calFontHeight(Font font) {
		// Metrics come from the antialiased scratch graphics, so the line height matches text
		// painted with these hints.
		FontMetrics fm = defaultImgGraphics().getFontMetrics(font);
		return fm.getHeight();
	}

	/**
	 * 用于测量字体的临时绘图对象.
	 */
	public static Graphics2D defaultImgGraphics() {
		Graphics2D g2d = SCRATCH_IMAGE.createGraphics();
		setQuanlifiedGraphics(g2d);
		return g2d;
	}

	public static BufferedImage createComponentShot(JComponent comp) {
		return createComponentShot(comp, comp.getWidth(), comp.getHeight());
	}

	/**
	 * 把组件画到一张透明图像中; 组件只需有大小, 不必已显示.
	 */
	public static BufferedImage createComponentShot(JComponent comp, int w, int h) {
		// Math.max keeps the image at least 1x1, because a zero size would be rejected; the
		// component itself is still resized to w x h.
		BufferedImage bi = createCompatibleTranslucentImage(Math.max(1, w), Math.max(1, h));
		if (comp.getWidth() != w || comp.getHeight() != h) {
			comp.setSize(w, h);
		}
		comp.doLayout();
		// Lays out the whole subtree, because a component that was never shown has had no layout
		// pass, and its children would otherwise print at zero size.
		layoutTree(comp);
		Graphics2D g2d = bi.createGraphics();
		comp.print(g2d);
		g2d.dispose();
		return bi;
	}

	private static void layoutTree(Component c) {
		if (c instanceof java.awt.Container) {
			java.awt.Container con = (java.awt.Container) c;
			con.doLayout();
			for (Component child : con.getComponents()) {
				layoutTree(child);
			}
		}
	}

	/**
	 * 组件所在屏幕的缩放比例; 组件还不在屏幕上时为 1.0.
	 */
	public static double getScreenScaleOfComponent(Component comp) {
		// getGraphicsConfiguration returns null for a component not yet added to a container,
		// which is why 1.0 is the fallback.
		GraphicsConfiguration gc = comp == null ? null : comp.getGraphicsConfiguration();
		if (gc == null) {
			return 1.0;
		}
		// Only the horizontal scale is read; a 150% display transform gives 1.5.
		return gc.getDefaultTransform().getScaleX();
	}

	public static BufferedImage flipVertical(BufferedImage img) {
		// Maps (x, y) to (x, height - y), so the top row lands at the bottom.
		AffineTransform at = new AffineTransform(1, 0, 0, -1, 0, img.getHeight());
		return transform(img, at, img.getWidth(), img.getHeight());
	}

	public static BufferedImage flipHorizontal(BufferedImage img) {
		// Maps (x, y) to (width - x, y), mirroring left and right.
		AffineTransform at = new AffineTransform(-1, 0, 0, 1, img.getWidth(), 0);
		return transform(img, at, img.getWidth(), img.getHeight());
	}

	/**
	 * 顺时针旋转 90 度.
	 */
	public static BufferedImage rotateRight(BufferedImage img) {
		// Maps (x, y) to (height - y, x); in a 4x2 image the pixel at (3, 0) lands at (2, 3) of
		// the 2x4 result.
		AffineTransform at = new AffineTransform(0, 1, -1, 0, img.getHeight(), 0);
		return transform(img, at, img.getHeight(), img.getWidth());
	}

	private static BufferedImage transform(BufferedImage img, AffineTransform at, int w, int h) {
		// The result is w x h, so rotation passes the sizes swapped; any pixel the transform does
		// not cover stays transparent.
		BufferedImage bi = createCompatibleTranslucentImage(w, h);
		Graphics2D g2d = bi.createGraphics();
		g2d.drawImage(img, at, null);
		g2d.dispose();
		return bi;
	}

	/**
	 * 灰度图, 保留透明度.
	 */
	public static BufferedImage grayScale(BufferedImage img) {
		BufferedImage bi = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_ARGB);
		for (int y = 0; y < img.getHeight(); y++) {
			for (int x = 0; x < img.getWidth(); x++) {
				int argb = img.getRGB(x, y);
				// Weights 0.299, 0.587 and 0.114 for red, green and blue; pure red 255 gives
				// round(76.245) = 76.
				int gray = (int) Math.round(0.299 * ((argb >> 16) & 0xff) + 0.587 * ((argb >> 8) & 0xff)
						+ 0.114 * (argb & 0xff));
				// The alpha byte is kept from the source, and the gray value fills all three color
				// channels.
				bi.setRGB(x, y, (argb & 0xff000000) | (gray << 16) | (gray << 8) | gray);
			}
		}
		return bi;
	}

	public static BufferedImage makeDarker(BufferedImage img) {
		return rescale(img, 0.8f);
	}

	/**
	 * 按比例调整颜色分量 (透明度不变), 图像大小不变.
	 */
	public static BufferedImage rescale(BufferedImage img, float factor) {
		// Copying into TYPE_INT_ARGB guarantees four bands, which the four-element factor array
		// below requires.
		BufferedImage src = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2d = src.createGraphics();
		g2d.drawImage(img, 0, 0, null);
		g2d.dispose();
		// Offsets are zero and the alpha factor is 1, so each color channel is multiplied by
		// factor and clipped to 0..255; 0.8 turns 200 into 160.
		RescaleOp op = new RescaleOp(new float[] { factor, factor, factor, 1f }, new float[4], null);
		return op.filter(src, null);
	}

	/**
	 * 两个颜色之间按 RGB(A) 插值, fraction 为 0 时是 from, 为 1 时是 to.
	 */
	public static Color morphingColorByRGB(Color from, Color to, double fraction) {
		// The fraction is clamped, so 1.5 acts as 1 and -0.2 acts as 0.
		double f = Math.max(0, Math.min(1, fraction));
		return new Color(mix(from.getRed(), to.getRed(), f), mix(from.getGreen(), to.getGreen(), f),
				mix(from.getBlue(), to.getBlue(), f), mix(from.getAlpha(), to.getAlpha(), f));
	}

	private static int mix(int a, int b, double f) {
		// Rounds to the nearest integer; a = 0, b = 255, f = 0.5 gives round(127.5) = 128.
		return (int) Math.round(a + (b - a) * f);
	}

	/**
	 * 在 HSB 空间中调整颜色, 结果限制在有效范围内.
	 */
	public static Color adjustColorByHSB(Color color, float dh, float ds, float db) {
		float[] hsb = Color.RGBtoHSB(color.getRed(), color.getGreen(), color.getBlue(), null);
		// Hue is not clamped but wrapped below, so 0.9 + 0.2 = 1.1 becomes 0.1, while saturation
		// and brightness are clamped to 0..1.
		float h = hsb[0] + dh;
		float s = Math.max(0f, Math.min(1f, hsb[1] + ds));
		float b = Math.max(0f, Math.min(1f, hsb[2] + db));
		Color c = Color.getHSBColor(h - (float) Math.floor(h), s, b);
		// getHSBColor always returns an opaque color, so the original alpha is reattached here.
		return new Color(c.getRed(), c.getGreen(), c.getBlue(), color.getAlpha());
	}

	/**
	 * 以组件的文字渲染设置画字符串.
	 */
	public static void drawString(JComponent c, Graphics g, String text, int x, int y) {
		Graphics2D g2d = (Graphics2D) g;
		// Saves the previous text antialias hint so it can be restored after drawing.
		Object old = g2d.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING);
		g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g2d.drawString(text, x, y);
		g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, old);
	}

	/**
	 * 在 w x h 的区域中居中画字符串.
	 */
	public static void drawCenteredString(Graphics g, String text, int w, int h) {
		if (text == null) {
			return;
		}
		FontMetrics fm = g.getFontMetrics();
		int x = (w - fm.stringWidth(text)) / 2;
		// Centers the line height and then adds the ascent, because drawString takes a baseline; h
		// 30, height 16 and ascent 12 give y = 7 + 12 = 19.
		int y = (h - fm.getHeight()) / 2 + fm.getAscent();
		g.drawString(text, x, y);
	}
}
