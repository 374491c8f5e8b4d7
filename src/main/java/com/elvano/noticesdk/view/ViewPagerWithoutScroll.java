/*
 * Turns off touch paging on a ViewPager while setCurrentItem can still change the page.
 */
package com.elvano.noticesdk.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

/**
 * A pager that the user cannot swipe: only the tab buttons switch its page.
 */
public class ViewPagerWithoutScroll extends ViewPager {
	public ViewPagerWithoutScroll(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Returning false here and in onTouchEvent lets touches reach the page's children but
		// never drags the pager.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}
}
