/*
 * ArrayAdapter that hands view types, row layout and row binding to a BaseListAdapterDataSource.
 * getView inflates a row from the data source's layout only when no recycled view is given, then
 * lets the data source fill it using the whole list and the context. Without a data source, view
 * types fall back to ArrayAdapter and getView returns null.
 */
package com.dravelia.draveliaExperience.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

public class BaseListAdapter extends ArrayAdapter {
    private Context context;
    private List list;
    private BaseListAdapterDataSource baseListAdapter;
    
    
    public int getViewTypeCount() {
        return baseListAdapter != null ? baseListAdapter.getViewTypeCount() : super.getViewTypeCount();
    }
    
    public int getItemViewType(int position) {
        return baseListAdapter != null ? baseListAdapter.getItemViewType(position) : super.getItemViewType(position);
    }
    
    public BaseListAdapter(Context context, List list, BaseListAdapterDataSource baseListAdapter) {
        // Resource id 0 is passed because rows are never built by ArrayAdapter's own view code.
        super(context, 0, list);
        this.context = context;
        this.list = list;
        this.baseListAdapter = baseListAdapter;
    }
    
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        if (this.baseListAdapter != null) {
            // A recycled row is reused as is, so getViewLayout must give the same layout for
            // positions that share a view type; with two types, type 0 rows are recycled only into
            // type 0 positions.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(this.baseListAdapter.getViewLayout(position), parent, false);
            }
            view = this.baseListAdapter.getView(position, convertView, parent, this.list, getContext());
        }

        return view;
    }
}
