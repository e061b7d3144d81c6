/*
 * Renders list cells as a transparent panel that paints its own striped row background, a rounded
 * selection highlight and an optional focus layer. getListCellRendererComponent copies the row
 * index, selection, focus, enabled and opaque state from the JList into fields, then sets the text
 * colour and tooltip. paintComponent later reads those fields to decide what to draw, so it
 * reflects whichever row was rendered last. Subclasses add the visible content and can switch
 * layers through the drawBackground, drawSelection and drawFocus flags.
 */
package com.mitavio.ui.laf.blueocean;

import com.mitavio.ui.GraphicsTool;
import com.mitavio.ui.laf.NLAFTheme;
import com.mitavio.ui.laf.NazcaLAFTool;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

public class NazcaListCellRenderer<T> extends JPanel implements ListCellRenderer<T> {

    protected Color oddRowColor = NLAFTheme.BG_COLOR_DEFAULT;   // light
    /**
     * Used for even indexes, so rows 0, 2 and 4 get this colour and rows 1, 3 and 5 get
     * oddRowColor.
     */
    protected Color evenRowColor = GraphicsTool.adjustColorByHSB(oddRowColor, 0, 0, -0.03F);   // dark

    protected Color disabledEvenRowColor = NLAFTheme.BG_DISABLED_COLOR;
    protected Color disabledOddRowColor = NLAFTheme.BG_DISABLED_COLOR;

    protected Color selectedColor = NLAFTheme.LIST_SELECTION_COLOR_DEFAULT;
    protected Color disabledSelectedColor = Color.decode("#919191");

    protected Insets rendererInsets = NLAFTheme.TEXTCOMP_BORDER_INS;

    protected int index = 0;
    protected boolean selected = false;
    protected boolean focused = false;
    protected boolean enabled = true;
    /**
     * Overwritten with list.isOpaque() on every render call, so a value from setDrawBackground
     * lasts only until the next cell is rendered.
     */
    protected boolean drawBackground = true;
    protected boolean drawSelection = true;
    protected boolean drawFocus = false;

    public NazcaListCellRenderer() {
        setOpaque(false);
        // Being non-opaque leaves all background painting to paintComponent, and the full border
        // inset keeps content inside the highlight.
        setBorder(new EmptyBorder(rendererInsets));
    }


    @Override
    public Component getListCellRendererComponent(JList<? extends T> list, T value, int index, boolean isSelected,
                                                  boolean cellHasFocus) {
        this.index = index;
        this.selected = isSelected;
        this.focused = cellHasFocus;
        this.enabled = list.isEnabled();
        this.drawBackground = list.isOpaque();

        // 针对Selection下的文本显示颜色进行单独显示（与控件enable无关）
        if (selected) {
            setForeground(Color.WHITE);
        } else {
            if (enabled)
                setForeground(UIManager.getColor("List.foreground"));
            else
                setForeground(Color.GRAY);
        }

        if (value != null)
            setToolTipText(value.toString());
        else
            setToolTipText(null);

        return this;
    }

    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2 = (Graphics2D) g;

        // Layers paint in a fixed order (stripe, then selection, then focus), so each one covers
        // the layer before it.
        if (drawBackground)
            drawBackground(g2);

        if (selected && drawSelection)
            drawSelection(g2);

        if (focused && drawFocus)
            drawFocus(g2);
    }

    protected void drawBackground(Graphics2D g2) {
        if (enabled) {
            if (index % 2 == 0)
                g2.setColor(evenRowColor);
            else
                g2.setColor(oddRowColor);
        } else {
            if (index % 2 == 0)
                g2.setColor(disabledEvenRowColor);
            else
                g2.setColor(disabledOddRowColor);
        }

        g2.fillRect(0, 0, getWidth(), getHeight());
    }

    /**
     * 绘制选中时背景颜色，可以不显示
     */
    protected void drawSelection(Graphics2D g2) {
        int w = getWidth();
        int h = getHeight();
        GraphicsTool.setQuanlifiedGraphics(g2);
        if (enabled)
            g2.setPaint(selectedColor);
        else
            g2.setPaint(disabledSelectedColor);

        // The highlight is inset by half of each border inset; with insets of 4 on every side and
        // a 100x20 cell, it starts at (2,2) and is 96 wide and 16 high.
        g2.fillRoundRect(rendererInsets.left / 2, rendererInsets.top / 2, w - rendererInsets.left / 2 - rendererInsets.right / 2, h - rendererInsets.top / 2 - rendererInsets.bottom / 2, NLAFTheme.COMP_ROUND_CORNER, NLAFTheme.COMP_ROUND_CORNER);
    }

    protected void drawFocus(Graphics2D g2) {
    }

    public void setDrawFocus(boolean drawFocus) {
        this.drawFocus = drawFocus;
    }

    public void setDrawSelection(boolean drawSelection) {
        this.drawSelection = drawSelection;
    }

    public boolean isDrawFocus() {
        return drawFocus;
    }

    public boolean isDrawSelection() {
        return drawSelection;
    }

    public void setDrawBackground(boolean drawBackground) {
        this.drawBackground = drawBackground;
    }

    public boolean isDrawBackground() {
        return drawBackground;
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension dim = super.getPreferredSize();
        // Sets a scaled minimum row height; with a factor of 1.5 and a pixel difference of 2,
        // (int)(21 + 2) gives 23, so shorter content still yields a 23-pixel row.
        int height = (int) (14.0F * NazcaLAFTool.getScaleFact() + NazcaLAFTool.getScalePixelDiff());
        if (dim.height < height)
            dim.height = height;
        return dim;
    }

}
