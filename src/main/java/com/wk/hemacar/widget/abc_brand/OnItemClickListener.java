/*
 * Callback that receives the position of a tapped row.
 */
package com.wk.hemacar.widget.abc_brand;

/**
 * 点击事件
 */

public interface OnItemClickListener {

    public void onItemClick(int position);
}
