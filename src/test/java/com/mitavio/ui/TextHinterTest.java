/*
 * Exercises TextHinter, a hint component that attach adds to a text field, with every step run on
 * the event thread. The tests fix when the hint is visible: on an empty field, after typing, after
 * clearing, under a focus-only policy, on a disabled field, and after the field's document is
 * replaced.
 */
package com.mitavio.ui;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class TextHinterTest {

	@Test
	void hintShowsOnEmptyFieldAndHidesOnceTextIsTyped() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			JTextField field = new JTextField(20);
			// attach makes the hinter a child of the field itself, as the next assertion checks.
			TextHinter hinter = TextHinter.attach("请输入名称", field);
			assertSame(field, hinter.getParent());
			assertTrue(hinter.isVisible());
			field.replaceSelection("a");
			assertFalse(hinter.isVisible());
			field.setText("");
			assertTrue(hinter.isVisible());
			hinter.hideMe();
			assertFalse(hinter.isVisible());
			hinter.showMe();
			assertTrue(hinter.isVisible());
			// destoryMe, spelled as in the API, takes the hinter out of the field.
			hinter.destoryMe();
			assertNull(hinter.getParent());
		});
	}

	@Test
	void policyAndStateRules() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			JTextField field = new JTextField("已有文本");
			TextHinter hinter = TextHinter.attach("提示", field);
			assertFalse(hinter.isVisible(), "a field that already has text starts without the hint");

			JTextField empty = new JTextField();
			TextHinter focusOnly = TextHinter.attach("提示", empty, TextHinter.ShowPolicy.FOCUS_GAINED);
			assertFalse(focusOnly.isVisible(), "unfocused field with FOCUS_GAINED policy");

			JTextField other = new JTextField();
			TextHinter h = TextHinter.attach("提示", other);
			// Disabling alone hides the hint; setShowWhenDisabled(true) brings it back while the
			// field is still disabled.
			other.setEnabled(false);
			assertFalse(h.isVisible());
			h.setShowWhenDisabled(true);
			assertTrue(h.isVisible());

			// after a swap of document the hinter follows the new one
			other.setDocument(new javax.swing.text.PlainDocument());
			// replaceSelection inserts into the new document, so the hint can only hide if the
			// hinter now listens to that document.
			other.replaceSelection("x");
			assertFalse(h.isVisible());
		});
	}
}
