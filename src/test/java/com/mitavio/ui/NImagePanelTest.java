package com.mitavio.ui;

import static com.mitavio.ui.SwingTestSupport.onEdt;
import static com.mitavio.ui.SwingTestSupport.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class NImagePanelTest {

	private JFrame frame;

	@AfterEach
	void closeFrame() throws Exception {
		onEdt(() -> {
			if (frame != null) {
				frame.dispose();
			}
		});
	}

	private static int pixel(NImagePanel p, int x, int y) {
		BufferedImage img = new BufferedImage(p.getWidth(), p.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, p.getWidth(), p.getHeight());
		p.paint(g);
		g.dispose();
		return img.getRGB(x, y) & 0xffffff;
	}

	@Test
	void setRotateClockwisePaintsTheLeftOfTheImageOnTop() throws Exception {
		// 100x50: red left half, blue right half.
		BufferedImage src = new BufferedImage(100, 50, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = src.createGraphics();
		g.setColor(Color.RED);
		g.fillRect(0, 0, 50, 50);
		g.setColor(Color.BLUE);
		g.fillRect(50, 0, 50, 50);
		g.dispose();

		NImagePanel[] ip = new NImagePanel[1];
		SwingUtilities.invokeAndWait(() -> {
			ip[0] = new NImagePanel();
			ip[0].setImage(src);
			frame = new JFrame();
			frame.setContentPane(ip[0]);
			frame.setSize(300, 300);
			frame.setVisible(true);
		});
		waitFor("laid out", () -> ip[0].getWidth() > 200);
		// Upright and centred: red left of the centre, blue right of it.
		int cx = ip[0].getWidth() / 2;
		int cy = ip[0].getHeight() / 2;
		waitFor("upright image", () -> pixel(ip[0], cx - 20, cy) == 0xff0000 && pixel(ip[0], cx + 20, cy) == 0x0000ff);

		SwingUtilities.invokeAndWait(() -> ip[0].setRotate(90, RegularDirection.CLOCKWISE));
		// Turned and shrunk to fit as counter-clockwise does: 25x50, so nothing is painted 40 px
		// above or 20 px left of the centre.
		waitFor("rotated image", () -> pixel(ip[0], cx, cy - 20) == 0xff0000 && pixel(ip[0], cx, cy + 20) == 0x0000ff
				&& pixel(ip[0], cx, cy - 40) == 0xffffff && pixel(ip[0], cx - 20, cy) == 0xffffff);
	}

	/** Without an image the preferred size is the panel's own size. */
	@Test
	void preferredSizeWithoutImageIsThePanelSize() throws Exception {
		NImagePanel panel = new NImagePanel();
		panel.setSize(200, 100);
		assertEquals(new Dimension(200, 100), onEdt(panel::getPreferredSize));
	}
}
