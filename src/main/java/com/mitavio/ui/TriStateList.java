/*
 * Shows TriStateCellWrapper items in a SimpleObjectListModel that starts with four group entries.
 * A left click inside a row's checkbox area, as reported by the renderer, toggles that row's
 * state, pushes the change through the model and notifies registered listeners. The state queries
 * scan the model's real object list.
 */
package com.mitavio.ui;

import com.mitavio.ui.model.SimpleObjectListModel;

import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.SwingUtilities;

public class TriStateList extends JList {
	/**
	 * A Vector, so add and remove are synchronized; listeners are notified in the order added, and
	 * one added twice is called twice.
	 */
	private Vector<TriStateListCellStateListener> listeners = new Vector<TriStateListCellStateListener>();
	private TriStateListMouseHandler mouseListener = new TriStateListMouseHandler();
	private TriStateListCellRender renderer = new TriStateListCellRender();

	public TriStateList() {
		super(new SimpleObjectListModel<TriStateCellWrapper>());
		SimpleObjectListModel<TriStateCellWrapper> model = getModel();
		model.add(new TriStateCellWrapper("第一组"));
		model.add(new TriStateCellWrapper("第二组"));
		model.add(new TriStateCellWrapper("第三组"));
		model.add(new TriStateCellWrapper("第四组"));
		// Sets the same model that the super constructor already installed.
		setModel(model);
		setCellRenderer(renderer);
		addMouseListener(mouseListener);
	}

	private class TriStateListMouseHandler extends MouseAdapter {
		@Override
		public void mouseClicked(MouseEvent mEvt) {
			if (isEnabled() && SwingUtilities.isLeftMouseButton(mEvt)) {
				int row = locationToIndex(mEvt.getPoint());
				// locationToIndex returns -1 when there is no cell to match, so such clicks are
				// ignored.
				if (row >= 0) {
					Rectangle bounds = getCellBounds(row, row);
					Rectangle chkboxSize = getMyRenderer().getCheckBoxBounds();
					// The renderer's checkbox rectangle is relative to the cell, so it is shifted
					// by the cell origin into list coordinates before the hit test.
					Rectangle clip = new Rectangle(bounds.x + chkboxSize.x, bounds.y + chkboxSize.y, chkboxSize.width,
							chkboxSize.height);

					if (clip.contains(mEvt.getPoint())) {
						TriStateCellWrapper wrapper = getModel().get(row);

						TristateCheckBox.State oldState = wrapper.getState();
						TristateCheckBox.State newState = null;
						// Only UNCHECKED becomes CHECKED; CHECKED and any other state become
						// UNCHECKED.
						if (oldState == TristateCheckBox.State.UNCHECKED) {
							newState = TristateCheckBox.State.CHECKED;
						} else {
							newState = TristateCheckBox.State.UNCHECKED;
						}

						wrapper.setState(newState);
						getModel().update(wrapper);

						TriStateCellStateChangedEvent evt = new TriStateCellStateChangedEvent(TriStateList.this,
								wrapper, oldState, newState);

						// Fired after the model update, so listeners already see the new state on
						// the wrapper.
						fireOnTriStateChanged(evt);
					}
				}
			}
		}
	}

	public void addTriStateListCellStateListener(TriStateListCellStateListener lis) {
		listeners.add(lis);
	}

	public void removeTriStateListCellStateListener(TriStateListCellStateListener lis) {
		listeners.remove(lis);
	}

	public void removeAllTriStateListCellStateListeners() {
		listeners.clear();
	}

	private void fireOnTriStateChanged(TriStateCellStateChangedEvent event) {
		for (TriStateListCellStateListener lis : listeners) {
			lis.onTriStateChanged(event);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public SimpleObjectListModel<TriStateCellWrapper> getModel() {
		// The cast holds as long as the model installed by the constructor is not replaced with a
		// different type.
		return (SimpleObjectListModel<TriStateCellWrapper>) super.getModel();
	}

	public TriStateListCellRender getMyRenderer() {
		return renderer;
	}

	public synchronized List<TriStateCellWrapper> getCheckedValues() {
		return getValuesByState(TristateCheckBox.State.CHECKED);
	}

	/**
	 * Returns a new list, possibly empty, comparing states by identity in model order.
	 */
	public synchronized List<TriStateCellWrapper> getValuesByState(TristateCheckBox.State state) {
		List<TriStateCellWrapper> selectedList = new ArrayList<TriStateCellWrapper>();
		for (TriStateCellWrapper wrp : getModel().getRealObjectList()) {
			if (wrp.getState() == state) {
				selectedList.add(wrp);
			}
		}
		return selectedList;
	}
}
