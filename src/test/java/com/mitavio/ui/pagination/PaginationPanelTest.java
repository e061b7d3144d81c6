/*
 * Drives a PaginationPanel through its navigation calls and records the current page number each
 * time the listener added in newPanel is called. Each expected list is therefore the full sequence
 * of listener calls, including calls that land on the same page again. In the default synchronized
 * mode the caller must call refreshPageStatus after each change before navigating again.
 * setSynchronized(false) removes that step.
 */
package com.mitavio.ui.pagination;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class PaginationPanelTest {

	/** Page numbers as each listener call saw them. */
	private final List<Integer> pages = new ArrayList<>();

	private PaginationPanel newPanel() {
		PaginationPanel panel = new PaginationPanel();
		panel.addPaginationListener(p -> pages.add(p.getCurPageNum()));
		return panel;
	}

	@Test
	void navigationFiresPageChangesAndLocksUntilRefreshed() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			PaginationPanel panel = newPanel();
			// 95 rows at 10 a page gives ceil(95 / 10) = 10 pages.
			panel.initPage(95, 10);
			assertEquals(10, panel.getPageSession().getPageCount());
			assertEquals(1, panel.getPageSession().getCurPageNum());

			panel.gotoNextPage();
			// synchronized by default: locked until the caller has loaded the page
			assertThrows(RuntimeException.class, panel::gotoLastPage);
			panel.refreshPageStatus();
			panel.gotoLastPage();
			panel.refreshPageStatus();
			panel.gotoNextPage(); // already last: the same page again
			panel.refreshPageStatus();
			panel.jumpToPage(4);
			panel.refreshPageStatus();
			panel.jumpToPage(0); // clamped to the first page
			panel.refreshPageStatus();
			panel.gotoPreviousPage();

			// The recorded pages are as follows: next gives 2, last gives 10, next at the end
			// gives 10 again, jump gives 4, jump to 0 is clamped to 1, and previous on the first
			// page gives 1 again. The refused gotoLastPage added nothing.
			assertEquals(List.of(2, 10, 10, 4, 1, 1), pages);
			assertEquals(1, panel.getPageSession().getCurPageNum());
		});
	}

	@Test
	void unsynchronizedPanelStaysUnlocked() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			PaginationPanel panel = newPanel();
			panel.setSynchronized(false);
			panel.initPage(30, 10);
			panel.gotoNextPage();
			panel.gotoNextPage();
			panel.gotoFirstPage();
			assertEquals(List.of(2, 3, 1), pages);
		});
	}

	@Test
	void pageSizeListChangesSizeAndRestartsAtFirstPage() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			PaginationPanel panel = newPanel();
			// The one-argument form uses the panel's default page size, under which 950 rows make
			// 10 pages.
			panel.initPage(950);
			assertEquals(10, panel.getPageSession().getPageCount());
			panel.jumpToPage(3);
			panel.refreshPageStatus();

			JComboBox<?> sizes = panel.detachPageSizeList();
			// Choosing 500 in the detached size list resizes the session to ceil(950 / 500) = 2
			// pages. It also sends one change back to page 1, the second recorded entry.
			sizes.setSelectedItem(500);
			TablePageSession session = panel.getPageSession();
			assertEquals(500, session.getPageSize());
			assertEquals(2, session.getPageCount());
			assertEquals(List.of(3, 1), pages);
		});
	}

	@Test
	void keepingTheSessionWhenTheOldPageIsGoneStillNavigates() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			PaginationPanel panel = newPanel();
			panel.setSynchronized(false);
			panel.initPage(95, 10);
			panel.jumpToPage(5);
			// With 30 rows there are only 3 pages, so page 5 no longer exists and the test expects
			// page 1. The reset itself adds no entry to pages.
			panel.initPageButKeepSession(30);
			assertEquals(1, panel.getPageSession().getCurPageNum());
			panel.gotoNextPage();
			assertEquals(List.of(5, 2), pages);
			assertEquals(2, panel.getPageSession().getCurPageNum());
		});
	}

	@Test
	void unacceptedPageSizeIsRefused() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			PaginationPanel panel = newPanel();
			// Both a page size of 30 and a page size of 0 are refused before any listener call, so
			// pages stays empty.
			IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> panel.initPage(95, 30));
			assertEquals("每页大小参数有误", e.getMessage());
			assertThrows(IllegalArgumentException.class, () -> panel.initPageButKeepSession(95, 0));
			assertEquals(List.of(), pages);
		});
	}
}
