/*
 * Colours the two paths of an on/off switch SVG icon so that only the path for the current state
 * shows. initialRegisterStatusColorPlates registers both path classes with starting colours. After
 * the base handling, onStatChange makes the other path transparent and paints the visible one in
 * the theme colour when enabled and selected, the border colour when enabled and off, and the
 * stroke colour when disabled.
 */
package com.mitavio.ui.laf.blueocean;

import com.mitavio.ui.laf.NLAFTheme;

import java.awt.Color;

public class NazcaSwitchButtonSVGIcon extends NazcaButtonSVGIcon {

    private static final String CLASS_PATH_ON = "path-on";

    private static final String CLASS_PATH_OFF = "path-off";

    /**
     * Zero alpha, so a path given this colour stays in the icon but draws nothing.
     */
    private static final Color TRANSLUSENT_COLOR = new Color(0, 0, 0, 0);

    public NazcaSwitchButtonSVGIcon() {
        super("on-off.svg");
    }

    @Override
    public void initialRegisterStatusColorPlates() {
        super.initialRegisterStatusColorPlates();
        registerStatusColorPlate(CLASS_PATH_ON, NLAFTheme.THEME_COLOR_DEFAULT);
        registerStatusColorPlate(CLASS_PATH_OFF, TRANSLUSENT_COLOR);
    }

    @Override
    protected void onStatChange(boolean enabled, boolean selected) {
        super.onStatChange(enabled, selected);
        if (enabled) {
            if (selected) {
                setColor4Node(CLASS_PATH_OFF, TRANSLUSENT_COLOR);
                setColor4Node(CLASS_PATH_ON, NLAFTheme.THEME_COLOR_DEFAULT);
            } else {
                setColor4Node(CLASS_PATH_OFF, NLAFTheme.COMP_BORDER_COLOR);
                setColor4Node(CLASS_PATH_ON, TRANSLUSENT_COLOR);
            }
        } else {
            if (selected) {
                setColor4Node(CLASS_PATH_OFF, TRANSLUSENT_COLOR);
                setColor4Node(CLASS_PATH_ON, NLAFTheme.COMP_STROKE_COLOR);
            } else {
                setColor4Node(CLASS_PATH_OFF, NLAFTheme.COMP_STROKE_COLOR);
                setColor4Node(CLASS_PATH_ON, TRANSLUSENT_COLOR);
            }
        }

    }
}
