/*
 * Shows a vertical two-level list in which each group header and each item under it is drawn by
 * its own Swing child component. Group order is kept in groups, and every group or item CellItem
 * is mapped to its component in nodeUIs. The inner layout stacks the components and slides them to
 * their new places with an animator. Clicks and hovers on a child are forwarded to the panel,
 * which turns them into a selection or a rollover row. The panel paints those highlights behind
 * its children and tells registered NListSelectionListeners when the selection changes.
 */
package com.mitavio.ui;

import com.mitavio.ui.laf.NLAFTheme;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.LayoutManager2;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.jdesktop.core.animation.timing.Animator;
import org.jdesktop.core.animation.timing.TimingTargetAdapter;
import org.jdesktop.core.animation.timing.interpolators.SplineInterpolator;

public class NGroupList<G, N> extends JPanel {

	/**
	 * Ordered group entries, each holding a group CellItem and its item list; this order, then
	 * each item list's order, sets the vertical stacking.
	 */
	private List<GroupMapping<G, N>> groups = Collections.synchronizedList(new ArrayList<GroupMapping<G, N>>());

	/**
	 * Holds both group and item CellItems as keys, so one map gives the child component for any
	 * row.
	 */
	private Map<CellItem, JComponent> nodeUIs = Collections.synchronizedMap(new HashMap<CellItem, JComponent>());

	/**
	 * One forwarding listener shared by every child component added through addComp.
	 */
	private NGroupListMouseListener mouseLis = null;

	/**
	 * The current selection, which may be a group or an item; null means nothing is selected.
	 */
	private CellItem curCellItem = null;

	private Component rolloverComp = null;

	/**
	 * The component of the previous selection, whose bounds are where the selection highlight
	 * starts moving from.
	 */
	private Component orgSelectedComp = null;

	private Color selectionColor = NLAFTheme.THEME_COLOR_DEFAULT;

	private Color rolloverColor = NLAFTheme.THEME_COLOR_L1;

	protected Color evenRowColor = Color.decode("#f5f5f5");

	protected Color oddRowColor = Color.WHITE;

	private Color disabledSelectionBGColor = Color.decode("#e0e0e0");

	private boolean paintGroupSelection = true;

	private Animator animSel = null;

	/**
	 * Progress of the selection highlight, from 0 at the old row to 1 at the new one.
	 */
	private double frac = 0.0f;

	/**
	 * False by default, in which case frac jumps straight to 1 on each selection change.
	 */
	private boolean useSelectionAnimation = false;

	static {
		// Runs once when the class loads, before any instance builds its animators.
		GraphicsTool.defaultAnimatorTimingSource();
	}

	public NGroupList() {
		super();
		setOpaque(false);
		// The custom layout, not callers, decides where every child goes.
		setLayout(new NGroupListLayout());

		initAnim();

		this.mouseLis = new NGroupListMouseListener();
		this.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseExited(MouseEvent e) {
				NGroupList.this.rolloverComp = null;
				NGroupList.this.repaint();
			}

			@Override
			public void mouseEntered(MouseEvent e) {
				NGroupList.this.doMouseOverEvent(e);
			}

			@Override
			public void mouseClicked(MouseEvent e) {
			}

			@Override
			public void mousePressed(MouseEvent e) {
				NGroupList.this.doMousePressEvent(e);
			}
		});
	}

	@Override
	public void setOpaque(boolean isOpaque) {
		// Ignores the argument, so the panel stays non-opaque even for the constructor's own call.
		super.setOpaque(false);
	}

	private void initAnim() {
		// Spline control points (0,1) and (0,1) ease the highlight in quickly and settle it slowly
		// over 300 ms.
		this.animSel = new Animator.Builder().setDuration(300, TimeUnit.MILLISECONDS)
				.setInterpolator(new SplineInterpolator(0, 1.0, 0, 1.0)).build();
		this.animSel.addTarget(new TimingTargetAdapter() {
			@Override
			public void timingEvent(Animator source, double fraction) {
				// paint reads frac to place the highlight between the old and new rows.
				NGroupList.this.frac = fraction;
				NGroupList.this.repaint();

			}
		});
	}

	/**
	 * 增加监听
	 * 
	 * @param lis
	 */
	public void addListSelectionListener(NListSelectionListener lis) {
		this.listenerList.add(NListSelectionListener.class, lis);
	}

	/**
	 * 移除监听
	 * 
	 * @param lis
	 */
	public void removeListSelectionListener(NListSelectionListener lis) {
		this.listenerList.remove(NListSelectionListener.class, lis);
	}

	/**
	 * getListenerList holds class/listener pairs; the instanceof test picks the listener entries.
	 * The event's source is this list.
	 */
	protected void fireOnListSelectionChanged(CellItem oldItem, CellItem newItem, boolean isAdju) {
		for (Object o : this.listenerList.getListenerList()) {
			if (o instanceof NListSelectionListener) {
				NListSelectionEvent evt = new NListSelectionEvent(this, oldItem, newItem, isAdju);
				((NListSelectionListener) o).valueChanged(evt);
			}
		}
	}

	/**
	 * Matches groups and items by identity. Selecting the current item again does nothing and
	 * fires no event. A null or unknown item clears the selection and fires only an adjusting
	 * event. A real change fires two events with the same old and new items, first with isAdju
	 * false and then true.
	 */
	public synchronized void setSelectedGroupOrItem(CellItem item) {
		if (item == null) {
			CellItem old = this.curCellItem;
			this.curCellItem = null;
			this.fireOnListSelectionChanged(old, this.curCellItem, true);
			doSelectedAnim();
			return;
		}
		if (item == this.curCellItem) {
			return;
		}
		GroupMapping gm = this.findGroupMapping(item);
		if (gm != null) {
			CellItem old = this.curCellItem;
			// Saved before curCellItem is overwritten so paint can start the highlight from the
			// old row.
			this.orgSelectedComp = this.nodeUIs.get(old);

			this.curCellItem = item;
			if (this.orgSelectedComp instanceof NSelectable) {
				NSelectable st = (NSelectable) this.orgSelectedComp;
				st.setSelected(false);
			}
			Component c = this.nodeUIs.get(this.curCellItem);
			if (c instanceof NSelectable) {
				NSelectable st = (NSelectable) c;
				st.setSelected(true);
			}
			this.fireOnListSelectionChanged(old, this.curCellItem, false);
			this.fireOnListSelectionChanged(old, this.curCellItem, true);
			doSelectedAnim();
			return;
		}
		// Reached only when item is not a group header, so it is looked up among the item lists.
		List<CellItem<N>> list = this.findItemListByNodeCellItem(item);
		if (list != null) {
			for (CellItem ci : list) {
				if (ci == item) {
					CellItem old = this.curCellItem;
					this.orgSelectedComp = this.nodeUIs.get(old);

					this.curCellItem = item;
					if (this.orgSelectedComp instanceof NSelectable) {
						NSelectable st = (NSelectable) this.orgSelectedComp;
						st.setSelected(false);
					}
					Component c = this.nodeUIs.get(this.curCellItem);
					if (c instanceof NSelectable) {
						NSelectable st = (NSelectable) c;
						st.setSelected(true);
					}
					this.fireOnListSelectionChanged(old, this.curCellItem, false);
					this.fireOnListSelectionChanged(old, this.curCellItem, true);
					doSelectedAnim();
					return;
				}
			}
		}
		// The item is in no group, so the selection is cleared rather than left pointing at it.
		CellItem old = this.curCellItem;
		this.curCellItem = null;
		this.fireOnListSelectionChanged(old, this.curCellItem, true);
		doSelectedAnim();
	}

	/**
	 * The event's component is the child that forwarded it, so this finds the row containing that
	 * child. The selected row never gets a rollover highlight.
	 */
	private void doMouseOverEvent(MouseEvent e) {
		if (!this.isEnabled()) {
			return;
		}
		Component cuComp = getSelectedItemUI();
		for (Component c : this.nodeUIs.values()) {
			if (!SwingUtilities.isDescendingFrom(e.getComponent(), c)) {
				continue;
			}
			if (c != cuComp) {
				rolloverComp = c;
				repaint();
			} else {
				rolloverComp = null;
			}
			break;
		}
	}

	private void doMousePressEvent(MouseEvent e) {
		if (!this.isEnabled()) {
			return;
		}
		// HashMap order is arbitrary, but each child sits in one row, so the first match is the
		// only one.
		for (CellItem ci : this.nodeUIs.keySet()) {
			JComponent c = this.nodeUIs.get(ci);
			if (SwingUtilities.isDescendingFrom(e.getComponent(), c)) {
				setSelectedGroupOrItem(ci);
				repaint();
				break;
			}
		}
	}

	private void doSelectedAnim() {
		if (!this.useSelectionAnimation) {
			this.frac = 1.0f;
			repaint();
			return;
		}
		// Cancelling first makes a quick second click restart the 300 ms run from frac 0.
		if (this.animSel.isRunning()) {
			this.animSel.cancel();
		}
		this.animSel.restart();
	}

	public CellItem getSelectedCellItem() {
		return curCellItem;
	}

	public Component getSelectedItemUI() {
		return nodeUIs.get(curCellItem);
	}

	/**
	 * Highlights are filled before super.paint, so they sit under the children, which addComp made
	 * non-opaque.
	 */
	public void paint(Graphics g) {
		if (rolloverComp != null) {
			g.setColor(getRolloverColor());
			// The rollover band spans the whole panel width, not only the child's width.
			g.fillRect(rolloverComp.getLocation().x, rolloverComp.getLocation().y, this.getWidth(),
					rolloverComp.getHeight());
		}
		if (curCellItem != null) {
			// With no previous component, the highlight starts from the bottom-right corner at
			// zero size.
			Rectangle rect = new Rectangle(this.getWidth(), this.getHeight(), 0, 0);
			if (orgSelectedComp != null) {
				rect = orgSelectedComp.getBounds();
			}
			JComponent comp = nodeUIs.get(curCellItem);
			if (this.isEnabled()) {
				g.setColor(getSelectionColor());
			} else {
				g.setColor(getDisabledSelectionBGColor());
			}

			// Interpolates from the old bounds to the new ones. Example: old row y=0, new row
			// y=40, frac 0.5 gives y = 40 + 0.5 * (0 - 40) = 20.
			double x = comp.getLocation().x + (1 - this.frac) * (rect.getX() - comp.getLocation().x);
			double y = comp.getLocation().y + (1 - this.frac) * (rect.getY() - comp.getLocation().y);
			double w = comp.getWidth() + (1 - this.frac) * (rect.getWidth() - comp.getWidth());
			double h = comp.getHeight() + (1 - this.frac) * (rect.getHeight() - comp.getHeight());
			g.fillRect((int) x, (int) y, (int) w, (int) h);
		}
		super.paint(g);
	}

	public List<CellItem<G>> getGroupList() {
		List<CellItem<G>> list = new ArrayList<CellItem<G>>();
		for (GroupMapping<G, N> gm : this.groups) {
			list.add(gm.groupItem);
		}
		return list;
	}

	public List<CellItem<N>> getItemListByGroup(CellItem group) {
		return findItemListByGroupCellItem(group);
	}

	/**
	 * Matches items with equals, while the other lookups compare by identity.
	 */
	public CellItem<G> getItemGroup(CellItem<N> ci) {
		for (GroupMapping<G, N> i : this.groups) {
			List<CellItem<N>> list = i.getCellItems();
			if (list != null) {
				for (CellItem<N> ns : list) {
					if (ns.equals(ci)) {
						return i.getGroupItem();
					}
				}
			}
		}
		return null;
	}

	public JComponent getItemComponent(CellItem<N> n) {
		return nodeUIs.get(n);
	}

	/**
	 * An index above the group count is clamped to append, and the clamped index is returned. The
	 * new group starts with no item list.
	 */
	public int addGroup(CellItem<G> g, JComponent comp, int index) {
		synchronized (this.getTreeLock()) {
			if (comp == null) {
				throw new RuntimeException("NGroupList comp can't be null");
			}
			// The maps are filled before addComp because add calls the layout, which reads groups
			// and nodeUIs to place the new child.
			this.nodeUIs.put(g, comp);
			if (index > this.groups.size()) {
				index = groups.size();
			}
			this.groups.add(index, new GroupMapping(g, null));
			addComp(comp);

			return index;
		}
	}

	private void addComp(JComponent comp) {
		comp.setOpaque(false);
		comp.addMouseListener(this.mouseLis);
		// Starting just below the visible height lets the layout slide the child up into place.
		comp.setLocation(0, this.getHeight());
		add(comp);
	}

	/**
	 * Compares each group's payload with equals, and the first match in group order wins.
	 */
	public CellItem<G> findGroup(G g) {
		for (GroupMapping<G, N> gm : this.groups) {
			if (gm.getGroupItem().getT().equals(g)) {
				return gm.getGroupItem();
			}
		}
		return null;
	}

	public CellItem<N> findItem(N n) {
		for (GroupMapping<G, N> i : this.groups) {
			List<CellItem<N>> list = i.getCellItems();
			if (list != null) {
				for (CellItem<N> ns : list) {
					if (ns.getT().equals(n)) {
						return ns;
					}
				}
			}
		}
		return null;
	}

	private List<CellItem<N>> findItemListByNodeCellItem(CellItem<N> n) {
		for (GroupMapping<G, N> gm : this.groups) {
			List<CellItem<N>> list = gm.getCellItems();
			if (list != null) {
				for (CellItem it : list) {
					if (it == n) {
						return list;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Removes every item of the group but keeps the group header, and returns the removed items
	 * mapped to their components. The header is found by payload for the selection check, but the
	 * group to empty is matched by identity.
	 */
	public Map<CellItem, JComponent> removeAllNodesOfGroup(CellItem<G> item) {
		synchronized (this.getTreeLock()) {
			CellItem<G> ci = this.findGroup(item.getT());

			if (ci == curCellItem) {
				setSelectedGroupOrItem(null);
			}

			Map<CellItem, JComponent> map = new HashMap<CellItem, JComponent>();
			Iterator<GroupMapping<G, N>> its = this.groups.iterator();
			while (its.hasNext()) {
				GroupMapping<G, N> gn = its.next();

				if (gn.groupItem == item) {
					List<CellItem<N>> list = gn.getCellItems();
					if (list == null) {
						// A group that never had items yields the empty map here without
						// revalidating.
						return map;
					}
					Iterator<CellItem<N>> it = list.iterator();
					while (it.hasNext()) {
						CellItem<N> dci = it.next();
						if (dci == curCellItem) {
							setSelectedGroupOrItem(null);
						}
						map.put(dci, nodeUIs.get(dci));
						// Removing through the iterator keeps the loop valid while the list
						// shrinks.
						it.remove();
						this.remove(nodeUIs.get(dci));
						nodeUIs.remove(dci);
					}
					// Sent once per emptied group with both items null.
					this.fireOnListSelectionChanged(null, null, true);
				}
			}
			validate();
			repaint();
			return map;
		}
	}

	/**
	 * Removing a group also removes all of its items, and the returned map holds every removed
	 * CellItem with its component. An item match stops only that group's scan, so the outer loop
	 * goes on through the remaining groups.
	 */
	public Map<CellItem, JComponent> removeGroupOrItem(CellItem item) {
		if (item == null) {
			return null;
		}
		Map<CellItem, JComponent> map = new HashMap<CellItem, JComponent>();
		synchronized (this.getTreeLock()) {
			Iterator<GroupMapping<G, N>> its = this.groups.iterator();
			while (its.hasNext()) {
				GroupMapping gm = its.next();
				if (gm.getGroupItem() != item) {
					List<CellItem> list = gm.getCellItems();
					if (list != null) {
						Iterator<CellItem> it = list.iterator();
						while (it.hasNext()) {
							CellItem ci = it.next();
							if (ci == item) {
								map.put(ci, nodeUIs.get(ci));
								it.remove();
								this.remove(nodeUIs.get(ci));
								nodeUIs.remove(ci);
								if (this.curCellItem == ci) {
									this.curCellItem = null;
									// Selection is cleared directly, without the animation that
									// setSelectedGroupOrItem would start.
									this.fireOnListSelectionChanged(ci, this.curCellItem, true);
								}
								break;
							}
						}
					}
				} else {
					map.put(item, nodeUIs.get(item));
					List<CellItem<N>> list = findItemListByGroupCellItem(item);
					if (list != null) {
						Iterator<CellItem<N>> it = gm.getCellItems().iterator();
						while (it.hasNext()) {
							CellItem ci = it.next();
							map.put(ci, nodeUIs.get(ci));
							it.remove();
							this.remove(nodeUIs.get(ci));
							nodeUIs.remove(ci);

							if (this.curCellItem == ci) {
								this.curCellItem = null;
								this.fireOnListSelectionChanged(ci, this.curCellItem, true);
							}
						}
					}

					// The header is dropped only after its items, so no item is left without a
					// group entry.
					its.remove();
					this.remove(nodeUIs.get(item));
					nodeUIs.remove(item);

					if (this.curCellItem == item) {
						this.curCellItem = null;
						this.fireOnListSelectionChanged(item, this.curCellItem, true);
					}
					break;
				}
			}
		}
		validate();
		repaint();
		return map;
	}

	@Override
	public void removeAll() {
		// groups is emptied before super.removeAll, so each removeLayoutComponent call finds no
		// groups and clears the layout's cached positions.
		this.groups.clear();
		super.removeAll();
		synchronized (this.getTreeLock()) {
			nodeUIs.clear();
			if (this.curCellItem != null) {
				this.fireOnListSelectionChanged(this.curCellItem, null, true);
			}
			this.curCellItem = null;
		}
	}

	@Deprecated
	public void clear() {
		synchronized (this.getTreeLock()) {
			this.groups.clear();
			// Unlike removeAll, this also detaches the shared mouse listener from each child.
			for (JComponent comp : nodeUIs.values()) {
				comp.removeMouseListener(this.mouseLis);
				this.remove(comp);
			}
			nodeUIs.clear();
			if (this.curCellItem != null) {
				this.fireOnListSelectionChanged(this.curCellItem, null, true);
			}
			this.curCellItem = null;
		}
		validate();
		repaint();
	}

	private List<CellItem<N>> findItemListByGroupCellItem(CellItem<G> g) {
		for (GroupMapping<G, N> gm : this.groups) {
			if (gm.getGroupItem() == g) {
				return gm.getCellItems();
			}
		}
		return null;
	}

	private GroupMapping<G, N> findGroupMapping(CellItem<G> g) {
		for (GroupMapping<G, N> gm : this.groups) {
			if (gm.getGroupItem() == g) {
				return gm;
			}
		}
		return null;
	}

	/**
	 * The group g must already be added with addGroup, or findGroupMapping returns null and the
	 * call fails. The item list is created lazily, and an index above its size is clamped to
	 * append.
	 */
	public synchronized void addItem(CellItem<G> g, CellItem<N> n, JComponent comp, int index) {
		if (comp == null) {
			throw new RuntimeException("NGroupList comp can't be null");
		}
		this.nodeUIs.put(n, comp);

		GroupMapping<G, N> gm = findGroupMapping(g);
		if (gm.getCellItems() == null) {
			// Synchronized list, matching the way groups is wrapped.
			gm.setCellItems(Collections.synchronizedList(new ArrayList<CellItem<N>>()));
		}
		if (index > gm.getCellItems().size()) {
			index = gm.getCellItems().size();
		}
		gm.getCellItems().add(index, n);

		addComp(comp);
		revalidate();
	}

	public Color getSelectionColor() {
		return selectionColor;
	}

	public void setSelectionColor(Color selectionColor) {
		this.selectionColor = selectionColor;
	}

	public Color getRolloverColor() {
		return rolloverColor;
	}

	public void setRolloverColor(Color rolloverColor) {
		this.rolloverColor = rolloverColor;
	}

	public boolean isUseSelectionAnimation() {
		return useSelectionAnimation;
	}

	public void setUseSelectionAnimation(boolean useSelectionAnimation) {
		this.useSelectionAnimation = useSelectionAnimation;
	}

	public Color getDisabledSelectionBGColor() {
		return disabledSelectionBGColor;
	}

	public void setDisabledSelectionBGColor(Color disabledSelectionBGColor) {
		this.disabledSelectionBGColor = disabledSelectionBGColor;
	}

	/**
	 * Pairs one group header with its item list; the list stays null until the first item is
	 * added.
	 */
	class GroupMapping<G, N> {
		private CellItem<G> groupItem = null;

		private List<CellItem<N>> cellItems = null;

		public GroupMapping() {
			super();
		}

		public GroupMapping(CellItem<G> g, List<CellItem<N>> l) {
			super();
			this.groupItem = g;
			this.cellItems = l;
		}

		public CellItem<G> getGroupItem() {
			return groupItem;
		}

		public void setGroupItem(CellItem<G> groupItem) {
			this.groupItem = groupItem;
		}

		public List<CellItem<N>> getCellItems() {
			return cellItems;
		}

		public void setCellItems(List<CellItem<N>> cellItems) {
			this.cellItems = cellItems;
		}
	}

	/**
	 * Places the children in one column and animates each one from a start rectangle to an end
	 * rectangle. It is also the timing target of its own 500 ms animator, which drives the layout
	 * passes.
	 */
	class NGroupListLayout extends TimingTargetAdapter implements LayoutManager2 {
		private org.jdesktop.core.animation.timing.Animator anim = null;

		/**
		 * Start rectangles keep only x and y. The widths are unused because layoutContainer uses
		 * the panel width.
		 */
		private Map<Component, Rectangle> orgPosition = Collections.synchronizedMap(new HashMap<Component, Rectangle>());
		private Map<Component, Rectangle> endPosition = Collections.synchronizedMap(new HashMap<Component, Rectangle>());

		private double frc = 0.0f;

		public NGroupListLayout() {
			anim = new org.jdesktop.core.animation.timing.Animator.Builder().setDuration(500, TimeUnit.MILLISECONDS)
					.setInterpolator(new SplineInterpolator(0, 1.0, 0, 1.0)).build();
			anim.addTarget(this);
		}

		@Override
		public void addLayoutComponent(String name, Component comp) {
			synchronized (NGroupList.this.getTreeLock()) {
				reCalEndPosition();
				// Restarts without cancelling, so a child added mid-animation makes every row
				// start moving again.
				this.anim.restart();
			}

		}

		/**
		 * Walks groups in order, stacking each header and then its items at running height h.
		 * Example: a 24 px header with two 20 px items gives end y values of 0, 24 and 44.
		 */
		private synchronized void reCalEndPosition() {
			int h = 0;
			// With no groups, both caches are emptied so stale components are not kept.
			if (NGroupList.this.groups.size() < 1) {
				this.orgPosition.clear();
				this.endPosition.clear();
				return;
			}
			for (GroupMapping<G, N> gm : NGroupList.this.groups) {
				JComponent gc = NGroupList.this.nodeUIs.get(gm.getGroupItem());
				Rectangle org = this.orgPosition.get(gc);
				if (org == null) {
					// A component seen for the first time starts below the panel's current height
					// and slides up.
					this.orgPosition.put(gc, new Rectangle(0, h + NGroupList.this.getHeight(), 0, 0));
				} else {
					// A known component starts from where it is now, so a restart moves it on
					// smoothly.
					this.orgPosition.put(gc, new Rectangle(gc.getLocation().x, gc.getLocation().y, 0, 0));
				}

				this.endPosition.put(gc, new Rectangle(0, h, NGroupList.this.getWidth(), gc.getPreferredSize().height));
				h += gc.getPreferredSize().height;

				List<CellItem<N>> items = gm.getCellItems();
				if (items != null) {
					for (CellItem<N> n : items) {
						JComponent ic = NGroupList.this.nodeUIs.get(n);
						Rectangle orgi = orgPosition.get(ic);
						if (orgi == null) {
							this.orgPosition.put(ic, new Rectangle(0, h + NGroupList.this.getHeight(), 0, 0));
						} else {
							this.orgPosition.put(ic, new Rectangle(ic.getLocation().x, ic.getLocation().y, 0, 0));
						}

						this.endPosition.put(ic, new Rectangle(0, h, NGroupList.this.getWidth(), ic.getPreferredSize().height));
						h += ic.getPreferredSize().height;
					}
				}
			}
		}

		@Override
		public void removeLayoutComponent(Component comp) {
			synchronized (NGroupList.this.getTreeLock()) {
				// Dropping the cache entries first stops the removed child from being positioned
				// again.
				this.orgPosition.remove(comp);
				this.endPosition.remove(comp);
				reCalEndPosition();
				if (this.anim.isRunning()) {
					this.anim.cancel();
				}
				this.anim.restart();
			}

		}

		@Override
		public void addLayoutComponent(Component comp, Object constraints) {
			synchronized (NGroupList.this.getTreeLock()) {
				reCalEndPosition();
				this.anim.restart();
			}
		}

		@Override
		public Dimension maximumLayoutSize(Container target) {
			return preferredLayoutSize(target);
		}

		@Override
		public float getLayoutAlignmentX(Container target) {
			return 0;
		}

		@Override
		public float getLayoutAlignmentY(Container target) {
			return 0;
		}

		/**
		 * Nothing to reset, since positions are cached in the maps and refreshed by
		 * reCalEndPosition.
		 */
		@Override
		public void invalidateLayout(Container target) {
		}

		@Override
		public Dimension preferredLayoutSize(Container parent) {
			// Width 0 and the sum of all child preferred heights, so the container decides the
			// width.
			synchronized (NGroupList.this.getTreeLock()) {
				int h = 0;
				for (JComponent comp : NGroupList.this.nodeUIs.values()) {
					h += comp.getPreferredSize().height;
				}
				return new Dimension(0, h);
			}
		}

		@Override
		public Dimension minimumLayoutSize(Container parent) {
			return new Dimension(0, 0);
		}

		@Override
		public void layoutContainer(Container parent) {
			synchronized (NGroupList.this.getTreeLock()) {
				// The end positions are not recomputed while the animator runs, so rows keep
				// moving toward fixed targets.
				if (!this.anim.isRunning()) {
					reCalEndPosition();
				}
				for (JComponent comp : NGroupList.this.nodeUIs.values()) {
					Rectangle end = this.endPosition.get(comp);
					Rectangle org = this.orgPosition.get(comp);
					// Children without both rectangles are left where they are.
					if (end != null && org != null) {
						// Above 0.99 each child snaps to its exact end bounds, avoiding an
						// off-by-one from the int casts.
						if (this.frc > 0.99f) {
							comp.setBounds(end);
						} else {
							// Each child moves linearly from org to end. Example: org y=300, end
							// y=24, frc 0.5 gives 300 - 276 * 0.5 = 162. Width and height come
							// from the panel and the child, not from the rectangles.
							comp.setBounds((int) (org.getX() - (org.getX() - end.x) * this.frc),
									(int) (org.getY() - (org.getY() - end.y) * this.frc), NGroupList.this.getWidth(),
									comp.getPreferredSize().height);
						}
					}
				}
			}
		}

		@Override
		public void end(Animator source) {
			// Forces frc to 1 so the last layout pass snaps every child exactly to its end bounds.
			this.frc = 1f;
			NGroupList.this.revalidate();
		}

		@Override
		public void timingEvent(Animator source, double fraction) {
			this.frc = fraction;
			// Each frame revalidates, which leads Swing to call layoutContainer with the new
			// fraction.
			NGroupList.this.revalidate();
		}
	}

	/**
	 * Passes a child's enter, exit and press events to the panel. The event source is still the
	 * child, so the panel's handlers can tell which row was hit. Clicks are not forwarded.
	 */
	private class NGroupListMouseListener extends MouseAdapter {
		public void mouseExited(MouseEvent e) {
			NGroupList.this.dispatchEvent(e);
		}

		public void mouseEntered(MouseEvent e) {
			NGroupList.this.dispatchEvent(e);
		}

		public void mouseClicked(MouseEvent e) {
		}

		public void mousePressed(MouseEvent e) {
			NGroupList.this.dispatchEvent(e);
		}
	}

}
