/*
 * Gives a toolbar the Nazca look. It swaps the UI of its button children for NazcaToolBarButtonUI,
 * both for the children present at install and, through a container listener, for children added
 * later. It also pads the bar with a scaled empty border and turns floating off. The listener is
 * kept in a field so that uninstallUI can detach it before the base class uninstalls. Painting
 * fills the bar with the default background and draws a gray bottom separator.
 */
package com.mitavio.ui.laf.blueocean;

import com.mitavio.ui.GraphicsTool;
import com.mitavio.ui.laf.NLAFTheme;
import com.mitavio.ui.laf.NazcaLAFTool;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicToolBarUI;

public class NazcaToolBarUI extends BasicToolBarUI {

    static {
        // Runs once when the class loads, before any instance from createUI exists.
        GraphicsTool.defaultAnimatorTimingSource();
    }

    public static ComponentUI createUI(JComponent c) {
        return new NazcaToolBarUI();
    }

    protected static final Color BG_COLOR = NLAFTheme.BG_COLOR_DEFAULT;

    /**边框内边距*/
    protected int border = NazcaLAFTool.calScaleInteger(4);

    /**
     * Holds the exact listener instance added in installUI so the same one can be removed. It is
     * null again after uninstallUI.
     */
    private ContainerAdapter childListener;

    @Override
    public void installUI(JComponent c) {
        super.installUI(c);

        // Existing children are converted while the tree lock is held, so the child list cannot
        // change during the loop.
        synchronized (c.getTreeLock()) {
            for (Component comp : c.getComponents()) {
                applyToolbarChildrenComponentUI(comp);
            }
        }

        // A 4-pixel border, scaled, on every side.
        c.setBorder(new EmptyBorder(//
                border, //
                border, //
                border, //
                border//
        ));
        
        // Children added later receive the same button UI.
        childListener = new ContainerAdapter() {

            @Override
            public void componentAdded(ContainerEvent e) {
                Component child = e.getChild();
                applyToolbarChildrenComponentUI(child);
            }
        };
        c.addContainerListener(childListener);

        JToolBar toolbar = (JToolBar) c;
        // Set after super.installUI, so the bar cannot be dragged out into its own window.
        toolbar.setFloatable(false);
    }

    @Override
    public void uninstallUI(JComponent c) {
        c.removeContainerListener(childListener);
        childListener = null;
        super.uninstallUI(c);
    }

    private void applyToolbarChildrenComponentUI(Component comp) {
        // Any JButton subclass matches here because the test is instanceof.
        if (comp instanceof JButton) {
            JButton button = (JButton) comp;
            button.setUI(new NazcaToolBarButtonUI());
        } else if (comp != null && comp.getClass().getSimpleName().equals(JToggleButton.class.getSimpleName())) {
            // Toggle buttons match by simple class name, so only a class named JToggleButton
            // qualifies. JCheckBox and JRadioButton keep their own UI.
            JToggleButton toggleButton = (JToggleButton) comp;
            toggleButton.setUI(new NazcaToolBarButtonUI());
        }
    }
    
    @Override
    public void paint(Graphics g, JComponent c) {
        Graphics2D g2d = (Graphics2D) g;

        int x = 0;
        int y = 0;
        int w = c.getWidth();
        int h = c.getHeight();
        // Fills the whole toolbar, then draws a separator along the last pixel row.
        g2d.setColor(BG_COLOR);
        g2d.fillRect(x, y, w, h);
        
        g2d.setColor(NLAFTheme.GRAY_COLOR_L1);
        g2d.drawLine(x, h - 1, w, h - 1);
    }
    
}
