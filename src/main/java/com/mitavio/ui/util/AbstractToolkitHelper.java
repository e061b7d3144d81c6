/*
 * Base for platform helpers that supply a desktop default font and a UI scale factor. Subclasses
 * implement getDeDefaultFont and getScaledFont and may override the no-op init.
 * getDefaultDesktopEvnFont loads the default font once and caches it in a field that subclasses
 * also read and write. envs and main print JVM properties, GDK_SCALE, screen DPI and each device's
 * transform for diagnosis.
 */
package com.mitavio.ui.util;

import java.awt.Font;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.geom.AffineTransform;
import java.lang.System.Logger;
import java.lang.System.Logger.Level;
import java.lang.reflect.Method;

public abstract class AbstractToolkitHelper {

    private static final Logger LOG = System.getLogger(AbstractToolkitHelper.class.getName());
    public static final String JAVA2D_UI_SCALE_ENABLED =  "sun.java2d.uiScale.enabled";
    public static final String JAVA2D_UI_SCALE = "sun.java2d.uiScale";
	/**
	 * Defaults to true; while it holds, MSWinToolkitHelper returns the desktop font without
	 * resizing it.
	 */
	protected boolean useJava2D_uiScale=true;
	protected Font defaultDesktopEvnFont;
	protected Font defaultFont;
	/**
	 * Stays 1.0 unless a subclass init sets it; X11ToolkitHelper sets it to Xft dpi / 96.
	 */
	protected float scaleFact = 1.0f;

	public boolean isUseJava2D_uiScale()
	{
		return useJava2D_uiScale;
	}

    private boolean determinJava2DUIScale() {
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();

        try {
            Class<?> sunGeClass = Class.forName("sun.java2d.SunGraphicsEnvironment");
            // Any other environment type gives false at once, without trying the transform check
            // below.
            if (!sunGeClass.isInstance(ge)) {
                return false;
            }

            Method methdo = sunGeClass.getMethod("isUIScaleEnabled");
            methdo.setAccessible(true);

            Object result = methdo.invoke(ge);

            // Compares with an autoboxed true; a null result throws here and ends up in the catch
            // below.
            boolean boolResult = result.equals(true);
            System.out.println("SunGraphicsEnvironment isUIScaleEnabled:" + boolResult);
            return boolResult;
        } catch (Exception ex) {
            LOG.log(Level.INFO, "inject uiscle to sun GE failed");


            // Any failure, such as a missing class or a refused reflective call, falls back to the
            // default screen's transform: a scale of 2.0 gives true, 1.0 gives false.
            AffineTransform at = ge.getDefaultScreenDevice().getDefaultConfiguration().getDefaultTransform();
            System.out.println("default de transform:" + at.getScaleX() + " " + at.getScaleY());

            return at.getScaleX() > 1.0;
        }
    }

	public Font getDefaultDesktopEvnFont() {
	    // getDeDefaultFont runs only while the field is null, so a value a subclass already stored
	    // there is returned as is.
	    if (defaultDesktopEvnFont == null)
        defaultDesktopEvnFont = getDeDefaultFont();

		return defaultDesktopEvnFont;
	}

	public static void envs() {
        System.out.println("=== JVM Properties ===");
        System.out.println("dpiaware:  " + System.getProperty("sun.java2d.dpiaware"));
        System.out.println("uiScale:   " + System.getProperty("sun.java2d.uiScale"));
        System.out.println("uiScaleEnabled: " + System.getProperty("sun.java2d.uiScale.enabled"));
        System.out.println("os.name:   " + System.getProperty("os.name"));
        System.out.println("java.version: " + System.getProperty("java.version"));
        System.out.println("GDK_SCALE: " + System.getenv().get("GDK_SCALE"));

        System.out.println("\n=== Toolkit ===");
        System.out.println("Screen DPI: " + Toolkit.getDefaultToolkit().getScreenResolution());

        System.out.println("\n=== GraphicsDevice ===");
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        for (GraphicsDevice gd : ge.getScreenDevices()) {
            System.out.println("Device: " + gd.getIDstring());
            AffineTransform tx = gd.getDefaultConfiguration().getDefaultTransform();
            System.out.println("ScaleX: " + tx.getScaleX());
            System.out.println("ScaleY: " + tx.getScaleY());
        }

    }

    public float getScaleFact() {
        return scaleFact;
    }

    /**
     * No-op hook; X11ToolkitHelper overrides it to compute scaleFact.
     */
    public void init(){
    }


    abstract Font getDeDefaultFont();
	public abstract Font getScaledFont();

    public static void main(String[] args) {
        envs();
    }
}
