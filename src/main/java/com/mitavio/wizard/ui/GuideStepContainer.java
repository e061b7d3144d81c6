/*
 * Shows a wizard step under a title label and fades it in whenever the step changes. chgGuideStep
 * sets the title, resets veilAlphaLevel to 0, swaps the step into the center panel and restarts
 * the animator. Each tick raises veilAlphaLevel along with the fraction. paintChildren paints
 * every child, the title label included, through an alpha composite at that level.
 */
package com.mitavio.wizard.ui;

import com.mitavio.ui.GraphicsTool;
import com.mitavio.wizard.GuideStep;
import com.mitavio.wizard.Wizard;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jdesktop.core.animation.timing.Animator;
import org.jdesktop.core.animation.timing.TimingTargetAdapter;

public class GuideStepContainer extends JPanel {

	private static final long serialVersionUID = -4871181006324504319L;

	private Wizard wizard = null;

	public GuideStepContainer(Wizard wzd) {
		this.wizard = wzd;
		initComponents();

		jLabel1.setForeground(wizard.getTheme().getGuideStepTitleFontColor());

		anim = new Animator.Builder(GraphicsTool.defaultAnimatorTimingSource()).build();

		anim.addTarget(new TimingTargetAdapter() {

			@Override
			public void timingEvent(Animator anim, double fraction) {
				// Once the fraction passes 0.9, the level snaps to 1 and the state becomes
				// entered, so later ticks only repaint.
				if (comp_state == STATE_NEWENTERING) {
					veilAlphaLevel = fraction;
					if (veilAlphaLevel > 0.9f) {
						veilAlphaLevel = 1f;
						comp_state = STATE_NEWENTERED;
					}
				}
				repaint();
			}
		});
		anim.start();
	}

	public void updateTitleTheme() {
		jLabel1.setForeground(wizard.getTheme().getGuideStepTitleFontColor());
	}

	/**
	 * A null title clears the label; any other title gets a leading space as padding.
	 */
	public synchronized void chgGuideStep(GuideStep step) {
		if (step.getGuideStepTitle() != null) {
			jLabel1.setText(" " + step.getGuideStepTitle());
		} else {
			jLabel1.setText("");
		}

		// The level is reset before the swap so that the new step's first paint is fully
		// transparent.
		veilAlphaLevel = 0;
		comp_state = STATE_NEWENTERING;
		step.onShow();
		jPanel1.removeAll();
		jPanel1.add((Component) step, BorderLayout.CENTER);
		this.revalidate();

		if (anim.isRunning()) {
			anim.stop();
		}
		anim.restart();
	}

	private Animator anim = null;

	@Override
	public void paintChildren(Graphics g) {
		// The veil multiplies any alpha already on the graphics, so nested fades compound: a veil
		// of 0.5 under an outer alpha of 0.8 gives 0.4.
		Graphics2D g2 = (Graphics2D) g;
		Composite oldComposite = g2.getComposite();
		float alpha = 1f;
		if (oldComposite instanceof AlphaComposite) {
			alpha = ((AlphaComposite) oldComposite).getAlpha();
		}
		g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float) veilAlphaLevel * alpha));
		super.paintChildren(g);
		g2.setComposite(oldComposite);
	}

	private int STATE_NEWENTERING = -1;
	private int STATE_NEWENTERED = 0;

	/**
	 * The state starts as entered, so ticks from the constructor's anim.start leave the level at
	 * 0.2 until the first chgGuideStep.
	 */
	private int comp_state = STATE_NEWENTERED;
	private double veilAlphaLevel = 0.2f;

	private javax.swing.JLabel jLabel1;
	private javax.swing.JPanel jPanel1;

	private void initComponents() {

		jLabel1 = new javax.swing.JLabel();
		jPanel1 = new javax.swing.JPanel();

		setOpaque(false);
		setLayout(new java.awt.BorderLayout());

		jLabel1.setFont(jLabel1.getFont().deriveFont(jLabel1.getFont().getSize() + 3f));
		jLabel1.setForeground(new java.awt.Color(49, 100, 143));
		jLabel1.setText("向导 步骤 名称");
		jLabel1.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 0, 10, 0));
		add(jLabel1, java.awt.BorderLayout.NORTH);

		jPanel1.setOpaque(false);
		jPanel1.setLayout(new java.awt.BorderLayout());
		add(jPanel1, java.awt.BorderLayout.CENTER);
	}

}
