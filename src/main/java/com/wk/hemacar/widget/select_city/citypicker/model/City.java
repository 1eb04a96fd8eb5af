package com.wk.hemacar.widget.select_city.citypicker.model;

/**
 * 功能描述：城市 — one row of the city table (see DBConfig: c_name, c_province,
 * c_pinyin, c_code). HotCity and LocatedCity put a fixed label in pinyin.
 */
public class City {
    private String name;
    private String province;
    private String pinyin;
    private String code;

    /**
     * Fields are set only here and there are no setters, so a City never changes after
     * construction.
     */
    public City(String name, String province, String pinyin, String code) {
        this.name = name;
        this.province = province;
        this.pinyin = pinyin;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getProvince() {
        return province;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getCode() {
        return code;
    }
}
