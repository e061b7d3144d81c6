/*
 * Swing button that NLinkButtonUI draws as hyperlink-style text. By default it is leading-aligned
 * and non-focusable, with a blue foreground and a translucent black background. The background,
 * hover-background and text-margin settings are plain properties: each setter stores the value and
 * repaints, leaving all drawing to the UI delegate.
 */
package com.mitavio.ui;

import com.mitavio.ui.laf.NLinkButtonUI;

import java.awt.Color;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.SwingConstants;

/**
 * 超链接文本样式的按钮组件.通常用于向用户展示一段文本.可选显示图标,<br>
 * 默认情况下文本左对齐.<br>
 *
 */
public class NLinkButton extends JButton {
	private boolean textAntialiazed=false;
	private boolean backgroundPainted = false;//是否有背景色.
	private boolean hoverBackgroundPainted = true;//是否有鼠标经过时的背景色.

	private Color hoverBackgroundColor = new Color(0xCC445E78);
	private Insets textBorderMargin = new Insets(0, 5, 0, 5);

	public NLinkButton() {
		this("超链接", null);
	}

	public NLinkButton(String txt, Icon icon) {
		// The UI delegate is installed before any colour or text is set, so it is in place when
		// the later setters fire property changes.
		setUI(NLinkButtonUI.createUI(this));
		setHorizontalAlignment(SwingConstants.LEADING);
		setForeground( new Color(0x35769B));
		// The true flag keeps the 0xAA alpha byte, so the default background is translucent black
		// rather than opaque.
		setBackground(new Color(0xAA000000, true));
		setText(txt);
		setIcon(icon);
		setFocusable(false);//默认不允许设置焦点.
	}

	public NLinkButton(String txt) {
		this(txt, null);
	}

	public boolean isBackgroundPainted() {
		return backgroundPainted;
	}

	public void setBackgroundPainted(boolean backgroundPainted) {
		this.backgroundPainted = backgroundPainted;
		// Switching the background on also forces white text; switching it off leaves the current
		// foreground unchanged.
		if (backgroundPainted) {
			setForeground(Color.WHITE);
		}
		repaint();
	}

	public Color getHoverBackgroundColor() {
		return hoverBackgroundColor;
	}

	public void setHoverBackgroundColor(Color hoverColor) {
		// A null colour is ignored, so the previous hover colour stays in effect.
		if (null != hoverColor) {
			this.hoverBackgroundColor = hoverColor;
			repaint();
		}
	}

	public boolean isHoverBackgroundPainted() {
		return hoverBackgroundPainted;
	}

	public void setHoverBackgroundPainted(boolean hoverPainted) {
		this.hoverBackgroundPainted = hoverPainted;
		repaint();
	}

	public boolean isTextAntialiazed() {
		return textAntialiazed;
	}

	public Insets getTextBorderMargin() {
		return textBorderMargin;
	}

	public void setTextBorderMargin(Insets textBorderMargin) {
		this.textBorderMargin = textBorderMargin;
		// The margin can change the button's size, so the layout is marked invalid as well as
		// repainted.
		invalidate();
		repaint();
	}

}
