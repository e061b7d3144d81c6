/*
 * Tests for the slide-menu panel shown in a real 500x400 frame, read back by painting it into an
 * image and sampling colours. One test slides a red menu in over white content and back out. The
 * other replaces the content and watches a component in layer 50 fade the old picture over the new
 * panel. waitFor polls because both effects are animated, and the after-each hook disposes the
 * frame.
 */
package com.mitavio.ui;

import static com.mitavio.ui.SwingTestSupport.onEdt;
import static com.mitavio.ui.SwingTestSupport.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class NSlideMenuContainedPanelTest {

	private JFrame frame;
	private NSlideMenuContainedPanel smp;

	@AfterEach
	void closeFrame() throws Exception {
		onEdt(frame::dispose);
	}

	/**
	 * Makes a solid panel with a 150x150 preferred size; the menu test samples x = 140, inside
	 * that width, and x = 400, outside it.
	 */
	private static JPanel colored(Color c) {
		JPanel p = new JPanel();
		p.setBackground(c);
		p.setPreferredSize(new Dimension(150, 150));
		return p;
	}

	/**
	 * Paints the whole panel into a fresh RGB image on each call and masks alpha off, so results
	 * compare with plain 0xRRGGBB values.
	 */
	private int pixel(int x, int y) {
		BufferedImage img = new BufferedImage(smp.getWidth(), smp.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		smp.paint(g);
		g.dispose();
		return img.getRGB(x, y) & 0xffffff;
	}

	private void showPanel(JPanel content) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			smp = new NSlideMenuContainedPanel();
			smp.setContentPanel(content);
			frame = new JFrame();
			frame.setContentPane(smp);
			frame.setSize(500, 400);
			frame.setVisible(true);
		});
		// Waits until the content is laid out across the full panel width, not just until it is
		// showing.
		waitFor("content shown", () -> content.isShowing() && content.getWidth() == smp.getWidth());
	}

	@Test
	void setMenuVisibleSlidesTheMenuInOverTheContent() throws Exception {
		showPanel(colored(Color.WHITE));
		assertEquals(0xffffff, pixel(50, 50));
		SwingUtilities.invokeAndWait(() -> {
			smp.setMenuPanel(colored(Color.RED));
			smp.setMenuVisible(true);
		});
		// isMenuVisiable reports the new state right away, before the slide has finished.
		assertTrue(smp.isMenuVisiable());
		waitFor("menu slid in", () -> pixel(50, 50) == 0xff0000 && pixel(140, 50) == 0xff0000);
		// Only the menu's width is covered.
		assertEquals(0xffffff, pixel(400, 50));

		SwingUtilities.invokeAndWait(() -> smp.setMenuVisible(false));
		waitFor("menu slid out", () -> pixel(50, 50) == 0xffffff);
	}

	@Test
	void setContentPanelCrossFadesToTheNewContent() throws Exception {
		JPanel first = colored(Color.WHITE);
		showPanel(first);
		JPanel second = colored(Color.BLUE);
		SwingUtilities.invokeAndWait(() -> smp.setContentPanel(second));
		// Right after the swap, layer 50 holds the component that paints the old snapshot, and it
		// is already visible.
		Component ghost = smp.getComponentsInLayer(50)[0];
		assertTrue(ghost.isVisible());
		// The ghost fades the old (white) snapshot out over the new (blue) one.
		List<Integer> fading = new ArrayList<>();
		waitFor("new content shown", () -> {
			if (ghost.isVisible()) {
				int rgb = pixel(250, 200);
				int r = rgb >> 16, g = (rgb >> 8) & 0xff;
				// White fading over blue gives equal red and green above 0 with full blue, for
				// example 0x8080ff halfway through.
				if (r > 0 && r == g && (rgb & 0xff) == 0xff) {
					fading.add(rgb);
				}
			}
			// Finished once the snapshot is hidden and only the new content is showing.
			return !ghost.isVisible() && second.isShowing() && !first.isShowing();
		});
		assertFalse(fading.isEmpty(), "the old snapshot was painted over the new content");
		assertEquals(0x0000ff, pixel(250, 200));
	}
}
