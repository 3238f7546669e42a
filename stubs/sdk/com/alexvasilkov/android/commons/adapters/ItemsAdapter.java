/*
 * Stand-in for android-commons' com.alexvasilkov.android.commons.adapters.ItemsAdapter, which no
 * package registry serves. Only what the app's adapters use: a list adapter over a list of items that
 * creates a row once (createView) and binds an item to it each time it is shown (bindView).
 */
package com.alexvasilkov.android.commons.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class ItemsAdapter<T> extends BaseAdapter {

    private final LayoutInflater inflater;
    private List<T> items;

    public ItemsAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    /** Keeps the list itself (not a copy); null means no items. */
    public void setItemsList(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T item = getItem(position);
        View view = convertView == null ? createView(item, position, parent, inflater) : convertView;
        bindView(item, position, view);
        return view;
    }

    protected abstract View createView(T item, int pos, ViewGroup parent, LayoutInflater inflater);

    protected abstract void bindView(T item, int pos, View convertView);
}
