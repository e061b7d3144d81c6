/*
 * Tree node carrying a checked flag and a partial flag, where a partial node also has its checked
 * flag set. In TRAVERSE_SELECTION mode setSelected pushes the new value down through descendants
 * that are SelectableTreeNode. In either mode it then walks up the ancestors and sets each one as
 * fully checked, fully unchecked or partial, judged from its children. getState folds the two
 * flags into the three-way State. Changing flags notifies no tree model, so callers must refresh
 * the display themselves.
 */
package com.mitavio.ui.tree;

import com.mitavio.ui.TristateCheckBox.State;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * 可多选的树节点<br>
 * 多选有两个不同的选择表现层方式，一种是根节点选择最明显，所有子孙节点一律全部选中<br>
 * 另一种是树遍历，父节点和某些节点被选中，我们需要判断当前的选择状态<br>
 */
public class SelectableTreeNode<T> extends DefaultMutableTreeNode {
	/** 默认的节点类型 */
	public static final String DEFAULT_TYPE_NAME = "DEFAULT";
	/** 节点类型：展开状态的非叶子节点 */
	public static final String TYPE_OPEN = "_OPEN";
	/** 节点类型：不展开状态的非叶子节点 */
	public static final String TYPE_CLOSED = "_CLOSED";
	/** 节点类型：叶子节点 */
	public static final String TYPE_LEAF = "_LEAF";
	/** 节点类型：所有节点 */
	public static final String TYPE_ALL = "_ALL";
	/** 单选，即孩子节点根本不受此命令影响 */
	public static final int SINGLE_SELECTION = 0;
	/** 树遍历选择，父节点与所有子孙节点紧密关联 */
	public static final int TRAVERSE_SELECTION = 1;

	private static final long serialVersionUID = 7369566614470124138L;

	protected boolean selected = false; // 选择状态
	/**
	 * When true, selected is also true for nodes set through setSelected's upward walk.
	 */
	protected boolean partialSelected = false; // 半选状态
	/**
	 * Read by setSelected on each node separately, so a SINGLE_SELECTION child stops the downward
	 * cascade at that child.
	 */
	protected int selectionMode = TRAVERSE_SELECTION;
	protected String nodeTypeName = SelectableTreeNode.DEFAULT_TYPE_NAME;

	public SelectableTreeNode(T obj) {
		this(obj, true);
	}

	public SelectableTreeNode(T obj, boolean allowsChildren) {
		this(obj, allowsChildren, SelectableTreeNode.TRAVERSE_SELECTION);
	}

	public SelectableTreeNode(T obj, boolean allowsChildren, int selectionMode) {
		super(obj, allowsChildren);
		selected = false;
		this.selectionMode = selectionMode;
	}

	/**
	 * 是否选中
	 */
	public boolean isSelected() {
		return selected;
	}

	/**
	 * 严格的设置state方法，特别勿用<br>
	 * 推荐使用nodeSelected()<br>
	 */
	@Deprecated
	public void setState(State state) {
		switch (state) {
		case CHECKED:
			setSelected(true);
			break;
		case UNCHECKED:
			setSelected(false);
			break;
		case PARTIAL:
			setPartialSelected();
			break;
		default:
			break;
		}
	}

	public State getState() {
		// Partial is tested first because partial parents keep selected as true, so testing
		// selected first would report them as CHECKED.
		if (isPartialSelected()) {
			return State.PARTIAL;
		} else if (isSelected()) {
			return State.CHECKED;
		} else {
			return State.UNCHECKED;
		}
	}

	/**
	 * <b>非主动</b>设置半选状态。递归向上标记所有父节点为半选状态
	 */
	@Deprecated
	public void setPartialSelected() {
		// Raises only the partial flag, on this node and every ancestor. The selected flags are
		// left as they are.
		partialSelected = true;
		SelectableTreeNode<T> theParent = getParent(); // 要从父节点开始递归标记
		while (theParent != null) {
			theParent.partialSelected = true;
			theParent = theParent.getParent();
		}
	}

	/**
	 * 严格的设置选择状态方法，特别勿用。
	 */
	@Deprecated
	public void setSelected(boolean isSelected) {
		selected = isSelected;
		partialSelected = false; // 直接强制指定，所以非半选
		// 递归标记所有子节点
		if (this.getSelectionMode() == SelectableTreeNode.TRAVERSE_SELECTION) {
			// DefaultMutableTreeNode leaves children null until a first child is added, hence the
			// check.
			if (children != null) {
				for (TreeNode node : children) {
					if (node instanceof SelectableTreeNode<?>) {
						((SelectableTreeNode<T>) node).setSelected(isSelected);
					}
				}
			}
		}
		// 递归向上标记所有的父节点
		SelectableTreeNode<T> theParent = this.getParent();
		// Example: parent P has children A and B, both unchecked. A.setSelected(true) finds that
		// B.isSelected() is false, so P becomes partial with selected true. P's own parent then
		// sees P as partial and becomes partial too.
		while (theParent != null) {
			// 查看父节点的所有子节点，确定本节点是否半选状态
			boolean allChildrenSelectedOrDeselected = true;
			Enumeration<TreeNode> en = theParent.children();
			while (en.hasMoreElements()) {
				TreeNode tnode = en.nextElement();
				SelectableTreeNode<T> node;
				if (tnode instanceof SelectableTreeNode<?>) {
					node = (SelectableTreeNode<T>) tnode;
					// 有任何一个节点为半选态；或者有任何一个子节点的选中态与本节点的选中态不同，那么皆为半选态
					if (node.isPartialSelected()
							|| node.isSelected() != isSelected) {
						allChildrenSelectedOrDeselected = false;
						break;
					}
				}
			}
			if (allChildrenSelectedOrDeselected == true) {
				theParent.partialSelected = false;
				theParent.selected = isSelected;
			} else {
				theParent.partialSelected = true;
				theParent.selected = true;
			}
			theParent = theParent.getParent();
		}
	}

	public boolean isPartialSelected() {
		return partialSelected;
	}

	@Override
	public T getUserObject() {
		return (T) userObject;
	}

	public String getNodeTypeName() {
		return nodeTypeName;
	}

	public void setNodeTypeName(String nodeTypeName) {
		this.nodeTypeName = nodeTypeName;
	}

	public int getSelectionMode() {
		return selectionMode;
	}

	public void setSelectionMode(int selectionMode) {
		// Changing the mode leaves the current flags alone and only affects later setSelected
		// calls.
		this.selectionMode = selectionMode;
	}

	/**
	 * 在位移之后，索引的计算为index+offset，定要确保<b>0 <= index+offset</b><br>
	 * 调用该方法后，请确保调用emp.nodeStructureChanged(moveNode.getParent());<br>
	 */
	public void moveChild(int index, int offset) {
		// isLeaf is true for any node without children, so any childless node throws here.
		if (this.isLeaf()) {
			throw new IllegalArgumentException(
					"leaf node doesn't have any myChildren");
		}

		if (index < 0 || index >= children.size() || (index + offset) < 0
				|| (index + offset) >= children.size()) {
			throw new ArrayIndexOutOfBoundsException(
					"index and offset is illegal");
		}
		// The target index applies after the removal. Example: with children a, b, c, moveChild(0,
		// 2) removes a, leaving b, c, and inserts it at 2, giving b, c, a.
		children.add(index + offset, children.remove(index));
	}

	/**
	 * 获取第index个孩子节点
	 * 
	 * @return 孩子节点，该方法<b>没有做base做检验</b><br>
	 *         或者叫无空指针检查
	 */
	public SelectableTreeNode<T> getChildAt(int index) {
		return (SelectableTreeNode<T>) children.elementAt(index);
	}

	public SelectableTreeNode<T> getParent() {
		return (SelectableTreeNode<T>) super.getParent();
	}
}
