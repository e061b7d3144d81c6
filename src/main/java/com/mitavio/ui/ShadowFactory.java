package com.mitavio.ui;

import java.awt.Color;

import org.jdesktop.swingx.graphics.ShadowRenderer;

/**
 * 生成图像的模糊阴影; 由 swingx 的 ShadowRenderer 完成.
 * createShadow(BufferedImage) 返回的阴影图像每边比原图大 size 像素.
 */
public class ShadowFactory extends ShadowRenderer {

    /**
     * @param size    阴影模糊半径 (像素)
     * @param opacity 阴影不透明度, 0 - 1
     * @param color   阴影颜色
     */
    public ShadowFactory(int size, float opacity, Color color) {
        super(size, opacity, color);
    }
}
