/*
 * Paints the background, selection highlight and optional focus for a table cell component, as a
 * helper that a renderer owns and drives. The renderer first calls setStatus with the cell's table
 * state, which caches row, column, selection and enablement in fields, and then calls
 * paintComponent from its own painting. The checked and matched flags are set separately and
 * setStatus does not touch them, so they stay in effect for later cells until changed. One
 * instance is reused across cells, so each painted cell depends on setStatus having run for it
 * just before.
 */
package com.mitavio.ui.laf.blueocean;

import com.mitavio.ui.GraphicsTool;
import com.mitavio.ui.laf.NLAFTheme;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;
import java.awt.geom.Path2D;

import javax.swing.JComponent;
import javax.swing.JTable;

public class NazcaTableCellRendererHelper<T extends JComponent> {

	/**
	 * Checked cells alternate these two colors by column parity instead of using the row stripes.
	 */
	protected Color checkedCellEvenColumnColor = NLAFTheme.LIST_CHECKED_COLOR_DEFAULT;

	protected Color checkedCellOddColumnColor = NLAFTheme.LIST_CHECKED_COLOR_D1;

	/**匹配行颜色*/
	protected Color matechedCellColor = NLAFTheme.LIST_MATCHED_COLOR_DEFAULT;

	/**
	 * The four stripe colors combine row parity and column parity, so a cell at row 1, column 3
	 * gets oddColumnOddRowColor and a cell at row 0, column 0 gets evenRowColor.
	 */
	protected Color oddRowColor = new Color(0xf9f9f9);

	protected Color evenRowColor = Color.WHITE;

	/**奇数列的偶数（即行号为0,2,4）单元格的颜色*/
	protected Color oddColumnEvenRowColor = new Color(0xf9f9f9);

	/**奇数列的奇数（即行号为1,3,5）单元格颜色*/
	protected Color oddColumnOddRowColor = new Color(0xf2f2f2);

	/**
	 * Disabled tables use only these two colors, chosen by row parity, and ignore checked, matched
	 * and column parity.
	 */
	protected Color disabledEvenRowColor = new Color(0xe0e0e0);

	protected Color disabledOddRowColor = new Color(0xe0e0e0);

	protected Color selectedCellColor = NLAFTheme.LIST_SELECTION_COLOR_DEFAULT;

	protected Color selectedRowColor = NLAFTheme.LIST_SELECTION_COLOR_L1;

	protected Color disabledSelectedCellColor = new Color(0x919191);

	protected Color disabledSelectedRowColor = new Color(0xbdbdbd);

	protected int row = 0;

	protected int column = 0;

	/**
	 * True when this cell's row is among the table's selected rows, even if this cell itself is
	 * not selected.
	 */
	protected boolean rowInSelection = false;

	/**
	 * 单元格是否是选中状态
	 */
	protected boolean selected = false;

	protected boolean focused = false;

	protected boolean enabled = true;

	protected boolean checked = false;

	protected boolean matched = false;

	protected boolean drawBackground = true;

	protected boolean drawSelection = true;

	protected boolean drawFocus = false;

	protected JTable table;

	/**
	 * 设置状态
	 * 
	 * @param table
	 * @param value
	 * @param isSelected
	 * @param hasFocus
	 * @param row
	 * @param column
	 */
	public void setStatus(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		this.table = table;
		this.row = row;
		this.column = column;

		this.focused = hasFocus;
		this.selected = isSelected;
		this.enabled = table.isEnabled();
		this.drawBackground = table.isOpaque();

		// Reset first because the helper is reused; the scan only runs when the table allows row
		// or column selection, otherwise the row never counts as selected.
		this.rowInSelection = false;
		if (table.getRowSelectionAllowed() || table.getColumnSelectionAllowed()) {
			for (int selRow : table.getSelectedRows()) {
				if (selRow == row) {
					rowInSelection = true;
					break;
				}
			}
		}

	}

	public void paintComponent(Graphics g, T c) {
		// Works on a copy of the graphics so the quality hints and colors set here do not leak
		// back to the caller, which is why the copy is disposed at the end.
		Graphics2D g2 = (Graphics2D) g.create();
		GraphicsTool.setQuanlifiedGraphics(g2);

		// The background is skipped when the row is in the selection and selection is drawn,
		// because drawSelection then fills the whole cell anyway.
		boolean pbg = this.drawBackground && !(this.drawSelection && this.rowInSelection);
		if (pbg) {
			drawBackground(g2, c);
		}

		if (this.drawSelection && (this.selected || this.rowInSelection)) {
			drawSelection(g2, c);
		}

		if (this.focused && this.drawFocus) {
			drawFocus(g2);
		}
		g2.dispose();
	}

	protected void drawBackground(Graphics2D g2, T c) {
		if (this.enabled) {

			// Precedence is matched, then checked, then the row and column stripes.
			if (matched) {
				g2.setColor(matechedCellColor);
			} else {

				if (checked) {

					if (this.column % 2 == 0) {
						g2.setColor(this.checkedCellEvenColumnColor);
					} else {
						g2.setColor(this.checkedCellOddColumnColor);
					}

				} else {

					if (this.row % 2 == 0) {
						if (this.column % 2 == 0) {
							g2.setColor(this.evenRowColor);
						} else {
							g2.setColor(this.oddColumnEvenRowColor);
						}
					} else {
						if (this.column % 2 == 0) {
							g2.setColor(this.oddRowColor);
						} else {
							g2.setColor(this.oddColumnOddRowColor);
						}
					}

				}
			}

		} else {
			if (this.row % 2 == 0) {
				g2.setColor(this.disabledEvenRowColor);
			} else {
				g2.setColor(this.disabledOddRowColor);
			}
		}

		g2.fillRect(0, 0, c.getWidth(), c.getHeight());
	}

	/**
	 * A selected cell gets the row color over its full area, then a rounded inner block in the
	 * cell color whose edges are inset by half the border insets; an unselected cell in a selected
	 * row only gets the flat row color. Disabled tables use flat gray fills instead.
	 */
	protected void drawSelection(Graphics2D g2, T c) {

		float w = c.getWidth();
		float h = c.getHeight();

		if (this.selected) {
			if (this.enabled) {
				g2.setColor(this.selectedRowColor);
				g2.fillRect(0, 0, (int) w, (int) h);

				g2.setColor(this.selectedCellColor);
				Insets border = c.getInsets();

				// Neighbor checks let adjacent selected cells merge: on a side where the neighbor
				// is selected the inset is 0 and both corners on that side stay square.
				boolean leftSel = table.isCellSelected(this.row, this.column - 1);
				boolean rightSel = table.isCellSelected(this.row, this.column + 1);
				boolean topSel = table.isCellSelected(this.row - 1, this.column);
				boolean btmSel = table.isCellSelected(this.row + 1, this.column);

				// The insets are halved in integer arithmetic before widening to float, so a left
				// inset of 5 gives 2, not 2.5.
				float x = leftSel ? 0 : border.left / 2;
				float y = topSel ? 0 : border.top / 2;

				float lw = leftSel ? 0 : border.left / 2;
				float rw = rightSel ? 0 : border.right / 2;

				float th = topSel ? 0 : border.top / 2;
				float bh = btmSel ? 0 : border.bottom / 2;

				// 绘制圆角矩形
				Shape rect = createRoundedRect(x, y, //
						w - lw - rw, //
						h - th - bh, //
						NLAFTheme.COMP_ROUND_CORNER / 2, //
						//
						topSel | leftSel, topSel | rightSel, rightSel | btmSel, leftSel | btmSel);
				g2.fill(rect);

			} else {
				g2.setColor(this.disabledSelectedCellColor);
				g2.fillRect(0, 0, (int) w, (int) h);
			}
		} else {
			if (this.enabled) {
				g2.setColor(this.selectedRowColor);
			} else {
				g2.setColor(this.disabledSelectedRowColor);
			}
			g2.fillRect(0, 0, (int) w, (int) h);
		}
	}

	/**
	 * Builds a rectangle path whose corners are rounded with quadratic curves of the given radius,
	 * except that a corner whose flag is true is drawn square because its radius is set to 0.
	 * Flags run clockwise from top-left.
	 */
	public static Shape createRoundedRect(float x, float y, float width, float height, float radius, boolean tl,
			boolean tr, boolean br, boolean bl) {

		float tlR = tl ? 0 : radius;
		float trR = tr ? 0 : radius;
		float brR = br ? 0 : radius;
		float blR = bl ? 0 : radius;

		Path2D path = new Path2D.Float();

		// 左上角
		path.moveTo(x, y + tlR);
		// The control point sits on the true corner, so each curve bends from one edge into the
		// next; with radius 0 the curve collapses to the corner point.
		path.quadTo(x, y, x + tlR, y);

		// 顶部
		path.lineTo(x + width - trR, y);

		// 右上角
		path.quadTo(x + width, y, x + width, y + trR);

		// 右边
		path.lineTo(x + width, y + height - brR);

		// 右下角
		path.quadTo(x + width, y + height, x + width - brR, y + height);

		// 底部
		path.lineTo(x + blR, y + height);

		// 左下角
		path.quadTo(x, y + height, x, y + height - blR);

		// 左边（闭合）
		path.lineTo(x, y + tlR);

		path.closePath();

		return path;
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

	public boolean isMatched() {
		return matched;
	}

	public void setMatched(boolean matched) {
		this.matched = matched;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

}
