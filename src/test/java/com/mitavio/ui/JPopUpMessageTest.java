/*
 * Tests JPopUpMessage against a shown frame with a source button at the top. Popups are found as
 * children of the frame's layered pane, so their presence, position and count can be read
 * directly. Each test gets a fresh frame that is disposed afterwards, and checks run in
 * invokeAndWait so they see the state the show and hide calls left.
 */
package com.mitavio.ui;

import static com.mitavio.ui.SwingTestSupport.onEdt;
import static com.mitavio.ui.SwingTestSupport.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Point;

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
		// The position asserts need the source laid out in a showing frame.
		waitFor("frame shown", () -> source.isShowing());
	}

	@AfterEach
	void tearDown() throws Exception {
		onEdt(frame::dispose);
	}

	/** The popup panel that holds comp, a direct child of the layered pane; null when not shown. */
	private Component popupOf(Component comp) {
		// Only direct children of the layered pane are walked, and the first one that is comp or
		// holds it is returned.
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
		// With the extra trailing argument the popup hides by itself, and the elapsed time checked
		// after it goes must be at least 900 ms.
		SwingUtilities.invokeAndWait(() -> JPopUpMessage.showPopUpMessage(msg, source, "提示", 0, 0, 1));
		SwingUtilities.invokeAndWait(() -> {
			Component popup = popupOf(msg);
			assertNotNull(popup);
			Point srcInPane = SwingUtilities.convertPoint(source.getParent(), source.getLocation(), frame.getLayeredPane());
			// The popup sits one pixel below the source's bottom edge in layered-pane coordinates;
			// for example, a source at y 0 that is 25 high puts the popup at y 26.
			assertEquals(srcInPane.y + source.getHeight() + 1, popup.getY());
			// The message must have been laid out with a real size inside the popup.
			assertTrue(msg.getWidth() > 0 && msg.getHeight() > 0);
		});
		waitFor("popup hidden", () -> popupOf(msg) == null);
		assertTrue(System.currentTimeMillis() - start >= 900);
	}

	@Test
	void staysWithoutDelayUntilHidden() throws Exception {
		JLabel msg = new JLabel("保持显示");
		// Without the delay argument the popup stays until it is hidden by code.
		SwingUtilities.invokeAndWait(() -> JPopUpMessage.showPopUpMessage(msg, source, "提示", 5, 5));
		SwingUtilities.invokeAndWait(() -> {
			assertNotNull(popupOf(msg));
			JPopUpMessage.hidePopUpMessage(msg);
			// Hiding takes effect within the same event-thread task.
			assertNull(popupOf(msg));
		});
	}

	@Test
	void showingSameContentAgainReplacesTheFirstPopup() throws Exception {
		JLabel msg = new JLabel("再次显示");
		SwingUtilities.invokeAndWait(() -> {
			// The count is taken before and after rather than fixed, since the layered pane also
			// holds the frame's own children.
			int before = frame.getLayeredPane().getComponentCount();
			JPopUpMessage.showPopUpMessage(msg, source, "提示", 0, 0);
			JPopUpMessage.showPopUpMessage(msg, source, "提示", 0, 0);
			// Two shows of the same content add one child, so the second replaces the first
			// instead of stacking.
			assertEquals(before + 1, frame.getLayeredPane().getComponentCount());
			JPopUpMessage.hidePopUpMessage(msg);
			assertEquals(before, frame.getLayeredPane().getComponentCount());
		});
	}
}
