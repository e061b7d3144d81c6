/*
 * Supplies a look for flat navigation buttons: no background, a transparent body, a small scaled
 * empty border and state-dependent text colours. installUI attaches a change listener to the
 * button's model that switches between hand and default cursors. uninstallUI detaches it through
 * the same stored model reference.
 */
package com.mitavio.ui;

import com.mitavio.ui.laf.NLAFTheme;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.laf.blueocean.NazcaButtonUI;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.basic.BasicGraphicsUtils;

class NavButtonUI extends NazcaButtonUI {
	private ButtonModel cursorModel;
	private ChangeListener cursorListener;

	public NavButtonUI() {
	}

	@Override
	public void uninstallUI(JComponent c) {
		// Removal goes through the stored model rather than the button's current one, so the
		// listener is taken off the model it was added to.
		if (cursorListener != null) {
			cursorModel.removeChangeListener(cursorListener);
			cursorListener = null;
			cursorModel = null;
		}
		super.uninstallUI(c);
	}

	@Override
	public void installUI(JComponent c) {
		super.installUI(c);
		// Set after super.installUI so this value overrides whatever the superclass installed.
		pressOffset = 0;
		setRolloverColor(NLAFTheme.GRAY_COLOR_B1);
		c.setOpaque(false);
		c.setBorder(new EmptyBorder(NazcaLAFTool.calScaleInsets(2, 2, 2, 2)));
		AbstractButton jb = (AbstractButton) c;
		cursorModel = jb.getModel();
		// The rollover test runs after the enabled check and always sets the cursor, so the final
		// cursor is decided by rollover alone.
		cursorListener = e -> {
			if (!jb.isEnabled()) {
				jb.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
			if (jb.getModel().isRollover()) {
				jb.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			} else {
				jb.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		};
		cursorModel.addChangeListener(cursorListener);
	}

	@Override
	protected void paintBackground(Graphics2D g2d, AbstractButton b) {
		// Nothing
	}

	@Override
	public Dimension getPreferredSize(JComponent c) {
		Dimension d = super.getPreferredSize(c);
		// Returns a new Dimension with the superclass's width and height.
		return new Dimension(d.width, d.height);
	}

	@Override
	protected void paintText(Graphics g, AbstractButton b, Rectangle textRect, String text) {
		ButtonModel model = b.getModel();
		FontMetrics fm = g.getFontMetrics();
		// Drawing goes through a copy of the context so colour changes do not affect the caller;
		// it is disposed at the end.
		Graphics2D g2d = (Graphics2D) g.create();
		if (!model.isEnabled()) {
			// Disabled text is drawn twice: a brighter copy one pixel right and down, then the
			// disabled text colour on top, giving an etched effect.
			g2d.setColor(UIManager.getColor("Control.disabledBackground").brighter());
			BasicGraphicsUtils.drawString(b, g2d, text, textRect.x + getTextShiftOffset() + 1,
					textRect.y + fm.getAscent() + getTextShiftOffset() + 1);
			g2d.setColor(UIManager.getColor("Button.disabledText"));
			BasicGraphicsUtils.drawString(b, g2d, text, textRect.x + getTextShiftOffset(),
					textRect.y + fm.getAscent() + getTextShiftOffset());
		} else if (model.isPressed() || model.isSelected()) {
			// Pressed and selected buttons both use the theme colour; only the disabled state is
			// checked before them.
			g2d.setColor(NLAFTheme.THEME_COLOR_DEFAULT);
			BasicGraphicsUtils.drawString(b, g2d, text, textRect.x + getTextShiftOffset(),
					textRect.y + fm.getAscent() + getTextShiftOffset());
		} else {
			g2d.setColor(NLAFTheme.FONT_COLOR_DEFAULT);
			BasicGraphicsUtils.drawString(b, g2d, text, textRect.x + getTextShiftOffset(),
					textRect.y + fm.getAscent() + getTextShiftOffset());
		}
		g2d.dispose();
	}
}
