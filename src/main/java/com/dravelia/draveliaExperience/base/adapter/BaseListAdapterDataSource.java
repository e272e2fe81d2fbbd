package com.dravelia.draveliaExperience.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Supplies row layout, binding and view types to BaseListAdapter; by default there is one view
 * type, numbered 0, so single-layout lists override only getView and getViewLayout.
 */
public abstract class BaseListAdapterDataSource {
    public int getViewTypeCount() {
        return 1;
    }
    
    public int getItemViewType(int position) {
        return 0;
    }
    
    public abstract View getView(int position, View convertView, ViewGroup parent, List list, Context context);
    public abstract int getViewLayout(int position);
}
