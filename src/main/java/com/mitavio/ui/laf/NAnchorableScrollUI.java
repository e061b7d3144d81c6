/*
 * Scroll pane UI that puts a vertical column of link labels in the row header, where clicking a
 * link scrolls the linked component's top to the viewport top. The scroll is animated by one
 * Animator over 300 ms. Each click sets the shared startPosition and destPosition before the
 * Animator restarts, and every frame interpolates between them. Anchors may be added before
 * installUI, but the click handlers use jsPane, which only installUI assigns.
 */
package com.mitavio.ui.laf;

import com.mitavio.ui.GraphicsTool;
import com.mitavio.ui.JLinkLabel;
import com.mitavio.ui.laf.blueocean.NazcaScrollPaneUI;

import java.awt.Component;
import java.awt.Point;
import java.util.concurrent.TimeUnit;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import org.jdesktop.core.animation.timing.Animator;
import org.jdesktop.core.animation.timing.TimingTargetAdapter;
import org.jdesktop.core.animation.timing.interpolators.SplineInterpolator;

public class NAnchorableScrollUI extends NazcaScrollPaneUI {
	private JPanel anchorPane;
	private BoxLayout box;
	private JScrollPane jsPane;
	
	private Animator anim;
	/**
	 * These are written by a link's click handler just before the animation restarts, and read on
	 * every animation frame.
	 */
	private Point startPosition, destPosition;
	
	private Border PANEL_BORDER = new EmptyBorder(NazcaLAFTool.calScaleInsets(10,10,10,10));
	private Border JLINK_BORDER = new EmptyBorder(NazcaLAFTool.calScaleInsets(0, 0, 5, 0));
	
	static {
		// Runs once when the class loads, before any constructor builds its Animator.
		GraphicsTool.defaultAnimatorTimingSource();
	}
	
	public NAnchorableScrollUI() {
		anim = new Animator.Builder()
				.setDuration(300,TimeUnit.MILLISECONDS)
				.setInterpolator(new SplineInterpolator(0.0,1.0,0.0,1.0))
				.build();
		anim.addTarget(new TimingTargetAdapter() {
			 public void timingEvent(Animator source, double fraction) {
				Point cur = new Point();
				// For example, a start y of 100, a dest y of 400 and a fraction of 0.5 give 100 +
				// (int)150.0 = 250; the cast truncates toward zero.
				int x = startPosition.x + (int)((destPosition.x-startPosition.x)*fraction);
				int y = startPosition.y + (int)((destPosition.y-startPosition.y)*fraction);
				cur.setLocation(x,y);
				jsPane.getViewport().setViewPosition(cur);
			}
		 });
		
		anchorPane = new JPanel();
		box = new BoxLayout(anchorPane, BoxLayout.Y_AXIS);
		anchorPane.setLayout(box);
		anchorPane.setBorder(PANEL_BORDER);
	}
	
	public void addAnchor(String txt, JComponent comp) {
		JLinkLabel jll = new JLinkLabel(txt);
		jll.setBorder(JLINK_BORDER);
		jll.addActionListener(e->{
			JViewport viewport = jsPane.getViewport();
			Component rootParent = viewport.getView();
			// Maps the component's origin into view coordinates, because the component may be
			// nested inside other containers in the view.
			Point pInView = SwingUtilities.convertPoint(comp, 0, 0, rootParent);
			// Starting from the current position lets a new click continue smoothly, even in the
			// middle of a scroll.
			startPosition = jsPane.getViewport().getViewPosition();
			// Scrolls so the component's top meets the viewport top, as far as the content allows, and resets x to 0.
			int maxY = Math.max(0, viewport.getViewSize().height - viewport.getExtentSize().height);
			// For example, a view height of 1000 with an extent of 300 gives maxY 700, so a
			// component at y 900 scrolls to 700.
			destPosition = new Point(0, Math.max(0, Math.min(pInView.y, maxY)));
			
			// A running animation is stopped so the restart uses the new start and destination.
			if(anim.isRunning()) anim.stop();
			anim.restart();
		});
		
		anchorPane.add(jll);
	}
	
	@Override
	public void installUI(JComponent x) {
		super.installUI(x);
		jsPane = (JScrollPane)x;
		// Shows the anchor column beside the scrolled content, outside the scrolling view.
		jsPane.setRowHeaderView(anchorPane);
	}
	
	
}
