/*
 * Adapter base that serves rows from a list held by reference, so changes to the caller's list
 * show after notifyDataSetChanged; subclasses still write getView.
 */
package com.belletra.android.utils;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List-backed base adapter; subclasses only build the row views in getView.
 */
public abstract class ArrayAdapter<T> extends BaseAdapter {

    private final Context context;
    private final List<T> data;

    public ArrayAdapter(Context context, List<T> data) {
        this.context = context;
        this.data = data;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable when the list changes.
        return position;
    }
}
