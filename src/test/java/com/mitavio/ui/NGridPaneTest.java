package com.mitavio.ui;

import static com.mitavio.ui.SwingTestSupport.onEdt;
import static com.mitavio.ui.SwingTestSupport.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class NGridPaneTest {

	private JFrame frame;

	@AfterEach
	void closeFrame() throws Exception {
		if (frame != null) {
			onEdt(frame::dispose);
		}
	}

	/** Cells of the given column count in a viewport of the given inner width, gap 10, cell height 50. */
	private static boolean inGrid(NGridPane gp, JLabel[] cells, int cols) {
		int w = (gp.getWidth() - (cols - 1) * 10) / cols;
		for (int i = 0; i < cells.length; i++) {
			Rectangle want = new Rectangle((w + 10) * (i % cols), 60 * (i / cols), w, 50);
			if (!want.equals(cells[i].getBounds())) {
				return false;
			}
		}
		return true;
	}

	@Test
	void childrenAnimateIntoAGridThatWrapsAtTheViewportWidth() throws Exception {
		NGridPane[] gp = new NGridPane[1];
		JScrollPane[] sp = new JScrollPane[1];
		JLabel[] cells = new JLabel[5];
		SwingUtilities.invokeAndWait(() -> {
			gp[0] = new NGridPane();
			gp[0].setPreferedGridSize(new Dimension(100, 50));
			gp[0].setGap(10);
			for (int i = 0; i < cells.length; i++) {
				cells[i] = new JLabel("cell " + i);
				gp[0].add(cells[i]);
			}
			sp[0] = new JScrollPane(gp[0]);
			frame = new JFrame();
			frame.setContentPane(sp[0]);
			frame.setSize(400, 300);
			frame.setVisible(true);
		});
		waitFor("viewport sized", () -> sp[0].getViewport().getWidth() > 0 && gp[0].getWidth() == sp[0].getViewport().getWidth());
		// Three 100 px cells with 10 px gaps fit into a width of 330 to 439.
		int width = gp[0].getWidth();
		assertTrue(width >= 330 && width < 440, "viewport width " + width);
		waitFor("3 columns", () -> inGrid(gp[0], cells, 3));
		assertEquals(50 + 60, gp[0].getPreferredSize().height);

		// Narrower: two columns, three rows, and the grid grows taller than the viewport.
		SwingUtilities.invokeAndWait(() -> frame.setSize(280, 150));
		waitFor("2 columns", () -> gp[0].getWidth() < 330 && inGrid(gp[0], cells, 2));
		waitFor("scrolls", () -> gp[0].getHeight() == 3 * 50 + 2 * 10 && sp[0].getVerticalScrollBar().isShowing());

		// A hidden child gives up its cell, and the ones after it move up a slot.
		SwingUtilities.invokeAndWait(() -> {
			cells[1].setVisible(false);
			gp[0].revalidate();
		});
		waitFor("cell 1 taken by cell 2", () -> inGrid(gp[0], new JLabel[] { cells[0], cells[2], cells[3], cells[4] }, 2));
	}

	@Test
	void paneWithoutVisibleChildrenHasNoHeight() throws Exception {
		int height = onEdt(() -> {
			NGridPane gp = new NGridPane();
			gp.setGap(10);
			JLabel hidden = new JLabel("hidden");
			hidden.setVisible(false);
			gp.add(hidden);
			return gp.getPreferredSize().height;
		});
		assertEquals(0, height);
	}
}
