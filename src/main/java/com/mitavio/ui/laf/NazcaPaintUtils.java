package com.mitavio.ui.laf;

import com.mitavio.ui.GraphicsTool;
import com.mitavio.ui.NComponentStyleTool;
import com.mitavio.ui.NFaDuotoneIcon;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;

import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * All statics paint tool for draw icons and backgrounds.<br>
 * 所有繪圖的相關靜態函式。<br>
 * 
 */
public final class NazcaPaintUtils implements SwingConstants {
	
	/**
	 * Bump block size.<br>
	 * 預設 Bump Block 尺寸。
	 */
	public static final int BUMP_BLOCK_SIZE = NazcaLAFTool.calScaleInteger(3);
    
    /**
     * Shared by every split pane: paintBump sets the size right before painting, so the size from
     * one call lasts only until the next call. Both layers use the same theme colour.
     */
    private static final NFaDuotoneIcon BUMP_ICON_V = new NFaDuotoneIcon(NazcaPaintUtils.class.getResource("/com/mitavio/ui/resources/svgs/ellipsis-vertical-duotone.svg"),NLAFTheme.THEME_COLOR_L1,NLAFTheme.THEME_COLOR_L1);
    private static final NFaDuotoneIcon BUMP_ICON_H = new NFaDuotoneIcon(NazcaPaintUtils.class.getResource("/com/mitavio/ui/resources/svgs/ellipsis-duotone.svg"),NLAFTheme.THEME_COLOR_L1,NLAFTheme.THEME_COLOR_L1);
    /**
     * Could not instance this class.
     */
    private NazcaPaintUtils() {
       
    }

    /**
     * Used as both the arc width and the arc height for the focus border and the text backgrounds.
     */
    private static int roundCorner = NLAFTheme.COMP_ROUND_CORNER;
    /**
     * One-pixel dotted line for the focus border. Dash and gap are the same scaled length,
     * starting at phase 0.
     */
    private static BasicStroke dotted = new BasicStroke(1,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND,0,new float[]{NazcaLAFTool.calScaleInteger(Integer.valueOf(3)),NazcaLAFTool.calScaleInteger(Integer.valueOf(3))},0);
    public static final double TRANGLE_WIDTH = NazcaLAFTool.calScaleInteger(7);
    /**
     * Isosceles height is width/2 times about √2. A width of 7 gives 3.5 × 1.414 ≈ 4.95.
     */
    public static final double TRANGLE_HEIGHT = TRANGLE_WIDTH/2.0 * 1.414f;
    /**
     * Both arrow paths sit in the box (0,0)–(TRANGLE_WIDTH, TRANGLE_HEIGHT) and are filled at the
     * current origin. The Graphics must be translated to the arrow's position first.
     */
    private static final GeneralPath ARROW_DOWN = new GeneralPath();
    private static final GeneralPath ARROW_UP;
    static {
        ARROW_DOWN.moveTo(0	   , 0);
        ARROW_DOWN.lineTo(TRANGLE_WIDTH, 0);
        ARROW_DOWN.lineTo(TRANGLE_WIDTH/2 , TRANGLE_HEIGHT );
        ARROW_DOWN.closePath();

        ARROW_UP = new GeneralPath();
        // Mirror of ARROW_DOWN in the same bounding box, so both directions take the same space.
        ARROW_UP.moveTo(0	   		, TRANGLE_HEIGHT);
        ARROW_UP.lineTo(TRANGLE_WIDTH , TRANGLE_HEIGHT);
        ARROW_UP.lineTo(TRANGLE_WIDTH/2 , 0 );
        ARROW_UP.closePath();
    }

    /**
     * Paint focused border line.<br>
     * 繪製虛線風格的聚焦外框。
     * 
     * @param g2d Graphics2D object.
     * @param x Focused box x-location.
     * @param y Focused box y-location.
     * @param width Focused box width.
     * @param height Focused box height.
     */
    public static void paintFocusBorder(Graphics2D g2d, int x, int y, int width, int height) {
        // The colour is read from the UI defaults on every call, so a changed "Control.focus"
        // entry applies at once.
        paintFocusBorder(g2d, x, y, width, height, UIManager.getColor("Control.focus"));
    }
    
    /**
     * Paint focused border line.<br>
     * 繪製虛線風格的聚焦外框。
     * 
     * @param g2d Graphics2D object.
     * @param x Focused box x-location.
     * @param y Focused box y-location.
     * @param width Focused box width.
     * @param height Focused box height.
     * @param borderColor Focused box color.
     */
    public static void paintFocusBorder(Graphics2D g2d, int x, int y, int width, int height,Color borderColor) {
        // Hints and stroke are restored before returning. The colour stays set to borderColor.
        RenderingHints oldHints = GraphicsTool.setQuanlifiedGraphics(g2d);
        Stroke oldStroke = g2d.getStroke();
        g2d.setStroke(dotted);
        g2d.setColor(borderColor);
        // width - 1 and height - 1 keep the one-pixel outline inside the box, since a drawn
        // rectangle covers width + 1 pixels.
        g2d.drawRoundRect(x, y, width - 1, height - 1, roundCorner, roundCorner);
        g2d.setStroke(oldStroke);
        g2d.setRenderingHints(oldHints);
       
    }
    
    /**
     * Paint JTableHeader renderer component background.<br>
     * 繪製 JTableHeader 顯示用背景。
     * 
     * @param g2 Graphics2D object.
     * @param w Width.
     * @param h Height.
     */
    public static void paintTableHeaderRendererBG(Graphics2D g2,int w,int h) {
        // Always fills from (0,0) over w × h. The gradient runs from the lighter colour at the top
        // row to the darker one at row h - 1, and the paint stays set on g2.
        g2.setPaint(new GradientPaint(0, 0, new Color(0xfcfcfc), 0, h-1, new Color(0xdbdbdb)));
        g2.fillRect(0, 0, w, h);
    }
    
    /**
     * Paint background and borderline color for field component such as:JTextArea,JTextField,JTextPane...etc.<br>
     * "or" other component without inside-border-color.<br>
     * 繪製欄位資訊輸入型的控制項目背景以及聚焦外框顏色。
     * 
     * @param g2 Graphics2D object.
     * @param x Painting box x-location.
     * @param y Painting box y-location.
     * @param w Painting box width.
     * @param h Painting box height.
     * @param enabled Painting box enabled status.
     * @param editable Painting box editable status.
     * @param focused Painting box focused status.
     * @param withBorderLine If true ,will paint a decorative-line with enlarged size and inside-border-color.<br>
     * Otherwise,paint a background only.
     */
    public static void paintTextCompBackground(Graphics2D g2,JComponent comp,int x,int y,int w,int h,boolean enabled,boolean editable,boolean focused,boolean withBorderLine) {
        RenderingHints oldHints = GraphicsTool.setQuanlifiedGraphics(g2);
        if(withBorderLine) {
            // border inside paint.
            int borderLineSize = 2;
            // The line is 2 px at a scale factor of 2 or more, otherwise 1 px.
            if( NazcaLAFTool.getScaleFact() < 2f) {
                borderLineSize = 1;
            }
            g2.setColor(getTextBackgroundColor(comp,enabled,editable,focused));
            // Fill and outline are both inset by the line size on each side. For example, w = 100
            // with a 1 px line gives x + 1 and width 98. The fill goes first so the outline lies
            // on top of its edge.
            g2.fillRoundRect(x+borderLineSize,y+borderLineSize,w-borderLineSize*2,h-borderLineSize*2,roundCorner,roundCorner);
            
            g2.setColor(getTextBorderColor(comp,enabled,editable,focused));
            Stroke oldStroke = g2.getStroke();
            g2.setStroke(new BasicStroke(borderLineSize,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND));
            g2.drawRoundRect(x+borderLineSize, y+ borderLineSize, w-borderLineSize*2, h-borderLineSize*2, roundCorner,roundCorner);
            g2.setStroke(oldStroke);
        } else {
           //background only.
            g2.setColor(getTextBackgroundColor(comp,enabled,editable,focused));
            // Without a border line the fill covers the whole box with no inset.
            g2.fillRoundRect(x, y, w, h, roundCorner, roundCorner);
        }
        g2.setRenderingHints(oldHints);
    }
    
    /**
     * get Border line color for text component.
     * 
     * @param comp
     * @param enabled
     * @param editable
     * @param focused
     * @return
     */
    public static Color getTextBorderColor(JComponent comp,boolean enabled,boolean editable,boolean focused) {
        // Disabled overrides any style. Among the styles, error wins over good news, which wins
        // over warning. Focus changes the colour only for an unstyled field.
        if(enabled) {
        	if(NComponentStyleTool.isErrorStyle(comp)) {
        		return NLAFTheme.THEME_COLOR_ERROR;
        	} else if(NComponentStyleTool.isGoodnewsStyle(comp)) {
        		return NLAFTheme.THEME_COLOR_GOODNEWS;
        	} else if(NComponentStyleTool.isWarningStyle(comp)) {
        		return NLAFTheme.THEME_COLOR_WARNING;
        	} else {
        		return (focused?NLAFTheme.THEME_COLOR_DEFAULT:NLAFTheme.COMP_BORDER_COLOR);
        	}
        } else {
            return NLAFTheme.COMP_DISABLED_BORDER_COLOR;
        }
    }
    
    /**
     * get background color for text component.
     * 
     * @param comp
     * @param enabled
     * @param editable
     * @param focused
     * @return
     */
    public static Color getTextBackgroundColor(JComponent comp,boolean enabled,boolean editable,boolean focused) {
    	if(enabled) {
            // Focus is checked before the styles. A focused field with an error style therefore
            // gets the default background while its border keeps the error colour.
            if(focused) {
                return NLAFTheme.THEME_BG_COLOR_DEFAULT;
            } else if(NComponentStyleTool.isErrorStyle(comp)) {
        		return NLAFTheme.THEME_BG_COLOR_ERROR;
        	} else if(NComponentStyleTool.isGoodnewsStyle(comp)) {
        		return NLAFTheme.THEME_BG_COLOR_GOODNEWS;
        	} else if(NComponentStyleTool.isWarningStyle(comp)) {
        		return NLAFTheme.THEME_BG_COLOR_WARNING;
        	} else {
                return (editable?NLAFTheme.BG_COLOR_DEFAULT:NLAFTheme.BG_UNEDITABLE_COLOR);
            }
        } else {
            return NLAFTheme.BG_DISABLED_COLOR;
        }
    }
    
    /**
     * Paint background and borderline color for field component such as:JTextArea,JTextField,JTextPane...etc.<br>
     * "or" other component without inside-border-color.<br>
     * 繪製欄位資訊輸入型的控制項目背景以及聚焦外框顏色。繪圖尺寸會依照該控制項的INSET進行調整。
     * 
     * @param g2d Graphics2D object.
     * @param comp JComponent object.
     * @param enabled Painting box enabled status.
     * @param editable Painting box editable status.
     * @param focused Painting box focused status.
     * @param withBorderLine If true ,will paint a decorative-line with enlarged size and inside-border-color.<br>
     * Otherwise,paint a background only.
     */
    public static void paintTextCompBackground(Graphics2D g2d,JComponent comp,boolean enabled,boolean editable,boolean focused,boolean withBorderLine) {
        Insets border = comp.getInsets();
        // Paints inside the insets. For example, width 120 with left and right insets of 4 gives x
        // = 4 and w = 112.
        paintTextCompBackground(g2d, comp, border.left, border.top, comp.getWidth()-border.left-border.right, comp.getHeight()-border.top-border.bottom, enabled, editable, focused, withBorderLine);
    }
    
    /**
     * Paint background and borderline color for list,table...etc component.
     */
    public static void paintCellCompBackground() {
        
    }
    /**
     * Paint triangle for spinner,combo box component.<br>
     * 繪製 微調、下拉式選單 控制項目內的箭頭。
     * 
     * @param g
     * @param direction 1 = North , 5 = South .
     * @param c Arrow color.
     */
    public static void paintTriangleIcon(Graphics g,int direction,Color c) {
        // g must be a Graphics2D. Directions other than NORTH and SOUTH paint nothing. Hints are
        // restored, but the colour stays set to c.
        Graphics2D g2d = (Graphics2D)g;
        RenderingHints old = GraphicsTool.setQuanlifiedGraphics(g2d);
        g2d.setColor(c);
        // ARROW_UP has its apex at the top, ARROW_DOWN at the bottom.
        switch (direction) {
            case NORTH:
                g2d.fill(ARROW_UP);
                break;
            case SOUTH:
                g2d.fill(ARROW_DOWN);
                break;
            default:
                break;
        }
        g2d.setRenderingHints(old);
    }
    
    /**
     * Paint triangle for spinner,combo box component.<br>
     * 繪製 微調、下拉式選單 控制項目內的箭頭。
     * 
     * @param g Graphics object.
     * @param direction Arrow direction. such as SwingConstants.NORTH ,SwingConstants.SOUTH 
     * @param pressed Arrow Model status for pressed.
     * @param rollover Arrow Model status for rollover.
     * @param enabled Arrow Model status for enabled-state.
     */
    public static void paintTriangleIcon(Graphics g,int direction,boolean pressed,boolean rollover,boolean enabled) {
        final Color trColor = NLAFTheme.THEME_COLOR_DEFAULT;
        final Color trPressedColor = NLAFTheme.THEME_COLOR_DEFAULT;
        final Color trDisabledColor = NLAFTheme.COMP_DISABLED_BORDER_COLOR;
        // Pressed and rollover are checked before enabled, and all three use THEME_COLOR_DEFAULT.
        // The disabled colour shows only when neither pressed nor rollover is set.
        if (pressed) {
            paintTriangleIcon(g, direction, trPressedColor);
        } else if (rollover) {
            paintTriangleIcon(g, direction, trPressedColor);
        } else if (enabled) {
            paintTriangleIcon(g, direction, trColor);
        } else {
            paintTriangleIcon(g, direction, trDisabledColor);
        }
    }
    
    /**
     * Paint Bump(...) icon for split-pane component.<br>
     * 繪製 分隔框 控制項目內的點點。
     * 
     * @param c Painting component.
     * @param g Graphics object.
     * @param x Box x-location.
     * @param y Box y-location.
     * @param w Box width.
     * @param h Box height.
     * @param direction Arrow direction.
     */
    public static void paintBump(JComponent c,Graphics g,int x,int y,int w,int h,int direction) {
       
        // Any direction other than HORIZONTAL or VERTICAL paints nothing.
        switch(direction) {
            case SwingConstants.HORIZONTAL:
                BUMP_ICON_H.setSize(w, h);
                BUMP_ICON_H.paintIcon(c, g, x, y);
                break;
            case SwingConstants.VERTICAL:
                BUMP_ICON_V.setSize(w, h);
                BUMP_ICON_V.paintIcon(c, g, x, y);
                break;
        }
        
    }
    
}
