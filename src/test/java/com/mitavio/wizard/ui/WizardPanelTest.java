/*
 * Drives a WizardPanel built from a three-step Wizard by clicking the buttons of its NavToolBar.
 * Each test checks which step the GuideStepManager holds, which step names the GuideStepTooltip
 * list highlights, whether the back button shows, and which of the onGoNext, onGoBack and
 * onFinished hooks ran. Step is a panel whose answers to forwardable, onNext and
 * getCustomizedNextStep come from plain fields a test sets, and it counts its onShow calls. open
 * builds the panel on the event dispatch thread, so any field the first move depends on must be
 * set before it.
 */
package com.mitavio.wizard.ui;

import static com.mitavio.ui.SwingTestSupport.find;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mitavio.ui.laf.NLAFTheme;
import com.mitavio.wizard.GuideStep;
import com.mitavio.wizard.Wizard;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class WizardPanelTest {

	static class Step extends JPanel implements GuideStep {
		final String name;
		boolean nextOk = true;
		boolean forward = true;
		/**
		 * When not null, the wizard is expected to jump to this step instead of the next one in
		 * order.
		 */
		GuideStep customNext = null;
		int shown = 0;

		Step(String name) {
			this.name = name;
		}

		public boolean forwardable() {
			return forward;
		}

		public boolean onNext() {
			return nextOk;
		}

		public boolean onBack() {
			return true;
		}

		public GuideStep getCustomizedNextStep() {
			return customNext;
		}

		public GuideStep getCustomizedBackStep() {
			return null;
		}

		public String getGuideStepTitle() {
			return name + " 标题";
		}

		public String getGuideStepName() {
			return name;
		}

		public void onShow() {
			shown++;
		}
	}

	static class TestWizard extends Wizard {
		final List<String> heard = new ArrayList<String>();

		TestWizard(GuideStep... steps) {
			super("测试向导", steps);
		}

		@Override
		public void onGoNext() {
			heard.add("next");
		}

		@Override
		public void onGoBack() {
			heard.add("back");
		}

		@Override
		public void onFinished() {
			heard.add("finished");
		}
	}

	private final Step s1 = new Step("第一步"), s2 = new Step("第二步"), s3 = new Step("第三步");
	private final TestWizard wizard = new TestWizard(s1, s2, s3);
	private WizardPanel panel;
	private NavToolBar bar;

	/** The step names the list shows in the highlight colour. */
	private List<String> marked() {
		List<String> names = new ArrayList<String>();
		for (Component c : find(panel, GuideStepTooltip.class).getComponents()) {
			JLabel l = (JLabel) c;
			// A label counts as marked only when its foreground equals the theme's warning colour.
			// Every child of the list is cast to JLabel.
			if (NLAFTheme.THEME_COLOR_WARNING.equals(l.getForeground())) {
				names.add(l.getText());
			}
		}
		return names;
	}

	private void open() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			panel = new WizardPanel(wizard);
			// find returns the toolbar inside this panel, so the clicks below go to the panel's
			// own buttons.
			bar = find(panel, NavToolBar.class);
		});
	}

	@Test
	void nextMovesToTheSecondStepAndTheListMarksIt() throws Exception {
		open();
		SwingUtilities.invokeAndWait(() -> {
			assertEquals(List.of("第一步"), marked());
			assertFalse(bar.getBackButton().isVisible());
			bar.getNextButton().doClick();

			assertSame(s2, wizard.getGuideStepManager().getCurrentStep());
			assertEquals(List.of("第二步"), marked());
			assertTrue(s2.isVisible() && panel.isAncestorOf(s2));
			assertFalse(s1.isVisible());
			// Moving onto a step calls its onShow once.
			assertEquals(1, s2.shown);
			assertTrue(bar.getBackButton().isVisible());
			assertEquals(List.of("next"), wizard.heard);
		});
	}

	@Test
	void aRefusingStepStaysAndBackReturns() throws Exception {
		open();
		SwingUtilities.invokeAndWait(() -> {
			bar.getNextButton().doClick();
			// With onNext returning false the step refuses the move. It stays current, and heard
			// gets no second next, so the hook runs only on a move that happens.
			s2.nextOk = false;
			bar.getNextButton().doClick();
			assertSame(s2, wizard.getGuideStepManager().getCurrentStep());

			bar.getBackButton().doClick();
			assertSame(s1, wizard.getGuideStepManager().getCurrentStep());
			assertEquals(List.of("第一步"), marked());
			assertFalse(bar.getBackButton().isVisible());
			assertEquals(List.of("next", "back"), wizard.heard);
		});
	}

	@Test
	void aStepNamesItsNextAndNextOnTheLastStepFinishes() throws Exception {
		// s1 names s3 as its next step, skipping s2, and s3 starts out not forwardable.
		s1.customNext = s3;
		s3.forward = false;
		open();
		SwingUtilities.invokeAndWait(() -> {
			bar.getNextButton().doClick();
			assertSame(s3, wizard.getGuideStepManager().getCurrentStep());
			// On the last step the next button reads 完成. A click there calls onFinished and leaves
			// s3 current.
			assertEquals("完成", bar.getNextButton().getText());
			assertTrue(bar.getBackButton().isVisible());
			// the shown step is not forwardable until it says so
			assertFalse(bar.getNextButton().isEnabled());
			s3.forward = true;
			// reCheckStep asks the step again, and the button turns enabled once forwardable
			// returns true.
			wizard.reCheckStep(s3);
			assertTrue(bar.getNextButton().isEnabled());

			bar.getNextButton().doClick();
			assertSame(s3, wizard.getGuideStepManager().getCurrentStep());
			assertEquals(List.of("next", "finished"), wizard.heard);
		});
	}
}
