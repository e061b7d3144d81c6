package com.mitavio.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Point;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class JPopUpMessageTest {

	private JFrame frame;
	private JButton source;

	@BeforeEach
	void setUp() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			frame = new JFrame("popup");
			source = new JButton("source");
			frame.add(source, BorderLayout.NORTH);
			frame.setSize(600, 400);
			frame.setVisible(true);
		});
		waitFor("frame shown", () -> source.isShowing());
	}

	@AfterEach
	void tearDown() throws Exception {
		SwingUtilities.invokeAndWait(() -> frame.dispose());
	}

	static boolean edt(Callable<Boolean> c) throws Exception {
		boolean[] r = new boolean[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				r[0] = c.call();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		return r[0];
	}

	static void waitFor(String what, Callable<Boolean> c) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!edt(c)) {
			assertTrue(System.currentTimeMillis() < end, "timed out waiting for " + what);
			Thread.sleep(10);
		}
	}

	/** The popup panel that holds comp, a direct child of the layered pane; null when not shown. */
	private Component popupOf(Component comp) {
		for (Component c : frame.getLayeredPane().getComponents()) {
			if (SwingUtilities.isDescendingFrom(comp, c)) {
				return c;
			}
		}
		return null;
	}

	@Test
	void showsTitledCalloutBelowSourceAndHidesAfterDelay() throws Exception {
		JLabel msg = new JLabel("请输入用户名");
		long start = System.currentTimeMillis();
		SwingUtilities.invokeAndWait(() -> JPopUpMessage.showPopUpMessage(msg, source, "提示", 0, 0, 1));
		SwingUtilities.invokeAndWait(() -> {
			Component popup = popupOf(msg);
			assertNotNull(popup);
			Point srcInPane = SwingUtilities.convertPoint(source.getParent(), source.getLocation(), frame.getLayeredPane());
			assertEquals(srcInPane.y + source.getHeight() + 1, popup.getY());
			assertTrue(msg.getWidth() > 0 && msg.getHeight() > 0);
		});
		waitFor("popup hidden", () -> popupOf(msg) == null);
		assertTrue(System.currentTimeMillis() - start >= 900);
	}

	@Test
	void staysWithoutDelayUntilHidden() throws Exception {
		JLabel msg = new JLabel("保持显示");
		SwingUtilities.invokeAndWait(() -> JPopUpMessage.showPopUpMessage(msg, source, "提示", 5, 5));
		SwingUtilities.invokeAndWait(() -> {
			assertNotNull(popupOf(msg));
			JPopUpMessage.hidePopUpMessage(msg);
			assertNull(popupOf(msg));
		});
	}
}
