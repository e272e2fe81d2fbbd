/*
 * Stand-in for the tab strip library (MaterialTabs), with only the members this app calls: a row
 * of equal tabs, the selected one marked.
 */
package it.neokree.materialtabs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class MaterialTabHost extends LinearLayout {

	public boolean hasIcons;
	private final List<MaterialTab> tabs = new ArrayList<MaterialTab>();
	private int selected;

	public MaterialTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public MaterialTab newTab() {
		return new MaterialTab(getContext());
	}

	public void addTab(MaterialTab tab) {
		tab.position = tabs.size();
		tabs.add(tab);
	}

	public void notifyDataSetChanged() {
		removeAllViews();
		for (MaterialTab tab : tabs) {
			addView(tab.view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		setSelectedNavigationItem(selected);
	}

	public void setSelectedNavigationItem(int position) {
		selected = position;
		for (MaterialTab tab : tabs) {
			tab.view.setSelected(tab.position == position);
		}
	}
}
