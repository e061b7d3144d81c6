/*
 * Panel UI that marks each installed panel non-opaque, so Swing's update step fills no background.
 */
package com.mitavio.ui.laf;

import javax.swing.JComponent;
import javax.swing.plaf.PanelUI;

/**
 * 專驣小監與java1.6(同源程式碼)之JPanel不同點為 ,paint時不填背景而已.
 * 
 *
 */
public class NazcaPanelUI extends PanelUI 
{
	
    public void installUI(JComponent c) 
    {
        super.installUI(c);
        c.setOpaque(false);
    }

}
