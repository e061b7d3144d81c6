/*
 * Loads classpath resources from one fixed package folder, as a raw stream, a decoded image or an
 * icon.
 */
package com.mitavio.ui;

import java.awt.image.BufferedImage;
import java.io.InputStream;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * 资源获取工具类
 */
public class NazcaResourceTool {

	private static final String RES_PATH = "/com/mitavio/ui/resources/";

	public static InputStream readResStream(String resname) {
		// The leading slash makes the path absolute on the classpath; Class.getResourceAsStream
		// returns null if it is missing.
		return NazcaResourceTool.class.getResourceAsStream(RES_PATH + resname);
	}

	/**
	 * 读取编译进项目中的图片资源
	 * 
	 * @param resFileName
	 *            图片文件名称
	 * @return 返回图片
	 */
	public static BufferedImage read(final String resFileName) {
		return GraphicsTool.readImage(NazcaResourceTool.class.getResource(RES_PATH + resFileName));
	}

	/**
	 * 读取图标资源
	 * 
	 * @param resFileName
	 *            图标资源
	 * @return 返回图标
	 */
	public static Icon readIcon(final String resFileName) {
		BufferedImage bi = read(resFileName);
		// A null image yields a null icon instead of wrapping it.
		return bi == null ? null : new ImageIcon(bi);
	}
}
