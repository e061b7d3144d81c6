/*
 * Combo box popup that adds nothing to BasicComboPopup and only passes the combo box to its
 * constructor.
 */
package com.mitavio.ui.laf.blueocean;

import javax.swing.JComboBox;
import javax.swing.plaf.basic.BasicComboPopup;

public class NazcaComboPopup extends BasicComboPopup {

    public NazcaComboPopup(JComboBox<Object> combo) {
        super(combo);
    }

}
