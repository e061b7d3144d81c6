package com.mitavio.ui.model;

/**
 * 列表存储模式
 * 
 */
public enum StorageMode {
   /**
    * Picks the List class that backs the models; switching mode copies the existing elements into
    * a new list.
    */
   arrayList, // Array存储
   linkedList
// List存储
   ;
}
