/*
 * Checks that NNavToolBar paints an underline in the default theme colour beneath the selected
 * toggle button and moves it when the selection changes. The two buttons share a ButtonGroup, so
 * clicking one deselects the other.
 */
package com.mitavio.ui;

import static com.mitavio.ui.SwingTestSupport.onEdt;
import static com.mitavio.ui.SwingTestSupport.waitFor;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.mitavio.ui.laf.NLAFTheme;

class NNavToolBarTest {

	private JFrame frame;

	@AfterEach
	void closeFrame() throws Exception {
		onEdt(frame::dispose);
	}

	/** True when the underline covers the middle of the button and not the other one. */
	private static boolean underlined(NNavToolBar bar, JToggleButton on, JToggleButton off) {
		BufferedImage img = new BufferedImage(bar.getWidth(), bar.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		bar.paint(g);
		g.dispose();
		// The sample row lies 2 px below the top of the bottom inset, where the underline is
		// painted; each button is sampled at its horizontal centre.
		int y = bar.getHeight() - bar.getInsets().bottom + 2;
		int theme = NLAFTheme.THEME_COLOR_DEFAULT.getRGB() & 0xffffff;
		return (img.getRGB(on.getX() + on.getWidth() / 2, y) & 0xffffff) == theme
				&& (img.getRGB(off.getX() + off.getWidth() / 2, y) & 0xffffff) != theme;
	}

	@Test
	void theUnderlineSlidesUnderTheSelectedButton() throws Exception {
		NNavToolBar[] bar = new NNavToolBar[1];
		JToggleButton a = new JToggleButton("首页");
		JToggleButton b = new JToggleButton("设置");
		SwingUtilities.invokeAndWait(() -> {
			bar[0] = new NNavToolBar();
			ButtonGroup bg = new ButtonGroup();
			bg.add(a);
			bg.add(b);
			bar[0].add(a);
			bar[0].add(b);
			JPanel root = new JPanel(new java.awt.BorderLayout());
			root.add(bar[0], java.awt.BorderLayout.NORTH);
			frame = new JFrame();
			frame.setContentPane(root);
			frame.setSize(400, 200);
			frame.setVisible(true);
		});
		// Adding a button to the bar gives it a NavButtonUI.
		assertInstanceOf(NavButtonUI.class, a.getUI());
		// b's x turns positive only once layout has placed it after a.
		waitFor("laid out", () -> b.getX() > 0);

		SwingUtilities.invokeAndWait(() -> a.doClick());
		// Polled because the underline slides rather than jumping.
		waitFor("underline under A", () -> underlined(bar[0], a, b));
		SwingUtilities.invokeAndWait(() -> b.doClick());
		waitFor("underline under B", () -> underlined(bar[0], b, a));
	}
}
