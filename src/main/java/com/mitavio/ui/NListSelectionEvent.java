/*
 * Immutable selection event: the constructor stores the previous item, the new item and the
 * adjusting flag in final fields, which the getters return unchanged.
 */
package com.mitavio.ui;

import java.util.EventObject;

/**
 * {@link NGroupList}的选择事件：原选中项、新选中项（可为null）以及是否仍在调整中
 */
public class NListSelectionEvent extends EventObject {

	private static final long serialVersionUID = 3177869413580146906L;

	private final CellItem oldItem;
	private final CellItem newItem;
	private final boolean isAdjusting;

	public NListSelectionEvent(Object source, CellItem oldItem, CellItem newItem, boolean isAdjusting) {
		super(source);
		this.oldItem = oldItem;
		this.newItem = newItem;
		this.isAdjusting = isAdjusting;
	}

	public CellItem getOldItem() {
		return oldItem;
	}

	public CellItem getNewItem() {
		return newItem;
	}

	/**
	 * Returns the flag passed to the constructor as isAdjusting.
	 */
	public boolean getValueIsAdjusting() {
		return isAdjusting;
	}
}
