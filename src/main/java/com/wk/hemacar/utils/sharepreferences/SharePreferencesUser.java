package com.wk.hemacar.utils.sharepreferences;

import android.content.Context;

/**
 * 保存登录用户 (entity.User) under Config.USER / Constants.USER ("user").
 * getBean returns null when nothing is stored.
 */
public class SharePreferencesUser {

    public static Object getBean(Context context, String key) {
        return BeanSharePreferences.getBean(context, key);
    }

    public static void putBean(Context context, String key, Object bean) {
        BeanSharePreferences.putBean(context, key, bean);
    }

    /**
     * Removes the stored user under key; getBean then returns null until putBean stores one again.
     */
    public static void getclear(Context context, String key) {
        BeanSharePreferences.getclear(context, key);
    }
}
