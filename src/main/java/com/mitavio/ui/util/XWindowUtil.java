/*
 * Reads GNOME text settings for Swing on X11: the gnome.Gtk/FontName desktop property as a Font, a
 * text scale from the Xft DPI, and the antialiasing mode through the gsettings command. Exceptions
 * in the font and gsettings paths are printed and turn into null, and main only prints these
 * values for a quick check.
 */
package com.mitavio.ui.util;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

import javax.swing.plaf.UIResource;
import javax.swing.text.StyleContext;

public class XWindowUtil {
	private final static String GNOME_TEXT_SCALE_FACTOR_NODENAME = "org.gnome.desktop.interface";
	private final static String GNOME_TEXT_SCALE_FACTOR_KEY = "text-scaling-factor";
	private final static String GNOME_TEXT_ANTIALIASING_NODENAME = "org.gnome.desktop.interface";
	private final static String GNOME_TEXT_ANTIALIASING_KEY = "font-antialiasing";

	private final static String GSETTINGS_GET = "get";

	private final static String FONTCONFIG_MATCH = "fc-match";

	private final static String TOOLKIT_GNOMEGTK_FONT_NAME="gnome.Gtk/FontName";

	public static void main(String[] args) {
		String de = System.getenv().get("XDG_SESSION_DESKTOP");
		System.out.println("DE:" + de);
		
		Toolkit.getDefaultToolkit().getDesktopProperty("dsf");
		
		float textScaleFactor = getTextScaleFactor();
		System.out.println("font scale:"+textScaleFactor);
		
		System.out.println("default font:"+getDefaultFont());
		
		System.out.println("font antialiasing:" + getFontAntialiasingMode());
		
	}

	/**
	 * Gives the whole gsettings reply as text, which includes error output because stderr is
	 * merged, so null comes only when running the command throws.
	 */
	public static String getFontAntialiasingMode() {
		Object o = readFromGSettings(GNOME_TEXT_ANTIALIASING_NODENAME,
				GNOME_TEXT_ANTIALIASING_KEY);
		return o == null ? null : o.toString();
	}

	
	/**
	 * Gives null when the property is missing, since toString on null throws, or when the name has
	 * no space, since lastIndexOf gives -1 and substring throws.
	 */
	public static Font getDefaultFont(){
		try {
			String fontGtkName = Toolkit.getDefaultToolkit().getDesktopProperty(TOOLKIT_GNOMEGTK_FONT_NAME).toString();
			fontGtkName = fontGtkName.trim();
			System.out.println("gnome_gtk font:"+fontGtkName);
			// the GTK font name ends with the point size, e.g. "Family Name 11"
			int pos = fontGtkName.lastIndexOf(" ");
			fontGtkName.split(" ");
			// For "Sans Bold 11", pos is 9, so the family part is "Sans Bold" and the size part is
			// "11", parsed to 11.0f.
			String fontName = fontGtkName.substring(0,pos).trim();
            String fontSizeStr = fontGtkName.substring(pos,fontGtkName.length()).trim();

			
			float size = Float.parseFloat(fontSizeStr);
			// The int size is only a placeholder; deriveFont sets the float size, which keeps
			// fractional sizes such as 10.5.
			Font font = new Font(fontName,Font.PLAIN,10).deriveFont(size);
			String fontLocaleFamily = font.getFamily(Locale.getDefault());
			System.out.println("fontLocaleFamily:"+fontLocaleFamily);
			
			
			// StyleContext looks the family up by its localized name and may return a cached font,
			// which is then derived to the parsed size.
			Font styledFont = StyleContext.getDefaultStyleContext().getFont(
					fontLocaleFamily, Font.PLAIN, 10).deriveFont(size);
			
			if (styledFont instanceof UIResource) {
				styledFont = styledFont.deriveFont(font.getStyle());
			}
			return styledFont;
	        
		}catch(Exception ex){
			ex.printStackTrace();
		}
		
		return null;
	}
	/**
	 * The Xft DPI is stored multiplied by 1024, e.g. 98304 / 1024 = 96 dpi, giving 96 / 72 ≈ 1.33.
	 * A raw value of -1 becomes 96, and anything below 50 is raised to 50.
	 */
	private static double getGnomeFontScale(){
		Object value =  Toolkit.getDefaultToolkit().
			    getDesktopProperty("gnome.Xft/DPI");
		if (value instanceof Integer) {
		    int dpi = ((Integer)value).intValue() / 1024;
		    if (((Integer)value).intValue() == -1) {
		        dpi = 96;
		    }
		    if (dpi < 50) {
		        dpi = 50;
		    }
		    return dpi / 72.0;
		}

		// Without an Integer DPI property, uses the default screen's normalizing transform, whose
		// scale is device pixels per 1/72 inch, e.g. 96 dpi gives 1.33.
		return GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration().getNormalizingTransform().getScaleY();
	}
	public static float getTextScaleFactor() {
		return (float)getGnomeFontScale();
	}

	/**
	 * Runs fc-match on a pattern built from the font name and returns its merged output, or null
	 * when an exception is thrown.
	 */
	private static String readFromFontconfig(String fontName) {
		ProcessBuilder pb = new ProcessBuilder(FONTCONFIG_MATCH, "'"
				+ fontName + " :lang=cn'");
		pb.redirectErrorStream(true);

		try {
			Process pr = pb.start();

			InputStream is = pr.getInputStream();
			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader in = new BufferedReader(isr);
			String line;
			String result = "";
			while ((line = in.readLine()) != null) {
				result += line;
			}
			pr.waitFor();
			return result;

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return null;
	}

	/**
	 * Runs gsettings get for the node and key, joins all output lines without separators and waits
	 * for exit before returning; null only when starting, reading or waiting throws.
	 */
	private static Object readFromGSettings(String node, String key) {
		ProcessBuilder pb = new ProcessBuilder("gsettings", GSETTINGS_GET,
				node, key);
		pb.redirectErrorStream(true);

		try {
			Process pr = pb.start();

			InputStream is = pr.getInputStream();
			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader in = new BufferedReader(isr);
			String line;
			String result = "";
			while ((line = in.readLine()) != null) {
				result += line;
			}
			pr.waitFor();
			return result;

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return null;
	}

}
