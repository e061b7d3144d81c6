/*
 * Tests for the segmented button group. Clicking a member leaves only that member selected, and
 * clearSelected and setPaneEnabled act on every member. The UI delegate each button gets depends
 * on its place: a lone button is rounded on both sides, and in a group of three the buttons get
 * left, middle and right shapes.
 */
package com.mitavio.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class NSegmentButtonGroupTest {

	@Test
	void clickingOneButtonClearsTheOthers() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			NSegmentButtonGroup group = new NSegmentButtonGroup();
			JButton a = new JButton("日"), b = new JButton("周"), c = new JButton("月");
			group.addButton(a);
			group.addButton(b);
			group.addButton(c);
			// Starts with a selected, so the click on b has to clear it.
			group.setBtnSelected(a);
			b.doClick();
			assertFalse(a.isSelected());
			assertTrue(b.isSelected());
			assertFalse(c.isSelected());
			c.doClick();
			assertFalse(b.isSelected());
			assertTrue(c.isSelected());
			group.clearSelected();
			assertFalse(a.isSelected() || b.isSelected() || c.isSelected());
			group.setPaneEnabled(false);
			assertFalse(a.isEnabled() || b.isEnabled() || c.isEnabled());
		});
	}

	@Test
	void endsAreRoundedAndMiddleIsNot() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			NSegmentButtonGroup group = new NSegmentButtonGroup();
			JButton a = new JButton("a");
			group.addButton(a);
			assertEquals("RoundRectButtonUI", a.getUI().getClass().getSimpleName());
			JButton b = new JButton("b"), c = new JButton("c");
			group.addButton(b);
			group.addButton(c);
			// Adding more buttons swaps the UI of earlier ones: a goes from fully rounded to
			// left-rounded.
			assertEquals("LeftRoundRectButtonUI", a.getUI().getClass().getSimpleName());
			assertEquals("TopAndBottomLineButtonUI", b.getUI().getClass().getSimpleName());
			assertEquals("RightRoundRectButtonUI", c.getUI().getClass().getSimpleName());
			// Layout and a paint after a click have no assert; they only have to run without
			// throwing.
			group.setSize(300, 40);
			group.doLayout();
			b.doClick();
			BufferedImage img = new BufferedImage(300, 40, BufferedImage.TYPE_INT_ARGB);
			group.paint(img.createGraphics());
		});
	}
}
