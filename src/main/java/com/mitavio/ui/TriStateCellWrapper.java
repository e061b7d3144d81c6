package com.mitavio.ui;

import com.mitavio.ui.TristateCheckBox.State;

/**
 * One row of a {@link TriStateList}: a text with its check state.
 * <p>
 * Equality and hash code use the text only, never the state, because the list model finds the
 * row of a wrapper with indexOf after its state has changed.
 */
public class TriStateCellWrapper {

	private final String text;
	private State state = State.UNCHECKED;

	public TriStateCellWrapper(String text) {
		this.text = text;
	}

	public State getState() {
		return state;
	}

	public void setState(State state) {
		this.state = state;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof TriStateCellWrapper)) {
			return false;
		}
		TriStateCellWrapper other = (TriStateCellWrapper) obj;
		return text == null ? other.text == null : text.equals(other.text);
	}

	@Override
	public int hashCode() {
		return text == null ? 0 : text.hashCode();
	}

	@Override
	public String toString() {
		return text;
	}
}
