/*
 * A toggle button that looks up its look-and-feel delegate under its own UI class ID, using a
 * built-in switch delegate when the lookup finds none.
 */
package com.mitavio.ui;

import com.mitavio.ui.laf.blueocean.NazcaSwitchButtonUI;

import java.beans.BeanProperty;
import java.beans.JavaBean;

import javax.swing.JToggleButton;
import javax.swing.SwingContainer;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;

@JavaBean(defaultProperty = "UIClassID", description = "An implementation of a two-state button."
)
@SwingContainer(false)
public class NSwitchButton extends JToggleButton {

    /**
     * UIManager.getUI reads this key through getUIClassID to choose the delegate class.
     */
    private static final String uiClassID = "SwitchButtonUI";

    @BeanProperty(bound = false, description = "A string that specifies the name of the L&F class")
    public String getUIClassID() {
        return uiClassID;
    }

    public void updateUI() {
        ComponentUI dui = UIManager.getUI(this);
        // When the current look and feel has no entry for this key, the lookup yields null, so the
        // button still gets a delegate.
        if (dui == null){
        	dui =new NazcaSwitchButtonUI();
        }
        setUI(dui);
    }
}
