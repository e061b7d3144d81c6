/*
 * Draws a combo box as a rounded text field with a square arrow button at its right edge. It also
 * lays out its own children by acting as the combo's LayoutManager. installUI installs a custom
 * popup, arrow button and renderer through the base class hooks, then makes this UI the layout and
 * registers one shared handler; configureEditor adds the same handler to the editor for focus
 * events. Painting fills the background with the text-component painter and, when the combo is not
 * editable, draws the selected item into the area left of the button; an editable combo's editor
 * draws its own text in that same area.
 */
package com.mitavio.ui.laf.blueocean;

import com.mitavio.ui.GraphicsTool;
import com.mitavio.ui.laf.NLAFTheme;
import com.mitavio.ui.laf.NazcaPaintUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.text.JTextComponent;

public class NazcaComboBoxUI extends BasicComboBoxUI implements LayoutManager {
	/**
	 * Typed reference to the installed combo, set first in installUI; paintCurrentValue reads its
	 * enabled state from it.
	 */
	private JComboBox jcb;

	/** 组件事件处理侦听器 */
	private final NazcaComboBoxHandler cmHandler = new NazcaComboBoxHandler();

	/**
	 * Keeps the theme's text insets on top, left and bottom but uses 0 on the right, so the
	 * editor's text can run up to the arrow button.
	 */
	private Border editorBorder = new EmptyBorder(
			NLAFTheme.TEXTCOMP_BORDER_INS.top, NLAFTheme.TEXTCOMP_BORDER_INS.left,
			NLAFTheme.TEXTCOMP_BORDER_INS.bottom, 0);

	/**
	 * 工厂
	 *
	 * @param c
	 * @return
	 */
	public static ComponentUI createUI(JComponent c) {
		// 设置透明外观
		c.setOpaque(false);
		// A new instance per combo, since the jcb field and the handler's registrations belong to
		// one component.
		return new NazcaComboBoxUI();
	}

	/*
	 * @see javax.swing.plaf.basic.BasicComboBoxUI#createPopup()
	 */
	protected ComboPopup createPopup() {
		// The base install builds the popup through this hook, so returning the Nazca popup here
		// replaces the default one.
		return new NazcaComboPopup(this.comboBox);
	}

	protected JButton createArrowButton() {
		// Its bounds are set in layoutContainer as a square matching the inner height.
		JButton button = new NazcaArrowButton(SwingConstants.SOUTH);
		button.setName("ComboBox.arrowButton");
		return button;
	}

	@Override
	public void installUI(JComponent c) {
		this.jcb = (JComboBox) c;
		// At most 15 rows show in the popup before it scrolls.
		this.jcb.setMaximumRowCount(15);
		NazcaListCellRenderer renderer = new NazcaListDefaultCellRenderer<>();
		jcb.setRenderer(renderer);
		super.installUI(c);

		// Must follow super.installUI, which installs its own layout manager on the combo; from
		// here on, layoutContainer positions the arrow button and editor.
		c.setLayout(this);
		// Repeated after the base install so its defaults cannot leave the combo opaque;
		// paintBackground draws the rounded fill instead.
		c.setOpaque(false);
		this.comboBox.setFocusable(true);

		// Property changes forward the style client property, and mouse enter and exit trigger
		// repaints.
		this.comboBox.addPropertyChangeListener(this.cmHandler);
		this.comboBox.addMouseListener(this.cmHandler);
	}

	@Override
	public void uninstallUI(JComponent c) {

		// Listeners are detached while comboBox still refers to this combo, before the base
		// uninstall tears down its state.
		this.comboBox.removePropertyChangeListener(this.cmHandler);
		this.comboBox.removeMouseListener( this.cmHandler);

		super.uninstallUI(c);
	}

	@Override
	protected void configureEditor() {
		super.configureEditor();
		// Only text editors get these flags, which tell Nazca text painting to skip its own border
		// and background because paintBackground already draws them for the whole combo; the
		// transparent editor lets that fill show through.
		if (this.editor instanceof JTextComponent) {
			JTextComponent txComp = (JTextComponent)this.editor;
			txComp.putClientProperty("NazcaComponent.borderPainted", Boolean.FALSE);
			txComp.putClientProperty("NazcaComponent.backgroundPainted", Boolean.FALSE);
			txComp.putClientProperty("NazcaComponent.roundSided", true);
			txComp.setBorder(this.editorBorder);
			txComp.setOpaque(false);
		}
		// Added for any editor type so focus changes repaint the combo, because paintBackground
		// reads the editor's focus when the combo is editable.
		this.editor.addFocusListener(this.cmHandler);
	}

	@Override
	protected void unconfigureEditor() {
		// Ensure we uninstall our listener
		this.editor.removeFocusListener(this.cmHandler);
		// The listener is removed before the base call detaches the editor.
		super.unconfigureEditor();
	}

	/*
	 * @see javax.swing.plaf.basic.BasicComboBoxUI#getMaximumSize(javax.swing.JComponent)
	 */
	public Dimension getMaximumSize(JComponent c) {
		// fix the max width to preferred
		// Maximum equals preferred so stretching layouts cannot widen the combo beyond its
		// preferred size.
		return getPreferredSize(c);
	}

	/**
	 * 展示空白处宽度
	 * The base implementation caches the dimension. By overriding this and
	 * not caching the dimension you can have combo boxes that resize
	 * based on their model
	 * @see javax.swing.plaf.basic.BasicComboBoxUI#getDefaultSize()
	 */
	protected Dimension getDefaultSize() {
		// 获取代理器
		NazcaListDefaultCellRenderer r = new NazcaListDefaultCellRenderer();
		// A fresh renderer measures a fixed sample string at index -1, the display-area index, so
		// the result depends neither on the model's items nor on a cached value.
		Component c = r.getListCellRendererComponent(
				this.listBox, "测试测试测试 ", -1, false, false);
		Dimension d = getSizeForComponent(c);
		return new Dimension(d.width, d.height);
	}

	@Override
	protected Dimension getSizeForComponent(Component comp) {
		// Nazca default renderers are measured by their own preferred size; any other component
		// falls back to the base measurement.
		if (comp instanceof NazcaListDefaultCellRenderer) {
			NazcaListDefaultCellRenderer renderer= (NazcaListDefaultCellRenderer) comp;
			return renderer.getPreferredSize();
		}
		return super.getSizeForComponent(comp);
	}

	/**
	 * 重写此方法，将currentValuePane空间全部用作text区域，删去其箭头图标位置的留空
	 * @see javax.swing.plaf.basic.BasicComboBoxUI#rectangleForCurrentValue()
	 */
	protected Rectangle rectangleForCurrentValue() 	{
		int width = this.comboBox.getWidth();
		int height = this.comboBox.getHeight();
		Insets insets = getInsets();
		// Without an arrow button the fallback width is the inner height, matching the square
		// button layoutContainer creates. Example: a 200x30 combo with insets of 2 and a 26 px
		// button gives the rectangle (2, 2, 170, 26).
		int buttonSize = height - (insets.top + insets.bottom);
		if ( this.arrowButton != null ) {
			// The button's height stands in for its width because layoutContainer always makes it
			// square.
			buttonSize = this.arrowButton.getHeight();
		}
		return new Rectangle( insets.left, insets.top,
				width - (insets.left + insets.right + buttonSize),
				height - (insets.top + insets.bottom) );
	}

	@Override
	public void paint(Graphics g, JComponent c) {
		paintBackground(g, c);
		// An editable combo gets only the background here, because the editor component paints its
		// own text inside the same rectangle.
		if (!this.comboBox.isEditable()) {
			Rectangle r = rectangleForCurrentValue();
			paintCurrentValue(g, r, this.hasFocus);
		}
	}

	public void paintBackground(Graphics g, JComponent c) {
		Graphics2D g2d = (Graphics2D)g;

		// Quality rendering hints are switched on for the rounded shape, and the old hints are
		// restored at the end so later painting on this Graphics is unaffected.
		RenderingHints oldHints = GraphicsTool.setQuanlifiedGraphics(g2d);
		if ( this.comboBox.isEditable() ) {
			// When the combo is editable, focus and enabled state come from the editor, which is
			// where keyboard focus sits.
			boolean focused = this.editor.isFocusOwner();
			boolean enabled = this.editor.isEnabled();
			NazcaPaintUtils.paintTextCompBackground(g2d, this.comboBox,
					enabled, true, focused, true);
		}
		else {
			NazcaPaintUtils.paintTextCompBackground(g2d, this.comboBox,
					this.comboBox.isEnabled(), this.comboBox.isEditable(), this.comboBox.hasFocus(), true);
        }
        g2d.setRenderingHints(oldHints);
	}

	@Override
	public void paintCurrentValue(Graphics g, Rectangle bounds, boolean hasFocus) {
		ListCellRenderer renderer = this.comboBox.getRenderer();
		Component c;

			// Index -1 asks the renderer for the display-area version of the selected item.
			c = renderer.getListCellRendererComponent(
					this.listBox, comboBox.getSelectedItem(), -1, false, false);
		boolean shouldValidate = false;
		// Panel renderers are validated before painting so that their children are laid out.
		if (c instanceof JPanel)  {
			shouldValidate = true;
		}

		int x = bounds.x, y = bounds.y, w = bounds.width, h = bounds.height;
		if (c instanceof NazcaListCellRenderer) {
			NazcaListCellRenderer nlcr = (NazcaListCellRenderer)c;
			// The combo's background is already painted, so the Nazca renderer is told not to fill
			// its own; a disabled combo gets the theme's disabled text color.
			nlcr.setDrawBackground(false);
			if ( !jcb.isEnabled() ) {
				nlcr.setForeground(NLAFTheme.FONT_COLOR_DISABLED);
			}
		}
		else if (c instanceof DefaultListCellRenderer) {
			DefaultListCellRenderer defaultListCellRenderer = (DefaultListCellRenderer) c;
			// A fully transparent color (ARGB 0) keeps a standard renderer from covering the
			// rounded background.
			defaultListCellRenderer.setBackground(new Color(0, true));
		}

		this.currentValuePane.paintComponent(g, c, this.comboBox, x, y, w, h, shouldValidate);
	}

    @Override
    public void layoutContainer(Container parent) {
		JComboBox<?> cb = (JComboBox) parent;
		int width = cb.getWidth();
		int height = cb.getHeight();
		Insets insets = getInsets();
		// The arrow button is a square whose side equals the inner height. Example: for a 200x30
		// combo with insets of 2, the button sits at (172, 2) with size 26x26 and the editor gets
		// (2, 2, 170, 26).
		int buttonHeight = height - (insets.top + insets.bottom);
		int buttonWidth = buttonHeight ;
		if ( this.arrowButton != null ) {
			this.arrowButton.setBounds(width - (insets.right + buttonWidth),
							insets.top, buttonWidth,
							buttonHeight);
		}
		if ( this.editor != null ) {
			// Computed after the button is sized, because rectangleForCurrentValue reads the
			// button's height; the editor gets the same area that paintCurrentValue draws into.
			Rectangle cvb = rectangleForCurrentValue();
			this.editor.setBounds(cvb);
		}
    }

    /**
     * Does nothing, because children are not tracked by name; layoutContainer reaches them through
     * the arrowButton and editor fields.
     */
    @Override
    public void addLayoutComponent(String name, Component comp) {

    }

    @Override
    public void removeLayoutComponent(Component comp) {

    }

    @Override
    public Dimension preferredLayoutSize(Container parent) {
        // Delegates to the UI's own size methods, so the combo's size comes from the base sizing
        // together with getDefaultSize and getSizeForComponent.
        return getPreferredSize((JComponent)parent);
    }

    @Override
    public Dimension minimumLayoutSize(Container parent) {
        return getMinimumSize((JComponent)parent);
    }

    /**
     * A single listener for every event source this UI watches; each callback either repaints the
     * combo or forwards the style property.
     */
    private class NazcaComboBoxHandler extends MouseAdapter implements FocusListener,
			PropertyChangeListener, MouseListener {

		public NazcaComboBoxHandler() {
			super();
		}

		@Override
		public void focusGained(FocusEvent e) {
			NazcaComboBoxUI.this.comboBox.repaint();
		}

		@Override
		public void focusLost(FocusEvent e) {
			// Guarded in case comboBox is already null when focus leaves.
			if (NazcaComboBoxUI.this.comboBox != null) {
				NazcaComboBoxUI.this.comboBox.repaint();
			}
		}

		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			String propertyName = evt.getPropertyName();

			// When editability or the style property changes, the combo's current style value is
			// copied to a text editor and to the arrow button, so all three paint in the same
			// style.
			if ("editable".equals(propertyName)
					|| "NazcaComponent.style".equals(propertyName)) {
				// combo 式样设定
				Object obj = NazcaComboBoxUI.this.comboBox.
						getClientProperty("NazcaComponent.style");
				if (NazcaComboBoxUI.this.editor instanceof JTextComponent) {
					JTextComponent txComp = (JTextComponent)NazcaComboBoxUI.this.editor;
					txComp.putClientProperty("NazcaComponent.style", obj);
				}

				NazcaComboBoxUI.this.arrowButton.putClientProperty("NazcaComponent.style", obj);
				NazcaComboBoxUI.this.comboBox.repaint();
			}

			if ("enable".equals(propertyName)
					 ) {
				// combo 式样设定
				Object obj = NazcaComboBoxUI.this.comboBox.
						getClientProperty("NazcaComponent.style");
				if (NazcaComboBoxUI.this.editor instanceof JTextComponent) {
					JTextComponent txComp = (JTextComponent) NazcaComboBoxUI.this.editor;
					txComp.putClientProperty("enable", obj);
				}

				NazcaComboBoxUI.this.arrowButton.putClientProperty("enable", obj);
				NazcaComboBoxUI.this.comboBox.repaint();
			}
		}
		@Override
		public void mouseEntered(MouseEvent e) {
			// Entering and leaving repaint the combo so that any pointer-dependent look is
			// refreshed.
			NazcaComboBoxUI.this.comboBox.repaint();
		}
		@Override
		public void mouseExited(MouseEvent e) {
			NazcaComboBoxUI.this.comboBox.repaint();
		}
	}
}
