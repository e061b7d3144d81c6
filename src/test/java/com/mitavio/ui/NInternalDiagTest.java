/*
 * Checks NInternalDiag, a dialog shown inside a frame's layered pane. showInternalDiag does not
 * return until the dialog is hidden and returns the value given to hideDiag, so tests start it
 * with invokeLater and follow completion through the returned and result fields. The listener
 * records "shown", "closing" and "closed", letting tests check which notifications each close path
 * gives and in what order; other tests cover ESC handling, lookup from content, refused parents
 * and the size modes.
 */
package com.mitavio.ui;

import static com.mitavio.ui.SwingTestSupport.onEdt;
import static com.mitavio.ui.SwingTestSupport.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mitavio.ui.laf.NazcaLAFTool;

import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class NInternalDiagTest {

	private JFrame frame;
	private JButton opener;
	private NInternalDiag<String, JPanel> diag;
	private JPanel content;
	private final List<String> events = new ArrayList<>();
	/**
	 * Written on the event thread when the show call returns and polled from the test thread,
	 * hence volatile.
	 */
	private volatile boolean returned;
	private volatile String result;

	@BeforeAll
	static void laf() throws Exception {
		// Installs the Nazca look and feel once, on the event thread, before any dialog is built.
		SwingUtilities.invokeAndWait(NazcaLAFTool::applyNazcaLAF);
	}

	@BeforeEach
	void setUp() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			frame = new JFrame("diag");
			opener = new JButton("open");
			frame.add(opener);
			frame.setSize(800, 600);
			frame.setVisible(true);
			content = new JPanel();
			// Each test gets a fresh frame, opener button, content panel and dialog, with the
			// recording listener already attached.
			diag = new NInternalDiag<>("标题", null, content, 300, 200);
			diag.addNInternalDiagListener(new NInternalDiagListener() {
				public void onClosing(NInternalDiag d) {
					events.add("closing");
				}

				public void onClosed(NInternalDiag d) {
					events.add("closed");
				}

				public void onShowingDone(NInternalDiag d) {
					events.add("shown");
				}
			});
		});
		// The opener must be showing, as it is the component every dialog is shown from.
		waitFor("frame shown", () -> opener.isShowing());
	}

	@AfterEach
	void tearDown() throws Exception {
		onEdt(frame::dispose);
	}

	/** Shows the dialog from the event thread, where showInternalDiag blocks in a secondary loop. */
	private void showLater() throws Exception {
		// Reset before every show so that a return from an earlier show cannot satisfy the next
		// wait.
		returned = false;
		// invokeAndWait here would hold the test thread until the dialog closed, leaving nothing
		// to close it.
		SwingUtilities.invokeLater(() -> {
			result = diag.showInternalDiag(opener);
			returned = true;
		});
		// Waiting for the "shown" notification as well as isShowing means the show has fully
		// finished.
		waitFor("dialog shown", () -> diag.isShowing() && events.contains("shown"));
	}

	@Test
	void showBlocksUntilContentHidesWithResult() throws Exception {
		showLater();
		assertFalse(returned);
		// A layer above the default layer 0 puts the dialog over the frame's content.
		assertTrue(onEdt(() -> frame.getLayeredPane().getLayer(diag) > 0 && content.isShowing()));

		// The dialog is looked up from its content, the way code inside the content would close
		// it.
		SwingUtilities.invokeAndWait(() -> NInternalDiag.findNInternalDiag(content).hideDiag("ok"));
		waitFor("showInternalDiag returned", () -> returned);
		assertEquals("ok", result);
		waitFor("dialog removed", () -> diag.getParent() == null);
		assertTrue(events.contains("closed"));
	}

	@Test
	void closeButtonWithDisposeReturnsStoredResult() throws Exception {
		showLater();
		SwingUtilities.invokeAndWait(() -> diag.hideDiag("first"));
		waitFor("first show returned", () -> returned);
		waitFor("dialog removed", () -> diag.getParent() == null);

		SwingUtilities.invokeAndWait(() -> {
			diag.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			diag.setCloseButtonVisible(true);
		});
		events.clear();
		showLater();
		// With DISPOSE_ON_CLOSE the close button ends the show, which returns the value left by
		// the earlier hideDiag("first") since nothing newer was stored.
		SwingUtilities.invokeAndWait(() -> diag.getContentWrapper().getCloseButton().doClick());
		waitFor("second show returned", () -> returned);
		assertEquals("first", result);
		assertEquals(List.of("shown", "closing", "closed"), events);
	}

	@Test
	void closeButtonWithoutDisposeOnlyNotifies() throws Exception {
		SwingUtilities.invokeAndWait(() -> diag.setCloseButtonVisible(true));
		showLater();
		// Without DISPOSE_ON_CLOSE the close button only fires "closing": the dialog stays up and
		// the show call keeps waiting.
		SwingUtilities.invokeAndWait(() -> diag.getContentWrapper().getCloseButton().doClick());
		assertTrue(events.contains("closing"));
		assertTrue(onEdt(() -> diag.isShowing()));
		assertFalse(returned);
		SwingUtilities.invokeAndWait(() -> diag.hideDiag());
		waitFor("returned", () -> returned);
		// hideDiag without an argument makes the show return null.
		assertNull(result);
	}

	@Test
	void escapeClosesOnlyWhenEnabled() throws Exception {
		showLater();
		// ESC from the content is ignored while setUseESCKeyToClose is off.
		SwingUtilities.invokeAndWait(() -> KeyboardFocusManager.getCurrentKeyboardFocusManager()
				.dispatchKeyEvent(new KeyEvent(content, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
						KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED)));
		assertFalse(returned);

		SwingUtilities.invokeAndWait(() -> {
			diag.setUseESCKeyToClose(true);
			KeyboardFocusManager.getCurrentKeyboardFocusManager().dispatchKeyEvent(new KeyEvent(content,
					KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED));
		});
		// Once enabled, ESC closes the dialog and the show returns null.
		waitFor("returned", () -> returned);
		assertNull(result);
	}

	@Test
	void escapeFromANonComponentSourceIsIgnored() throws Exception {
		// the dialog made in setUp has installed the ESC handler; a frame is no JComponent
		onEdt(() -> KeyboardFocusManager.getCurrentKeyboardFocusManager().dispatchKeyEvent(new KeyEvent(frame,
				KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED)));
	}

	@Test
	void optimizedPaintingKeepsContentOnSecondShow() throws Exception {
		SwingUtilities.invokeAndWait(() -> diag.setUseOptimizedPainting(true));
		showLater();
		SwingUtilities.invokeAndWait(() -> diag.hideDiag("first"));
		waitFor("first show returned", () -> returned);
		waitFor("dialog removed", () -> diag.getParent() == null);

		events.clear();
		showLater();
		// On the second show with optimized painting, the content is checked only after the show
		// animation, and must be back inside the content wrapper.
		waitFor("show animation ended", () -> !diag.isAnimationRunning());
		assertSame(diag.getContentWrapper(), onEdt(() -> content.getParent()));
		SwingUtilities.invokeAndWait(() -> diag.hideDiag());
		waitFor("second show returned", () -> returned);
	}

	@Test
	void findDiagFromContentAndOutside() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			assertSame(diag, NInternalDiag.findNInternalDiag(content));
			// A panel inside no dialog gives null.
			assertNull(NInternalDiag.findNInternalDiag(new JPanel()));
		});
	}

	@Test
	void parentOutsideAWindowIsRefused() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			JPanel loose = new JPanel();
			// A parent in no window is refused with this message before the dialog is added
			// anywhere, so its parent stays null.
			RuntimeException e = assertThrows(RuntimeException.class,
					() -> diag.showInternalDiag(loose, NInternalDiag.INIT_SIZE_MODE_MAX));
			assertEquals("can't find parent window!", e.getMessage());
			assertThrows(RuntimeException.class, () -> diag.showInternalDiag(loose));
			assertNull(diag.getParent());
		});
	}

	@Test
	void fixedSizeVariantRefusesNonFillModes() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// The form taking a mode and a number rejects the MAX and PREFERED modes.
			assertThrows(RuntimeException.class,
					() -> diag.showInternalDiag(opener, NInternalDiag.INIT_SIZE_MODE_MAX, 100));
			assertThrows(RuntimeException.class,
					() -> diag.showInternalDiag(opener, NInternalDiag.INIT_SIZE_MODE_PREFERED, 100));
		});
	}

	@Test
	void maxModeFillsLayeredPane() throws Exception {
		returned = false;
		SwingUtilities.invokeLater(() -> {
			result = diag.showInternalDiag(opener, NInternalDiag.INIT_SIZE_MODE_MAX);
			returned = true;
		});
		waitFor("dialog shown", () -> diag.isShowing());
		assertTrue(onEdt(() -> {
			java.awt.Insets in = diag.getContentWrapper().getInsets();
			// In MAX mode the content wrapper's width plus its left and right insets equals the
			// layered pane's width.
			return diag.getContentWrapper().getWidth() == frame.getLayeredPane().getWidth() - in.left - in.right;
		}));
		SwingUtilities.invokeAndWait(() -> diag.hideDiag("x"));
		waitFor("returned", () -> returned);
	}
}
