/*
 * Tests the tooltip attached to buttons at the top and bottom of a shown 500x400 frame. Tips
 * appear as children of the frame's layered pane above the default layer, which is what tips()
 * collects. Enter and exit events dispatched straight to a button show and hide its tip on the
 * event thread. The cases cover SOUTH placement, automatic placement near the bottom edge,
 * disabling and enabling, and a NORTH tip with no room above it.
 */
package com.mitavio.ui;

import static com.mitavio.ui.SwingTestSupport.onEdt;
import static com.mitavio.ui.SwingTestSupport.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class NToolTipTest {

	/**
	 * These fields are recreated before each test, so a tip attached in one test does not carry
	 * over into the next.
	 */
	private JFrame frame;
	private JButton top;
	private JButton bottom;

	@BeforeEach
	void setUp() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			frame = new JFrame("tip");
			top = new JButton("top");
			bottom = new JButton("bottom");
			frame.add(top, BorderLayout.NORTH);
			frame.add(bottom, BorderLayout.SOUTH);
			frame.setSize(500, 400);
			frame.setVisible(true);
		});
		waitFor("frame shown", () -> top.isShowing());
	}

	@AfterEach
	void tearDown() throws Exception {
		onEdt(frame::dispose);
	}

	private static void mouse(Component c, int id) {
		// The event goes straight to c, not through the real mouse, at (5,5) with no modifiers.
		c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), 0, 5, 5, 0, false));
	}

	/** Tooltip panels are the only children above the default layer. */
	private Component[] tips() {
		JLayeredPane lp = frame.getLayeredPane();
		// The content pane lives in the frame-content layer, below DEFAULT_LAYER, so only
		// components placed higher are counted.
		return java.util.Arrays.stream(lp.getComponents()).filter(c -> lp.getLayer(c) > JLayeredPane.DEFAULT_LAYER)
				.toArray(Component[]::new);
	}

	@Test
	void showsOnEnterAndHidesOnExit() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			NToolTip.attach(top, "保存文件", NToolTip.SOUTH);
			mouse(top, MouseEvent.MOUSE_ENTERED);
			Component[] tips = tips();
			assertEquals(1, tips.length);
			// SOUTH: below the component, raised by the 5 px angle margin
			int compY = SwingUtilities.convertPoint(top.getParent(), top.getLocation(), frame.getLayeredPane()).y;
			// For example, a button at y = 0 that is 30 px tall puts the tip's top at 25.
			assertEquals(compY + top.getHeight() - 5, tips[0].getY());
			mouse(top, MouseEvent.MOUSE_EXITED);
			assertEquals(0, tips().length);
		});
	}

	@Test
	void autoPositionGoesAboveNearTheBottomEdge() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// No side is given, so the tip chooses its own placement.
			NToolTip.attach(bottom, "在下边");
			mouse(bottom, MouseEvent.MOUSE_ENTERED);
			Component tip = tips()[0];
			int compY = SwingUtilities.convertPoint(bottom.getParent(), bottom.getLocation(), frame.getLayeredPane()).y;
			// The tip's bottom is at most 5 px below the button's top, the same margin that the
			// SOUTH case uses.
			assertTrue(tip.getY() + tip.getHeight() <= compY + 5, "tip should sit above the component");
			mouse(bottom, MouseEvent.MOUSE_EXITED);
		});
	}

	@Test
	void disabledTipDoesNotShowUntilEnabled() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			NToolTip tip = NToolTip.attach(top, "提示", NToolTip.NORTH, 0, 0);
			tip.disableMe();
			mouse(top, MouseEvent.MOUSE_ENTERED);
			assertEquals(0, tips().length);
			tip.enableMe();
			// Calling enableMe twice still gives a single tip on the next enter.
			tip.enableMe();
			mouse(top, MouseEvent.MOUSE_ENTERED);
			assertEquals(1, tips().length);
			// hideMe removes the tip without needing an exit event.
			tip.hideMe();
			assertEquals(0, tips().length);
		});
	}

	@Test
	void aNorthTipAtTheTopEdgeStaysInsideTheWindow() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			NToolTip.attach(top, "在上边", NToolTip.NORTH);
			mouse(top, MouseEvent.MOUSE_ENTERED);
			// no room above: kept at the top, less the 4 px side margin
			int y = tips()[0].getY();
			assertTrue(y >= -4, "tip at y " + y + " leaves the window's top edge");
			mouse(top, MouseEvent.MOUSE_EXITED);
		});
	}
}
