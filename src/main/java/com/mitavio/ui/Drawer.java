package com.mitavio.ui;

import java.awt.Graphics2D;

import javax.swing.JComponent;

/**
 * Interface {@code Drawer} 绘制者接口
 */
@Deprecated
public interface Drawer {
	
	/**
	 * 绘制
	 * @param g2d
	 * @param jc
	 * @param extra 附加的数据对象，有可能为空
	 */
	void draw(Graphics2D g2d, JComponent jc, Object extra);

}
