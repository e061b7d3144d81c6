/*
 * Tab styling comes from insets and paint overrides, while the basic UI keeps layout and events.
 * installDefaults sets the opacity, text colour and insets that the basic layout uses to size the
 * tabs. Each tab is then painted in two steps: paintTabBackground draws the fill and the selection
 * line, and paintText recolours the title. paintTabBorder and paintFocusIndicator draw nothing.
 * paintContentBorder finds the tab area's edge from runCount, maxTabWidth and maxTabHeight, which
 * the basic layout fills before painting.
 */
package com.mitavio.ui.laf.blueocean;

import com.mitavio.ui.GraphicsTool;
import com.mitavio.ui.laf.NLAFTheme;
import com.mitavio.ui.laf.NazcaLAFTool;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.plaf.basic.BasicTabbedPaneUI;

/**
 * Flat tabs: no tab borders, the selected tab in the theme colour with a thick line on its content
 * side, and a single thin line between the tab area and the content.
 */
public class NazcaTabbedPaneUI extends BasicTabbedPaneUI {

    /** Thickness of the selection line. */
    private static final int LINE = NazcaLAFTool.calScaleInteger(2);

    /**
     * A new instance for each pane, because BasicTabbedPaneUI keeps state for its own pane, such
     * as tabPane, the tab rectangles and runCount.
     */
    public static ComponentUI createUI(JComponent c) {
        return new NazcaTabbedPaneUI();
    }

    @Override
    protected void installDefaults() {
        super.installDefaults();
        // Not opaque, so the parent shows through the tabs that paintTabBackground leaves
        // unfilled.
        tabPane.setOpaque(false);
        tabPane.setForeground(NLAFTheme.FONT_COLOR_DEFAULT);
        // Padding around each title, scaled from 6 above and below and 12 at the sides.
        tabInsets = NazcaLAFTool.calScaleInsets(6, 12, 6, 12);
        tabAreaInsets = NazcaLAFTool.calScaleInsets(2, 2, 0, 2);
        // No padding, so the selected tab is no larger than the others.
        selectedTabPadInsets = new Insets(0, 0, 0, 0);
        // One pixel above the content, where paintContentBorder draws its line when the tabs are
        // on top.
        contentBorderInsets = new Insets(1, 0, 0, 0);
    }

    @Override
    protected void paintTabBackground(Graphics g, int tabPlacement, int tabIndex, int x, int y, int w, int h,
            boolean isSelected) {
        // getRolloverTab gives -1 when the mouse is over no tab, so no index matches.
        boolean rollover = tabIndex == getRolloverTab();
        if (!isSelected && !rollover) {
            return;
        }
        Graphics2D g2d = (Graphics2D) g;
        // The old hints are kept so they can be restored at the end.
        RenderingHints old = GraphicsTool.setQuanlifiedGraphics(g2d);
        g2d.setColor(isSelected ? NLAFTheme.THEME_BG_COLOR_DEFAULT : NLAFTheme.GRAY_COLOR_B2);
        g2d.fillRect(x, y, w, h);
        if (isSelected) {
            // The line sits on the side of the tab that faces the content.
            g2d.setColor(NLAFTheme.THEME_COLOR_DEFAULT);
            switch (tabPlacement) {
                case LEFT:
                    g2d.fillRect(x + w - LINE, y, LINE, h);
                    break;
                case RIGHT:
                    g2d.fillRect(x, y, LINE, h);
                    break;
                case BOTTOM:
                    g2d.fillRect(x, y, w, LINE);
                    break;
                // TOP and any other value put the line along the bottom edge.
                default:
                    g2d.fillRect(x, y + h - LINE, w, LINE);
                    break;
            }
        }
        g2d.setRenderingHints(old);
    }

    @Override
    protected void paintTabBorder(Graphics g, int tabPlacement, int tabIndex, int x, int y, int w, int h,
            boolean isSelected) {
    }

    @Override
    protected void paintFocusIndicator(Graphics g, int tabPlacement, Rectangle[] rects, int tabIndex,
            Rectangle iconRect, Rectangle textRect, boolean isSelected) {
    }

    @Override
    protected void paintText(Graphics g, int tabPlacement, Font font, FontMetrics metrics, int tabIndex,
            String title, Rectangle textRect, boolean isSelected) {
        Graphics2D g2d = (Graphics2D) g;
        RenderingHints old = GraphicsTool.setQuanlifiedGraphics(g2d);
        // Only enabled, selected tabs with a plain title take this path. HTML titles, which have a
        // text view, and disabled tabs go to super.
        if (isSelected && tabPane.isEnabledAt(tabIndex) && getTextViewForTab(tabIndex) == null) {
            // The selected title is drawn in the theme colour instead of the tab foreground.
            g2d.setFont(font);
            g2d.setColor(NLAFTheme.THEME_COLOR_DEFAULT);
            // The baseline is the top of textRect plus the ascent, and the mnemonic underline is
            // kept.
            BasicGraphicsUtils.drawStringUnderlineCharAt(tabPane, g2d, title,
                    tabPane.getDisplayedMnemonicIndexAt(tabIndex), textRect.x, textRect.y + metrics.getAscent());
        } else {
            super.paintText(g, tabPlacement, font, metrics, tabIndex, title, textRect, isSelected);
        }
        // Runs on both paths, since the hints were changed before the branch.
        g2d.setRenderingHints(old);
    }

    @Override
    protected void paintContentBorder(Graphics g, int tabPlacement, int selectedIndex) {
        // The whole pane, with its insets ignored.
        Rectangle area = new Rectangle(0, 0, tabPane.getWidth(), tabPane.getHeight());
        int tabArea;
        g.setColor(NLAFTheme.COMP_BORDER_COLOR);
        switch (tabPlacement) {
            case LEFT:
                tabArea = calculateTabAreaWidth(tabPlacement, runCount, maxTabWidth);
                g.fillRect(area.x + tabArea, area.y, 1, area.height);
                break;
            case RIGHT:
                tabArea = calculateTabAreaWidth(tabPlacement, runCount, maxTabWidth);
                // The line sits just inside the tab area: a pane 400 wide with a tab area 100 wide
                // puts it at x 299.
                g.fillRect(area.width - tabArea - 1, area.y, 1, area.height);
                break;
            case BOTTOM:
                tabArea = calculateTabAreaHeight(tabPlacement, runCount, maxTabHeight);
                g.fillRect(area.x, area.height - tabArea - 1, area.width, 1);
                break;
            default:
                tabArea = calculateTabAreaHeight(tabPlacement, runCount, maxTabHeight);
                // A tab area 30 high puts the line at y 30, inside the one-pixel content inset.
                g.fillRect(area.x, area.y + tabArea, area.width, 1);
                break;
        }
    }
}
