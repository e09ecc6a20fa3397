/*
 * Keeps two parallel arrays, names and pinyin, and starts with an empty list that fills only when
 * the lazily created filter publishes matches for the typed text. performFiltering builds the
 * match list, and publishResults replaces the adapter's contents in one step.
 */
package com.belletra.android.booking;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * Auto-complete adapter: shows the hanzi names whose hanzi contain the typed text or whose
 * parallel pinyin starts with it.
 */
public class CityAdapter2<T> extends ArrayAdapter<T> {

    private T[] hanzi;
    private String[] pinyin;
    private Filter filter;

    public CityAdapter2(Context context, int textViewResourceId, T[] hanzi, String[] pinyin) {
        // The backing list starts empty, so nothing shows until a filter pass publishes.
        super(context, textViewResourceId, new ArrayList<T>());
        this.hanzi = hanzi;
        this.pinyin = pinyin;
    }

    @Override
    public Filter getFilter() {
        // A single filter instance is created on first request and reused afterwards.
        if (filter == null) {
            filter = new PinyinFilter();
        }
        return filter;
    }

    private class PinyinFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<T> values = new ArrayList<T>();
            // A null or empty constraint yields no matches, which clears the list.
            if (constraint != null && constraint.length() > 0) {
                // The typed text is trimmed and lowercased; " Bei" becomes "bei", which matches a
                // name whose pinyin is "Beijing" by prefix.
                String text = constraint.toString().trim().toLowerCase();
                for (int i = 0; i < hanzi.length; i++) {
                    if (hanzi[i].toString().contains(text)
                            || (i < pinyin.length && pinyin[i] != null && pinyin[i].toLowerCase().startsWith(text))) {
                        values.add(hanzi[i]);
                    }
                }
            }
            FilterResults results = new FilterResults();
            results.values = values;
            results.count = values.size();
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // With automatic notification off, clear and addAll raise a single
            // notifyDataSetChanged instead of one per change.
            setNotifyOnChange(false);
            clear();
            addAll((List<T>) results.values);
            notifyDataSetChanged();
        }
    }
}
