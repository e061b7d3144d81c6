/*
 * Toggle switch, painted from three images loaded once per class, that flips between ON and OFF on
 * each mouse click. setSelectedSide acts only when the state actually changes: it restarts a 200
 * ms animator and notifies registered listeners in order. The animator's frac then drives paint,
 * which cross-fades the old state's background into the new one and slides the knob across. The
 * size is pinned to 38x16 through the preferred, minimum and maximum sizes.
 */
package com.mitavio.ui;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.JComponent;

import org.jdesktop.core.animation.timing.Animator;
import org.jdesktop.core.animation.timing.TimingTargetAdapter;
import org.jdesktop.core.animation.timing.interpolators.SplineInterpolator;

/**
 * 开关按钮.点击时在ON和OFF之间切换,并通知{@link NOnOffButtonListener}.
 */
@Deprecated
public class NOnOffButton extends JComponent {

	public static enum ONOFF {
		ON, OFF
	};

	private ONOFF selectedSide=ONOFF.OFF;

	private static BufferedImage bgon = null;

	private static BufferedImage bgoff = null;

	private static BufferedImage btenable = null;

	private static ImageScalePaintingTool pontool = null;

	private static ImageScalePaintingTool pofftool = null;

	private static ImageScalePaintingTool btool = null;

	static {
		// These images and their painting tools are static, so every instance shares them.
		bgon = NazcaResourceTool.read("nswitchbt_bg_on.png");
		bgoff = NazcaResourceTool.read("nswitchbt_bg_off.png");
		btenable = NazcaResourceTool.read("nswitchbt_bt_enable.png");

		pontool = new ImageScalePaintingTool(bgon, 4, 3, 55, 16);
		pofftool = new ImageScalePaintingTool(bgoff, 4, 3, 55, 16);
		btool = new ImageScalePaintingTool(btenable, 4, 4, 12, 13);
	}
	
	/**
	 * Listeners are called in registration order. Adding one twice makes it fire twice, and
	 * removing it drops only one occurrence.
	 */
	private List<NOnOffButtonListener> btnListeners=new ArrayList<NOnOffButtonListener>();

	private Animator anim=null;
	private double frac=1;//不透明度
	
	private int endPosition=1;//按钮滑块动画最终达到的位置.
	private int startPosition=0;//按钮滑块开始的位置.

	public NOnOffButton() {
		setOpaque(false);
		setPreferredSize(new Dimension(38,16));
		setMaximumSize(new Dimension(38,16));
		setMinimumSize(new Dimension(38,16));
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (getSelectedSide().equals(ONOFF.ON)) {
					setSelectedSide(ONOFF.OFF);
				} else {
					setSelectedSide(ONOFF.ON);
				}
			}
			
		});
		TimingTargetAdapter tta=new TimingTargetAdapter() {
			@Override
			public void begin(Animator source) {
				// frac is reset at the start so the first frame shows the old state.
				frac=0;
			}
			
			@Override
			public void end(Animator source) {
				// frac is left at 1 when the animator ends, so later repaints show the finished
				// state.
				frac=1;
			}
			
			@Override
			public void timingEvent(Animator source, double fraction) {
				frac=fraction;
				repaint();
			}
		};
		anim=new Animator.Builder(GraphicsTool.defaultAnimatorTimingSource())
				.setDuration(200, TimeUnit.MILLISECONDS)
				.setInterpolator(new SplineInterpolator(0, 1, 0, 1))
				.build();
		anim.addTarget(tta);
	}
	
	public void addButtonListener(NOnOffButtonListener lis){
		btnListeners.add(lis);
	}
	
	public void removeButtonListener(NOnOffButtonListener lis){
		btnListeners.remove(lis);
	}
	
	public void removeAllButtonListeners(){
		btnListeners.clear();
	}
	
	protected void fireOnButtonStateChanged(ONOFF newState){
		// Runs as soon as the state changes, before the animation finishes.
		for(NOnOffButtonListener lis :btnListeners){
			lis.onButtonStateChanged(newState);
		}
	}
	
	public Dimension getMinimumSize(){		
		return super.getMinimumSize();
	}
	
	public Dimension getMaximumSize(){		
		return super.getMaximumSize();
	}
	
	@Override
	public void paint(Graphics g) {		
		Graphics2D g2d = (Graphics2D) g.create();
		if(getSelectedSide().equals(ONOFF.ON)){
			// For a 38x16 switch, the positions are 1 and 38-16+1 = 23, swapped according to the
			// current side.
			startPosition=1;
			endPosition=getWidth()-getSize().height+1;
		}else{
			startPosition=getWidth()-getSize().height+1;
			endPosition=1;
		}
		
		if(selectedSide==ONOFF.ON){
			// The previous state's background is drawn fully opaque as the base layer for the
			// cross-fade.
			pofftool.paint(g2d, this);
		}else{
			pontool.paint(g2d, this);
		}
		
		AlphaComposite ac = AlphaComposite.getInstance(AlphaComposite.SRC_ATOP);
		Composite orgc=g2d.getComposite();
		if(null!=orgc&&orgc instanceof AlphaComposite)
			ac = ((AlphaComposite) g2d.getComposite()).derive((float) frac);//结合目标的Composite.
		g2d.setComposite(ac);
		if(selectedSide==ONOFF.ON){
			pontool.paint(g2d, this);
		}else{
			pofftool.paint(g2d, this);
		}
		g2d.setComposite(orgc);

		int height=getHeight()-1;
		// Knob x when turning ON is 22*frac (0 to 22). When turning OFF it is 23-22*frac (23 to
		// 1). Size is height-1 square, 15 for a 16-pixel switch.
		if(selectedSide==ONOFF.ON){
			//off ==> on
			btool.paint(g2d, (int) ((endPosition-startPosition) * frac), 1, height, height);
		}else{
			//on ==> off
			btool.paint(g2d, (int) (startPosition-(startPosition - endPosition) * frac), 1, height, height);
		}
		g2d.dispose();
	}

	public ONOFF getSelectedSide() {
		return selectedSide;
	}

	public void setSelectedSide(ONOFF newSide) {
		if (selectedSide != newSide) {
			// Stopping first lets restart begin a fresh 0-to-1 run even when clicked
			// mid-animation.
			if(anim.isRunning()){
				anim.stop();
			}
			selectedSide = newSide;
			anim.restart();
			fireOnButtonStateChanged(newSide);
		}
	}
}
