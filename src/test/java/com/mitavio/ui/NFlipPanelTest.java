/*
 * Tests NFlipPanel's translateTo in a shown frame. During a flip the panel holds no children and
 * paints snapshots of the outgoing and incoming components; at the end the new component is its
 * only child. The pixel near the centre is sampled whenever the child count is zero, collecting
 * the colours seen over the animation.
 */
package com.mitavio.ui;

import static com.mitavio.ui.SwingTestSupport.onEdt;
import static com.mitavio.ui.SwingTestSupport.waitFor;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class NFlipPanelTest {

	/**
	 * Built on the event thread by the test and disposed after each one.
	 */
	private JFrame frame;

	@AfterEach
	void closeFrame() throws Exception {
		onEdt(frame::dispose);
	}

	private static JPanel colored(Color c) {
		JPanel p = new JPanel();
		p.setBackground(c);
		return p;
	}

	private static int centrePixel(NFlipPanel fp) {
		BufferedImage img = new BufferedImage(fp.getWidth(), fp.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		// paint draws what the panel shows at this moment, snapshots included, into the image.
		fp.paint(g);
		g.dispose();
		// Samples two pixels left of centre and masks off alpha so colours compare as 0xRRGGBB.
		return img.getRGB(fp.getWidth() / 2 - 2, fp.getHeight() / 2) & 0xffffff;
	}

	@Test
	void translateToPaintsBothSnapshotsAndEndsWithTheNewComponent() throws Exception {
		NFlipPanel[] fp = new NFlipPanel[1];
		JPanel red = colored(Color.RED);
		JPanel blue = colored(Color.BLUE);
		JPanel green = colored(Color.GREEN);
		SwingUtilities.invokeAndWait(() -> {
			fp[0] = new NFlipPanel();
			frame = new JFrame();
			frame.setContentPane(fp[0]);
			frame.setSize(300, 300);
			frame.setVisible(true);
		});
		// The first flip replaces the blank placeholder.
		SwingUtilities.invokeAndWait(() -> fp[0].translateTo(red));
		waitFor("red in place", 5, () -> fp[0].getComponentCount() == 1 && fp[0].getComponent(0) == red);
		// Waits until red fills the panel's width, so the outgoing face is red across the sampled
		// point.
		waitFor("layout", 5, () -> red.getWidth() == fp[0].getWidth());

		Set<Integer> seen = new HashSet<>();
		SwingUtilities.invokeAndWait(() -> {
			fp[0].translateTo(blue);
			// Ignored: a flip is running.
			fp[0].translateTo(green);
		});
		waitFor("blue in place", 5, () -> {
			// Zero children marks a running flip, when only snapshots are painted.
			if (fp[0].getComponentCount() == 0) {
				seen.add(centrePixel(fp[0]));
			}
			return fp[0].getComponentCount() == 1;
		});
		// Both colours must appear among the samples, showing that the flip painted the old face
		// and the new one.
		assertTrue(seen.contains(0xff0000), "outgoing snapshot painted: " + seen);
		assertTrue(seen.contains(0x0000ff), "incoming snapshot painted: " + seen);
		// Green was ignored, so blue is the final child.
		assertSame(blue, fp[0].getComponent(0));
	}
}
