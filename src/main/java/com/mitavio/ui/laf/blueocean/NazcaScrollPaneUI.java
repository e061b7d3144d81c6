/*
 * Gives scroll panes a borderless, non-opaque look and, when the viewport holds a text component,
 * paints that component's field background through NazcaPaintUtils behind the whole pane. The text
 * view is kept in textComp, found in installUI or later through the viewport container listener.
 * Its property changes repaint the pane, so paint reflects its enabled and editable state. When
 * NazcaLAFTool enables drag scrolling, each viewport child also gets an NDragScrollListener, which
 * uninstallListeners strips again.
 */
package com.mitavio.ui.laf.blueocean;

import com.mitavio.ui.GraphicsTool;
import com.mitavio.ui.NDragScrollListener;
import com.mitavio.ui.laf.NLAFTheme;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.laf.NazcaPaintUtils;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.LookAndFeel;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicScrollPaneUI;
import javax.swing.text.JTextComponent;

public class NazcaScrollPaneUI extends BasicScrollPaneUI {

    /**
     * Only one text view is tracked: a later text child replaces it and removal clears it, and
     * paint skips the background while it is null.
     */
    private JTextComponent textComp = null;

    private EmptyBorder TXT_BORDER = new EmptyBorder(NLAFTheme.TEXTCOMP_BORDER_INS);
    /**
     * The text insets with a zero right inset, set as the scroll pane border whenever the view is
     * a text component.
     */
    private EmptyBorder TXT_BORDER_NO_VERTICAL_SCROLL =
            new EmptyBorder(
                    NLAFTheme.TEXTCOMP_BORDER_INS.top,
                    NLAFTheme.TEXTCOMP_BORDER_INS.left,
                    NLAFTheme.TEXTCOMP_BORDER_INS.bottom,
                    0);

    public static ComponentUI createUI(JComponent x) {
        return new NazcaScrollPaneUI();
    }

    @Override
    public void installUI(JComponent x) {
        super.installUI(x);

        // Non-opaque with empty borders so paint can draw its own background and nothing else
        // frames the pane.
        x.setOpaque(false);
        this.scrollpane.setBorder(new EmptyBorder(0, 0, 0, 0));
        this.scrollpane.setViewportBorder(new EmptyBorder(0, 0, 0, 0));
        Component viewComp = this.scrollpane.getViewport().getView();
        if (viewComp instanceof JTextComponent) {
            this.textComp = (JTextComponent)viewComp;
            this.textComp.addPropertyChangeListener(this.textCompPropHandler);
            this.scrollpane.setBorder(this.TXT_BORDER_NO_VERTICAL_SCROLL);
        }

        JScrollBar vsb = this.scrollpane.getVerticalScrollBar();
        if (vsb != null) {
            // Each unit step, such as a wheel notch or arrow key, moves 30 instead of the basic
            // default.
            vsb.setUnitIncrement(30);
        }
        vsb.setOpaque(false);

        JScrollBar hsb = this.scrollpane.getHorizontalScrollBar();
        if (hsb != null) {
            hsb.setUnitIncrement(30);
        }
        hsb.setOpaque(false);
    }

    @Override
    protected void installListeners(JScrollPane c) {
        super.installListeners(c);
        JViewport view = c.getViewport();
        // Watches the viewport so views set later get the same text tracking and drag listeners;
        // the loop below only covers components present now.
        view.addContainerListener(handler);
        if (NazcaLAFTool.isUseDragScroll()) {
            for (Component comp : view.getComponents()) {
                NDragScrollListener lis = new NDragScrollListener(comp);
                comp.addMouseListener(lis);
                comp.addMouseMotionListener(lis);
            }
        }
    }

    @Override
    public void paint(Graphics g, JComponent c){
        if (this.textComp != null) {
            boolean focused = this.textComp.isFocusOwner();
            boolean editable = textComp.isEditable();
            boolean enabled = textComp.isEnabled();
            // Painting on a copy that is then disposed leaves the caller's Graphics state
            // unchanged for super.paint.
            Graphics2D g2d = (Graphics2D)g.create();
            RenderingHints oldHints = GraphicsTool.setQuanlifiedGraphics(g2d);
            Object paintBorder = textComp.getClientProperty("NazcaComponent.borderPainted");
            // Only a Boolean false client property turns the border off; null or any other value
            // paints it.
            if (paintBorder != null && paintBorder.equals(false)) {
                NazcaPaintUtils.paintTextCompBackground(g2d, this.textComp, 0, 0, this.scrollpane.getWidth(), this.scrollpane.getHeight(), enabled, editable, focused, false);
            } else {
                NazcaPaintUtils.paintTextCompBackground(g2d, this.textComp, 0, 0, this.scrollpane.getWidth(), this.scrollpane.getHeight(), enabled, editable, focused, true);
            }
            g2d.setRenderingHints(oldHints);
            g2d.dispose();
        }
        // Called after the background so the viewport and scroll bars draw on top of it.
        super.paint(g, c);
    }

    @Override
    protected void uninstallListeners(JComponent c) {
        super.uninstallListeners(c);
        this.scrollpane.getViewport().removeContainerListener(handler);
        if (this.textComp != null) {
            this.textComp.removePropertyChangeListener(this.textCompPropHandler);
            this.textComp = null;
        }
        // Removes NDragScrollListener instances by type, including those added in componentAdded,
        // because the instances themselves were not kept.
        for (Component comp : this.scrollpane.getViewport().getComponents()) {
            for (MouseListener ml : comp.getMouseListeners()) {
                if (ml instanceof NDragScrollListener) {
                    comp.removeMouseListener(ml);
                }
            }
            for (MouseMotionListener mml : comp.getMouseMotionListeners()) {
                if (mml instanceof NDragScrollListener) {
                    comp.removeMouseMotionListener(mml);
                }
            }
        }
    }

    protected ContainerListener handler = new ContainerAdapter() {
        @Override
        public void componentAdded(ContainerEvent e) {
            // The event source is the viewport, so its parent is the scroll pane; both casts
            // assume that layout and a JComponent child.
            JScrollPane scrollpane = (JScrollPane)e.getComponent().getParent();
            JComponent child = (JComponent)e.getChild();

            if (NazcaLAFTool.isUseDragScroll()) {
                NDragScrollListener lis = new NDragScrollListener(child);
                child.addMouseListener(lis);
                child.addMouseMotionListener(lis);
            }

            if (child instanceof JTextComponent) {
                NazcaScrollPaneUI.this.textComp = (JTextComponent)child;
                NazcaScrollPaneUI.this.textComp.addPropertyChangeListener(NazcaScrollPaneUI.this.textCompPropHandler);
                scrollpane.setBorder(NazcaScrollPaneUI.this.TXT_BORDER_NO_VERTICAL_SCROLL);
            } else {
                // Non-text views get the look-and-feel's scroll pane border instead of the text
                // border.
                LookAndFeel.installBorder(scrollpane, "ScrollPane.border");
                scrollpane.setViewportBorder(new EmptyBorder(0, 0, 0, 0));
            }
        }

        @Override
        public void componentRemoved(ContainerEvent e) {
            JComponent child = (JComponent)e.getChild();
            if (child instanceof JTextComponent) {
                child.removePropertyChangeListener(NazcaScrollPaneUI.this.textCompPropHandler);
                NazcaScrollPaneUI.this.textComp = null;
            }

        }
    };

    protected PropertyChangeListener textCompPropHandler = new PropertyChangeListener() {
        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            JTextComponent comp = (JTextComponent)evt.getSource();
            // The source's parent is the viewport and its parent the scroll pane; repainting the
            // pane redraws the background after changes such as enabled or editable.
            comp.getParent().getParent().repaint();
        }
    };
}
