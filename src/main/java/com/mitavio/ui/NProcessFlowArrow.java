package com.mitavio.ui;

import com.mitavio.ui.laf.NProcessFlowNodeButtonUI;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Path2D;
import java.util.concurrent.TimeUnit;

import javax.swing.JComponent;

import org.jdesktop.core.animation.timing.Animator;
import org.jdesktop.core.animation.timing.TimingTargetAdapter;

/**
 * The arrow between two process-flow nodes, standing left of its node. It is drawn across its
 * width at the height of the node's button centre, in the node's status colour, and fades in when
 * the layout shows it.
 */
public class NProcessFlowArrow extends JComponent {

	private final NProcessFlowNode<?> node;
	private float alpha = 1f;
	private Animator anim = null;

	public NProcessFlowArrow(NProcessFlowNode<?> node) {
		this.node = node;
		setOpaque(false);
		setPreferredSize(new Dimension(36, 12));
		node.addPropertyChangeListener("npc_status", e -> repaint());
	}

	/**
	 * Fades the arrow in over 300 ms.
	 */
	public void showMe() {
		if (anim != null && anim.isRunning()) {
			anim.stop();
		}
		alpha = 0f;
		anim = new Animator.Builder(GraphicsTool.defaultAnimatorTimingSource()).setDuration(300, TimeUnit.MILLISECONDS).build();
		anim.addTarget(new TimingTargetAdapter() {
			@Override
			public void timingEvent(Animator source, double fraction) {
				alpha = (float) fraction;
				repaint();
			}

			@Override
			public void end(Animator source) {
				alpha = 1f;
				repaint();
			}
		});
		anim.start();
	}

	@Override
	protected void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g.create();
		GraphicsTool.setQuanlifiedGraphics(g2);
		g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
		g2.setColor(NProcessFlowNodeButtonUI.statusColor(node.getNodeStatus()));
		// the node lies at the same y as the arrow, so its button centre is the arrow's line
		int y = node.getNodeBtn().getY() + node.getNodeBtn().getHeight() / 2;
		int x0 = 4;
		int x1 = getWidth() - 4;
		g2.setStroke(new BasicStroke(2f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		g2.drawLine(x0, y, x1 - 3, y);
		Path2D head = new Path2D.Float();
		head.moveTo(x1, y);
		head.lineTo(x1 - 8, y - 5);
		head.lineTo(x1 - 8, y + 5);
		head.closePath();
		g2.fill(head);
		g2.dispose();
	}
}
