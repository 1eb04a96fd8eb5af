/*
 * Binds a list of ShoppingCartBean rows to item_shopping_cart views for a ListView and turns taps
 * into callbacks. The only state is the data list and the isShow flag, and each setter that
 * changes them calls notifyDataSetChanged so every visible row is rebound. getView reads each
 * bean's choosed flag and count but never writes them. A tap on the check box, plus, minus or
 * delete only calls CheckInterface or ModifyCountInterface with the row position. The owner must
 * then update the beans and refresh the list for the screen to change.
 */
package com.wk.hemacar.main.main_detection.main.tab03.myupcar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.wk.hemacar.R;
import com.wk.hemacar.utils.Constants;
import com.wk.hemacar.widget.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 未提交车辆列表适配器
 * <p>
 * One row per car with a check box. Normally a row shows the car's name, check date and
 * emission standard; in edit mode (isShow(false)) it shows the count with minus/plus and a
 * delete button instead. Ticks and edits are only reported to the two interfaces, which change
 * the list and refresh it.
 */
public class ShoppingCartAdapter extends BaseAdapter {

    private Context context;
    /**
     * Starts as an empty list, so getCount returns 0 before any data is set instead of failing on
     * null.
     */
    private List<ShoppingCartBean> shoppingCartBeanList = new ArrayList<>();
    private CheckInterface checkInterface;
    private ModifyCountInterface modifyCountInterface;
    private boolean isShow = true;    //true: 显示车辆信息, false: 编辑

    public ShoppingCartAdapter(Context context) {
        this.context = context;
    }

    public void setShoppingCartBeanList(List<ShoppingCartBean> shoppingCartBeanList) {
        // A null argument becomes a fresh empty list, so getCount and getItem need no null checks.
        // A non-null list is kept by reference, and later changes to it show only after
        // notifyDataSetChanged.
        this.shoppingCartBeanList = shoppingCartBeanList != null ? shoppingCartBeanList : new ArrayList<ShoppingCartBean>();
        notifyDataSetChanged();
    }

    public void setCheckInterface(CheckInterface checkInterface) {
        this.checkInterface = checkInterface;
    }

    public void setModifyCountInterface(ModifyCountInterface modifyCountInterface) {
        this.modifyCountInterface = modifyCountInterface;
    }

    /**
     * @param flag true shows the cars' details, false the edit controls
     */
    public void isShow(boolean flag) {
        isShow = flag;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return shoppingCartBeanList.size();
    }

    @Override
    public ShoppingCartBean getItem(int position) {
        return shoppingCartBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so an id no longer points to the same car once rows
        // are removed or reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final RowHolder holder;
        // A new row is inflated and its RowHolder stored as the tag only when there is no view to
        // reuse. A recycled view brings back its old holder, so every field below must be set
        // again for the current bean or it would show the previous row's data.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shopping_cart, parent, false);
            holder = new RowHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (RowHolder) convertView.getTag();
        }
        ShoppingCartBean bean = shoppingCartBeanList.get(position);
        holder.check.setChecked(bean.isChoosed());
        holder.name.setText(bean.getShoppingName());
        // A null date or emission standard shows only the label. For example, a bean with no
        // attribute gives "检测日期：" rather than "检测日期：null".
        holder.attribute.setText("检测日期：" + (bean.getAttribute() != null ? bean.getAttribute() : ""));
        holder.guo.setText("排放标准：" + (bean.getGuo() != null ? bean.getGuo() : ""));
        // String.valueOf is needed here, because passing the int straight to setText would be
        // taken as a string resource id.
        holder.count.setText(String.valueOf(bean.getCount()));
        // Exactly one of the two groups is visible: isShow true shows info and hides edit, and
        // false does the reverse.
        holder.info.setVisibility(isShow ? View.VISIBLE : View.GONE);
        holder.edit.setVisibility(isShow ? View.GONE : View.VISIBLE);
        // The bean's imageUrl is appended to Constants.HTTPIMG. The placeholder shows while
        // loading and also when the load fails, and the picture is center-cropped first and then
        // rounded.
        Glide.with(context).load(Constants.HTTPIMG + bean.getImageUrl())
                .placeholder(R.drawable.bg_image_placeholder).error(R.drawable.bg_image_placeholder)
                .transform(new CenterCrop(context), new ViewHolder.GlideRoundTransform(context))
                .into(holder.img);

        // Listeners are set again on every bind because the position they capture changes when a
        // view is recycled. By the time onClick runs the check box has already toggled itself, so
        // isChecked gives the new state. The bean is left for the owner to update.
        holder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkInterface != null) {
                    checkInterface.checkGroup(position, ((CheckBox) v).isChecked());
                }
            }
        });
        // Plus and minus pass the row's count TextView and its current tick. Nothing happens when
        // no ModifyCountInterface has been set.
        holder.plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (modifyCountInterface != null) {
                    modifyCountInterface.doIncrease(position, holder.count, holder.check.isChecked());
                }
            }
        });
        holder.minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (modifyCountInterface != null) {
                    modifyCountInterface.doDecrease(position, holder.count, holder.check.isChecked());
                }
            }
        });
        // Delete only reports the position. The row disappears only after the owner removes the
        // bean and the list is refreshed.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (modifyCountInterface != null) {
                    modifyCountInterface.childDelete(position);
                }
            }
        });
        return convertView;
    }

    /**
     * Caches the row's subviews, so findViewById runs once per inflated view rather than on every
     * bind.
     */
    private static class RowHolder {
        CheckBox check;
        ImageView img;
        View info;
        TextView name;
        TextView attribute;
        TextView guo;
        View edit;
        TextView minus;
        TextView count;
        TextView plus;
        TextView delete;

        RowHolder(View view) {
            check = (CheckBox) view.findViewById(R.id.cart_check);
            img = (ImageView) view.findViewById(R.id.cart_img);
            info = view.findViewById(R.id.cart_info);
            name = (TextView) view.findViewById(R.id.cart_name);
            attribute = (TextView) view.findViewById(R.id.cart_attribute);
            guo = (TextView) view.findViewById(R.id.cart_guo);
            edit = view.findViewById(R.id.cart_edit);
            minus = (TextView) view.findViewById(R.id.cart_minus);
            count = (TextView) view.findViewById(R.id.cart_count);
            plus = (TextView) view.findViewById(R.id.cart_plus);
            delete = (TextView) view.findViewById(R.id.cart_delete);
        }
    }

    /** 勾选状态改变 */
    public interface CheckInterface {
        /**
         * @param position  row index
         * @param isChecked the check box's new state
         */
        void checkGroup(int position, boolean isChecked);
    }

    /** 编辑模式的操作 */
    public interface ModifyCountInterface {
        /**
         * @param showCountView the row's count text
         * @param isChecked     whether the row is ticked
         */
        void doIncrease(int position, View showCountView, boolean isChecked);

        void doDecrease(int position, View showCountView, boolean isChecked);

        void childDelete(int position);
    }
}
