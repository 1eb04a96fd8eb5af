/*
 * Binds each CityABC's name into the city_name text of an item_city row and passes taps on to an
 * optional listener as positions. The position is read when the tap happens, not when the row was
 * bound, so a row that has moved since binding still reports where it is now.
 */
package com.wk.hemacar.widget.abc_brand;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wk.hemacar.R;
import com.wk.hemacar.widget.setlect_city_abc_sidebar.bean.CityABC;

import java.util.ArrayList;

/**
 * Plain one-line list of names (the second-level brands in the drawer). It shows the list it was
 * given, so the owner changes that list and calls notifyDataSetChanged. A tap on a row reports
 * the row's position in that list.
 */
public class MySimpleAdapter extends RecyclerView.Adapter<MySimpleAdapter.NameHolder> {

    private final LayoutInflater inflater;
    /**
     * The caller's own list, kept by reference; a null list gives no rows, so onBindViewHolder is
     * never asked to read it.
     */
    private final ArrayList<CityABC> data;
    private OnItemClickListener onItemClickListener;

    public MySimpleAdapter(Context context, ArrayList<CityABC> data) {
        this.inflater = LayoutInflater.from(context);
        this.data = data;
    }

    /**
     * May be set or replaced at any time, because each tap reads the field anew; null turns tap
     * reporting off.
     */
    public void setOnItemClickLitener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public NameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NameHolder(inflater.inflate(R.layout.item_city, parent, false));
    }

    @Override
    public void onBindViewHolder(final NameHolder holder, int position) {
        holder.name.setText(data.get(position).getName());
        // Every bind sets a new listener, replacing the one left on the recycled row view.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time rather than taken from position, because the holder may have
                // been rebound or moved since; NO_POSITION, during a pending update or after
                // removal, drops the tap.
                int pos = holder.getAdapterPosition();
                if (onItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    static class NameHolder extends RecyclerView.ViewHolder {
        final TextView name;

        NameHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.city_name);
        }
    }
}
