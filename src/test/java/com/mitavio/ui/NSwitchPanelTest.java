/*
 * Tests the animated switch panel in a shown 300x200 frame. switchTo slides a component in from
 * the given side until its origin meets the panel's, moves the previous one to minus the panel's
 * width and height, and does nothing for the component already shown. The one-slot array lets
 * lambdas share the panel, and waitFor polls because the moves are animated.
 */
package com.mitavio.ui;

import static com.mitavio.ui.SwingTestSupport.onEdt;
import static com.mitavio.ui.SwingTestSupport.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Point;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class NSwitchPanelTest {

	private JFrame frame;

	@AfterEach
	void closeFrame() throws Exception {
		onEdt(frame::dispose);
	}

	/**
	 * Gives the label's origin in panel coordinates, whatever container the panel wraps it in.
	 */
	private static Point at(JLabel l, NSwitchPanel p) {
		return SwingUtilities.convertPoint(l, 0, 0, p);
	}

	@Test
	void switchToSlidesTheNewComponentIntoPlaceAndParksTheOldOne() throws Exception {
		NSwitchPanel[] sp = new NSwitchPanel[1];
		JLabel a = new JLabel("A");
		JLabel b = new JLabel("B");
		SwingUtilities.invokeAndWait(() -> {
			sp[0] = new NSwitchPanel();
			frame = new JFrame();
			frame.setContentPane(sp[0]);
			frame.setSize(300, 200);
			frame.setVisible(true);
			sp[0].switchTo(a, NSwitchPanel.FROM_RIGHT);
		});
		// The full width is also required, so the slide has reached its final bounds and not just
		// the origin.
		waitFor("A in place", () -> a.isShowing() && at(a, sp[0]).equals(new Point(0, 0)) && a.getWidth() == sp[0].getWidth());

		SwingUtilities.invokeAndWait(() -> sp[0].switchTo(b, NSwitchPanel.FROM_TOP));
		waitFor("B in place", () -> b.isShowing() && at(b, sp[0]).equals(new Point(0, 0)));
		// At the end the leaving container sits a whole panel size up and to the left.
		waitFor("A parked", () -> at(a, sp[0]).equals(new Point(-sp[0].getWidth(), -sp[0].getHeight())));

		// Switching to the component already shown starts nothing and keeps it in place.
		SwingUtilities.invokeAndWait(() -> sp[0].switchTo(b, NSwitchPanel.FROM_LEFT));
		// Checked straight after the call, without waiting, to show that B stays at the origin.
		assertEquals(new Point(0, 0), at(b, sp[0]));
	}
}
