/*
 * Base for simple list adapters. It holds the items, a context and one row layout, and it answers
 * count, item and id by position, leaving only bindRow to subclasses. getView inflates a row only
 * when the ListView has none to reuse, then always calls bindRow. A subclass must therefore set
 * every view in the row on each bind.
 */
package com.zenvetia.androidmanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * A list of items, each shown in a row inflated from one layout and filled by bindRow.
 */
public abstract class RowAdapter<T> extends BaseAdapter {
    /**
     * Protected so that subclasses can format values and load resources with it in bindRow.
     */
    protected Context context;
    private ArrayList<T> items;
    private int rowLayout;

    public RowAdapter(Context context, ArrayList<T> items, int rowLayout) {
        this.context = context;
        this.items = items;
        this.rowLayout = rowLayout;
    }

    protected abstract void bindRow(T item, View row);

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so an item's id changes when items before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused row still shows whatever the previous item set, which is why bindRow runs on
        // both paths.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(rowLayout, parent, false);
        }
        bindRow(items.get(position), convertView);
        return convertView;
    }
}
