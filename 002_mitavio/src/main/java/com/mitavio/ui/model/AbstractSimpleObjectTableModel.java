/*
 * Adapts a list of row objects to a Swing table: subclasses supply cell values, while this class
 * holds the rows and column names. Each mutator changes dataList first and then fires the
 * narrowest matching table event, so views repaint only the affected rows. Storage mode only picks
 * ArrayList or LinkedList for the rows.
 */
package com.mitavio.ui.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * table model 简化的抽象类
 * 
 * @param <T>
 *           行对象类型
 */
public abstract class AbstractSimpleObjectTableModel<T> extends AbstractTableModel {
   /**
    * Starts empty and is replaced, not cleared, when the storage mode changes, so subclasses
    * should not keep their own reference to it.
    */
   protected List<T> dataList = new ArrayList<T>(0);
   protected String[] columns;
   private StorageMode storageMode = StorageMode.arrayList;

   /**
    * 构造函数
    * 
    * @param columns
    *           列名[]
    */
   public AbstractSimpleObjectTableModel(String[] columns) {
      this.columns = columns;
   }

   /**
    * 构造函数
    * 
    * @param columns
    *           列名[]
    * @param storageMode
    *           存储模式
    */
   public AbstractSimpleObjectTableModel(String[] columns, StorageMode storageMode) {
      this.columns = columns;
      setStorageMode(storageMode);
   }

   /**
    * 设置存储模式
    * 
    * @param storageMode
    */
   public void setStorageMode(StorageMode storageMode) {
      // Only a real change copies the rows, keeping their order; no event fires because the rows
      // themselves are unchanged.
      if (this.storageMode != storageMode) {
         this.storageMode = storageMode;
         switch (storageMode) {
             case linkedList:
                dataList = new LinkedList<T>(dataList);
                break;
             case arrayList:
             default:
                dataList = new ArrayList<T>(dataList);
                break;
         }
      }
   }

   /**
    * 清空列表
    */
   public void clear() {
      // Returning early avoids a full-table data-changed event when nothing was removed.
      if (dataList.isEmpty()) {
         return;
      }
      dataList.clear();
      fireTableDataChanged();
   }

   /**
    * 设置一个新的列表
    * 
    * @param datas
    */
   public void setDatas(Collection<T> datas) {
      // A null collection leaves the rows as they were, while an empty one clears them and still
      // fires data-changed.
      if (datas == null) {
         return;
      }
      dataList.clear();
      dataList.addAll(datas);
      fireTableDataChanged();
   }

   /**
    * 设置一个新的列表
    * 
    * @param datas
    */
   public void setDatas(T[] datas) {
      if (datas != null) {
         setDatas(Arrays.asList(datas));
      }
   }

   /**
    * 增加多个数据
    * 
    * @param datas
    */
   public void addDatas(Collection<T> datas) {
      if (datas == null || datas.isEmpty()) {
         return;
      }
      // 增加数据，并发送事件
      int size = dataList.size();
      dataList.addAll(datas);
      // Rows go on the end, so the range runs from the old size to old size plus count minus one;
      // e.g. 3 rows plus 2 new gives rows 3 to 4.
      fireTableRowsInserted(size, size + datas.size() - 1);
   }

   /**
    * 增加多个数据
    * 
    * @param datas
    */
   public void addDatas(T[] datas) {
      if (datas != null && datas.length > 0) {
         addDatas(Arrays.asList(datas));
      }
   }

   /**
    * 增加单个数据
    * 
    * @param data
    */
   public void addData(T data) {
      if (data == null) {
         return;
      }
      // 增加数据，并发送事件
      int size = dataList.size();
      dataList.add(data);
      fireTableRowsInserted(size, size);
   }

   /**
    * 在指定行增加单个数据
    * 
    * @param row
    * @param data
    */
   public void addDataAt(int row, T data) {
      if (data == null) {
         return;
      }
      // 增加数据，并发送事件
      dataList.add(row, data);
      // A row equal to the size appends; a row outside 0 to size makes the list throw before any
      // event fires.
      fireTableRowsInserted(row, row);
   }

   /**
    * 更新数据，此方法不会改变原有数据在列表中行的位置。更新成功后会发送tableRowsUpdated事件。
    * 
    * @param data
    */
   public void updateData(T data) {
      if (data == null) {
         return;
      }

      // Finds the first row whose element equals data and swaps in the new object at that
      // position.
      int idx = dataList.indexOf(data);
      if (idx >= 0) {
         updateDataAt(idx, data);
      }
   }

   /**
    * 在指定行更新数据，此方法不会改变原有数据在列表中行的位置。更新成功后会发送tableRowsUpdated事件。<br>
    * 
    * @param row
    * @param data
    */
   public void updateDataAt(int row, T data) {
      if (row >= 0 && row < dataList.size()) {
         dataList.set(row, data);
         fireTableRowsUpdated(row, row);
      }
   }

   /**
    * 获得行数
    */
   public int getRowCount() {
      return dataList.size();
   }

   /**
    * 返回列数
    */
   public int getColumnCount() {
      return columns.length;
   }

   /**
    * 返回列名
    */
   public String getColumnName(int column) {
      return columns[column];
   }

   /**
    * 获得指定行的数据
    * 
    * @param row
    */
   public T getData(int row) {
      // Gives null for any row outside 0 to size-1, such as -1 for no table selection, instead of
      // throwing.
      return (-1 < row && row < dataList.size()) ? dataList.get(row) : null;
   }

   /**
    * 获得所有数据
    * 
    * @return 所有数据的一个列表副本
    */
   public List<T> getDatas() {
      // Callers get a copy of the same list type, so changing it does not touch the model or fire
      // events.
      switch (storageMode) {
          case linkedList:
             return new LinkedList<T>(dataList);
          case arrayList:
          default:
             return new ArrayList<T>(dataList);
      }
   }

   /**
    * 获得指定对象的row号
    * 
    * @param data
    * @return
    */
   public int getDataRow(T data) {
      return dataList.indexOf(data);
   }

   /**
    * 删除指定行的数据
    * 
    * @param row
    */
   public void deleteDataAt(int row) {
      if (row < 0 || row >= dataList.size()) {
         return;
      }
      dataList.remove(row);
      fireTableRowsDeleted(row, row);
   }

   /**
    * 删除指定的对象
    * 
    * @param data
    */
   public void deleteData(T data) {
      // indexOf gives -1 when no row equals data, which deleteDataAt ignores as out of range.
      deleteDataAt(dataList.indexOf(data));
   }
}
