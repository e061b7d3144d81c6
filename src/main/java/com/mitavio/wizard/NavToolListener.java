package com.mitavio.wizard;

/**
 * Hears what the wizard's navigation bar does. The bar calls the listeners after it has moved the
 * step manager, so getCurrentStep() already gives the new step.
 */
public interface NavToolListener {

	/**
	 * 已前进到下一步
	 */
	void onGoNext();

	/**
	 * 已返回到上一步
	 */
	void onGoBack();

	/**
	 * 用户确认退出向导
	 */
	void onCanceled();

	/**
	 * 在最后一步点击了完成
	 */
	void onFinished();
}
