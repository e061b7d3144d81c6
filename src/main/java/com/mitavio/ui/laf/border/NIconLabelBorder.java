/*
 * Paints a header onto a component's border area: an optional icon, the title in the title color
 * and a one-pixel theme-colored underline under the text, with no background fill. setIcon
 * computes the reserved icon height, width and bottom margin. getBorderInsets turns them into the
 * top inset, and paintBorder places the text and underline from the same values, so the underline
 * lands on the last row of the top inset. The left, right and bottom insets are zero.
 */
package com.mitavio.ui.laf.border;

import com.mitavio.ui.GraphicsTool;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.laf.NLAFTheme;
import com.mitavio.ui.laf.NazcaLAFTool;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicGraphicsUtils;

/**
 * Display title and icon on the border, with an underline below the title.
 */
@SuppressWarnings("serial")
public class NIconLabelBorder implements Border {

    /**
     * Every constructor assigns the title, so this default does not survive construction.
     */
    private String title = "标题";
    /**
     * The label font resized to 13 points times the DPI scale factor.
     */
    private Font font = UIManager.getFont("Label.font").deriveFont(
            13.0F * UIUtilities.getScaleFactByDPI());
    private BufferedImage icon = null;
    private Color titleColor = NLAFTheme.THEME_COLOR_DEFAULT;
    private int topMargin = 4;// 边线顶部到icon的距离
    private int leftMargin = 0;
    private int rightMargin = 0;
    private int btmMargin = 0;// 内容到边线底部的距离
    private int iconH = 25;// 每个IconLabelBorder至少会占据25像素高度，可能更大
    private int iconW = 0;
    /**
     * Replaced with 0 or 1 by setIcon in every constructor.
     */
    private int iconBtmMargin = 1;// icon离标题底部距离
    private int titleBgHeight = 25;

    public NIconLabelBorder() {
        this("");
    }

    public NIconLabelBorder(BufferedImage icon, String title) {
        this.setIcon(icon);
        this.title = title;
    }

    public NIconLabelBorder(String title) {
        this.setIcon(null);
        this.title = title;
    }

    public NIconLabelBorder(URL iconURL, String title) {
        try {
            setIcon(ImageIO.read(iconURL));
        } catch (IOException ex) {
            setIcon(null);
        }

        this.title = title;
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width,
            int height) {
        // 当iconBtmMargin显示icon就不与标题居中对齐

        int bgStartY = 0;
        // With a tall icon the band sits 5 pixels higher than the icon's bottom: a 32-pixel icon
        // gives 4 + 32 + 1 - 25 - 5 = 7.
        if (iconBtmMargin > 0) {
            bgStartY = topMargin + iconH + iconBtmMargin - titleBgHeight - 5;
        } else {
            bgStartY = topMargin + iconBtmMargin;
        }

        if (icon != null) {
            if (iconBtmMargin > 0) {
                // 不居中对齐
                g.drawImage(icon, x + 10, y + topMargin, c);
            } else {
                // A short icon is centered in the 25-pixel band, e.g. a 16-pixel icon is drawn at
                // y + 4 + 4.
                g.drawImage(icon, x + 10, y + topMargin
                        + (titleBgHeight - icon.getHeight()) / 2, c);
            }
        }

        Graphics2D g2 = (Graphics2D) g;

        // Set the quality to good
        RenderingHints org = g2.getRenderingHints();
        GraphicsTool.setQuanlifiedGraphics(g2);

        g2.setFont(font);
        FontMetrics fm = g2.getFontMetrics();

        // Measured with the font just set, so the underline matches the painted title's width.
        Rectangle2D r2d = fm.getStringBounds(title, g);

        g2.setColor(titleColor);
        // Text starts 25 pixels past the icon width, and the baseline centers the line height in
        // the 25-pixel band. c must be a JComponent.
        BasicGraphicsUtils.drawString((JComponent) c, g2, title, x + iconW
                + 25, y + bgStartY + (titleBgHeight - fm.getHeight()) / 2
                + fm.getAscent());

        // draw underline
        g2.setColor(NLAFTheme.THEME_COLOR_DEFAULT);
        // The underline sits on the last row of the top inset (no icon: y + 4 + 25 + 0 - 1 = y +
        // 28 of a 29-pixel inset). It starts a scaled 12 pixels past the icon width and runs the
        // title width plus a scaled 16 pixels, always in the theme color rather than titleColor.
        g2.fillRect(x + iconW + NazcaLAFTool.calScaleInteger(12),
                y + topMargin + iconH + iconBtmMargin - 1,
                (int) r2d.getWidth() + NazcaLAFTool.calScaleInteger(16), 1);

        g2.setRenderingHints(org);

    }

    @Override
    public Insets getBorderInsets(Component c) {
        return new Insets(topMargin + iconH + iconBtmMargin, leftMargin,
                btmMargin, rightMargin);
    }

    @Override
    public boolean isBorderOpaque() {
        return false;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public BufferedImage getIcon() {
        return icon;
    }

    public void setIcon(BufferedImage icon) {
        this.icon = icon;

        if (icon == null) {// No icon
            iconH = 25;
            iconW = 0;
            iconBtmMargin = 0;
        } else {
            // Icons under 25 pixels are centered in the band and add no margin; taller ones grow
            // the top inset by their height plus one.
            if (icon.getHeight() < 25) {// 图标高度小于25,按25来定
                iconH = 25;
                iconBtmMargin = 0;
            } else {
                iconH = icon.getHeight();
                iconBtmMargin = 1;
            }
            iconW = icon.getWidth();

        }

    }

    public void setTitleColor(Color titleColor) {
        this.titleColor = titleColor;
    }

    public Color getTitleColor() {
        return titleColor;
    }
}
