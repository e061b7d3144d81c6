package com.mitavio.ui.laf;

import com.mitavio.ui.GraphicsTool;
import com.mitavio.ui.NProcessFlowNode;
import com.mitavio.ui.NProcessFlowNode.PNodeStatus;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.geom.RoundRectangle2D;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicToggleButtonUI;

/**
 * Toggle button UI of a process-flow node. It paints the node's text (not the button's) in a
 * rounded box coloured by the node's status: PASSED and RUNNING filled with the status colour,
 * UNTOUCH white with a grey outline, UNREACHABLE grey. A selected node gets a thicker outline.
 */
public class NProcessFlowNodeButtonUI extends BasicToggleButtonUI {

	private NProcessFlowNode node = null;
	private AbstractButton button = null;
	// the node's text and status live on the node, so the button follows their changes
	private final PropertyChangeListener nodeListener = e -> {
		if (button != null) {
			button.revalidate();
			button.repaint();
		}
	};

	/**
	 * The colour of a status, shared with the arrow that leads to the node.
	 */
	public static Color statusColor(PNodeStatus status) {
		switch (status) {
		case PASSED:
			return NLAFTheme.THEME_COLOR_GOODNEWS;
		case RUNNING:
			return NLAFTheme.THEME_COLOR_DEFAULT;
		case UNTOUCH:
			return NLAFTheme.BG_COLOR_D2;
		default:
			return NLAFTheme.BG_COLOR_D1;
		}
	}

	public void setNode(NProcessFlowNode node) {
		if (this.node != null) {
			this.node.removePropertyChangeListener(nodeListener);
		}
		this.node = node;
		node.addPropertyChangeListener(nodeListener);
	}

	@Override
	public void installUI(JComponent c) {
		super.installUI(c);
		button = (AbstractButton) c;
		c.setOpaque(false);
		c.setBorder(BorderFactory.createEmptyBorder(7, 16, 7, 16));
		button.setRolloverEnabled(true);
	}

	@Override
	public void uninstallUI(JComponent c) {
		super.uninstallUI(c);
		button = null;
	}

	private String nodeText() {
		return node == null || node.getNodeTxt() == null ? "" : node.getNodeTxt();
	}

	@Override
	public Dimension getPreferredSize(JComponent c) {
		FontMetrics fm = c.getFontMetrics(c.getFont());
		Insets i = c.getInsets();
		return new Dimension(Math.max(fm.stringWidth(nodeText()), 30) + i.left + i.right,
				fm.getHeight() + i.top + i.bottom);
	}

	@Override
	public void paint(Graphics g, JComponent c) {
		AbstractButton b = (AbstractButton) c;
		PNodeStatus status = node == null ? PNodeStatus.UNREACHABLE : node.getNodeStatus();
		Color color = statusColor(status);
		Color fill;
		Color text;
		switch (status) {
		case PASSED:
		case RUNNING:
			fill = color;
			text = Color.WHITE;
			break;
		case UNTOUCH:
			fill = NLAFTheme.BG_COLOR_DEFAULT;
			text = NLAFTheme.FONT_COLOR_DEFAULT;
			break;
		default:
			fill = NLAFTheme.BG_COLOR_L1;
			text = NLAFTheme.FONT_COLOR_DISABLED;
		}
		if (b.getModel().isRollover() || b.getModel().isPressed()) {
			fill = b.getModel().isPressed() ? fill.darker() : fill.brighter();
		}
		Graphics2D g2 = (Graphics2D) g.create();
		GraphicsTool.setQuanlifiedGraphics(g2);
		float sw = b.isSelected() ? 2f : 1f;
		RoundRectangle2D box = new RoundRectangle2D.Float(sw / 2, sw / 2, c.getWidth() - sw, c.getHeight() - sw, 8, 8);
		g2.setColor(fill);
		g2.fill(box);
		g2.setColor(b.isSelected() ? color.darker() : color);
		g2.setStroke(new BasicStroke(sw));
		g2.draw(box);

		String s = nodeText();
		g2.setFont(c.getFont());
		FontMetrics fm = g2.getFontMetrics();
		g2.setColor(text);
		g2.drawString(s, (c.getWidth() - fm.stringWidth(s)) / 2, (c.getHeight() - fm.getHeight()) / 2 + fm.getAscent());
		g2.dispose();
	}
}
