/*
 * Table model that keeps its rows in one list of objects and its column names in an array, and
 * leaves cell values to subclasses. Each method that changes rows edits the list first and then
 * fires the matching table event: inserted, updated, deleted or whole-data changed. A row is found
 * by its index or by equals. The storage mode picks the list kind, ArrayList or LinkedList, for
 * the rows and for the copy that getDatas returns.
 */
package com.mitavio.ui.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * @Description: 简单的列表模型,继承此类需要实现 jtable的getValueAt 方法
 */
public abstract class AbstractSimpleObjectTableModel<T> extends AbstractTableModel{

	private static final long serialVersionUID = 8747310897725917475L;
	/**
	 * setStorageMode replaces this with a new list, so code should not keep a reference to it
	 * across a change of mode.
	 */
	protected List<T> dataList = new ArrayList<T>(0);
	/**
	 * Stays null after the no-argument constructor, so it must be set before the table asks for
	 * the column count or a column name.
	 */
	protected String[] columns;
	
	private StorageMode storageMode = StorageMode.arrayList;

	public AbstractSimpleObjectTableModel() {
		super();
	}
	
	public AbstractSimpleObjectTableModel(String[] columns) {
		super();
		this.columns = columns;
	}

	public AbstractSimpleObjectTableModel(String[] columns, StorageMode storageMode) {
		super();
		this.columns = columns;
		setStorageMode(storageMode);
	}

	
	/**
	 * 设置存储模式
	 * @param storageMode
	 */
	public void setStorageMode(StorageMode storageMode){
		// The list is rebuilt only when the mode really changes, and the rows are copied into the
		// new kind of list in the same order.
		if( this.storageMode != storageMode ){
			this.storageMode = storageMode;
			switch( storageMode ){
				
				case arrayList :
					dataList = new ArrayList<T>(dataList);
					break;
					
				case linkedList:
					dataList = new LinkedList<T>(dataList);
					break;
			}
		}
	}
	

	public void clear(){
		// When there are no rows, no event is fired.
		if( dataList.isEmpty() ){return ;}
		dataList.clear();
		this.fireTableDataChanged();
	}
	
	/**
	 * 设置数据
	 * @param datas
	 */
	public void setDatas(Collection<T> datas){
		
		// A null collection leaves the rows as they are, but an empty one clears them all.
		if( datas == null ){return ;}
		
		dataList.clear();
		dataList.addAll(datas);
		
		this.fireTableDataChanged();
	}
	
	public void setDatas(T[] datas){
		if( datas != null ){
			this.setDatas(Arrays.asList(datas));
		}
	}
	
	/**
	 * 添加数据
	 * @param datas
	 */
	public void addDatas(Collection<T> datas){
		
		if( datas == null || datas.isEmpty() ){return ;}
		
		// The new rows start at the old size: with 3 rows and 2 added, the event covers rows 3 to
		// 4.
		int firstRow = dataList.size();
		
		dataList.addAll(datas);
		
		this.fireTableRowsInserted(firstRow, firstRow + datas.size() - 1);
		
	}
	
	public void addDatas(T[] datas){
		if( datas != null && datas.length > 0 ){
			this.addDatas(Arrays.asList(datas));
		}
	}
	
	public void addData(T data){
		if( data == null ){return ;}
		
		int index = dataList.size();
		
		dataList.add(data);
		
		this.fireTableRowsInserted(index, index);
	}
	
	/**
	 * 在指定行插入数据
	 * @param row
	 * @param data
	 */
	public void addDataAt(int row, T data){
		if( data == null ){return ;}
		
		// The row may equal the current size to append at the end; any index beyond that makes
		// List.add throw IndexOutOfBoundsException.
		dataList.add(row, data);
		
		this.fireTableRowsInserted(row, row);
	}
	
	/**
	 * 更新数据
	 * @param data
	 */
	public void updateData(T data){
		
		if( data == null ){return ;}
		
		// indexOf uses equals, so the given object replaces the first row that is equal to it,
		// which can be a different instance.
		int idx = dataList.indexOf(data);
		
		if( idx >= 0 ){
			this.updateDataAt(idx,data);
		}
	}
	
	public void updateDataAt(int row, T data){
		
		// An index out of range is ignored and fires no event.
		if( row < 0 || row >= dataList.size() ){return ;}
		
		dataList.set(row, data);
		
		this.fireTableRowsUpdated(row,row);
		
	}
	


	@Override
	public int getRowCount() {
		return dataList.size();
	}

	@Override
	public int getColumnCount() {
		return columns.length;
	}

	@Override
	public String getColumnName(int column) {
		return columns[column];
	}
	
	
	
	public T getData(int row){
		return -1 < row && row < dataList.size() ? dataList.get(row) : null;
	}
	
	/**
	 * 获取数据(数据的副本)
	 * @return
	 */
	public List<T> getDatas(){
		
		List<T> list;
		
		// Returns a copy of the same list kind, so changes to it do not reach the table.
		switch( storageMode ){
		
			case linkedList :
				list = new LinkedList<T>(dataList);
				break;
			
			default:
			case arrayList :
				list = new ArrayList<T>(dataList);
				break;
		}
		
		return list;
	}
	
	public int getDataRow(T data) {
		return dataList.indexOf(data);
	}
	
	/**
	 * 删除数据
	 * @param row
	 */
	public void deleteDataAt(int row){
		if( row >= 0 && row < dataList.size() ){
			dataList.remove(row);
			this.fireTableRowsDeleted(row, row);
		}
	}
	
	public void deleteData(T data){
		// If the object is absent, indexOf gives -1, and deleteDataAt ignores that.
		this.deleteDataAt(dataList.indexOf(data) );
	}
}
