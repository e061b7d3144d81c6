package com.mitavio.wizard;

/**
 * One step of a wizard. The wizard shows the step itself, so the class implementing this should be
 * a JComponent.
 */
public interface GuideStep {

	/**
	 * Whether the next button may be used while this step is shown; the wizard reads it again on
	 * Wizard.reCheckStep.
	 */
	boolean forwardable();

	/**
	 * Called when the user goes next; false keeps the wizard on this step.
	 */
	boolean onNext();

	/**
	 * Called when the user goes back; false keeps the wizard on this step.
	 */
	boolean onBack();

	/**
	 * The step to go to on next, or null for the following step in the list.
	 */
	GuideStep getCustomizedNextStep();

	/**
	 * The step to go to on back, or null for the preceding step in the list.
	 */
	GuideStep getCustomizedBackStep();

	/**
	 * The title shown above the step.
	 */
	String getGuideStepTitle();

	/**
	 * The name shown in the step list.
	 */
	String getGuideStepName();

	/**
	 * Called each time the step is about to be shown.
	 */
	void onShow();
}
