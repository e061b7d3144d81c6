/*
 * Swing tests for InternalDiagTool dialogs. Each shown dialog adds a covering panel to the frame's
 * layered pane. The tests check the panel's size, the centring of the framed content, the stacking
 * of a second dialog one layer higher, and removal by the hide calls.
 */
package com.mitavio.ui;

import static com.mitavio.ui.SwingTestSupport.onEdt;
import static com.mitavio.ui.SwingTestSupport.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class InternalDiagToolTest {

	private JFrame frame;
	private JButton opener;

	@BeforeEach
	void setUp() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			frame = new JFrame("veil");
			opener = new JButton("open");
			frame.add(opener);
			frame.setSize(700, 500);
			frame.setVisible(true);
		});
		// Waiting until the button is showing makes sure the frame is realized before the tests
		// read layered-pane sizes.
		waitFor("frame shown", () -> opener.isShowing());
	}

	@AfterEach
	void tearDown() throws Exception {
		onEdt(frame::dispose);
	}

	/**
	 * Counts only direct children of the layered pane that are dialog panels, so components nested
	 * inside them are not counted.
	 */
	private int veilCount() {
		int n = 0;
		for (Component c : frame.getLayeredPane().getComponents()) {
			if (c instanceof InternalDiagTool.DialogPanel) {
				n++;
			}
		}
		return n;
	}

	@Test
	void showsVeilDialogAndHidesIt() throws Exception {
		JLabel diag = new JLabel("内容");
		SwingUtilities.invokeAndWait(() -> InternalDiagTool.showInternalDiag(opener, diag, "标题", null, 200, 100));
		waitFor("content shown", () -> diag.isShowing());
		SwingUtilities.invokeAndWait(() -> {
			JLayeredPane lp = frame.getLayeredPane();
			assertEquals(1, veilCount());
			// Only one dialog is open, so the first component in layer 1 is its covering panel.
			Component veil = lp.getComponentsInLayer(1)[0];
			// the veil covers the pane and its framed content is centred in it
			assertEquals(lp.getSize(), veil.getSize());
			JComponent framed = InternalDiagTool.getInternalContentDiag(diag);
			assertSame(veil, framed.getParent());
			// Integer division: a pane 700 wide with content 200 wide puts the content at x 250.
			assertEquals((lp.getWidth() - framed.getWidth()) / 2, framed.getX());
			assertEquals((lp.getHeight() - framed.getHeight()) / 2, framed.getY());
			assertTrue(SwingUtilities.isDescendingFrom(diag, framed));

			InternalDiagTool.hideInternalDiag(diag);
			// The count drops to zero within the same event-thread task, so hiding takes effect
			// without a later event.
			assertEquals(0, veilCount());
		});
	}

	@Test
	void secondDialogStacksAboveAndHideAllRemovesBoth() throws Exception {
		JLabel first = new JLabel("1");
		JLabel second = new JLabel("2");
		SwingUtilities.invokeAndWait(() -> {
			InternalDiagTool.showInternalDiag(opener, first, "一", null);
			InternalDiagTool.showInternalDiag(opener, second, "二", null);
		});
		waitFor("both shown", () -> first.isShowing() && second.isShowing());
		SwingUtilities.invokeAndWait(() -> {
			JLayeredPane lp = frame.getLayeredPane();
			Component veil1 = SwingUtilities.getAncestorOfClass(InternalDiagTool.DialogPanel.class, first);
			Component veil2 = SwingUtilities.getAncestorOfClass(InternalDiagTool.DialogPanel.class, second);
			// Both dialogs share one opener, yet the second covering panel sits exactly one layer
			// above the first.
			assertEquals(lp.getLayer(veil1) + 1, lp.getLayer(veil2));
			InternalDiagTool.hideAll();
			assertEquals(0, veilCount());
		});
	}
}
