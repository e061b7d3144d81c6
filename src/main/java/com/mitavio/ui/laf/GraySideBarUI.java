/*
 * Turns a JToolBar into a non-floatable vertical sidebar of fixed 36-pixel width. installUI gives
 * each button already present the shared GraySideBarButtonUI, and registers a container listener
 * that does the same for buttons added later; uninstallUI removes that listener. The preferred
 * height is the sum of the children's preferred heights. paint draws a light left line, a flat
 * fill, a horizontal gradient, a dark right line, and then a shadow border. The shadow image is
 * loaded on first paint into a static field shared by every sidebar.
 */
package com.mitavio.ui.laf;

import com.mitavio.ui.ImageScalePaintingTool;
import com.mitavio.ui.NazcaResourceTool;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.plaf.ButtonUI;
import javax.swing.plaf.basic.BasicToolBarUI;

public class GraySideBarUI extends BasicToolBarUI {

    private final static int MY_WIDTH = 36;
    
    /**
     * X position where the flat fill hands over to the gradient: on a 36-wide bar the gradient
     * covers x 28 to 34.
     */
    private static int gradientStart = 28;
    private static Color leftLineColor = Color.decode("#f5f6f7");
    private static Color rightLineColor = Color.decode("#a4a4a4");
    private static Color gradientStartColor = Color.decode("#e5e5e5");
    private static Color gradientEndColor = Color.decode("#cecfcf");
    private static ImageScalePaintingTool shadowTool = null;
    /**
     * Called from paint while shadowTool is still null, so the image is read at most once per
     * class and not when the class loads.
     */
    private static void initBg() {
        shadowTool = new ImageScalePaintingTool(NazcaResourceTool.read("sidebar-shadow.png"), 13, 15, 14, 16);
    }
    
    /**
     * Kept per instance so uninstallUI removes exactly the listener this installUI added.
     */
    private ContainerAdapter childListener;

    public void installUI(JComponent c) {
        super.installUI(c);
        
        c.setOpaque(false);
        c.setBorder(null);
        
        JToolBar tb = (JToolBar)c;
        tb.setFloatable(false);
        tb.setOrientation(JToolBar.VERTICAL);
        
        // Existing buttons are switched unconditionally; only later additions are checked first.
        Component[] cs = c.getComponents();
        for (Component c1 : cs) {
            if (c1 instanceof AbstractButton) {
                AbstractButton b = (AbstractButton)c1;
                b.setUI((ButtonUI) GraySideBarButtonUI.createUI(b));
            }
        }
        
        childListener = new ContainerAdapter() {
            public void componentAdded(ContainerEvent e) {
                if (e.getChild() instanceof AbstractButton) {
                    AbstractButton b = (AbstractButton)e.getChild();
                    // Skips buttons that already use this UI, so their install steps are not
                    // repeated.
                    if (!(b.getUI() instanceof GraySideBarButtonUI)) {
                        b.setUI((ButtonUI) GraySideBarButtonUI.createUI(b));
                    }
                }
            }
        };
        c.addContainerListener(childListener);
    }

    @Override
    public void uninstallUI(JComponent c) {
        // The listener is removed before the base teardown, so no child events reach this UI once
        // it starts uninstalling.
        c.removeContainerListener(childListener);
        childListener = null;
        super.uninstallUI(c);
    }
    
    public Dimension getPreferredSize(JComponent c) {
        // Width stays 36 and heights add up: four buttons preferring 32 give 36 by 128. An empty
        // bar is 36 by 0.
        Dimension dim = new Dimension(MY_WIDTH, 0);
        if (c.getComponentCount() > 0) {
            for (Component cmp : c.getComponents()) {
                Dimension pref = cmp.getPreferredSize();
                if (pref != null) {
                    dim.height += pref.getHeight();
                }
            }
        }
        return dim;
    }
    
    public Dimension getMaximumSize(JComponent c) {
        return new Dimension(MY_WIDTH, Integer.MAX_VALUE);
    }
    
    public Dimension getMinimumSize(JComponent c) {
        // Minimum is a 36 by 36 square.
        return new Dimension(MY_WIDTH, MY_WIDTH);
    }
    
    public void paint(Graphics g, JComponent c) { 
        if (shadowTool == null) {
            initBg();
        }
        
        Graphics2D g2 = (Graphics2D)g;
        
        int h = c.getHeight();
        int w = c.getWidth();
        
        g2.setColor(leftLineColor);
        g2.drawLine(0, 0, 0, h - 1);
        
        g2.setColor(gradientStartColor);
        // Fills x 1 to 27 and stops one row short of the bottom.
        g2.fillRect(1, 0, gradientStart - 1, h - 1);
        
        // With w = 36 the gradient runs from x 28 to 34, just inside the right line drawn at x 35.
        GradientPaint gp = new GradientPaint(gradientStart, 0, gradientStartColor, w - 2, 0, gradientEndColor);
        g2.setPaint(gp);
        g2.fillRect(gradientStart, 0, w - gradientStart - 1, h);
        
        g2.setColor(rightLineColor);
        g2.drawLine(w - 1, 0, w - 1, h - 1);
        
        // The shadow is drawn last, over everything except the rightmost column.
        shadowTool.paintBorder(g2, 0, 0, w - 1, h);
    }
    
    /**
     * Builds a demo frame holding a four-button sidebar.
     */
    public static void main(String[] args) {
        JToolBar tb = new JToolBar();
        tb.setOrientation(JToolBar.VERTICAL);
        tb.setFloatable(false);
        tb.setUI(new GraySideBarUI());
        JToggleButton btn = new JToggleButton("哈");
        JToggleButton btn2 = new JToggleButton("哇");
        JToggleButton btn3 = new JToggleButton("\u5471"); 
        JToggleButton btn4 = new JToggleButton("喵");
        tb.add(btn);
        tb.add(btn2);
        tb.add(btn3);
        tb.add(btn4);
        
        // Each button already got the shared UI when it was added; these calls replace it with a
        // separate instance per button.
        btn.setUI(new GraySideBarButtonUI());
        btn2.setUI(new GraySideBarButtonUI());
        btn3.setUI(new GraySideBarButtonUI());
        btn4.setUI(new GraySideBarButtonUI());
        
        JFrame frm = new JFrame();
        frm.add(tb, BorderLayout.WEST);
        frm.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frm.setSize(800, 550);
        frm.setLocationRelativeTo(null);
        frm.setVisible(true);
    }
}
