/*
 * Fallback helper using the look-and-feel Label.font, or plain 12-point Dialog when that is unset;
 * its scaled font is the same font.
 */
package com.mitavio.ui.util;

import java.awt.Font;

import javax.swing.UIManager;

public class DummyToolkitHelper extends AbstractToolkitHelper {
	@Override
	Font getDeDefaultFont() {
		Font f = UIManager.getFont("Label.font");
		if(f==null)
			f = new Font("Dialog",Font.PLAIN,12);
		return f;
	}
	@Override
	public Font getScaledFont() {
		return getDeDefaultFont();
	}

}
