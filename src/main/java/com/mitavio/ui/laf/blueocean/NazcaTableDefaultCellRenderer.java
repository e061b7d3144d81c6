/*
 * Renders one table cell as a label: it records the cell state in a shared helper, picks
 * foreground, text, alignment and tooltip from the value, and paints the helper's background and
 * selection beneath the label text. An optional render proxy can transform the value first and can
 * take over rendering entirely by returning false, and an optional tooltip function replaces the
 * default tooltip.
 */
package com.mitavio.ui.laf.blueocean;

import com.mitavio.ui.RenderProxy;
import com.mitavio.ui.laf.NLAFTheme;
import com.mitavio.util.NazcaFormater;
import com.mitavio.util.StringUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.Date;
import java.util.function.Function;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

public class NazcaTableDefaultCellRenderer<T> extends JLabel implements TableCellRenderer {

	private NazcaTableCellRendererHelper helper = new NazcaTableCellRendererHelper<>();

	/**
	 * 值函数
	 */
	private RenderProxy<T, NazcaTableDefaultCellRenderer<T>> renderProxy;

	private Function<T, String> tooltipFunc;

	/**
	 * 默认内边距
	 */
	private Border dborder = new EmptyBorder(NLAFTheme.TEXTCOMP_BORDER_INS);

	public NazcaTableDefaultCellRenderer() {
		this(null, null);
	}

	public NazcaTableDefaultCellRenderer(RenderProxy<T, NazcaTableDefaultCellRenderer<T>> valueFunc) {
		this(valueFunc, null);
	}

	public NazcaTableDefaultCellRenderer(RenderProxy<T, NazcaTableDefaultCellRenderer<T>> valueFunc,
			Function<T, String> tooltipFunc) {
		this.renderProxy = valueFunc;
		this.tooltipFunc = tooltipFunc;
		setUI(new NazcaLabelUI());
		setBorder(this.dborder);
		// Non-opaque so the label itself paints no background; paintComponent paints the helper's
		// background instead.
		setOpaque(false);
	}

	public RenderProxy<T, NazcaTableDefaultCellRenderer<T>> getValueFunc() {
		return renderProxy;
	}

	public void setValueFunc(RenderProxy<T, NazcaTableDefaultCellRenderer<T>> valueFunc) {
		this.renderProxy = valueFunc;
	}

	public Function<T, String> getTooltipFunc() {
		return tooltipFunc;
	}

	public void setTooltipFunc(Function<T, String> tooltipFunc) {
		this.tooltipFunc = tooltipFunc;
	}

	@Override
	@SuppressWarnings("unchecked")
	public Component getTableCellRendererComponent(//
			JTable table, //
			Object value, //
			boolean isSelected, //
			boolean hasFocus, //
			int row, //
			int column//
	) {

		// Must run before painting, since the helper paints from the state stored here.
		helper.setStatus(table, value, isSelected, hasFocus, row, column);

		// 设置前景色颜色
		if (isSelected) {
			setForeground(table.getSelectionForeground());
		} else {
			if (table.isEnabled()) {
				setForeground(table.getForeground());
			} else {
				setForeground(Color.gray);
			}
		}

		// The transformed value replaces the original, so the default formatting and the tooltip
		// function both see the proxy's output.
		boolean continueRender = true;
		if (this.renderProxy != null) {
			T v = (T) value;
			v = renderProxy.valueTransform(v);
			continueRender = renderProxy.render(v, this);
			value = v;
		}

		// When the proxy returns false the text, alignment and tooltip are left as the proxy set
		// them, except that the tooltip function still applies if present.
		if (!continueRender) {
			if (this.tooltipFunc != null) {
				setToolTipText(this.tooltipFunc.apply((T) value));
			}

			return this;
		} else {

			if (value != null) {

				// Dates are centered, numbers trailing-aligned, booleans centered in upper case
				// such as TRUE, and anything else leading-aligned with its toString.
				if (value instanceof Date) {
					Date date = (Date) value;
					setHorizontalAlignment(JLabel.CENTER);
					setText(NazcaFormater.getSimpleDateTimeString(date));
				} else if (value instanceof Number) {
					setHorizontalAlignment(JLabel.TRAILING);
					setText(value.toString());
				} else if (value instanceof Boolean) {
					setHorizontalAlignment(JLabel.CENTER);
					setText(value.toString().toUpperCase());
				} else {
					setHorizontalAlignment(JLabel.LEADING);
					setText(value.toString());
				}

				if (this.tooltipFunc != null) {
					setToolTipText(this.tooltipFunc.apply((T) value));
				} else {
					setToolTipText(value.toString());
				}
			} else {
				setText(null);
				setToolTipText(null);
			}

			return this;
		}
	}

	@Override
	protected void paintComponent(Graphics g) {
		Graphics2D g2d = (Graphics2D) g;
		// Background first, then the label paints its icon and text on top.
		drawBackground(g2d);
		super.paintComponent(g);
	}

	protected void drawBackground(Graphics2D g2d) {
		helper.paintComponent(g2d, this);
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension dim;
		// An empty cell measures a throwaway renderer with the same font and border and a sample
		// text, so empty cells report the same height as filled ones instead of collapsing.
		if (!StringUtil.isEmpty(this.getText())) {
			dim = super.getPreferredSize();
		} else {
			NazcaTableDefaultCellRenderer<String> renderer = new NazcaTableDefaultCellRenderer<>();
			renderer.setFont(getFont());
			renderer.setBorder(getBorder());
			renderer.setText("测试");
			dim = renderer.getPreferredSize();
		}
		return dim;
	}

	/**
	 * These write the helper's fields directly and setStatus leaves them untouched, so a caller
	 * setting them for one cell must reset them for the next.
	 */
	public boolean isChecked() {
		return helper.checked;
	}

	public void setChecked(boolean checked) {
		helper.checked = checked;
	}

	public boolean isMatched() {
		return helper.matched;
	}

	public void setMatched(boolean matched) {
		helper.matched = matched;
	}
}
