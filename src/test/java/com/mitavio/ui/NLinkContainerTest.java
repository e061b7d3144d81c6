package com.mitavio.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.util.concurrent.Callable;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class NLinkContainerTest {

	private static void waitFor(Callable<Boolean> cond) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		boolean[] ok = new boolean[1];
		while (System.currentTimeMillis() < end) {
			SwingUtilities.invokeAndWait(() -> {
				try {
					ok[0] = cond.call();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
			if (ok[0])
				return;
			Thread.sleep(20);
		}
		fail("timed out");
	}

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
		waitFor(() -> box[0].getAlpha() == 0f);
		SwingUtilities.invokeAndWait(() -> box[0].showMe(0));
		waitFor(() -> box[0].getAlpha() == 1f);
	}
}
