package com.mitavio.ui;

import java.util.EventListener;

/**
 * Told after a click on a row's check box of a {@link TriStateList} has changed that row's state.
 */
public interface TriStateListCellStateListener extends EventListener {

	void onTriStateChanged(TriStateCellStateChangedEvent evt);
}
