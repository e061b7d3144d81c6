/*
 * Shows a hint label inside a text component while the component's document is empty. The
 * constructor gives the component a BorderLayout, adds the label to it and registers focus,
 * property and document listeners. Each of those listeners, and each public toggle except
 * setPolicy and setPromptOnce, ends in checkForPrompt. checkForPrompt is the only place that
 * decides whether the label is visible. destoryMe undoes the attachment.
 */
package com.mitavio.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

/**
 * 文本框输入提示控件.<br>
 * 此控件将在文本框为空时显示一段提示文字.
 */
@Deprecated
public class TextHinter extends JLabel {

	/**
	 * Consulted only after every other condition in checkForPrompt has allowed the hint. It is
	 * then matched against whether the component currently has focus.
	 */
	public static enum ShowPolicy {
		/**
		 * 仅在文本框失去焦点时显示提示
		 */
		FOCUS_LOST,
		/**
		 * 始终显示提示
		 */
		ALWAYS,
		/**
		 * 仅在文本框获得焦点时显示提示
		 */
		FOCUS_GAINED
	}

	protected JTextComponent component;
	protected ShowPolicy policy;
	protected boolean promptOnce;
	/**
	 * Counts every focus loss on the component. It is only ever read as greater than zero, to
	 * carry out promptOnce.
	 */
	protected int focusLost;

	/**
	 * Set by hideMe and cleared by showMe. While true it hides the hint whatever the policy.
	 */
	protected boolean hided = false;
	protected boolean showWhenDisabled = false;
	protected boolean showWhenNonEditable = false;

	public static TextHinter attach(String text, JTextComponent component) {
		return new TextHinter(text, component);
	}

	public static TextHinter attach(String text, JTextComponent component,
			ShowPolicy policy) {
		return new TextHinter(text, component, policy);
	}

	public static TextHinter attach(String text, JTextComponent component,
			Color color) {
		return new TextHinter(text, component, color);
	}

	public static TextHinter attach(String text, JTextComponent component,
			int alignment) {
		return new TextHinter(text, component, alignment);
	}

	public static TextHinter attach(String text, JTextComponent component,
			ShowPolicy policy, Color color) {
		return new TextHinter(text, component, policy, color);
	}

	public static TextHinter attach(String text, JTextComponent component,
			ShowPolicy policy, Color color, int alignment) {
		return new TextHinter(text, component, policy, color, alignment);
	}

	private TextHinter(String text, JTextComponent component) {
		this(text, component, ShowPolicy.ALWAYS);
	}

	private TextHinter(String text, JTextComponent component, ShowPolicy policy) {
		this(text, component, policy, Color.gray, SwingConstants.LEADING);
	}

	private TextHinter(String text, JTextComponent component, Color color) {
		this(text, component, ShowPolicy.ALWAYS, color, SwingConstants.LEADING);
	}

	private TextHinter(String text, JTextComponent component, int alignment) {
		this(text, component, ShowPolicy.ALWAYS, Color.gray, alignment);
	}

	private TextHinter(String text, JTextComponent component, ShowPolicy policy, Color color) {
		this(text, component, policy, color, SwingConstants.LEADING);
	}

	/**
	 * Field initializers run before this body, so the three listener fields are already non-null
	 * when they are registered. The BorderLayout makes the added label fill the component's area.
	 * The final check sets the starting visibility.
	 */
	protected TextHinter(String text, JTextComponent component, ShowPolicy policy, Color color, int alignment) {
		this.component = component;
		this.policy = policy;
		Document document = component.getDocument();
		setText(text);
		setFont(component.getFont());
		setForeground(color);
		setHorizontalAlignment(alignment);
		component.addFocusListener(focusListener);
		component.addPropertyChangeListener(propListener);
		document.addDocumentListener(documentListener);
		component.setLayout(new BorderLayout());
		component.add(this);
		checkForPrompt();
	}

	public void hideMe() {
		hided = true;
		checkForPrompt();
	}

	public void showMe() {
		hided = false;
		checkForPrompt();
	}
	
	/**
	 * Hides the label first, then removes every listener the constructor registered. It then
	 * clears the layout and detaches the label.
	 */
	public void destoryMe() {
		hideMe();
		component.removeFocusListener(focusListener);
		component.removePropertyChangeListener(propListener);
		component.getDocument().removeDocumentListener(documentListener);
		component.setLayout(null);
		component.remove(this);
	}

	protected PropertyChangeListener propListener = new PropertyChangeListener() {
		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			// Enabled and editable changes can flip visibility. On a document swap the document
			// listener moves to the new document, so later edits are still tracked.
			if ("enabled".equals(evt.getPropertyName()) || "editable".equals(evt.getPropertyName())) {
				checkForPrompt();
			} else if ("document".equals(evt.getPropertyName())) {
				((Document) evt.getOldValue())
						.removeDocumentListener(documentListener);
				((Document) evt.getNewValue())
						.addDocumentListener(documentListener);
			}
		}
	};

	public void changeAlpha(float alpha) {
		// Scales 0.0 to 1.0 onto 0 to 255 by truncation, so 0.5f becomes 127 (from 127.5).
		changeAlpha((int) (alpha * 255.0f));
	}

	public void changeAlpha(int alpha) {
		// Clamps to the valid alpha range, so 300 becomes 255 and -5 becomes 0. The red, green and
		// blue of the current foreground are kept.
		alpha = alpha > 255 ? 255 : (alpha < 0 ? 0 : alpha);
		Color foreground = getForeground();
		int red = foreground.getRed();
		int green = foreground.getGreen();
		int blue = foreground.getBlue();
		Color withAlpha = new Color(red, green, blue, alpha);
		super.setForeground(withAlpha);
	}

	public void changeStyle(int style) {
		setFont(getFont().deriveFont(style));
	}

	public ShowPolicy getPolicy() {
		return policy;
	}

	public void setPolicy(ShowPolicy policy) {
		this.policy = policy;
	}

	public boolean isPromptOnce() {
		return promptOnce;
	}

	/**
	 * Stored only, without a check, so the new value applies at the next focus or document event.
	 */
	public void setPromptOnce(boolean promptOnce) {
		this.promptOnce = promptOnce;
	}

	public void setShowWhenDisabled(boolean showWhenDisabled) {
		this.showWhenDisabled = showWhenDisabled;
		checkForPrompt();
	}

	public boolean isShowWhenDisabled() {
		return showWhenDisabled;
	}

	public void setShowWhenNonEditable(boolean showWhenNonEditable) {
		this.showWhenNonEditable = showWhenNonEditable;
		checkForPrompt();
	}

	public boolean isShowWhenNonEditable() {
		return showWhenNonEditable;
	}

	/**
	 * The checks run in order and the first failing one hides the label. Only after text,
	 * editable, enabled, hided and promptOnce all pass does the focus policy decide.
	 */
	private void checkForPrompt() {
		if (component.getDocument().getLength() > 0) {
			setVisible(false);
			return;
		}
		if (!component.isEditable() && !showWhenNonEditable) {
			setVisible(false);
			return;
		}
		if (!component.isEnabled() && !showWhenDisabled) {
			setVisible(false);
			return;
		}
		if (hided) {
			setVisible(false);
			return;
		}

		// With promptOnce set, the first focus loss suppresses the hint from then on.
		if (promptOnce && focusLost > 0) {
			setVisible(false);
			return;
		}

		// For example, with FOCUS_LOST, an empty field that has focus hides the hint. The same
		// field shows it again once focus moves away.
		if (component.hasFocus()) {
			if (policy == ShowPolicy.ALWAYS
					|| policy == ShowPolicy.FOCUS_GAINED)
				setVisible(true);
			else
				setVisible(false);
		} else {
			if (policy == ShowPolicy.ALWAYS || policy == ShowPolicy.FOCUS_LOST)
				setVisible(true);
			else
				setVisible(false);
		}
	}

	protected FocusListener focusListener = new FocusListener() {
		@Override
		public void focusGained(FocusEvent e) {
			checkForPrompt();
		}

		@Override
		public void focusLost(FocusEvent e) {
			// Incremented before the check, so under promptOnce this very focus loss already hides
			// the hint.
			focusLost++;
			checkForPrompt();
		}
	};

	protected DocumentListener documentListener = new DocumentListener() {
		@Override
		public void insertUpdate(DocumentEvent e) {
			checkForPrompt();
		}

		@Override
		public void removeUpdate(DocumentEvent e) {
			checkForPrompt();
		}

		// Attribute changes leave the document length unchanged, so no check is needed here.
		@Override
		public void changedUpdate(DocumentEvent e) {
		}
	};

}
