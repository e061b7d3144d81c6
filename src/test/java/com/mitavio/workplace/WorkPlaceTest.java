/*
 * Checks WorkPlace, which shows one Worklet at a time and gives each one a toggle button on its
 * WorkPlaceTitlePanel. Let logs each lifecycle call its worklet receives and Title logs its help,
 * about and quit hooks, so tests compare call order and find buttons by their text through
 * SwingTestSupport.button. The tests cover activation by name, by object and by tab click, removal
 * and which worklet becomes current afterwards, and that each WorkPlace adds tabs only to its own
 * title.
 */
package com.mitavio.workplace;

import static com.mitavio.ui.SwingTestSupport.button;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mitavio.ui.JLinkLabel;

import java.awt.Component;
import java.awt.Image;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

@SuppressWarnings("deprecation")
class WorkPlaceTest {

	static class Let extends JPanel implements Worklet {
		final String name;
		final List<String> calls = new ArrayList<String>();

		Let(String name) {
			this.name = name;
		}

		public String getWorkletName() {
			return name;
		}

		public Image getWorkletIcon() {
			return null;
		}

		public void initWorklet() {
			calls.add("init");
		}

		public void unloadWorklet() {
			calls.add("unload");
		}

		public void onWorkletHide() {
			calls.add("hide");
		}

		public void onWorkletActived() {
			calls.add("actived");
		}
	}

	static class Title extends WorkPlaceTitlePanel {
		final List<String> calls = new ArrayList<String>();

		@Override
		public void onShowHelp() {
			calls.add("help");
		}

		@Override
		public void onShowAbout() {
			calls.add("about");
		}

		@Override
		public void onQuit() {
			calls.add("quit");
		}
	}

	@Test
	void activatingTheSecondWorkletShowsItAndHidesTheFirst() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			Title title = new Title();
			WorkPlace wp = new WorkPlace(title);
			Let a = new Let("收件箱"), b = new Let("日程");
			wp.addWorklet(a);
			wp.addWorklet(b);
			// Activating by name and then by object gives a init and actived, then hide when b
			// takes its place.
			wp.activeWorklet("收件箱");
			wp.activeWorklet(b);

			assertTrue(wp.isAncestorOf(b));
			assertFalse(wp.isAncestorOf(a));
			assertSame(b, wp.getCurrentWorklet());
			assertEquals(List.of("init", "actived", "hide"), a.calls);
			assertEquals(List.of("init", "actived"), b.calls);
			// The tab of the current worklet is the selected one.
			assertTrue(button(title, JToggleButton.class, "日程").isSelected());

			// a click on a tab activates its worklet
			button(title, JToggleButton.class, "收件箱").doClick();
			assertTrue(wp.isAncestorOf(a));
			// b's latest call is hide, so the tab click switched away from b.
			assertEquals("hide", b.calls.get(b.calls.size() - 1));
		});
	}

	@Test
	void theTitleLinksCallTheirHooks() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			Title title = new Title();
			new WorkPlace(title);
			// Each title link is a JLinkLabel found by its text, and clicking it runs the matching
			// hook in Title.
			button(title, JLinkLabel.class, "退出").doClick();
			assertEquals(List.of("quit"), title.calls);
			button(title, JLinkLabel.class, "帮助").doClick();
			button(title, JLinkLabel.class, "关于").doClick();
			assertEquals(List.of("quit", "help", "about"), title.calls);
		});
	}

	@Test
	void removingWorkletsUnloadsThemAndDropsTheirTabs() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			Title title = new Title();
			WorkPlace wp = new WorkPlace(title);
			Let a = new Let("收件箱"), b = new Let("日程"), c = new Let("通讯录");
			wp.addWorklet(a);
			wp.addWorklet(b);
			wp.addWorklet(c);
			wp.activeWorklet(a);

			// removing the current one activates one of the others
			wp.removeWorklet(a);
			assertTrue(a.calls.contains("unload"));
			assertNull(button(title, JToggleButton.class, "收件箱"));
			// Either b or c is accepted here, so the test does not fix which of the others becomes
			// current.
			assertTrue(wp.getCurrentWorklet() == b || wp.getCurrentWorklet() == c);
			assertTrue(wp.isAncestorOf((Component) wp.getCurrentWorklet()));

			// removing the current one of two activates the last one
			Let left = wp.getCurrentWorklet() == b ? c : b, closed = left == b ? c : b;
			wp.removeWorklet(closed);
			assertSame(left, wp.getCurrentWorklet());
			assertTrue(wp.isAncestorOf(left));
			assertFalse(wp.isAncestorOf(closed));

			// Clearing unloads every remaining worklet, empties the list, leaves none current,
			// removes it from the panel and drops its tabs.
			wp.removeAllWorklets();
			assertTrue(b.calls.contains("unload") && c.calls.contains("unload"));
			assertTrue(wp.getWorklets().isEmpty());
			assertNull(wp.getCurrentWorklet());
			assertFalse(wp.isAncestorOf(left));
			assertNull(button(title, JToggleButton.class, "日程"));
			assertNull(button(title, JToggleButton.class, "通讯录"));
		});
	}

	@Test
	void removingTheLastCurrentWorkletLeavesNoneShown() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			WorkPlace wp = new WorkPlace(new Title());
			Let a = new Let("收件箱");
			wp.addWorklet(a);
			wp.activeWorklet(a);

			wp.removeWorklet(a);
			// With no other worklet to fall back on, none becomes current and a leaves the panel.
			assertNull(wp.getCurrentWorklet());
			assertFalse(wp.isAncestorOf(a));
		});
	}

	@Test
	void eachWorkPlaceKeepsItsOwnTitle() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			Title first = new Title(), second = new Title();
			WorkPlace wp = new WorkPlace(first);
			new WorkPlace(second);
			// Only wp receives the worklet, so only the first title gets its tab, and building a
			// second WorkPlace leaves the first title alone.
			wp.addWorklet(new Let("收件箱"));

			assertNotNull(button(first, JToggleButton.class, "收件箱"));
			assertNull(button(second, JToggleButton.class, "收件箱"));
		});
	}
}
