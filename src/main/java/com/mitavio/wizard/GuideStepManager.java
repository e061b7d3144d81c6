package com.mitavio.wizard;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps a wizard's steps in order and which of them is current; the first step is current at the
 * start.
 */
public class GuideStepManager {

	private final List<GuideStep> guideSteps;
	private GuideStep currentStep;

	public GuideStepManager(List<GuideStep> steps) {
		guideSteps = Collections.unmodifiableList(new ArrayList<GuideStep>(steps));
		currentStep = guideSteps.get(0);
	}

	public GuideStep getCurrentStep() {
		return currentStep;
	}

	public List<GuideStep> getGuideSteps() {
		return guideSteps;
	}

	public boolean isCurrentStepFirstOne() {
		return guideSteps.indexOf(currentStep) == 0;
	}

	public boolean isCurrentStepLastOne() {
		return guideSteps.indexOf(currentStep) == guideSteps.size() - 1;
	}

	/**
	 * Moves to the given step, or to the following one in the list when step is null (the last
	 * step stays). Returns the new current step.
	 */
	public GuideStep moveNext(GuideStep step) {
		if (step == null) {
			step = guideSteps.get(Math.min(guideSteps.indexOf(currentStep) + 1, guideSteps.size() - 1));
		}
		currentStep = step;
		return currentStep;
	}

	/**
	 * Moves to the given step, or to the preceding one in the list when step is null (the first
	 * step stays). Returns the new current step.
	 */
	public GuideStep moveBack(GuideStep step) {
		if (step == null) {
			step = guideSteps.get(Math.max(guideSteps.indexOf(currentStep) - 1, 0));
		}
		currentStep = step;
		return currentStep;
	}
}
