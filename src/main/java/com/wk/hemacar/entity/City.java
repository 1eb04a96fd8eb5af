package com.wk.hemacar.entity;

import java.io.Serializable;

/**
 * 城市: the city picked in the letter-indexed city list, kept across restarts by
 * SharePreferencesCity (BaseActivity.baseSetCity), so it must stay Serializable.
 */
public class City implements Serializable {

    /**
     * Changing this makes a city stored by an older build unreadable.
     */
    private static final long serialVersionUID = 1L;

    private String id;    //城市id
    private String name;    //城市名称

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
