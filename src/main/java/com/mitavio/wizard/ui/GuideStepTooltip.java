/*
 * Lists a wizard's guide step names as a column of labels. On each next or back event, the label
 * whose text equals the current step's name takes the warning color and the others are reset. The
 * constructor lays out two placeholder labels, and setWizard swaps them for one label per step. A
 * wizard must be set before onGoNext or onGoBack, while painting skips the right-edge separator
 * until then.
 */
package com.mitavio.wizard.ui;

import com.mitavio.ui.laf.NLAFTheme;
import com.mitavio.wizard.GuideStep;
import com.mitavio.wizard.NavToolListener;
import com.mitavio.wizard.Wizard;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

public class GuideStepTooltip extends JPanel implements NavToolListener {

	private static final long serialVersionUID = -3999126362091097119L;
	
	private List<JLabel> labels = new ArrayList<JLabel>();
	private Wizard wizard = null;
	private BufferedImage image;
	private List<GuideStep> guideSteps = null;
	private List<String> titles;
	private GuideStep current;
	
	public GuideStepTooltip() {
		initComponents();
	}
	public GuideStepTooltip(Wizard wizard){
		
		initComponents();
		setWizard(wizard);
	}
	/**
	 * Needs a non-null wizard; the labels are built once from the step list read here.
	 */
	public void setWizard(Wizard wizard){
		this.wizard = wizard;
		guideSteps = wizard.getGuideStepManager().getGuideSteps();
		initComp();
	}

	private void initComp(){
		this.labels.clear();
		remove(jLabel1);
		remove(jLabel2);
		
		for (GuideStep gs : guideSteps) {
			JLabel jl = new JLabel(gs.getGuideStepName());
			jl.setForeground(NLAFTheme.FONT_COLOR_L1);
			labels.add(jl);
		}
		
		GroupLayout layout = new GroupLayout(this);
		setLayout(layout);
		
		// Horizontally, all labels share one leading-aligned column with 30-pixel gaps on both
		// sides.
		GroupLayout.ParallelGroup labelParallelGroup = 
		layout.createParallelGroup(GroupLayout.Alignment.LEADING);
		for (JLabel label: labels) {
			labelParallelGroup.addComponent( label);
		} 
		layout.setHorizontalGroup(
	            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
	            .addGroup(layout.createSequentialGroup()
	                .addGap(30, 30, 30)
	                .addGroup(labelParallelGroup)
	                .addGap(30, 30, 30))
	        );
		
		// Vertically: a 30-pixel top gap, each label followed by an unrelated gap, then a gap
		// stretching to Short.MAX_VALUE so the labels stay at the top.
		GroupLayout.SequentialGroup sequentialVGroup = layout.createSequentialGroup();
		sequentialVGroup.addGap(30, 30, 30);
		for (JLabel label: labels) {
			sequentialVGroup.addComponent( label);
			sequentialVGroup.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED);
		} 
	    layout.setVerticalGroup(
	            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
	            .addGroup(sequentialVGroup
	                .addContainerGap(-1, Short.MAX_VALUE))
	        );
	}
	
	
	@Override
	public void onCanceled() {

	}

	@Override
	public void paintComponent(Graphics g) {
		
		super.paintComponent(g);
		
		if(wizard==null)return;
		
		
		// Example: height 100 and a theme fraction of 0.6 give length 60, so the line runs from y
		// 20 to 60 - (60 - 100) / 2 = 80, centered at x = width - 1.
		final int length = (int) (getHeight()*wizard.getTheme().getGuideStepSeperateLineLength());
		
		g.setColor(wizard.getTheme().getguideStepSeperateLineColor());
		g.drawLine(getWidth() - 1, (getHeight() - length) / 2, getWidth() - 1,
				length - (length - getHeight()) / 2);

	}
	/**
	 * Compares the index of current in guideSteps, found with equals, against index; a step not in
	 * the list gives -1.
	 */
	private boolean isCurrentStep(int index){
		if(guideSteps.indexOf(current)==index){
			return true;
		}
		return false;
	}
	private JLabel jLabel1;
	
	private JLabel jLabel2;
	
	/**
	 * Placeholder layout used until setWizard replaces it; it leaves 20 pixels on the right
	 * instead of 30.
	 */
	private void initComponents() {
		jLabel1 = new JLabel();
		jLabel2 = new JLabel();

		setOpaque(false);

		jLabel1.setText("jLabel1");

		jLabel2.setText("jLabel12345");

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
						.addGap(30, 30, 30)
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(jLabel1)
								.addComponent(jLabel2))
								.addGap(20, 20, 20))
				);
		layout.setVerticalGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
						.addGap(30, 30, 30)
						.addComponent(jLabel1)
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addComponent(jLabel2)
						.addContainerGap(-1, Short.MAX_VALUE))
				);
	}

	@Override
	public void onGoNext() {
		changeStep();
	}

	@Override
	public void onGoBack() {
		changeStep();
	}

	@Override
	public void onFinished() {
		
	}
	/**
	 * Matches by displayed text, so every label equal to the current step name is highlighted; a
	 * null current step or unset wizard throws NullPointerException.
	 */
	private void changeStep(){
		current = wizard.getGuideStepManager().getCurrentStep();
		for(JLabel label:labels){
			if(label.getText().equals(current.getGuideStepName())){
				label.setForeground(NLAFTheme.THEME_COLOR_WARNING);
			}else{
				label.setForeground(NLAFTheme.FONT_COLOR_L1);
			}
		}
	}

}
