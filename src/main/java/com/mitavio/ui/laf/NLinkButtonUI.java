/*
 * Swing look-and-feel delegate that draws an NLinkButton as a link-style label with an optional
 * rounded background and a hover background that fades out. installUI attaches a Handler as mouse
 * and hierarchy listener: entering sets currentAlpha to 1, and leaving starts a 200 ms Animator
 * whose callbacks lower currentAlpha and repaint. paint calls layout, which fills the static
 * iconR, textR and viewR rectangles that every instance shares, before paintBackground and the
 * text painters read them. So layout must run before any painting in each pass.
 */
package com.mitavio.ui.laf;

import com.mitavio.ui.GraphicsTool;
import com.mitavio.ui.NLinkButton;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicButtonUI;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.text.View;

import org.jdesktop.core.animation.timing.Animator;
import org.jdesktop.core.animation.timing.TimingTargetAdapter;

public class NLinkButtonUI extends BasicButtonUI {
	// Set up the default animator timing source before any Animator is built.
	static {
		GraphicsTool.defaultAnimatorTimingSource();
	}

	protected final static NLinkButtonUI myButtonUI = new NLinkButtonUI();
	

	/**
	 * Shared by all instances, and rewritten by layout on every paint, so they only hold the
	 * geometry of the button currently being painted.
	 */
	private static Rectangle iconR = new Rectangle();
	private static Rectangle textR = new Rectangle();
	private static Rectangle viewR = new Rectangle();

	static {
		GraphicsTool.defaultAnimatorTimingSource();
	}
	
	private NLinkButton btn;
	
	/**
	 * Hover background strength from 0 (none) to 1 (full hover colour), read by paintBackground.
	 */
	private double currentAlpha = 0;
	
	private Animator animator = new Animator.Builder().setDuration(200, TimeUnit.MILLISECONDS).build();

	/**
	 * Listens for mouse enter and exit and for displayability changes, and drives currentAlpha
	 * through the shared animator.
	 */
	private class Handler extends MouseAdapter implements HierarchyListener{
		
		public Handler() {
			super();
			
			// Relies on animator being declared above myHandler, so it already exists when this
			// constructor runs; btn must be set by installUI before the first callback fires.
			animator.addTarget(new TimingTargetAdapter() {
				@Override
				public void timingEvent(Animator anim, double fraction) {
					currentAlpha = 1-fraction;
					btn.repaint();	
				}
				@Override
				public void end(Animator anim) {
					currentAlpha = 0;
				}
				
			});
		}
		
		@Override
		public void mouseExited(MouseEvent e) {
			// A new fade starts only when none is already running.
			if(!animator.isRunning()) {
				animator.cancel();
				animator.reverseNow();
				animator.start();
			}		}
		@Override
		public void mouseEntered(MouseEvent e) {
			// Any running fade is stopped before the alpha is set to 1, so the full hover
			// background shows at once.
			if(animator.isRunning()){
				animator.stop();
			}
			currentAlpha = 1;
			btn.repaint();

			}
		@Override
		public void hierarchyChanged(HierarchyEvent e) {
			if((e.getChangeFlags()&HierarchyEvent.DISPLAYABILITY_CHANGED)!=0){
				// A newly displayable button starts without hover; a hidden one is treated as a
				// mouse exit, and the null event is never read by mouseExited.
				if(btn.isDisplayable()){
					currentAlpha = 0;
					btn.repaint();
				} else {
					mouseExited(null);
				}
			}
		}

	}
	
	private Handler myHandler = new Handler();
	
	/**
	 * Returns a new delegate per component because each holds its own button, alpha and animator.
	 */
	public static ComponentUI createUI(JComponent c) {
		return new NLinkButtonUI();
	}

	public void installUI(JComponent c) {
		super.installUI(c);
		
		c.setBorder(null);
		c.setOpaque(false);
		c.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		// The cast requires an NLinkButton; any other component throws ClassCastException.
		btn = (NLinkButton) c;
		c.addMouseListener(myHandler);
		c.addHierarchyListener(myHandler);
		c.setBackground(java.awt.Color.darkGray);
		btn.setIconTextGap(0);
		// Rollover must be on for the model to report the rollover state used by paintEnabledText
		// and paint.
		btn.setRolloverEnabled(true);
	}

	public void uninstallUI(JComponent c) {
		super.uninstallUI(c);
		
		c.removeMouseListener(myHandler);
		c.removeHierarchyListener(myHandler);
	}

	protected void paintEnabledText(AbstractButton button, Graphics2D g,
			String text, int textX, int textY) {

		// Colour precedence is pressed, then rollover, then the button's foreground.
		if (button.getModel().isPressed()) {
			g.setColor(Color.lightGray);
		} else if (button.getModel().isRollover()) {
			g.setColor(Color.white);
		} else {
			g.setColor(button.getForeground());
		}

		if (btn.isTextAntialiazed()) {
			// Rendering hints are saved and restored so the quality settings don't leak into later
			// painting on the same Graphics.
			RenderingHints oldHints = g.getRenderingHints();
			GraphicsTool.setQuanlifiedGraphics(g);
			g.drawString(text, textX, textY);
			g.setRenderingHints(oldHints);
		} else {
			BasicGraphicsUtils.drawString(button, g, text, textX, textY);
		}

	}

	protected void paintDisabledText(AbstractButton button, Graphics2D g,
			String text, int textX, int textY) {
		if (btn.isTextAntialiazed()) {
			RenderingHints oldHints = g.getRenderingHints();
			GraphicsTool.setQuanlifiedGraphics(g);
			g.setColor(Color.lightGray);
			// Drawing light gray one pixel down and right, then gray on top, gives an embossed
			// look.
			g.drawString(text, textX + 1, textY + 1);
			g.setColor(Color.gray);
			g.drawString(text, textX, textY);
			g.setRenderingHints(oldHints);
		} else {
			g.setColor(Color.lightGray);
			BasicGraphicsUtils.drawString(button, g, text, textX + 1, textY + 1);
			g.setColor(Color.gray);
			BasicGraphicsUtils.drawString(button, g, text, textX, textY);
		}
	}


	protected void paintBackground(AbstractButton b, Graphics2D g) {
		b.getInsets();

		Insets txtMgn = btn.getTextBorderMargin();

        // The plain background is used when hover painting is off or the fade has reached about
        // zero (below 1e-10).
        if (btn.isBackgroundPainted() && (currentAlpha < 1e-10 || !btn.isHoverBackgroundPainted())) {
			RenderingHints oldHints = g.getRenderingHints();
			GraphicsTool.setQuanlifiedGraphics(g);
			g.setColor(btn.getBackground());
			g.fillRoundRect(
				textR.x - txtMgn.left + 1, 
				textR.y - txtMgn.top, 
				textR.width + txtMgn.left + txtMgn.right - 2,
				textR.height + txtMgn.top + txtMgn.bottom, 
				10, 
				10);
			g.setRenderingHints(oldHints);
		} else if(btn.isHoverBackgroundPainted() && currentAlpha > 0){
        	RenderingHints oldHints = g.getRenderingHints();
			GraphicsTool.setQuanlifiedGraphics(g);
			if(btn.isBackgroundPainted()){
				int rgb1 = btn.getBackground().getRGB();
				int rgb2 = btn.getHoverBackgroundColor().getRGB();
				int a1 = rgb1>>24&0xff;
				int r1 = rgb1>>16&0xff;
				int g1 = rgb1>>8&0xff;
				int b1 = rgb1&0xff;
						
				int da = ((rgb2>>24&0xff) - a1);
				int dr = ((rgb2>>16&0xff) - r1);
				int dg = ((rgb2>>8&0xff) - g1);
				int db = ((rgb2&0xff) - b1);
				
				// Each channel is linearly interpolated. For example, background 0x40 and hover
				// 0x80 at alpha 0.5 give 64 + 64*0.5 = 96.
				int rgba = ((int)(a1 + da*currentAlpha)<<24 | (int)(r1 + dr*currentAlpha)<<16 | (int)(g1 + dg*currentAlpha)<<8 | (int)(b1 + db*currentAlpha));
				g.setColor(new Color(rgba, true));
				g.fillRoundRect(
						textR.x - txtMgn.left + 1, 
						textR.y - txtMgn.top, 
						textR.width + txtMgn.left + txtMgn.right - 2,
						textR.height + txtMgn.top + txtMgn.bottom, 
						10, 
						10);
			}else{
				int rgb1 = btn.getHoverBackgroundColor().getRGB();
				// With no base background, only the hover colour's alpha is scaled. For example,
				// 255 at 0.25 gives (int)63.75 = 63.
				int a1 = (int)((rgb1>>24&0xff)*currentAlpha);
				int r1 = rgb1>>16&0xff;
				int g1 = rgb1>>8&0xff;
				int b1 = rgb1&0xff;
				g.setColor(new Color(r1,g1,b1, a1));
				g.fillRoundRect(
						textR.x - txtMgn.left + 1, 
						textR.y - txtMgn.top, 
						textR.width + txtMgn.left + txtMgn.right - 2,
						textR.height + txtMgn.top + txtMgn.bottom, 
						10, 
						10);
			}
				
			g.setRenderingHints(oldHints);
        }
	}

	public void paint(Graphics g, JComponent c) {
		Graphics2D g2d = (Graphics2D) g;
		String text = btn.getText();
		Icon icon = null;
		if (btn.isEnabled()) {	
			if ((btn.getModel()).isRollover() && btn.isRolloverEnabled() && btn.getRolloverIcon() != null) {
				icon = btn.getRolloverIcon();
			} else {
				icon = btn.getIcon();
			}
		} else {
			icon = btn.getDisabledIcon();
		}
		// With neither icon nor text there is nothing to lay out or draw.
		if ((icon == null) && (text == null)) {
			return;
		}
		FontMetrics fm = btn.getFontMetrics(btn.getFont());
		// Must run before paintBackground, which sizes its rectangle from the textR computed here.
		String clippedText = layout(btn, fm, c.getWidth(), c.getHeight());

		if (btn.isEnabled()) {
			paintBackground(btn, g2d);
		}
		if (icon != null) {
			icon.paintIcon(c, g2d, iconR.x, iconR.y);
		}
		if (text != null) {

			// HTML text is painted by its View into textR; plain text is drawn at the baseline,
			// which is textR.y plus the ascent.
			View v = (View) c.getClientProperty(BasicHTML.propertyKey);
			if (v != null) {
				v.paint(g2d, textR);
			} else {
				int textX = textR.x;
				int textY = textR.y + fm.getAscent();
				if (btn.isEnabled())
					paintEnabledText(btn, g2d, clippedText, textX, textY);
				else
					paintDisabledText(btn, g2d, clippedText, textX, textY);
			}
		}

	}

	public Dimension getPreferredSize(JComponent c) {
		Dimension dim = super.getPreferredSize(c);

		Insets insets = btn.getTextBorderMargin();
		// The text margin is added around the default size so the rounded background has room.
		dim.width += insets.left + insets.right;
		dim.height += insets.top + insets.bottom;

		return dim;
	}

	private String layout(AbstractButton b, FontMetrics fm, int width,
			int height) {
		Insets ins = b.getInsets();
		Insets textMgn = btn.getTextBorderMargin();

		// For width 100, insets 2 on each side and margins 5 on each side: x = 7 and width = 100 -
		// (2 + 5 + 7) = 86.
		viewR.x = ins.left + textMgn.left;
		viewR.y = ins.top + textMgn.top;
		viewR.width = width - (ins.right + textMgn.right + viewR.x);
		viewR.height = height - (ins.bottom + textMgn.bottom + viewR.y);

		textR.x = textR.y = textR.width = textR.height = 0;
		iconR.x = iconR.y = iconR.width = iconR.height = 0;

		// The gap is 0 when there is no text, so an icon-only button takes no extra space.
		String clippedText = SwingUtilities.layoutCompoundLabel(b, fm,
				b.getText(), b.getIcon(), b.getVerticalAlignment(),
				b.getHorizontalAlignment(), b.getVerticalTextPosition(), b
						.getHorizontalTextPosition(), viewR, iconR, textR, b
						.getText() == null ? 0 : b.getIconTextGap());

		// Pins the icon to the left inset, overriding the margin and alignment applied by the
		// layout.
		iconR.x = ins.left;

		return clippedText;
	}

}
