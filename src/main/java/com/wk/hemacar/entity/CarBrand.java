package com.wk.hemacar.entity;

import java.io.Serializable;

/**
 * 车辆品牌: the brand picked in the brand list, kept across restarts by
 * SharePreferencesCarBrand (BaseActivity.baseSetCarBrand), so it must stay Serializable.
 */
public class CarBrand implements Serializable {

    /**
     * Changing this makes a brand stored by an older build unreadable.
     */
    private static final long serialVersionUID = 1L;

    private String id;    //品牌id
    private String name;    //品牌名称

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
