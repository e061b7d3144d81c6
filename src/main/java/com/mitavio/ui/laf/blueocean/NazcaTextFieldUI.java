/*
 * Supplies a text field look that paints its own rounded background and keeps the field exactly as
 * tall as its text. installUI stores the component, makes it non-opaque, sets an inset border and
 * disabled text color, and attaches a shared focus listener and popup menu listener, which
 * uninstallUI removes again. Painting draws the background through a shared painting utility,
 * controlled by two client properties, and then the base text painting.
 */
package com.mitavio.ui.laf.blueocean;

import com.mitavio.ui.GraphicsTool;
import com.mitavio.ui.NComponentStyleTool;
import com.mitavio.ui.laf.NLAFTheme;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.laf.NazcaPaintUtils;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTextFieldUI;
import javax.swing.text.JTextComponent;
import javax.swing.text.View;

public class NazcaTextFieldUI extends BasicTextFieldUI {

    private JTextComponent textComp;
    
    /**
     * A new instance per component is needed because each UI keeps its own textComp reference.
     */
    public static ComponentUI createUI(JComponent c) {
        NazcaTextFieldUI ui = new NazcaTextFieldUI();
        return ui;
    }

    @Override
    public Dimension getPreferredSize(JComponent c) {
        Dimension dim = super.getPreferredSize(c);
        
        View view = getRootView((JTextComponent) c);
        Insets insets = c.getInsets();
        // Height is the root view's vertical span plus top and bottom insets, replacing the base
        // height; width gains two pixels scaled for the display.
        dim.height = (int) (view.getPreferredSpan(View.Y_AXIS) + insets.top + insets.bottom);
        dim.width += NazcaLAFTool.calScaleInteger(2);
        
        return dim;
    }    
    
    @Override
    public Dimension getMaximumSize(JComponent c) {
        Dimension maximumSize = super.getMaximumSize(c);
        
        Dimension preferredSize = getPreferredSize(c);
        // Capping the maximum height at the preferred height keeps layouts from stretching the
        // field vertically.
        maximumSize.setSize(maximumSize.width, preferredSize.height);
        
        return maximumSize;
    }
    
    /**
     * The component is non-opaque, so the background is painted explicitly here before the text.
     */
    @Override
    protected void paintSafely(Graphics g) {
        paintBackground(g);
        super.paintSafely(g);
    }

    /**
     * textComp is set in installUI, so this must not run before the UI is installed.
     */
    @Override
    protected void paintBackground(Graphics g) {

        boolean focused = this.textComp.isFocusOwner();
        boolean editable = this.textComp.isEditable();
        boolean enabled = this.textComp.isEnabled();

        Graphics2D g2d = (Graphics2D) g.create();
        RenderingHints oldHints = GraphicsTool.setQuanlifiedGraphics(g2d);
        
        Object paintBorder = this.textComp.getClientProperty("NazcaComponent.borderPainted");
        Object paintBG = this.textComp.getClientProperty("NazcaComponent.backgroundPainted");

        // 绘制背景
        if (paintBG == null || !paintBG.equals(false)) {

            // Background is painted unless the backgroundPainted property is exactly false; the
            // last argument is false only when borderPainted is exactly false, so a missing
            // property means the border is painted.
            if (paintBorder != null && paintBorder.equals(false)) {
                NazcaPaintUtils.paintTextCompBackground(//
                        g2d, this.textComp, //
                        0, 0, //
                        this.textComp.getWidth(), this.textComp.getHeight(), //
                        enabled, //
                        editable, //
                        focused//
                        ,false);
            } else {
                NazcaPaintUtils.paintTextCompBackground(//
                        g2d, this.textComp, //
                        0, 0, //
                        this.textComp.getWidth(), this.textComp.getHeight(), //
                        enabled, //
                        editable, //
                        focused//
                        ,true);
            }

        }
        g2d.setRenderingHints(oldHints);
        g2d.dispose();
    }

    
    
    @Override
    public void installUI(JComponent c) {
        super.installUI(c);

        this.textComp = (JTextComponent) c;

        // Non-opaque lets the parent show through outside the rounded background.
        this.textComp.setOpaque(false);
        this.textComp.setBorder(new EmptyBorder(NLAFTheme.TEXTCOMP_BORDER_INS));

        this.textComp.setDisabledTextColor(NLAFTheme.FONT_COLOR_DISABLED);

        c.putClientProperty("NazcaComponent.roundSided", true);
        
        if (NComponentStyleTool.isNormalStyle(this.textComp)) {
            NComponentStyleTool.normalStyle(this.textComp);
        }
        // 这里最好判断组件是否支持选择

        this.textComp.addFocusListener(NazcaCommonListeners.getFocusListener());
        this.textComp.addMouseListener(NazcaTextComponentPopupMenu.getSharedInstance());
        
        this.textComp.setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
    }
    
    @Override
    public void uninstallUI(JComponent c) {
        if (super.getComponent() != null) {
            // Listener removal matches the instances added in installUI, so the shared getters
            // must return the same objects.
            super.getComponent().removeFocusListener(NazcaCommonListeners.getFocusListener());
            super.getComponent().removeMouseListener(NazcaTextComponentPopupMenu.getSharedInstance());
        }

        super.uninstallUI(c);
    }
    
}
