/*
 * Event object that carries only its source and adds no fields of its own.
 */
package com.mitavio.ui.event;

import java.util.EventObject;

public class PopupPanelEvent extends EventObject {
	public PopupPanelEvent(Object source) {
		super(source);
	}
}
