/*
 * Non-floatable toolbar with a flat background and a bottom line that draws an animated underline
 * under the selected button. Buttons added through add(Component) get NavButtonUI and listeners
 * that call doAnim with the button's x and width whenever it is selected and is clicked, resized
 * or moved. doAnim takes the current underline as its starting point, and a 300 ms animator
 * interpolates position and width, repainting on each tick so paint draws the bar below the
 * children.
 */
package com.mitavio.ui;

import com.mitavio.ui.laf.NLAFTheme;
import com.mitavio.ui.laf.NazcaLAFTool;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.border.EmptyBorder;

import org.jdesktop.core.animation.timing.Animator;
import org.jdesktop.core.animation.timing.TimingTargetAdapter;
import org.jdesktop.core.animation.timing.interpolators.SplineInterpolator;

/**
 * 用户不要使用修改背景颜色,<br>
 * LOOK AND FEEl是不可变的,只需要修改NLAFTheme中颜色.<br>
 */
public class NNavToolBar extends JToolBar {
	private static Color bgColor = NLAFTheme.GRAY_COLOR_B2;
	private static Color bgLineColor = NLAFTheme.BG_COLOR_D1;

	private static int border = NazcaLAFTool.calScaleInteger(8);
	
	private Color barColor = NLAFTheme.THEME_COLOR_DEFAULT;
	
	private double hlX = 4;//下划线起始点，用户指定的位置.
	/**
	 * Starts at -1 with width 0, so the first animation grows the bar out from there.
	 */
	private double curHlX = -1;//动画过程中的下划线X起始点.
	private double origHlX = 4;
	
	private double hlW =-20;//下划线宽度,用户指定的宽度.
	private double curHlW = 0;//动画过程中的下划线宽度.
	private double origHlW = 0;
	
	private int hlHeight = 2;//下划线的高度
	
	private double frac=0;//动画过程中的系数。

	private Animator anim=null;//下划线移动的动画.

	static{
		// Runs once at class load, before any instance builds its animator with the no-argument
		// Builder.
		GraphicsTool.defaultAnimatorTimingSource();
	}
	
	public NNavToolBar() {
		setFloatable(false);
		setBorder(new EmptyBorder(border, border, border, border));
		initAnim();
		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
			}
		});
	}

	@Override
	public Component add(Component comp) {
		Component c=super.add(comp);
		
		// Only JButton and JToggleButton instances get the nav UI and underline tracking; other
		// components are added unchanged.
		if(comp instanceof JToggleButton||comp instanceof JButton ){
			AbstractButton jb=(AbstractButton) comp;
			jb.setUI(new NavButtonUI());
			jb.addActionListener(e->{
				if(jb.isSelected()){
					doAnim(jb.getX(),jb.getWidth());
				}
			});
			jb.addComponentListener(new ComponentAdapter() {
				@Override
				public void componentResized(ComponentEvent e) {
					if(jb.isSelected()){
						doAnim(jb.getX(),jb.getWidth());
					}
				}
				
				@Override
				public void componentMoved(ComponentEvent e) {
					if(jb.isSelected()){
						doAnim(jb.getX(),jb.getWidth());
					}
				}
			});
		}		
		return c;
	}

	private void doAnim(double x,double w){
		hlX = x;
		// The current, possibly mid-animation, position becomes the new start, so an interrupted
		// move continues smoothly from where the bar is.
		origHlX = curHlX;
		hlW = w;
		origHlW = curHlW;
		anim.restart();
	}
	
	private void initAnim() {
		anim = new Animator.Builder()
				.setDuration(300, TimeUnit.MILLISECONDS)
				.setInterpolator(new SplineInterpolator(0, 1, 0, 1)).build();
		
		anim.addTarget(new TimingTargetAdapter() {
			@Override
			public void timingEvent(Animator source, double fraction) {
				frac=fraction;				
				// Linear interpolation: going from x 10, width 40 to x 100, width 60, frac 0.5
				// gives x 55 and width 50.
				curHlX=origHlX+(hlX-origHlX)*frac;
				curHlW=origHlW+(hlW-origHlW)*frac;
				repaint();
			}
		});
	}

	@Override
	public void paintComponent(Graphics g) {
		// The toolbar's own background is replaced by a solid fill and a one-pixel line along the
		// bottom edge.
		g.setColor(bgColor);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(bgLineColor);
		g.drawLine(0, getHeight()-1, getWidth(), getHeight()-1);
	}
	
	@Override
	public void paint(Graphics g) {
		super.paint(g);
		g.setColor(barColor);
		// Drawn after the children, 2 pixels below the top of the bottom inset and hlHeight pixels
		// tall.
		g.fillRect((int)Math.round(curHlX), getHeight()-getInsets().bottom+2,(int)Math.round( curHlW), hlHeight);
	}


}
