/*
 * Every public mutator calls notifyDataSetChanged after changing items, so attached lists redraw.
 * getView hands off to getRealView, which subclasses implement using items. Item ids are
 * positions, so they shift when rows are inserted or removed. isEnabled applies the same
 * isClickable answer to every row.
 */
package com.syrera.app.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over one data list. setData keeps the given list, so changes made through the
 * adapter also show in that list.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    /**
     * Never null, because setData and clear replace it with an empty list instead.
     */
    protected List<T> items = new ArrayList<T>();

    protected abstract View getRealView(int position, View convertView, ViewGroup parent);

    protected LayoutInflater getInflater(Context context) {
        return LayoutInflater.from(context);
    }

    protected boolean isClickable() {
        return true;
    }

    /**
     * Whether a list showing this adapter loads the next page when scrolled to the end.
     */
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public boolean isEnabled(int position) {
        return isClickable();
    }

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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getRealView(position, convertView, parent);
    }

    /**
     * Returns null for a position outside the list.
     */
    public T getItemAt(int position) {
        // For example, with 3 items, -1 and 3 give null, while 2 gives the last item.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public List<T> getData() {
        return items;
    }

    public void setData(List<T> data) {
        // Keeps the caller's list rather than a copy, so later addData and addItem calls also
        // change that list.
        items = data != null ? data : new ArrayList<T>();
        notifyDataSetChanged();
    }

    public void addData(List<T> data) {
        // A null list adds nothing, but the adapter still notifies.
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void addItem(int index, T item) {
        // The index must be between 0 and the current size, inclusive, or the list throws.
        items.add(index, item);
        notifyDataSetChanged();
    }

    public void remove(T item) {
        // Removes the first element equal to item. An absent item leaves the list unchanged.
        items.remove(item);
        notifyDataSetChanged();
    }

    public void clear() {
        // Replaces the list instead of clearing it, so a list passed earlier to setData keeps its
        // elements.
        items = new ArrayList<T>();
        notifyDataSetChanged();
    }
}
