/*
 * Lays out and paints radio buttons using an SVG circle icon sized to the font's line height, with
 * zero margin and a scaled icon-text gap. Painting wraps the superclass paint in quality rendering
 * hints, draws a widened focus border, and draws its own text. Disabled text is drawn twice, one
 * pixel apart, for an etched look. createUI hands the same static instance to every radio button.
 */
package com.mitavio.ui.laf.blueocean;

import com.mitavio.ui.GraphicsTool;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.laf.NazcaPaintUtils;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.plaf.basic.BasicRadioButtonUI;

public class NazcaRadioButtonUI extends BasicRadioButtonUI {

    /**
     * This one instance is returned for every radio button.
     */
    private static final NazcaRadioButtonUI radioUI = new NazcaRadioButtonUI();

    static {
        GraphicsTool.defaultAnimatorTimingSource();
    }

    public static ComponentUI createUI(JComponent c) {
        return radioUI;
    }

    @Override
    public void installUI(JComponent c) {
        super.installUI(c);
        AbstractButton ab = (AbstractButton) c;
        ab.setMargin(new Insets(0,0,0,0));
        // Six unscaled pixels, scaled for the display.
        ab.setIconTextGap(NazcaLAFTool.calScaleInteger(6));

        // The icon edge equals the font's line height, so a 16 px line gives a 16x16 icon.
        int iconSize = c.getFontMetrics(c.getFont()).getHeight();
        NazcaRadioButtonSVGIcon radioIcon = new NazcaRadioButtonSVGIcon();
        radioIcon.setSize(iconSize, iconSize);

        // Sets both the inherited default icon and the button's own icon to the SVG icon.
        icon = radioIcon;
        ab.setIcon(radioIcon);

        // Rollover lets the model report hover, so the icon can react to it.
        ab.setRolloverEnabled(true);
        c.setOpaque(false);
    }

    /**
     * Paints the radio button with quality rendering hints, restoring the
     * previous hints afterwards.
     *
     * @param g The Graphics context.
     * @param c The Component we are rendering
     */
    @Override
    public synchronized void paint(Graphics g, JComponent c) {
        Graphics2D g2 = (Graphics2D)g;
        RenderingHints originRH = g2.getRenderingHints();
        // This returns the previous hints, which are restored after the superclass has painted.
        originRH = GraphicsTool.setQuanlifiedGraphics(g2);
        super.paint(g, c);
        g2.setRenderingHints(originRH);
    }

    @Override
    protected void paintFocus(Graphics g, Rectangle textRect, Dimension size) {
        Graphics2D g2d = (Graphics2D) g;
        // Widens the text rectangle by 2 px on each side so the focus border does not touch the
        // text.
        NazcaPaintUtils.paintFocusBorder(g2d, textRect.x -2, textRect.y , textRect.width +4 ,textRect.height);
    }

    @Override
    protected void paintText(Graphics g, JComponent c, Rectangle textRect, String text) {
        AbstractButton b = (AbstractButton)c;
        ButtonModel model = b.getModel();
        FontMetrics fm = g.getFontMetrics();
        int fh = fm.getHeight();
        int mnemonicIndex = b.getDisplayedMnemonicIndex();
        // Enabled text uses the foreground color, moved by the pressed-state shift offset, with
        // the mnemonic character underlined.
        if (model.isEnabled()){
            g.setColor(b.getForeground());
            BasicGraphicsUtils.drawStringUnderlineCharAt(c,(Graphics2D) g, text, mnemonicIndex,
                    textRect.x + getTextShiftOffset(),
                    textRect.y + fm.getAscent());
        } else  {
            // For disabled text a brighter copy goes one pixel to the right, then the disabled
            // color is drawn on top at the original position.
            g.setColor(UIManager.getColor("Control.disabledBackground").brighter());
            BasicGraphicsUtils.drawStringUnderlineCharAt(c,(Graphics2D)g, text, mnemonicIndex, textRect.x+1, textRect.y + fm.getAscent());

            g.setColor(UIManager.getColor("Button.disabledText"));
            BasicGraphicsUtils.drawStringUnderlineCharAt(c,(Graphics2D)g, text, mnemonicIndex, textRect.x, textRect.y + fm.getAscent());
        }
    }

}
