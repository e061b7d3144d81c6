/*
 * Draws concentric circles that, one after another, grow from the centre to the panel's shorter
 * side while fading out, in an endless loop. One looping Animator drives it: each tick computes
 * every SpreadEllipse's frame and alpha from the elapsed time in the cycle, and repaint then lets
 * paint draw them over the panel's children. Changing the count, speed or delay rebuilds the
 * animator, while ancestor, show/hide and setVisible events restart or cancel it.
 */
package com.mitavio.ui;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.geom.Ellipse2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.JPanel;
import javax.swing.SwingContainer;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import org.jdesktop.core.animation.timing.Animator;
import org.jdesktop.core.animation.timing.TimingTargetAdapter;
import org.jdesktop.core.animation.timing.interpolators.SplineInterpolator;

/**
 * Loading动画组件
 *
 */
@SwingContainer(false)
public final class NLoading extends JPanel {

	private float initialAlpha = 1F;
	
	/**
	 * Milliseconds between the start of one circle's spread and the start of the next.
	 */
	private int circleDelay=250;

	private int speed=900;//每个圆扩散动画的时长. 单位为毫秒.

	private int circleCount=4;

	private Color circleColor=Color.decode("#9f9f9f");

	private final List<SpreadEllipse> spreadElps = new ArrayList<SpreadEllipse>();
	
	/**
	 * Pause in milliseconds after the last circle finishes, before the loop starts again.
	 */
	private int endWaitingTime = 500;
	
	private Animator anim;

	public NLoading() {
		setCircleCount(3);
		setOpaque(false);
		// This rebuild replaces the animator that setCircleCount just started with one that is not
		// running; it starts when the panel gains an ancestor or is shown.
		buildAnim();

		//如果组件脱离组件树的parent,停止动画.
		addAncestorListener(new AncestorListener() {
			@Override
			public void ancestorAdded(AncestorEvent event) {
				startAnim();
			}

			@Override
			public void ancestorRemoved(AncestorEvent event) {
				stopAnim();
			}

			@Override
			public void ancestorMoved(AncestorEvent event) {
			}
		});
		
		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentHidden(ComponentEvent e) {
				stopAnim();
			}
			@Override
			public void componentShown(ComponentEvent e) {
				startAnim();
			}
		});
	}

	@Override
	public void paint(Graphics g) {
		super.paint(g);		
		// The circles are painted after super.paint, so they appear on top of any child
		// components.
		paintBG(g);
	}

	public void stopAnim(){
		if(null!=anim){
			anim.cancel();
		}
	}
	
	public void startAnim(){
		if(null!=anim){
			anim.restart();
		}
	}
	
	@Override
	public void setVisible(boolean aFlag) {
		if (aFlag) {
			startAnim();
		} else {
			stopAnim();
		}
		super.setVisible(aFlag);
	}

	public void setSpeed(int spd) {
		speed=spd;
		// Rebuilding cancels the running animator and does not start the new one, so startAnim or
		// a show/ancestor event is needed afterwards.
		buildAnim();
	}

	/**
	 * 设置圆出现的间隔.间隔时间越长,后面圆出现的时间越久.<br>
	 * 间隔时间和动画执行总时长共同作用，一起决定了整个动画的时长.
	 * @param milisec 动画的间隔时间.
	 */
	public void setCircleDelay(int milisec){
		circleDelay=milisec;
		buildAnim();
	}
	
	public void setCircleCount(int count) {
		circleCount = count;
		stopAnim();
		// The list is rebuilt from scratch, giving count fresh circles with zero frames and alpha;
		// a count of 0 or less leaves it empty.
		spreadElps.clear();
		for(int i=0;i<count;i++){
			SpreadEllipse se=new SpreadEllipse();
			spreadElps.add(se);
		}
		buildAnim();
		startAnim();
	}

	private void buildAnim() {
		if(null!=anim){
			anim.cancel();
		}
		
		//计算动画总长度.所有动画都执行结束后，将停留一段时间.
		int totalLength=(circleCount-1)*circleDelay+speed+endWaitingTime;
		
		anim = new Animator.Builder(GraphicsTool.defaultAnimatorTimingSource())
				.setDuration(totalLength, TimeUnit.MILLISECONDS)
				.setRepeatCount(Animator.INFINITE)
				.setInterpolator(new SplineInterpolator(0, 1, 0, 1))
				.setRepeatBehavior(Animator.RepeatBehavior.LOOP).build();
		anim.addTarget(new TimingTargetAdapter() {
			@Override
			public void timingEvent(Animator source,double progress) {
				// The cycle elapsed time is divided by 1,000,000 so it can be compared with the
				// millisecond delay and speed values.
				double elapsed = source.getCycleElapsedTime()/1000000.0;
				
				Iterator<SpreadEllipse> sei=spreadElps.iterator();
				int i=0;
				while(sei.hasNext()){
					SpreadEllipse se=sei.next();
					
					// Circle i starts i*circleDelay ms into the cycle. For example, at 700 ms
					// circle 1 gets (700-250)/900 = 0.5 and circle 2 gets (700-500)/900 ≈ 0.22;
					// values are clamped to 0..1.
					double fraction=(elapsed-i*circleDelay)/speed;
					if (fraction > 1) {
						fraction = 1;
					}
					if(fraction<0){
						fraction=0;
					}
					int w=getWidth();
					int h=getHeight();
					// Alpha falls linearly from initialAlpha to 0 as the circle grows, so a fully
					// grown circle is invisible.
					se.alpha=(float) (1-fraction)*getInitialAlpha();
					// The diameter scales with the shorter side and the square frame stays
					// centred. At fraction 0.5 on a 100x40 panel, r is 20 at (40,10).
					if (w >= h) {
						double r=h*fraction;
						se.setRectFrame((w-r)/2.0, (h-r)/2.0, r, r);
					} else {
						double r=w*fraction;
						se.setRectFrame((w-r)/2.0, (h-r)/2.0, r, r);
					}
					
					//累计下一个球是第几个.
					i++;
				}
				
				repaint();
			}
		});
	}

	private void paintBG(Graphics g) {
		int h = getHeight();
		int w = getWidth();
		// Painting uses a copy of the Graphics, which is disposed at the end so the rendering
		// settings don't leak to the caller.
		Graphics2D g2d = (Graphics2D) g.create();
		GraphicsTool.setQuanlifiedGraphics(g2d);

		Iterator<SpreadEllipse> ses=spreadElps.iterator();
		while(ses.hasNext()){
			SpreadEllipse se=ses.next();
			paintElp(g2d, se);
		}
		g2d.dispose();
	}
	private void paintElp(Graphics2D g2d,SpreadEllipse se) {
		
		// SRC_OVER at the circle's alpha blends both the outline and the fill, and the original
		// composite is restored afterwards.
		AlphaComposite ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, se.alpha);
		Composite orgc=g2d.getComposite();
		
		g2d.setComposite(ac);
		
		Ellipse2D e2d = se.e2d;
		e2d.setFrame(se.rect[0], se.rect[1], se.rect[2], se.rect[3]);
		
		// The outline is drawn in a darker shade first, then the same ellipse is filled with the
		// base colour.
		g2d.setColor(getCircleColor().darker());
		g2d.draw(e2d);
		
		g2d.setColor(getCircleColor());
		g2d.fill(e2d);
		
		g2d.setComposite(orgc);
	}

	public float getInitialAlpha() {
		return initialAlpha;
	}

	/**
	 * fraction 开始变淡的渐变系数.initialTransparency到0.含义不是变淡时的初始透明度,而是fraction 0时的透明度.
	 * @param initialAlpha
	 */
	public void setInitialAlpha(float initialAlpha) {
		this.initialAlpha = initialAlpha;
	}

	public Color getCircleColor() {
		return circleColor;
	}

	public void setCircleColor(Color circleColor) {
		this.circleColor = circleColor;
	}

	/**
	 * 扩散圆的属性.封装了 左边、顶边、宽和高.
	 *
	 */
	class SpreadEllipse {
		/**
		 * Holds x, y, width and height, written by the animator thread of control and read by
		 * paintElp.
		 */
		private double[] rect = { 0, 0, 0, 0 };
		private float alpha=0;

		private Ellipse2D e2d;

		public void setRectFrame(double x, double y, double w, double h) {
			rect[0] = x;
			rect[1] = y;
			rect[2] = w;
			rect[3] = h;
		}

		public SpreadEllipse() {
			e2d = new Ellipse2D.Double();
		}
	}

}
