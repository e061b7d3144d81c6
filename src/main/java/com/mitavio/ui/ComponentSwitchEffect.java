/*
 * Contract for painting a transition between two Swing components onto a supplied Graphics2D.
 */
package com.mitavio.ui;

import java.awt.Graphics2D;

import javax.swing.JComponent;

/**
 * Interface {@code ComponentSwitchEffect} 组件切换效果接口
 */
public interface ComponentSwitchEffect {
	
	void paintEffect(JComponent from, JComponent to, Graphics2D g2d);

}
