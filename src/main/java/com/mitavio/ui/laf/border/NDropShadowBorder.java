package com.mitavio.ui.laf.border;

import java.awt.Color;

import org.jdesktop.swingx.border.DropShadowBorder;

/**
 * Drop shadow on all four sides, painted by swingx's DropShadowBorder.
 */
public class NDropShadowBorder extends DropShadowBorder {

    /**
     * @param shadowColor shadow colour
     * @param shadowSize shadow width in pixels, also the border insets
     * @param shadowOpacity 0 (invisible) to 1 (solid)
     * @param cornerSize corner radius of the shadow
     */
    public NDropShadowBorder(Color shadowColor, int shadowSize, float shadowOpacity, int cornerSize) {
        super(shadowColor, shadowSize, shadowOpacity, cornerSize, true, true, true, true);
    }
}
