package com.mitavio.ui.laf.blueocean;

import com.mitavio.ui.laf.NazcaPaintUtils;

import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JSplitPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

/**
 * Divider painted as a plain strip with the Nazca bump (three dots) in the middle. toggleLeft and
 * toggleRight collapse one side, or restore the last location when that side is already collapsed.
 */
public class NazcaSplitPaneDivider extends BasicSplitPaneDivider {

    public NazcaSplitPaneDivider(BasicSplitPaneUI ui) {
        super(ui);
        setBorder(null);
    }

    @Override
    public void paint(Graphics g) {
        g.setColor(UIManager.getColor("SplitPane.background"));
        g.fillRect(0, 0, getWidth(), getHeight());
        int size = Math.max(1, getDividerSize());
        int length = size * 4;
        // A left/right split has an upright divider, so the dots run vertically.
        if (orientation == JSplitPane.HORIZONTAL_SPLIT) {
            NazcaPaintUtils.paintBump(splitPane, g, 0, (getHeight() - length) / 2, size, length, SwingConstants.VERTICAL);
        } else {
            NazcaPaintUtils.paintBump(splitPane, g, (getWidth() - length) / 2, 0, length, size, SwingConstants.HORIZONTAL);
        }
        super.paint(g);
    }

    /**
     * Collapses the left (or top) side. If it is already collapsed, the divider goes back to where
     * it was before.
     */
    public void toggleLeft() {
        int min = minLocation();
        if (splitPane.getDividerLocation() <= min) {
            restore();
        } else {
            splitPane.setDividerLocation(min);
        }
    }

    /**
     * Collapses the right (or bottom) side. If it is already collapsed, the divider goes back to
     * where it was before.
     */
    public void toggleRight() {
        int max = maxLocation();
        if (splitPane.getDividerLocation() >= max) {
            restore();
        } else {
            splitPane.setDividerLocation(max);
        }
    }

    private void restore() {
        // setDividerLocation keeps the previous location as the last location.
        int last = splitPane.getLastDividerLocation();
        if (last > minLocation() && last < maxLocation()) {
            splitPane.setDividerLocation(last);
        } else {
            splitPane.resetToPreferredSizes();
        }
    }

    private int minLocation() {
        Insets in = splitPane.getInsets();
        return orientation == JSplitPane.HORIZONTAL_SPLIT ? in.left : in.top;
    }

    private int maxLocation() {
        Insets in = splitPane.getInsets();
        if (orientation == JSplitPane.HORIZONTAL_SPLIT) {
            return splitPane.getWidth() - in.right - getDividerSize();
        }
        return splitPane.getHeight() - in.bottom - getDividerSize();
    }
}
