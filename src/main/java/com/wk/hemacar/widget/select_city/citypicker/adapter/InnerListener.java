/*
 * Lets picker list items report a tapped city with its position, or ask for location.
 */
package com.wk.hemacar.widget.select_city.citypicker.adapter;

import com.wk.hemacar.widget.select_city.citypicker.model.City;

/**
 * 功能描述：内部RecyclerView 监听器，用于处理点击事件
 */

public interface InnerListener {
    void dismiss(int position, City city);

    void locate();
}
