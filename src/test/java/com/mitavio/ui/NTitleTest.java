package com.mitavio.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Insets;
import java.awt.image.BufferedImage;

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
			assertTrue(title.getLabel().getX() > ins.left, "label starts after the bar");
			BufferedImage img = new BufferedImage(title.getWidth(), title.getHeight(), BufferedImage.TYPE_INT_ARGB);
			title.paint(img.createGraphics());
			assertEquals(NLAFTheme.THEME_COLOR_DEFAULT.getRGB(), img.getRGB(ins.left, title.getHeight() / 2));
		});
	}
}
