/*
 * Assembles a wizard screen from a step tooltip on the left, a container holding the current
 * GuideStep's component, and a NavToolBar along the bottom, all bound to one Wizard. The panel
 * listens to its own toolbar: after the toolbar moves the step manager, onGoNext or onGoBack hides
 * the previous step component, shows the manager's current one in the container and asks the
 * wizard to recheck it. The tooltip and the wizard are registered after the panel, so they are
 * notified once the new step is already on screen.
 */
package com.mitavio.wizard.ui;

import com.mitavio.wizard.GuideStep;
import com.mitavio.wizard.NavToolListener;
import com.mitavio.wizard.Wizard;

import java.awt.BorderLayout;
import java.awt.Component;
import java.io.Serializable;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

public class WizardPanel extends JPanel implements NavToolListener, Serializable {
	private static final long serialVersionUID = -8345596226358947948L;

	/**
	 * The wizard is stored before initComponents and initWizardPanel because the init methods read
	 * it; the theme field is already set by its initializer here.
	 */
	public WizardPanel(Wizard wizard) {
		this.wizard = wizard;
		initComponents();
		initWizardPanel();
	}

	/**
	 * Handed to the toolbar during construction; replacing it later through setTheme does not
	 * reach the toolbar.
	 */
	private WizardTheme theme = WizardTheme.defaultWizardTheme();
	private Wizard wizard = null;
	private GuideStepContainer container;
	/**
	 * Step currently shown; onGoNext and onGoBack hide it before switching so only one step
	 * component is visible.
	 */
	private GuideStep currentSetp;

	public static final String WIZARD_STARTED = "WIZARD_STARED";
	public static final String WIZARD_CANCELED = "WIZARD_CANCELED";
	public static final String WIZARD_FINISHED = "WIZARD_FINISHED";

	/**
	 * initNavTool runs first so the toolbar holds the wizard and the wizard holds the toolbar
	 * before any step is shown. Registration order sets notification order: the panel swaps the
	 * step, then the tooltip updates, then the wizard reacts.
	 */
	private void initWizardPanel() {
		initNavTool();
		initGuideStepContainer();
		initGuildTool();
		this.navToolBar1.addNavToolListener(this);
		this.navToolBar1.addNavToolListener(this.guideStepTooltip1);
		this.navToolBar1.addNavToolListener(wizard);
	}

	private void initGuideStepContainer() {
		container = new GuideStepContainer(wizard);
		// Shows the manager's starting step without the visibility toggling that onGoNext does.
		GuideStep step = this.wizard.getGuideStepManager().getCurrentStep();
		currentSetp = step;
		this.container.chgGuideStep(step);
		this.jPanel2.add(container, BorderLayout.CENTER);
	}

	private void initNavTool() {
		this.navToolBar1.setWizard(wizard);
		this.navToolBar1.setTheme(this.theme);
		GuideStep step = this.wizard.getGuideStepManager().getCurrentStep();
		// Next starts enabled only if the starting step reports itself forwardable.
		this.navToolBar1.setNextable(step.forwardable());
		this.wizard.setNavTool(this.navToolBar1);
	}

	private void initGuildTool() {
		this.guideStepTooltip1.setWizard(this.wizard);
		// Calling onGoNext directly syncs the tooltip with the starting step, since no navigation
		// event has fired yet.
		this.guideStepTooltip1.onGoNext();
	}

	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed"
	// desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {

		guideStepTooltip1 = new com.mitavio.wizard.ui.GuideStepTooltip();
		jPanel2 = new javax.swing.JPanel();
		navToolBar1 = new com.mitavio.wizard.ui.NavToolBar();

		setOpaque(false);

		jPanel2.setLayout(new BorderLayout());

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		// The tooltip keeps its preferred width and the step container takes the rest; the toolbar
		// spans the full width below, preferring 717 px.
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
				layout.createSequentialGroup().addComponent(guideStepTooltip1, GroupLayout.PREFERRED_SIZE,
						GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addComponent(
				navToolBar1, GroupLayout.DEFAULT_SIZE, 717, Short.MAX_VALUE));
		// Vertically the tooltip and container stretch together while the toolbar stays at its
		// preferred height at the bottom.
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
				layout.createSequentialGroup().addGroup(
						layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(guideStepTooltip1,
								GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(jPanel2,
								GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addPreferredGap(
						LayoutStyle.ComponentPlacement.RELATED).addComponent(navToolBar1, GroupLayout.PREFERRED_SIZE,
						GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)));
	}// </editor-fold>//GEN-END:initComponents

	/**
	 * Empty; the panel changes nothing on finish or cancel.
	 */
	public void onCanceled() {
	}

	public void onFinished() {
	}

	/**
	 * A step that is not a JComponent leaves the display and currentSetp untouched, and only the
	 * repaint runs.
	 */
	public void onGoNext() {
		GuideStep guideStep = wizard.getGuideStepManager().getCurrentStep();
		if (guideStep instanceof JComponent) {
			if (currentSetp != null) {
				((Component) currentSetp).setVisible(false);
			}
			currentSetp = guideStep;
			container.chgGuideStep(currentSetp);
			((Component) currentSetp).setVisible(true);
			this.wizard.reCheckStep(guideStep);
		}
		this.repaint();
	}

	/**
	 * Same swap as onGoNext; both read the manager's current step rather than an argument, so they
	 * rely on the toolbar having moved the manager first.
	 */
	public void onGoBack() {
		GuideStep guideStep = wizard.getGuideStepManager().getCurrentStep();
		if (guideStep instanceof JComponent) {
			if (currentSetp != null) {
				((Component) currentSetp).setVisible(false);
			}
			currentSetp = guideStep;
			container.chgGuideStep(currentSetp);
			((Component) currentSetp).setVisible(true);
			this.wizard.reCheckStep(guideStep);
		}
		this.repaint();
	}

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private com.mitavio.wizard.ui.GuideStepTooltip guideStepTooltip1;
	private javax.swing.JPanel jPanel2;
	private com.mitavio.wizard.ui.NavToolBar navToolBar1;

	// End of variables declaration//GEN-END:variables

	public WizardTheme getTheme() {
		return theme;
	}

	/**
	 * Callable only after construction, since the container is created in initWizardPanel; the
	 * toolbar keeps the theme it got at build time.
	 */
	public void setTheme(WizardTheme theme) {
		this.theme = theme;
		this.container.updateTitleTheme();
	}

}
