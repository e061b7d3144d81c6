/*
 * Exercises the Nazca look and feel that NazcaLAFTool installs. It checks which UI delegate and
 * renderer each standard component gets, and that the delegate paints. It also covers added
 * behaviour: popups through NPopupFactory, the text-field edit menu, split-pane collapse, drag
 * scrolling and warnings for repaints off the event thread. The look and feel is applied once for
 * the class, and components are built inside onEdt or invokeAndWait. Tests that open a real window
 * keep it in frame so the after-each hook can dispose it. Window appearance is asynchronous, so
 * those tests poll with waitFor.
 */
package com.mitavio.ui.laf;

import static com.mitavio.ui.SwingTestSupport.onEdt;
import static com.mitavio.ui.SwingTestSupport.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mitavio.ui.GraphicsTool;
import com.mitavio.ui.NComponentStyleTool;
import com.mitavio.ui.NPopup;
import com.mitavio.ui.NPopupFactory;
import com.mitavio.ui.NSwitchButton;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.laf.blueocean.*;
import com.mitavio.ui.laf.border.NPopupBorder;
import com.mitavio.ui.util.CheckThreadViolationRepaintManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.*;
import javax.swing.plaf.ComponentUI;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class NazcaLAFToolTest {

    /**
     * Set only by showFrame, so it stays null in tests that never open a window, and dispose
     * checks for that.
     */
    private JFrame frame;

    @BeforeAll
    static void applyLaf() throws Exception {
        // UIManager defaults are global, so installing them once on the event thread serves every
        // test in the class.
        SwingUtilities.invokeAndWait(NazcaLAFTool::applyNazcaLAF);
    }

    @AfterEach
    void dispose() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // The default MenuSelectionManager is shared, so a popup menu left open by one test
            // would otherwise still be selected in the next.
            MenuSelectionManager.defaultManager().clearSelectedPath();
            if (frame != null) {
                frame.dispose();
            }
        });
    }

    /**
     * doLayout arranges only the direct children of one container, so the walk recurses. Each
     * parent is laid out before its children so they lay out at their new sizes; this matters here
     * because the components are never shown.
     */
    private static void layoutTree(Component c) {
        if (c instanceof Container) {
            ((Container) c).doLayout();
            for (Component child : ((Container) c).getComponents()) {
                layoutTree(child);
            }
        }
    }

    /**
     * Records the window in frame so the after-each hook closes it.
     */
    private void showFrame(JComponent content) {
        frame = new JFrame();
        frame.setContentPane(content);
        frame.setSize(400, 300);
        frame.setVisible(true);
    }

    @Test
    void everyStandardComponentGetsItsNazcaDelegateAndPaints() throws Exception {
        // LinkedHashMap keeps the insertion order, so cases run and fail in a fixed order. Each
        // value pairs a factory, which gives a fresh component per case, with the expected
        // delegate class.
        Map<String, Object[]> cases = new LinkedHashMap<>();
        cases.put("button", new Object[] { (Supplier<JComponent>) () -> new JButton("确定"), NazcaButtonUI.class });
        cases.put("toggle", new Object[] { (Supplier<JComponent>) () -> new JToggleButton("切换", true), NazcaToggleButtonUI.class });
        cases.put("check box", new Object[] { (Supplier<JComponent>) () -> new JCheckBox("选择", true), NazcaCheckBoxUI.class });
        cases.put("radio", new Object[] { (Supplier<JComponent>) () -> new JRadioButton("单选", true), NazcaRadioButtonUI.class });
        cases.put("combo", new Object[] { (Supplier<JComponent>) () -> new JComboBox<>(new String[] { "一", "二" }), NazcaComboBoxUI.class });
        cases.put("list", new Object[] { (Supplier<JComponent>) () -> new JList<>(new String[] { "一", "二" }), NazcaListUI.class });
        // sortedTable gives the table and its header an active sort key, so painting takes that
        // path too.
        cases.put("table", new Object[] { (Supplier<JComponent>) NazcaLAFToolTest::sortedTable, NazcaTableUI.class });
        cases.put("table header", new Object[] { (Supplier<JComponent>) () -> sortedTable().getTableHeader(), NazcaTableHeaderUI.class });
        cases.put("tree", new Object[] { (Supplier<JComponent>) JTree::new, NazcaTreeUI.class });
        cases.put("text field", new Object[] { (Supplier<JComponent>) () -> new JTextField("文本"), NazcaTextFieldUI.class });
        cases.put("text area", new Object[] { (Supplier<JComponent>) () -> new JTextArea("文本"), NazcaTextAreaUI.class });
        cases.put("text pane", new Object[] { (Supplier<JComponent>) JTextPane::new, NazcaTextPaneUI.class });
        cases.put("password", new Object[] { (Supplier<JComponent>) () -> new JPasswordField("secret"), NazcaPasswordFieldUI.class });
        cases.put("formatted", new Object[] { (Supplier<JComponent>) () -> new JFormattedTextField(42), NazcaFormattedTextFieldUI.class });
        cases.put("editor pane", new Object[] { (Supplier<JComponent>) () -> new JEditorPane("text/plain", "文本"), NazcaEditorPaneUI.class });
        cases.put("spinner", new Object[] { (Supplier<JComponent>) JSpinner::new, NazcaSpinnerUI.class });
        cases.put("slider", new Object[] { (Supplier<JComponent>) JSlider::new, NazcaSliderUI.class });
        cases.put("scroll pane", new Object[] { (Supplier<JComponent>) () -> new JScrollPane(new JTextArea("文本", 20, 20)), NazcaScrollPaneUI.class });
        cases.put("scroll bar", new Object[] { (Supplier<JComponent>) JScrollBar::new, NazcaScrollBarUI.class });
        cases.put("viewport", new Object[] { (Supplier<JComponent>) () -> {
            JViewport v = new JViewport();
            v.setView(new JLabel("视图"));
            return v;
        }, NazcaViewportUI.class });
        cases.put("split pane", new Object[] { (Supplier<JComponent>) () -> new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JLabel("左"), new JLabel("右")), NazcaSplitPaneUI.class });
        cases.put("tabbed pane", new Object[] { (Supplier<JComponent>) () -> {
            JTabbedPane t = new JTabbedPane();
            t.addTab("第一", new JLabel("1"));
            t.addTab("第二", new JLabel("2"));
            return t;
        }, NazcaTabbedPaneUI.class });
        cases.put("tool bar", new Object[] { (Supplier<JComponent>) () -> {
            JToolBar t = new JToolBar();
            t.add(new JButton("新建"));
            t.add(new JToggleButton("粗体", true));
            return t;
        }, NazcaToolBarUI.class });
        cases.put("tool tip", new Object[] { (Supplier<JComponent>) () -> {
            JToolTip t = new JToolTip();
            t.setTipText("提示");
            return t;
        }, NazcaToolTipUI.class });
        cases.put("menu", new Object[] { (Supplier<JComponent>) () -> new JMenu("文件"), NazcaMenuUI.class });
        cases.put("menu item", new Object[] { (Supplier<JComponent>) () -> new JMenuItem("打开"), NazcaMenuItemUI.class });
        cases.put("popup menu", new Object[] { (Supplier<JComponent>) () -> {
            JPopupMenu m = new JPopupMenu();
            m.add("打开");
            m.addSeparator();
            m.add("关闭");
            return m;
        }, NazcaPopupMenuUI.class });
        cases.put("separator", new Object[] { (Supplier<JComponent>) JSeparator::new, NazcaSeparatorUI.class });
        // The popup-menu separator is expected to share the plain separator's delegate.
        cases.put("popup separator", new Object[] { (Supplier<JComponent>) JPopupMenu.Separator::new, NazcaSeparatorUI.class });
        cases.put("progress bar", new Object[] { (Supplier<JComponent>) () -> {
            JProgressBar p = new JProgressBar();
            p.setValue(40);
            return p;
        }, NazcaProgressBarUI.class });
        cases.put("label", new Object[] { (Supplier<JComponent>) () -> new JLabel("标签"), NazcaLabelUI.class });
        cases.put("file chooser", new Object[] { (Supplier<JComponent>) JFileChooser::new, NazcaFileChooserUI.class });
        cases.put("switch", new Object[] { (Supplier<JComponent>) NSwitchButton::new, NazcaSwitchButtonUI.class });

        for (Map.Entry<String, Object[]> e : cases.entrySet()) {
            @SuppressWarnings("unchecked")
            Supplier<JComponent> factory = (Supplier<JComponent>) e.getValue()[0];
            Class<?> expected = (Class<?>) e.getValue()[1];
            // Building, snapshotting and reading the delegate happen in one event-thread task. The
            // snapshot forces a paint, so an exception while painting fails the test, and only the
            // class is returned.
            Class<?> actual = onEdt(() -> {
                JComponent c = factory.get();
                Dimension pref = c.getPreferredSize();
                // The snapshot size is the preferred size clamped to 40..600 by 20..400; for
                // example, a preferred size of 10x300 gives 40x300 and 900x15 gives 600x20.
                GraphicsTool.createComponentShot(c, Math.max(40, Math.min(pref.width, 600)), Math.max(20, Math.min(pref.height, 400)));
                return uiOf(c).getClass();
            });
            // The case key is the failure message, so it names the component.
            assertEquals(expected, actual, e.getKey());
        }
    }

    /**
     * Invoking getUI by reflection lets one helper read the delegate of any component, and the
     * call dispatches to the subclass override.
     */
    private static ComponentUI uiOf(JComponent c) throws Exception {
        return (ComponentUI) JComponent.class.getMethod("getUI").invoke(c);
    }

    /**
     * The table has two rows and a text and a number column. toggleSortOrder(0) sorts the first
     * column with the auto-created sorter.
     */
    private static JTable sortedTable() {
        JTable table = new JTable(new DefaultTableModel(new Object[][] { { "甲", 1 }, { "乙", 2 } }, new Object[] { "名称", "数量" }));
        table.setAutoCreateRowSorter(true);
        table.getRowSorter().toggleSortOrder(0);
        return table;
    }

    @Test
    void defaultRenderersAreTheNazcaOnes() throws Exception {
        // Each check builds a fresh component on the event thread, so the renderers seen are the
        // defaults the look and feel installs.
        assertTrue(onEdt(() -> new JTree().getCellRenderer() instanceof NazcaTreeCellRenderer));
        assertTrue(onEdt(() -> sortedTable().getTableHeader().getDefaultRenderer() instanceof NazcaTableHeaderCellRenderer));
        assertTrue(onEdt(() -> {
            JTable t = sortedTable();
            return t.getDefaultRenderer(Object.class) instanceof NazcaTableDefaultCellRenderer
                    && t.getDefaultRenderer(Number.class) instanceof NazcaTableDefaultCellRenderer;
        }));
    }

    @Test
    void switchButtonShowsTheOnOffIconByItsSelection() throws Exception {
        // Captures every pixel before and after selection; getRGB with a null array returns a new
        // row-major array of width times height.
        boolean differ = onEdt(() -> {
            NSwitchButton sw = new NSwitchButton();
            assertTrue(sw.getIcon() instanceof NazcaSwitchButtonSVGIcon);
            Dimension d = sw.getPreferredSize();
            int[] off = GraphicsTool.createComponentShot(sw, d.width, d.height).getRGB(0, 0, d.width, d.height, null, 0, d.width);
            sw.setSelected(true);
            int[] on = GraphicsTool.createComponentShot(sw, d.width, d.height).getRGB(0, 0, d.width, d.height, null, 0, d.width);
            return !Arrays.equals(off, on);
        });
        assertTrue(differ);
    }

    @Test
    void errorStyleChangesTheTextFieldBackground() throws Exception {
        int[] colors = onEdt(() -> {
            JTextField field = new JTextField(10);
            // The field is empty, so its centre (60,15) shows only background, which lets the test
            // compare exact RGB values.
            int before = GraphicsTool.createComponentShot(field, 120, 30).getRGB(60, 15);
            NComponentStyleTool.errorStyle(field);
            int after = GraphicsTool.createComponentShot(field, 120, 30).getRGB(60, 15);
            NComponentStyleTool.normalStyle(field);
            int normal = GraphicsTool.createComponentShot(field, 120, 30).getRGB(60, 15);
            return new int[] { before, after, normal };
        });
        assertEquals(NLAFTheme.BG_COLOR_DEFAULT.getRGB(), colors[0]);
        assertEquals(NLAFTheme.THEME_BG_COLOR_ERROR.getRGB(), colors[1]);
        // normalStyle must return the exact colour seen before errorStyle.
        assertEquals(colors[0], colors[2]);
    }

    @Test
    void comboListAndPopupMenuAreShownThroughNPopupFactory() throws Exception {
        // The shared PopupFactory was replaced when the look and feel was applied.
        assertTrue(PopupFactory.getSharedInstance() instanceof NPopupFactory);
        JComboBox<String> combo = onEdt(() -> new JComboBox<>(new String[] { "一", "二", "三" }));
        JPanel panel = onEdt(() -> new JPanel());
        SwingUtilities.invokeAndWait(() -> {
            panel.add(combo);
            showFrame(panel);
        });
        // setVisible completes asynchronously, so the test polls until the combo is on screen.
        waitFor("frame shown", combo::isShowing);

        SwingUtilities.invokeAndWait(() -> combo.setPopupVisible(true));
        // For the combo, accessible child 0 is its popup. The list counts only once that popup is
        // visible and sits in a window of an NPopup class.
        waitFor("combo list shown", () -> combo.getUI().isPopupVisible(combo) && isInNPopup(
                (JComponent) combo.getUI().getAccessibleChild(combo, 0)));
        // Closing the combo list first leaves the menu as the only popup.
        SwingUtilities.invokeAndWait(() -> combo.setPopupVisible(false));

        JPopupMenu menu = onEdt(() -> {
            JPopupMenu m = new JPopupMenu();
            m.add("打开");
            m.show(panel, 10, 10);
            return m;
        });
        waitFor("popup menu shown", () -> menu.isShowing() && isInNPopup(menu));
        // The menu's parent is the popup's container, which must carry the popup border.
        assertTrue(onEdt(() -> ((JComponent) menu.getParent()).getBorder() instanceof NPopupBorder));
    }

    /**
     * True only when c is in a showing window whose class is declared inside NPopup; before c
     * joins a window, the ancestor is null and the result is false.
     */
    private static boolean isInNPopup(JComponent c) {
        Window w = SwingUtilities.getWindowAncestor(c);
        return w != null && w.isShowing() && w.getClass().getEnclosingClass() == NPopup.class;
    }

    @Test
    void textFieldPopupTriggerShowsTheEditMenuUntilRemoved() throws Exception {
        JTextField field = onEdt(() -> new JTextField("文本内容"));
        SwingUtilities.invokeAndWait(() -> {
            JPanel p = new JPanel(new java.awt.BorderLayout());
            p.add(field, java.awt.BorderLayout.NORTH);
            showFrame(p);
        });
        waitFor("field shown", field::isShowing);
        // A synthetic right-button press with the popup-trigger flag set and a click count of 1 is
        // dispatched on the event thread.
        SwingUtilities.invokeAndWait(() -> field.dispatchEvent(new MouseEvent(field, MouseEvent.MOUSE_PRESSED,
                System.currentTimeMillis(), MouseEvent.BUTTON3_DOWN_MASK, 5, 5, 1, true, MouseEvent.BUTTON3)));
        // The open menu is the first element of the global selected path. Its menu item labels
        // must equal the four edit actions in that exact order.
        waitFor("edit menu shown", () -> {
            MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
            if (path.length == 0 || !(path[0] instanceof JPopupMenu)) {
                return false;
            }
            JPopupMenu m = (JPopupMenu) path[0];
            List<String> texts = new ArrayList<>();
            for (Component c : m.getComponents()) {
                if (c instanceof JMenuItem) {
                    texts.add(((JMenuItem) c).getText());
                }
            }
            return m.isShowing() && texts.equals(List.of("剪切", "复制", "粘贴", "全选"));
        });

        // Scans the field's mouse listeners after removal and returns false as soon as a
        // NazcaTextComponentPopupMenu is still attached.
        boolean removed = onEdt(() -> {
            UIUtilities.removeContextMenu(field);
            for (MouseListener l : field.getMouseListeners()) {
                if (l instanceof NazcaTextComponentPopupMenu) {
                    return false;
                }
            }
            return true;
        });
        assertTrue(removed);
    }

    @Test
    void splitPaneSidesCollapseAndRestore() throws Exception {
        // The pane is sized to 400 wide and laid out once before the divider is set to 150.
        JSplitPane split = onEdt(() -> {
            JSplitPane s = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JLabel("左"), new JLabel("右"));
            s.setSize(400, 200);
            s.doLayout();
            s.setDividerLocation(150);
            return s;
        });
        // The fully right position is the width minus the divider size; with a divider of 10 that
        // is 390.
        int max = onEdt(() -> 400 - split.getDividerSize());
        // Each toggle pair must return the divider to 150, so the left pair runs before the right
        // pair and each pair starts from 150.
        assertEquals(0, (int) onEdt(() -> {
            UIUtilities.toggleLeftSlpitPane(split);
            return split.getDividerLocation();
        }));
        assertEquals(150, (int) onEdt(() -> {
            UIUtilities.toggleLeftSlpitPane(split);
            return split.getDividerLocation();
        }));
        assertEquals(max, (int) onEdt(() -> {
            UIUtilities.toggleRightSlpitPane(split);
            return split.getDividerLocation();
        }));
        assertEquals(150, (int) onEdt(() -> {
            UIUtilities.toggleRightSlpitPane(split);
            return split.getDividerLocation();
        }));
    }

    @Test
    void dragScrollMovesTheViewport() throws Exception {
        // Drag scrolling is a global switch, so finally turns it off again for the other tests.
        NazcaLAFTool.setUseDragScroll(true);
        try {
            java.awt.Point pos = onEdt(() -> {
                JLabel big = new JLabel("大");
                big.setPreferredSize(new Dimension(1000, 1000));
                JScrollPane sp = new JScrollPane(big);
                sp.setSize(200, 200);
                // The pane is never shown, so a manual layout sizes the viewport and places the
                // view before any drag.
                layoutTree(sp);
                long t = System.currentTimeMillis();
                // The press and both drags share one timestamp and give matching relative and
                // absolute coordinates.
                big.dispatchEvent(new MouseEvent(big, MouseEvent.MOUSE_PRESSED, t, MouseEvent.BUTTON1_DOWN_MASK, 100, 100, 100, 100, 1, false, MouseEvent.BUTTON1));
                big.dispatchEvent(new MouseEvent(big, MouseEvent.MOUSE_DRAGGED, t, MouseEvent.BUTTON1_DOWN_MASK, 60, 70, 60, 70, 1, false, MouseEvent.BUTTON1));
                big.dispatchEvent(new MouseEvent(big, MouseEvent.MOUSE_DRAGGED, t, MouseEvent.BUTTON1_DOWN_MASK, 150, 70, 150, 70, 1, false, MouseEvent.BUTTON1));
                return sp.getViewport().getViewPosition();
            });
            // Dragged 40 left and 30 up, then 90 right: x is clamped at 0, y stays at 30.
            assertEquals(new java.awt.Point(0, 30), pos);
        } finally {
            NazcaLAFTool.setUseDragScroll(false);
        }
    }

    @Test
    void dragScrollMovesTheViewOnceAfterUpdateUI() throws Exception {
        NazcaLAFTool.setUseDragScroll(true);
        try {
            java.awt.Point pos = onEdt(() -> {
                JLabel big = new JLabel("大");
                big.setPreferredSize(new Dimension(1000, 1000));
                JScrollPane sp = new JScrollPane(big);
                // updateUI installs the scroll pane's delegate a second time before any drag
                // happens.
                sp.updateUI();
                sp.setSize(200, 200);
                layoutTree(sp);
                long t = System.currentTimeMillis();
                big.dispatchEvent(new MouseEvent(big, MouseEvent.MOUSE_PRESSED, t, MouseEvent.BUTTON1_DOWN_MASK, 100, 100, 100, 100, 1, false, MouseEvent.BUTTON1));
                big.dispatchEvent(new MouseEvent(big, MouseEvent.MOUSE_DRAGGED, t, MouseEvent.BUTTON1_DOWN_MASK, 100, 80, 100, 80, 1, false, MouseEvent.BUTTON1));
                return sp.getViewport().getViewPosition();
            });
            // Dragged 20 up: the view moves 20, not once per listener left over from the old UI.
            assertEquals(new java.awt.Point(0, 20), pos);
        } finally {
            NazcaLAFTool.setUseDragScroll(false);
        }
    }

    @Test
    void scrollPaneBuiltAroundATextAreaGetsTheTextFieldInsets() throws Exception {
        // A text area with 5 rows and 20 columns is wrapped in a scroll pane whose insets are read
        // without showing it.
        Insets insets = onEdt(() -> new JScrollPane(new JTextArea("文本", 5, 20)).getInsets());
        Insets field = NLAFTheme.TEXTCOMP_BORDER_INS;
        // The vertical bar sits flush on the right, so there is no right inset.
        assertEquals(new Insets(field.top, field.left, field.bottom, 0), insets);
    }

    @Test
    void menuItemTextCanChangeAfterItsUIIsReinstalled() throws Exception {
        String text = onEdt(() -> {
            JMenuItem item = new JMenuItem("打开");
            // Reinstalls the menu item's delegate, then checks that a later setText still takes
            // effect.
            SwingUtilities.updateComponentTreeUI(item);
            item.setText("关闭");
            return item.getText();
        });
        assertEquals("关闭", text);
    }

    @Test
    void threadWarningReportsRepaintsOffTheEventThread() throws Exception {
        // Records from the logger named after the checking repaint manager are collected; the list
        // is guarded because the repaints come from more than one thread.
        Logger log = Logger.getLogger(CheckThreadViolationRepaintManager.class.getName());
        List<LogRecord> records = new ArrayList<>();
        Handler h = new Handler() {
            @Override
            public void publish(LogRecord r) {
                synchronized (records) {
                    records.add(r);
                }
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        log.addHandler(h);
        try {
            // Passing true installs the checking repaint manager, which the next assertion
            // confirms.
            SwingUtilities.invokeAndWait(() -> NazcaLAFTool.applyNazcaLAF(true));
            JLabel label = onEdt(() -> new JLabel("标签"));
            assertTrue(RepaintManager.currentManager(label) instanceof CheckThreadViolationRepaintManager);

            SwingUtilities.invokeAndWait(label::repaint);
            synchronized (records) {
                assertTrue(records.isEmpty(), "a repaint on the event thread is not reported");
            }
            // This repaint runs on the test thread, not the event thread, so exactly one WARNING
            // naming JLabel must be logged.
            label.repaint();
            synchronized (records) {
                assertEquals(1, records.size());
                assertEquals(Level.WARNING, records.get(0).getLevel());
                assertTrue(records.get(0).getMessage().contains("JLabel"));
            }
        } finally {
            log.removeHandler(h);
            // The handler is removed and a plain RepaintManager restored, so later tests are not
            // checked or logged.
            SwingUtilities.invokeAndWait(() -> RepaintManager.setCurrentManager(new RepaintManager()));
        }
    }
}
