/*
 * Prints a JavaFX scene hosted in a Swing panel by rendering it to an image first. print captures
 * the panel size, then passes a task to NFXUtil.runAndWait. That task sizes the scene's root to
 * the panel, snapshots it and copies the pixels into a translucent BufferedImage, which is then
 * drawn onto the given Graphics. removeNotify discards exceptions raised while the panel is
 * detached.
 */
package com.mitavio.nfx;

import com.mitavio.ui.GraphicsTool;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.embed.swing.JFXPanel;
import javafx.embed.swing.SwingFXUtils;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.SnapshotParameters;
import javafx.scene.image.WritableImage;

public class NFXPanel extends JFXPanel {

	public void print(Graphics g) {

		// Captured as final locals so the lambda below can read them.
		final double w = getWidth();
		final double h = getHeight();

		final BufferedImage bi = GraphicsTool
				.createCompatibleTranslucentImage(getWidth(), getHeight());

		try {
			NFXUtil.runAndWait(() -> {

				Scene sc = getScene();

				// With no scene the task leaves the image untouched, and the empty translucent
				// image is still drawn below.
				if (sc == null) {
					return;
				}

				// The universal selector matches the root node first, so this yields the scene's
				// root.
				Node node = sc.lookup("*");

				// Resizing the root to the panel size makes the snapshot match the area being
				// printed.
				if (node instanceof Parent) {
					Parent p = (Parent) node;
					p.resize(w, h);
					p.requestLayout();
				}

				SnapshotParameters sp = new SnapshotParameters();
				// Passing null for the target image makes snapshot allocate a new WritableImage
				// sized to the node.
				WritableImage wi = node.snapshot(sp, null);
				
				SwingFXUtils.fromFXImage(wi, bi);
				
			});
		} catch (InterruptedException ex) {
			Logger.getLogger(NFXPanel.class.getName()).log(Level.SEVERE, null, ex);
		} catch (ExecutionException ex) {
			Logger.getLogger(NFXPanel.class.getName()).log(Level.SEVERE, null, ex);
		}

		// Reached even when the task failed or was interrupted, in which case whatever the image
		// holds is drawn.
		g.drawImage(bi, 0, 0, this);

	}

	@Override
	public void removeNotify() {
		try {
			// Any Exception from the superclass is dropped, so callers removing the panel never
			// see it.
			super.removeNotify();
		} catch (Exception e) {
		}
	}

}
