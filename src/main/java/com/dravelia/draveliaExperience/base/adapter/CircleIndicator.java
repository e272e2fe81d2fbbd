package com.dravelia.draveliaExperience.base.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.dravelia.draveliaExperience.R;

/**
 * One dot per page of a ViewPager, the dot of the current page selected. It follows the pager's
 * scrolling rather than its page listener, which the list cells set for themselves.
 */
public class CircleIndicator extends LinearLayout {

	private ViewPager viewPager;

	public CircleIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViewPager(ViewPager pager) {
		if (pager != viewPager) {
			pager.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
				@Override
				public void onScrollChanged() {
					markCurrent();
				}
			});
		}
		viewPager = pager;
		removeAllViews();
		int size = Math.round(8 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			View dot = new View(getContext());
			dot.setBackgroundResource(R.drawable.indicator_dot);
			LayoutParams params = new LayoutParams(size, size);
			params.setMargins(size / 2, 0, size / 2, 0);
			addView(dot, params);
		}
		markCurrent();
	}

	private void markCurrent() {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setSelected(i == viewPager.getCurrentItem());
		}
	}
}
