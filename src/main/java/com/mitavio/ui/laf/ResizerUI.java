/*
 * Paints a small corner grip of three rounded dots at the bottom-right of a panel, sized through
 * NazcaLAFTool scaling. installUI makes the panel non-opaque and fixes its preferred size to the
 * grip size. Both paint methods derive the grip origin from the component size and pass it to
 * drawResizer, which places each dot.
 */
package com.mitavio.ui.laf;

import com.mitavio.ui.GraphicsTool;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.plaf.PanelUI;

public class ResizerUI extends PanelUI {

    private Insets offset      = null;
    private Point  innerPoint  = null;
    private static final int POINT_SIZE = NazcaLAFTool.calScaleInteger(2) ;
    private static final int GAP_SIZE   = NazcaLAFTool.calScaleInteger(1) ;
    /**
     * If scaling leaves POINT_SIZE 2 and GAP_SIZE 1, this is 2*2 + 1*3 = 7, room for two dots and
     * three gaps per side.
     */
    private static final int RESIZER_SIZE = POINT_SIZE*2 + GAP_SIZE *3;
    private Color resizerDarkColor = Color.decode("#696969");
    private Color resizerLightColor = Color.decode("#949494");
    private JPanel panel ;

    public ResizerUI() {
    }

    @Override
    public void installUI(JComponent c)
    {
        panel=(JPanel)c;        
        c.setOpaque(false);
        c.setPreferredSize(new Dimension(RESIZER_SIZE,RESIZER_SIZE));
        c.addMouseMotionListener(new MouseAdapter()
        {
            @Override
            public void mouseEntered(MouseEvent e)
            {
                
            }
        });
    }

    @Override
    public Dimension getPreferredSize(JComponent c)
    {
        return (new Dimension(RESIZER_SIZE, RESIZER_SIZE));
    }

    private void drawResizerPoint(Graphics g, int x, int y)
    {
        g.setColor(resizerLightColor);
        g.fillRoundRect(x, y, POINT_SIZE, POINT_SIZE,GAP_SIZE,GAP_SIZE);
        g.setColor(resizerDarkColor);
    }

    public void drawResizer(Graphics g, int x, int y)
    {
        NazcaLAFTool.getScaleFact();

        // Dots go at bottom-right, bottom-left and top-right of the square; with POINT_SIZE 2 and
        // GAP_SIZE 1 the offsets from x,y are (4,4), (1,4) and (4,1).
        drawResizerPoint(g,x+POINT_SIZE + GAP_SIZE *2,y+POINT_SIZE + GAP_SIZE*2);
        drawResizerPoint(g,x+GAP_SIZE,y+POINT_SIZE + GAP_SIZE*2);
        drawResizerPoint(g,x+POINT_SIZE +GAP_SIZE*2,y+GAP_SIZE);
    }

    public void paint(Graphics g,JComponent c){
        Graphics2D g2d = (Graphics2D)g;
        // The previous hints are kept so they can be restored after drawing, leaving the Graphics
        // as it was found.
        RenderingHints oldHints = GraphicsTool.setQuanlifiedGraphics(g2d);
        // The origin is RESIZER_SIZE in from the width and height, so the grip stays in the
        // bottom-right corner even when the panel is larger.
        drawResizer(g,c.getWidth()-RESIZER_SIZE,c.getHeight()-RESIZER_SIZE);
        g2d.setRenderingHints(oldHints);
    }

    public Insets getOffset() {
        return offset;
    }

    public void setOffset(Insets offset) {
        this.offset = offset;
    }
    public void paint(Graphics2D g ,JComponent c,int width,int height){
        drawResizer(g, c.getWidth() - RESIZER_SIZE, c.getHeight() - RESIZER_SIZE);
        
    }

}
