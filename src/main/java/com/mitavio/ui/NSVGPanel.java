/*
 * A panel that shows one SVG document, loaded from a URL or a string, scaled to fit the area
 * inside its insets with its aspect ratio kept, and centered there. Painting draws a cached raster
 * made at the screen scale. The cache is rebuilt when it is null or when its width differs from
 * the freshly computed size, and the panel listens to its own resize events to drop it. svgWidth
 * and svgHeight cache the document's intrinsic size, with -1 meaning not yet read, and both
 * setters reset them before loading a new document.
 */
package com.mitavio.ui;

import com.github.weisj.jsvg.SVGDocument;
import com.github.weisj.jsvg.attributes.ViewBox;
import com.github.weisj.jsvg.parser.LoaderContext;
import com.github.weisj.jsvg.parser.SVGLoader;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.swing.JPanel;

/**
 * 通用JSVG SVG绘制容器。
 *
 * 使用 JPanel来主动处理和缩放
 *
 */
public class NSVGPanel extends JPanel implements ComponentListener {

    private static final System.Logger LOG = System.getLogger(NSVGPanel.class.getName());
    private static SVGLoader svgLoader = new SVGLoader();
    private BufferedImage renderedImage = null;
    private Insets border = null;
    private double svgWidth = -1;
    private double svgHeight = -1;
    private static final Dimension ZERO_DIMENSION = new Dimension(0, 0);

    public NSVGPanel() {
        this.addComponentListener(this);
    }

    public NSVGPanel(URL url) {
        this();
        this.loadSvgFromUrl(url);
        setNeedRegenRenderedImage();
    }

    /**
     * Fits the document into w by h less the insets, limited by whichever side is tighter. For a
     * 200x100 document in 100x100 the ratios are 1 and 0.5, so the else branch gives 100x50; a
     * 100x200 document gives 50x100. With no document, or on any exception, the result is 0x0.
     */
    public Dimension getPreferredSize(int w, int h) {
        try {

            if (svg == null) {
                return ZERO_DIMENSION;
            } else {
                border = this.getInsets();
                //left+right的安全空间
                double width = (double) (w - border.left - border.right);
                //上下间距
                double height = (double) (h - border.bottom - border.top);
                double diaWidth = svg.size().getWidth();
                double diaHeight = svg.size().getHeight();
                double diaWHRatio = diaWidth / diaHeight;

                if (height / width < diaHeight / diaWidth) {
                    //按高度概算宽度，按图片的原始尺寸算法
                    return new Dimension((int) Math.ceil(height * diaWHRatio), (int) Math.ceil(height));
                } else {
                    return new Dimension((int) Math.ceil(width), (int) Math.ceil(width / diaWHRatio));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return ZERO_DIMENSION;
        }

    }

    private SVGDocument svg;

    private void loadSvgFromUrl(URL durl) {
        svg = svgLoader.load(durl);

    }

    private void loadSvgFromString(String dsvg) {
        // The string is encoded as UTF-8 before parsing. An IOException is logged, and svg then
        // keeps its previous value.
        try (InputStream buf = new ByteArrayInputStream(dsvg.getBytes(StandardCharsets.UTF_8))) {
            svg = svgLoader.load(buf, null, LoaderContext.createDefault());
        } catch (IOException ex) {
            System.getLogger(NSVGPanel.class.getName()).log(System.Logger.Level.ERROR, (String) null, ex);
        }

    }

    private void setNeedRegenRenderedImage() {
        renderedImage = null;
    }

    /**
     * Any exception is printed and renderedImage keeps its value, so paintComponent draws nothing
     * while it stays null.
     */
    private void regenRenderedImage(Graphics2D g2, double scale) {
        //生成缓存图像
        if (svg == null) {
            return;
        }
        try {

            Dimension imgSize = calculateRendererImageSize(g2);
            BufferedImage bi = GraphicsTool.createCompatibleTranslucentImage(imgSize.width, imgSize.height);
            Graphics2D g2d = bi.createGraphics();
            GraphicsTool.setQuanlifiedGraphics(g2d);
            // The view box equals the image's pixel size, so the document is rendered straight at
            // device resolution.
            svg.render(this, g2d, new ViewBox(imgSize.width, imgSize.height));
            g2d.dispose();
            renderedImage = bi;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Besides computing the size, this also refreshes the border field from the current insets.
     */
    private Dimension calculateRendererImageSize(Graphics2D g2d) {
        // -1 marks the intrinsic size as not yet read from the current document.
        if (svgHeight == -1 || svgWidth == -1) {
            svgWidth = svg.size().getWidth();
            svgHeight = svg.size().getHeight();
        }

        border = this.getInsets();
        //left+right的安全空间
        double compWidth = (double) (this.getWidth() - border.left - border.right);
        //上下间距
        double compHeight = (double) (this.getHeight() - border.bottom - border.top);
        int imgWidth = 1;
        int imgHeight = 1;
        double diaWHRatio;
        diaWHRatio = svgWidth / svgHeight;
        double comWHRatio = compWidth / compHeight;
        // The side whose ratio is tighter limits the fit. A 200x100 document (ratio 2) in a
        // 100x100 inner area (ratio 1) takes the width branch and gives 100x50, which scale 2 then
        // turns into 200x100 pixels.
        if (comWHRatio < diaWHRatio) {
            //按组件的宽度计算
            imgWidth = (int) Math.ceil(compWidth);
            imgHeight = (int) Math.ceil(compWidth / diaWHRatio);

        } else {
            //按组件的高度计算
            imgWidth = (int) Math.ceil(compHeight * diaWHRatio);
            imgHeight = (int) Math.ceil(compHeight);
        }
        double scale = GraphicsTool.getScreenScaleOfComponent(this);
        // Scaling comes after rounding up and truncates, so at scale 1.5 a width of 33 becomes 49.
        imgWidth = (int) (imgWidth * scale);
        imgHeight = (int) (imgHeight * scale);
        return new Dimension(imgWidth, imgHeight);
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (svg == null) {
            return;
        }
        double scale = 1.0;
        Graphics2D g2d = (Graphics2D) g.create();
        scale = GraphicsTool.getScreenScaleOfComponent(this);
        // Comparing against a freshly computed width also catches a change of screen scale, not
        // just a resize.
        if (renderedImage == null || renderedImage.getWidth() != calculateRendererImageSize(g2d).width) {
            regenRenderedImage(g2d, scale);
        }
        if (renderedImage == null) {
            g2d.dispose();
            return;
        }
        border = this.getInsets();
        //left+right的安全空间
        int width = this.getWidth() - border.left - border.right;
        //上下间距
        int height = this.getHeight() - border.bottom - border.top;

        // Centers the image in logical units. With a 100x100 inner area and a 200x100 pixel image
        // at scale 2, the image spans 100x50, so the offsets are left + 0 and top + 25.
        int offsetX = (int) (border.left + (width - ((double) renderedImage.getWidth() / scale)) / 2);
        int offsetY = (int) (border.top + (height - ((double) renderedImage.getHeight() / scale)) / 2);
        g2d.translate(offsetX, offsetY);
        //对图像还原其倍数
        g2d.scale(1.0 / scale, 1.0 / scale);
        g2d.drawImage(renderedImage, 0, 0, this);
        g2d.dispose();
    }

    public void setSvgInputStream(
            InputStream dis) {

    }

    /**
     * Null until the first successful paint, and again after each resize or new document.
     */
    public BufferedImage getRenderedImage() {
        return renderedImage;
    }

    @Override
    public void componentResized(ComponentEvent e) {
        // Resizing drops the cache so the next paint rebuilds it at the new size.
        setNeedRegenRenderedImage();
    }

    @Override
    public void componentMoved(ComponentEvent e) {

    }

    @Override
    public void componentShown(ComponentEvent e) {

    }

    @Override
    public void componentHidden(ComponentEvent e) {

    }

    /**
     * Clears the cached intrinsic size so that calculateRendererImageSize reads it again from the
     * new document.
     */
    public void setSvgUrl(URL svgUrl) {
        this.svgHeight = -1;
        this.svgWidth = -1;
        this.loadSvgFromUrl(svgUrl);
        setNeedRegenRenderedImage();
        this.repaint();
    }

    /**
     * Follows the same sequence as setSvgUrl, but parses the given markup text.
     */
    public void setSvg(String svg) {
        this.svgHeight = -1;
        this.svgWidth = -1;
        this.loadSvgFromString(svg);
        setNeedRegenRenderedImage();
        this.repaint();
    }
}
