/*
 * Adapter for a grid of second-level entries, each shown as a name with an optional icon above it.
 * It reads the list it was given without copying it, so the owner changes that list and calls
 * notifyDataSetChanged. Rows are recycled through a Holder kept in each row's tag.
 */
package com.wk.hemacar.widget.carband_city.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.wk.hemacar.R;
import com.wk.hemacar.utils.Constants;

import java.util.ArrayList;

/**
 * Grid of second-level entries (brands, cities): icon on top when the entry has one, name below.
 * It shows the list it was given, so the owner changes that list and calls notifyDataSetChanged.
 */
public class ClassifyAdaper extends BaseAdapter {

    private final Context context;
    private final ArrayList<TwoClass> list;

    public ClassifyAdaper(Context context, ArrayList<TwoClass> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows nothing instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public TwoClass getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Only a fresh row is inflated and given a Holder; recycled rows reuse the one in their
        // tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_classify_two, parent, false);
            holder = new Holder();
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_classify_icon);
            holder.name = (TextView) convertView.findViewById(R.id.tv_classify_name);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        TwoClass item = getItem(position);
        holder.name.setText(item.getMsgtypeName());
        String icon = item.getIconUrl();
        if (TextUtils.isEmpty(icon)) {
            // Clears any Glide load still bound to the recycled row's icon, so an earlier row's
            // picture cannot appear in the hidden view.
            Glide.clear(holder.icon);
            holder.icon.setVisibility(View.GONE);
        } else {
            // A recycled row may have had its icon hidden, so it is shown again before loading.
            holder.icon.setVisibility(View.VISIBLE);
            // Full addresses are used as given; anything else is relative to Constants.HTTPIMG, so
            // "a/b.png" becomes HTTPIMG + "a/b.png".
            Glide.with(context).load(icon.startsWith("http") ? icon : Constants.HTTPIMG + icon)
                    .placeholder(R.drawable.bg_image_placeholder)
                    .error(R.drawable.bg_image_placeholder)
                    .into(holder.icon);
        }
        return convertView;
    }

    static class Holder {
        ImageView icon;
        TextView name;
    }
}
