package com.mitavio.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicRadioButtonUI;

/**
 * 三态复选框：在选中、未选中之外还能显示半选状态（例如部分子节点被选中）。
 * <p>
 * A user click on a PARTIAL box makes it CHECKED, after which it toggles like a plain check box.
 */
public class TristateCheckBox extends JCheckBox {

	private static final long serialVersionUID = 4226392409346233474L;

	public enum State {
		CHECKED, UNCHECKED, PARTIAL
	}

	private boolean partial = false;

	public TristateCheckBox() {
		this(null, State.UNCHECKED);
	}

	public TristateCheckBox(String text, State state) {
		super(text);
		setIcon(new TristateIcon());
		// Any change of the selected flag, by click or by setSelected, ends the partial state.
		addItemListener(e -> partial = false);
		setState(state);
	}

	public State getState() {
		if (partial) {
			return State.PARTIAL;
		}
		return isSelected() ? State.CHECKED : State.UNCHECKED;
	}

	public void setState(State state) {
		// PARTIAL is drawn over an unselected box, so the flag is set after the selected flag.
		setSelected(state == State.CHECKED);
		partial = state == State.PARTIAL;
		repaint();
	}

	/**
	 * Paints the check box icon that the box's UI installed and, for the partial state, a small
	 * square in its middle. The icon is fetched at paint time so a later look and feel change is
	 * followed.
	 */
	private class TristateIcon implements Icon {

		private Icon base() {
			Icon icon = getUI() instanceof BasicRadioButtonUI ui ? ui.getDefaultIcon() : null;
			if (icon == null) {
				icon = UIManager.getIcon("CheckBox.icon");
			}
			return icon != null ? icon : UIManager.getLookAndFeelDefaults().getIcon("CheckBox.icon");
		}

		@Override
		public void paintIcon(Component c, Graphics g, int x, int y) {
			Icon base = base();
			base.paintIcon(c, g, x, y);
			if (partial) {
				int w = base.getIconWidth();
				int h = base.getIconHeight();
				Color color = UIManager.getColor("CheckBox.foreground");
				g.setColor(isEnabled() && color != null ? color : Color.GRAY);
				g.fillRect(x + w / 4 + 1, y + h / 4 + 1, w - 2 * (w / 4) - 2, h - 2 * (h / 4) - 2);
			}
		}

		@Override
		public int getIconWidth() {
			return base().getIconWidth();
		}

		@Override
		public int getIconHeight() {
			return base().getIconHeight();
		}
	}
}
