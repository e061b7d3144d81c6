/*
 * Holds the look-and-feel palette as static colors parsed from hex strings, plus one scaled corner
 * radius. The colors fall into theme accents with darker variants, grays, font, background,
 * list-selection and component-chrome groups.
 */
package com.mitavio.ui.laf;

import java.awt.Color;

public class NLAFTheme {

	/**
	 * Color.decode reads each string as a 24-bit RGB value, so every color here is fully opaque.
	 * No field is final, so any code may reassign one, and later readers see the new value.
	 */
	public static Color THEME_COLOR_DEFAULT=Color.decode("#3e91d4");
	public static Color THEME_COLOR_DEFAULT_DARK=Color.decode("#2980b9");
	public static Color THEME_COLOR_GOODNEWS=Color.decode("#1abc9c");
	public static Color THEME_COLOR_GOODNEWS_DARK=Color.decode("#16a085");
	public static Color THEME_COLOR_WARNING=Color.decode("#e67e22");
	public static Color THEME_COLOR_WARNING_DARK=Color.decode("#d35400");
	public static Color THEME_COLOR_ERROR=Color.decode("#e74c3c");
	public static Color THEME_COLOR_ERROR_DARK=Color.decode("#c0392b");
	
	public static Color THEME_COLOR_L1=Color.decode("#98c8ec");
	public static Color THEME_COLOR_D1=Color.decode("#258BCB");
	public static Color THEME_COLOR_D2=Color.decode("#085797");

	public static Color RED_COLOR_DEFAULT=Color.decode("#af6a69");
	
	public static Color GRAY_COLOR_DEFAULT=Color.decode("#f9f9f9");
	public static Color GRAY_COLOR_L1=Color.decode("#f9fbfb");
	public static Color GRAY_COLOR_B6=Color.decode("#a2a2a2");
	public static Color GRAY_COLOR_B5=Color.decode("#b3b3b3");
	public static Color GRAY_COLOR_B4=Color.decode("#c9c9c9");
	public static Color GRAY_COLOR_B3=Color.decode("#e8e8e8");
	public static Color GRAY_COLOR_B2=Color.decode("#fafafa");
	public static Color GRAY_COLOR_B1=Color.decode("#fcfcfc");

	public static Color FONT_COLOR_DEFAULT=Color.decode("#333333");
	public static Color FONT_COLOR_L1=Color.decode("#999999");
	public static Color FONT_DISABLED_COLOR=Color.decode("#adadad");
	
	
	/**
	 * BG_COLOR_L1 has the same value as GRAY_COLOR_DEFAULT, but each decode call makes its own
	 * Color, so reassigning one field leaves the other unchanged.
	 */
	public static Color BG_COLOR_DEFAULT=Color.decode("#ffffff");
	public static Color BG_COLOR_L1=Color.decode("#f9f9f9");
	public static Color BG_COLOR_L2=Color.decode("#f2f2f2");
	public static Color BG_COLOR_D1=Color.decode("#cbcbcb");

	public static Color BG_DISABLED_COLOR=Color.decode("#d5d5d5");

	
	/**
	 * The default and L1 selection colors repeat THEME_COLOR_DEFAULT and THEME_COLOR_L1 by value,
	 * so reassigning a theme accent does not move these with it.
	 */
	public static Color LIST_SELECTION_COLOR_DEFAULT=Color.decode("#3e91d4");
	public static Color LIST_SELECTION_COLOR_L1=Color.decode("#98c8ec");
	public static Color LIST_SELECTION_COLOR_L2=Color.decode("#edf7ff");
	

	
	public static Color COMP_STROKE_COLOR=Color.decode("#9f9f9f");
	public static Color COMP_FILL_COLOR=Color.decode("#ffffff");
	public static Color COMP_COLOR_L1=Color.decode("#e9e9e9");
	public static Color COMP_BORDER_COLOR=Color.decode("#ced2d6");
	public static Color COMP_DISABLED_BORDER_COLOR=Color.decode("#e3e8ec");
	public static Color COMP_ARRAW_COLOR=Color.decode("#cbd1db");

	/**
	 * Computed once, at class initialization, by passing 8 through calScaleInteger; later reads
	 * get that stored result.
	 */
	public static int COMP_ROUND_CORNER=NazcaLAFTool.calScaleInteger(8);
}
