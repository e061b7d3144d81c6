/*
 * Tests the title component. The text goes to its label, and the label starts right of the left
 * inset, where a bar in the default theme colour is painted. When a vertical BoxLayout stretches
 * the title to its maximum size, the whole label still fits inside it.
 */
package com.mitavio.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Insets;
import java.awt.image.BufferedImage;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.mitavio.ui.laf.NLAFTheme;

class NTitleTest {

	@Test
	void titleShowsTextAfterAColourBar() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			NTitle title = new NTitle();
			title.setText("基本信息");
			assertEquals("基本信息", title.getLabel().getText());
			title.setSize(title.getPreferredSize());
			title.doLayout();
			Insets ins = title.getInsets();
			// The bar takes the space between the left inset and the label.
			assertTrue(title.getLabel().getX() > ins.left, "label starts after the bar");
			BufferedImage img = new BufferedImage(title.getWidth(), title.getHeight(), BufferedImage.TYPE_INT_ARGB);
			title.paint(img.createGraphics());
			// Sampled at the left inset on the middle row, which is the bar's first column.
			assertEquals(NLAFTheme.THEME_COLOR_DEFAULT.getRGB(), img.getRGB(ins.left, title.getHeight() / 2));

			// a vertical BoxLayout sizes it to its maximum, which still shows the whole text
			JPanel column = new JPanel();
			column.setLayout(new BoxLayout(column, BoxLayout.Y_AXIS));
			column.add(title);
			column.setSize(400, 200);
			column.doLayout();
			// Laying out the column resizes the title, so the title has to lay out its own
			// children again before the label is measured.
			title.doLayout();
			assertTrue(title.getLabel().getX() + title.getLabel().getWidth() <= title.getWidth());
		});
	}
}
