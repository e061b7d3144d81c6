/*
 * Holds shared String constants: a style key with its four style values, two painting-style keys,
 * two table-renderer keys and two drop-down-icon keys.
 */
package com.mitavio.ui.laf;

public interface NazcaUIConstants {
	/**
	 * component style key and its values
	 * */
	String COMPONENT_STYLE = "NazcaComponent.style";
	/**
	 * Fields of an interface are implicitly public, static and final, so each of these is a
	 * compile-time constant.
	 */
	String COMPONENT_STYLE_WARNNING = "styleWarnning";
	String COMPONENT_STYLE_ERROR = "styleError";
	String COMPONENT_STYLE_GOODNEWS = "styleGoodnews";
	String COMPONENT_STYLE_INFO = "styleInfo";
	
	/**
	 * component painting style
	 * */
	String BORDER_PAINTED = "NazcaComponent.borderPainted";
	String ROUNDSIDED = "NazcaComponent.roundSided";
	
	/**
	 * table renderers
	 * */
	String TABLE_RENDERRE = "NazcaTable.renderer";
	String TABLE_HEADER_RENDERRE = "NazcaTable.headerRenderer";
	
	/**
	 * drop-down icon settings
	 */
	String DROP_DOWN_ICON_VISIBLE = "NazcaComponent.dropDownIconVisible";
	String DROP_DOWN_ICON_LOCATION = "NazcaComponent.dropDownIconLocation";
}
