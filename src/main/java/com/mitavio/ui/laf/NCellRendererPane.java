package com.mitavio.ui.laf;

import com.mitavio.ui.GraphicsTool;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.CellRendererPane;

/**
 * Cell renderer pane that paints every cell with the quality rendering hints (antialiased shapes
 * and text), so rounded cell backgrounds look the same as the rest of the Nazca components.
 */
public class NCellRendererPane extends CellRendererPane {

    @Override
    public void paintComponent(Graphics g, Component c, Container p, int x, int y, int w, int h, boolean shouldValidate) {
        if (g instanceof Graphics2D) {
            Graphics2D g2d = (Graphics2D) g.create();
            try {
                GraphicsTool.setQuanlifiedGraphics(g2d);
                super.paintComponent(g2d, c, p, x, y, w, h, shouldValidate);
            } finally {
                g2d.dispose();
            }
        } else {
            super.paintComponent(g, c, p, x, y, w, h, shouldValidate);
        }
    }
}
