/*
 * Interface whose implementers return their SwipeBackLayout, take an enable flag, and expose
 * scrollToFinishActivity.
 */
package com.wk.hemacar.chat.utils.swipeback.app;

import com.wk.hemacar.chat.utils.swipeback.SwipeBackLayout;

public interface SwipeBackActivityBase {

	SwipeBackLayout getSwipeBackLayout();

	void setSwipeBackEnable(boolean enable);

	void scrollToFinishActivity();
}
