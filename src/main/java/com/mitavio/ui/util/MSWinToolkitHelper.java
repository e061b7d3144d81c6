/*
 * Windows helper whose default font is the win.messagebox.font desktop property, or a plain
 * 12-point 微软雅黑 if that font is installed. getScaledFont returns that font unchanged while Java2D
 * scaling is in use, and otherwise rebuilds it by family at a size multiplied by scaleFact.
 */
package com.mitavio.ui.util;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;

import javax.swing.text.StyleContext;

/*
 *字号	磅	点	毫米	英寸	像素(96 PPI)
初号	42	56	15	0.59	79
小初	36	48	12.7	0.5	67
一号	26	35	9.17	0.36	48
小一	24	32	8.47	0.33	44
二号	22	29	7.76	0.31	41
小二	18	24	6.35	0.25	34
三号	16	22	5.64	0.22	29
小三	15	20	5.29	0.21	28
四号	14	18	4.94	0.19	26
小四	12	15	4.23	0.17	22
五号	10.5	14	3.7	0.15	19
小五	9	12	3.17	0.13	17
六号	7.5	10	2.82	0.11	14
七号	5.5	 	1.94	0.08	10
八号	5	 	1.65	0.08	9
 */
public class MSWinToolkitHelper extends AbstractToolkitHelper {

    @Override
    public Font getDeDefaultFont() {
        /**
         * 优先使用 win.messagebox.font，取不到时回退到已安装的微软雅黑
         */
        Font winFont = (Font) Toolkit.getDefaultToolkit().getDesktopProperty("win.messagebox.font");

        if (winFont == null) {
            String winECharacterFont = "微软雅黑";
            for (Font f : GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts()) {
                if (winECharacterFont.equals(f.getFamily())) {
                    winFont = new Font(winECharacterFont,Font.PLAIN,12);
                    break;
                }
            }

        }
        // Writes the shared cache field itself, so the field is left null when neither source
        // yields a font.
        defaultDesktopEvnFont = winFont;
        return defaultDesktopEvnFont;
    }

    @Override
    public float getScaleFact() {
        return scaleFact;
    }

    @Override
    public Font getScaledFont() {
        if (defaultDesktopEvnFont == null) {
            getDeDefaultFont();
        }

        if (isUseJava2D_uiScale()) {
            return defaultDesktopEvnFont;
        } else {
            // Only the family of the desktop font is kept; the size is defaultFont's size times
            // scaleFact, truncated to int: 12 × 1.25 gives 15, and 11 × 1.5 = 16.5 gives 16.
            Font styledFont = StyleContext.getDefaultStyleContext().getFont(defaultDesktopEvnFont.getFamily(), Font.PLAIN, (int) (defaultFont.getSize2D() * getScaleFact()));
            return styledFont;
        }
    }
}
