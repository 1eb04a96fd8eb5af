/*
 * City whose third constructor argument is fixed to the located-city label.
 */
package com.wk.hemacar.widget.select_city.citypicker.model;

/**
 * 功能描述：定位城市
 */
public class LocatedCity extends City {

    public LocatedCity(String name, String province, String code) {
        super(name, province, "定位城市",code);
    }
}
