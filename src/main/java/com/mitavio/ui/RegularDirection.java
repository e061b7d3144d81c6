/*
 * Two rotation senses plus two vertical ordering directions, as plain constants.
 */
package com.mitavio.ui;

/**
 * 方向: 旋转方向与排列方向.
 */
public enum RegularDirection {
	CLOCKWISE, COUNTER_CLOCKWISE, UP_TO_DOWN, DOWN_TO_UP
}
