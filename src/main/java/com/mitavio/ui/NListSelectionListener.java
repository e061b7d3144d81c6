/*
 * Single-method callback that receives each NListSelectionEvent through valueChanged.
 */
package com.mitavio.ui;

import java.util.EventListener;

/**
 * {@link NGroupList}的选择监听器
 */
public interface NListSelectionListener extends EventListener {

	void valueChanged(NListSelectionEvent evt);
}
