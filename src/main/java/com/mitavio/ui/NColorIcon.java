/*
 * Paints a single-color rounded-rectangle swatch wherever Swing accepts an Icon. Width and height
 * are recomputed from the default fonts on every query, and the corner arc is fixed when the icon
 * is built. The color is gray unless one is given, can be replaced through setColor, and is read
 * again at each paint.
 */
package com.mitavio.ui;

import com.mitavio.ui.laf.NazcaLAFTool;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Icon;

/**
 * 
 * 纯色icon，又称颜色块
 */
public class NColorIcon implements Icon {
    public NColorIcon() {

    }

    public NColorIcon(Color c) {
        // Field initializers run before this body, so the gray default is replaced by c.
        color = c;
    }

    /**
     * 默认灰色
     */
    private Color color = Color.gray;
    /**
     * Computed once per instance by this initializer, not on each paint.
     */
    private int roundRect = NazcaLAFTool.calScaleInteger(5);

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        Graphics2D g2d = (Graphics2D) g;
        GraphicsTool.setQuanlifiedGraphics(g2d);

        g.setColor(getColor());
        g.fillRoundRect(x, y, getIconWidth(), getIconHeight(), roundRect,
                roundRect);
    }

    @Override
    public int getIconWidth() {
        // A base of 16 plus what getFontScaleDiffPix returns for the unscaled and current default
        // fonts, truncated by the cast; getIconHeight uses the same formula, so the swatch is
        // always square.
        return (int) (16 + UIUtilities.getFontScaleDiffPix(
                NazcaLAFTool.getUnScaledDefaultFont(),
                NazcaLAFTool.getDefaultFont()));
    }

    @Override
    public int getIconHeight() {
        return (int) (16 + UIUtilities.getFontScaleDiffPix(
                NazcaLAFTool.getUnScaledDefaultFont(),
                NazcaLAFTool.getDefaultFont()));
    }

    /**
     * Retrieves the icon's color.
     * 
     * @return The icon color.
     */
    public Color getColor() {
        return color;
    }

    /**
     * Sets the icon's color.
     * 
     * @param color
     *            New icon color.
     */
    public void setColor(Color color) {
        this.color = color;
    }
}
