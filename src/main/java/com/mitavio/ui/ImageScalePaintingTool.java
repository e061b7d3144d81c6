/*
 * Paints an image into any rectangle by cutting it at two interior points into a 3x3 grid of
 * source cells and mapping each cell onto a matching destination cell. Both paint methods and both
 * paintBorder methods lead to one private paint, which differs only in whether the middle cell is
 * drawn.
 */
package com.mitavio.ui;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

/**
 * 九宫格图像绘制: 用两个点把图像分成九块. 四个角保持原大小, 上下边横向拉伸, 左右边纵向拉伸, 中间两个方向都拉伸.
 * 用 ImageScalePaintingToolDesigner 可以设计这两个点.
 */
public class ImageScalePaintingTool {

	private final BufferedImage img;
	private final int x1;
	private final int y1;
	private final int x2;
	private final int y2;

	/**
	 * @param img 图像, 为 null 时什么也不画
	 * @param x1 可拉伸中心区域左上角 x
	 * @param y1 可拉伸中心区域左上角 y
	 * @param x2 可拉伸中心区域右下角 x
	 * @param y2 可拉伸中心区域右下角 y
	 */
	public ImageScalePaintingTool(BufferedImage img, int x1, int y1, int x2, int y2) {
		this.img = img;
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
	}

	/**
	 * @param ps 中心区域的四个角, 从左上角开始顺时针
	 */
	public ImageScalePaintingTool(BufferedImage img, Point[] ps) {
		// Only the first and third points are used, as the top-left and bottom-right corners.
		this(img, ps[0].x, ps[0].y, ps[2].x, ps[2].y);
	}

	/**
	 * 在组件的 insets 以内画满.
	 */
	public void paint(Graphics2D g2d, JComponent comp) {
		Insets ins = comp.getInsets();
		paint(g2d, ins.left, ins.top, comp.getWidth() - ins.left - ins.right, comp.getHeight() - ins.top - ins.bottom);
	}

	public void paint(Graphics2D g2d, int x, int y, int w, int h) {
		paint(g2d, x, y, w, h, true);
	}

	/**
	 * 只画四边和四个角, 不画中间.
	 */
	public void paintBorder(Graphics2D g2d, Component comp) {
		paintBorder(g2d, 0, 0, comp.getWidth(), comp.getHeight());
	}

	public void paintBorder(Graphics2D g2d, int x, int y, int w, int h) {
		paint(g2d, x, y, w, h, false);
	}

	private void paint(Graphics2D g2d, int x, int y, int w, int h, boolean withCenter) {
		if (img == null || w <= 0 || h <= 0) {
			return;
		}
		int iw = img.getWidth();
		int ih = img.getHeight();
		// 源图像的列和行边界.
		int[] sx = { 0, clamp(x1, iw), clamp(x2, iw), iw };
		int[] sy = { 0, clamp(y1, ih), clamp(y2, ih), ih };
		// 目标区域的列和行边界: 角保持原大小, 中间拉伸.
		int[] dx = { x, x + sx[1], x + w - (iw - sx[2]), x + w };
		int[] dy = { y, y + sy[1], y + h - (ih - sy[2]), y + h };
		for (int row = 0; row < 3; row++) {
			for (int col = 0; col < 3; col++) {
				if (!withCenter && row == 1 && col == 1) {
					continue;
				}
				// Empty cells are skipped. If the target is narrower than both corners together,
				// e.g. 15 px for the image above, dx is 0, 10, 5, 15: the middle column is
				// dropped, and the two corners still draw and overlap.
				if (sx[col + 1] <= sx[col] || sy[row + 1] <= sy[row] || dx[col + 1] <= dx[col]
						|| dy[row + 1] <= dy[row]) {
					continue;
				}
				g2d.drawImage(img, dx[col], dy[row], dx[col + 1], dy[row + 1], sx[col], sy[row], sx[col + 1],
						sy[row + 1], null);
			}
		}
	}

	private static int clamp(int v, int max) {
		return Math.max(0, Math.min(max, v));
	}
}
