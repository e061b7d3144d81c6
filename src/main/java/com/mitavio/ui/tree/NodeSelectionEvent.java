/*
 * Carries one selection change: the node that was changed, its state before and after, and six
 * node lists. All of these start null and are filled through the setters. The getters return the
 * lists exactly as they were set, without copying them.
 */
package com.mitavio.ui.tree;

import com.mitavio.ui.TristateCheckBox.State;

import java.util.List;

/**
 * 节点选择事件。由{@link SelectableTreeModel}填充：被操作的节点及其新旧状态，以及因此变为选中（含半选）、
 * 变为未选中、变为全选的节点和叶子节点
 */
public class NodeSelectionEvent {

	private SelectableTreeNode<?> changingNode;
	private State oldState;
	private State newState;
	/**
	 * As filled by SelectableTreeModel.setNodeSelected, this holds nodes that are checked or
	 * partial after the change but were neither before.
	 */
	private List<? extends SelectableTreeNode> selectingNodes;
	/**
	 * Holds the leaves among selectingNodes; the other two leaf lists filter their node lists the
	 * same way.
	 */
	private List<? extends SelectableTreeNode> selectingLeaves;
	/**
	 * Holds nodes that were checked or partial before the change and are neither after it.
	 */
	private List<? extends SelectableTreeNode> deselectingNodes;
	private List<? extends SelectableTreeNode> deselectingLeaves;
	/**
	 * Holds nodes fully checked after the change but not before it; a node going from partial to
	 * checked appears here and not in selectingNodes.
	 */
	private List<? extends SelectableTreeNode> checkingNodes;
	private List<? extends SelectableTreeNode> checkingLeaves;

	public NodeSelectionEvent() {
	}

	public SelectableTreeNode<?> getChangingNode() {
		return changingNode;
	}

	public void setChangingNode(SelectableTreeNode<?> changingNode) {
		this.changingNode = changingNode;
	}

	public State getOldState() {
		return oldState;
	}

	public void setOldState(State oldState) {
		this.oldState = oldState;
	}

	public State getNewState() {
		return newState;
	}

	public void setNewState(State newState) {
		this.newState = newState;
	}

	public List<? extends SelectableTreeNode> getSelectingNodes() {
		return selectingNodes;
	}

	public void setSelectingNodes(List<? extends SelectableTreeNode> selectingNodes) {
		this.selectingNodes = selectingNodes;
	}

	public List<? extends SelectableTreeNode> getSelectingLeaves() {
		return selectingLeaves;
	}

	public void setSelectingLeaves(List<? extends SelectableTreeNode> selectingLeaves) {
		this.selectingLeaves = selectingLeaves;
	}

	public List<? extends SelectableTreeNode> getDeselectingNodes() {
		return deselectingNodes;
	}

	public void setDeselectingNodes(List<? extends SelectableTreeNode> deselectingNodes) {
		this.deselectingNodes = deselectingNodes;
	}

	public List<? extends SelectableTreeNode> getDeselectingLeaves() {
		return deselectingLeaves;
	}

	public void setDeselectingLeaves(List<? extends SelectableTreeNode> deselectingLeaves) {
		this.deselectingLeaves = deselectingLeaves;
	}

	public List<? extends SelectableTreeNode> getCheckingNodes() {
		return checkingNodes;
	}

	public void setCheckingNodes(List<? extends SelectableTreeNode> checkingNodes) {
		this.checkingNodes = checkingNodes;
	}

	public List<? extends SelectableTreeNode> getCheckingLeaves() {
		return checkingLeaves;
	}

	public void setCheckingLeaves(List<? extends SelectableTreeNode> checkingLeaves) {
		this.checkingLeaves = checkingLeaves;
	}
}
