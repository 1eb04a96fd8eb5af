package com.wk.hemacar.utils.sharepreferences;

import android.content.Context;

/**
 * 保存选择的车辆品牌 (entity.CarBrand) under Config.CARBRAND.
 * getBean returns null when nothing is stored.
 */
public class SharePreferencesCarBrand {

    /**
     * The result is an Object; callers cast it to CarBrand and check for null.
     */
    public static Object getBean(Context context, String key) {
        return BeanSharePreferences.getBean(context, key);
    }

    public static void putBean(Context context, String key, Object bean) {
        BeanSharePreferences.putBean(context, key, bean);
    }
}
