package com.mitavio.ui;

import java.awt.Rectangle;

/**
 * 组件状态
 */
public class ComponentStatus {

	/**
	 * @return the rect
	 */
	public Rectangle getRect() {
		// Returns the stored instance itself, so changing it changes this status.
		return rect;
	}

	/**
	 * @param x the x of the rect to set
	 * @param y the y of the rect to set
	 * @param w the width of the rect to set
	 * @param h the height of the rect to set
	 */
	public void setRect(int x, int y, int w, int h) {
		// Always replaces the stored rectangle with a new one rather than editing it.
		this.setRect(new Rectangle(x, y, w, h));
	}

	/**
	 * @param rect the rect to set
	 */
	public void setRect(Rectangle rect) {
		this.rect = rect;
	}

	/**
	 * @return the status
	 */
	public Status getStatus() {
		return status;
	}

	/**
	 * @param status the status to set
	 */
	public void setStatus(Status status) {
		this.status = status;
	}

	/**
	 * @return the rotateDegree
	 */
	public int getRotateDegree() {
		return rotateDegree;
	}

	/**
	 * @param rotateDegree the rotateDegree to set
	 */
	public void setRotateDegree(int rotateDegree) {
		// No range is enforced; any int is stored as given.
		this.rotateDegree = rotateDegree;
	}

	/**
	 * 状态
	 */
	public static enum Status {
		Adding,
		Removing,
		Dragging,
		Normal,
		Morphining
	}

	/**
	 * Rect and status stay null until set, so callers must handle null.
	 */
	private Rectangle rect = null;
	private Status status = null;
	private int rotateDegree = 0;	

}
