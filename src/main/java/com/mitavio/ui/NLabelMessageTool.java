/*
 * Static helpers that style a JLabel as a status message. Each message kind installs a
 * NazcaLabelUI, sets a foreground colour from the shared public statics and a matching duotone SVG
 * icon, or no icon for plain, and the overloads with text set that too. The colours are mutable
 * statics, so reassigning one changes the colour and icon of every later message of that kind.
 */
package com.mitavio.ui;

import com.mitavio.ui.laf.NLAFTheme;
import com.mitavio.ui.laf.blueocean.NazcaLabelUI;

import java.awt.Color;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.UIManager;

/**
 * 一个工具类
 */
public class NLabelMessageTool {
	public static Color ERROR_COLOR = NLAFTheme.THEME_COLOR_ERROR;

	public static Color GOODNEWS_COLOR = NLAFTheme.THEME_COLOR_GOODNEWS;

	public static Color WARNING_COLOR = NLAFTheme.THEME_COLOR_WARNING;
	public static Color PLAIN_COLOR = NLAFTheme.FONT_COLOR_DEFAULT;
	public static Color INFO_COLOR = NLAFTheme.THEME_COLOR_DEFAULT;
	public static Color QUESTION_COLOR = NLAFTheme.THEME_COLOR_DEFAULT;

	/**
	 * A single space keeps the label's text height, which empty text with no icon would lose.
	 */
	public static void emptyMessage(JLabel jl) {
		jl.setText(" ");
		jl.setIcon(null);
	}

	public static Icon getInfoIcon() {
		// The icon is read again on each call, in the current colour for both duotone layers.
		return NazcaResourceTool.readDuotoneSVGIcon("circle-info.svg",INFO_COLOR,INFO_COLOR);
	}

	public static Icon getQuestionIcon() {
		return NazcaResourceTool.readDuotoneSVGIcon("circle-question.svg",QUESTION_COLOR,QUESTION_COLOR);
	}

	public static Icon getWarningIcon() {
		return NazcaResourceTool.readDuotoneSVGIcon("circle-exclamation.svg",WARNING_COLOR,WARNING_COLOR);
	}

	public static Icon getGoodnewsIcon() {
		return NazcaResourceTool.readDuotoneSVGIcon("circle-check.svg",GOODNEWS_COLOR,GOODNEWS_COLOR);
	}

	public static Icon getErrorIcon() {
		return NazcaResourceTool.readDuotoneSVGIcon("circle-xmark.svg",ERROR_COLOR,ERROR_COLOR);
	}

	public static void infoMessage(JLabel jl) {
		jl.setUI(new NazcaLabelUI());
		jl.setForeground(INFO_COLOR);
		jl.setIcon(getInfoIcon());
	}

	public static void infoMessage(JLabel jl, String msg) {
		infoMessage(jl);
		jl.setText(msg);
	}

	@Deprecated
	public static Color getInfoColor() {
		return INFO_COLOR;
	}

	public static void errorMessage(JLabel jl) {
		jl.setUI(new NazcaLabelUI());
		jl.setForeground(ERROR_COLOR);
		jl.setIcon(getErrorIcon());
	}

	public static void errorMessage(JLabel jl, String msg) {
		errorMessage(jl);
		jl.setText(msg);
	}

	/**
	 * The text gets the code appended through formate.
	 */
	public static void errorMessage(JLabel jl, int errCode, String errMsg) {
		errorMessage(jl);
		jl.setText(formate(errMsg, errCode));
	}

	/**
	 * Non-negative codes are zero-padded to six digits: 42 gives "msg(#000042)", 1234567 stays
	 * "msg(#1234567)"; negative codes show as 32-bit hex, so -1 gives "msg(#ffffffff)".
	 */
	private static String formate(String msg, int code) {
		if (code >= 0) {
			String codeStr = Integer.toString(code);
			if (codeStr.length() < 6) {
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < 6 - codeStr.length(); i++)
					sb.append('0');
				return msg + "(#" + sb + code + ")";
			}
			return msg + "(#" + code + ")";
		} else {
			// minus error code;
			return msg + "(#" + Integer.toHexString(code) + ")";
		}

	}

	@Deprecated
	public static Color getErrorColor() {
		return ERROR_COLOR;
	}

	public static void questionMessage(JLabel jl) {
		jl.setUI(new NazcaLabelUI());
		jl.setForeground(QUESTION_COLOR);
		jl.setIcon(getQuestionIcon());
	}

	public static void questionMessage(JLabel jl, String msg) {
		questionMessage(jl);
		jl.setText(msg);
	}

	@Deprecated
	public static Color getQuestionColor() {
		return QUESTION_COLOR;
	}

	/**
	 * Uses the look and feel's Label.foreground when it is a Color, otherwise PLAIN_COLOR, and
	 * clears the icon.
	 */
	public static void plainMessage(JLabel jl) {
		jl.setUI(new NazcaLabelUI());
		Object o = UIManager.get("Label.foreground");
		if (o != null && o instanceof Color) {
			jl.setForeground((Color) o);
		} else {
			jl.setForeground(PLAIN_COLOR);
		}
		jl.setIcon(null);
	}

	public static void plainMessage(JLabel jl, String msg) {
		plainMessage(jl);
		jl.setText(msg);
	}

	/**
	 * Same lookup as plainMessage, so the returned colour matches what a plain message would get.
	 */
	public static Color getPlainColor() {
		Object o = UIManager.get("Label.foreground");
		if (o != null && o instanceof Color) {
			return (Color) o;
		} else {
			return PLAIN_COLOR;
		}
	}

	public static void goodNewsMessage(JLabel jl) {
		jl.setUI(new NazcaLabelUI());
		jl.setForeground(GOODNEWS_COLOR);
		jl.setIcon(getGoodnewsIcon());
	}

	public static void goodNewsMessage(JLabel jl, String msg) {
		goodNewsMessage(jl);
		jl.setText(msg);
	}

	@Deprecated
	public static Color getGoodNewsColor() {
		return GOODNEWS_COLOR;
	}

	public static void warningMessage(JLabel jl) {
		jl.setUI(new NazcaLabelUI());
		jl.setForeground(WARNING_COLOR);
		jl.setIcon(getWarningIcon());
	}

	public static void warningMessage(JLabel jl, String msg) {
		warningMessage(jl);
		jl.setText(msg);
	}

	@Deprecated
	public static Color getWarningColor() {
		return WARNING_COLOR;
	}
}
