/*
 * macOS helper that uses the look-and-feel Label.font in plain style, unscaled. Its main installs
 * the system look and feel and prints that font's name, family and size.
 */
package com.mitavio.ui.util;

import java.awt.Font;

import javax.swing.UIManager;

public class MacOSToolkitHelper extends AbstractToolkitHelper {

    @Override
    public Font getDeDefaultFont() {
        /*不缩放
         */
        Font f = UIManager.getFont("Label.font").deriveFont(Font.PLAIN);


        return f;

    }

    @Override
    public Font getScaledFont() {
        // Returns only what getDefaultDesktopEvnFont has cached and loads nothing here, so that
        // call must come first to get a non-null font.
        return defaultDesktopEvnFont;
    }


    public static void main(String[] args) {
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception ex) {
            System.getLogger(MacOSToolkitHelper.class.getName()).log(System.Logger.Level.ERROR, (String) null, ex);
        }
        Font font = UIManager.getFont("Label.font");
        System.out.println("Name:   " + font.getName());
        System.out.println("Family: " + font.getFamily());
        System.out.println("Size:   " + font.getSize());
    }
}
