/*
 * Stand-in for the tab strip library (MaterialTabs), with only the members this app calls: a tab
 * is a text view (or an icon) that reports a tap to its listener.
 */
package it.neokree.materialtabs;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class MaterialTab {

	final TextView view;
	int position;
	private MaterialTabListener listener;

	MaterialTab(Context context) {
		view = new TextView(context);
		view.setGravity(Gravity.CENTER);
		view.setTextColor(new ColorStateList(new int[][] { { android.R.attr.state_selected }, {} },
				new int[] { 0xFFC8102E, 0xFF333333 }));
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener == null) {
					return;
				}
				if (view.isSelected()) {
					listener.onTabReselected(MaterialTab.this);
				} else {
					listener.onTabSelected(MaterialTab.this);
				}
			}
		});
	}

	public MaterialTab setText(CharSequence text) {
		view.setText(text);
		return this;
	}

	public MaterialTab setIcon(Drawable icon) {
		view.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
		return this;
	}

	public MaterialTab setTabListener(MaterialTabListener listener) {
		this.listener = listener;
		return this;
	}

	public int getPosition() {
		return position;
	}
}
