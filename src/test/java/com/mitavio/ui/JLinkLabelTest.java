/*
 * Checks that one left-button press, release and click on a JLinkLabel, dispatched synchronously
 * on the event thread, fires exactly one action event.
 */
package com.mitavio.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.MouseEvent;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class JLinkLabelTest {

	@Test
	void clickFiresActionListener() throws Exception {
		AtomicInteger fired = new AtomicInteger();
		SwingUtilities.invokeAndWait(() -> {
			JLinkLabel link = new JLinkLabel("打开链接");
			link.addActionListener(e -> fired.incrementAndGet());
			// The label is sized to its preferred size so that the event point (2, 2) lies inside
			// it.
			link.setSize(link.getPreferredSize());
			long t = System.currentTimeMillis();
			link.dispatchEvent(new MouseEvent(link, MouseEvent.MOUSE_PRESSED, t, MouseEvent.BUTTON1_DOWN_MASK, 2, 2, 1, false, MouseEvent.BUTTON1));
			link.dispatchEvent(new MouseEvent(link, MouseEvent.MOUSE_RELEASED, t, 0, 2, 2, 1, false, MouseEvent.BUTTON1));
			link.dispatchEvent(new MouseEvent(link, MouseEvent.MOUSE_CLICKED, t, 0, 2, 2, 1, false, MouseEvent.BUTTON1));
		});
		assertEquals(1, fired.get());
	}
}
