/*
 * Gives menus the same theme colours, transparent component and rounded highlight as menu items.
 * createUI sets the icon gap, opacity and border on the component before returning the UI.
 * paintBackground fills the rounded highlight only for a menu that is armed or selected.
 */
package com.mitavio.ui.laf.blueocean;

import com.mitavio.ui.GraphicsTool;
import com.mitavio.ui.laf.NLAFTheme;
import com.mitavio.ui.laf.NazcaLAFTool;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicMenuUI;

/**
 * Hover效果显示需要isArmed,否则无效
 */
public class NazcaMenuUI extends BasicMenuUI {

    @Override
    protected void installDefaults() {
        super.installDefaults();
        selectionBackground = NLAFTheme.THEME_COLOR_DEFAULT;
        selectionForeground = NLAFTheme.BG_COLOR_DEFAULT;
        acceleratorFont = NazcaLAFTool.getDefaultFont();
    }

    public static ComponentUI createUI(JComponent x) {
        if (x instanceof JMenu jmi) {
            // The gap of 4 passes through calScaleInteger, so it grows with the UI scale like the
            // other sizes here.
            jmi.setIconTextGap(NazcaLAFTool.calScaleInteger(4));
        }
        x.setOpaque(false);
        x.setBorder(new EmptyBorder(NLAFTheme.TEXTCOMP_BORDER_INS));
        return new NazcaMenuUI();
    }


    @Override
    protected void paintBackground(Graphics g, JMenuItem menuItem, Color bgColor) {
        ButtonModel model = menuItem.getModel();
        Color oldColor = g.getColor();
        int menuWidth = menuItem.getWidth();
        int menuHeight = menuItem.getHeight();

        // Hover shows through isArmed, and a JMenu also reports selected while its popup is open,
        // which keeps the highlight on the menu whose submenu is showing.
        if (model.isArmed() || (menuItem instanceof JMenu && model.isSelected())) {
            Graphics2D g2d = (Graphics2D) g.create();
            GraphicsTool.setQuanlifiedGraphics(g2d);
            g2d.setColor(bgColor);
            Insets rendererInsets = NLAFTheme.TEXTCOMP_BORDER_INS;
            // Insets are half-applied on each side, matching NazcaMenuItemUI so that highlighted
            // menus and items line up.
            g2d.fillRoundRect(rendererInsets.left / 2, rendererInsets.top / 2, menuWidth - rendererInsets.left / 2 - rendererInsets.right / 2, menuHeight - rendererInsets.top / 2 - rendererInsets.bottom / 2, NLAFTheme.COMP_ROUND_CORNER, NLAFTheme.COMP_ROUND_CORNER);
            g2d.dispose();
        } else {
            System.out.println("sdgdsf");
        }
        g.setColor(oldColor);
    }
}
