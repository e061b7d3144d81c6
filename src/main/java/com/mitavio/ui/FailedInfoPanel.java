/*
 * Shows a failure message as a centered label with an error icon inside a border-layout panel. The
 * label is built once in the constructor, and every setter and getter forwards to it. The
 * two-argument setFailedInfo formats an error code and then delegates to the one-argument form.
 */
package com.mitavio.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Class {@code FailedInfoPanel} 显示固定格式失败信息的面板
 */
@Deprecated
public class FailedInfoPanel extends JPanel {
	
	private static final long serialVersionUID = -8982996666407494513L;
	
	private JLabel failedInfo;

	/**
	 * Constructor
	 */
	public FailedInfoPanel() {
		this.initComponents();
	}

	private void initComponents() {
		this.failedInfo = new JLabel();
		this.setLayout(new BorderLayout());
		
		this.failedInfo.setForeground(new Color(193, 114, 112));
		this.failedInfo.setHorizontalAlignment(SwingConstants.CENTER);
		// Loads the default icon from the classpath root; setIcon can replace it later.
		this.failedInfo.setIcon(new ImageIcon(this.getClass().getResource(
				"/com/mitavio/ui/resources/error.png"))); // NOI18N
		// Placeholder text shown until setFailedInfo is called.
		this.failedInfo.setText("\u5931\u8d25\u4fe1\u606f"); // NOI18N		
		this.add(this.failedInfo, BorderLayout.CENTER);
	}	

	public void setFailedInfo(String info) {
		this.failedInfo.setText(info);
	}

	/**
	 * 在展示错误文本之后显示出错代码
	 * 
	 * @param info 错误文本
	 * @param code 错误代码
	 */
	public void setFailedInfo(String info, int code) {
		// Non-negative codes are zero-padded to six digits, so 42 gives "(#000042)"; codes of six
		// or more digits are appended unchanged.
		if (code >= 0) {
			String codeStr = Integer.toString(code);
			if (codeStr.length() < 6) { // 前面添加0对齐到6位
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < 6 - codeStr.length(); i++) {
					sb.append('0');
				}
				this.setFailedInfo(info + "(#" + sb + code + ')');
			} else {
				this.setFailedInfo(info + "(#" + code + ')');
			}
		} else { // 负数以十六进制显示
			// Negative codes show their two's-complement hex, so -1 gives "(#ffffffff)".
			this.setFailedInfo(info + "(#" + Integer.toHexString(code) + ')');
		}
	}	

	public String getFailedInfo() {
		return this.failedInfo.getText();
	}

	public void setIcon(Icon icon) {
		this.failedInfo.setIcon(icon);
	}

	public Icon getIcon() {
		return this.failedInfo.getIcon();
	}

	public void setInfoFont(Font font) {
		this.failedInfo.setFont(font);
	}

	public Font getInfoFont() {
		return this.failedInfo.getFont();
	}
	
	public Color getInfoForegroundColor() {
		return this.failedInfo.getForeground();
	}
	
	public void setInfoForegroundColor(Color color) {
		this.failedInfo.setForeground(color);
	}

	/**
	 * Exposes the inner label so callers can style it beyond these setters.
	 */
	public JLabel getInfoLabel() {
		return this.failedInfo;
	}
	
}
