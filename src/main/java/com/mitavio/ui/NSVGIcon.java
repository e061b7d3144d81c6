/*
 * An Icon that draws an SVG document loaded from a URL through one loader shared by all instances,
 * at a logical size that defaults to 16x16. On paint it rasterizes the document once into a cached
 * image sized for the device scale, plus a grayscale copy for disabled components, then draws that
 * cache scaled back down to the logical size. Changing the URL or the size clears both caches so
 * the next paint rebuilds them.
 */
package com.mitavio.ui;

import com.github.weisj.jsvg.SVGDocument;
import com.github.weisj.jsvg.attributes.ViewBox;
import com.github.weisj.jsvg.parser.ParserProvider;
import com.github.weisj.jsvg.parser.SVGLoader;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * 支持尺寸与状态的，SVG全矢量ICON组件
 *
 */
public class NSVGIcon implements Icon {

    private static final int DEFAULT_WIDTH = 16;
    private static SVGLoader svgLoader = new SVGLoader();//加载SVG组件，解析为Document组件。
    protected SVGDocument svg;
    private int width = DEFAULT_WIDTH;
    private int height = DEFAULT_WIDTH;
    private BufferedImage rastedIconImage = null;
    private BufferedImage rastedDisabledIconImage = null;
    private URL svgUrl = null;

    public NSVGIcon() {

    }

    public NSVGIcon(URL url) {

        this.svgUrl = url;

        initSvg();

    }

    public URL getSvgUrl() {
        return svgUrl;
    }

    public void setSvgUrl(URL svgUrl) {
        this.svgUrl = svgUrl;
        initSvg();
        setNeedRegenCache();
    }

    /**
     * A subclass returns a provider here to have it passed to the loader; null selects the
     * loader's default parsing.
     */
    protected ParserProvider getCustomParserProvider() {
        return null;
    }

    /**
     * Because the constructor calls this, an override of getCustomParserProvider runs before the
     * subclass's own fields are initialized. A load failure is printed and leaves svg unchanged.
     */
    private synchronized void initSvg() {
        try {
            if (getCustomParserProvider() == null) {
                svg = svgLoader.load(svgUrl);
            } else {
                svg = svgLoader.load(svgUrl, getCustomParserProvider());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private boolean scaled;

    public boolean isScaled() {
        return scaled;
    }

    public void setScaled(boolean scaled) {
        this.scaled = scaled;
    }

    @Override
    public int getIconWidth() {
        return width;
    }

    @Override
    public int getIconHeight() {
        return height;
    }

    public void setSize(int w, int h) {
        if (width != w || height != h) {
            width = w;
            height = h;
            setNeedRegenCache();
        }
    }

    /**
     * Formats red, green and blue as #RRGGBB and drops alpha; new Color(255, 128, 0) gives
     * "#FF8000".
     */
    protected static String color2String(Color c) {
        return String.format("#%02X%02X%02X", c.getRed(), c.getGreen(), c.getBlue());
    }

    /**
     * 清除缓存，加载下次绘制时重新生成
     */
    public void setNeedRegenCache() {
        rastedIconImage = null;
        rastedDisabledIconImage = null;
    }

    private void regenRenderedImage(JComponent c, Graphics g) {
        //生成图标缓存
        if (svgUrl == null) {
            return;
        }
        // The scale is the x scale of the screen's default transform, for example 1.5 on a 150%
        // display.
        double scale = ((Graphics2D) g).getDeviceConfiguration().getDefaultTransform().getScaleX();
        // The cache is kept while its pixel width matches the rounded scaled width, which is 24
        // for a 16-pixel icon at scale 1.5. Moving to a screen with another scale therefore
        // rebuilds it.
        if (rastedIconImage != null && rastedIconImage.getWidth() == (int) Math.round(getIconWidth() * scale)) {
            //无需生成
            return;
        }
        generateCacheImg(g);
    }

    protected void generateCacheImg(Graphics g) {

        try {
            double scale = ((Graphics2D) g).getDeviceConfiguration().getDefaultTransform().getScaleX();
            // A 16x16 icon at scale 1.25 gives a 20x20 image, and the SVG is rendered into a view
            // box of that same pixel size.
            int w = (int) Math.round(getIconWidth() * scale);
            int h = (int) Math.round(getIconHeight() * scale);
            BufferedImage bi = GraphicsTool.createCompatibleTranslucentImage(w, h);
            Graphics2D g2d = bi.createGraphics();
            GraphicsTool.setQuanlifiedGraphics(g2d);
            svg.render(null, g2d, new ViewBox(0, 0, w, h));
            g2d.dispose();
            rastedIconImage = bi;
            rastedDisabledIconImage = GraphicsTool.grayScale(rastedIconImage);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        // The cast requires the painting component to be a JComponent.
        regenRenderedImage((JComponent) c, g);
        Graphics2D g2d = (Graphics2D) g.create();
        g2d.translate(x, y);
        AffineTransform originalTransform = g2d.getTransform();
        AffineTransform transform = g2d.getDeviceConfiguration().getDefaultTransform();
        double scale = transform.getScaleX();

        // Undoing the device scale makes the cache, which is w*scale pixels wide, cover exactly
        // the logical icon size at full resolution.
        g2d.scale(1.0 / scale, 1.0 / scale);
        if (c.isEnabled()) {
            g2d.drawImage(rastedIconImage, 0, 0, c);
        } else {
            g2d.drawImage(rastedDisabledIconImage, 0, 0, c);
        }
        g2d.setTransform(originalTransform);
        g2d.translate(-x, -y);
        g2d.dispose();
    }
}
