/*
 * Checks NOnOffButton's two-sided switch: a click flips it between OFF and ON and tells each
 * registered NOnOffButtonListener the new side, while setting the current side or removing
 * listeners produces no calls.
 */
package com.mitavio.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class NOnOffButtonTest {

	/**
	 * Sends press, release and clicked with one timestamp at (5,5), the sequence a real click
	 * produces.
	 */
	private static void click(NOnOffButton b) {
		long t = System.currentTimeMillis();
		for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED }) {
			b.dispatchEvent(new MouseEvent(b, id, t, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
		}
	}

	@Test
	void clickFlipsSideAndTellsListener() throws Exception {
		List<NOnOffButton.ONOFF> heard = new ArrayList<>();
		SwingUtilities.invokeAndWait(() -> {
			NOnOffButton b = new NOnOffButton();
			// Gives the button a real size before the synthetic clicks arrive.
			b.setSize(b.getPreferredSize());
			b.addButtonListener(heard::add);
			assertEquals(NOnOffButton.ONOFF.OFF, b.getSelectedSide());
			click(b);
			assertEquals(NOnOffButton.ONOFF.ON, b.getSelectedSide());
			click(b);
			assertEquals(NOnOffButton.ONOFF.OFF, b.getSelectedSide());
			// mid-slide and at rest the switch paints without error
			b.paint(new BufferedImage(38, 16, BufferedImage.TYPE_INT_ARGB).createGraphics());
		});
		// One call per flip: ON, then OFF.
		assertEquals(List.of(NOnOffButton.ONOFF.ON, NOnOffButton.ONOFF.OFF), heard);
	}

	@Test
	void settingTheSameSideFiresNothingAndRemovedListenersHearNothing() throws Exception {
		List<NOnOffButton.ONOFF> heard = new ArrayList<>();
		SwingUtilities.invokeAndWait(() -> {
			NOnOffButton b = new NOnOffButton();
			NOnOffButtonListener lis = heard::add;
			b.addButtonListener(lis);
			// OFF is already the side, so nothing fires.
			b.setSelectedSide(NOnOffButton.ONOFF.OFF);
			assertTrue(heard.isEmpty());
			// A listener removed singly, or with removeAllButtonListeners, hears none of the later
			// changes.
			b.removeButtonListener(lis);
			b.setSelectedSide(NOnOffButton.ONOFF.ON);
			b.addButtonListener(lis);
			b.removeAllButtonListeners();
			b.setSelectedSide(NOnOffButton.ONOFF.OFF);
		});
		assertTrue(heard.isEmpty());
	}
}
