/*
 * Tests for the process-flow panel that build a row of string nodes, lay it out in a frame that is
 * never shown, and check geometry, child counts and painted pixels. Adding a node after another
 * also adds an arrow component, which the map from getNodeArrows keys by the later node, so the
 * first node maps to null. Removing a node removes its arrow with it. The status test paints on
 * the event thread but polls from the test thread, because the arrow's colour change is animated
 * and only shows after later event-thread work.
 */
package com.mitavio.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mitavio.ui.NProcessFlowNode.PNodeStatus;
import com.mitavio.ui.laf.NLAFTheme;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class NProcessFlowPanelTest {

	/**
	 * Builds a string-typed node with only its text set, so each test starts from the node's
	 * defaults.
	 */
	private static NProcessFlowNode<String> node(String txt) {
		NProcessFlowNode<String> n = new NProcessFlowNode<String>();
		n.setNodeTxt(txt);
		return n;
	}

	/**
	 * Lays the panel out in a frame that is not shown: at the given size without asking any
	 * preferred size first, or packed when w is 0.
	 */
	private static void layOut(NProcessFlowPanel p, int w, int h) {
		JFrame f = new JFrame();
		f.add(p);
		// addNotify gives the frame and panel native peers without showing the window, which
		// Container.validate needs before it lays anything out; setSize before validate fixes the
		// panel at w x h, whatever its preferred size.
		if (w > 0) {
			f.addNotify();
			p.setSize(w, h);
			p.validate();
		} else {
			// pack sizes the frame to the panel's preferred size, so w = 0 tests the panel's own
			// measurement.
			f.pack();
		}
		// dispose frees the native resources, but the bounds set by layout stay on the components
		// for the asserts.
		f.dispose();
	}

	/**
	 * A node's button and bar sit inside the node, not directly in the panel, so their bounds are
	 * converted from the parent's coordinates into the panel's.
	 */
	private static Rectangle inPanel(Component c, Component panel) {
		return SwingUtilities.convertRectangle(c.getParent(), c.getBounds(), panel);
	}

	@Test
	void threeNodesStandLeftToRightJoinedByTwoArrows() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			NProcessFlowPanel p = new NProcessFlowPanel();
			NProcessFlowNode<String> a = node("受理"), b = node("审核"), c = node("归档");
			p.add(a);
			p.add(b);
			p.add(c);
			layOut(p, 600, 120);

			// Three nodes plus the two arrows between them make 5 children.
			assertEquals(5, p.getComponentCount());
			// The first node has no predecessor, so it has no arrow.
			assertNull(p.getNodeArrows().get(a));
			Component ab = p.getNodeArrows().get(b), bc = p.getNodeArrows().get(c);
			Component[] row = { a, ab, b, bc, c };
			// Each piece starts exactly where the previous one ends, so there are no gaps or
			// overlaps along node, arrow, node, arrow, node.
			for (int i = 1; i < row.length; i++) {
				assertEquals(row[i - 1].getX() + row[i - 1].getWidth(), row[i].getX());
			}
			// the row is centred and its buttons share one line in the middle of the panel
			assertEquals(600 - (c.getX() + c.getWidth()), a.getX(), 1);
			for (NProcessFlowNode<?> n : p.getNodes()) {
				Rectangle btn = inPanel(n.getNodeBtn(), p);
				// Each button's centre sits on y = 60, half the 120 px height, within 1 px of
				// rounding.
				assertEquals(60, btn.y + btn.height / 2, 1);
				assertTrue(btn.width > 0);
			}
		});
	}

	@Test
	void removedNodesLeaveTheRowWithTheirArrows() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			NProcessFlowPanel p = new NProcessFlowPanel();
			NProcessFlowNode<String> a = node("受理"), b = node("审核"), c = node("归档");
			p.add(a);
			p.add(b);
			p.add(c);
			// Removing the middle node drops it and one arrow, so 5 children become 3: a, an arrow
			// and c.
			p.remove(b);
			assertEquals(List.of(a, c), p.getNodes());
			assertEquals(3, p.getComponentCount());
			// Removing the head also removes the arrow that led on from it, so c becomes first,
			// has no arrow, and is the only child.
			p.remove(a);
			assertEquals(List.of(c), p.getNodes());
			assertNull(p.getNodeArrows().get(c));
			assertEquals(1, p.getComponentCount());

			// removeAll clears the node list too, so the next add starts a fresh row with no
			// leading arrow.
			p.removeAll();
			NProcessFlowNode<String> d = node("重新受理"), e = node("完成");
			p.add(d);
			p.add(e);
			assertEquals(List.of(d, e), p.getNodes());
			assertNull(p.getNodeArrows().get(d));
			assertEquals(3, p.getComponentCount());
			layOut(p, 400, 120);
			// The arrow's right edge touches e, which shows that an arrow stands before the node
			// it is keyed by.
			assertEquals(e.getX(), p.getNodeArrows().get(e).getX() + p.getNodeArrows().get(e).getWidth());
		});
	}

	@Test
	void linksAndProgressStandUnderTheButtonAndInfoAboveIt() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			NProcessFlowPanel p = new NProcessFlowPanel();
			NProcessFlowNode<String> a = node("受理"), b = node("审核");
			NLinkButton link1 = new NLinkButton("详情", null), link2 = new NLinkButton("日志", null);
			b.add(link1);
			b.add(link2);
			// The bar is made visible explicitly, so its place under the button can be checked.
			b.getNodeProgressBar().setVisible(true);
			p.add(a);
			p.add(b);
			JLabel info = new JLabel("等待审核");
			// Adding with a node as the constraint places the label relative to that node rather
			// than adding it as a new node, as the asserts below show.
			p.add(info, b);
			// Packed layout, so every width comes from a preferred size.
			layOut(p, 0, 0);

			Rectangle btn = inPanel(b.getNodeBtn(), p);
			JProgressBar bar = b.getNodeProgressBar();
			assertTrue(bar.getY() >= b.getNodeBtn().getY() + b.getNodeBtn().getHeight());
			assertEquals(b.getNodeBtn().getWidth(), bar.getWidth());
			assertTrue(link1.getY() >= bar.getY() + bar.getHeight());
			assertEquals(link1.getY(), link2.getY());
			// link2 starts at or after link1's right edge, so the two links stand side by side on
			// one row.
			assertTrue(link2.getX() > link1.getX() + link1.getWidth() - 1);
			// the info component sits on the button, centred over it, on the first layout
			Rectangle ib = info.getBounds();
			// The label's bottom touches the button's top. The label's own bounds are compared
			// with the converted button rectangle, so the label is a direct child of the panel.
			assertEquals(btn.y, ib.y + ib.height);
			assertEquals(btn.x + btn.width / 2, ib.x + ib.width / 2, 1);
			// other components are not taken into a node
			assertFalse(a.isAncestorOf(a.add(new JLabel("x"))));
		});
	}

	@Test
	void statusChangesWhatTheButtonAndItsArrowPaint() throws Exception {
		// The panel and nodes are built off the event thread so that both lambdas and the polling
		// loop can reach them.
		NProcessFlowPanel p = new NProcessFlowPanel();
		NProcessFlowNode<String> a = node("受理"), b = node("审核");
		// Lambdas can capture only effectively final locals, so images are passed out through
		// array slots.
		BufferedImage[] before = new BufferedImage[2];
		SwingUtilities.invokeAndWait(() -> {
			p.add(a);
			p.add(b);
			layOut(p, 0, 0);
			// The UNTOUCH shot is the baseline that the RUNNING colour must differ from.
			b.setNodeStatus(PNodeStatus.UNTOUCH);
			before[0] = GraphicsTool.createComponentShot(b.getNodeBtn());
			b.setNodeStatus(PNodeStatus.RUNNING);
		});
		// The arrow is fetched once, after RUNNING is set, and reused by every poll.
		JComponent arrow = p.getNodeArrows().get(b);
		SwingUtilities.invokeAndWait(() -> {
			BufferedImage running = GraphicsTool.createComponentShot(b.getNodeBtn());
			// Every shot is sampled at one fixed point: x = 4 on the button's middle row.
			int y = running.getHeight() / 2;
			assertNotEquals(before[0].getRGB(4, y), running.getRGB(4, y));
			assertEquals(NLAFTheme.THEME_COLOR_DEFAULT.getRGB(), running.getRGB(4, y));
			before[1] = running;
			b.setNodeStatus(PNodeStatus.PASSED);
			BufferedImage passed = GraphicsTool.createComponentShot(b.getNodeBtn());
			// PASSED paints the good-news theme colour at the point where RUNNING painted the
			// default colour.
			assertEquals(NLAFTheme.THEME_COLOR_GOODNEWS.getRGB(), passed.getRGB(4, y));
		});
		// the arrow fades in, then is drawn in the colour of its node
		long end = System.currentTimeMillis() + 15000;
		int argb = 0;
		while (argb != NLAFTheme.THEME_COLOR_GOODNEWS.getRGB() && System.currentTimeMillis() < end) {
			Thread.sleep(50);
			int[] px = new int[1];
			SwingUtilities.invokeAndWait(() -> {
				BufferedImage img = GraphicsTool.createComponentShot(arrow);
				// The arrow is sampled at its horizontal middle, on the row of the button's
				// centre.
				int cy = b.getNodeBtn().getY() + b.getNodeBtn().getHeight() / 2;
				px[0] = img.getRGB(img.getWidth() / 2, cy);
			});
			argb = px[0];
		}
		// If the deadline passed first, this fails and reports the last colour sampled.
		assertEquals(NLAFTheme.THEME_COLOR_GOODNEWS.getRGB(), argb);
	}
}
