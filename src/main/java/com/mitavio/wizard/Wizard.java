package com.mitavio.wizard;

import com.mitavio.wizard.ui.NavToolBar;
import com.mitavio.wizard.ui.WizardTheme;

import java.util.Arrays;

/**
 * A wizard: its name, its steps and its theme. Show it with new WizardPanel(wizard). The panel adds
 * the wizard to the navigation bar's listeners, so a subclass overrides the hooks it needs to hear
 * (onFinished, onCanceled, ...); they do nothing here.
 */
public class Wizard implements NavToolListener {

	private final String wizardName;
	private final GuideStepManager guideStepManager;
	private final WizardTheme theme = WizardTheme.defaultWizardTheme();
	private NavToolBar navTool = null;

	public Wizard(String wizardName, GuideStep... steps) {
		this.wizardName = wizardName;
		this.guideStepManager = new GuideStepManager(Arrays.asList(steps));
	}

	public GuideStepManager getGuideStepManager() {
		return guideStepManager;
	}

	public void setNavTool(NavToolBar navTool) {
		this.navTool = navTool;
	}

	/**
	 * Lets the next button follow the step's forwardable(); a step calls this when that changes.
	 * Steps other than the current one are ignored.
	 */
	public void reCheckStep(GuideStep step) {
		if (navTool != null && step == guideStepManager.getCurrentStep()) {
			navTool.setNextable(step.forwardable());
		}
	}

	public WizardTheme getTheme() {
		return theme;
	}

	public String getWizardName() {
		return wizardName;
	}

	/**
	 * 点击取消后、询问用户之前调用
	 */
	public void onCanceling() {
	}

	/**
	 * 用户选择不退出时调用
	 */
	public void onNotCanceling() {
	}

	@Override
	public void onGoNext() {
	}

	@Override
	public void onGoBack() {
	}

	@Override
	public void onCanceled() {
	}

	@Override
	public void onFinished() {
	}
}
