/*
 * Supplies a radio-button icon by passing dot-circle.svg to the superclass constructor.
 */
package com.mitavio.ui.laf.blueocean;

import javax.swing.plaf.UIResource;

public class NazcaRadioButtonSVGIcon extends NazcaButtonSVGIcon implements UIResource {

    public NazcaRadioButtonSVGIcon(){
        super("dot-circle.svg");
    }

}
