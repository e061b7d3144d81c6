/*
 * Extends DefaultTreeModel so that checking or unchecking SelectableTreeNode instances goes
 * through the model. setNodeSelected takes snapshots of the selected nodes, lets the node update
 * its own flags and those of its relatives, sends nodeChanged for each node whose display may
 * differ, then compares the snapshots and reports the difference to NodeSelectionListener
 * instances in one NodeSelectionEvent. Inserted nodes start unchecked, and removed nodes are
 * unchecked first so their ancestors are recomputed. Queries walk the tree in preorder from the
 * root, so returned lists follow tree order.
 */
package com.mitavio.ui.tree;

import com.mitavio.ui.TristateCheckBox.State;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.event.EventListenerList;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * 虽然SelectableTreeNode中已经封装了选择/不选择操作，但是由于TreeModel的特殊功能，必须在此重新封装选择/不选择操作
 */
public class SelectableTreeModel<T> extends DefaultTreeModel {

	/**
	 * Kept apart from the listenerList that DefaultTreeModel uses, so selection listeners never
	 * receive tree model events.
	 */
	private EventListenerList listeners = new EventListenerList();
	private static final long serialVersionUID = -8474114767611276631L;

	public SelectableTreeModel(SelectableTreeNode<T> root) {
		super(root, false);
	}

	public void addNodeSelectionListener(NodeSelectionListener lis) {
		listeners.add(NodeSelectionListener.class, lis);
	}

	public void removeNodeSelectionListener(NodeSelectionListener lis) {
		listeners.remove(NodeSelectionListener.class, lis);
	}

	public void removeAllSelectionListeners() {
		// getListeners returns an array, so removing listeners inside the loop does not disturb
		// the iteration.
		for (NodeSelectionListener lis : listeners
				.getListeners(NodeSelectionListener.class)) {
			listeners.remove(NodeSelectionListener.class, lis);
		}
	}

	protected void onNodeSelectionChanged(NodeSelectionEvent evt) {
		Object[] listenerList = listeners.getListenerList();
		// EventListenerList stores class and listener pairs in one flat array, so stepping back by
		// two from the end reaches each listener, most recently added first.
		for (int i = listenerList.length - 2; i >= 0; i -= 2) {
			if (listenerList[i] == NodeSelectionListener.class) {
				((NodeSelectionListener) listenerList[i + 1])
						.onSelectionChanged(evt);
			}
		}
	}

	public SelectableTreeNode<T> getRoot() {
		return (SelectableTreeNode<T>) super.getRoot();
	}

	/**
	 * Walks the whole tree in preorder, root included, and keeps CHECKED nodes, plus PARTIAL ones
	 * when withPartial is set. onlyLeaf then keeps only nodes without children.
	 */
	public List<SelectableTreeNode<T>> getSelectedNodes(boolean onlyLeaf,
			boolean withPartial) {
		List<SelectableTreeNode<T>> selectedNodes = new ArrayList<SelectableTreeNode<T>>();
		SelectableTreeNode<T> node = (SelectableTreeNode<T>) root;
		Enumeration<TreeNode> enu = node.preorderEnumeration();
		while (enu.hasMoreElements()) {
			SelectableTreeNode<T> childNode = (SelectableTreeNode<T>) enu
					.nextElement();
			if (childNode.getState() == State.CHECKED
					|| (withPartial && (childNode.getState() == State.PARTIAL))) {
				if (onlyLeaf) {
					if (childNode.isLeaf()) {
						selectedNodes.add(childNode);
					}
				} else {
					selectedNodes.add(childNode);
				}
			}
		}
		return selectedNodes;
	}

	public List<SelectableTreeNode<T>> getSelectedNodes(boolean onlyLeaf) {
		// In this overload partial nodes count as selected.
		return getSelectedNodes(onlyLeaf, true);
	}

	public List<T> getSelectedObjects(boolean onlyLeaf) {
		List<SelectableTreeNode<T>> selectedList = getSelectedNodes(onlyLeaf);
		List<T> selectedObjects = new ArrayList<T>();
		for (SelectableTreeNode<T> node : selectedList) {
			selectedObjects.add(node.getUserObject());
		}
		return selectedObjects;
	}

	/**
	 * 用户请勿使用，重绘等操作均可调用父类的nodeChanged方法<br>
	 * 该方法应该是<b>非public</b>方法
	 */
	public void nodeSelected(SelectableTreeNode<T> node) {
		// Only sends repaint notifications, so the flags must already be set, as setNodeSelected
		// does by calling setSelected first. Ancestors are refreshed because their partial state
		// may have changed.
		super.nodeChanged(node);
		// 递归标记所有子节点
		if (!node.isLeaf()
				&& node.getSelectionMode() == SelectableTreeNode.TRAVERSE_SELECTION) {
			Enumeration<TreeNode> enu = node.preorderEnumeration();
			while (enu.hasMoreElements()) {
				TreeNode childNode = enu.nextElement();
				super.nodeChanged(childNode);
			}
		}
		// 标记所有的父节点
		SelectableTreeNode<T> theParent = node.getParent();
		while (theParent != null) {
			super.nodeChanged(theParent);
			theParent = theParent.getParent();
		}
	}

	/**
	 * 设置某个节点为选中/未选中的”更高层“接口，业务逻辑使用
	 */
	public void setNodeSelected(SelectableTreeNode<T> node, boolean selected) {
		// 获取原来的选择
		List<SelectableTreeNode<T>> oriCheckNodes = this.getSelectedNodes(
				false, false);
		// Both snapshots are taken before any flag changes: oriCheckNodes holds only fully CHECKED
		// nodes, while oriSelNodes also holds partial ones.
		List<SelectableTreeNode<T>> oriSelNodes = this.getSelectedNodes(false);
		// 记录原来的选择状态
		State oldSate = node.isPartialSelected() ? State.PARTIAL : (node
				.isSelected() ? State.CHECKED : State.UNCHECKED);
		node.setSelected(selected); // 重新设置选择状态
		// 这个是最核心的算法
		nodeSelected(node);
		State newState = node.isPartialSelected() ? State.PARTIAL
				: (node.isSelected() ? State.CHECKED : State.UNCHECKED);
		// 获取新的选择状态
		List<SelectableTreeNode<T>> newSelNodes = this.getSelectedNodes(false);
		List<SelectableTreeNode<T>> newCheckNodes = this.getSelectedNodes(
				false, false);
		// 取消勾选的节点
		for (Object sNode : oriSelNodes.toArray()) {
			if (newSelNodes.contains(sNode)) {
				oriSelNodes.remove(sNode);
				newSelNodes.remove(sNode);
			}
		}
		// 新的的选择
		for (Object sNode : newSelNodes.toArray()) {
			if (oriSelNodes.contains(sNode)) {
				oriSelNodes.remove(sNode);
				newSelNodes.remove(sNode);
			}
		}
		// ==================去掉half check的节点===============
		for (Object sNode : newCheckNodes.toArray()) {
			if (oriCheckNodes.contains(sNode)) {
				oriCheckNodes.remove(sNode);
				newCheckNodes.remove(sNode);
			}
		}
		// Leaf-only subsets of each difference list, for listeners that care only about leaves.
		List<SelectableTreeNode> deselLeaves = new ArrayList<SelectableTreeNode>();
		for (SelectableTreeNode n : oriSelNodes) {
			if (n.isLeaf()) {
				deselLeaves.add(n);
			}
		}
		List<SelectableTreeNode> selLeaves = new ArrayList<SelectableTreeNode>();
		for (SelectableTreeNode n : newSelNodes) {
			if (n.isLeaf()) {
				selLeaves.add(n);
			}
		}
		List<SelectableTreeNode> checkLeaves = new ArrayList<SelectableTreeNode>();
		for (SelectableTreeNode n : newCheckNodes) {
			if (n.isLeaf()) {
				checkLeaves.add(n);
			}
		}
		// 触发事件
		NodeSelectionEvent evt = new NodeSelectionEvent();
		evt.setChangingNode(node);
		evt.setOldState(oldSate);
		evt.setNewState(newState);
		evt.setDeselectingNodes(oriSelNodes);
		evt.setDeselectingLeaves(deselLeaves);
		evt.setSelectingNodes(newSelNodes);
		evt.setSelectingLeaves(selLeaves);
		evt.setCheckingNodes(newCheckNodes);
		evt.setCheckingLeaves(checkLeaves);
		// Listeners run synchronously, after all flags and repaint notifications are done.
		onNodeSelectionChanged(evt);
	}

	/**
	 * 寻找一个UserObject
	 */
	public SelectableTreeNode<T> getNodeForUserObject(T o) {
		// Returns the first node in preorder whose user object equals o, or null if none matches.
		Enumeration<TreeNode> enu = ((SelectableTreeNode<T>) root)
				.preorderEnumeration();
		while (enu.hasMoreElements()) {
			TreeNode tnode = enu.nextElement();
			if (tnode instanceof SelectableTreeNode<?>) {
				SelectableTreeNode<T> node = (SelectableTreeNode<T>) tnode;
				if (node.getUserObject().equals(o)) {
					return node;
				}
			}
		}
		return null;
	}

	/**
	 * Same search as getNodeForUserObject, but returns the stored user object, which equals o and
	 * may be a different instance.
	 */
	public T getObjectReference(T o) {
		Enumeration<TreeNode> enu = ((SelectableTreeNode<T>) root)
				.preorderEnumeration();
		while (enu.hasMoreElements()) {
			TreeNode tnode = enu.nextElement();
			if (tnode instanceof SelectableTreeNode<?>) {
				SelectableTreeNode<T> node = (SelectableTreeNode<T>) tnode;
				if (node.getUserObject().equals(o)) {
					return node.getUserObject();
				}
			}
		}
		return null;
	}

	/**
	 * 因为每一个被添加到该树中的节点均需标记选择，所以覆盖此方法
	 */
	@Override
	public void insertNodeInto(MutableTreeNode newChild,
			MutableTreeNode parent, int index) {
		// The child is attached first so that setSelected can reach the new parent and recompute
		// its state. In traverse mode, clearing the flag also clears the child's subtree.
		super.insertNodeInto(newChild, parent, index);
		SelectableTreeNode<T> child = (SelectableTreeNode<T>) newChild;
		child.setSelected(false); // 去除新增加节点的选择
		nodeSelected(child);
	}

	@Override
	public void removeNodeFromParent(MutableTreeNode node) {
		// Unchecking and refreshing must happen before detaching. Afterwards getParent returns
		// null, and the former ancestors would be neither recomputed nor repainted.
		SelectableTreeNode<T> child = (SelectableTreeNode<T>) node;
		child.setSelected(false); // 将所有的选择向上传递，比如原来该节点是被选中的，要重新标记父节点
		nodeSelected(child);
		super.removeNodeFromParent(node);
	}
}
