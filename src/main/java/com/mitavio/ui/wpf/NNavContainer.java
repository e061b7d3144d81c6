/*
 * Shows one NNavContentPanel at a time in a CardLayout, with each card keyed by the decimal string
 * of the panel's hashCode. Each panel's tab button goes into an NNavMenu and a ButtonGroup, so
 * only one stays selected. navTo drives the callbacks: onHide on the page left, onFirstShow once
 * per instance, then onShow. When no page remains, a transparent card named dummy is shown.
 */
package com.mitavio.ui.wpf;

import com.mitavio.ui.laf.NNavButtonUI;
import com.mitavio.ui.laf.NTabButtonUI;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.plaf.ButtonUI;

public class NNavContainer  extends JPanel{

	/**
	 * Field initializers run before this body, so card and dummy already exist; setting card after
	 * initComponents replaces its BorderLayout.
	 */
	public NNavContainer() {
		initComponents();
		
		
		setLayout(card);
		
		tabMenu = new NNavMenu(this);
		
		tabs = new ArrayList<NNavContentPanel>();
		dummy.setLayout(new BorderLayout());
		dummy.setOpaque(false);
		add(dummy,"dummy");
	}

	private NNavMenu tabMenu = null;
	private List<NNavContentPanel> tabs = null;
	private NNavContentPanel curTab = null;
	private JToggleButton curBt = null;
	private CardLayout card = new CardLayout();
	private ButtonGroup bg = new ButtonGroup();
	private JPanel dummy = new JPanel();
	
	private List<NTabButtonUI> addingQueue = null;
	private NTabButtonUI curTiming = null;
	
	private NNavContentPanel lastShow = null;
	
	private Set<String> tabPanelTypes = new HashSet<String>();
	
	/**
	 * Weak keys let removed pages be collected; a successful add marks the first show of that
	 * instance.
	 */
	private Set<NNavContentPanel> shownTabs = Collections.newSetFromMap(new WeakHashMap<NNavContentPanel, Boolean>());
	
	/**
	 * Instantiated through its no-argument constructor once per added page, so a replacement class
	 * needs one, and it affects only pages added later.
	 */
	private Class<? extends  ButtonUI> navButtonUI = NNavButtonUI.class;

	/**
	 * onInit runs before the page joins the container, and the card name must match the one navTo
	 * shows; any exception, including from the UI construction, is printed, not thrown.
	 */
	public synchronized void addNavContent(final NNavContentPanel tabPanel,boolean active) {
		try{
			

			tabPanel.onInit();
			tabPanelTypes.add(tabPanel.getClass().getSimpleName());
			// add all tabs to a list
			tabs.add(tabPanel);

			add(tabPanel, String.valueOf(tabPanel.hashCode()));

			AbstractButton ab = tabPanel.getTabButton();
			ButtonUI uiNew = navButtonUI.getDeclaredConstructor().newInstance();
			ab.setUI(uiNew);
			
			bg.add(tabPanel.getTabButton());
			if (active) {
				navTo(tabPanel);
			}

			tabPanel.getTabButton().addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					navTo( tabPanel);
				}
			});

			tabMenu.add(tabPanel.getTabButton(), "TABBT");
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	public NNavContentPanel getCurrentContentPanel() {
		return curTab;
	}
	
	
	public NNavContentPanel getNavContentByUUID(String uuid) {
		for (NNavContentPanel atb : tabs) {
			if (atb.getComponentUUID().equals(uuid)) {
				return atb;
			}
		}
		return null;
	}
	public void removeAllNavs() {
		for (NNavContentPanel p:tabs) {
			bg.remove(p.getTabButton());
			tabMenu.remove(p.getTabButton());
			remove(p);
			p.onDestroy();
		}
		
		// 还原状态
		curTab = null;
		add(dummy,"dummy");
		card.show(NNavContainer.this, "dummy");
		tabMenu.validate();
		tabMenu.repaint();
		tabs.clear();
		tabPanelTypes.clear();
		
	}
	/**
	 * If the removed page was current, navTo calls its onHide before onDestroy; e.g. with pages A,
	 * B, C and B current, removing B hides B and shows C.
	 */
	public void removeNavContent(NNavContentPanel tab) {
		bg.remove(tab.getTabButton());
		remove(tab);
		tabMenu.remove(tab.getTabButton());
		boolean f = tabs.remove(tab);
		
		if (f) {
			if (tabs.size() > 0) {
				NNavContentPanel panel = tabs.get(tabs.size() - 1);
				navTo(panel);
				remove(tab);
			} else {
				// 容器为空时，添加dummy以避免删除后的panel404的操作
				curTab = null;
				add(dummy,"dummy");
				card.show(NNavContainer.this, "dummy");
			}
		}
		
		tabMenu.validate();
		tabMenu.repaint();

		tab.onDestroy();
		tabPanelTypes.remove(tab.getClass().getSimpleName());
	}
	public synchronized void activeNavContentByIndex(int index) {
		navTo(tabs.get(index));
	}

	/**
	 * Null only clears the current page and repaints; passing the current page again skips onHide
	 * but calls onShow again.
	 */
	public synchronized void navTo(NNavContentPanel tab) {
		if (curTab != null && tab != curTab) {
			curTab.onHide();
		}
		curTab = tab;
		if (tab != null) {
			tab.getTabButton().setSelected(true);
			card.show(NNavContainer.this, String.valueOf(tab.hashCode()));
			if (shownTabs.add(tab)) {
				tab.onFirstShow();
			}
			tab.onShow();
		}
		
		repaint();
	}

	
	private void initComponents() {
		setOpaque(false);
		setLayout(new BorderLayout());
	}

	public NNavMenu getNavMenu() {
		return tabMenu;
	}
	public Class<? extends ButtonUI> getNavButtonUI() {
		return navButtonUI;
	}

	public void setNavButtonUI(Class<? extends ButtonUI> navButtonUI) {
		this.navButtonUI = navButtonUI;
	}
	
}
