/*
 * Bound to one dialog at construction; installUI only clears opacity, and paint fills the dialog's
 * full width and height with black at alpha 90 of 255.
 */
package com.mitavio.ui.laf;

import com.mitavio.ui.NInternalDiag;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * {@link NInternalDiag} 的界面: 在内容包装器后面给整个层级面板盖上一层半透明的遮罩.
 */
public class NInternalDiagUI extends ComponentUI {

	private static final Color VEIL_COLOR = new Color(0, 0, 0, 90);

	private final NInternalDiag diag;

	public NInternalDiagUI(NInternalDiag diag) {
		this.diag = diag;
	}

	@Override
	public void installUI(JComponent c) {
		c.setOpaque(false);
	}

	@Override
	public void paint(Graphics g, JComponent c) {
		g.setColor(VEIL_COLOR);
		g.fillRect(0, 0, diag.getWidth(), diag.getHeight());
	}
}
