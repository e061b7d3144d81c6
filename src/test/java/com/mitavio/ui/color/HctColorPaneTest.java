/*
 * Checks the HCT colour chooser on the event thread. The panel must join a JColorChooser as its
 * last tab, and moving the tone slider must give the swatch the colour the Hct library computes.
 * Controls and the swatch are found by their component names.
 */
package com.mitavio.ui.color;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;

import javax.swing.JColorChooser;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;
import javax.swing.colorchooser.AbstractColorChooserPanel;

import org.junit.jupiter.api.Test;

import com.materialkolor.hct.Hct;
import com.mitavio.ui.SwingTestSupport;

class HctColorPaneTest {

	/**
	 * Depth-first search for a descendant with exactly this name, or null.
	 */
	private static Component find(Container c, String name) {
		return SwingTestSupport.find(c, Component.class, child -> name.equals(child.getName()));
	}

	@Test
	void chooserShowsTheHctTab() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			JColorChooser chooser = new JColorChooser();
			HctColorChooserPanel panel = new HctColorChooserPanel();
			chooser.addChooserPanel(panel);
			AbstractColorChooserPanel[] panels = chooser.getChooserPanels();
			assertSame(panel, panels[panels.length - 1]);
			assertEquals("HCT", panel.getDisplayName());
			assertNotNull(find(panel, "Tone"));
		});
	}

	@Test
	void toneControlSetsTheSwatchLightnessAsHctComputesIt() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			HctColorPane pane = new HctColorPane();
			JSlider hue = (JSlider) find(pane, "Hue"), chroma = (JSlider) find(pane, "Chroma"), tone = (JSlider) find(pane, "Tone");
			Component swatch = find(pane, "swatch");
			hue.setValue(250);
			chroma.setValue(40);
			double last = -1;
			for (int t : new int[] { 10, 40, 70, 95 }) {
				tone.setValue(t);
				Color c = swatch.getBackground();
				// Each swatch colour must equal Hct.from(250, 40, t) exactly.
				assertEquals(Hct.Companion.from(250, 40, t).toInt(), c.getRGB());
				double measured = Hct.Companion.fromInt(c.getRGB()).getTone();
				// The measured tone must be within 1 of the slider value and rise from 10 through
				// 95.
				assertEquals(t, measured, 1.0);
				assertTrue(measured > last);
				last = measured;
			}
		});
	}
}
