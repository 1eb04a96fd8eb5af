/*
 * City whose third constructor argument is fixed to the hot-city label.
 */
package com.wk.hemacar.widget.select_city.citypicker.model;

/**
 * 功能描述：热门城市
 */
public class HotCity extends City {

    public HotCity(String name, String province, String code) {
        super(name, province, "热门城市",code);
    }
}
