/*
 * BaseAdapter whose count and items come straight from the caller's list, with ids equal to
 * positions. Its getView hands each row to the subclass's getItemView.
 */
package com.calvira.sdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over a list the caller owns: changes to that list show after
 * notifyDataSetChanged. Subclasses build each row in getItemView.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context context;

    /**
     * The caller's list. Subclasses read it as dataList or as list: both name the same list and
     * neither is reassigned. It may be null (GiftCenterFragment's roles not loaded yet): no rows.
     */
    protected List<T> dataList;

    protected List<T> list;

    public BaseListAdapter(Context context, List<T> dataList) {
        this.context = context;
        this.dataList = dataList;
        this.list = dataList;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows; getItem does no null check and relies on this count.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent);
    }

    public abstract View getItemView(int position, View convertView, ViewGroup parent);
}
