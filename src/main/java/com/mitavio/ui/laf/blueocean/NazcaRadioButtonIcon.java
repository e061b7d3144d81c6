/*
 * Draws a radio-button icon as a filled, outlined circle whose colors follow the button's enabled,
 * pressed and rollover state. When the button is selected, a solid dot of half the size is added
 * in the centre. The size is 14 pixels plus a scale-dependent offset, fixed when the class loads.
 * paintIcon casts its arguments, so it needs a Graphics2D and an AbstractButton.
 */
package com.mitavio.ui.laf.blueocean;

import com.mitavio.ui.GraphicsTool;
import com.mitavio.ui.laf.NLAFTheme;
import com.mitavio.ui.laf.NazcaLAFTool;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Ellipse2D;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;

/**
 * Just a simple painted RadioButton icon.
 *
 */

@Deprecated
public class NazcaRadioButtonIcon implements Icon, UIResource {

    /**
     * Evaluated once at class initialisation and truncated to int, so later scale changes do not
     * resize the icon.
     */
    protected static final int ICON_W = 14 + (int)( NazcaLAFTool.getScalePixelDiff());

    protected static final int ICON_H = 14 + (int)( NazcaLAFTool.getScalePixelDiff());

    public NazcaRadioButtonIcon() {
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        Graphics2D g2 = (Graphics2D) g;
        AbstractButton btn = (AbstractButton)c;
        paintBackground(btn, g2, x, y);
        paintRadioIcon(btn, g2, x, y);
    }

    protected void paintBackground(AbstractButton btn, Graphics2D g2, int x, int y)
    {

        ButtonModel model = btn.getModel();

        // Quality hints hold only for this method; the old ones are restored at the end.
        RenderingHints oldHints =  GraphicsTool.setQuanlifiedGraphics(g2);
        // Pressed and rollover paint the same, a fill with a theme-colored outline; the resting
        // state uses the stroke color for the outline.
        if (model.isEnabled()) {
            if (model.isPressed()) {
                g2.setColor( NLAFTheme.COMP_FILL_COLOR);
                // One is taken off because Graphics ovals cover width+1 by height+1 pixels, so the
                // circle stays within ICON_W by ICON_H.
                g2.fillOval(x, y,  ICON_W -1,  ICON_H -1);
                g2.setColor( NLAFTheme.THEME_COLOR_DEFAULT);
                g2.drawOval(x, y,  ICON_W -1,  ICON_W -1);
            }else if( model.isRollover()) {
                g2.setColor((NLAFTheme.COMP_FILL_COLOR));
                g2.fillOval(x, y,  ICON_W -1,  ICON_H -1);
                g2.setColor( NLAFTheme.THEME_COLOR_DEFAULT);
                g2.drawOval(x, y,  ICON_W -1,  ICON_W -1);
            } else {
                g2.setColor(( NLAFTheme.COMP_FILL_COLOR));
                g2.fillOval(x, y,  ICON_W -1,  ICON_H -1);
                g2.setColor( NLAFTheme.COMP_STROKE_COLOR);
                g2.drawOval(x, y,  ICON_W -1,  ICON_W -1);
            }
        }
        else
        { //disable
            // Disabled colors come from UIManager rather than the theme.
            g2.setColor(UIManager.getColor("Control.disabledBackground"));
            g2.fillOval(x, y,  ICON_W -1,  ICON_H -1);
            g2.setColor(UIManager.getColor("Control.borderDisabledColor"));
            g2.drawOval(x, y,  ICON_W -1,  ICON_W -1);
        }
        g2.setRenderingHints(oldHints);

    }

    protected void paintRadioIcon(AbstractButton c, Graphics2D g2, int x, int y)
    {
        RenderingHints oldHints = GraphicsTool.setQuanlifiedGraphics(g2);
        if( c.isSelected())
        {
            // A quarter-size offset and half-size oval centre the dot: with ICON_W 14 it starts at
            // x+3.5 and is 7 wide.
            float ellipseX = ICON_W /4.f + x;
            float ellipseY = ICON_H/4.0f + y;
            if(c.getModel().isEnabled()) {
                g2.setColor( NLAFTheme.THEME_COLOR_DEFAULT);
                Ellipse2D e2d = new Ellipse2D.Float( ellipseX, ellipseY, ICON_W/2.0f, ICON_H/2.0f);
                g2.fill(e2d);
            }else {
                g2.setColor(UIManager.getColor("Control.borderDisabledColor"));
                Ellipse2D e2d = new Ellipse2D.Float( ellipseX, ellipseY, ICON_W/2.0f, ICON_H/2.0f);
                g2.fill(e2d);
            }
        }
        g2.setRenderingHints(oldHints);
    }

    public int getIconWidth() {
        return ICON_W;
    }

    public int getIconHeight() {
        return ICON_H;
    }

}
