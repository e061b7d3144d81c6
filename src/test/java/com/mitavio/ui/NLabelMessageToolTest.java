/*
 * Checks the static helpers that style a JLabel as an error, good-news, warning, info, question,
 * plain or empty message, and FailedInfoPanel's code format. The look and feel is installed first,
 * since plainMessage is expected to take UIManager's Label.foreground.
 */
package com.mitavio.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mitavio.ui.laf.NazcaLAFTool;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class NLabelMessageToolTest {

	@BeforeAll
	static void laf() throws Exception {
		SwingUtilities.invokeAndWait(NazcaLAFTool::applyNazcaLAF);
	}

	@Test
	void errorMessageWithCodeSetsTextColourAndIcon() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			JLabel jl = new JLabel();
			NLabelMessageTool.errorMessage(jl, 42, "msg");
			// Codes are appended as "(#code)": non-negative ones in decimal padded to six digits
			// (42 gives 000042, 1234567 stays whole), negative ones as eight hex digits of their
			// 32-bit value (-1 gives ffffffff).
			assertEquals("msg(#000042)", jl.getText());
			assertEquals(NLabelMessageTool.ERROR_COLOR, jl.getForeground());
			assertNotNull(jl.getIcon());
			assertTrue(jl.getIcon().getIconWidth() > 0);

			NLabelMessageTool.errorMessage(jl, 1234567, "long");
			assertEquals("long(#1234567)", jl.getText());
			NLabelMessageTool.errorMessage(jl, -1, "neg");
			assertEquals("neg(#ffffffff)", jl.getText());
		});
	}

	@Test
	void eachKindSetsItsColourAndPlainDropsTheIcon() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			JLabel jl = new JLabel();
			NLabelMessageTool.goodNewsMessage(jl, "好");
			assertEquals(NLabelMessageTool.GOODNEWS_COLOR, jl.getForeground());
			NLabelMessageTool.warningMessage(jl, "警告");
			assertEquals(NLabelMessageTool.WARNING_COLOR, jl.getForeground());
			NLabelMessageTool.infoMessage(jl, "信息");
			assertEquals(NLabelMessageTool.INFO_COLOR, jl.getForeground());
			NLabelMessageTool.questionMessage(jl, "问题");
			assertEquals(NLabelMessageTool.QUESTION_COLOR, jl.getForeground());
			assertNotNull(jl.getIcon());

			// plainMessage restores the default colour and removes the icon left by
			// questionMessage.
			NLabelMessageTool.plainMessage(jl, "普通");
			assertEquals(UIManager.getColor("Label.foreground"), jl.getForeground());
			assertNull(jl.getIcon());
			assertEquals("普通", jl.getText());
			NLabelMessageTool.emptyMessage(jl);
			// emptyMessage leaves a single space rather than empty text.
			assertEquals(" ", jl.getText());
		});
	}

	@Test
	void failedInfoPanelFormatsTheCode() {
		FailedInfoPanel p = new FailedInfoPanel();
		p.setFailedInfo("失败", 42);
		// FailedInfoPanel formats codes the same way; -2 gives fffffffe.
		assertEquals("失败(#000042)", p.getFailedInfo());
		p.setFailedInfo("失败", -2);
		assertEquals("失败(#fffffffe)", p.getFailedInfo());
		assertNotNull(p.getIcon());
	}
}
