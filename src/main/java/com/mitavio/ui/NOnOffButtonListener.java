package com.mitavio.ui;

import java.util.EventListener;

/**
 * {@link NOnOffButton}的状态监听器.
 */
public interface NOnOffButtonListener extends EventListener {

	/**
	 * 开关切换到新的一侧时调用.
	 *
	 * @param newState 新的状态
	 */
	void onButtonStateChanged(NOnOffButton.ONOFF newState);
}
