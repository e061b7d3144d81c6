/*
 * A link-like label built on AbstractButton with a plain button model and a JLinkLabelUI. It takes
 * the theme colour as foreground and stores active and click colours plus two underline flags that
 * this class only holds and exposes. The underline setters repaint and the colour setters do not.
 */
package com.mitavio.ui;

import com.mitavio.ui.laf.JLinkLabelUI;
import com.mitavio.ui.laf.NLAFTheme;
import com.mitavio.ui.laf.NazcaLAFTool;

import java.awt.Color;
import java.awt.Font;

import javax.swing.AbstractButton;
import javax.swing.DefaultButtonModel;
import javax.swing.Icon;
import javax.swing.SwingConstants;
import javax.swing.SwingContainer;

/**
 * 类似超链接的标签
 */
@SwingContainer(false)
public class JLinkLabel extends AbstractButton {

    private Color activeColor;
    private Color clickColor;
    private boolean showUnderline = false;
    private boolean showHoverUnderline = true;

    public JLinkLabel() {
        this("", null);
    }

    /**
     * The foreground is set before setIcon, so a font icon passed here gets the theme colour;
     * clickColor starts equal to activeColor.
     */
    public JLinkLabel(String text, Icon icon) {
        setModel(new DefaultButtonModel());
        setUI(JLinkLabelUI.createUI(this));
        setHorizontalAlignment(SwingConstants.LEADING);
        setForeground(NLAFTheme.THEME_COLOR_DEFAULT);
        activeColor = NLAFTheme.THEME_COLOR_D1;
        clickColor = activeColor;
        setText(text);
        setIcon(icon);
        // Not focusable, so keyboard focus traversal skips it.
        setFocusable(false);
        setIconTextGap(NazcaLAFTool.calScaleInteger(6));
    }

    @Override
    public void setIcon(Icon icon) {
        if(icon != null && icon instanceof NFontIcon) {
            NFontIcon ni = (NFontIcon)icon;
            ni = UIUtilities.scaleFontIcon(ni,getFont());
            ni.setColor(getForeground());
            super.setIcon(ni);
        }else {
            super.setIcon(icon);
        }
    }

    public JLinkLabel(String text) {
        this(text, null);
    }

    public boolean isShowHoverUnderline() {
        return showHoverUnderline;
    }

    public void setShowHoverUnderline(boolean showHoverUnderline) {
        this.showHoverUnderline = showHoverUnderline;
        repaint();
    }

    public boolean isShowUnderline() {
        return showUnderline;
    }
    
    public void setShowUnderline(boolean showUnderline) {
        this.showUnderline = showUnderline;
        repaint();
    }
    
	/**
	 * Derives from the current font, keeping its family and size.
	 */
	public void setFontBold(boolean flag) {
	    if(flag) {
		    setFont(getFont().deriveFont(Font.BOLD));
	    }else {
		    setFont(getFont().deriveFont(Font.PLAIN));
	    }
	}

    public Color getActiveColor() {
        return activeColor;
    }

    public void setActiveColor(Color activeColor) {
        this.activeColor = activeColor;
    }

    public Color getClickColor() {
        return clickColor;
    }

    public void setClickColor(Color clickColor) {
        this.clickColor = clickColor;
    }

    @Deprecated
    public Color getBaseColor() {
        return getForeground();
    }

    @Deprecated
    public void setBaseColor(Color base) {
        setForeground(base);
    }

}
