/*
 * RecyclerView adapter over CityABC items that shows two row kinds, chosen by each item's type.
 * Type 0 is a name row; clicking it passes the item's name and code to the registered listener.
 * Any other type is a header row showing the pys text. getLetterPosition finds the header row for
 * a letter, so a caller can scroll to it.
 */
package com.wk.hemacar.widget.abc_brand;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cc.solart.turbo.BaseTurboAdapter;
import cc.solart.turbo.BaseViewHolder;

import com.wk.hemacar.R;
import com.wk.hemacar.widget.setlect_city_abc_sidebar.bean.CityABC;

import java.util.ArrayList;

public class ABCDAdapter extends BaseTurboAdapter<CityABC, BaseViewHolder> {

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public ABCDAdapter(Context context) {
        super(context);
    }

    public ABCDAdapter(Context context, ArrayList<CityABC> data) {
        super(context, data);
    }

    @Override
    protected int getDefItemViewType(int position) {
        CityABC city = getItem(position);
        return city.getType();
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Only viewType 0 gets a name row. Type 1, like any other value, gets the pinned header
        // layout.
        return viewType == 0 ? new CityHolder(inflateItemView(R.layout.item_city, parent))
                : new PinnedHolder(inflateItemView(R.layout.item_pinned_header, parent));
    }

    /**
     * 具体的转化方法
     *
     *
     * @param holder
     * @param item
     */
    @Override
    protected void convert(BaseViewHolder holder, CityABC item) {
        if (holder instanceof CityHolder) {
            ((CityHolder) holder).city_name.setText(item.getName());
            Log.d("BaseTurboAdapter", "convert: "+item.getName());
            ((CityHolder) holder).city_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so setOnItemClickListener must have been
                    // called before a name row is tapped.
                    onItemClickListener.onItemClick(item.getName(), item.getCode());
                }
            });
        } else {
            ((PinnedHolder) holder).city_tip.setText(item.getPys());
        }
    }

    /**
     * 获取指定位笔的索引
     *
     * @param letter
     * @return
     */
    public int getLetterPosition(String letter) {
        // This is a linear scan that returns the first type-1 row whose pys equals the letter. For
        // data [A header, Audi, B header] and "B" it returns 2. With no match it returns -1.
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).getType() == 1 && getData().get(i).getPys()
                    .equals(letter)) {//CITY_HEADER
                return i;
            }
        }
        return -1;
    }

    class PinnedHolder extends BaseViewHolder {

        TextView city_tip;

        public PinnedHolder(View view) {
            super(view);
            city_tip = (TextView) findViewById(R.id.city_tip);
        }
    }

    class CityHolder extends BaseViewHolder {

        TextView city_name;

        public CityHolder(View view) {
            super(view);
            city_name = (TextView) findViewById(R.id.city_name);
        }
    }

    /**
     * Receives the name and code of the tapped name row.
     */
    public interface OnItemClickListener {
        void onItemClick(String name, String code);
    }
}
