/*
 * Swing Popup that hosts the given contents in its own non-focusable, always-on-top window and
 * animates it into view. The constructor builds the window and puts the contents in a transparent
 * content pane placed 14 pixels left of the requested x. show() packs and shows the window; a 250
 * ms animator then fades it in where translucency is supported while sliding it down by IN_OFFSET
 * to that position. hide() hides the window, resets it and disposes it after detaching the
 * contents.
 */
package com.mitavio.ui;

import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.laf.border.NPopupBorder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.GraphicsDevice;
import java.awt.Point;
import java.awt.Window;
import java.util.concurrent.TimeUnit;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JWindow;
import javax.swing.Popup;
import javax.swing.SwingUtilities;

import org.jdesktop.core.animation.timing.Animator;
import org.jdesktop.core.animation.timing.TimingTargetAdapter;
import org.jdesktop.core.animation.timing.interpolators.SplineInterpolator;

public class NPopup extends Popup {
	private NPopupWindow popupWindow = null;
	
	private Point originLocation=null;
	
	private final static Color TRANSLUCENT_COLOR = new Color(255,255,255,0);
	private final static Color SHADOW_COLOR = new Color(0,0,0);
	
	public NPopup(Component owner, JComponent contents, int x, int y,boolean noborder) {
		super(owner,contents,x,y);
		// Window construction and filling happen under the owner's tree lock. A null contents is
		// rejected before any window exists.
		synchronized (owner.getTreeLock()) {
			if (contents == null) {
				throw new IllegalArgumentException("Contents must be non-null");
			}

			createWindow(owner);
			
			originLocation=new Point(x-14,y);
			popupWindow.setLocation(originLocation);
			JRootPane rootPane=popupWindow.getRootPane();
			rootPane.setOpaque(false);
			// The cast relies on the JWindow's default content pane being a JPanel.
			JPanel contentPane = (JPanel) popupWindow.getContentPane();
			contentPane.setOpaque(false);
			if(!noborder){
				contentPane.setBorder(new NPopupBorder());
			}
			contentPane.add(contents, BorderLayout.CENTER);

		}
	}
	
	private void createWindow(Component owner) {
		// The owner itself if it is a Window, otherwise its window ancestor. When neither exists,
		// a fresh DefaultFrame is the parent.
		popupWindow = new NPopupWindow(getParentWindow(owner));
	}
	
	private Window getParentWindow(Component owner){
        Window window = null;
        if (owner instanceof Window) {
            window = (Window)owner;
        } else if (owner != null) {
            window = SwingUtilities.getWindowAncestor(owner);
        }
        if (window == null) {
            window = new DefaultFrame();
        }
        return window;
	}
	
	@Override
	public void show() {
		popupWindow.showMe();
	}

	@Override
	public void hide() {
		popupWindow.setVisible(false);
		// The location, background and contents are reset before disposing, so the contents can be
		// added to another container afterwards.
		popupWindow.setLocation(originLocation);
		popupWindow.setBackground(TRANSLUCENT_COLOR);
		popupWindow.getContentPane().removeAll();
		popupWindow.dispose();		
	}

	static class DefaultFrame extends JFrame {
	}

	class NPopupWindow extends JWindow{
		/**
		 * 弹出动画:渐现并从上方下移IN_OFFSET到原始位置.
		 */
		private final Animator anim;
		
		
		private final int IN_OFFSET=NazcaLAFTool.calScaleInteger(6);
		private float frac=0;
		
		
		public NPopupWindow(Window parent) {
			super(parent);
			getRootPane().setDoubleBuffered(true);
			setFocusableWindowState(false);
			setType(Type.POPUP);
			setBackground(TRANSLUCENT_COLOR);
			try {
				// If always-on-top is refused with a SecurityException, the window keeps the
				// default stacking.
				setAlwaysOnTop(true);
			} catch(SecurityException e){
			}
			
			anim=new Animator.Builder()
					.setDuration(250, TimeUnit.MILLISECONDS)
					.setInterpolator(new SplineInterpolator(1, 0, 1, 0))
					.build();
			anim.addTarget(new TimingTargetAdapter() {
				
				@Override
				public void begin(Animator source) {
					frac=0;
				}
				
				@Override
				public void timingEvent(Animator source, double fraction) {
					// Translucency support is checked on the parent window's device on every tick,
					// and opacity changes only where it is supported.
					GraphicsDevice gd = parent.getGraphicsConfiguration().getDevice();
					
					frac=(float) fraction;
					if (gd.isWindowTranslucencySupported(GraphicsDevice.WindowTranslucency.TRANSLUCENT)) {
						setOpacity(frac);
					}
					// The window starts IN_OFFSET pixels above originLocation and moves down. At
					// fraction 0.5 with an offset of 6, it is 3 pixels above.
					setLocation(originLocation.x,originLocation.y-(int)((1-fraction)*IN_OFFSET));
				}
				
				@Override
				public void end(Animator source) {					
					frac=1;
				}
			});
		}
		
		@Override
		public void paint(Graphics g) {
			// The whole area is cleared before the children paint, so earlier frames don't show
			// through the transparent background.
			g.clearRect(0, 0, getWidth(), getHeight());
			super.paint(g);
		}

		
		public void showMe(){
			synchronized (getTreeLock()) {
				GraphicsDevice gd = getGraphicsConfiguration().getDevice();
				if(gd.isWindowTranslucencySupported(GraphicsDevice.WindowTranslucency.TRANSLUCENT)){
					// Where translucency is supported, the window starts fully transparent, so it
					// appears only as the animation raises its opacity.
					setOpacity(0);
					setBackground(TRANSLUCENT_COLOR);
				}
				pack();
				setVisible(true);
				// The animator starts only for a window with a non-zero size; an empty popup is
				// shown without the fade.
				if (getWidth() > 0 && getHeight() > 0) {
					frac=0;
					if(anim.isRunning()){
						anim.stop();
					}
					anim.restart();
				}
			}
		}
		
	}
}
