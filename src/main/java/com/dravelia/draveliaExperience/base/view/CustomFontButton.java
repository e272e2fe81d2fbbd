package com.dravelia.draveliaExperience.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button whose font is a file of the assets, as in CustomFontTextView.
 */
public class CustomFontButton extends Button {

	public CustomFontButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean setCustomFont(Context ctx, String asset) {
		return CustomFontTextView.setCustomFont(this, ctx, asset);
	}
}
