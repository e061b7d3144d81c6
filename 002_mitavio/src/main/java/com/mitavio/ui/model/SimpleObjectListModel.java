/*
 * Backs a JList or combo box with two lists: list holds every item and list2display holds the
 * shown ones, which in search mode are those the matcher accepts for the stored keywords and
 * otherwise all items. Indexes taken or returned by getSize, getElementAt, get, indexOf and
 * remove(int) refer to the shown list, while update and remove(T) look items up in the full list
 * first. When a comparator is set, both lists are re-sorted after each add, update or append, and
 * one contents-changed event covers the shown range. The selected item is tracked separately for
 * the combo box model and moves or clears when its row is removed.
 */
package com.mitavio.ui.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.MutableComboBoxModel;

/**
 * JList 简单的List数据模型<br>
 * 
 */
public class SimpleObjectListModel<T> extends AbstractListModel implements MutableComboBoxModel, Serializable {
   protected List<T> list = new ArrayList<T>(0);
   /**
    * Listener events always carry indexes into this list, not into list.
    */
   protected List<T> list2display = new ArrayList<T>(0);
   /**
    * Kept from the last gotoSearchMode call so items added later are filtered by the same
    * keywords.
    */
   protected String keywords = "";
   protected boolean sortable = false;
   protected boolean searchable = false;
   protected boolean searchMode = false;
   protected Comparator<T> comparator = null;
   protected SearchMatcher<T> matcher = null;

   /**
    * When an equal item is shown, this holds the shown list's own reference rather than the
    * argument, see setSelectedItem.
    */
   protected T selectedItem = null;
   private StorageMode storageMode = StorageMode.arrayList;

   /**
    * 空构造函数，创建一个不可搜索，也没有排序的模型
    */
   public SimpleObjectListModel() {

   }

   /**
    * 构造函数，创建一个不可搜索，也没有排序的模型
    * 
    * @param storageMode
    */
   public SimpleObjectListModel(StorageMode storageMode) {
      setStorageMode(storageMode);
   }

   /**
    * 构造函数，用以设置排序比较器
    * 
    * @param comparator
    */
   public SimpleObjectListModel(Comparator<T> comparator) {
      this.comparator = comparator;
      sortable = true;
   }

   /**
    * 构造函数，用以设置排序比较器
    * 
    * @param comparator
    * @param storageMode
    */
   public SimpleObjectListModel(Comparator<T> comparator, StorageMode storageMode) {
      this(comparator);
      setStorageMode(storageMode);
   }

   /**
    * 构造函数，用以设置搜索匹配器
    * 
    * @param matcher
    */
   public SimpleObjectListModel(SearchMatcher<T> matcher) {
      this.matcher = matcher;
      searchable = true;
   }

   /**
    * 构造函数，用以设置搜索匹配器
    * 
    * @param matcher
    * @param storageMode
    */
   public SimpleObjectListModel(SearchMatcher<T> matcher, StorageMode storageMode) {
      this(matcher);
      setStorageMode(storageMode);
   }

   /**
    * 构造函数，用以设置排序比较器和搜索匹配器
    * 
    * @param comparator
    * @param matcher
    */
   public SimpleObjectListModel(Comparator<T> comparator, SearchMatcher<T> matcher) {
      this(comparator);
      this.matcher = matcher;
      searchable = true;
   }

   /**
    * 构造函数，用以设置排序比较器和搜索匹配器
    * 
    * @param comparator
    * @param matcher
    * @param storageMode
    */
   public SimpleObjectListModel(Comparator<T> comparator, SearchMatcher<T> matcher, StorageMode storageMode) {
      this(comparator, matcher);
      setStorageMode(storageMode);
   }

   public StorageMode getStorageMode() {
      return storageMode;
   }

   public void setStorageMode(StorageMode storageMode) {
      // Only the full list is converted; list2display stays an ArrayList.
      if (this.storageMode != storageMode) {
         this.storageMode = storageMode;
         switch (storageMode) {
             case linkedList:
                list = new LinkedList<T>(list);
                break;
             case arrayList:
             default:
                list = new ArrayList<T>(list);
                break;
         }
      }
   }

   /**
    * 搜索匹配器
    * 
    * @param <U>
    */
   public interface SearchMatcher<U> {
      boolean match(U item, String keywords);
   }

   /**
    * 进入搜索模式
    * 
    * @param keywords
    */
   public void gotoSearchMode(String keywords) {
      // Only the constructors taking a SearchMatcher make a model that can enter search mode.
      if (!searchable || matcher == null)
         throw new IllegalStateException("unsearchable model");

      searchMode = true;
      this.keywords = keywords;

      // The refill is reported as removal of all old rows then addition of all new ones, each
      // skipped when empty; e.g. 5 shown rows and 2 matches gives removed 0-4 and added 0-1.
      if (list2display.size() > 0) {
         fireIntervalRemoved(this, 0, list2display.size() - 1);
      }
      list2display.clear();
      for (T t : list) {
         if (matcher.match(t, keywords)) {
            list2display.add(t);
         }
      }
      if (list2display.size() > 0) {
         fireIntervalAdded(this, 0, list2display.size() - 1);
      }
   }

   /**
    * 进入正常模式
    */
   public void gotoNormalMode() {
      searchMode = false;
      if (list2display.size() > 0) {
         fireIntervalRemoved(this, 0, list2display.size() - 1);
      }
      list2display.clear();
      list2display.addAll(list);
      if (list2display.size() > 0) {
         fireIntervalAdded(this, 0, list2display.size() - 1);
      }
   }

   /**
    * 用一个新的列表重置模型
    */
   public void setObjectList(List<T> newList) {
      // clear drops the selection and fires its removal event before the new items are appended.
      clear();
      appendObjectList(newList);
   }

   /**
    * 将一个新的列表添加到模型上
    * 
    * @param newList
    */
   public void appendObjectList(List<T> newList) {
      // A null newList makes addAll throw NullPointerException before any change.
      list.addAll(newList);
      if (sortable) {
         Collections.sort(list, comparator);
      }
      int oldSize = list2display.size();
      if (searchMode) {
         // Only the new items are tested against the keywords; rows already shown stay.
         for (T t : newList) {
            if (matcher.match(t, keywords)) {
               list2display.add(t);
            }
         }
      } else {
         list2display.addAll(newList);
      }
      if (sortable) {
         Collections.sort(list2display, comparator);
      }
      int newSize = list2display.size();
      if (newSize > 0) {
         // Sorting can move old rows, so a sorted model reports all shown rows as changed;
         // unsorted, only the tail is reported as added, e.g. 4 old rows plus 3 matches gives
         // added 4-6.
         if (sortable) {
            fireContentsChanged(this, 0, newSize - 1);
         } else if (newSize > oldSize) {
            fireIntervalAdded(this, oldSize, newSize - 1);
         }
      }
   }

   /**
    * 获得当前显示的对象列表
    */
   public List<T> getObjectList() {
      switch (storageMode) {
          case linkedList:
             return new LinkedList<T>(list2display);
          case arrayList:
          default:
      }
      return new ArrayList<T>(list2display);
   }

   /**
    * 获得当前的所有对象，无论是否处于搜索状态
    */
   public List<T> getRealObjectList() {
      switch (storageMode) {
          case linkedList:
             return new LinkedList<T>(list);
          case arrayList:
          default:
             return new ArrayList<T>(list);
      }
   }

   /**
    * 模型大小
    */
   public int getSize() {
      return list2display.size();
   }

   /**
    * 真实大小，无论是否处于搜索状态
    * 
    * @return
    */
   public int getRealSize() {
      return list.size();
   }

   /**
    * 获得指定index的对象
    */
   public Object getElementAt(int index) {
      if (index < 0 || index >= list2display.size()) {
         return null;
      }
      return list2display.get(index);
   }

   /**
    * 向模型中添加一个对象
    */
   public void add(T t) {
      // 添加到真实数据列表中
      list.add(t);

      // 添加到显示数据列表中
      if (searchMode) {
         // An item that fails the matcher stays in list but is not shown and fires no event.
         if (matcher.match(t, keywords)) {
            list2display.add(t);
            fireIntervalAdded(this, list2display.size() - 1, list2display.size() - 1);
         }
      } else {
         list2display.add(t);
         fireIntervalAdded(this, list2display.size() - 1, list2display.size() - 1);
      }

      // The add event is sent first at the end, then the whole shown range is reported changed
      // because sorting may have moved the new item.
      if (sortable) {
         Collections.sort(list, comparator);
         Collections.sort(list2display, comparator);
         fireContentsChanged(this, 0, list2display.size() - 1);
      }
   }

   /**
    * 向模型中添加一个对象
    * 
    * @param index
    * @param t
    */
   public void add(int index, T t) {
      // 添加到真实数据列表中
      list.add(index, t);

      // 添加到显示数据列表中
      if (searchMode) {
         if (matcher.match(t, keywords)) {
            // The shown position counts the shown items held before index.
            int dispIdx = 0;
            // E.g. inserting at full index 3 when only items 0 and 2 ahead of it are shown puts
            // the new item at shown index 2.
            for (int i = 0; i < index; i++) {
               if (list2display.contains(list.get(i))) {
                  dispIdx++;
               }
            }
            list2display.add(dispIdx, t);
            fireIntervalAdded(this, dispIdx, dispIdx);
         }
      } else {
         // Outside search mode the code treats the full index as the shown index.
         list2display.add(index, t);
         fireIntervalAdded(this, index, index);
      }

      if (sortable) {
         Collections.sort(list, comparator);
         Collections.sort(list2display, comparator);
         fireContentsChanged(this, 0, list2display.size() - 1);
      }
   }

   /**
    * 用t更新模型中的和t相等的对象，并返回更新是否成功
    */
   public boolean update(T t) {
      // 更新真实数据列表
      int realIdx = list.indexOf(t);
      // Returns false with no event when no item in the full list equals t.
      if (realIdx < 0) {
         return false;
      }
      T old = list.get(realIdx);
      list.set(realIdx, t);

      // 更新显示列表
      int dispIdx = list2display.indexOf(t);
      // An item hidden by the search filter is still replaced in the full list but fires no event.
      if (dispIdx >= 0) {
         list2display.set(dispIdx, t);
         fireContentsChanged(this, dispIdx, dispIdx);
      }
      if (sortable) {
         Collections.sort(list, comparator);
         Collections.sort(list2display, comparator);
         fireContentsChanged(this, 0, list2display.size());
      }
      // Compared by reference, so the selection follows only when it held that exact old object.
      if (selectedItem == old) {
         selectedItem = t;
      }
      return true;
   }

   /**
    * 获得指定index的对象
    */
   public T get(int index) {
      if (index < 0 || index >= list2display.size()) {
         return null;
      }
      return list2display.get(index);
   }

   /**
    * 获得指定indeces[]的多个对象
    * 
    * @param indeces
    * @return
    */
   public List<T> getItems(int[] indeces) {
      // Out-of-range indexes are skipped, so the result can be shorter than indeces; order and
      // duplicates are kept.
      List<T> items = new ArrayList<T>(indeces.length);
      for (int i = 0; i < indeces.length; i++) {
         int index = indeces[i];
         if (index < 0 || index >= list2display.size()) {
            continue;
         }
         items.add(list2display.get(index));
      }
      return items;
   }

   /**
    * 获得指定对象的index
    */
   public int indexOf(T t) {
      return list2display.indexOf(t);
   }

   /**
    * 清空列表
    */
   public void clear() {
      // Clearing the selection first fires its own contents-changed event while items are still
      // present.
      setSelectedItem(null);
      list.clear();
      int size = list2display.size();
      if (size > 0) {
         list2display.clear();
         fireIntervalRemoved(this, 0, size - 1);
      }

   }

   /**
    * 删除指定index的对象
    */
   public T remove(int index) {
      // The index names a shown row; the item in that row is then removed from list.
      T t = list2display.remove(index);
      list.remove(t);
      if (selectedItem == t) {
         setSelectedItem(null);
      }
      fireIntervalRemoved(this, index, index);
      return t;
   }

   /**
    * 删除指定的对象
    * 
    * @param t
    *           对象
    * @return 是否删除成功
    */
   public boolean remove(T t) {
      boolean success = false;
      // Gives true only when the item was in both lists; a hidden item is still removed from the
      // full list but the result is false.
      int index = list.indexOf(t);
      if (index >= 0) {
         // 删除真实列表数据
         list.remove(t);
         // 删除显示列表数据
         int idx = list2display.indexOf(t);
         if (idx >= 0) {
            T old = list2display.remove(idx);
            if (old == selectedItem)
               selectedItem = null;
            fireIntervalRemoved(this, idx, idx);
            success = true;
         }
      }
      return success;
   }

   /**
    * 修改选中对象
    */
   public void setSelectedItem(Object anItem) {
      // Acts only when the value differs by equals, including null to non-null and back; the -1 to
      // -1 range marks a selection change, as in Swing's combo box models.
      if ((selectedItem != null && !selectedItem.equals(anItem)) || selectedItem == null && anItem != null) {
         // 用列表中的项引用来代替显示数据的引用
         int idx = indexOf((T) anItem);
         if (idx >= 0) {
            selectedItem = get(idx);
         } else {
            selectedItem = (T) anItem;
         }
         fireContentsChanged(this, -1, -1);
      }
   }

   /**
    * 获得选中对象
    */
   public T getSelectedItem() {
      return selectedItem;
   }

   /**
    * 添加内容
    */
   public void addElement(Object anObject) {
      add((T) anObject);
      // Selects the object only when it is the single shown item and nothing is selected yet.
      if ((getSize() == 1) && (selectedItem == null) && (anObject != null)) { // 当为第一个元素时，
         // 自动选定
         setSelectedItem(anObject);
      }
   }

   /**
    * 删除内容
    */
   public void removeElement(Object anObject) {
      int index = indexOf((T) anObject);
      if (index != -1) {
         removeElementAt(index);
      }
   }

   /**
    * 插入内容
    */
   public void insertElementAt(Object anObject, int index) {
      add(index, (T) anObject);
   }

   /**
    * 删除指定位置的内容
    */
   public void removeElementAt(int index) {
      // Before the selected row goes, the selection moves to the previous row, or for row 0 to the
      // next row, or to null when it is the only row.
      if (getElementAt(index) == selectedItem) {
         if (index == 0) {
            setSelectedItem(getSize() == 1 ? null : getElementAt(index + 1));
         } else {
            setSelectedItem(getElementAt(index - 1));
         }
      }
      remove(index);
   }

   /**
    * 设置新的比较器
    * 
    * @param comparator
    */
   public void setComparator(Comparator<T> comparator) {
      this.comparator = comparator;
      sortable = true;
      // Installing a comparator turns sorting on for all later changes and re-sorts both lists at
      // once.
      Collections.sort(list, comparator);
      Collections.sort(list2display, comparator);
      fireContentsChanged(this, 0, list2display.size());
   }

}
