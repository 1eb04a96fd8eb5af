/*
 * Reports the picker outcome: a chosen city and its position, a cancel, or a locate request.
 */
package com.wk.hemacar.widget.select_city.citypicker.adapter;

import com.wk.hemacar.widget.select_city.citypicker.model.City;

// 城市选择结果回调
public interface OnPickListener {
    void onPick(int position, City city);
    void onCancel();
    void onLocate();
}
