/*
 * Holds one value of any type for a grid cell; the value may be null, replaced, and serializes
 * only if its runtime type does.
 */
package com.mitavio.ui;

import java.io.Serializable;

/**
 * Class {@code CellItem} 格子项
 */
public class CellItem<T> implements Serializable {

	private static final long serialVersionUID = -6597102018286106612L;

	private T t = null;

	/**
	 * Constructor
	 */
	public CellItem(T dt) {
		this.t = dt;
	}
	

	public T getT() {
		return this.t;
	}

	public void setT(T t) {
		this.t = t;
	}

}
