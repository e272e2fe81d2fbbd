package com.dravelia.draveliaExperience.base.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pager of plain views: the page at a position shows getView of getItem at that position.
 */
public abstract class BasePagerAdapter extends PagerAdapter {

	public abstract Object getItem(int position);

	protected abstract View getView(Object item, View convertView, ViewGroup container);

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = getView(getItem(position), null, container);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
