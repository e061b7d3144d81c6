/*
 * Tests the wrapping text box. Under a maximum width its preferred height grows with the number of
 * wrapped lines and drops to 0 for empty text. On screen, setText invalidates the box and marks it
 * for repaint.
 */
package com.mitavio.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class NTextBoxTest {

	@Test
	void longTextWrapsIntoMoreLines() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			NTextBox box = new NTextBox();
			// The 120 px maximum width is what forces the long text onto several lines.
			box.setMaximumSize(new Dimension(120, 1000));
			box.setText("短");
			int one = box.getPreferredSize().height;
			assertTrue(one > 0);
			box.setText("这是一段很长的说明文字, 它在一百二十像素宽的框里会折成好几行显示出来.");
			// At least three times the one-line height means three or more lines.
			assertTrue(box.getPreferredSize().height >= 3 * one);
			box.setText("");
			assertEquals(0, box.getPreferredSize().height);
		});
	}

	@Test
	void newTextOnScreenIsLaidOutAndPaintedAgain() throws Exception {
		JFrame f = SwingTestSupport.onEdt(() -> {
			JFrame frame = new JFrame();
			NTextBox box = new NTextBox();
			box.setText("旧的提示");
			frame.add(box);
			frame.setSize(200, 100);
			frame.setVisible(true);
			return frame;
		});
		try {
			SwingTestSupport.waitFor("frame shown", () -> f.isShowing());
			SwingTestSupport.onEdt(() -> {
				NTextBox box = SwingTestSupport.find(f, NTextBox.class);
				// validate and then markCompletelyClean clear any earlier layout and repaint
				// state, so the asserts see only what setText caused.
				f.validate();
				RepaintManager rm = RepaintManager.currentManager(box);
				rm.markCompletelyClean(box);
				box.setText("新的提示");
				assertFalse(box.isValid());
				assertFalse(rm.getDirtyRegion(box).isEmpty());
			});
		} finally {
			SwingTestSupport.onEdt(f::dispose);
		}
	}
}
