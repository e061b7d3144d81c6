/*
 * Defines shared string names: client-property keys that components carry, and the style values
 * stored under the style key, so components and look-and-feel code use the same names.
 */
package com.mitavio.ui.laf;

public interface NazcaUIConstants {
    /**
     * component style keyname in clientProperty
     */
    String COMPONENT_STYLE = "NazcaComponent.style";

    /**
     * The next five constants are values placed under COMPONENT_STYLE, not property keys of their
     * own.
     */
    String COMPONENT_STYLE_WARNNING = "styleWarnning";
    String COMPONENT_STYLE_ERROR = "styleError";
    String COMPONENT_STYLE_GOODNEWS = "styleGoodnews";
    String COMPONENT_STYLE_INFO = "styleInfo";
    String COMPONENT_STYLE_UNIMPORTANT = "unimportantInfo";
    // end component style keyname in clientProperty
    String BORDER_PAINTED = "NazcaComponent.borderPainted";
    String BACKGROUND_PAINTED = "NazcaComponent.backgroundPainted";
    String ROUNDSIDED = "NazcaComponent.roundSided";
    String DROP_DOWN_ICON_VISIBLE = "NazcaComponent.dropDownIconVisible";
    String DROP_DOWN_ICON_LOCATION = "NazcaComponent.dropDownIconLocation";
}
