/*
 * Exercises SelectableTreeModel's tristate selection over a root with children a and b, rebuilt
 * before each test, and records every NodeSelectionEvent the model sends. The tests show how a
 * parent follows its children: partial when some are checked and checked when all are. They also
 * show how checking a parent reaches its children, and how an event sorts the changed nodes into
 * selecting, checking and deselecting lists. Further tests cover listener removal, lookup by user
 * object, and the bounds of SelectableTreeNode.moveChild.
 */
package com.mitavio.ui.tree;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.mitavio.ui.TristateCheckBox.State;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SelectableTreeModelTest {

	private SelectableTreeNode<String> root;
	private SelectableTreeNode<String> a;
	private SelectableTreeNode<String> b;
	private SelectableTreeModel<String> model;
	private final List<NodeSelectionEvent> events = new ArrayList<>();

	@BeforeEach
	void buildTree() {
		root = new SelectableTreeNode<>("根");
		a = new SelectableTreeNode<>("a");
		b = new SelectableTreeNode<>("b");
		root.add(a);
		root.add(b);
		model = new SelectableTreeModel<>(root);
		model.addNodeSelectionListener(events::add);
	}

	@Test
	void checkingChildrenMakesParentPartialThenChecked() {
		model.setNodeSelected(a, true);
		assertEquals(State.PARTIAL, root.getState());
		assertEquals(State.CHECKED, a.getState());
		// With a checked and b unchecked, the argument true yields only a, while false also yields
		// the partial root. The two-argument form with a second false drops the partial root
		// again.
		assertEquals(List.of(a), model.getSelectedNodes(true));
		assertEquals(List.of(root, a), model.getSelectedNodes(false));
		assertEquals(List.of(a), model.getSelectedNodes(false, false));

		NodeSelectionEvent evt = events.get(0);
		assertSame(a, evt.getChangingNode());
		assertEquals(State.UNCHECKED, evt.getOldState());
		assertEquals(State.CHECKED, evt.getNewState());
		// root counts as selecting because it left UNCHECKED for PARTIAL. It is not in the
		// checking list because it did not reach CHECKED.
		assertEquals(List.of(root, a), evt.getSelectingNodes());
		assertEquals(List.of(a), evt.getSelectingLeaves());
		assertEquals(List.of(a), evt.getCheckingNodes());
		assertEquals(List.of(), evt.getDeselectingNodes());

		model.setNodeSelected(b, true);
		assertEquals(State.CHECKED, root.getState());
		assertEquals(List.of(a, b), model.getSelectedNodes(true));
		assertEquals(List.of("a", "b"), model.getSelectedObjects(true));
		// root only turns from partial to checked, so it is checking but not newly selecting
		assertEquals(List.of(b), events.get(1).getSelectingNodes());
		assertEquals(List.of(root, b), events.get(1).getCheckingNodes());

		// checking a checked node again leaves it checked
		model.setNodeSelected(b, true);
		assertEquals(State.CHECKED, b.getState());
		assertEquals(State.CHECKED, root.getState());
	}

	@Test
	void parentDrivesItsChildrenUnlessChildIsSingleSelection() {
		// c is built with SINGLE_SELECTION and d with false. The assertions below expect c to take
		// its parent's check without passing it on to d.
		SelectableTreeNode<String> c = new SelectableTreeNode<>("c", true, SelectableTreeNode.SINGLE_SELECTION);
		SelectableTreeNode<String> d = new SelectableTreeNode<>("d", false);
		model.insertNodeInto(c, root, 2);
		model.insertNodeInto(d, c, 0);

		model.setNodeSelected(root, true);
		assertEquals(State.CHECKED, a.getState());
		assertEquals(State.CHECKED, c.getState());
		// c does not pass the selection on, so d stays unchecked
		assertEquals(State.UNCHECKED, d.getState());
		assertEquals(State.CHECKED, root.getState());

		model.setNodeSelected(a, false);
		NodeSelectionEvent evt = events.get(1);
		assertEquals(List.of(a), evt.getDeselectingNodes());
		assertEquals(List.of(a), evt.getDeselectingLeaves());
		// Once a is cleared, the list that leaves out partial nodes holds only b and c, and root
		// is no longer in it.
		assertEquals(List.of(b, c), model.getSelectedNodes(false, false));
	}

	@Test
	void removedListenerHearsNothingAndLookupFindsNodeByObject() {
		assertSame(b, model.getNodeForUserObject("b"));
		assertNull(model.getNodeForUserObject("x"));

		NodeSelectionListener lis = events::add;
		model.addNodeSelectionListener(lis);
		model.removeNodeSelectionListener(lis);
		model.setNodeSelected(b, true);
		// Only the listener added in buildTree hears this change, so one event is recorded. Had
		// the removed listener stayed, there would be two.
		assertEquals(1, events.size());
	}

	@Test
	void moveChildPastTheEndIsRefusedWithoutLosingTheChild() {
		// Offset 2 would put a at index 2 of a two-child list. The call throws and the order a, b
		// stays intact.
		assertThrows(ArrayIndexOutOfBoundsException.class, () -> root.moveChild(0, 2));
		assertEquals(List.of(a, b), Collections.list(root.children()));

		// The last position is index + offset == child count - 1.
		root.moveChild(0, 1);
		assertEquals(List.of(b, a), Collections.list(root.children()));
	}
}
