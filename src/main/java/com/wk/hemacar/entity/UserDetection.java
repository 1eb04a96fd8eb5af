package com.wk.hemacar.entity;

/**
 * 检测师User: the inspector's login, kept apart from the app user by
 * SharePreferencesUserDetection (BaseActivity.baseSetUserDetection). It is a User
 * (already Serializable) of which only userToken and isLogin are filled.
 */
public class UserDetection extends User {

    /**
     * Its own id, so its stored form is versioned apart from User's.
     */
    private static final long serialVersionUID = 1L;
}
