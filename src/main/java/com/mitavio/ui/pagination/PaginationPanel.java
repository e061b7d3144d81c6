/*
 * A Swing pagination bar: a total-record count, four page buttons, a page-jump combo box and a
 * page-size combo box, all backed by one TablePageSession. Buttons only move the jump combo's
 * selection, so user actions all pass through the two item listeners, then the click throttle in
 * shouldPunish, then pageSelected or pageSizeSelected. Those update the session, notify every
 * PaginationListener, and either lock the bar (synchronized mode) or refresh it at once. The panel
 * starts locked and unusable until initPage, initPageButKeepSession or refreshPageStatus is
 * called, and in synchronized mode the caller must call refreshPageStatus after each page change
 * to unlock it.
 */
package com.mitavio.ui.pagination;

import com.mitavio.ui.NFaDuotoneIcon;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.laf.NLAFTheme;
import com.mitavio.ui.laf.blueocean.NazcaListDefaultCellRenderer;
import com.mitavio.ui.laf.blueocean.NazcaToolBarButtonUI;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.event.EventListenerList;

public class PaginationPanel extends JPanel {

	private static final long serialVersionUID = -4522014138819064331L;
	/**
	 * Marker value for lastSelPageIdx that makes pageSelected ignore every selection event, used
	 * while the jump list is being refilled.
	 */
	private static final int TMP_SELECTION_IDX_LOCK = -1000;

	private String middlePrompt = "条";

	/**
	 * Live paging state; callers only ever see copies through getPageSession, but listeners
	 * receive this instance itself.
	 */
	private TablePageSession page = new TablePageSession();
	private EventListenerList listeners = new EventListenerList();
	/**
	 * 锁定标志
	 * <p>
	 * 
	 * <pre>
	 * false 可用
	 * true  不可用
	 * </pre>
	 * 
	 */
	private volatile boolean isLocked = false;

	/**
	 * When true, each page change locks the bar until the caller calls refreshPageStatus; when
	 * false, the bar refreshes itself right after the change.
	 */
	private volatile boolean isSync = true;
	/**
	 * Index last acted on by pageSelected; -1 means any selected index counts as a change, and the
	 * starting marker keeps events ignored until initPage runs.
	 */
	private volatile int lastSelPageIdx = TMP_SELECTION_IDX_LOCK; // 封锁

	/**
	 * These icons are static and so shared by every panel instance.
	 */
	private static final NFaDuotoneIcon FIRST_PAGE_ICON = new NFaDuotoneIcon(PaginationPanel.class.getResource("/com/mitavio/ui/resources/svgs/angle-double-left.svg"),
			NLAFTheme.THEME_COLOR_DEFAULT, NLAFTheme.THEME_COLOR_DEFAULT);
	private static final NFaDuotoneIcon PREVIOUS_PAGE_ICON = new NFaDuotoneIcon(PaginationPanel.class.getResource("/com/mitavio/ui/resources/svgs/angle-left.svg"),
			NLAFTheme.THEME_COLOR_DEFAULT, NLAFTheme.THEME_COLOR_DEFAULT);
	private static final NFaDuotoneIcon NEXT_PAGE_ICON = new NFaDuotoneIcon(PaginationPanel.class.getResource("/com/mitavio/ui/resources/svgs/angle-right.svg"),
			NLAFTheme.THEME_COLOR_DEFAULT, NLAFTheme.THEME_COLOR_DEFAULT);
	private static final NFaDuotoneIcon LAST_PAGE_ICON = new NFaDuotoneIcon(PaginationPanel.class.getResource("/com/mitavio/ui/resources/svgs/angle-double-right.svg"),
			NLAFTheme.THEME_COLOR_DEFAULT, NLAFTheme.THEME_COLOR_DEFAULT);

	public PaginationPanel() {
		initComponents();
		// Runs on every construction, so each new panel sets the same disabled colors again on the
		// shared icons.
		FIRST_PAGE_ICON.setDisabledPrimaryColor(NLAFTheme.ICON_DISABLED_COLOR);
		FIRST_PAGE_ICON.setDisabledSecondaryColor(NLAFTheme.ICON_DISABLED_COLOR);

		PREVIOUS_PAGE_ICON.setDisabledPrimaryColor(NLAFTheme.ICON_DISABLED_COLOR);
		PREVIOUS_PAGE_ICON.setDisabledSecondaryColor(NLAFTheme.ICON_DISABLED_COLOR);

		NEXT_PAGE_ICON.setDisabledPrimaryColor(NLAFTheme.ICON_DISABLED_COLOR);
		NEXT_PAGE_ICON.setDisabledSecondaryColor(NLAFTheme.ICON_DISABLED_COLOR);

		LAST_PAGE_ICON.setDisabledPrimaryColor(NLAFTheme.ICON_DISABLED_COLOR);
		LAST_PAGE_ICON.setDisabledSecondaryColor(NLAFTheme.ICON_DISABLED_COLOR);

		firstPageBtn.setUI(new NazcaToolBarButtonUI());
		nextPageBtn.setUI(new NazcaToolBarButtonUI());
		lastPageBtn.setUI(new NazcaToolBarButtonUI());
		previousPageBtn.setUI(new NazcaToolBarButtonUI());

		// The placeholder text from initComponents is cleared so the buttons show only their
		// icons.
		firstPageBtn.setText("");
		firstPageBtn.setIcon(FIRST_PAGE_ICON);
		nextPageBtn.setText("");
		nextPageBtn.setIcon(NEXT_PAGE_ICON);
		lastPageBtn.setText("");
		lastPageBtn.setIcon(LAST_PAGE_ICON);
		previousPageBtn.setText("");
		previousPageBtn.setIcon(PREVIOUS_PAGE_ICON);

		// The renderer is checked for the themed type first, then for a plain JLabel; any other
		// renderer is left uncentered.
		if (jumpPageList.getRenderer() instanceof NazcaListDefaultCellRenderer) {
			((NazcaListDefaultCellRenderer) jumpPageList.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
		} else if (jumpPageList.getRenderer() instanceof JLabel) {
			((JLabel) jumpPageList.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
		}
		jumpPageList.addItemListener(pageListItemListener);

		if (pageSizeList.getRenderer() instanceof NazcaListDefaultCellRenderer) {
			((NazcaListDefaultCellRenderer) pageSizeList.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
		} else if (pageSizeList.getRenderer() instanceof JLabel) {
			((JLabel) pageSizeList.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
		}

		// Clears the String placeholder model from initComponents, so that the cast to Integer in
		// pageSizeSelected holds for the added items.
		pageSizeList.removeAllItems();
		pageSizeList.addItem(50);
		pageSizeList.addItem(100);
		pageSizeList.addItem(500);
		pageSizeList.addItem(1000);
		pageSizeList.addItem(5000);
		pageSizeList.addItem(10000);

		pageSizeList.setSelectedItem(TablePageSession.DEFAULT_PAGE_SIZE);
		// The listener is attached only after the default size is selected, so that selection does
		// not trigger pageSizeSelected.
		pageSizeList.addItemListener(pageSizeListItemListener);
		// The bar stays disabled until the first initPage or refreshPageStatus.
		lock(); // 初始化锁住界面
	}

	private volatile int maxContinuousClickCount = 2;
	private volatile long penaltyStandard = 500L;
	/**
	 * A penalty period of 0 turns the click throttle off completely (see shouldPunish).
	 */
	private volatile long penaltyPeriod = 0L;
	/**
	 * Set only by refreshPageStatus, so click gaps are measured from the last refresh, not from
	 * the previous click.
	 */
	private volatile long lastClickTime = 0L;
	private volatile int continuousClickCount = 0;
	private volatile String penaltyMessage = "请不要操作太快！";

	public int getMaxContinuousClickCount() {
		return maxContinuousClickCount;
	}

	@Deprecated
	public void setLeftPrompt(String leftPrompt) {
		jLabel5.setText(leftPrompt);
	}

	/**
	 * Zero and negative values are ignored and the old limit is kept.
	 */
	public void setMaxContinuousClickCount(int maxContinuousClickCount) {
		if (maxContinuousClickCount > 0) {
			this.maxContinuousClickCount = maxContinuousClickCount;
		}
	}

	public long getPenaltyStandard() {
		return penaltyStandard;
	}

	/**
	 * 
	 * @param penaltyStandard  两次单击间隔小于该时长时，则处于连续的点击操作中。多次连续单击将会被惩罚
	 */
	public void setPenaltyStandard(long penaltyStandard) {
		if (penaltyStandard > 0) {
			this.penaltyStandard = penaltyStandard;
		}
	}

	public long getPenaltyPeriod() {
		return penaltyPeriod;
	}

	/**
	 * 
	 * @param penaltyPeriod 惩罚时长，默认为0，表示不惩罚点击操作
	 */
	public void setPenaltyPeriod(long penaltyPeriod) {
		if (penaltyPeriod >= 0) {
			this.penaltyPeriod = penaltyPeriod;
		}
	}

	public String getPenaltyMessage() {
		return penaltyMessage;
	}

	public void setPenaltyMessage(String penaltyMessage) {
		this.penaltyMessage = penaltyMessage;
	}

	/**
	 * Each value goes through its own setter, so an out-of-range value is skipped without
	 * affecting the other two.
	 */
	public void setPenaltyParameters(long penaltyPeriod, long penaltyStandard, int maxContinuousClickCount) {
		setPenaltyPeriod(penaltyPeriod);
		setPenaltyStandard(penaltyStandard);
		setMaxContinuousClickCount(maxContinuousClickCount);
	}

	/**
	 * Counts selections that arrive within penaltyStandard ms of the last refresh and punishes
	 * once the count passes the limit. For example, with a standard of 500 and a limit of 2, three
	 * quick selections raise the count to 1, 2 and then 3. The third exceeds 2, so the warning is
	 * shown, the bar is locked and true is returned. A slower selection resets the count to 0.
	 * With a period of 0 nothing is counted.
	 */
	private boolean shouldPunish() {
		if (penaltyPeriod <= 0) {
			return false;
		}

		if (System.currentTimeMillis() - lastClickTime < penaltyStandard) {
			continuousClickCount++;
			if (continuousClickCount > maxContinuousClickCount) {
				UIUtilities.warningDlg(this, penaltyMessage);
				lock();
				return true;
			}
			return false;
		} else {
			continuousClickCount = 0;
			return false;
		}

	}

	private ItemListener pageListItemListener = new ItemListener() {
		public void itemStateChanged(ItemEvent e) {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				// A punished selection is not dropped but delayed: after the penalty, pageSelected
				// re-reads whatever index is selected by then.
				if (shouldPunish()) {
					// The sleep runs off the calling thread so the panel is not blocked during the
					// penalty.
					new Thread("pagenation sleeping for penalty") {
						public void run() {
							try {
								Thread.sleep(penaltyPeriod);
							} catch (InterruptedException e1) {
								// ignore
							}
							continuousClickCount = 0;
							// Clears only the flag set by lock; the controls stay disabled until
							// pageSelected locks or refreshes the bar again.
							isLocked = false;
							pageSelected();
						};
					}.start();
				} else {
					pageSelected();					
				}
			}
		}
	};

	// 监听每页展示的条数的选择
	private ItemListener pageSizeListItemListener = new ItemListener() {
		public void itemStateChanged(ItemEvent e) {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				// Same penalty path as for the jump list, but the delayed call re-applies the
				// selected page size.
				if (shouldPunish()) {
					new Thread("pagenation sleeping for penalty") {
						public void run() {
							try {
								Thread.sleep(penaltyPeriod);
							} catch (InterruptedException e1) {
								// ignore
							}
							continuousClickCount = 0;
							isLocked = false;
							pageSizeSelected();
						};
					}.start();
				} else {
					pageSizeSelected();					
				}
			}
		}
	};

	private JButton firstPageBtn;
	private JLabel gong;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JComboBox jumpPageList;
	private JButton lastPageBtn;
	private JLabel middlePromptLb;
	private JButton nextPageBtn;
	private JLabel pageCountLB;
	private JComboBox pageSizeList;
	private JButton previousPageBtn;
	private JLabel slash;
	private JLabel totalCountLB;

	/**
	 * Delegates to the default constructor, so the bar still starts locked; the given icons
	 * replace the default ones.
	 */
	public PaginationPanel(String prompt, Icon firstPage, Icon previousPage, Icon nextPage, Icon lastPage, boolean isSynchronized) {
		this();

		totalCountLB.setText(String.valueOf(0));
		pageCountLB.setText("0");

		firstPageBtn.setIcon(firstPage);
		previousPageBtn.setIcon(previousPage);
		nextPageBtn.setIcon(nextPage);
		lastPageBtn.setIcon(lastPage);

		isSync = isSynchronized;
	}

	public String getMiddlePrompt() {
		return middlePrompt;
	}

	public void setMiddlePrompt(String middlePrompt) {
		this.middlePrompt = middlePrompt;
		middlePromptLb.setText(middlePrompt);
	}

	/**
	 * Removes the page-size combo from this panel so the caller can place it elsewhere; its
	 * listener stays attached, so selecting a size still drives this panel.
	 */
	public JComboBox detachPageSizeList() {
		remove(pageSizeList);
		return pageSizeList;
	}

	public void setFirstPageIcon(Icon icon) {
		firstPageBtn.setIcon(icon);
	}

	public Icon getFirstPageIcon() {
		return firstPageBtn.getIcon();
	}

	public void setPreviousPageIcon(Icon icon) {
		previousPageBtn.setIcon(icon);
	}

	public Icon getPreviousPageIcon() {
		return previousPageBtn.getIcon();
	}

	public void setNextPageIcon(Icon icon) {
		nextPageBtn.setIcon(icon);
	}

	public Icon getNextPageIcon() {
		return nextPageBtn.getIcon();
	}

	public void setLastPageIcon(Icon icon) {
		lastPageBtn.setIcon(icon);
	}

	public Icon getLastPageIcon() {
		return lastPageBtn.getIcon();
	}

	/**
	 * 设置对应组件是否同步。
	 * <p>
	 * 同步时翻页后会锁住组件，直到调用{@link #refreshPageStatus() }解锁。
	 * 
	 * @param sync
	 */
	public void setSynchronized(boolean sync) {
		this.isSync = sync;
	}

	public boolean isSynchronized() {
		return isSync;
	}

	/**
	 * 设置页面大小选择器的条目
	 * 
	 * @param items
	 */
	public void setPageListItems(int... items) {
		for (int item : items) {
			pageSizeList.addItem(item);
		}
		pageSizeList.setSelectedItem(items[0]);
	}

	/**
	 * 激发翻页事件
	 * 
	 * @param page
	 */
	private void fireOnPageChanged(TablePageSession page) {
		Object[] listenerList = listeners.getListenerList();
		for (int i = listenerList.length - 2; i >= 0; i -= 2) {
			if (listenerList[i] == PaginationListener.class) {
				((PaginationListener) listenerList[i + 1]).onPageChanged(page);
			}
		}
	}

	/**
	 * 选择了页面大小
	 */
	private void pageSizeSelected() {
		if (isLocked) {
			return;
		}

		int size = (Integer) pageSizeList.getSelectedItem();
		page.setPageSize(size);

		initPage(page.getTotalCount());

		if (isSync) {
			lock();
		}

		fireOnPageChanged(page);
	}

	// 选择了某一页
	private synchronized void pageSelected() {
		if (isLocked) {
			return;
		}
		if (lastSelPageIdx == TMP_SELECTION_IDX_LOCK) {
			return;
		}

		// The session's page number is one-based while the combo index is zero-based, so index 2
		// becomes page 3.
		int idx = jumpPageList.getSelectedIndex();
		// Reselecting the index already handled does nothing; the goto methods reset
		// lastSelPageIdx to -1 to force a repeat.
		if (idx != lastSelPageIdx) {
			lastSelPageIdx = idx;
			page.setCurPageNum(idx + 1);
			if (!isLocked) {
				if (isSync) {
					lock();
				} else {
					refreshPageStatus();
				}
				fireOnPageChanged(page);
			}

		}
	}

	/**
	 * 添加分页监听器
	 * 
	 * @param listener
	 */
	public void addPaginationListener(PaginationListener listener) {
		listeners.add(PaginationListener.class, listener);
	}

	/**
	 * 移除所有监听器
	 */
	public void removeAllPaginationListeners() {
		for (PaginationListener lis : listeners.getListeners(PaginationListener.class)) {
			listeners.remove(PaginationListener.class, lis);
		}
	}

	/**
	 * 使用默认的页面展示条目初始化。
	 * <p>
	 * 等同于 <code>initPage(totalCount, page.getPageSize())</code>
	 * 
	 * @param totalCount
	 */
	public synchronized void initPage(int totalCount) {
		initPage(totalCount, page.getPageSize());
	}

	/**
	 * 使用指定每页条目数初始化
	 * 
	 * @param totalCount 总共的条数
	 * @param pageSize 每页展示大小
	 */
	public synchronized void initPage(int totalCount, int pageSize) {
		// 1.判断参数合理性
		checkPageSize(pageSize);

		// 2.禁止监听
		jumpPageList.removeItemListener(pageListItemListener);
		pageSizeList.removeItemListener(pageSizeListItemListener);

		// 3.重置分页会话
		page.reset(totalCount, pageSize);

		// 4.重置左侧列表
		lastSelPageIdx = TMP_SELECTION_IDX_LOCK; // 封锁
		// Adding the first item to the emptied model also selects it, so the list ends up on page
		// 1.
		jumpPageList.removeAllItems();
		for (int i = 1; i <= page.getPageCount(); i++) {
			jumpPageList.addItem(i);
		}

		// 5.重置右侧列表
		lastSelPageIdx = -1; // 解锁
		pageSizeList.setSelectedItem(pageSize);

		// 6.刷新界面状态并解锁
		refreshPageStatus();

		// 7.恢复监听
		jumpPageList.addItemListener(pageListItemListener);
		pageSizeList.addItemListener(pageSizeListItemListener);

	}

	/**
	 * 以指定总数重置GUI但保持跳页信息，默认情况下使用分页会话每页显示个数
	 * 
	 * @param totalCount
	 */
	public synchronized void initPageButKeepSession(int totalCount) {
		initPageButKeepSession(totalCount, page.getPageSize());
	}

	/**
	 * 以指定总数和当前每页显示个数重置GUI但保持跳页信息
	 * 
	 * @param totalCount
	 * @param pageSize
	 */
	public synchronized void initPageButKeepSession(int totalCount, int pageSize) {
		// 1.判断参数合理性
		checkPageSize(pageSize);

		// 2.禁止监听
		jumpPageList.removeItemListener(pageListItemListener);
		pageSizeList.removeItemListener(pageSizeListItemListener);

		// 3.重置分页会话
		int tmpCurrentPageNum = page.getCurPageNum();
		// The blocking marker is turned into -1 so that restoring it later cannot leave the list
		// blocked.
		int tempLastSelPageIdx = lastSelPageIdx == TMP_SELECTION_IDX_LOCK ? -1 : lastSelPageIdx;
		page.reset(totalCount, pageSize);

		pageSizeList.setSelectedItem(page.getPageSize());

		// 4.重置左侧列表
		lastSelPageIdx = TMP_SELECTION_IDX_LOCK; // 封锁
		jumpPageList.removeAllItems();
		// Even an empty result shows a single page "1", unlike initPage, which adds nothing when
		// there are no pages.
		if (page.getPageCount() <= 1) {
			jumpPageList.addItem(1);
			lastSelPageIdx = -1;
		} else {
			for (int i = 1; i <= page.getPageCount(); i++) {
				jumpPageList.addItem(i);
			}
			// The old page is restored only if it still exists. Otherwise the bar stays on the
			// first page and, as after initPage, any later selection counts as a change.
			if (tmpCurrentPageNum <= page.getPageCount()) {
				// Selecting directly is safe here because the listeners are detached; the
				// session's page number is then set back explicitly, since the reset may have
				// changed it.
				jumpPageList.setSelectedIndex(tmpCurrentPageNum - 1);
				page.setCurPageNum(tmpCurrentPageNum);
				lastSelPageIdx = tempLastSelPageIdx;
			} else {
				lastSelPageIdx = -1; // 解锁
			}
		}

		// 5.重置右侧列表
		pageSizeList.setSelectedItem(pageSize);

		// 6.刷新界面状态并解锁
		refreshPageStatus();

		// 7.恢复监听
		jumpPageList.addItemListener(pageListItemListener);
		pageSizeList.addItemListener(pageSizeListItemListener);
	}

	/**
	 * 验证每页显示个数是否合理
	 * 
	 * @param pageSize
	 */
	private void checkPageSize(int pageSize) {
		switch (pageSize) {
			case 10:
			case 20:
			case 50:
			case 100:
			case 500:
			case 1000:
			case 5000:
			case 10000:
				break;
			default:
				throw new IllegalArgumentException("每页大小参数有误");
		}
	}

	/**
	 * 为了防止成员变量被修改，返回复制对象。<br>
	 * 请勿通过该对象修改成员变量状态，否则会产生不可预知的后果！
	 * 
	 * @return
	 */
	public TablePageSession getPageSession() {
		// Returns a copy, so changes to the result do not reach this panel.
		return page.clone();
	}

	/*
	 * 锁住 <br />
	 * 恢复状态调用
	 * <code>initPage(int)</code> 或者 <code>refreshPageStatus()</code>方法
	 */
	public void lock() {
		isLocked = true;
		firstPageBtn.setEnabled(false);
		previousPageBtn.setEnabled(false);
		nextPageBtn.setEnabled(false);
		lastPageBtn.setEnabled(false);

		jumpPageList.setEnabled(false);
		pageSizeList.setEnabled(false);

	}

	/**
	 * 刷新控件状态并解锁
	 */
	public void refreshPageStatus() {
		if (page.getCurPageNum() == 1) {
			firstPageBtn.setEnabled(false);
			previousPageBtn.setEnabled(false);
		} else {
			firstPageBtn.setEnabled(true);
			previousPageBtn.setEnabled(true);
		}

		if (page.getCurPageNum() == page.getPageCount()) {
			nextPageBtn.setEnabled(false);
			lastPageBtn.setEnabled(false);
		} else {
			nextPageBtn.setEnabled(true);
			lastPageBtn.setEnabled(true);
		}

		if (page.getPageCount() <= 1) {
			jumpPageList.setEnabled(false);
		} else {
			jumpPageList.setEnabled(true);
		}

		// The size selector is disabled when there are no records.
		if (page.getTotalCount() <= 0) {
			pageSizeList.setEnabled(false);
		} else {
			pageSizeList.setEnabled(true);
		}

		int totalCount = page.getTotalCount();
		int pageSize = page.getPageSize();
		totalCountLB.setText(String.valueOf(totalCount));
		// Ceiling division. For example, 101 records at 50 per page give 2 with a remainder of 1,
		// so 3 pages are shown.
		int pageCount = totalCount / pageSize;
		if (totalCount % pageSize != 0) {
			pageCount++;
		}
		pageCountLB.setText(String.valueOf(pageCount));

		isLocked = false;
		validate();
		repaint();

		// Restarts the throttle window, so only selections made quickly after this refresh count
		// toward a penalty.
		lastClickTime = System.currentTimeMillis();
	}

	/**
	 * 设置是否展示每页展示条目选择器
	 * 
	 * @param visible
	 */
	public void setPageSizeListVisible(boolean visible) {
		jLabel4.setVisible(visible);
		pageSizeList.setVisible(visible);
		middlePromptLb.setVisible(visible);
	}

	/**
	 * 设置是否展示跳页选择器
	 * 
	 * @param visible
	 */
	public void setJumpPageListVisible(boolean visible) {
		slash.setVisible(visible);
		jumpPageList.setVisible(visible);
	}

	/**
	 * Programmatic navigation fails loudly while locked, whereas user events are just ignored.
	 */
	private synchronized void checkLockFlag() {
		if (isLocked) {
			throw new RuntimeException("请先调用refreshPageStatus解锁该组件");
		}
	}

	/**
	 * 跳转页面
	 * 
	 * @param pageNum
	 */
	public synchronized void jumpToPage(int pageNum) {
		checkLockFlag();

		if (pageNum < 1) {
			pageNum = 1;
		}
		if (pageNum > page.getPageCount()) {
			pageNum = page.getPageCount();
		}

		// Selecting the item already shown fires no item event, so the handler is called directly
		// with the index reset to force a reload of the same page.
		if (jumpPageList.getSelectedItem().equals(pageNum)) { // 已经在所在页
			lastSelPageIdx = -1; // 解锁
			pageSelected();
		} else {
			jumpPageList.setSelectedItem(pageNum);
		}
	}

	/**
	 * 去上一页
	 */
	public synchronized void gotoPreviousPage() {
		checkLockFlag();

		if (jumpPageList.getSelectedIndex() == 0) {
			lastSelPageIdx = -1; // 解锁
			pageSelected();
		} else {
			previousPageBtnActionPerformed(null);
		}
	}

	/**
	 * 去下一页
	 */
	public synchronized void gotoNextPage() {
		checkLockFlag();

		if (jumpPageList.getSelectedIndex() == page.getPageCount() - 1) {
			lastSelPageIdx = -1; // 解锁
			pageSelected();
		} else {
			nextPageBtnActionPerformed(null);
		}
	}

	/**
	 * 去首页
	 */
	public synchronized void gotoFirstPage() {
		checkLockFlag();

		if (jumpPageList.getSelectedIndex() == 0) {
			lastSelPageIdx = -1; // 解锁
			pageSelected();
		} else {
			firstPageBtnActionPerformed(null);
		}
	}

	/**
	 * 去尾页
	 */
	public synchronized void gotoLastPage() {
		checkLockFlag();

		if (jumpPageList.getSelectedIndex() == page.getPageCount() - 1) {
			lastSelPageIdx = -1; // 解锁
			pageSelected();
		} else {
			lastPageBtnActionPerformed(null);
		}
	}

	/**
	 * 重新加载当前页
	 */
	public synchronized void reloadCurrentPage() {
		// Always reaches the already-selected branch of jumpToPage, so listeners are notified even
		// though the page does not change.
		jumpToPage(page.getCurPageNum());
	}

	/**
	 * Builds the components with text placeholders and String models; the constructor then
	 * replaces the text with icons and the page-size model with Integer values.
	 */
	private void initComponents() {

		gong = new JLabel();
		totalCountLB = new JLabel();
		jLabel5 = new JLabel();
		slash = new JLabel();
		pageCountLB = new JLabel();
		firstPageBtn = new JButton();
		previousPageBtn = new JButton();
		nextPageBtn = new JButton();
		lastPageBtn = new JButton();
		jLabel4 = new JLabel();
		jumpPageList = new JComboBox();
		middlePromptLb = new JLabel();
		pageSizeList = new JComboBox();

		gong.setForeground(new Color(153, 153, 153));
		gong.setText("共");

		totalCountLB.setText("0");
		totalCountLB.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));

		jLabel5.setForeground(new Color(153, 153, 153));
		jLabel5.setText("条记录");
		slash.setForeground(new Color(153, 153, 153));
		slash.setText(" /");

		pageCountLB.setText("0");

		firstPageBtn.setText("|<");
		firstPageBtn.setToolTipText("");
		firstPageBtn.setHorizontalTextPosition(SwingConstants.CENTER);
		firstPageBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				firstPageBtnActionPerformed(evt);
			}
		});

		previousPageBtn.setText("<");
		previousPageBtn.setToolTipText("");
		previousPageBtn.setHorizontalTextPosition(SwingConstants.CENTER);
		previousPageBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				previousPageBtnActionPerformed(evt);
			}
		});

		nextPageBtn.setText(">");
		nextPageBtn.setToolTipText("");
		nextPageBtn.setHorizontalTextPosition(SwingConstants.CENTER);
		nextPageBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				nextPageBtnActionPerformed(evt);
			}
		});

		lastPageBtn.setText(">|");
		lastPageBtn.setToolTipText("");
		lastPageBtn.setHorizontalTextPosition(SwingConstants.CENTER);
		lastPageBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				lastPageBtnActionPerformed(evt);
			}
		});

		jLabel4.setForeground(new Color(153, 153, 153));
		jLabel4.setText(" 每页 ");

		jumpPageList.setModel(new DefaultComboBoxModel(new String[] { "1" }));
		// The prototype values give the jump combo room for four digits and the size combo room
		// for five, whatever their current items.
		jumpPageList.setPrototypeDisplayValue(9999);

		middlePromptLb.setForeground(new Color(153, 153, 153));
		middlePromptLb.setText(" 条");

		pageSizeList.setModel(new DefaultComboBoxModel(new String[] { "1" }));
		pageSizeList.setPrototypeDisplayValue(50000);

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		// Lays everything out in one row. The two stretchable gaps (preferred 50, unbounded
		// maximum) split the row into the count on the left, the navigation in the middle and the
		// size selector on the right.
		layout.setHorizontalGroup(layout.createParallelGroup(Alignment.LEADING).addGroup(
			layout
					.createSequentialGroup()
					.addContainerGap()
					.addComponent(gong)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(totalCountLB)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(jLabel5)
					.addPreferredGap(ComponentPlacement.RELATED, 50, Short.MAX_VALUE)
					.addComponent(firstPageBtn)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(previousPageBtn)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(jumpPageList, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(slash)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(pageCountLB)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(nextPageBtn)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(lastPageBtn)
					.addPreferredGap(ComponentPlacement.RELATED, 50, Short.MAX_VALUE)
					.addComponent(jLabel4)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(pageSizeList, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(middlePromptLb)
					.addContainerGap()));
		layout.setVerticalGroup(layout.createParallelGroup(Alignment.LEADING).addGroup(
			layout
					.createSequentialGroup()
					.addContainerGap()
					.addGroup(
						layout
								.createParallelGroup(Alignment.CENTER)
								.addComponent(slash)
								.addComponent(pageCountLB)
								.addComponent(firstPageBtn)
								.addComponent(previousPageBtn)
								.addComponent(nextPageBtn)
								.addComponent(lastPageBtn)
								.addComponent(jLabel4)
								.addComponent(gong)
								.addComponent(totalCountLB)
								.addComponent(jLabel5)
								.addComponent(pageSizeList, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addComponent(middlePromptLb)
								.addComponent(jumpPageList, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addContainerGap(GroupLayout.DEFAULT_SIZE,
					Short.MAX_VALUE)));
	}

	/**
	 * Each button only changes the jump combo's selection; the page change itself happens in the
	 * item listener. The goto methods handle the first and last pages before calling these
	 * handlers.
	 */
	private void lastPageBtnActionPerformed(ActionEvent evt) {
		jumpPageList.setSelectedIndex(page.getPageCount() - 1);
	}

	private void nextPageBtnActionPerformed(ActionEvent evt) {
		jumpPageList.setSelectedIndex(jumpPageList.getSelectedIndex() + 1);
	}

	private void previousPageBtnActionPerformed(ActionEvent evt) {
		jumpPageList.setSelectedIndex(jumpPageList.getSelectedIndex() - 1);
	}

	private void firstPageBtnActionPerformed(ActionEvent evt) {
		jumpPageList.setSelectedIndex(0);
	}

}
