package com.mitavio.ui;

import com.mitavio.ui.TristateCheckBox.State;

import java.util.EventObject;

/**
 * The row whose state changed, with its state before and after. The source is the list.
 */
public class TriStateCellStateChangedEvent extends EventObject {

	private static final long serialVersionUID = -2755021880873454613L;

	private final TriStateCellWrapper wrapper;
	private final State oldState;
	private final State newState;

	public TriStateCellStateChangedEvent(TriStateList source, TriStateCellWrapper wrapper, State oldState, State newState) {
		super(source);
		this.wrapper = wrapper;
		this.oldState = oldState;
		this.newState = newState;
	}

	public TriStateCellWrapper getWrapper() {
		return wrapper;
	}

	public State getOldState() {
		return oldState;
	}

	public State getNewState() {
		return newState;
	}
}
