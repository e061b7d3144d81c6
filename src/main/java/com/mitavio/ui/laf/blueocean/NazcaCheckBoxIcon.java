/*
 * Paints a themed check-box icon: a rounded square whose fill and border follow the button model's
 * enabled, pressed and rollover state, then a check mark only when the button is selected. The
 * check mark is built once from a fixed point list, scaled to the icon width and cached. Each
 * paint places it with a temporary transform that is restored afterward.
 */
package com.mitavio.ui.laf.blueocean;

import com.mitavio.ui.GraphicsTool;
import com.mitavio.ui.laf.NLAFTheme;
import com.mitavio.ui.laf.NazcaLAFTool;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;

public class NazcaCheckBoxIcon implements Icon, UIResource {

    /**
     * Starts at 14 pixels and grows by the integer part of the scale pixel difference, so with no
     * difference the icon is 14 by 14.
     */
    protected static final int ICON_W = 14 + (int)NazcaLAFTool.getScalePixelDiff();
    protected static final int ICON_H = 14 + (int)NazcaLAFTool.getScalePixelDiff();

    /**
     * Corner arc is 6 pixels times the scale factor, rounded up, so a factor of 1.1 gives 7.
     */
    private static int roundCorner = (int) Math.ceil(6 * NazcaLAFTool.getScaleFact());

    public void paintIcon(Component c, Graphics g, int x, int y) {
        Graphics2D g2 = (Graphics2D) g;
        // The component must be an AbstractButton, otherwise this cast throws ClassCastException.
        AbstractButton btn = (AbstractButton)c;

        // Background goes first so the check mark is drawn over it.
        paintBackground(btn, g2, x, y);
        paintCheck(btn, g2, x, y);
    }

    protected void paintBackground(AbstractButton btn, Graphics2D g2, int x, int y) {
        ButtonModel model = btn.getModel();

        // The returned hints are restored at the end, so the quality settings do not carry over to
        // later painting on the same graphics.
        RenderingHints oldHints = GraphicsTool.setQuanlifiedGraphics(g2);

        if (model.isEnabled()) {
            // Pressed is tested before rollover, so a pressed button under the pointer takes this
            // branch.
            if (model.isPressed()) {
                // 大小保持为(ICON_W-1)以保持与border一致
                g2.setColor(NLAFTheme.COMP_FILL_COLOR);
                g2.fillRoundRect(x, y, ICON_W - 1, ICON_H - 1, roundCorner, roundCorner);

                g2.setColor(NLAFTheme.THEME_COLOR_DEFAULT);
                g2.drawRoundRect(x, y, ICON_W - 1, ICON_W - 1, roundCorner, roundCorner);
            } else if (model.isRollover()) {
                // 进入状态的checkbox，只改变边框颜色
                g2.setColor(NLAFTheme.COMP_FILL_COLOR);
                g2.fillRoundRect(x, y, ICON_W - 1, ICON_H - 1, roundCorner, roundCorner);

                g2.setColor(NLAFTheme.THEME_COLOR_DEFAULT);
                g2.drawRoundRect(x, y, ICON_W - 1, ICON_W - 1, roundCorner, roundCorner);
            } else {
                // 正常状态的checkbox
                g2.setColor(NLAFTheme.COMP_FILL_COLOR);
                g2.fillRoundRect(x, y, ICON_W - 1, ICON_H - 1, roundCorner, roundCorner);

                g2.setColor(NLAFTheme.COMP_STROKE_COLOR);
                g2.drawRoundRect(x, y, ICON_W - 1, ICON_W - 1, roundCorner, roundCorner);
            }
        } else {
            // 不可用状态
            g2.setColor(UIManager.getColor("Control.disabledBackground"));
            g2.fillRoundRect(x, y, ICON_W - 1, ICON_H - 1, roundCorner, roundCorner);

            g2.setColor(UIManager.getColor("Control.borderDisabledColor"));
            // 大小保持为(ICON_W-1)以保持与border一致
            g2.drawRoundRect(x, y, ICON_W - 1, ICON_W - 1, roundCorner, roundCorner);
        }

        g2.setRenderingHints(oldHints);
    }

    protected void paintCheck(AbstractButton btn, Graphics2D g2, int x, int y) {
        // Unselected buttons get only the background.
        if (!btn.isSelected()) return;

        RenderingHints oldHints = GraphicsTool.setQuanlifiedGraphics(g2);

        Shape s = genShape(x, y);
        Rectangle rect = s.getBounds();
        AffineTransform at = g2.getTransform();
        AffineTransform newat = new AffineTransform(at);
        // The translation is applied before the scale, so it is in unscaled units: with a 14-pixel
        // icon and a mark about 14 wide, x shifts by (14/0.9 - 14)/2, about 0.78, roughly centring
        // the mark at 90% width.
        newat.translate(x + (getIconWidth() / 0.9 - rect.width)/2, y + (getIconHeight() / 0.95 - rect.height)/2);
        newat.scale(0.90, 0.95);
        g2.setTransform(newat);

        if (btn.getModel().isEnabled()) {
            g2.setPaint(NLAFTheme.THEME_COLOR_DEFAULT);
        } else {
            g2.setPaint(UIManager.getColor("Control.borderDisabledColor"));
        }
        g2.fill(s);

        // Restoring the saved transform keeps the scaling out of later painting.
        g2.setTransform(at);
        g2.setRenderingHints(oldHints);
    }

    /**
     * Check-mark outline on a 24 by 24 design grid; genShape joins the points in order and closes
     * the path.
     */
    private static final double[][] POINTS_24X24 =
        {
            { 18.1275, 0.0 },
            { 7.4288125, 10.6963125 },
            { 3.27, 6.5388125 },
            { 0.0, 9.80875 },
            { 7.428875, 17.2365625 },
            { 21.3973125, 3.27 }
        };

    private Shape checkShape = null;

    /**
     * Synchronized so concurrent first calls build and store one shape; x and y do not change the
     * result, since paintCheck does the placement.
     */
    private synchronized Shape genShape(int x, int y) {
        if (checkShape != null) return checkShape;

        GeneralPath gp = new GeneralPath();
        double w = POINTS_24X24[0][0];
        double h = POINTS_24X24[0][1];
        gp.moveTo(
                w,
                h);

        for (int i = 1; i < POINTS_24X24.length; ++i) {
            gp.lineTo(POINTS_24X24[i][0], POINTS_24X24[i][1]);
            // Tracks the largest coordinates; w ends at 21.3973125.
            w = Math.max(w, POINTS_24X24[i][0]);
            h = Math.max(h, POINTS_24X24[i][1]);
        }
        gp.closePath();

        AffineTransform at = new AffineTransform();
        // One factor for both axes keeps the proportions: 14 / 21.3973125 is about 0.654, giving a
        // mark 14 wide and about 11.3 high.
        double wScale = getIconWidth()/w;
        at.scale(wScale, wScale);
        gp.transform(at);

        checkShape = gp;
        return checkShape;
    }

    public int getIconWidth() {
        return ICON_W;
    }

    public int getIconHeight() {
        return ICON_H;
    }
}
