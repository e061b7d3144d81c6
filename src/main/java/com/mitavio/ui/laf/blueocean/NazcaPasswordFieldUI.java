package com.mitavio.ui.laf.blueocean;

import com.mitavio.ui.NComponentStyleTool;
import com.mitavio.ui.laf.NLAFTheme;
import com.mitavio.ui.laf.NazcaPaintUtils;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicPasswordFieldUI;
import javax.swing.text.JTextComponent;

/**
 * Password field UI, set up and painted the same way as {@link NazcaTextFieldUI}: a non-opaque
 * field with a rounded, state-coloured background.
 */
public class NazcaPasswordFieldUI extends BasicPasswordFieldUI {

    public static ComponentUI createUI(JComponent c) {
        return new NazcaPasswordFieldUI();
    }

    @Override
    public void installUI(JComponent c) {
        super.installUI(c);
        JTextComponent text = (JTextComponent) c;
        text.setOpaque(false);
        text.setBorder(new EmptyBorder(NLAFTheme.TEXTCOMP_BORDER_INS));
        text.setDisabledTextColor(NLAFTheme.FONT_COLOR_DISABLED);
        c.putClientProperty("NazcaComponent.roundSided", true);
        if (NComponentStyleTool.isNormalStyle(text)) {
            NComponentStyleTool.normalStyle(text);
        }
        text.addFocusListener(NazcaCommonListeners.getFocusListener());
        text.addMouseListener(NazcaTextComponentPopupMenu.getSharedInstance());
        text.setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
    }

    @Override
    public void uninstallUI(JComponent c) {
        if (getComponent() != null) {
            getComponent().removeFocusListener(NazcaCommonListeners.getFocusListener());
            getComponent().removeMouseListener(NazcaTextComponentPopupMenu.getSharedInstance());
        }
        super.uninstallUI(c);
    }

    @Override
    protected void paintSafely(Graphics g) {
        // Non-opaque, so super does not paint the background; it is painted here under the text.
        paintBackground(g);
        super.paintSafely(g);
    }

    @Override
    protected void paintBackground(Graphics g) {
        JTextComponent text = getComponent();
        // As in NazcaTextFieldUI, only an explicit false turns the background or border line off.
        if (Boolean.FALSE.equals(text.getClientProperty("NazcaComponent.backgroundPainted"))) {
            return;
        }
        boolean borderLine = !Boolean.FALSE.equals(text.getClientProperty("NazcaComponent.borderPainted"));
        Graphics2D g2d = (Graphics2D) g.create();
        NazcaPaintUtils.paintTextCompBackground(g2d, text, 0, 0, text.getWidth(), text.getHeight(),
                text.isEnabled(), text.isEditable(), text.isFocusOwner(), borderLine);
        g2d.dispose();
    }
}
