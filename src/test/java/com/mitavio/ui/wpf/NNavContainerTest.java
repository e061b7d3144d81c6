/*
 * Checks NNavContainer, which shows one NNavContentPanel page at a time and places a tab button
 * for each page in its NNavMenu. Page logs every lifecycle hook into heard, so tests compare the
 * exact order of init, first-show, show, hide and destroy calls as pages are added, clicked,
 * activated and removed. show puts the menu above the container in a visible frame, which
 * closeFrame disposes after each test. Tests that depend on layout wait through waitFor until tabs
 * are placed before they read bounds or the enabled state of the scroll buttons.
 */
package com.mitavio.ui.wpf;

import static com.mitavio.ui.SwingTestSupport.onEdt;
import static com.mitavio.ui.SwingTestSupport.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicToggleButtonUI;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.mitavio.ui.laf.NNavButtonUI;

class NNavContainerTest {

	private JFrame frame;
	private final List<String> heard = new ArrayList<>();

	/**
	 * An empty toggle-button UI. Its only use is to let the test see, by its class, that
	 * setNavButtonUI reached the tab buttons.
	 */
	public static class MarkUI extends BasicToggleButtonUI {
	}

	class Page extends NNavContentPanel {
		Page(String name) {
			super(name);
		}

		@Override
		public void onInit() {
			heard.add(getTabText() + " init");
		}

		@Override
		public void onFirstShow() {
			heard.add(getTabText() + " first");
		}

		@Override
		public void onShow() {
			heard.add(getTabText() + " show");
		}

		@Override
		public void onHide() {
			heard.add(getTabText() + " hide");
		}

		@Override
		public void onDestroy() {
			heard.add(getTabText() + " destroy");
		}
	}

	@AfterEach
	void closeFrame() throws Exception {
		onEdt(frame::dispose);
	}

	private NNavContainer show(NNavContainer nc) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			JPanel root = new JPanel(new BorderLayout());
			// The test places the menu itself, above the container.
			root.add(nc.getNavMenu(), BorderLayout.NORTH);
			root.add(nc, BorderLayout.CENTER);
			frame = new JFrame();
			frame.setContentPane(root);
			frame.setSize(500, 300);
			frame.setVisible(true);
		});
		return nc;
	}

	@Test
	void clickingTheSecondTabShowsItAndRunsThePageHooks() throws Exception {
		NNavContainer nc = new NNavContainer();
		Page one = new Page("one");
		Page two = new Page("two");
		SwingUtilities.invokeAndWait(() -> {
			// Pages are added before the frame is shown, and the one added with true becomes the
			// active page.
			nc.addNavContent(one, true);
			nc.addNavContent(two, false);
		});
		show(nc);
		// Adding the active page runs its init, first-show and show hooks. The inactive page gets
		// only init until it is first shown.
		assertEquals(List.of("one init", "one first", "one show", "two init"), heard);
		assertInstanceOf(NNavButtonUI.class, two.getTabButton().getUI());

		heard.clear();
		SwingUtilities.invokeAndWait(() -> two.getTabButton().doClick());
		// Switching runs the old page's hide before the new page's hooks.
		assertEquals(List.of("one hide", "two first", "two show"), heard);
		assertTrue(two.isVisible());
		assertFalse(one.isVisible());
		assertTrue(two.getTabButton().isSelected());
		assertSame(two, nc.getCurrentContentPanel());

		// onFirstShow runs only on a page's first visit.
		heard.clear();
		SwingUtilities.invokeAndWait(() -> nc.activeNavContentByIndex(0));
		assertEquals(List.of("two hide", "one show"), heard);
		assertTrue(one.getTabButton().isSelected());
		assertSame(two, nc.getNavContentByUUID(two.getComponentUUID()));

		// Removing the current page moves to the last one left.
		heard.clear();
		SwingUtilities.invokeAndWait(() -> nc.removeNavContent(one));
		// Removing the current page hides it and shows the remaining page, and only then destroys
		// the removed one.
		assertEquals(List.of("one hide", "two show", "one destroy"), heard);
		assertSame(two, nc.getCurrentContentPanel());
		assertNull(nc.getNavContentByUUID(one.getComponentUUID()));
	}

	@Test
	void tabButtonsGetTheNavButtonUiClassSet() throws Exception {
		NNavContainer nc = new NNavContainer();
		nc.setNavButtonUI(MarkUI.class);
		Page one = new Page("one");
		SwingUtilities.invokeAndWait(() -> nc.addNavContent(one, true));
		show(nc);
		assertInstanceOf(MarkUI.class, one.getTabButton().getUI());
		assertSame(one.getTabButton().getParent(), nc.getNavMenu());
	}

	@Test
	void theLeftScrollButtonBringsTheHalfHiddenTabIntoView() throws Exception {
		NNavContainer nc = new NNavContainer();
		List<Page> pages = new ArrayList<>();
		SwingUtilities.invokeAndWait(() -> {
			for (int i = 0; i < 12; i++) {
				pages.add(new Page("page " + i));
				nc.addNavContent(pages.get(i), i == 0);
			}
		});
		show(nc);
		NNavMenu menu = nc.getNavMenu();
		JButton left = menu.getLeftControlButton();
		// Tabs run from the right edge leftwards in the order they were added; the first is fully
		// shown, so there is nothing more to the right.
		waitFor("tabs laid out", () -> left.getWidth() > 0 && left.isEnabled() && !menu.getRightContrButton().isEnabled());
		// Looks for the tab whose left edge lies under the left scroll button while its right edge
		// reaches past it, that is, a tab partly covered by the button.
		Page cut = onEdt(() -> {
			for (Page p : pages) {
				AbstractButton b = p.getTabButton();
				if (b.getX() < left.getWidth() && b.getX() + b.getWidth() > left.getWidth()) {
					return p;
				}
			}
			return null;
		});
		assertNotNull(cut, "a tab is half under the left button");
		// the arrow hides the tab under it with the strip's background
		int corner = onEdt(() -> {
			// The image is filled with magenta first. A corner pixel equal to the content pane's
			// background therefore proves the button painted that spot itself rather than leaving
			// it see-through.
			BufferedImage img = new BufferedImage(left.getWidth(), left.getHeight(), BufferedImage.TYPE_INT_RGB);
			Graphics2D g = img.createGraphics();
			g.setColor(Color.MAGENTA);
			g.fillRect(0, 0, img.getWidth(), img.getHeight());
			left.paint(g);
			g.dispose();
			return img.getRGB(0, 0);
		});
		assertEquals(frame.getContentPane().getBackground().getRGB(), corner);
		SwingUtilities.invokeAndWait(() -> left.doClick());
		// After the click the cut tab starts exactly at the left button's right edge. The right
		// button becomes enabled, since tabs now lie beyond the right side.
		waitFor("tab shown whole", () -> cut.getTabButton().getX() == left.getWidth() && menu.getRightContrButton().isEnabled());
	}

	@Test
	void addingAnActivePageHidesTheCurrentOneAndRemovingAllLeavesNoneCurrent() throws Exception {
		NNavContainer nc = show(new NNavContainer());
		Page one = new Page("one"), two = new Page("two"), three = new Page("three");
		SwingUtilities.invokeAndWait(() -> {
			nc.addNavContent(one, true);
			nc.addNavContent(two, true);
		});
		// Adding a second page as active hides the first one.
		assertTrue(heard.contains("one hide"));
		assertSame(two, nc.getCurrentContentPanel());

		SwingUtilities.invokeAndWait(nc::removeAllNavs);
		assertNull(nc.getCurrentContentPanel());

		// removing the only page one by one also leaves none current
		SwingUtilities.invokeAndWait(() -> {
			nc.addNavContent(three, true);
			nc.removeNavContent(three);
		});
		assertNull(nc.getCurrentContentPanel());
	}

	@Test
	void removingTheFirstTabDisablesTheRightScrollButtonAgain() throws Exception {
		NNavContainer nc = new NNavContainer();
		Page one = new Page("one");
		SwingUtilities.invokeAndWait(() -> {
			nc.addNavContent(one, true);
			nc.addNavContent(new Page("two"), false);
			nc.addNavContent(new Page("three"), false);
		});
		show(nc);
		JButton right = nc.getNavMenu().getRightContrButton();
		// In a 500-pixel frame the three tabs are waited for until the first is laid out and the
		// right button is disabled.
		waitFor("tabs laid out", () -> one.getTabButton().getWidth() > 0 && !right.isEnabled());

		// the second tab is now the rightmost one and fully shown
		SwingUtilities.invokeAndWait(() -> nc.removeNavContent(one));
		waitFor("right button disabled", () -> !right.isEnabled());
	}
}
