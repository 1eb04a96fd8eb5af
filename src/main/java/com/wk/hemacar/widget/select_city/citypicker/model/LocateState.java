/*
 * Three int codes for locating, success and failure, plus an empty annotation that is kept only in
 * source.
 */
package com.wk.hemacar.widget.select_city.citypicker.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 功能描述：定位状态 Retention 注解
 */

public class LocateState {
    // 定位中
    public static final int LOCATING = 123;
    // 定位成功
    public static final int SUCCESS = 132;
    // 定位失败
    public static final int FAILURE = 321;

    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
    }
}
