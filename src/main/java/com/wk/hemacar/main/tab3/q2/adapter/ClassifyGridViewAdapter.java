/*
 * Feeds an AdapterView one thumbnail per picture path, loading each with Glide into a reused item
 * view. Count, item and id all follow the list position. Nothing is cached besides the recycled
 * row.
 */
package com.wk.hemacar.main.tab3.q2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.wk.hemacar.R;
import com.wk.hemacar.utils.Constants;

import java.util.ArrayList;

/**
 * Grid of a post's pictures: one square, centre-cropped thumbnail per URL, in list order.
 * Paths without a scheme are loaded under Constants.HTTPIMG.
 */
public class ClassifyGridViewAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Not copied; a null list gives an empty grid.
     */
    private final ArrayList<String> imageUrls;

    public ClassifyGridViewAdapter(Context context, ArrayList<String> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    @Override
    public int getCount() {
        return imageUrls == null ? 0 : imageUrls.size();
    }

    @Override
    public String getItem(int position) {
        return imageUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView == null) {
            // Recycled rows keep their inflated view, but the ImageView is looked up again on
            // every call because no holder is attached.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_image, parent, false);
        }
        imageView = (ImageView) convertView.findViewById(R.id.iv_grid_image);
        String url = getItem(position);
        // Any path starting with "http", which includes "https", is loaded unchanged; any other,
        // such as a relative path, is prefixed with Constants.HTTPIMG.
        Glide.with(context).load(url.startsWith("http") ? url : Constants.HTTPIMG + url)
                .placeholder(R.drawable.bg_image_placeholder)
                .error(R.drawable.bg_image_placeholder)
                .centerCrop()
                .into(imageView);
        return convertView;
    }
}
