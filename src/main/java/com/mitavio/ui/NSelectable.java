/*
 * Lets a list turn a component's selected state on or off.
 */
package com.mitavio.ui;

/**
 * 可被选中的组件，例如{@link NGroupList}中的分组或条目组件，选择变化时由列表通知
 */
public interface NSelectable {

	void setSelected(boolean selected);
}
