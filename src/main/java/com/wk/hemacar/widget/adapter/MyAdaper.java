package com.wk.hemacar.widget.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用列表适配器
 * <p>
 * Shows one row per element of the given list, inflated from one layout. The list is kept by
 * reference: callers add to or clear it and then call notifyDataSetChanged().
 * Subclasses fill a row in bindView through the ViewHolder helpers.
 */
public abstract class MyAdaper<T> extends BaseAdapter {

    private List<T> mData;
    private int mLayoutRes;

    public MyAdaper(List<T> mData, int mLayoutRes) {
        this.mData = mData;
        this.mLayoutRes = mLayoutRes;
    }

    @Override
    public int getCount() {
        return mData != null ? mData.size() : 0;
    }

    @Override
    public T getItem(int position) {
        // getView calls this only for positions below getCount(), so the list is non-null whenever
        // rows exist.
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so ids shift when elements are inserted or removed;
        // hasStableIds stays false.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.bind(parent.getContext(), convertView, parent, mLayoutRes, position);
        bindView(holder, getItem(position), position);
        return holder.getItemView();
    }

    /**
     * 绑定一行数据
     *
     * @param holder   the row's views
     * @param obj      the element at position
     * @param position row index in the list
     */
    public abstract void bindView(ViewHolder holder, T obj, int position);
}
