package com.dravelia.draveliaExperience.base.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView whose font is a file of the assets, for example "fonts/DefaultFont.ttf".
 */
public class CustomFontTextView extends TextView {

	public CustomFontTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Returns false, keeping the current font, when the asset is missing or unreadable.
	 */
	public boolean setCustomFont(Context ctx, String asset) {
		return setCustomFont(this, ctx, asset);
	}

	static boolean setCustomFont(TextView view, Context ctx, String asset) {
		try {
			view.setTypeface(Typeface.createFromAsset(ctx.getAssets(), asset));
		} catch (Exception e) {
			return false;
		}
		return true;
	}
}
