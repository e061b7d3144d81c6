/*
 * Receives each NodeSelectionEvent; listeners are called newest first, and all of them get the
 * same event instance.
 */
package com.mitavio.ui.tree;

import java.util.EventListener;

/**
 * 节点选择状态变化监听器，由{@link SelectableTreeModel#setNodeSelected}触发
 */
public interface NodeSelectionListener extends EventListener {

	void onSelectionChanged(NodeSelectionEvent evt);
}
