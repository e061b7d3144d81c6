/*
 * Checks NComponentStyleTool's styles as a group. Each style is applied in turn to a single
 * button, and only its own query may then answer true. The button's fill must also turn to that
 * style's colour. Every pair of styles is cross-checked through one record per style.
 */
package com.mitavio.ui;

import static com.mitavio.ui.SwingTestSupport.applyLAF;
import static com.mitavio.ui.SwingTestSupport.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mitavio.ui.laf.NLAFTheme;

import java.awt.Color;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.JComponent;

import org.junit.jupiter.api.Test;

class NComponentStyleToolTest {

	/** The button's fill, taken left of its centred text. */
	private static int fill(JButton b) {
		return GraphicsTool.createComponentShot(b).getRGB(12, b.getHeight() / 2);
	}

	/**
	 * One style under test: its name for messages, setter, query and the fill it must paint.
	 */
	private record Style(String name, Consumer<JComponent> set, Predicate<JComponent> is, Color fill) {
	}

	@Test
	void styleIsReportedAndPaintedUntilNormalStyle() throws Exception {
		applyLAF();
		List<Style> styles = List.of(
				new Style("error", NComponentStyleTool::errorStyle, NComponentStyleTool::isErrorStyle,
						NLAFTheme.THEME_COLOR_ERROR),
				new Style("warning", NComponentStyleTool::warningStyle, NComponentStyleTool::isWarningStyle,
						NLAFTheme.THEME_COLOR_WARNING),
				new Style("good news", NComponentStyleTool::goodNewsStyle, NComponentStyleTool::isGoodnewsStyle,
						NLAFTheme.THEME_COLOR_GOODNEWS),
				new Style("unimportant", NComponentStyleTool::unimportantStyle,
						NComponentStyleTool::isUnimportantStyle, NLAFTheme.BG_COLOR_D1),
				// info keeps the default colours
				new Style("info", NComponentStyleTool::infoStyle, NComponentStyleTool::isInfoStyle,
						NLAFTheme.THEME_COLOR_DEFAULT),
				new Style("normal", NComponentStyleTool::normalStyle, NComponentStyleTool::isNormalStyle,
						NLAFTheme.THEME_COLOR_DEFAULT));
		onEdt(() -> {
			JButton b = new JButton("OK");
			b.setSize(120, 40);
			// Before any style is set, the fill is the default theme colour, the same colour the
			// info and normal rows expect.
			assertEquals(NLAFTheme.THEME_COLOR_DEFAULT.getRGB(), fill(b));
			// Styles are applied in sequence on the same button without a reset, so each setter
			// must displace the one before; normal comes last and brings back the default.
			for (Style s : styles) {
				s.set().accept(b);
				for (Style other : styles) {
					// Exactly one query is true, the one for the style just set.
					assertEquals(other == s, other.is().test(b), s.name() + " set, is " + other.name());
				}
				assertEquals(s.fill().getRGB(), fill(b), s.name());
			}
		});
	}
}
