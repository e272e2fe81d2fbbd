/*
 * Stand-in for the sliding drawer library (SlidingMenu), with only the members this app calls.
 * It is not that library: it stacks the menu behind, the optional secondary menu and the
 * content, and shows one of them at a time, without sliding, swiping, shadows or offsets.
 */
package com.slidingmenu.lib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;
	public static final int LEFT_RIGHT = 2;

	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	private View menu;
	private View secondaryMenu;
	private View content;
	private int mode = LEFT;
	private int touchModeAbove = TOUCHMODE_MARGIN;

	public SlidingMenu(Context context) {
		super(context);
	}

	public void setMenu(int layoutRes) {
		menu = replace(menu, LayoutInflater.from(getContext()).inflate(layoutRes, this, false));
	}

	public void setSecondaryMenu(int layoutRes) {
		secondaryMenu = replace(secondaryMenu, LayoutInflater.from(getContext()).inflate(layoutRes, this, false));
	}

	public void setContent(View view) {
		content = replace(content, view);
		showContent();
	}

	private View replace(View old, View view) {
		if (old != null) {
			removeView(old);
		}
		view.setVisibility(GONE);
		addView(view);
		return view;
	}

	public void showContent() {
		show(content);
	}

	public void showMenu() {
		show(menu);
	}

	public void showSecondaryMenu() {
		if (mode != LEFT) {
			show(secondaryMenu);
		}
	}

	public void toggle() {
		if (content != null && content.getVisibility() == VISIBLE) {
			showMenu();
		} else {
			showContent();
		}
	}

	private void show(View shown) {
		for (View view : new View[] { menu, secondaryMenu, content }) {
			if (view != null) {
				view.setVisibility(view == shown ? VISIBLE : GONE);
			}
		}
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setTouchModeAbove(int touchModeAbove) {
		this.touchModeAbove = touchModeAbove;
	}

	public void setShadowWidthRes(int resId) {
	}

	public void setShadowDrawable(int resId) {
	}

	public void setSecondaryShadowDrawable(int resId) {
	}

	public void setBehindOffsetRes(int resId) {
	}

	public void setFadeDegree(float degree) {
	}
}
