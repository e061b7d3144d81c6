/*
 * Draws menu items with theme selection colours, a rounded highlight for an armed or selected
 * item, and icons resized to the current UI scale. createUI prepares the component before the UI
 * exists, and installDefaults overrides colours after the basic defaults load. installUI registers
 * a property listener that rescales any icon that gets set, and uninstallUI removes that listener
 * again. Because the item is transparent, the highlight comes only from paintBackground.
 */
package com.mitavio.ui.laf.blueocean;

import com.mitavio.ui.GraphicsTool;
import com.mitavio.ui.NFontIcon;
import com.mitavio.ui.NSVGIcon;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.laf.NLAFTheme;
import com.mitavio.ui.laf.NazcaLAFTool;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicMenuItemUI;

/**
 * JMenuItem 背景颜色、边框、圆角效果实现方案参考{@link NazcaMenuUI}
 */
public class NazcaMenuItemUI extends BasicMenuItemUI {

    private boolean iconscaled = false;
    private Icon origIcon = null;
    private PropertyChangeListener iconListener;
    protected Insets rendererInsets = NLAFTheme.TEXTCOMP_BORDER_INS;

    @Override
    protected void installDefaults() {
        super.installDefaults();
        // Assigned after super.installDefaults so that these values replace the ones it loaded.
        selectionBackground = NLAFTheme.THEME_COLOR_DEFAULT;
        selectionForeground = NLAFTheme.BG_COLOR_DEFAULT;

        acceleratorFont = NazcaLAFTool.getDefaultFont();
    }


    public static ComponentUI createUI(JComponent x) {
        if (x instanceof JMenuItem jmi) {
            jmi.setIconTextGap(NazcaLAFTool.calScaleInteger(4));
        }
        x.setOpaque(false);
        x.setBorder(new EmptyBorder(NLAFTheme.TEXTCOMP_BORDER_INS));
        return new NazcaMenuItemUI();
    }


    @Override
    public void installUI(JComponent c) {
        super.installUI(c);

        iconListener = new PropertyChangeListener() {

            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                Icon ic = menuItem.getIcon();
                if (ic == null) {
                    iconscaled = false;
                    return;
                } else if (ic != origIcon) {
                    iconscaled = false;
                }

                Font font = menuItem.getFont();
                int scale = (int) NazcaLAFTool.getScalePixelDiff();

                if (iconscaled == false) {
                    if (ic instanceof ImageIcon) {
                        Icon newic = UIUtilities.scaleImageIcon(c, ic, scale);
                        // Storing the scaled icon here means the change event raised by
                        // setIcon(newic) sees ic equal to origIcon with iconscaled true, so it
                        // does nothing instead of scaling again.
                        origIcon = newic;
                        iconscaled = true;
                        menuItem.setIcon(newic);
                    } else if (ic instanceof NFontIcon ni) {
                        ni = UIUtilities.scaleFontIcon(ni, font);
                        // The font icon is tinted with the item's foreground as it stands when
                        // scaling happens.
                        ni.setColor(menuItem.getForeground());
                        origIcon = ic;
                        iconscaled = true;
                        menuItem.setIcon(ni);
                    } else if (ic instanceof NSVGIcon ni) {
                        ni = UIUtilities.scaleSVGIcon(ni, font, scale);
                        origIcon = ic;
                        iconscaled = true;
                        menuItem.setIcon(ni);
                    }
                }

            }
        };
        menuItem.addPropertyChangeListener(iconListener);
    }

    @Override
    public void uninstallUI(JComponent c) {
        // Removing and clearing the listener keeps a later installUI from leaving two listeners on
        // the same item.
        if (iconListener != null) {
            c.removePropertyChangeListener(iconListener);
            iconListener = null;
        }
        super.uninstallUI(c);
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        super.paint(g, c);
    }


    @Override
    protected void paintBackground(Graphics g, JMenuItem menuItem, Color bgColor) {
        ButtonModel model = menuItem.getModel();
        Color oldColor = g.getColor();
        int menuWidth = menuItem.getWidth();
        int menuHeight = menuItem.getHeight();


        // Nothing is filled when the item is neither armed nor selected, so whatever the parent
        // painted stays visible.
        if (model.isArmed() || (menuItem instanceof JMenuItem && model.isSelected())) {
            // Painting on a copy keeps whatever settings setQuanlifiedGraphics applies out of the
            // caller's Graphics; the copy is disposed afterwards.
            Graphics2D g2d = (Graphics2D) g.create();
            GraphicsTool.setQuanlifiedGraphics(g2d);
            g2d.setColor(bgColor);
            // Uses the same half-inset rounded rectangle as the list renderer's selection, so
            // menus and lists highlight alike.
            g2d.fillRoundRect(rendererInsets.left / 2, rendererInsets.top / 2, menuWidth - rendererInsets.left / 2 - rendererInsets.right / 2, menuHeight - rendererInsets.top / 2 - rendererInsets.bottom / 2, NLAFTheme.COMP_ROUND_CORNER, NLAFTheme.COMP_ROUND_CORNER);
            g2d.dispose();

        }
        g.setColor(oldColor);
    }


}
