package com.wk.hemacar.widget.select_img.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.wk.hemacar.R;

import java.util.ArrayList;

/**
 * Grid of the pictures picked so far (local file paths), each with a delete mark in its corner.
 * The delete mark does not change the data: it tells the listener which picture to drop, and the
 * owner passes the new list back through setNewData.
 */
public class PickAdapter extends BaseAdapter {

    public interface DElCancelListener {
        void onCancelClick(View view, int position, ArrayList<String> data);
    }

    private final Context context;
    private final DElCancelListener listener;
    private ArrayList<String> data = new ArrayList<>();

    public PickAdapter(Context context, DElCancelListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Shows the given paths (the list itself is kept, not copied); null shows nothing.
     */
    public void setNewData(ArrayList<String> data) {
        // The list is shared with the owner, so the owner's later edits to it show only after the
        // next notifyDataSetChanged.
        this.data = data == null ? new ArrayList<String>() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public String getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable across deletions.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pick_image, parent, false);
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.iv_pick_image);
        View delete = convertView.findViewById(R.id.iv_pick_delete);
        // The placeholder shows while the file loads and again if it cannot be read.
        Glide.with(context).load(getItem(position))
                .placeholder(R.drawable.bg_image_placeholder)
                .error(R.drawable.bg_image_placeholder)
                .centerCrop()
                .into(image);
        // The listener is set again on every bind, because a recycled row may have shown another
        // position and its old listener would report the wrong index.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // This is the adapter's current list, the very one the owner passed in. The
                    // owner can remove the position from it and hand it back through setNewData.
                    listener.onCancelClick(v, position, data);
                }
            }
        });
        return convertView;
    }
}
