/*
 * Callback that receives all four levels of a finished address pick, from province down to street,
 * in one call.
 */
package com.wk.hemacar.widget.select_address.widget;

import com.wk.hemacar.widget.select_address.bean.City;
import com.wk.hemacar.widget.select_address.bean.County;
import com.wk.hemacar.widget.select_address.bean.Province;
import com.wk.hemacar.widget.select_address.bean.Street;

/**
 * 功能描述：地址选择回调接口
 */

public interface OnAddressSelectedListener {
    void onAddressSelected(Province province, City city, County county, Street street);
}
