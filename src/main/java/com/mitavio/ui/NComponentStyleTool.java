/*
 * Tags Swing components with a semantic look through the "NazcaComponent.style" client property,
 * and toggles a drop-down arrow through two further client properties. Each setter writes one
 * fixed string, or null for normal, then repaints. The is* checks compare against the same
 * strings, and the two map methods turn the stored string into theme colors. The strings must stay
 * identical across setters, checks and mappers, or a style will be set but never recognized.
 */
package com.mitavio.ui;

import com.mitavio.ui.laf.NLAFTheme;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JViewport;
import javax.swing.SwingConstants;

public class NComponentStyleTool {
	public static void goodNewsStyle(JComponent comp) {
		// A component inside a JViewport is repainted through the viewport's parent, so the whole
		// enclosing container redraws; otherwise only the component itself repaints.
		comp.putClientProperty("NazcaComponent.style", "styleGoodnews");
		
		// 位于JViewport中时重绘其外层容器
		if(comp.getParent() instanceof JViewport){
			comp.getParent().getParent().repaint();
		}else{
			comp.repaint();
		}
	}

	public static void warningStyle(JComponent comp) {
		comp.putClientProperty("NazcaComponent.style", "styleWarnning");

		if(comp.getParent() instanceof JViewport){
			comp.getParent().getParent().repaint();
		}else{
			comp.repaint();
		}
	}

	public static void errorStyle(JComponent comp) {
		comp.putClientProperty("NazcaComponent.style", "styleError");

		if(comp.getParent() instanceof JViewport){
			comp.getParent().getParent().repaint();
		}else{
			comp.repaint();
		}
	}

	public static void infoStyle(JComponent comp) {
		comp.putClientProperty("NazcaComponent.style", "styleInfo");

		if(comp.getParent() instanceof JViewport){
			comp.getParent().getParent().repaint();
		}else{
			comp.repaint();
		}
	}

	public static void unimportantStyle(JComponent comp) {
		comp.putClientProperty("NazcaComponent.style", "unimportantInfo");

		if(comp.getParent() instanceof JViewport){
			comp.getParent().getParent().repaint();
		}else{
			comp.repaint();
		}
	}

	public static void normalStyle(JComponent comp) {
		// Storing null removes the property, which is exactly what isNormalStyle tests for.
		comp.putClientProperty("NazcaComponent.style", null);

		if(comp.getParent() instanceof JViewport){
			comp.getParent().getParent().repaint();
		}else{
			comp.repaint();
		}
	}

	public static boolean isNormalStyle(JComponent comp) {
		return comp.getClientProperty("NazcaComponent.style") == null;
	}

	public static boolean isWarningStyle(JComponent comp) {
		return "styleWarnning".equals(comp
				.getClientProperty("NazcaComponent.style"));
	}

	public static boolean isErrorStyle(JComponent comp) {
		return "styleError".equals(comp
				.getClientProperty("NazcaComponent.style"));
	}

	public static boolean isGoodnewsStyle(JComponent comp) {
		return "styleGoodnews".equals(comp
				.getClientProperty("NazcaComponent.style"));
	}

	public static boolean isInfoStyle(JComponent comp) {
		return "styleInfo".equals(comp
				.getClientProperty("NazcaComponent.style"));
	}

	public static boolean isUnimportantStyle(JComponent comp) {
		return "unimportantInfo".equals(comp
				.getClientProperty("NazcaComponent.style"));
	}
	
	/**
	 * @param comp 指定组件
	 * @param visible 是否可见
	 * 
	 */
	public static void setDropDownIconVisible(JComponent comp,boolean visible){
		// Defaults the arrow to SwingConstants.RIGHT.
		setDropDownIconVisible(comp, visible, SwingConstants.RIGHT);
	}
	public static void setDropDownIconVisible(JComponent comp,boolean visible,int location){
		// When shown, both keys are set, with the location autoboxed to Integer; when hidden, both
		// are removed, so the location is absent whenever the arrow is hidden.
		if(visible){
			comp.putClientProperty("NazcaComponent.dropDownIconVisible", Boolean.valueOf(visible));
			comp.putClientProperty("NazcaComponent.dropDownIconLocation",location);
		}else{
			comp.putClientProperty("NazcaComponent.dropDownIconVisible", null);
			comp.putClientProperty("NazcaComponent.dropDownIconLocation",null);
		}
		
		// invalidate marks the layout stale so room for the arrow can be recomputed at the next
		// validation; repaint redraws it.
		comp.invalidate();
		comp.repaint();
	}
	/**
	 * 下拉箭头是否可见
	 * 
	 * @param comp
	 * @return
	 */
	public static boolean isDropDownIconVisible(JComponent comp) {
		Boolean flag=(Boolean) comp.getClientProperty("NazcaComponent.dropDownIconVisible");
		return flag!=null && flag.booleanValue();
	}
    /**
     * 下拉箭头的展示位置
     * 
     * @param comp
     * @return SwingConstants
     */
    public static int getDropDownIconLocation(JComponent comp) {
        // Because hiding the arrow removes the location, calling this on a component whose arrow
        // is hidden throws instead of returning a default.
        Integer location = (Integer) comp
                .getClientProperty("NazcaComponent.dropDownIconLocation");
        if (location != null) {
            return location;
        }
        throw new IllegalArgumentException("下拉箭头样式不可见");
    }
	
	public static Color mapStyleThemeColor(JComponent comp){
		// Only error, good-news and warning get their own colors; info, unimportant and normal all
		// fall through to the default, for example an infoStyle component maps to
		// THEME_COLOR_DEFAULT.
		String style = (String)comp.getClientProperty("NazcaComponent.style");
		
		if("styleError".equals(style)){
			return NLAFTheme.THEME_COLOR_ERROR;
		}
		if("styleGoodnews".equals(style)){
			return NLAFTheme.THEME_COLOR_GOODNEWS;
		}
		if("styleWarnning".equals(style)){
			return NLAFTheme.THEME_COLOR_WARNING;
		}

		return NLAFTheme.THEME_COLOR_DEFAULT;
	}
	
	public static Color mapStyleThemeBGColor(JComponent comp){
		// Same mapping as mapStyleThemeColor, returning the background variants.
		String style = (String)comp.getClientProperty("NazcaComponent.style");
		
		if("styleError".equals(style)){
			return NLAFTheme.THEME_BG_COLOR_ERROR;
		}
		if("styleGoodnews".equals(style)){
			return NLAFTheme.THEME_BG_COLOR_GOODNEWS;
		}
		if("styleWarnning".equals(style)){
			return NLAFTheme.THEME_BG_COLOR_WARNING;
		}
		return NLAFTheme.THEME_BG_COLOR_DEFAULT;
	}
}
