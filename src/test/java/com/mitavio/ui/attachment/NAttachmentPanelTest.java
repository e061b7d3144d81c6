/*
 * Drives NAttachmentPanel with real files written to a temporary folder and a listener, recorder,
 * that logs each callback as a text entry in heard. Calls that change the panel go through onEdt.
 * Afterwards the tests read the panel's list, the texts of its labels, and the log. The cases
 * cover adding and removing files with their size labels, a duplicate file, and a file over the
 * size limit that brings up a modal warning. They also cover a panel without the add cell and a
 * click on the add cell. heard is an instance field, so under JUnit's default per-method lifecycle
 * each test starts with an empty log.
 */
package com.mitavio.ui.attachment;

import static com.mitavio.ui.SwingTestSupport.find;
import static com.mitavio.ui.SwingTestSupport.mouse;
import static com.mitavio.ui.SwingTestSupport.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.mitavio.attachment.Attachment;
import com.mitavio.ui.NGridPane;
import com.mitavio.ui.laf.NazcaLAFTool;

class NAttachmentPanelTest {

	/**
	 * Copy-on-write because callbacks can run on the event thread while the test thread reads the
	 * log.
	 */
	private final List<String> heard = new CopyOnWriteArrayList<>();

	private final NAttachmentPanelListener recorder = new NAttachmentPanelListener() {
		public void onAttachmentNameClicked(Attachment a) {
			// Entries are built from Attachment's toString, which the assertions expect to be the
			// file name, as in "added:a.txt".
			heard.add("name:" + a);
		}

		public void onAddAttachmentBtnClicked() {
			heard.add("addClicked");
		}

		public void onRemovingAttachment(Attachment a) {
			heard.add("removing:" + a);
		}

		public void onAttachmentAdded(Attachment a) {
			heard.add("added:" + a);
		}

		public void onAttachmentRemoved(Attachment a) {
			heard.add("removed:" + a);
		}

		public void onSelectionChanged(Attachment a, boolean selected) {
			heard.add("selected:" + a);
		}
	};

	private static File file(Path dir, String name, int size) throws Exception {
		// Writes size zero bytes, so the file length is exactly size; the panel's size labels
		// derive from it.
		return Files.write(dir.resolve(name), new byte[size]).toFile();
	}

	/**
	 * Walks the tree depth first and collects every non-null label text, so labels nested inside
	 * cells are found too.
	 */
	private static List<String> labels(Container c, List<String> out) {
		for (Component comp : c.getComponents()) {
			if (comp instanceof JLabel && ((JLabel) comp).getText() != null) {
				out.add(((JLabel) comp).getText());
			}
			if (comp instanceof Container) {
				labels((Container) comp, out);
			}
		}
		return out;
	}

	@Test
	void addsShowsAndRemovesAttachmentsAndTellsTheListener(@TempDir Path dir) throws Exception {
		NazcaLAFTool.applyNazcaLAF();
		Attachment a = new Attachment(file(dir, "a.txt", 10));
		Attachment b = new Attachment(file(dir, "b.pdf", 2048));
		NAttachmentPanel panel = onEdt(NAttachmentPanel::new);
		panel.addAttachmentPanelListener(recorder);

		assertTrue(onEdt(() -> panel.addAttachment(a)));
		assertTrue(onEdt(() -> panel.addAttachment(b, null)));
		// Newest first: b was added second and comes before a.
		assertEquals(List.of(b, a), panel.getAttachmentList());
		List<String> texts = onEdt(() -> labels(panel, new ArrayList<>()));
		assertTrue(texts.contains("文件大小：10 B"), texts.toString());
		// 2048 bytes is expected as "2.0 KB" and 10 bytes as "10 B" at the end of the size label
		// text.
		assertTrue(texts.contains("文件大小：2.0 KB"), texts.toString());

		// the same file again is ignored
		onEdt(() -> panel.addAttachment(new Attachment(a.getLocalFile())));
		assertEquals(2, panel.getAttachmentList().size());
		assertEquals(List.of("added:a.txt", "added:b.pdf"), heard);

		assertTrue(onEdt(() -> panel.removeAttachment(a)));
		assertEquals(List.of(b), panel.getAttachmentList());
		assertEquals("removed:a.txt", heard.get(heard.size() - 1));
	}

	@Test
	void aFileOverTheSizeLimitIsRefusedWithAWarning(@TempDir Path dir) throws Exception {
		NazcaLAFTool.applyNazcaLAF();
		NAttachmentPanel panel = onEdt(NAttachmentPanel::new);
		panel.addAttachmentPanelListener(recorder);
		// The limit is 100 bytes and the file below has 101, one byte over.
		panel.setMaxAttachmentSize(100);
		Attachment big = new Attachment(file(dir, "big.bin", 101));

		CompletableFuture<Boolean> added = new CompletableFuture<>();
		// addAttachment blocks while its modal warning is open, so it is queued with invokeLater
		// and its result collected in a future; an onEdt call here would wait on the dialog.
		SwingUtilities.invokeLater(() -> added.complete(panel.addAttachment(big)));
		JDialog warning = null;
		long deadline = System.currentTimeMillis() + 20_000;
		// Polls every 20 ms for up to 20 s for any showing dialog; warning stays null if none
		// appears.
		while (warning == null && System.currentTimeMillis() < deadline) {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing()) {
					warning = (JDialog) w;
				}
			}
			Thread.sleep(20);
		}
		assertTrue(warning != null, "no warning shown");
		// The dialog's first content component is taken to be the JOptionPane, whose message must
		// carry the size-limit text.
		JOptionPane pane = (JOptionPane) warning.getContentPane().getComponent(0);
		assertTrue(pane.getMessage().toString().contains("附件大小不能超过"));
		JDialog shown = warning;
		// Disposing the dialog lets the blocked addAttachment return its result to the future.
		SwingUtilities.invokeLater(shown::dispose);
		assertFalse(added.get(20, TimeUnit.SECONDS));
		assertTrue(panel.getAttachmentList().isEmpty());
		// A refused file produces no callback of any kind.
		assertTrue(heard.isEmpty());
	}

	@Test
	void withoutTheAddCellAttachmentsAreStillShownNewestFirst(@TempDir Path dir) throws Exception {
		NazcaLAFTool.applyNazcaLAF();
		Attachment a = new Attachment(file(dir, "a.txt", 10));
		Attachment b = new Attachment(file(dir, "b.txt", 20));
		NAttachmentPanel panel = onEdt(NAttachmentPanel::new);
		// The add cell is turned off before any attachment is added.
		onEdt(() -> panel.setAddable(false));

		assertTrue(onEdt(() -> panel.addAttachment(a)));
		assertTrue(onEdt(() -> panel.addAttachment(b)));
		assertEquals(List.of(b, a), panel.getAttachmentList());
		// the grid of attachments is the card shown, not the "no attachment" card
		assertTrue(onEdt(() -> find(panel, NGridPane.class).isVisible()), "empty card shown");
	}

	@Test
	void clickingTheAddCellTellsTheListener() throws Exception {
		NazcaLAFTool.applyNazcaLAF();
		NAttachmentPanel panel = onEdt(NAttachmentPanel::new);
		panel.addAttachmentPanelListener(recorder);
		// A synthetic MOUSE_CLICKED on the add cell, found by its type, is enough to fire
		// onAddAttachmentBtnClicked.
		onEdt(() -> mouse(find(panel, AddAttachmentCellPanel.class), MouseEvent.MOUSE_CLICKED));
		assertEquals(List.of("addClicked"), heard);
	}
}
