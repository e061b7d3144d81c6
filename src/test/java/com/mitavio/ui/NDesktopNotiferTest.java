/*
 * Tests the notifier's boards as real windows. Boards slide in and stack one above another, with
 * the newest nearest the corner. They close with an animation that tells listeners closing then
 * closed, and the remaining board moves into a closed one's place. Boards come from getNotifier,
 * timing is checked by polling with waitFor, and the tests that open boards wait for them to
 * close.
 */
package com.mitavio.ui;

import static com.mitavio.ui.SwingTestSupport.find;
import static com.mitavio.ui.SwingTestSupport.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mitavio.ui.laf.NazcaLAFTool;

import java.awt.Point;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class NDesktopNotiferTest {

	@BeforeAll
	static void laf() throws Exception {
		// Applies the look and feel on the event thread before any board is built.
		SwingUtilities.invokeAndWait(NazcaLAFTool::applyNazcaLAF);
	}

	/** Records the events of one board. */
	static class Recorder implements NDesktopNotifyBoardListener {
		/**
		 * This list is synchronized because events are added by the boards while the test thread
		 * polls and reads it.
		 */
		final List<String> events = Collections.synchronizedList(new ArrayList<>());

		public void onClosing(NDesktopNotifyBoard b) {
			events.add("closing");
		}

		public void onClosed(NDesktopNotifyBoard b) {
			events.add("closed");
		}

		public void onContentMouseClicked(NDesktopNotifyBoard b) {
			events.add("clicked");
		}
	}

	@Test
	void closingOneMovesTheOtherIntoItsPlace() throws Exception {
		NDesktopNotifer n = NDesktopNotifer.getNotifier();
		NDesktopNotifyBoard[] b = new NDesktopNotifyBoard[2];
		SwingUtilities.invokeAndWait(() -> {
			b[0] = n.showSimpleNotify("第一条", NDesktopNotifer.MODE_PLAIN);
			b[1] = n.showSimpleNotify("第二条", NDesktopNotifer.MODE_WARNING);
		});
		// Positions are read only once neither board reports isShowingOut and the second is
		// showing.
		waitFor("both slid in", () -> !b[0].isShowingOut() && !b[1].isShowingOut() && b[1].isShowing());
		Point[] where = new Point[2];
		SwingUtilities.invokeAndWait(() -> {
			where[0] = b[0].getLocation();
			where[1] = b[1].getLocation();
			// MODE_WARNING gives the board the warning title.
			assertEquals("警告", b[1].getNotifyTitle());
			assertEquals("第二条", b[1].getNotifyContent());
		});
		// one above the other, the newest nearest the corner
		assertEquals(where[0].x, where[1].x);
		// (the slide-in lands within a few pixels: it moves by whole pixels of a fraction)
		assertEquals(where[1].y - b[0].getHeight(), where[0].y, 5);

		// The listener is on the second board only, so rec sees just that board's close.
		Recorder rec = new Recorder();
		SwingUtilities.invokeAndWait(() -> {
			b[1].addDesktopNotifyBoardListener(rec);
			b[1].closeMe();
		});
		waitFor("closed", () -> rec.events.contains("closed"));
		// the close animation's start tells the listeners once
		assertEquals(List.of("closing", "closed"), rec.events);
		// The first board must reach where the second stood, within the same 5 px slack.
		waitFor("the other board in the closed one's place", () -> !b[1].isDisplayable()
				&& Math.abs(b[0].getY() - where[1].y) <= 5);
		// Closes the remaining board so it does not stay on screen for later tests.
		SwingUtilities.invokeAndWait(() -> b[0].closeMe());
		waitFor("first closed", () -> !b[0].isDisplayable());
	}

	@Test
	void secondClickOnCloseButtonDuringCloseAnimationIsIgnored() throws Exception {
		NDesktopNotifyBoard[] b = new NDesktopNotifyBoard[1];
		SwingUtilities.invokeAndWait(() -> b[0] = NDesktopNotifer.getNotifier().showSimpleNotify("双击关闭",
				NDesktopNotifer.MODE_PLAIN));
		waitFor("slid in", () -> !b[0].isShowingOut() && b[0].isShowing());
		Recorder rec = new Recorder();
		SwingUtilities.invokeAndWait(() -> {
			b[0].addDesktopNotifyBoardListener(rec);
			// The board's first JButton is taken as its close button.
			JButton close = find(b[0], JButton.class);
			// the second click comes while the 300 ms close animation runs
			close.doClick(0);
			// A second doClick(0) during the close animation must not add another closing event.
			close.doClick(0);
		});
		waitFor("closed", () -> rec.events.contains("closed") && !b[0].isDisplayable());
		assertEquals(List.of("closing", "closed"), rec.events);
	}

	@Test
	void toastClosesByItselfAfterItsDelay() throws Exception {
		Recorder rec = new Recorder();
		// An empty 32 by 32 image serves as the icon argument.
		BufferedImage icon = new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB);
		long start = System.currentTimeMillis();
		NDesktopNotifyBoard[] b = new NDesktopNotifyBoard[1];
		SwingUtilities.invokeAndWait(() -> {
			// The closing time checked below must reach 1000 ms, which matches a delay of 1 given
			// in seconds.
			b[0] = NDesktopNotifer.getNotifier().showSimpleNotify("标题", "一秒后关闭", icon, 1);
			// The listener is added after showing, and the timed close comes later, so it is still
			// heard.
			b[0].addDesktopNotifyBoardListener(rec);
		});
		waitFor("closed", () -> rec.events.contains("closed"));
		long took = System.currentTimeMillis() - start;
		assertTrue(took >= 1000, "closed after " + took + " ms");
		assertTrue(rec.events.contains("closing"));
	}

	@Test
	void unknownModeIsRefused() {
		// 42 is not one of the MODE constants.
		assertThrows(IllegalArgumentException.class, () -> NDesktopNotifer.getNotifier().showSimpleNotify("x", 42));
	}
}
