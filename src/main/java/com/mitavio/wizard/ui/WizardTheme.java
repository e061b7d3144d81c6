/*
 * Holds the colors, fonts, margin, painter and separator settings that a wizard reads for its
 * look, all through plain getters and setters. defaultWizardTheme builds a fresh instance with
 * title and tooltip fonts derived from the look-and-feel default font, theme colors, a 10-by-10
 * tooltip margin, a toolbar background painter and separator values. Any field it does not set
 * stays null, or zero for the float.
 */
package com.mitavio.wizard.ui;

import com.mitavio.ui.laf.NLAFTheme;
import com.mitavio.ui.laf.NazcaLAFTool;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;

import javax.swing.JComponent;

import org.jdesktop.swingx.painter.Painter;

public class WizardTheme {


	/**
	 * 背景色
	 */
	private Color bgButtomRightColor;

	/**
	 * 背景色
	 */
	private Color bgTopLeftColor;

	private String titleEndColor;
	private Color titleStartColor;

	/**
	 * The painter has a raw type, and whoever draws the navigation toolbar background calls it
	 * with a graphics object, the component and a size.
	 */
	private Painter navToolBarBG;

	//提示面板字体颜色
	private Color guideTooltipNormalFontColor;
	private Color guideTooltipHighLightFontColor;
	private Color guideTooltipSkipFontColor;
	private Font guideTooltipNormalFont;
	private Font guideTooltipHighLightFont;
	private Font guideTooltipSkipFont;

	/**
	 * The Point is stored and returned by reference, so changing the returned object changes the
	 * theme.
	 */
	private Point guideTooltipMargin;

	//分隔符颜色
	private Color guideStepSeperateLineColor;
	private Color guideStepSeperateLineShadowColor;
	/**
	 * This is a fraction kept between 0 and 1 inclusive by its setter.
	 */
	private float guideStepSeperateLineLength;

	private Font guideStepTitleFont;
	private Color guideStepTitleFontColor;

	/**
	 * Each call returns a new object, so changing one wizard's theme leaves any other untouched.
	 * The background colors, title start and end colors, and the skip font and color are left null
	 * here. The line length goes through the checking setter, so 0.80 is accepted.
	 */
	private static WizardTheme buildDefaultTheme(){
		WizardTheme wt=new WizardTheme();
		// The title font is eight points larger than the default, so 12 becomes 20; the
		// highlighted tooltip font is one point larger.
		wt.setGuideStepTitleFont(NazcaLAFTool.getDefaultFont().deriveFont(NazcaLAFTool.getDefaultFont().getSize()+8f));
		wt.setGuideStepTitleFontColor(NLAFTheme.THEME_COLOR_DEFAULT_DARK);
		wt.setGuideTooltipNormalFont(NazcaLAFTool.getDefaultFont());
		wt.setGuideTooltipNormalFontColor(NLAFTheme.THEME_COLOR_DEFAULT);
		wt.setGuideTooltipHighLightFontColor(new Color(215,129,67));
		wt.setGuideTooltipHighLightFont(NazcaLAFTool.getDefaultFont().deriveFont(NazcaLAFTool.getDefaultFont().getSize()+1f));
		wt.setGuideTooltipMargin(new Point(10, 10));

		// The painter ignores its width and height arguments and uses the component's own size, so
		// it needs a JComponent or the cast throws. It fills the whole area with the base
		// background color, then draws a one-pixel line along the top edge.
		wt.setNavToolBarBG((g2, c, width, height) -> {
			JComponent comp=(JComponent) c;
			// 画整体背景 底色
			g2.setColor(NLAFTheme.BG_COLOR_L1);
			g2.fillRect(0, 0,comp.getWidth(),comp.getHeight());
			// 画上沿线
			g2.setColor(NLAFTheme.GRAY_COLOR_B3);
			g2.drawLine(0, 0,comp.getWidth(),0);
		});
		wt.setguideStepSeperateLineColor(NLAFTheme.BG_COLOR_L1);
		wt.setGuideStepSeperateLineShadowColor(Color.WHITE);
		wt.setGuideStepSeperateLineLength(0.80f);
		return wt;

	}
	public static  WizardTheme defaultWizardTheme(){
		return buildDefaultTheme();
	}


	public Color getBgButtomRightColor() {
		return bgButtomRightColor;
	}

	public Color getBgTopLeftColor() {
		return bgTopLeftColor;
	}

	public Color getGuideStepTitleFontColor() {
		return this.guideStepTitleFontColor;
	}
	/**
	 * This is another name for the normal tooltip font color; both pairs of accessors read and
	 * write the same field.
	 */
	public Color getTipFontColor() {
		return getGuideTooltipNormalFontColor();
	}

	/**
	 * The end color is kept as text rather than a Color, and nothing here parses it.
	 */
	public String getTitleEndColor() {
		return titleEndColor;
	}

	public Color getTitleStartColor() {
		return titleStartColor;
	}

	public void setBgButtomRightColor(Color bgButtomRightColor) {
		this.bgButtomRightColor = bgButtomRightColor;
	}

	public void setBgTopLeftColor(Color bgTopLeftColor) {
		this.bgTopLeftColor = bgTopLeftColor;
	}
	public void setGuideStepTitleFontColor(Color guideStepTitleFontColor) {
		this.guideStepTitleFontColor = guideStepTitleFontColor;
	}
	public void setTipFontColor(Color tipFontColor) {
		setGuideTooltipNormalFontColor(tipFontColor);
	}

	public void setTitleEndColor(String titleEndColor) {
		this.titleEndColor = titleEndColor;
	}

	public void setTitleStartColor(Color titleStartColor) {
		this.titleStartColor = titleStartColor;
	}

	public Color getguideStepSeperateLineColor() {
		return guideStepSeperateLineColor;
	}
	public void setguideStepSeperateLineColor(Color seperateLineColor) {
		this.guideStepSeperateLineColor=seperateLineColor;
	}

	/**
	 * 不推荐使用
	 */
	@Deprecated
	public Font getGuideStepTitleFont() {
		return guideStepTitleFont;
	}

	public void setGuideStepTitleFont(Font guideStepTitleFont) {
		this.guideStepTitleFont = guideStepTitleFont;
	}
	public Color getGuideTooltipNormalFontColor() {
		return guideTooltipNormalFontColor;
	}
	public Color getGuideTooltipHighLightFontColor() {
		return guideTooltipHighLightFontColor;
	}
	public void setGuideTooltipHighLightFontColor(Color guideTooltipHighLightFontColor) {
		this.guideTooltipHighLightFontColor = guideTooltipHighLightFontColor;
	}
	public Color getGuideTooltipSkipFontColor() {
		return guideTooltipSkipFontColor;
	}
	public void setGuideTooltipSkipFontColor(Color guideTooltipSkipFontColor) {
		this.guideTooltipSkipFontColor = guideTooltipSkipFontColor;
	}

	public Font getGuideTooltipNormalFont() {
		return guideTooltipNormalFont;
	}
	public void setGuideTooltipNormalFont(Font guideTooltipNormalFont) {
		this.guideTooltipNormalFont = guideTooltipNormalFont;
	}
	public Font getGuideTooltipHighLightFont() {
		return guideTooltipHighLightFont;
	}
	public void setGuideTooltipHighLightFont(Font guideTooltipHighLightFont) {
		this.guideTooltipHighLightFont = guideTooltipHighLightFont;
	}
	public Font getGuideTooltipSkipFont() {
		return guideTooltipSkipFont;
	}
	public void setGuideTooltipSkipFont(Font guideTooltipSkipFont) {
		this.guideTooltipSkipFont = guideTooltipSkipFont;
	}

	public void setGuideTooltipNormalFontColor(Color guideTooltipNormalFontColor) {
		this.guideTooltipNormalFontColor = guideTooltipNormalFontColor;
	}
	public Painter getNavToolBarBG() {
		return navToolBarBG;
	}
	public void setNavToolBarBG(Painter navToolBarBG) {
		this.navToolBarBG = navToolBarBG;
	}
	public Point getGuideTooltipMargin() {
		return guideTooltipMargin;
	}
	public void setGuideTooltipMargin(Point guideTooltipMargin) {
		this.guideTooltipMargin = guideTooltipMargin;
	}
	public Color getGuideStepSeperateLineShadowColor() {
		return guideStepSeperateLineShadowColor;
	}
	public void setGuideStepSeperateLineShadowColor(Color guideStepSeperateLineShadowColor) {
		this.guideStepSeperateLineShadowColor = guideStepSeperateLineShadowColor;
	}
	public float getGuideStepSeperateLineLength() {
		return guideStepSeperateLineLength;
	}
	public void setGuideStepSeperateLineLength(float guideStepSeperateLineLength) {
		// Both bounds are allowed: 0 and 1 pass, while 1.2 or -0.1 throws and leaves the previous
		// value in place.
		if(guideStepSeperateLineLength>1f||guideStepSeperateLineLength<0f) {
			throw new IllegalArgumentException("length percent must between 0 and 1");
		}
		this.guideStepSeperateLineLength = guideStepSeperateLineLength;
	}



}
