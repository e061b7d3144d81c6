/*
 * Picks a Windows default font: the desktop message-box font if the toolkit reports one, else a
 * plain 12-point font of the named family if installed, else null.
 */
package com.mitavio.ui.util;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;

public class MSWinUtil {
	public static Font getDefaultFont(){
		Font f = (Font) Toolkit.getDefaultToolkit().getDesktopProperty("win.messagebox.font");
		if(f==null){
			for(Font ft:GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts()){
				if("微软雅黑".equals(ft.getFamily())){
					return new Font("微软雅黑",Font.PLAIN,12);
				}
				
			}
		}
		System.out.println("win font:"+f);
		return f;
	}
	public static void main(String[] args) {
		getDefaultFont();

	}

}
