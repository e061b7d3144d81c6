/*
 * Pairs a column name with the function that turns a row object of type T into that column's cell
 * value; both are fixed at construction.
 */
package com.mitavio.ui.model;

import java.util.function.Function;

/**
 * Nazca 列表列定义：列名，以及由行对象计算单元格值的函数
 */
public class NazcaTableColumn<T> {

	private final String name;
	private final Function<T, Object> function;

	public NazcaTableColumn(String name, Function<T, Object> function) {
		this.name = name;
		this.function = function;
	}

	public String getName() {
		return name;
	}

	public Function<T, Object> getFunction() {
		return function;
	}
}
