/*
 * Paints the buttons of a gray vertical sidebar. createUI hands every button one shared instance.
 * installUI removes borders, margins and opacity, enables rollover and a hand cursor, and attaches
 * a tooltip built from the button text. paint draws a dark gradient block behind a selected
 * enabled button, or a light block on rollover, then centers the icon. Preferred size is fixed at
 * 36 by 32 whatever the content, and a disabled button gets no background and a faded icon.
 */
package com.mitavio.ui.laf;

import com.mitavio.ui.NToolTip;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicButtonUI;

public class GraySideBarButtonUI extends BasicButtonUI {

    private final static int MY_WIDTH = 36;
    private final static int MY_HEIGHT = 32;
    /**
     * Top and bottom inset of the painted block: the gradient spans y 3 to 16, and a solid fill
     * continues down to h minus 3.
     */
    private final static int BLOCK_MARGIN = 3;
    private final static int GRADIENT_START = BLOCK_MARGIN;
    private final static int GRADIENT_END = 16;
    
    protected static Color selectedTopColor = Color.decode("#454544");
    protected static Color selectedBtmColor = Color.decode("#6f6f6e");
    protected static Color overTopColor = Color.decode("#b0b0b0");
    protected static Color overBtmColor = Color.decode("#b6b6b6");
    
    /**
     * Shared by every button that calls createUI, so it must keep no per-button state.
     */
    protected final static GraySideBarButtonUI myButtonUI = new GraySideBarButtonUI();
    public static ComponentUI createUI(JComponent c) {
        return myButtonUI;
    }

    public Dimension getPreferredSize(JComponent c) {
        return new Dimension(MY_WIDTH, MY_HEIGHT);
    }

    public void installUI(JComponent c) {
        super.installUI(c);
        AbstractButton b = (AbstractButton) c; 
        c.setBorder(new EmptyBorder(0,0,0,0));
        c.setOpaque(false);
        b.setRolloverEnabled(true);
        b.setMargin(new Insets(0,0,0,0));
        b.setBorderPainted(false); 
        c.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        
        // The text is read once here, when the UI is installed.
        NToolTip.attach(c, b.getText());
    }
    
    public void uninstallUI(JComponent c) {
        super.uninstallUI(c);
        
    }

    /**
     * Only the background block and the icon are drawn; button text is never painted by this
     * method.
     */
    public void paint(Graphics g, JComponent c) {
        AbstractButton b = (AbstractButton) c;
        ButtonModel bm = b.getModel();
        Insets ins = b.getMargin();
        
        Graphics2D g2 = (Graphics2D)g;
        
        int w = b.getWidth();
        int h = b.getHeight();
        
        if (bm.isEnabled()) {
        
            if (bm.isSelected()) {
                GradientPaint gp = new GradientPaint(0, GRADIENT_START, selectedTopColor, 0, GRADIENT_END, selectedBtmColor);
                g2.setPaint(gp);
                // The height reduces to GRADIENT_END minus GRADIENT_START, which is 13 rows (y 3
                // to 15) whatever h is.
                g2.fillRect(0, GRADIENT_START, w, h - GRADIENT_START - (h - GRADIENT_END));
                
                g2.setColor(selectedBtmColor);
                // With h = 32 this fills y 16 to 28, a height of 13, leaving a 3-pixel strip
                // unpainted at the bottom.
                g2.fillRect(0, GRADIENT_END, w, h - BLOCK_MARGIN - GRADIENT_END);
            } else if (bm.isRollover()) {
                GradientPaint gp = new GradientPaint(0, GRADIENT_START, overTopColor, 0, GRADIENT_END, overBtmColor);
                g2.setPaint(gp);
                // The rollover block is one pixel narrower than the selected block, leaving the
                // rightmost column unpainted.
                g2.fillRect(0, GRADIENT_START, w - 1, h - GRADIENT_START - (h - GRADIENT_END));
                
                g2.setColor(overBtmColor);
                g2.fillRect(0, GRADIENT_END, w - 1, h - BLOCK_MARGIN - GRADIENT_END);
            } 
            
        } 
        
        // Nothing is drawn when there is no default icon, even if a selected icon is set. A
        // selected button falls back to the default icon when it has no selected icon.
        if (b.getIcon() != null) {
            Icon ico = null;
            if (b.isSelected()) {
                ico = b.getSelectedIcon();
                if (ico == null) {
                    ico = b.getIcon();
                }
            } else {
                ico = b.getIcon();
            }
            
            if (b.isEnabled()) {
                // Centered by integer division: on a 36-wide button a 16-pixel icon starts at x =
                // 10.
                ico.paintIcon(b, g, (w - ico.getIconWidth()) / 2, (h - ico.getIconHeight()) / 2);
            } else {
                Composite oldCp = g2.getComposite();
                // A composite that is not an AlphaComposite counts as fully opaque.
                float oldAlphaF = 1f;
                if (oldCp instanceof AlphaComposite) {
                    AlphaComposite oldAlpha = (AlphaComposite)oldCp;
                    oldAlphaF = oldAlpha.getAlpha();
                }
                // Multiplies the current alpha rather than replacing it, so an existing 0.5
                // becomes 0.2. The old composite is restored afterwards.
                g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.4f * oldAlphaF));
                ico.paintIcon(b, g, (w - ico.getIconWidth()) / 2, (h - ico.getIconHeight()) / 2);
                g2.setComposite(oldCp);
            }
        }
    }
}
