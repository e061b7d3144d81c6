/*
 * Paints a clickable drop-target cell: a dashed rounded outline with a plus icon and a prompt,
 * centred inside the border insets. Mouse enter and exit flip mouseOver, swap the cursor and
 * repaint, and paintComponent reads that flag to choose the outline and text colours. Any click
 * calls onAddAttachmentBtnClicked on every registered listener.
 */
package com.mitavio.ui.attachment;

import com.mitavio.ui.GraphicsTool;
import com.mitavio.ui.NFontIcon;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.laf.NLAFTheme;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.EventListenerList;
import javax.swing.plaf.basic.BasicGraphicsUtils;

class AddAttachmentCellPanel extends JPanel {

    private static final long serialVersionUID = -4067547023737405828L;
    private static final int ICON_TEXT_GAP = 20;
    private static final int MARGIN_H = 10;
    private static final String TEXT_PROMPT = "点击此处添加文件";
    private static final Icon ADD_ICON = new NFontIcon("FONTAWESOME", (char) 0xf067);

    /**
     * Dash pattern for the outline: 7 units drawn, then 8 units skipped.
     */
    private static final float[] DASHES = {7f, 8f};
    private static final Color DASH_COLOR = NLAFTheme.FONT_COLOR_DISABLED;
    private static final Color DASH_OVER_COLOR = NLAFTheme.LIST_SELECTION_COLOR_DEFAULT;

    /**
     * Written by the mouse listener and read by paintComponent; both run on the event thread.
     */
    private boolean mouseOver = false;
    private final EventListenerList listeners = new EventListenerList();

    public AddAttachmentCellPanel() {
        this.setBorder(new EmptyBorder(6, 9, 6, 9));
        this.setOpaque(false);
        this.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent e) {
                mouseOver = true;
                setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                repaint();
            }

            @Override
            public void mouseExited(MouseEvent e) {
                mouseOver = false;
                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                repaint();
            }

            @Override
            public void mouseClicked(MouseEvent e) {
                fireOnAddAttachmentBtnClicked();
            }
        });
    }

    public void addAttachmentPanelListener(NAttachmentPanelListener lis) {
        listeners.add(NAttachmentPanelListener.class, lis);
    }

    public void removeAttachmentPanelListener(NAttachmentPanelListener lis) {
        listeners.remove(NAttachmentPanelListener.class, lis);
    }

    private void fireOnAddAttachmentBtnClicked() {
        for (NAttachmentPanelListener lis : listeners.getListeners(NAttachmentPanelListener.class)) {
            lis.onAddAttachmentBtnClicked();
        }
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);

        Graphics2D g2d = (Graphics2D) g;
        RenderingHints hints = GraphicsTool.setQuanlifiedGraphics(g2d);
        Color dashColor = mouseOver ? DASH_OVER_COLOR : DASH_COLOR;
        Insets ins = getInsets();
        // Shifts the origin to the inner area so all drawing below uses 0..w and 0..h. The shift
        // is undone before returning, so the caller's Graphics is left as it was.
        g.translate(ins.left, ins.top);
        int w = getWidth() - ins.left - ins.right;
        int h = getHeight() - ins.top - ins.bottom;

        g2d.setStroke(new BasicStroke(2, BasicStroke.CAP_SQUARE,
                BasicStroke.JOIN_ROUND,
                5,
                DASHES,
                0f));
        g2d.setPaint(dashColor);
        // Width and height are cut by 2 to allow for the 2-pixel stroke, so the right and bottom
        // edges are not cut off.
        g2d.drawRoundRect(0, 0, w - 2, h - 2, 10, 10);

        FontMetrics fm = g2d.getFontMetrics();

        int textWidth = fm.stringWidth(TEXT_PROMPT);
        // Width needed for margin, icon, gap, prompt and margin. With a 16-pixel icon and
        // 100-pixel text this is 10+16+20+100+10 = 156. In a 200-pixel area the icon then starts
        // at (200-156)/2+10 = 32 and the text at 32+16+20 = 68.
        int preferWith = MARGIN_H + ADD_ICON.getIconWidth() + ICON_TEXT_GAP + textWidth + MARGIN_H;
        int iconLeft = 0;
        int textLeft = 0;
        String text = TEXT_PROMPT;
        if (w > preferWith) {
            iconLeft = (w - preferWith) / 2 + MARGIN_H;
            textLeft = iconLeft + ADD_ICON.getIconWidth() + ICON_TEXT_GAP;
        } else {
            iconLeft = MARGIN_H;
            textLeft = iconLeft + ADD_ICON.getIconWidth() + ICON_TEXT_GAP;
            textWidth = w - MARGIN_H - ADD_ICON.getIconWidth() - ICON_TEXT_GAP - MARGIN_H;
            text = UIUtilities.clipStringIfNecessary(fm, text, textWidth);
        }
        // Both branches draw the same icon and text; only the colour differs, a theme highlight
        // while hovered.
        if (mouseOver) {

            g2d.setColor(NLAFTheme.THEME_COLOR_D1);

            ADD_ICON.paintIcon(this, g2d, iconLeft, (h - ADD_ICON.getIconHeight()) / 2);
            g2d.setFont(UIManager.getFont("Label.font"));
            // The baseline is placed so the text's full line height is vertically centred: (h -
            // height) / 2 + ascent.
            BasicGraphicsUtils.drawString(this, g2d, text, textLeft, (h - fm.getHeight()) / 2 + fm.getAscent());
        } else {
            g2d.setColor(NLAFTheme.FONT_COLOR_DEFAULT);
            ADD_ICON.paintIcon(this, g2d, iconLeft, (h - ADD_ICON.getIconHeight()) / 2);
            g2d.setFont(UIManager.getFont("Label.font"));
            BasicGraphicsUtils.drawString(this, g2d, text, textLeft, (h - fm.getHeight()) / 2 + fm.getAscent());
        }
        g.translate(-ins.left, -ins.top);
        // Reapplies the hints value obtained at the start of painting.
        g2d.setRenderingHints(hints);
    }
}
