/*
 * installUI makes the button transparent with rollover tracking and a hand cursor; paint wraps the
 * basic painting in quality hints, and paintText chooses the colour and underline from the model
 * and the JLinkLabel settings.
 */
package com.mitavio.ui.laf;

import com.mitavio.ui.GraphicsTool;
import com.mitavio.ui.JLinkLabel;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.plaf.ButtonUI;
import javax.swing.plaf.basic.BasicButtonUI;
import javax.swing.plaf.basic.BasicGraphicsUtils;

/**
 * 超链接标签的UI. 基于 BasicButtonUI, 所以点击时 JLinkLabel 的 ActionListener 会被触发.
 * 文字颜色: 按下时用 clickColor, 鼠标悬停时用 activeColor, 其余用前景色.
 */
public class JLinkLabelUI extends BasicButtonUI {

    public static ButtonUI createUI(JComponent c) {
        return new JLinkLabelUI();
    }

    @Override
    public void installUI(JComponent c) {
        super.installUI(c);
        AbstractButton b = (AbstractButton) c;
        b.setOpaque(false);
        b.setContentAreaFilled(false);
        // 悬停颜色和下划线依赖 rollover 状态
        b.setRolloverEnabled(true);
        b.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        Graphics2D g2d = (Graphics2D) g;
        // g is the caller's Graphics, not a copy, so the hints returned here are restored after
        // painting.
        RenderingHints old = GraphicsTool.setQuanlifiedGraphics(g2d);
        super.paint(g, c);
        g2d.setRenderingHints(old);
    }

    @Override
    protected void paintText(Graphics g, AbstractButton b, Rectangle textRect, String text) {
        ButtonModel model = b.getModel();
        Color color = b.getForeground();
        boolean underline = false;
        if (b instanceof JLinkLabel) {
            JLinkLabel link = (JLinkLabel) b;
            // Armed turns false when the pointer is dragged off while the button is held, so only
            // a press still over the label uses clickColor.
            if (model.isPressed() && model.isArmed()) {
                color = link.getClickColor();
            } else if (model.isRollover()) {
                color = link.getActiveColor();
            }
            // showUnderline underlines always; showHoverUnderline underlines only while the
            // pointer is over the label.
            underline = link.isShowUnderline() || (link.isShowHoverUnderline() && model.isRollover());
        }
        // Checked after the link colours, so a disabled button is drawn in the disabled colour
        // whatever its other state.
        if (!model.isEnabled()) {
            color = NLAFTheme.FONT_COLOR_DISABLED;
        }
        FontMetrics fm = g.getFontMetrics();
        g.setColor(color);
        BasicGraphicsUtils.drawStringUnderlineCharAt(b, (Graphics2D) g, text, b.getDisplayedMnemonicIndex(),
                textRect.x, textRect.y + fm.getAscent());
        if (underline) {
            // One pixel below the baseline across the text rect; for textRect x=4, width=50 the
            // line runs from x=4 to x=53.
            int y = textRect.y + fm.getAscent() + 1;
            g.drawLine(textRect.x, y, textRect.x + textRect.width - 1, y);
        }
    }
}
