/*
 * Shows a Swing component as an in-window dialog inside its JFrame's layered pane.
 * showInternalDiag wraps the component in a DialogPanel, which is a full-pane translucent veil
 * holding a title bar (TitlePanel) and a padded body (ContentPanel). It adds the panel one layer
 * above the highest layer in use and records that layer in the static diags map, keyed by the
 * wrapped component. hideInternalDiag and getInternalContentDiag read that layer back, so they
 * work only between a show and its matching hide.
 */
package com.mitavio.ui;

import com.mitavio.ui.laf.ImageShadowBorder;
import com.mitavio.ui.layout.InternalDiagLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.font.TextLayout;
import java.awt.geom.RoundRectangle2D;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

import org.jdesktop.core.animation.timing.Animator;

@Deprecated
public class InternalDiagTool {
	
	/**
	 * Maps each shown dialog component to the layer of its DialogPanel. It is shared by every
	 * frame, filled by showInternalDiag and emptied by hideInternalDiag.
	 */
	private static Map<JComponent, Integer> diags = new Hashtable<JComponent, Integer>();

	private static final int STATE_NEWENTERING = -1;
	private static final int STATE_NEWENTERED = 0;
	private static final int STATE_OLDQUITING = 1;
	private static final int STATE_OLDQUITED = 2;

	static {
		// Runs once when the class is loaded, before any dialog can be shown.
		GraphicsTool.defaultAnimatorTimingSource();
	}
	
	public static void hideAll() {
		// iterate over a copy, hideInternalDiag removes entries from diags
		for (JComponent c : new ArrayList<JComponent>(diags.keySet())) {
			hideInternalDiag(c);
		}
	}
	

	/**
	 * The cast requires the parent's root to be a JFrame. roundRect and m control the veil's
	 * corners and inset, and a null m makes the veil cover the whole pane.
	 */
	public static void showInternalDiag(final Component parent,
			JComponent diag, final String title,
			final Image icon, final int width, final int height, int horizontalGap, int verticalGap, int roundRect, Insets m) {
		JFrame f = (JFrame) SwingUtilities.getRoot(parent);

		final JLayeredPane layeredPane = f.getRootPane()
				.getLayeredPane();

		final DialogPanel diaglog = new DialogPanel(parent,diag, layeredPane, title,icon,width,height, horizontalGap, verticalGap, roundRect, m);
		// Keeps the veil the same size as the pane. The listener is stored on the panel so
		// hideInternalDiag can detach it.
		diaglog.resizer = new ComponentAdapter() {
			
			@Override
			public void componentResized(ComponentEvent e) {
				if (layeredPane.isVisible()) {
					JFrame f = (JFrame) SwingUtilities.getRoot(parent);
					if (f != null) {
						diaglog.setSize(layeredPane.getWidth(),
								layeredPane.getHeight());
						layeredPane.revalidate();
						layeredPane.repaint();
					}
				}
			}
		};
		layeredPane.addComponentListener(diaglog.resizer);

		// place the dialog one layer above the highest existing layer
		int topLayer = 0;
		// Finds the highest layer in use. If only the content pane is present (layer -30000),
		// topLayer stays 0 and the dialog goes on layer 1. A second dialog then goes on layer 2,
		// above the first.
		for (Component c : layeredPane.getComponents()) {
			int l = layeredPane.getLayer(c);
			if (l > topLayer) {
				topLayer = l;
			}
		}
		topLayer = topLayer + 1;

		// Showing the same component again replaces its recorded layer with the new one.
		diags.put(diag, topLayer);
		// Passing an Integer makes it the layer constraint. A bare int would instead be taken as
		// an insertion index.
		layeredPane.add(diaglog, Integer.valueOf(topLayer));
		diaglog.requestFocusInWindow();
		
	}
	
	/**
	 * Uses no padding around the component.
	 */
	public static void showInternalDiag(Component parent,
			JComponent diag, final String title,
			final Image icon, final int width, final int height) {
		showInternalDiag(parent, diag, title, icon, width, height, 0, 0);
	}

	public static void showInternalDiag(Component parent,
			JComponent diag, final String title,
			final Image icon, final int width, final int height, int horizontalGap, int verticalGap) {
		// A zero corner radius and a null margin give a square veil over the whole pane.
		showInternalDiag(parent, diag, title, icon, width, height, horizontalGap, verticalGap, 0, null);
	}

	/**
	 * Returns the first child of the first component in the dialog's layer, which is the
	 * DialogPanel's content panel holding the title bar and body, not diag itself. The diag must
	 * currently be shown.
	 */
	public static JComponent getInternalContentDiag(JComponent diag) {
		Window w = SwingUtilities.getWindowAncestor(diag);
		
		if (!(w instanceof RootPaneContainer)) {
			return null;
		}
		
		// Unboxing needs an entry, which exists only after showInternalDiag and before
		// hideInternalDiag.
		int i = diags.get(diag);
		
		JLayeredPane layeredPane = ((RootPaneContainer) w).getRootPane()
				.getLayeredPane();
		
		Component[] comps = layeredPane.getComponentsInLayer(i);

		JComponent c = (JComponent) comps[0];
		return (JComponent) c.getComponents()[0];
	}
	
	public static void showInternalDiag(Component parent,
			JComponent diag, final String title,
			final Image icon) {

		// Sizes the dialog from the component's preferred size plus 30 in height, with 10
		// horizontal and 5 vertical padding. For example, a 300x200 preference gives 300x230.
		showInternalDiag(parent, diag, title, icon, diag.getPreferredSize().width,
				diag.getPreferredSize().height + 30, 10, 5);

	}

	/**
	 * Removes every component on the dialog's layer, detaching each DialogPanel's resize listener
	 * first, then forgets the layer.
	 */
	public static void hideInternalDiag(Component diag) {
		// The component sits inside the overlay, so its window ancestor is the frame that owns the
		// layered pane.
		Window w = SwingUtilities.getWindowAncestor(diag);

		if (!(w instanceof RootPaneContainer)) {
			return;
		}
		JLayeredPane layeredPane = ((RootPaneContainer) w).getRootPane()
				.getLayeredPane();
		
		int i = diags.get(diag);
		Component[] cs = layeredPane.getComponentsInLayer(i);
		
		for (Component c: cs) {
			if (c instanceof DialogPanel) {
				layeredPane.removeComponentListener(((DialogPanel) c).resizer);
			}
			layeredPane.remove(c);
		}
		diags.remove(diag);
		layeredPane.revalidate();
		layeredPane.repaint();
	}

	/**
	 * The full-pane overlay. Its own paint draws the dark veil, and an inner content panel carries
	 * the title bar and body.
	 */
	static class DialogPanel extends JPanel {
		Animator anim = null;
		ComponentAdapter resizer = null;
		int comp_state = -1;
		/**
		 * Read by the content panel's paint to set the darkness of its backing fill.
		 */
		float veilAlphaLevel = 0.01f;
		float orgT = 0f;
		private float addon = 0.15f;

		private int round = 0;
		private JLayeredPane jlp = null;
		
		private Insets margin = null;
		

		public DialogPanel(final Component parent, final JComponent diag,
				final JLayeredPane layeredPane, final String title, final Image icon,
				final int width,final int height, int horizontalGap, int verticalGap, int roundRect, Insets m) {
			
			round = roundRect;
			this.jlp = layeredPane;
			
			this.margin = m;
			
			ImageShadowBorder border = new ImageShadowBorder();
			
			// The border's top offset is 20 minus the icon height. For example, a 32px icon gives
			// -12.
			if(icon != null)
				border.setTopOffset(20 - icon.getHeight(this));
			
			JPanel content = new JPanel(){
				
				@Override
				protected void paintComponent(Graphics g) {
					
					Graphics2D g2 = (Graphics2D)g;
					
					GraphicsTool.setQuanlifiedGraphics(g2);
					
					// Maps the level through sqrt(v/0.8)*0.8, capped at 1, to an alpha out of 150.
					// At the initial 0.01 this gives t≈0.089 and alpha 13, and at 0.8 it gives
					// alpha 120.
					float t = (float) Math.sqrt(veilAlphaLevel / 0.8f);
					t *= 0.8f;
					t = t > 1 ? 1 : t;
					int i = (int) (150 * t);
					g2.setColor(new Color(0, 0, 0, i));
					// Fills only the requested width by height from the origin, with 30px corner
					// arcs.
					g2.fillRoundRect(0, 0, width, height, 30, 30);
					super.paintComponent(g);

				}
				
			};
			

			content.setBorder(border);
			setOpaque(false);
			
			// Starts at the pane's size. The resize listener keeps it matched afterwards.
			setSize(layeredPane.getWidth(), layeredPane.getHeight());
			
			// A component with a mouse listener receives mouse events itself, so clicks on the
			// veil do not reach components on lower layers.
			addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
				}
			});
			
			
			content.setOpaque(false);
			content.setLayout(new BorderLayout());
			TitlePanel tp = new TitlePanel(title, icon, width, height);
			
			content.add(tp, BorderLayout.NORTH);
			ContentPanel cp = new ContentPanel(width, height);
			// EmptyBorder takes top, left, bottom, right, so verticalGap pads above and below and
			// horizontalGap pads the sides.
			EmptyBorder eb = new EmptyBorder(verticalGap, horizontalGap, verticalGap, horizontalGap);
			cp.setBorder(eb);
			// ContentPanel is not opaque but paints this background itself, so the body matches
			// the component.
			cp.setBackground(diag.getBackground());
			cp.add(diag, BorderLayout.CENTER);
			content.add(cp, BorderLayout.CENTER);

			setLayout(new InternalDiagLayout());
			
			// Adds 20 to each side plus the title bar's height. For example, 300x230 with the 23px
			// bar gives 320x273.
			content.setPreferredSize(new Dimension(width+20, height+20+tp.getPreferredSize().height));
			add(content);
		
		}

		@Override
		public void paintComponent(Graphics g) {
			
			Graphics2D g2 = (Graphics2D) g;
			
			g2.setColor(new Color(0, 0, 0, 180));
			
			// The hints are saved and restored so that child painting runs with the original
			// hints.
			RenderingHints old = g2.getRenderingHints();
			GraphicsTool.setQuanlifiedGraphics(g2);
			if(this.margin == null){
				g2.fillRoundRect(0, 0, jlp.getWidth(), jlp.getHeight(), this.round, this.round);
			}else{
				// The veil is inset by the margin. For example, an 800x600 pane with a margin of
				// 10 on all sides gives a 780x580 fill at (10,10).
				g2.fillRoundRect(this.margin.left, this.margin.top, jlp.getWidth()-margin.left - margin.right, jlp.getHeight() - margin.top - margin.bottom, this.round, this.round);
			}
			
			g2.setRenderingHints(old);
			super.paintComponent(g);
			
		}

	}

	/**
	 * The dialog body. It paints its own background, while DWidth and DHeight are only stored.
	 */
	static class ContentPanel extends JPanel {

		private int DWidth;
		private int DHeight;

		public ContentPanel(int width, int height) {
			this.DWidth = width;
			this.DHeight = height;
			setOpaque(false);
			setLayout(new BorderLayout());
		}

		@Override
		public void paintComponent(Graphics g) {
			
			// Drawing on a copy keeps drawBG's clip out of the Graphics that super and the
			// children use.
			Graphics2D g2 = (Graphics2D) g.create();
			drawBG(g2);
			g2.dispose();
			super.paintComponent(g);
			
		}

		private void drawBG(Graphics2D g2) {
			GraphicsTool.setQuanlifiedGraphics(g2);
			
			int w = getWidth();
			int h = getHeight();
			// The rectangle spans from y=-50 to h with zero arcs, so it clips to exactly the
			// panel's area.
			float y = -50f;
			RoundRectangle2D.Float r2d = new RoundRectangle2D.Float(
					0, y, w, h + 50, 0, 0);
	        // The clip is never restored here because the copy is disposed after drawBG returns.
	        Shape clip = g2.getClip();
	        g2.clip(r2d);
	        g2.setColor(getBackground());
			g2.fillRect(0, 0, getWidth(), getHeight());
		}

		public int getDWidth() {
			return DWidth;
		}

		public void setDWidth(int dWidth) {
			DWidth = dWidth;
		}

		public int getDHeight() {
			return DHeight;
		}

		public void setDHeight(int dHeight) {
			DHeight = dHeight;
		}

	}

	/**
	 * A header bar 23px high with a vertical gradient from #e2e2e2 to #cbcbcb, an optional icon at
	 * the left and the title text.
	 */
	static class TitlePanel extends JPanel {
	
		private int icon_btm_margin = 3;
		private int h = 23;
		private int bg_start_y = 0;
		private int bg_end_y = h;
		private int left_margin = 10;
		
		private Color btm = Color.decode("#cbcbcb");
		private Color top = Color.decode("#e2e2e2");

		private Font font1 = UIManager.getFont("Label.font").deriveFont(14f);
		private GradientPaint painter = null;

		private String title;
		private Image icon;
		private int dwidth;
		private int dheight;

		TitlePanel(String title, Image icon, int dWidth, int dHeight) {
			this.title = title;
			this.icon = icon;
			this.dwidth = dWidth;
			this.dheight = dHeight;

			if (icon == null) {
				setPreferredSize(new Dimension(dWidth, h));
			} else {
				// An unloaded image reports -1 and takes the short-icon branch. An icon of 23px or
				// more grows the bar and moves the band down. For example, a 32px icon gives a
				// height of 35 and a band from 12 to 35.
				int ih = icon.getHeight(this);
				if (ih < h) {
					setPreferredSize(new Dimension(dWidth, h));
				} else {
					setPreferredSize(new Dimension(dWidth, ih + icon_btm_margin));
					bg_start_y = ih - h + icon_btm_margin;
					bg_end_y = ih + icon_btm_margin;
				}
			}
			painter = new GradientPaint(0f, bg_start_y, top, 0f, bg_end_y, btm);
		}

		@Override
		public void paintComponent(Graphics g) {
			Graphics2D g2 = (Graphics2D) g;

			GraphicsTool.setQuanlifiedGraphics(g2);
			drawBG(g2);
			drawIcon(g2);
			drawTitle(g2);
		}

		private void drawBG(Graphics2D g2) {
			
			// Refreshed from the current width on each paint, so the constructor value only sets
			// the preferred width.
			dwidth = getWidth();
			RoundRectangle2D.Float r2d = new RoundRectangle2D.Float(0f, bg_start_y, dwidth, 50f, 0, 0);
	        
			Shape clip = g2.getClip();
	        g2.clip(r2d);
			
			g2.setPaint(painter);
			g2.fillRect(0, bg_start_y, dwidth, bg_end_y);

			g2.setClip(clip);
			
			g2.setColor(Color.decode("#aaaaaa"));
			// Separator on the band's last row. It sits at y=22 without a tall icon and at y=34
			// with a 32px one.
			g2.drawLine(0, bg_start_y + h - 1, dwidth, bg_start_y + h - 1);
		}

		private void drawIcon(Graphics2D g2) {
			if (this.icon == null) {
				return;
			}

			// Drawn at its natural size from the top, 10px in from the left.
			g2.drawImage(this.icon, left_margin, 0, this.icon.getWidth(this), this.icon.getHeight(this), this);
		}

		private void drawTitle(Graphics2D g2) {
			// TextLayout rejects an empty string, so an empty title is not painted.
			if (title.isEmpty()) {
				return;
			}
			TextLayout ly = new TextLayout(title, font1, g2.getFontRenderContext());
			int fontH = (int) ly.getBounds().getHeight();
			g2.setFont(font1);
			g2.setColor(new Color(20, 20, 20));
			if (icon == null) {
				// Centres the text's bounds in the 23px bar. For example, a 14px font gives a
				// baseline of (23-14)/2+14=18.
				g2.drawString(title, left_margin + 5, (h - fontH) / 2 + fontH);
			} else {
				// Moves right past the icon and down by the band offset, then lifts the text by
				// one pixel.
				g2.drawString(title, left_margin + 5 + icon.getWidth(this), bg_start_y + (h - fontH) / 2 + fontH - 1);
			}
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public Image getIcon() {
			return icon;
		}

		public void setIcon(Image icon) {
			this.icon = icon;
		}

		public int getDwidth() {
			return dwidth;
		}

		public void setDwidth(int dwidth) {
			this.dwidth = dwidth;
		}

		public int getDheight() {
			return dheight;
		}

		public void setDheight(int dheight) {
			this.dheight = dheight;
		}

	}

}
