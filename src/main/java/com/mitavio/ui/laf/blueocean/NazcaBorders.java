/*
 * Supplies shared Swing borders for the look and feel: each border is built once in a static field
 * and handed out by a static getter, so every component that asks for one gets the same instance.
 * The toolbar border draws a light bottom rule, adds a grip bump when the toolbar is floatable,
 * and reserves room for that grip and the toolbar margin. The two text borders hand painting of a
 * text component's background to NazcaPaintUtils, but only when the scroll pane's viewport shows
 * an opaque JTextComponent, and they report fixed insets.
 */
package com.mitavio.ui.laf.blueocean;

import com.mitavio.ui.laf.NazcaPaintUtils;
import com.mitavio.ui.laf.border.NazcaTableHeaderBorder;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;

import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;
import javax.swing.text.JTextComponent;

/**
 * Implementing SwingConstants lets the nested borders use VERTICAL and HORIZONTAL without
 * qualification.
 */
public class NazcaBorders implements SwingConstants {

    private static NazcaTableHeaderBorder tableHeaderBorder = new NazcaTableHeaderBorder();
    private static TextViewportBorder textViewportBorder = new TextViewportBorder();
    private static TextScrollPaneBorder textScrollPaneBorder = new TextScrollPaneBorder();
    private static NazcaToolBarBorder toolbarBorder = new NazcaToolBarBorder();

    public static Border getToolBarBorder() {
        return toolbarBorder;
    }

    /**
     * Grip placement here depends on the 16-pixel strip that getBorderInsets reserves on the left
     * or top.
     */
    private static class NazcaToolBarBorder extends AbstractBorder {

        private static final Color BTM_LINE_COLOR = new Color(0xe7e7e7);
        private static final int BUMP_LENGTH = 15;

        @Override
        public void paintBorder(final Component c, final Graphics g, final int x, final int y, final int w,
                final int h) {
            g.setColor(BTM_LINE_COLOR);
            // Drawn on row y + h - 1, the last row inside the border area, so it lines up with the
            // bottom inset.
            g.drawLine(x, y + h - 1, x + w, y + h - 1);

            int bumpX = 0, bumpY = 0;
            if (((JToolBar) c).isFloatable()) {
                if ((((JToolBar) c).getOrientation()) == JToolBar.HORIZONTAL) {
                    // Centres the bump across the 16-pixel grip column and vertically in the
                    // toolbar; for example, h = 30 gives bumpY = y + (30 - 15) / 2 = y + 7.
                    bumpX = x + (16 - NazcaPaintUtils.BUMP_BLOCK_SIZE) / 2;
                    bumpY = y + (h - BUMP_LENGTH) / 2;
                    NazcaPaintUtils.paintBump(null, g, bumpX, bumpY, NazcaPaintUtils.BUMP_BLOCK_SIZE, BUMP_LENGTH, VERTICAL);
                } else {
                    // In a vertical toolbar the grip lies along the top, so the bump's long side
                    // runs horizontally.
                    bumpX = x + (w - BUMP_LENGTH) / 2;
                    bumpY = y + (16 - NazcaPaintUtils.BUMP_BLOCK_SIZE) / 2;
                    NazcaPaintUtils.paintBump(null, g, bumpX, bumpY, BUMP_LENGTH, NazcaPaintUtils.BUMP_BLOCK_SIZE, HORIZONTAL);
                }
            }
        }

        @Override
        public Insets getBorderInsets(final Component c, final Insets newInsets) {
            // Insets.set takes top, left, bottom, right, so the base is 3, 2, 4, 2. A floatable
            // horizontal toolbar with margin 1 on every side ends with top 4, left 17, bottom 5,
            // right 3.
            newInsets.set(3, 2, 4, 2);
            if (c instanceof JToolBar) {
                if (((JToolBar) c).isFloatable()) {
                    if ((((JToolBar) c).getOrientation()) == JToolBar.HORIZONTAL) {
                        newInsets.left = 16;
                    } else {
                        newInsets.top = 16;
                    }
                }

                // Add in the margin insets
                final Insets margin = ((JToolBar) c).getMargin();
                if (margin != null) {
                    newInsets.left += margin.left;
                    newInsets.top += margin.top;
                    newInsets.right += margin.right;
                    newInsets.bottom += margin.bottom;
                }
                return newInsets;
            }
            // Components that are not toolbars get only the base insets.
            return newInsets;
        }
    }

    public static Border getTextScrollPaneBorder() {
        return textScrollPaneBorder;
    }

    /**
     * Paints the text component's background over the whole border area with the last flag false,
     * and reserves one pixel on each side.
     */
    private static class TextScrollPaneBorder extends AbstractBorder {

        protected Insets insets = new Insets(1, 1, 1, 1);

        public TextScrollPaneBorder() {
        }

        @Override
        public void paintBorder(final Component c, final Graphics g, final int x, final int y, final int w,
                final int h) {
            final Graphics2D g2d = (Graphics2D) g;
            final JScrollPane scrollPane = (JScrollPane) c;

            final JViewport vp = scrollPane.getViewport();
            // When the view is not an opaque text component, nothing is painted and only the empty
            // insets remain.
            if (vp.getView().isOpaque() && vp.getView() instanceof JTextComponent) {
                final JTextComponent textComp = (JTextComponent) vp.getView();
                NazcaPaintUtils.paintTextCompBackground(g2d, textComp, x, y, w, h, textComp.isEnabled(),
                        textComp.isEditable(), textComp.isFocusOwner(), false);
            }
        }

        @Override
        public Insets getBorderInsets(final Component c) {
            return insets;
        }
    }

    public static Border getTextViewportBorder() {
        return textViewportBorder;
    }

    /**
     * Like TextScrollPaneBorder, but it passes true as the last flag and reserves two pixels on
     * each side.
     */
    private static class TextViewportBorder extends AbstractBorder {

        protected Insets insets = new Insets(2, 2, 2, 2);

        public TextViewportBorder() {
        }

        @Override
        public void paintBorder(final Component c, final Graphics g, final int x, final int y, final int w,
                final int h) {
            final Graphics2D g2d = (Graphics2D) g;
            final JViewport vp = ((JScrollPane) c).getViewport();
            if (vp.getView().isOpaque() && vp.getView() instanceof JTextComponent) {
                final Shape oldClip = g2d.getClip();
                final JScrollPane sp = (JScrollPane) vp.getParent();
                final JTextComponent textComp = (JTextComponent) vp.getView();
                NazcaPaintUtils.paintTextCompBackground(g2d, textComp, x, y, w, h, textComp.isEnabled(),
                        textComp.isEditable(), textComp.isFocusOwner(), true);
                // Putting back the clip saved before painting keeps any clip the helper set from
                // affecting later painting with this Graphics.
                g2d.setClip(oldClip);
            }

        }

        @Override
        public Insets getBorderInsets(final Component c) {
            return insets;
        }

    }

    public static Border getTableHeaderBorder() {

        return tableHeaderBorder;
    }

}
