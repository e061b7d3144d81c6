/*
 * Walks through the designer as a user would: load an image through its file chooser, set the
 * corners of the stretchable area in the spinners, read the generated code, and open the preview.
 * The test image is nine 10 x 10 coloured blocks, so every expected pixel colour in the preview
 * follows from COLORS. Steps that open a modal window are queued with invokeLater, and waitFor
 * polls until the window appears or closes, because a direct onEdt call would block on it. Every
 * window is disposed after each test, so that showing finds only the current test's windows.
 */
package com.mitavio.ui.designer;

import static com.mitavio.ui.SwingTestSupport.applyLAF;
import static com.mitavio.ui.SwingTestSupport.button;
import static com.mitavio.ui.SwingTestSupport.find;
import static com.mitavio.ui.SwingTestSupport.onEdt;
import static com.mitavio.ui.SwingTestSupport.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImageScalePaintingToolDesignerTest {

	/**
	 * Block rows run top to bottom and columns left to right; COLORS[r][c] fills x from c*10 and y
	 * from r*10.
	 */
	private static final Color[][] COLORS = {
			{ Color.RED, Color.GREEN, Color.BLUE },
			{ Color.YELLOW, Color.MAGENTA, Color.CYAN },
			{ Color.ORANGE, Color.PINK, Color.GRAY } };

	@AfterEach
	void closeWindows() throws Exception {
		onEdt(() -> {
			for (Window w : Window.getWindows()) {
				w.dispose();
			}
		});
	}

	/**
	 * Depth-first collection in component order; the test relies on that order to pair each label
	 * with its spinner.
	 */
	private static <T extends Component> void collect(Component c, Class<T> type, List<T> out) {
		if (type.isInstance(c)) {
			out.add(type.cast(c));
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				collect(child, type, out);
			}
		}
	}

	/**
	 * The first component of the type that is on screen in any window, or null.
	 */
	private static <T extends Component> T showing(Class<T> type) {
		for (Window w : Window.getWindows()) {
			T found = find(w, type, Component::isShowing);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	void loadedImageAndSpinnerCornersGiveCodeAndPreview(@TempDir Path dir) throws Exception {
		// 30x30 image of nine 10x10 blocks, so the stretchable centre is (10,10)-(20,20)
		BufferedImage img = new BufferedImage(30, 30, BufferedImage.TYPE_INT_RGB);
		Graphics2D ig = img.createGraphics();
		for (int r = 0; r < 3; r++) {
			for (int c = 0; c < 3; c++) {
				ig.setColor(COLORS[r][c]);
				ig.fillRect(c * 10, r * 10, 10, 10);
			}
		}
		ig.dispose();
		File png = dir.resolve("nine.png").toFile();
		ImageIO.write(img, "png", png);

		applyLAF();
		ImageScalePaintingToolDesigner frame = onEdt(() -> {
			ImageScalePaintingToolDesigner f = new ImageScalePaintingToolDesigner();
			f.setVisible(true);
			return f;
		});

		// "加载图片" opens a modal file chooser
		SwingUtilities.invokeLater(() -> button(frame, "加载图片").doClick());
		waitFor("file chooser", () -> showing(JFileChooser.class) != null);
		onEdt(() -> {
			JFileChooser chooser = showing(JFileChooser.class);
			chooser.setSelectedFile(png);
			// approveSelection closes the chooser as the open button would.
			chooser.approveSelection();
		});
		waitFor("chooser closed", () -> showing(JFileChooser.class) == null);

		onEdt(() -> {
			List<JLabel> labels = new ArrayList<>();
			List<JSpinner> spinners = new ArrayList<>();
			collect(frame, JLabel.class, labels);
			collect(frame, JSpinner.class, spinners);
			// the form holds each label next to its spinner, in this order
			List<String> names = new ArrayList<>();
			labels.forEach(l -> names.add(l.getText()));
			assertEquals(List.of("Point 1.X", "Point 1.Y", "Point 3.X", "Point 3.Y"), names);
			// Point 1 is the top left (10, 10) and point 3 the bottom right (20, 20) of the centre
			// block.
			int[] values = { 10, 10, 20, 20 };
			for (int i = 0; i < 4; i++) {
				spinners.get(i).setValue(values[i]);
			}
		});

		String code = onEdt(() -> find(frame, JEditorPane.class).getText());
		// Four points run clockwise from point 1: (10, 10), (20, 10), (20, 20), (10, 20), so
		// points 2 and 4 come from the X of one corner and the Y of the other.
		assertTrue(code.contains("ps[0] = new Point(10, 10);\nps[1] = new Point(20, 10);\n"
				+ "ps[2] = new Point(20, 20);\nps[3] = new Point(10, 20);\n"), code);

		onEdt(() -> button(frame, "try it").doClick());
		// Waits for the dialog and also for its first component to be laid out with a width, since
		// a zero-size component would paint nothing.
		waitFor("preview", () -> showing(JDialog.class) != null
				&& showing(JDialog.class).getContentPane().getComponent(0).getWidth() > 0);
		JComponent pre = onEdt(() -> (JComponent) showing(JDialog.class).getContentPane().getComponent(0));
		Insets ins = onEdt(() -> pre.getInsets());
		BufferedImage shot = onEdt(() -> {
			BufferedImage out = new BufferedImage(pre.getWidth(), pre.getHeight(), BufferedImage.TYPE_INT_RGB);
			Graphics2D g = out.createGraphics();
			// Paints the preview straight into an image so its pixels can be read without a screen
			// capture.
			pre.paint(g);
			g.dispose();
			return out;
		});
		int left = ins.left, top = ins.top;
		// right and bottom are the last pixels inside the insets, hence the -1.
		int right = shot.getWidth() - ins.right - 1, bottom = shot.getHeight() - ins.bottom - 1;
		// The area must be over 40 px each way, so the two 10 px corners and the stretched middle
		// do not overlap.
		assertTrue(right - left > 40 && bottom - top > 40, "preview area " + shot.getWidth() + "x" + shot.getHeight());

		// corners keep their 10 px size, the centre block fills the middle
		assertEquals(COLORS[0][0].getRGB(), shot.getRGB(left + 9, top + 9));
		assertEquals(COLORS[0][2].getRGB(), shot.getRGB(right - 9, top + 9));
		assertEquals(COLORS[2][0].getRGB(), shot.getRGB(left + 9, bottom - 9));
		assertEquals(COLORS[2][2].getRGB(), shot.getRGB(right - 9, bottom - 9));
		// (left + 10, top) is the first pixel of the top edge block, just right of the top-left
		// corner.
		assertEquals(COLORS[0][1].getRGB(), shot.getRGB(left + 10, top));
		assertEquals(COLORS[1][1].getRGB(), shot.getRGB(left + 10, top + 10));
		assertEquals(COLORS[1][1].getRGB(), shot.getRGB((left + right) / 2, (top + bottom) / 2));
		// (right - 10, bottom - 10) is the last centre pixel before the bottom-right corner, which
		// starts at right - 9.
		assertEquals(COLORS[1][1].getRGB(), shot.getRGB(right - 10, bottom - 10));
		// nothing of the image in the 100 px border
		assertNotEquals(COLORS[0][0].getRGB(), shot.getRGB(left - 1, top));
	}
}
