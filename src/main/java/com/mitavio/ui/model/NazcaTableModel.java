/*
 * Table model whose columns each pair a name with a function that turns a row object into that
 * column's cell value. getValueAt looks up the row and applies the column's function to it. Adding
 * a column fires a structure change. Setting or appending rows fires data events.
 */
package com.mitavio.ui.model;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import javax.swing.table.AbstractTableModel;

/**
 * Nazca 列表模型
 */
public class NazcaTableModel<T> extends AbstractTableModel{
	
	private List<NazcaTableColumn<T>> columns = new ArrayList<>();
	private List<T> datas = new ArrayList<>();
	
	public NazcaTableModel() {
		super();
	}


	public NazcaTableModel(List<NazcaTableColumn<T>> cls) {
		super();
		// The list is stored without a copy, so later addColumn calls also change the caller's
		// list.
		this.columns = cls;
	}

	public void addColumn(String name,Function<T, Object> func){
		
		NazcaTableColumn<T> col = new NazcaTableColumn<>(name, func);
		
		columns.add(col);
		
		fireTableStructureChanged();
	}
	
	public void addColumn(int index,String name,Function<T, Object> func){
		
		NazcaTableColumn<T> col = new NazcaTableColumn<>(name, func);
		
		columns.add(index,col);
		
		fireTableStructureChanged();
	}
	
	public T getData(int index){
		return datas.get(index);
	}
	
	public List<T> getDatas(){
		// Returns the live list; changes made through it fire no table event.
		return datas;
	}
	
	public void setDatas(List<T> datas){
		this.datas.clear();
		this.datas.addAll(datas);
		fireTableDataChanged();
	}
	
	public void addData(T t){

		datas.add(t);
		// The size is read after the add, so the new row's index is size - 1.
		int row = datas.size();
		this.fireTableRowsInserted(row - 1, row - 1);
	}
	
	public String getColumnName(int column) {
		return columns.get(column).getName();
	}

	public int getRowCount() {
		return datas.size();
	}

	public int getColumnCount() {
		return columns.size();
	}

	public Object getValueAt(int rowIndex, int columnIndex) {

		T t = datas.get(rowIndex);
		
		return columns.get(columnIndex).getFunction().apply(t);
	}
}
