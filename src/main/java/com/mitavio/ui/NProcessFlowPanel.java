package com.mitavio.ui;

import com.mitavio.ui.layout.NProcessFlowPanelLayout;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

/**
 * A row of process-flow nodes joined by arrows, laid out by NProcessFlowPanelLayout. Adding a node
 * records it and puts an arrow before it (the first node has none). Any other component added with
 * a node as the constraint is that node's info component.
 */
public class NProcessFlowPanel extends JPanel {

	private final List<NProcessFlowNode> nodes = new ArrayList<NProcessFlowNode>();
	private final Map<NProcessFlowNode, NProcessFlowArrow> nodeArrows = new HashMap<NProcessFlowNode, NProcessFlowArrow>();
	/**
	 * Where the centre line of the node buttons lies, as a fraction of the height: 0 top, 1 bottom.
	 */
	private float nodeBaseline = 0.5f;

	public NProcessFlowPanel() {
		setOpaque(false);
		setLayout(new NProcessFlowPanelLayout(this));
	}

	@Override
	protected void addImpl(Component comp, Object constraints, int index) {
		if (comp instanceof NProcessFlowNode) {
			NProcessFlowNode node = (NProcessFlowNode) comp;
			if (!nodes.isEmpty()) {
				NProcessFlowArrow arrow = new NProcessFlowArrow(node);
				nodeArrows.put(node, arrow);
				super.addImpl(arrow, null, -1);
			}
			nodes.add(node);
		}
		super.addImpl(comp, constraints, index);
	}

	/**
	 * Removing a node also removes its arrow. When the first node goes, the new first node loses
	 * its arrow.
	 */
	@Override
	public void remove(int index) {
		Component comp = getComponent(index);
		super.remove(index);
		if (nodes.remove(comp)) {
			NProcessFlowArrow arrow = nodeArrows.remove(comp);
			if (arrow == null && !nodes.isEmpty()) {
				arrow = nodeArrows.remove(nodes.get(0));
			}
			if (arrow != null) {
				remove(arrow);
			}
		}
	}

	@Override
	public void removeAll() {
		super.removeAll();
		nodes.clear();
		nodeArrows.clear();
	}

	public List<NProcessFlowNode> getNodes() {
		return nodes;
	}

	public Map<NProcessFlowNode, NProcessFlowArrow> getNodeArrows() {
		return nodeArrows;
	}

	public float getNodeBaseline() {
		return nodeBaseline;
	}
}
