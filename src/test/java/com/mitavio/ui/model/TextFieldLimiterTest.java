/*
 * Checks that a TextFieldLimiter set as a JTextField's document cuts any insert that would pass
 * its limit, counting characters by default and, in byte mode, counting a wide character as two
 * units. Each test runs on the event dispatch thread through SwingUtilities.invokeAndWait.
 */
package com.mitavio.ui.model;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class TextFieldLimiterTest {

	@Test
	void typingPastTheLimitIsCutAtTheLimit() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			JTextField field = new JTextField();
			field.setDocument(new TextFieldLimiter(5));
			field.replaceSelection("abc");
			// 'abc' uses 3 of the 5 places, so only 'de' of 'defg' is kept.
			field.replaceSelection("defg");
			assertEquals("abcde", field.getText());
			field.replaceSelection("x");
			assertEquals("abcde", field.getText());
			field.setText("1234567");
			assertEquals("12345", field.getText());
		});
	}

	@Test
	void byteModeCountsAWideCharacterAsTwo() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			JTextField field = new JTextField();
			field.setDocument(new TextFieldLimiter(5, true));
			// 'ab中文c' weighs 1 + 1 + 2 + 2 + 1 = 7 units. 'ab中' is 4, and adding 文 would make 6,
			// so the cut falls before 文.
			field.setText("ab中文c");
			assertEquals("ab中", field.getText());
			field.replaceSelection("c");
			assertEquals("ab中c", field.getText());
			field.setText("a");
			field.replaceSelection("中文");
			assertEquals("a中文", field.getText());
			field.setText("abcd");
			// 'abcd' uses 4 units and 中 needs 2, so the test expects nothing to be inserted rather
			// than half a character.
			field.replaceSelection("中");
			assertEquals("abcd", field.getText(), "a wide character does not fit in one unit");
		});
	}

	@Test
	void zeroMeansNoLimit() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			JTextField field = new JTextField();
			field.setDocument(new TextFieldLimiter(0, true));
			field.setText("没有限制的文本abc");
			assertEquals("没有限制的文本abc", field.getText());
		});
	}
}
