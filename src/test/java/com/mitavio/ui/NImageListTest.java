/*
 * Checks NImageList, a row of thumbnail buttons backed by a list of images, through its
 * NImageListListener. showList builds the list inside a scrolling frame and adds three
 * single-colour images of different shapes; each test then selects, removes or moves images and
 * compares the recorded listener calls and the image order, read back as colours.
 */
package com.mitavio.ui;

import static com.mitavio.ui.SwingTestSupport.onEdt;
import static com.mitavio.ui.SwingTestSupport.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class NImageListTest {

	private JFrame frame;
	private NImageList list;
	/**
	 * Each listener call is appended as a short string, so a whole sequence is checked with one
	 * list equality.
	 */
	private final List<String> heard = new ArrayList<>();
	/**
	 * Red 200x100, green 100x100 and blue 60x120 have widths 2, 1 and 0.5 times their heights, and
	 * read back as ff0000, ff00 and ff.
	 */
	private final Image[] imgs = { image(Color.RED, 200, 100), image(Color.GREEN, 100, 100), image(Color.BLUE, 60, 120) };

	@AfterEach
	void closeFrame() throws Exception {
		onEdt(frame::dispose);
	}

	/** The list keeps its own copies of the images, so they are told apart by colour. */
	private static String color(Image img) {
		// The pixel at (0,0) with alpha masked off is the fill colour; toHexString drops leading
		// zeros, so pure green 0x00ff00 becomes "ff00".
		return Integer.toHexString(((BufferedImage) img).getRGB(0, 0) & 0xffffff);
	}

	private List<String> colors() {
		return list.getImages().stream().map(NImageListTest::color).toList();
	}

	private static Image image(Color c, int w, int h) {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(c);
		g.fillRect(0, 0, w, h);
		g.dispose();
		return img;
	}

	private void showList() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			list = new NImageList();
			list.addNImageListListener(new NImageListListener() {
				@Override
				public void onImageSelected(int index, Image img) {
					heard.add("selected " + index + " " + color(img));
				}

				@Override
				public void onNoImageSelected() {
					heard.add("none");
				}

				@Override
				public void onImageOrderChanged() {
					heard.add("order");
				}
			});
			frame = new JFrame();
			frame.setContentPane(new JScrollPane(list));
			frame.setSize(500, 110);
			frame.setVisible(true);
			// Images are added after the frame is visible, so the list lays out each new button
			// while already on screen.
			for (Image img : imgs) {
				list.addImage(img);
			}
		});
		// Layout is done once the list has a height and the third button a width.
		waitFor("laid out", () -> list.getHeight() > 0 && list.getNimageListBtns().get(2).getWidth() > 0);
	}

	@Test
	void selectingAnImageAndRemovingItIsHeardByTheListener() throws Exception {
		showList();
		SwingUtilities.invokeAndWait(() -> list.getNimageListBtns().get(1).doClick());
		assertEquals(List.of("selected 1 ff00"), heard);
		assertEquals("ff00", color(list.getSelectedImage()));
		assertEquals(1, list.getSelectedImageIndex());

		// Removing the selected image leaves no selection and changes the order.
		heard.clear();
		// Removing the selected image fires "none" before "order", resets the index to -1 and
		// leaves red and blue in their order.
		assertTrue(onEdt(() -> list.removeImageByIndex(1)));
		assertEquals(List.of("none", "order"), heard);
		assertNull(list.getSelectedImage());
		assertEquals(-1, list.getSelectedImageIndex());
		assertEquals(List.of("ff0000", "ff"), colors());

		heard.clear();
		// An index past the end returns false and fires nothing.
		assertFalse(onEdt(() -> list.removeImageByIndex(5)));
		assertEquals(List.of(), heard);

		SwingUtilities.invokeAndWait(() -> list.removeAllImages());
		// removeAllImages fires only "none", with no "order" call.
		assertEquals(List.of("none"), heard);
		assertEquals(0, list.getComponentCount());
		assertEquals(List.of(), colors());
	}

	@Test
	void removingAnotherImageKeepsTheSelectionAndRemovingAllDropsIt() throws Exception {
		showList();
		SwingUtilities.invokeAndWait(() -> list.getNimageListBtns().get(2).doClick());
		// Removing an image before the selected one keeps the selection, whose index drops from 2
		// to 1.
		assertTrue(onEdt(() -> list.removeImageByIndex(0)));
		// the blue image stays selected and moves up one place
		assertEquals(1, list.getSelectedImageIndex());
		assertEquals("ff", color(list.getSelectedImage()));

		SwingUtilities.invokeAndWait(() -> list.removeAllImages());
		assertNull(list.getSelectedImage());
	}

	@Test
	void thumbnailsStandInOneRowInListOrderAndFollowAMove() throws Exception {
		showList();
		List<NImageList.NImageListButton> bts = list.getNimageListBtns();
		waitFor("one row", () -> {
			int h = list.getHeight();
			int x = -1;
			for (NImageList.NImageListButton bt : bts) {
				// A button fails if it is off the top row, differs from the list's height, or
				// starts at or before the right edge of the button before it.
				if (bt.getY() != 0 || bt.getHeight() != h || bt.getX() <= x) {
					return false;
				}
				x = bt.getX() + bt.getWidth();
			}
			// The wide image is scaled to the row height, so it keeps its 2:1 shape.
			return bts.get(0).getWidth() > bts.get(1).getWidth() && bts.get(1).getWidth() > bts.get(2).getWidth();
		});

		NImageList.NImageListButton blue = bts.get(2);
		// The image is taken from getImages, the list's own copy, rather than from imgs.
		Image blueImg = list.getImages().get(2);
		// Index -7 still moves blue to the front: the order becomes blue, red, green with a single
		// "order" call.
		assertTrue(onEdt(() -> list.setImageIndex(blueImg, -7)));
		assertEquals(List.of("order"), heard);
		assertEquals(List.of("ff", "ff0000", "ff00"), colors());
		// The same button object moves, so the wait compares blue's x with the button now in
		// second place.
		waitFor("blue first", () -> blue.getX() < list.getNimageListBtns().get(1).getX());
		// Already there: nothing happens.
		assertFalse(onEdt(() -> list.setImageIndex(blueImg, 0)));
		assertEquals(List.of("order"), heard);
	}
}
