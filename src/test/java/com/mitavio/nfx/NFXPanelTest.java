/*
 * Checks that printing an NFXPanel into an image draws its JavaFX scene: a scene filled by one red
 * rectangle must show that colour at the image centre.
 */
package com.mitavio.nfx;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import javafx.scene.Scene;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;

class NFXPanelTest {

	@Test
	void printDrawsASnapshotOfTheScene() throws Exception {
		// A one-element array lets the lambdas below store the panel, since a lambda cannot assign
		// a local variable.
		NFXPanel[] panel = new NFXPanel[1];
		SwingUtilities.invokeAndWait(() -> {
			panel[0] = new NFXPanel(); // starts the JavaFX runtime
			panel[0].setSize(60, 40);
		});
		NFXUtil.runAndWait(() -> {
			StackPane root = new StackPane(new Rectangle(60, 40, Color.rgb(200, 30, 30)));
			panel[0].setScene(new Scene(root, 60, 40));
		});
		// The target image matches the 60 by 40 panel, so pixel (30, 20) is its centre.
		BufferedImage img = new BufferedImage(60, 40, BufferedImage.TYPE_INT_ARGB);
		SwingUtilities.invokeAndWait(() -> {
			Graphics2D g = img.createGraphics();
			panel[0].print(g);
			g.dispose();
		});
		assertEquals(new java.awt.Color(200, 30, 30).getRGB(), img.getRGB(30, 20));
	}
}
