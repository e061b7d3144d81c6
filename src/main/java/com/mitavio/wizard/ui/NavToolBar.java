/*
 * Renders the wizard's bottom row of buttons and drives step navigation: next, back and cancel
 * clicks consult the current GuideStep of the wizard's step manager, move the manager, refresh the
 * button labels and visibility, then notify every registered NavToolListener in the order it was
 * added. The Wizard given to setWizard is shared state read by every navigation path and by the
 * cancel dialog, so it must be set before any button is used; only painting checks it for null.
 * Help and feedback start hidden with empty click handlers, and getLeftButtonA and getLeftButtonB
 * expose them for callers to show and wire.
 */
package com.mitavio.wizard.ui;

import com.mitavio.ui.UIUtilities;
import com.mitavio.wizard.GuideStep;
import com.mitavio.wizard.NavToolListener;
import com.mitavio.wizard.Wizard;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

public class NavToolBar extends JPanel {
	private static final long serialVersionUID = 8268915755274147613L;

	/**
	 * Back stays hidden until checkStepPosition reveals it after a move, and help and feedback
	 * stay hidden unless a caller shows them. Cancel is made non-default-capable so the root
	 * pane's Enter handling never lands on it.
	 */
	public NavToolBar() {
		initComponents();
		listeners = new ArrayList<NavToolListener>();
		backButton.setVisible(false);
		helpBtn.setVisible(false);
		feedbackBtn.setVisible(false);
		cancelButton.setDefaultCapable(false);
	}

	public JButton getNextButton() {
		return nextButton;
	}

	public JButton getBackButton() {
		return backButton;
	}

	public JButton getQuitButton() {
		return cancelButton;
	}

	/**
	 * Returns the help button in the leftmost slot; its own handler does nothing, so any behaviour
	 * has to be added by the caller.
	 */
	public JButton getLeftButtonA() {
		return helpBtn;
	}

	public JButton getLeftButtonB() {
		return feedbackBtn;
	}
	
	public void setBackable(boolean flag){
		backButton.setEnabled(flag);
	}
	
	/**
	 * Enabling also makes next the root pane's default button, so Enter advances; disabling leaves
	 * the default button as it was. Before the bar is inside a window getRootPane returns null and
	 * only the enabled state changes.
	 */
	public void setNextable(boolean flag){
		nextButton.setEnabled(flag);
		// quick set defbutton if wizard valid now
		if(flag&&nextButton.getRootPane()!=null){
			nextButton.getRootPane().setDefaultButton(nextButton);
		}
	}

	/**
	 * Notified in the order added; WizardPanel adds itself first, then its tooltip, then the
	 * wizard.
	 */
	private List<NavToolListener> listeners = null;
	private Wizard wizard = null;
	private BufferedImage bg = null;
	/**
	 * Stored by setTheme and returned by getTheme; paintComponent reads the wizard's theme
	 * instead.
	 */
	private WizardTheme theme = null;

	private JButton backButton;
	private JButton cancelButton;
	private JButton feedbackBtn;
	private JButton helpBtn;
	private JButton nextButton;

	public void setWizard(Wizard wizard) {
		this.wizard = wizard;
	}

	public void addNavToolListener(NavToolListener listener) {
		listeners.add(listener);
	}

	/**
	 * The step argument is not read. The button state comes from the manager's current step after
	 * the move. On the last step the next label changes and back is shown, keeping whatever
	 * enabled state it already had.
	 */
	private void checkStepPosition(GuideStep step) {
		// The first-step branch also resets the next label, since returning from the last step
		// would otherwise keep the finish label. Example with three steps: moving from the second
		// to the third takes the last-step branch, and a later back to the first hides back again.
		if (wizard.getGuideStepManager().isCurrentStepFirstOne()) {
			backButton.setVisible(false);
			nextButton.setText("下一步");
		} else if (wizard.getGuideStepManager().isCurrentStepLastOne()) {
			backButton.setVisible(true);
			nextButton.setText("完成");
		} else {
			// Middle steps force back enabled, undoing any setBackable(false) left from an earlier
			// step.
			backButton.setVisible(true);
			backButton.setEnabled(true);
			nextButton.setText("下一步");
			backButton.setVisible(true);
		}

	}

	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2d = (Graphics2D) g;
		
		// The bar is non-opaque, so super.paintComponent fills no background and the theme image
		// drawn at the top-left corner is the only fill; with no wizard or no image, whatever lies
		// behind shows through.
		if(wizard!=null&&wizard.getTheme().getNavToolBarBG()!=null){
			wizard.getTheme().getNavToolBarBG().paint(g2d, this, 0, 0);
		}
	}

	/**
	 * Unlike gotoNext this never fires onFinished: even on the last step it asks the manager to
	 * move to the step's customized next step. Nothing happens unless the current step's onNext
	 * accepts.
	 */
	public void gotoCustomizedNext() {
		GuideStep currentStep = wizard.getGuideStepManager().getCurrentStep();
		if (currentStep.onNext()) {
			GuideStep step = wizard.getGuideStepManager().moveNext(currentStep.getCustomizedNextStep());
			checkStepPosition(step);
			for (NavToolListener listener : listeners) {
				listener.onGoNext();
			}
		}
	}

	/**
	 * On the last step, finishing happens without moving the manager, so after onFinished the
	 * current step is still the last one. Otherwise the manager moves to the step's customized
	 * next step and the labels are refreshed before listeners hear onGoNext.
	 */
	public void gotoNext() {
		GuideStep currentStep = wizard.getGuideStepManager().getCurrentStep();
		if (currentStep.onNext()) {
			if (wizard.getGuideStepManager().isCurrentStepLastOne()) {
				for (NavToolListener listener : listeners) {
					listener.onFinished();
				}
			} else {
				GuideStep step = wizard.getGuideStepManager().moveNext(currentStep.getCustomizedNextStep());
				checkStepPosition(step);
				for (NavToolListener listener : listeners) {
					listener.onGoNext();
				}
			}
		}
	}
	
	/**
	 * Only toggles the enabled state; the quit dialog runs in cancelButtonActionPerformed.
	 */
	public void setCanelEnable(boolean flag){
		cancelButton.setEnabled(flag);
	}
	
	/**
	 * Locks or unlocks cancel, back and next together; unlocking next also makes it the default
	 * button through setNextable.
	 */
	public void setCanChangeStep(boolean value){
		setCanelEnable(value);
		setBackable(value);
		setNextable(value);
	}

	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed"
	// desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {
		helpBtn = new javax.swing.JButton();
		feedbackBtn = new javax.swing.JButton();
		backButton = new javax.swing.JButton();
		nextButton = new javax.swing.JButton();
		cancelButton = new javax.swing.JButton();

		setOpaque(false);

		helpBtn.setText("帮助");
		// Help, feedback and cancel are pinned to 75 by 22 as both minimum and maximum size; back
		// and next keep their own sizes.
		helpBtn.setMaximumSize(new java.awt.Dimension(75, 22));
		helpBtn.setMinimumSize(new java.awt.Dimension(75, 22));
		helpBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				helpBtnActionPerformed(evt);
			}
		});

		feedbackBtn.setText("提交反馈");
		feedbackBtn.setMaximumSize(new java.awt.Dimension(75, 22));
		feedbackBtn.setMinimumSize(new java.awt.Dimension(75, 22));
		feedbackBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				feedbackBtnActionPerformed(evt);
			}
		});

		backButton.setText("上一步");
		backButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				backButtonActionPerformed(evt);
			}
		});

		nextButton.setText("下一步");
		nextButton.setActionCommand("asdf");
		nextButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				nextButtonActionPerformed(evt);
			}
		});

		cancelButton.setText("取消");
		cancelButton.setMaximumSize(new java.awt.Dimension(75, 22));
		cancelButton.setMinimumSize(new java.awt.Dimension(75, 22));
		cancelButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cancelButtonActionPerformed(evt);
			}
		});

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		// Horizontally: a 20 px margin, help, 18 px, feedback, then a gap preferring 146 px that
		// grows without bound to take spare width, which keeps back, next and cancel against the
		// right edge with 18, 40 and a trailing 20 px.
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
				layout.createSequentialGroup().addGap(20, 20, 20).addComponent(helpBtn, GroupLayout.PREFERRED_SIZE,
						GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addComponent(feedbackBtn,
						GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(
						LayoutStyle.ComponentPlacement.RELATED, 146, Short.MAX_VALUE).addComponent(backButton).addGap(18, 18, 18)
						.addComponent(nextButton).addGap(40, 40, 40).addComponent(cancelButton, GroupLayout.PREFERRED_SIZE,
								GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(20, 20, 20)));
		// Vertically all five buttons share one centered row with 10 px above and a bottom gap
		// preferring 10 px that can grow.
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
				layout.createSequentialGroup().addGap(10, 10, 10).addGroup(
						layout.createParallelGroup(GroupLayout.Alignment.CENTER).addComponent(backButton).addComponent(
								nextButton).addComponent(cancelButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
								GroupLayout.PREFERRED_SIZE).addComponent(helpBtn, GroupLayout.PREFERRED_SIZE,
								GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(feedbackBtn,
								GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addContainerGap(
						10, Short.MAX_VALUE)));
	}// </editor-fold>//GEN-END:initComponents

	private void helpBtnActionPerformed(ActionEvent evt) {
	}

	private void feedbackBtnActionPerformed(ActionEvent evt) {
	}

	/**
	 * Mirrors the next path: the current step may refuse through onBack; otherwise the manager
	 * moves to the step's customized back step, labels are refreshed and listeners get onGoBack.
	 */
	private void backButtonActionPerformed(ActionEvent evt) {
		GuideStep currentStep = wizard.getGuideStepManager().getCurrentStep();
		if (currentStep.onBack()) {
			GuideStep step = wizard.getGuideStepManager().moveBack(currentStep.getCustomizedBackStep());
			checkStepPosition(step);
			for (NavToolListener listener : listeners) {
				listener.onGoBack();
			}
		}
	}

	/**
	 * wizard.onCanceling runs before the dialog opens and onNotCanceling only when yesNoDlg
	 * returns false, so a refusal always gives the wizard a matched pair; on confirmation
	 * listeners get onCanceled instead.
	 */
	private void cancelButtonActionPerformed(ActionEvent evt) {
		String msg = "";
		wizard.onCanceling();
		// A null or empty wizard name falls back to the generic prompt; otherwise the name is
		// quoted in the question.
		if ((wizard.getWizardName() == null) || wizard.getWizardName().equals("")) {
			msg = "真的要退出本向导吗？";
		} else {
			msg = "真的要退出 “" + wizard.getWizardName() + "” 吗？";
		}
		if (UIUtilities.yesNoDlg(NavToolBar.this, "询问", msg, "退出", "不退出", false)) {
			for (NavToolListener listener : listeners) {
				listener.onCanceled();
			}
		} else{
			wizard.onNotCanceling();
		}
	}

	/**
	 * The next button always goes through gotoNext, so it can finish; gotoCustomizedNext is
	 * reached only by direct calls.
	 */
	private void nextButtonActionPerformed(ActionEvent evt) {
		gotoNext();
	}

	public WizardTheme getTheme() {
		return theme;
	}

	public void setTheme(WizardTheme theme) {
		this.theme = theme;
	}

}
