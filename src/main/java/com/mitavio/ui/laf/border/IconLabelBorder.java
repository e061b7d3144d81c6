/*
 * Paints a titled header onto a component's border area: a shared scaled background image from the
 * title band downward, an optional icon at the left, and the title text with an optional white
 * drop shadow. setIcon derives the icon's reserved height, width and bottom margin.
 * getBorderInsets and paintBorder both read those values, so the top inset and the header layout
 * change together whenever the icon changes. Every constructor routes through setIcon, so the
 * derived fields agree with the icon from construction on.
 */
package com.mitavio.ui.laf.border;

import com.mitavio.ui.GraphicsTool;
import com.mitavio.ui.ImageScalePaintingTool;
import com.mitavio.ui.NazcaResourceTool;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicGraphicsUtils;

/**
 * Display title and icon on the border.
 */
@SuppressWarnings("serial")
public class IconLabelBorder implements Border {

    /**
     * One background painter is shared by every instance, since the field is static.
     */
    private static ImageScalePaintingTool bgTool = new ImageScalePaintingTool(
            NazcaResourceTool.read("icon-border-bg.png"), 10, 28, 20, 32);
    private String title = "";
    private Font font = UIManager.getFont("Label.font");
    private BufferedImage icon = null;
    private Color titleColor = Color.decode("#333333");
    private int topMargin = 4;// 边线顶部到icon的距离
    private int leftMargin = 5;
    private int rightMargin = 5;
    private int btmMargin = 5;// 内容到边线底部的距离
    /**
     * Replaced by setIcon in every constructor: 25 when there is no icon or the icon is shorter
     * than 25 pixels, otherwise the icon's height.
     */
    private int iconH = 25;// 每个IconLabelBorder至少会占据25像素高度，可能更大
    private int iconW = 0;
    /**
     * Every constructor ends in setIcon, which replaces this initial value with 0 or 1;
     * paintBorder treats a positive value as an icon at least 25 pixels tall.
     */
    private int iconBtmMargin = 2;// icon离标题底部距离
    private int titleBgHeight = 25;
    private boolean dropTextShadow = false;
    public boolean isDropTextShadow() {
        return dropTextShadow;
    }

    public void setDropTextShadow(boolean dropTextShadow) {
        this.dropTextShadow = dropTextShadow;
    }

    public IconLabelBorder() {
        this("");
    }

    public IconLabelBorder(BufferedImage icon, String title) {

        this.setIcon(icon);
        this.title = title;

    }

    public IconLabelBorder(String title) {
        this((BufferedImage) null, title);
    }

    /**
     * A failed read leaves the border with no icon instead of passing the IOException on.
     */
    public IconLabelBorder(URL iconURL, String title) {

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
        Graphics2D g2 = (Graphics2D) g;

        int bgStartY;
        // Tall icon: the title band ends at the icon's bottom, e.g. a 32-pixel icon gives 4 + 32 +
        // 1 - 25 = 12. Otherwise the band starts at topMargin, here 4.
        if (iconBtmMargin > 0) {
            bgStartY = topMargin + iconH + iconBtmMargin - titleBgHeight;
        } else {
            bgStartY = topMargin + iconBtmMargin;
        }

        // The background is inset one pixel on the left, right and bottom and runs from the title
        // band to the bottom of the border area.
        bgTool.paintBorder(g2, x + 1, y + bgStartY, width - 2,
                height - bgStartY - 1);

        if (icon != null) {
            if (iconBtmMargin > 0) {
                // 不居中对齐
                g.drawImage(icon, x + 10, y + topMargin, c);
            } else {
                // A short icon is centered in the 25-pixel title band, e.g. a 16-pixel icon is
                // drawn at y + 4 + (25 - 16) / 2 = y + 8.
                g.drawImage(icon, x + 10, y + topMargin
                        + (titleBgHeight - icon.getHeight()) / 2, c);
            }

        }

        // Set the quality to good
        RenderingHints org = g2.getRenderingHints();
        GraphicsTool.setQuanlifiedGraphics(g2);

        g2.setFont(font);
        FontMetrics fm = g2.getFontMetrics();

        // 设置文字阴影效果
        if (dropTextShadow) {
            g2.setColor(Color.white);
            // The shadow is the same text shifted one pixel right and down in white, painted first
            // so the colored title covers most of it.
            g2.drawString(title, x + iconW + 15 + 1, y + bgStartY
                    + (titleBgHeight - fm.getHeight()) / 2 + fm.getAscent() + 1);
        }
        g2.setColor(titleColor);

        // Text starts 15 pixels past the icon width, and the baseline centers the font's line
        // height in the 25-pixel band starting at bgStartY. c must be a JComponent or the cast
        // throws.
        BasicGraphicsUtils.drawString((JComponent) c, g2, title,
                x + iconW + 15, y + bgStartY + (titleBgHeight - fm.getHeight())
                        / 2 + fm.getAscent());

        // Puts back the hints saved before setQuanlifiedGraphics changed them, so the caller's
        // Graphics keeps its settings.
        g2.setRenderingHints(org);

    }

    @Override
    public Insets getBorderInsets(Component c) {

        // The top inset reserves the header: 4 + 25 + 0 = 29 with no icon, 4 + 32 + 1 = 37 for a
        // 32-pixel icon.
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

    /**
     * Final, so the call from the constructors always runs this version.
     */
    public final void setIcon(BufferedImage icon) {

        this.icon = icon;

        if (icon == null) {
            iconH = 25;
            iconW = 0;
            iconBtmMargin = 0;
        } else {
            // Icons under 25 pixels get the full 25-pixel band and no bottom margin, which makes
            // paintBorder center them; taller icons push the top inset down by their own height
            // plus one.
            if (icon.getHeight() < 25) {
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
        return this.titleColor;
    }
}
