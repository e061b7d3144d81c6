/*
 * List and combo-box model that keeps every item in list and the items on show in list2display. In
 * normal mode the shown list holds all items. After gotoSearchMode, only items the SearchMatcher
 * accepts for the keywords are shown, and items added later pass the same filter until
 * gotoNormalMode shows everything again. With a comparator set, both lists are re-sorted after
 * each addition and the whole shown range is reported changed. getElementAt, get, indexOf and
 * remove(int) use positions in the shown list, while add(int, T) takes a position in the full
 * list. The combo-box selection is held in selectedItem and is moved or cleared when its item is
 * removed.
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
 * @Description: 简单的对象列表模型,支持
 * 			正常模型:所有数据均显示于list中
 * 			搜索模型:只有匹配的数据显示于list中
 * 			分别定义排序器sortable 和 搜索器
 */
public class SimpleObjectListModel<T> extends AbstractListModel<T> 
											implements MutableComboBoxModel<T>,Serializable {
	
	/**
	 * Every item, including items hidden by a search; list2display is the subset on show.
	 */
	protected List<T> list = new ArrayList<T>(0);
	protected List<T> list2display = new ArrayList<T>(0);
	/**
	 * Set by gotoSearchMode and reused by each add while searchMode is true, so new items are
	 * filtered the same way.
	 */
	protected String keywords = "";
	protected boolean sortable = false;
	/**
	 * True only when a matcher was given to a constructor; otherwise gotoSearchMode throws.
	 */
	protected boolean searchable = false;
	protected boolean searchMode = false;
	
	protected Comparator<T> comparator = null;
	protected SearchMatcher<T> matcher = null;
	
	// ComboboxModel 
	protected T selectedItem = null ;
	
	/**
	 * Only list is rebuilt when the mode changes, and list2display stays an ArrayList. The mode
	 * also decides the list kind the getters return.
	 */
	private StorageMode storageMode = StorageMode.arrayList;
	
	public SimpleObjectListModel() {
		super();
	}
	
	public SimpleObjectListModel(StorageMode storageMode) {
		setStorageMode(storageMode);
	}
	
	public SimpleObjectListModel(Comparator<T> comparator) {
		this.comparator = comparator;
		this.sortable = true;
	}

	public SimpleObjectListModel(Comparator<T> comparator,StorageMode storageMode) {
		this(comparator);
		setStorageMode(storageMode);
	}
	
	public SimpleObjectListModel(SearchMatcher<T> matcher) {
		this.matcher = matcher;
		this.searchable = true;
	}
	
	public SimpleObjectListModel(SearchMatcher<T> matcher,StorageMode storageMode) {
		this(matcher);
		setStorageMode(storageMode);
	}
	
	public SimpleObjectListModel(Comparator<T> comparator,SearchMatcher<T> matcher) {
		this(comparator);
		this.matcher = matcher;
		this.searchable = true;
	}
	
	public SimpleObjectListModel(Comparator<T> comparator,SearchMatcher<T> matcher,StorageMode storageMode) {
		this(comparator,matcher);
		setStorageMode(storageMode);
	}
	
	/**
	 * 获取存储模式
	 * @return
	 */
	public StorageMode getStorageMode(){
		return storageMode;
	}
	
	/**
	 * 设置存储模式
	 * @param storageMode
	 */
	public void setStorageMode(StorageMode storageMode){
		if( this.storageMode != storageMode ){
			this.storageMode = storageMode;
			switch( storageMode ){
				
				case arrayList :
					list = new ArrayList<T>(list);
					break;
					
				case linkedList:
					list = new LinkedList<T>(list);
					break;
			}
		}
	}
	
	public void gotoSearchMode(String keywords){
		if( searchable && matcher != null ){
			this.searchMode = true;
			this.keywords = keywords;
			// Listeners first hear that all old shown rows were removed and then that the new ones
			// were added. For example, with 5 shown and 2 matching, rows 0..4 are removed and rows
			// 0..1 added.
			if( !list2display.isEmpty() ){
				this.fireIntervalRemoved(this, 0, list2display.size() - 1);
			}
			list2display.clear();
			// The filter runs over the full list, so a new search can bring back items that an
			// earlier search hid.
			for (T t : list) {
				if( matcher.match(t, keywords) ){
					list2display.add(t);
				}
			}
			if( !list2display.isEmpty() ){
				this.fireIntervalAdded(this, 0, list2display.size() - 1);
			}
		}else{
			throw new IllegalStateException("unsearchable model");
		}
	}
	
	/**
	 * The shown list becomes a copy of every item in full-list order, with a remove and then an
	 * add event, as in search mode.
	 */
	public void gotoNormalMode(){
		this.searchMode = false;
		if( !list2display.isEmpty() ){
			this.fireIntervalRemoved(this, 0, list2display.size() - 1);
		}
		list2display.clear();
		list2display.addAll(list);
		if( !list2display.isEmpty() ){
			this.fireIntervalAdded(this, 0, list2display.size() - 1);
		}
	}

	/**
	 * 设置对象列表
	 * @param newList
	 */
	public void setObjectList(List<T> newList) {
		// clear also drops the selection, so a new list always starts with nothing selected.
		clear();
		appendObjectList(newList);
	}
	
	/**
	 * 追加对象列表
	 * @param newList
	 */
	public void appendObjectList(List<T> newList) {
		
		list.addAll(newList);
		
		if( sortable ){
			Collections.sort(list, comparator);
		}
		
		// Taken before the shown list grows, so it marks where the appended rows begin.
		int oldSize = list2display.size();
		
		if( searchMode ){
			for (T t : newList) {
				if( matcher.match(t, keywords) ){
					list2display.add(t);
				}
			}
		}else{
			list2display.addAll(newList);
		}
		
		// 排序
		if( sortable ){
			Collections.sort(list2display, comparator);
		}
		
		int newSize = list2display.size();
		// When the list is sorted, new items can land anywhere, so the whole shown range is
		// reported changed. Otherwise only the appended tail is added: with 3 shown and 2 new
		// items accepted, rows 3..4.
		if( newSize > 0 ){
			if( sortable ){
				this.fireContentsChanged(this, 0, newSize - 1);
			}else if( newSize > oldSize ){
				this.fireIntervalAdded( this, oldSize, newSize - 1 );
			}
		}
	}

	/**
	 * 获取对象列表
	 */
	public List<T> getObjectList() {
		
		// This local name hides the field; the copy is of the shown items only.
		List<T> list = null;
		
		switch( storageMode ){
		
			case linkedList : 
				list = new LinkedList<T>(list2display);
				break;
				
			default:
			case arrayList:
				list = new ArrayList<T>(list2display);
				break;
		}
		
		return list;
	}
	
	/**
	 * 获取真实的对象列表
	 */
	public List<T> getRealObjectList() {
		
		// A copy of every item, including items a search hides.
		List<T> list = null;
		
		switch( storageMode ){
		
			case linkedList : 
				list = new LinkedList<T>(this.list);
				break;
				
			default:
			case arrayList:
				list = new ArrayList<T>(this.list);
				break;
		}
		
		return list;
	}
	
	
	public int getSize() {
		return list2display.size();
	}

	
	public int getRealSize() {
		return list.size();
	}
	
	
	public T getElementAt(int index) {
		if( index >= 0 && index < list2display.size() ){
			return list2display.get(index);
		}
		
		return null;
	}
	

	public void add(T t) {
		list.add(t);
		
		// An item the matcher rejects goes only into the full list and appears again after
		// gotoNormalMode.
		if( searchMode ){
			if( matcher.match(t, keywords) ){
				list2display.add(t);
				this.fireIntervalAdded( this, list2display.size() - 1, list2display.size() - 1 );
			}
		}else{
			list2display.add(t);
			this.fireIntervalAdded( this, list2display.size() - 1, list2display.size() - 1 );
		}
		
		// Sorting can move the new item, so after the insert event the whole shown range is
		// reported changed.
		if(  sortable ) {
			Collections.sort(list, comparator);
			Collections.sort(list2display, comparator);
			this.fireContentsChanged( this, 0, list2display.size() - 1 );
		}
	}

	public void addAll(List<T> t) {
		list.addAll(t);
		
		// Only accepted items are appended to the shown list, and the insert event covers just
		// those: 4 shown plus 2 accepted gives rows 4..5.
		if( searchMode ){
			int oldSize = list2display.size();
			for (T t1 : t) {
				if( matcher.match(t1, keywords) ){
					list2display.add(t1);
				}
			}
			if( list2display.size() > oldSize ){
				this.fireIntervalAdded( this, oldSize, list2display.size() - 1 );
			}
		}else{
			int list2disLength = list2display.size();

			list2display.addAll(t);
			if( list2display.size() > list2disLength ){
				this.fireIntervalAdded( this, list2disLength, list2display.size() - 1 );
			}
		}
		
		if(  sortable ) {
			Collections.sort(list, comparator);
			Collections.sort(list2display, comparator);
			this.fireContentsChanged( this, 0, list2display.size() - 1 );
		}
	}

	public  void add( int index, T t ){
		// index is a position in the full list; in search mode the shown position counts the shown
		// items held before it.
		list.add(index, t);
		
		if( searchMode ){
			if( matcher.match(t, keywords) ){
				int dispIdx = 0;
				// Counts the items before index that are shown, using equals. With full [a,b,c],
				// shown [a,c] and x inserted at 2, only a counts, so x goes to shown position 1.
				for (int i = 0; i < index; i++) {
					if( list2display.contains(list.get(i)) ){
						dispIdx++;
					}
				}
				list2display.add(dispIdx, t);
				this.fireIntervalAdded( this, dispIdx, dispIdx );
			}
		}else{
			// This relies on the shown list matching the full list position for position while not
			// in search mode.
			list2display.add(index, t);
			this.fireIntervalAdded( this, index, index );
		}
		
		if(  sortable ) {
			Collections.sort(list, comparator);
			Collections.sort(list2display, comparator);
			this.fireContentsChanged( this, 0, list2display.size() - 1 );
		}
	}
	
	public boolean update( T t ){

		// The item is found by equals, and the given object replaces the equal one in both lists.
		int realIdx = list.indexOf(t);
		
		if( realIdx >= 0 ){
			T old = list.set(realIdx, t);

			int dispIdx = list2display.indexOf(t);
			if( dispIdx >= 0 ){
				list2display.set(dispIdx, t);
				this.fireContentsChanged(this, dispIdx, dispIdx);
			}
			
			if(  sortable ) {
				Collections.sort(list, comparator);
				Collections.sort(list2display, comparator);
				this.fireContentsChanged( this, 0, list2display.size() );
			}
			
			// Compares by identity, so the selection moves to the new instance only when it held
			// the replaced object.
			if( selectedItem == old ){
				selectedItem = t;
			}
			return true;
		}
		
		return false;
	}
	
	public T get( int index ){
		if( index >= 0 && index < list2display.size() ){
			return list2display.get(index);
		}
		
		return null;
	}
	
	public List<T> getItems( int[] indeces ){

		// Indexes out of range are skipped, so the result can be shorter than the array.
		List<T> items = new ArrayList<T>(indeces.length);

		for (int i=0;i < indeces.length;i++ ) {
			
			int index = indeces[i];
			
			if( index >= 0 && index < list2display.size() ){
				items.add( list2display.get(index) );
			}
			
		}

		return items;
	}
	
	public int indexOf(T t){
		return list2display.indexOf(t);
	}
	
	/**
	 * 清空数据
	 */
	public void clear(){
		// Done first, so listeners see the selection cleared before the rows go.
		setSelectedItem(null);
		list.clear();
		int size = list2display.size();
		if( size > 0 ){
			list2display.clear();
			this.fireIntervalRemoved( this, 0, size - 1 );
		}
	}
	
	public T remove(int index) {

		// The index names a shown item. That item is then removed from the full list as well.
		T t = list2display.remove(index);
		// Removes the first item in the full list equal to the shown one.
		list.remove(t);
		if (selectedItem == t) {
			setSelectedItem(null);
		}
		this.fireIntervalRemoved(this, index, index);

		return t;
	}
	
	public boolean remove(T t) {
		
		boolean success = false;
		
		// Returns true only when the item was also on show; an item hidden by a search leaves the
		// full list, but the call returns false.
		int index = list.indexOf(t);
		
		if( index >= 0 ){
			
			list.remove(t);
			
			int idx = list2display.indexOf(t);
			
			if( idx >= 0 ){
				T old = list2display.remove(idx);
				if (old == selectedItem) {
					setSelectedItem(null);
				}
				this.fireIntervalRemoved(this, idx, idx);
				success = true;
			}
			
		}

		return success;
	}
	
	
	/**
	 * Set the selected item. The implementation of this	method should notify
	 * all registered ListDataListeners	that the contents have changed.
	 * 
	 * @param anItem
	 *            The list object to select, or null to clear the selection
	 */

	public void setSelectedItem(Object anItem) {
		// Acts only when the new item differs by equals. If the shown list holds an equal item,
		// that shown instance is stored. The event with -1, -1 signals a change of selection.
		if( (selectedItem != null && !selectedItem.equals( anItem ) ) ||
				 selectedItem == null && anItem != null) {
			int idx = indexOf( (T)anItem );
			if( idx >= 0 ){
				selectedItem = get(idx);
			}else{
				selectedItem = (T)anItem;
			}
			fireContentsChanged(this, -1, -1);
		}
	}
	
	

	/**
	 * Returns the selected item
	 * 
	 * @return The selected item or null if there is no selection
	 */
	public T getSelectedItem() {
		return selectedItem;
	}

	/**
	 * 向列表模型添加元素
	 * 
	 * @see javax.swing.MutableComboBoxModel#addElement(java.lang.Object)
	 */
	public void addElement(Object anObject) {
		// The first item added to an empty model with no selection becomes the selection.
		add((T) anObject);
		if (getSize() == 1 && selectedItem == null && anObject != null) {
			setSelectedItem(anObject);
		}
	}

	/**
	 * 从列表模型中移除一个元素
	 * 
	 * @see javax.swing.MutableComboBoxModel#removeElement(java.lang.Object)
	 */
	public void removeElement(Object anObject) {
		// Finds the position in the shown list, which removeElementAt expects.
		int index = indexOf((T) anObject);
		if (index != -1) {
			removeElementAt(index);
		}
	}

	/**
	 * 在列表模型的指定位置添加一个元素
	 * 
	 * @see javax.swing.MutableComboBoxModel#insertElementAt(java.lang.Object,
	 *      int)
	 */
	public void insertElementAt(Object anObject, int index) {
		// index is a position in the full list, as add(int, T) takes it.
		add(index, (T) anObject);
	}

	/**
	 * 从指定的位置删除元素,如果正在删除所选项目,则将所选项目设置为前一个项目，
	 * 若删除的是第一个项目，则设置为下一个项目。
	 * 
	 * @see javax.swing.MutableComboBoxModel#removeElementAt(int)
	 */
	
	public void removeElementAt(int index) {
		// The selection moves before removal. With shown [a,b,c], removing selected b selects a,
		// removing selected a selects b, and removing the only item selects nothing.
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
	 * 设置排序器
	 * @param comparator
	 */
	public void setComparator(Comparator<T> comparator){
		// Both lists are sorted at once, and later additions keep them sorted.
		this.comparator = comparator;
		sortable = true;
		Collections.sort(list, comparator);
		Collections.sort(list2display, comparator);
		this.fireContentsChanged(this, 0, list2display.size());
	}
	
	
	
	
	
	
	

	/**
	 * @Description: 匹配器
	 */
	public interface SearchMatcher<U>{
		/**
		 * Decides whether an item is shown for the keywords. It is called for each item in
		 * gotoSearchMode and for each item added in search mode.
		 */
		public boolean match(U t, String keywords);
	}
}
