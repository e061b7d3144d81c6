/*
 * Linux/X11 helper that reads a scale factor and a default font from the desktop, partly by
 * running external commands. When sun.java2d.uiScale is not already set, init reads Xft.dpi
 * through xrdb, stores dpi / 96 in scaleFact and writes the whole part back as that property. The
 * default font comes from the GTK font-name desktop property or from gsettings, parsed as a family
 * followed by a point size. getScaledFont re-reads this font on each call instead of using the
 * base-class cache.
 */
package com.mitavio.ui.util;

import java.awt.Font;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.System.Logger;
import java.lang.System.Logger.Level;
import java.util.Locale;

import javax.swing.plaf.UIResource;
import javax.swing.text.StyleContext;

public class X11ToolkitHelper extends AbstractToolkitHelper {
	private static final String GNOME_TEXT_SCALE_FACTOR_NODENAME = "org.gnome.desktop.interface";
	private static final String GNOME_KEY_TEXT_SCALE_FACTOR = "text-scaling-factor";
	private static final String GNOME_KEY_DEFAULT_FONT = "font-name";
	private static final String GNOME_TEXT_ANTIALIASING_NODENAME = "org.gnome.desktop.interface";
	private static final String GNOME_TEXT_ANTIALIASING_KEY = "font-antialiasing";
	private static final String GSETTINGS_GET = "get";
	private static final String FONTCONFIG_MATCH = "fc-match";
	private static final String TOOLKIT_GNOMEGTK_FONT_NAME = "gnome.Gtk/FontName";
	private static final Logger LOG = System.getLogger(X11ToolkitHelper.class.getName());

    @Override
    public void init() {
		 String j2dScale = System.getProperty(JAVA2D_UI_SCALE);
		 // A property already given on the command line, even "1", is left alone and scaleFact
		 // stays 1.0.
		 if(j2dScale==null || j2dScale.trim().isEmpty()) {
			 double xftDpi = getXftDpiFromCmd();
			System.out.println("gnome dpiScale:"+xftDpi);
			 scaleFact = (float)xftDpi/96f;
			 // The cast truncates: 144 dpi gives scaleFact 1.5 but the property "1", and 192 dpi
			 // gives 2.0 and "2".
			 System.setProperty(JAVA2D_UI_SCALE, String.valueOf((int)scaleFact));
		 }
    }

	@Override
	public Font getDeDefaultFont() {
		 return getUnscaledGnomeDefaultFont();
	}

	public String getFontAntialiasingMode() {
		Object o = readFromGSettings(GNOME_TEXT_ANTIALIASING_NODENAME,GNOME_TEXT_ANTIALIASING_KEY);
		// Raw gsettings output, quotes included, or null if the command could not run.
		return o == null ? null : o.toString();
	}

    //GNOME 默认字体：先读 toolkit 桌面属性，没有时读 gsettings
    private Font getUnscaledGnomeDefaultFont() {
        try {
            String gnomeFontName = "Noto Sans";
            // The desktop property wins; gsettings is asked only when it is absent.
            Object desktopProperty = Toolkit.getDefaultToolkit().getDesktopProperty(TOOLKIT_GNOMEGTK_FONT_NAME);
            if (desktopProperty == null) {
				Object readFromGSettings = readFromGSettings(GNOME_TEXT_SCALE_FACTOR_NODENAME, GNOME_KEY_DEFAULT_FONT);
				if (readFromGSettings != null) {
					// gsettings prints the value quoted, for example 'Cantarell 11', so quotes and
					// backslashes are stripped.
					gnomeFontName = readFromGSettings.toString().replace("\\", "").replace("'", "").trim();
				}
            } else
                gnomeFontName = desktopProperty.toString().trim();

            // Splits at the last space: "Cantarell 11" gives name "Cantarell" and size "11". The
            // bare default "Noto Sans" has no size, so parsing "Sans" fails and the catch fallback
            // is used. A string with no space fails in substring the same way.
            int pos = gnomeFontName.lastIndexOf(" ");
            String fontName = gnomeFontName.substring(0, pos).trim();
            String fontSizeStr = gnomeFontName.substring(pos, gnomeFontName.length()).trim();

            LOG.log(Level.ALL, "gnome_gtk font str:" + gnomeFontName + " " + fontSizeStr);
            // For example, 11 becomes 11 × 96 / 72 ≈ 14.67 after the conversion below.
            float size = Float.parseFloat(fontSizeStr);

            //磅值按 96 DPI 换算为像素
            size = size * 96f / 72f;

            Font font = new Font(fontName, Font.PLAIN, 10).deriveFont(size);

            String fontLocaleFamily = font.getFamily(Locale.getDefault());

            LOG.log(Level.ALL, "fontLocaleFamily:" + fontLocaleFamily);

            // The font is fetched again by its family name in the default locale, then resized.
            // Deriving once more with the plain style turns a UIResource result into an ordinary
            // Font.
            Font styledFont = StyleContext.getDefaultStyleContext().getFont(fontLocaleFamily, Font.PLAIN, 10).deriveFont(size);
            if (styledFont instanceof UIResource)
                styledFont = styledFont.deriveFont(font.getStyle());

            return styledFont;
        } catch (Exception ex) {
            LOG.log(Level.ERROR, "gnome font retrive failed.", ex);
            // Fixed 11-point Noto Sans, returned on any parse or lookup error.
            return StyleContext.getDefaultStyleContext().getFont("Noto Sans", Font.PLAIN, 11);

        }
    }

    private double getGnomeDPIScaleFromToolkit() {
        Object value = Toolkit.getDefaultToolkit().getDesktopProperty("gnome.Xft/DPI");
        if (value instanceof Integer) {
            // The property holds the dpi times 1024, so 147456 gives 144 and a scale of 1.5. -1 is
            // read as 96, and values under 50 are raised to 50. Any value that is not an Integer
            // yields 1.0.
            int dpi = ((Integer) value).intValue() / 1024;
            if (((Integer) value).intValue() == -1) {
                dpi = 96;
            }
            if (dpi < 50) {
                dpi = 50;
            }
            return dpi / 96.0;
        }
        return 1.0;
    }

	private double getXftDpiFromCmd() {
		try {
			// Runs through sh so the pipe to grep works; stderr is merged into the captured
			// output.
			ProcessBuilder pb = new ProcessBuilder("sh", "-c", "xrdb -query | grep -i Xft.dpi");
			pb.redirectErrorStream(true);
			Process process = pb.start();

			String output = new String(process.getInputStream().readAllBytes()).trim();
			System.out.println("xrdb output: " + output);

			if (output.isEmpty()) {
				return 96.0;
			}

			String[] parts = output.split(":\\s+");
			if (parts.length != 2) {
				return 96.0;
			}

			// 解析 xrdb 输出中 Xft.dpi 的值
			return Double.parseDouble(parts[1].trim());
		} catch (Exception e) {
			e.printStackTrace();
			return 96.0;
		}
	}




	private String readFromFontconfig(String fontName) {
		// Output lines are joined with no separator; null is returned only when running or reading
		// fails.
		ProcessBuilder pb = new ProcessBuilder(FONTCONFIG_MATCH, "'" + fontName + " :lang=cn'");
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
			return null;
		}

	}

	private Object readFromGSettings(String node, String key) {
		// Lines are joined with no separator. Because stderr is merged, an error message printed
		// by the command comes back as the value as well.
		ProcessBuilder pb = new ProcessBuilder("gsettings", GSETTINGS_GET, node, key);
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
			return null;
		}

	}

	@Override
	public Font getScaledFont() {
		// Returns the unscaled desktop font; this class never resizes it by scaleFact.
		Font deDefault = getDeDefaultFont();
        LOG.log(Level.ALL, "using font family:" + deDefault.getFamily() + " font name:" + deDefault.getFontName() + " default size:" + deDefault.getSize());
        return deDefault;
	}

    public static void main(String[] args) {
		envs();
	}


}
