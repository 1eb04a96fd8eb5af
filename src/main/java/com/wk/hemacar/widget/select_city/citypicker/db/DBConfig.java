/*
 * Names for the bundled city database files and for the columns of its one table. LATEST_DB_NAME
 * can refer to DB_NAME_V2 before that field is declared because both are compile-time constants,
 * so it equals the V2 name.
 */
package com.wk.hemacar.widget.select_city.citypicker.db;

/**
 * 功能描述：城市数据库辅助类，避免到处都是 magic code
 */

public class DBConfig {

    public static final String LATEST_DB_NAME = DBConfig.DB_NAME_V2;

    public static final String DB_NAME_V1 = "china_cities.db";
    public static final String DB_NAME_V2 = "china_cities_v2.db";

    public static final String TABLE_NAME = "cities";

    //城市名称
    public static final String COLUMN_C_NAME = "c_name";
    //城市对应的省份
    public static final String COLUMN_C_PROVINCE = "c_province";
    //拼音
    public static final String COLUMN_C_PINYIN = "c_pinyin";
    //城市行政区划编码
    public static final String COLUMN_C_CODE = "c_code";
}
