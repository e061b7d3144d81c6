/*
 * Holds link labels in a transparent horizontal row and fades the whole row in or out. Each added
 * label gets the default font color and side padding scaled by the LAF factor. Both fade methods
 * build a 500 ms animator that drives the panel alpha and keep it in one shared field, so starting
 * either fade cancels one still running.
 */
package com.mitavio.ui;

import com.mitavio.ui.laf.NLAFTheme;
import com.mitavio.ui.laf.NazcaLAFTool;

import java.util.concurrent.TimeUnit;

import javax.swing.BoxLayout;
import javax.swing.border.EmptyBorder;

import org.jdesktop.core.animation.timing.Animator;
import org.jdesktop.core.animation.timing.TimingTargetAdapter;
import org.jdesktop.swingx.JXPanel;

public class NLinkContainer extends JXPanel{
	
	public NLinkContainer() {
		GraphicsTool.defaultAnimatorTimingSource();//hideMe/showMe的Animator.Builder()使用默认时间源.
		setOpaque(false);
		layout = new BoxLayout(this, BoxLayout.X_AXIS);
		setLayout(layout);
	}
	
	private BoxLayout layout = null ;
	
	private Animator fadeAnim = null ;
	
	public void addLink(JLinkLabel ll){
		ll.setForeground(NLAFTheme.FONT_COLOR_DEFAULT );
		// Horizontal padding is 5 scaled then truncated, so a factor of 1.5 gives 7 pixels per
		// side.
		ll.setBorder(new EmptyBorder(0, (int)(5*NazcaLAFTool.getScaleFact() ), 0, (int)(5*NazcaLAFTool.getScaleFact()) ));
		add(ll);
	}
	

	public static JLinkLabel HelpLink() {
		return null;
	}
	
	public void hideMe(int delay){
		
		Animator anim = new Animator.Builder().setDuration(500, TimeUnit.MILLISECONDS)
		.build();
		
		anim.addTarget(new TimingTargetAdapter() {
			public void timingEvent(Animator anim, double fraction) {
				// Fraction rises from 0 to 1, so alpha falls from 1 to 0; at 0.25 the panel is at
				// 0.75.
				NLinkContainer.this.setAlpha( 1- (float)fraction );
				NLinkContainer.this.repaint();
			}public void end(Animator anim) {
			}
		});
		
		// Cancelling first keeps two animators from writing alpha in turns.
		if(fadeAnim != null && fadeAnim.isRunning()){
			fadeAnim.cancel();
		}
		fadeAnim = anim;
		
		anim.start();
	}public void showMe(int delay){
		
		Animator anim = new Animator.Builder().setDuration(500, TimeUnit.MILLISECONDS)
		.build();
		
		anim.addTarget(new TimingTargetAdapter() {
			public void timingEvent(Animator anim, double fraction) {
				NLinkContainer.this.setAlpha(  (float)fraction );
				NLinkContainer.this.repaint();
			}public void end(Animator anim) {
			}
		});
		
		if(fadeAnim != null && fadeAnim.isRunning()){
			fadeAnim.cancel();
		}
		fadeAnim = anim;
		
		anim.start();
	}
	
	
	
}
