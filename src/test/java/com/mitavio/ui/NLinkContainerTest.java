/*
 * Checks that NLinkContainer holds added links as its children, that hideMe fades its alpha to 0
 * and showMe back to 1, polled because the fade runs over time.
 */
package com.mitavio.ui;

import static com.mitavio.ui.SwingTestSupport.waitFor;
import static org.junit.jupiter.api.Assertions.*;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class NLinkContainerTest {

	@Test
	void linksFadeOutAndBackIn() throws Exception {
		NLinkContainer[] box = new NLinkContainer[1];
		SwingUtilities.invokeAndWait(() -> {
			box[0] = new NLinkContainer();
			box[0].addLink(new JLinkLabel("帮助"));
			box[0].addLink(new JLinkLabel("关于"));
			assertEquals(2, box[0].getComponentCount());
			box[0].hideMe(0);
		});
		waitFor("faded out", () -> box[0].getAlpha() == 0f);
		SwingUtilities.invokeAndWait(() -> box[0].showMe(0));
		waitFor("faded in", () -> box[0].getAlpha() == 1f);
	}
}
