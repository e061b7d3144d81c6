/*
 * Tests the waiting panel's modes in a shown 400x300 frame under the Nazca look and feel: waiting
 * with a spinner, message, error and component. The spinner and prompt label stay children of the
 * panel across these modes, and any that are not in use are moved outside its bounds, which
 * inside() detects. Component mode leaves the given component as the only child. Further cases
 * cover an empty component mode, painting without the entry animation, and a time counter that
 * counts seconds.
 */
package com.mitavio.ui;

import static com.mitavio.ui.SwingTestSupport.onEdt;
import static com.mitavio.ui.SwingTestSupport.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mitavio.ui.laf.NazcaLAFTool;

import java.awt.Color;
import java.awt.Component;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class NWaitingPanelTest {

	private JFrame frame;
	private NWaitingPanel wp;

	@BeforeAll
	static void laf() throws Exception {
		// The look and feel is applied once, before any panel is created.
		SwingUtilities.invokeAndWait(NazcaLAFTool::applyNazcaLAF);
	}

	@BeforeEach
	void setUp() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			frame = new JFrame("waiting");
			wp = new NWaitingPanel();
			frame.add(wp);
			frame.setSize(400, 300);
			frame.setVisible(true);
		});
		waitFor("panel shown", () -> wp.isShowing());
	}

	@AfterEach
	void tearDown() throws Exception {
		onEdt(frame::dispose);
	}

	/**
	 * Returns the first direct child of the given type, or null; nested components are not
	 * searched.
	 */
	private <T> T child(Class<T> type) {
		for (Component c : wp.getComponents()) {
			if (type.isInstance(c)) {
				return type.cast(c);
			}
		}
		return null;
	}

	/**
	 * True when c lies wholly within its parent's bounds, so a child moved out of view fails it.
	 */
	private static boolean inside(Component c) {
		return c.getX() >= 0 && c.getY() >= 0 && c.getX() + c.getWidth() <= c.getParent().getWidth()
				&& c.getY() + c.getHeight() <= c.getParent().getHeight();
	}

	@Test
	void switchesBetweenWaitingMessageErrorAndComponentModes() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			wp.showWaitingMode("正在加载");
			// validate lays out the new mode before any position is read.
			wp.validate();
			NLoading spinner = child(NLoading.class);
			assertNotNull(spinner);
			assertTrue(inside(spinner));
			assertEquals("正在加载", wp.getPrompt());
			assertNull(wp.getPromptLabel().getIcon());

			wp.showMsgMode("没有数据", 0, NWaitingPanel.MSG_MODE_INFO);
			wp.validate();
			// the spinner stays a child but is parked outside the panel
			assertFalse(inside(child(NLoading.class)));
			assertTrue(inside(wp.getPromptLabel()));
			assertEquals("没有数据", wp.getPrompt());

			wp.showErrorMode("加载失败", 7);
			// The code is zero-padded to six digits after '#', so 7 becomes 000007.
			assertEquals("加载失败(#000007)", wp.getPrompt());
			assertEquals(NLabelMessageTool.ERROR_COLOR, wp.getPromptLabel().getForeground());
			assertNotNull(wp.getPromptLabel().getIcon());

			JTable table = new JTable(3, 3);
			wp.showComponentMode(table);
			wp.validate();
			// Component mode leaves only the table, sized to the whole panel.
			assertEquals(1, wp.getComponentCount());
			assertSame(table, wp.getComponent(0));
			assertEquals(wp.getSize(), table.getSize());

			// back to waiting: the error styling is cleared
			wp.showWaitingMode();
			// The spinner is a child again after component mode had removed it.
			assertNotNull(child(NLoading.class));
			assertNull(wp.getPromptLabel().getIcon());
		});
	}

	@Test
	void componentModeWithoutAComponentLeavesThePanelEmpty() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// With a null component the panel ends up with no children, and nothing is thrown.
			wp.showComponentMode(null);
			wp.validate();
			assertEquals(0, wp.getComponentCount());
		});
	}

	@Test
	void withoutTheEnterAnimationTheComponentIsPaintedAtOnce() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// false turns off the entry animation, so a single shot already shows the content.
			NWaitingPanel still = new NWaitingPanel(false);
			JPanel content = new JPanel();
			content.setOpaque(true);
			content.setBackground(Color.RED);
			still.showComponentMode(content);
			// The panel is never added to a frame; the shot is taken at 100x80 and sampled at its
			// centre.
			BufferedImage shot = GraphicsTool.createComponentShot(still, 100, 80);
			assertEquals(Color.RED.getRGB(), shot.getRGB(50, 40));
		});
	}

	@Test
	void timeCountAdvancesAndResets() throws Exception {
		JLabel[] time = new JLabel[1];
		SwingUtilities.invokeAndWait(() -> {
			wp.setShowTimeCount(true);
			wp.showWaitingMode("计时");
			// Takes a JLabel child other than the prompt label as the time display.
			for (Component c : wp.getComponents()) {
				if (c instanceof JLabel && c != wp.getPromptLabel()) {
					time[0] = (JLabel) c;
				}
			}
			assertTrue(time[0].isVisible());
		});
		// At least one real second has to pass before the count reads 00:00:01.
		waitFor("a second counted", () -> "00:00:01".equals(time[0].getText()));
		SwingUtilities.invokeAndWait(() -> {
			// an error parks the stale count with the spinner
			wp.showErrorMode("超时", 504);
			assertFalse(inside(time[0]));
			// After resetTimeCount, showing the count again reads 00:00:00 straight away.
			wp.resetTimeCount();
			wp.setShowTimeCount(true);
			assertEquals("00:00:00", time[0].getText());
			wp.setShowTimeCount(false);
			assertFalse(time[0].isVisible());
		});
	}
}
