package com.mitavio.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.concurrent.TimeUnit;

import javax.swing.JComponent;

import org.jdesktop.core.animation.timing.Animator;
import org.jdesktop.core.animation.timing.TimingTargetAdapter;
import org.jdesktop.core.animation.timing.interpolators.SplineInterpolator;

/**
 * A component with flip animation.
 */
public class NFlipPanel extends JComponent{
	// flip animation
	private Animator anim = null;
	// current animation fraction
	private float tf = 0;
	// the height scale
	private int hscale = 10;
	// the width scale 
	private int wscale = 10;
	// snapshot of the last component
	private BufferedImage preImg = null;
	// snapshot of the current component
	private BufferedImage newImg = null;
	// current component
	private JComponent jcomp = new JComponent() {
	};
	static {
		// The animator below is built without a timing source, so the default one must be set first.
		GraphicsTool.defaultAnimatorTimingSource();
	}
			

	
	/**
	 * A blank placeholder child keeps the center slot filled before the first translateTo, so the
	 * first flip has something to snapshot.
	 */
	public NFlipPanel() {
		setLayout(new BorderLayout());
		add(jcomp, BorderLayout.CENTER);
		setOpaque(false);
		
		// Init animation
		anim = new Animator.Builder().setDuration(600, TimeUnit.MILLISECONDS)
				.setInterpolator(new SplineInterpolator(1, 0.0, 0.0, 1)).build();
		// translateTo removes every child before starting, so end() is what puts the new component
		// back into the panel.
		anim.addTarget(new TimingTargetAdapter() {
			@Override
			public void begin(Animator animator) {
				// Snap shot of current component
				newImg = GraphicsTool.createComponentShot(jcomp);
			}

			@Override
			public void timingEvent(Animator animator, double fraction) {
				// Stores the eased fraction, from 0 to 1, for paint to read on the next repaint.
				tf = (float) fraction;
				repaint();
			}

			@Override
			public void end(Animator animator) {
				add(jcomp, BorderLayout.CENTER);
				validate();
				repaint();
			}
		});

	}
	
	/**
	 * Translate to another Component
	 * @param comp
	 */
	public void translateTo(JComponent comp) {
		// A call made while a flip is running is ignored, and the passed component is not kept.
		if (!anim.isRunning()) {
			// The snapshot must come before removeAll so it captures the outgoing component.
			preImg = GraphicsTool.createComponentShot(jcomp);
			removeAll();
			jcomp = comp;
			// The incoming component is not laid out yet, so it is sized here to give the snapshot
			// in begin() the panel's dimensions.
			jcomp.setSize(getSize());
			anim.start();
		}
	}
	
	@Override
	public void paint(Graphics g) {
		// Children paint first so the animation is drawn on top of them.
		super.paint(g);
		if (anim.isRunning()) {
			Graphics2D g2d = (Graphics2D) g;
			paintBG(g2d);
			paintAnimation(g2d);	
		}
	}
	
	private void paintBG(Graphics2D g2d) {
		GradientPaint p = new GradientPaint(0,0,Color.LIGHT_GRAY, getWidth(), getHeight(), Color.GRAY);
		g2d.setPaint(p);
		g2d.fillRect(0, 0, getWidth(), getHeight());
	}
	
	
	private void paintAnimation(Graphics2D g2d) {
		
		// Restored at the end so the transform does not leak into later painting.
		AffineTransform savedTransform = g2d.getTransform();
		
		// scale
		double scale = (4d-Math.sin(Math.PI*tf))/4d;
		// The scale dips from 1 to 0.75 at tf = 0.5 and returns to 1. The offset keeps the scaled
		// content centered, e.g. width 400 at 0.75 gives a shift of 50.
		AffineTransform trans = AffineTransform.getTranslateInstance(
				(int)((getWidth()*(1-scale)/2)), (int)((getHeight()*(1-scale)/2)));
		trans.concatenate(AffineTransform.getScaleInstance(scale, scale));
		g2d.transform(trans);
		
		g2d.setColor(Color.blue);
		
		g2d.translate(getWidth()/2, 0);
		
		float cosine = (float) Math.cos(Math.PI*tf);
		int one = 1;
		int denominator = 4*4*2;
		int radius =getWidth()/2^2;
		int x = (int)(cosine*getWidth()/2.0f);
		int y = (int)(Math.sqrt((one - cosine*cosine)/(denominator))*radius);
		
		g2d.setColor(Color.red);
		// The outgoing snapshot narrows to the centre line over the first half, the incoming one
		// widens from it over the second half; y pulls the top and bottom edges in mid-turn.
		BufferedImage img = cosine >= 0 ? preImg : newImg;
		g2d.drawImage(img, -Math.abs(x), y, 2 * Math.abs(x), getHeight() - 2 * y, null);
		
		g2d.setTransform(savedTransform);
	}
	
	
	
}
