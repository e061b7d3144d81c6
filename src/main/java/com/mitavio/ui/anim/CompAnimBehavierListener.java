package com.mitavio.ui.anim;

import javax.swing.JComponent;

/**
 * 由内容组件实现: 包装它的容器的进入动画结束时得到通知.
 */
public interface CompAnimBehavierListener {

	/**
	 * @param container 播放动画的容器 (例如 NInternalDiagContentWrapper)
	 */
	void onEnterDone(JComponent container);
}
