/*
 * Holds the look-and-feel's palette and two size metrics as public static fields that other code
 * reads directly. Colors are fixed RGB values grouped into accent sets, grays, font, background,
 * list and component colors. The fields are not final, so any code can reassign them, and later
 * readers see the new value. The corner radius and text-field insets are computed once, when the
 * class is first initialized, by NazcaLAFTool's scaling helpers, and keep that value afterwards.
 */
package com.mitavio.ui.laf;

import java.awt.Color;
import java.awt.Insets;

public class NLAFTheme {
    
    /**
     * Each of the four accents (default, good news, warning, error) has a base color, a pale
     * background and a darker variant.
     */
    public static Color THEME_COLOR_DEFAULT = new Color(0x1c7dcc);
    public static Color THEME_BG_COLOR_DEFAULT = new Color(0xeaf4ff);
    public static Color THEME_COLOR_DEFAULT_DARK = new Color(0x166099);
    public static Color THEME_COLOR_GOODNEWS = new Color(0x19bc78);
    public static Color THEME_BG_COLOR_GOODNEWS = new Color(0xedfff7);
    public static Color THEME_COLOR_GOODNEWS_DARK = new Color(0x118756);
    public static Color THEME_COLOR_WARNING = new Color(0xe6a721);
    public static Color THEME_BG_COLOR_WARNING = new Color(0xfdf3e6);
    public static Color THEME_COLOR_WARNING_DARK = new Color(0xd38c00);
    public static Color THEME_COLOR_ERROR = new Color(0xe74c3c);
    public static Color THEME_BG_COLOR_ERROR = new Color(0xfff3f4);
    public static Color THEME_COLOR_ERROR_DARK = new Color(0xc0392b);
    
    public static Color THEME_COLOR_L1 = new Color(0xe2f2ff);
    public static Color THEME_COLOR_D1 = new Color(0x258bcb);
    public static Color THEME_COLOR_D2 = new Color(0x096bba);
    public static Color THEME_COLOR_D3 = new Color(0x074f8a);
    public static Color THEME_COLOR_D4 = new Color(0x4f5b67);
    
    public static Color RED_COLOR_DEFAULT = new Color(0xaf6a69);
    
    public static Color GRAY_COLOR_DEFAULT = new Color(0xf9f9f9);
    public static Color GRAY_COLOR_L1 = new Color(0xeeeeee);
    public static Color GRAY_COLOR_B6 = new Color(0x2d2d2d);
    /**
     * Darkness rises from B1 (0xfcfcfc) through B2, B3 and B4 to B5 and B6 (0x2d2d2d), though
     * declared out of order.
     */
    public static Color GRAY_COLOR_B5 = new Color(0x4a4a4a);
    public static Color GRAY_COLOR_B4 = new Color(0xc9c9c9);
    public static Color GRAY_COLOR_B3 = new Color(0xeaeaea);
    public static Color GRAY_COLOR_B2 = new Color(0xf3f3f3);
    public static Color GRAY_COLOR_B1 = new Color(0xfcfcfc);
    
    /**
     * Text colors: the default is near black, with a lighter gray and a disabled gray.
     */
    public static Color FONT_COLOR_DEFAULT = new Color(0x333333);
    public static Color FONT_COLOR_L1 = new Color(0x999999);
    public static Color FONT_COLOR_DISABLED = new Color(0xADADAD);
    
    /**
     * Background steps go from white down through lighter and darker grays, plus separate disabled
     * and uneditable fills.
     */
    public static Color BG_COLOR_DEFAULT = new Color(0xffffff);
    public static Color BG_COLOR_L1 = new Color(0xf3f3f3);
    public static Color BG_COLOR_L2 = new Color(0xdddddd);
    public static Color BG_COLOR_D1 = new Color(0xcbcbcb);
    public static Color BG_COLOR_D2 = new Color(0x999999);
    public static Color BG_DISABLED_COLOR = new Color(0xe7e7e7);
    public static Color BG_UNEDITABLE_COLOR = new Color(0xf4f4f4);  
    
    public static Color ICON_DISABLED_COLOR = new Color(0xcbcbcb);
    
    /**
     * List highlight colors: selection in three blue strengths, then checked rows and matched
     * rows.
     */
    public static Color LIST_SELECTION_COLOR_DEFAULT = new Color(0x3e91d4); 
    public static Color LIST_SELECTION_COLOR_L1 = new Color(0xd6ebff); 
    public static Color LIST_SELECTION_COLOR_L2 = new Color(0xedf7ff); 
    public static Color LIST_CHECKED_COLOR_DEFAULT = new Color(0xc4e2e7); 
    public static Color LIST_CHECKED_COLOR_D1 = new Color(0xb3d7dd); 
    public static Color LIST_MATCHED_COLOR_DEFAULT = new Color(0xd9f1c0); 
    
    /**
     * Outline and fill colors shared by generic components.
     */
    public static Color COMP_STROKE_COLOR = new Color(0x9f9f9f); 
    public static Color COMP_FILL_COLOR = new Color(0xFFFFFF); 
    
    public static Color COMP_COLOR_L1 = new Color(0xe9e9e9); 
    public static Color COMP_BORDER_COLOR = new Color(0xced2d6); 
    public static Color COMP_DISABLED_BORDER_COLOR = new Color(0xe3e8ec); 
    public static Color COMP_ARRAW_COLOR = new Color(0xcbd1db); 
    
    /**
     * A base radius of 10 passed through the scaling helper at class initialization.
     */
    public static int COMP_ROUND_CORNER = NazcaLAFTool.calScaleInteger(10);
    
    /**
     * Base insets of 4 and 6 scaled the same way and shared as one mutable Insets object.
     */
    public static Insets TEXTCOMP_BORDER_INS = NazcaLAFTool.calScaleInsets(4, 6, 4, 6);
    
}
