/*
 * A deprecated JLabel subclass whose constructors only pass the text on to JLabel and add no
 * behaviour.
 */
package com.mitavio.ui;

import javax.swing.JLabel;

@Deprecated
public class AntialiasedLabel extends JLabel {

	private static final long serialVersionUID = 8014317677314727063L;
	
	@Deprecated
	public AntialiasedLabel() {
	}
	
	public AntialiasedLabel(String text) {
		super(text);
	}

}
