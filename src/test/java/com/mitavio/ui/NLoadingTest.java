/*
 * Checks that NLoading's circles move after startAnim and stay put after stopAnim, by comparing
 * pixel snapshots of the component.
 */
package com.mitavio.ui;

import static com.mitavio.ui.SwingTestSupport.onEdt;
import static com.mitavio.ui.SwingTestSupport.waitFor;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.Arrays;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class NLoadingTest {

	/**
	 * Renders the component with GraphicsTool.createComponentShot and returns its ARGB pixels row
	 * by row.
	 */
	private static int[] frame(NLoading l) {
		BufferedImage img = GraphicsTool.createComponentShot(l);
		return img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth());
	}

	@Test
	void startAnimAnimatesTheCirclesAndStopAnimFreezesThem() throws Exception {
		NLoading l = new NLoading();
		int[][] last = new int[1][];
		SwingUtilities.invokeAndWait(() -> {
			l.setSize(60, 60);
			l.setCircleColor(Color.RED);
			l.setSpeed(300);
			l.setCircleDelay(100);
			l.setCircleCount(2);
			// Stopping first makes the baseline a still frame.
			l.stopAnim();
			last[0] = frame(l);
		});

		SwingUtilities.invokeAndWait(l::startAnim);
		waitFor("circles drawn and moving", () -> {
			int[] f = frame(l);
			boolean changed = !Arrays.equals(last[0], f);
			last[0] = f;
			// Passes once two consecutive snapshots differ and at least one pixel has non-zero
			// alpha, so something is drawn.
			return changed && Arrays.stream(f).anyMatch(p -> (p >>> 24) != 0);
		});

		SwingUtilities.invokeAndWait(() -> {
			l.stopAnim();
			last[0] = frame(l);
		});
		// several ticks of the animation clock later the circles have not moved
		for (int i = 0; i < 5; i++) {
			// Five checks 50 ms apart must all match the snapshot taken right after stopAnim.
			Thread.sleep(50);
			assertTrue(onEdt(() -> Arrays.equals(last[0], frame(l))));
		}
	}
}
