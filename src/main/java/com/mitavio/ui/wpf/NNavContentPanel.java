/*
 * Serves as one NNavContainer page: it owns its toggle tab button and a per-instance id, and
 * offers empty lifecycle hooks for subclasses to override.
 */
package com.mitavio.ui.wpf;

import java.awt.BorderLayout;
import java.util.UUID;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

public class NNavContentPanel  extends JPanel{
	/**
	 * Simple class name plus a random UUID, distinct per instance, which getNavContentByUUID
	 * matches against.
	 */
	private final String myTabId = getClass().getSimpleName()+"["+UUID.randomUUID() + "]";
	
	protected JToggleButton tabButton = new JToggleButton();
	
	public NNavContentPanel() {
		setLayout(new BorderLayout());

	}
	
	public NNavContentPanel(String name) {
		this();
		setTabText(name);
	}
	
	public String getTabText(){
		return tabButton.getText();
	}
	public void setTabIcon(Icon icon){
		tabButton.setIcon(icon);
	}
	
	public void setTabText( String text ) {
		tabButton.setText(text);
	}
	public AbstractButton getTabButton(){
		return tabButton;
	}

	public void onInit() {
	}
	public String getComponentUUID(){
		return myTabId;
	}
	public void onFirstShow(){
	}
	public void onShow() {
	}
	
	public void onHide() {
	}
	public void onDestroy() {
	}

	protected String getTabID(){
		return myTabId;
	}
}
