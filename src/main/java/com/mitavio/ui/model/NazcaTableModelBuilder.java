package com.mitavio.ui.model;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * Nazca 列表模型构造器
 */
public class NazcaTableModelBuilder<T> {

	private List<NazcaTableColumn<T>> columns = new ArrayList<>();
	
	private NazcaTableModelBuilder(){
		
	}
	
	/**
	 * clz only fixes the type parameter and is not stored.
	 */
	public static <T> NazcaTableModelBuilder<T> newBuilder(Class<T> clz){
		
		NazcaTableModelBuilder<T> builder = new NazcaTableModelBuilder<>();
		
		return builder;
	}
	
	/**
	 * 添加一列
	 * @param colName
	 * @param function
	 * @return
	 */
	public NazcaTableModelBuilder<T> addColumn(String colName,Function<T, Object> function){
		NazcaTableColumn<T> col = new NazcaTableColumn<>(colName, function);
		columns.add(col);
		return this;
	}

	/**
	 * 构造 Table Model
	 * @return
	 */
	public NazcaTableModel<T> build(){
		// The model gets its own copy of this builder's column list, so models built from one
		// builder do not share columns.
		return new NazcaTableModel<>(new ArrayList<>(columns));
	}
}
