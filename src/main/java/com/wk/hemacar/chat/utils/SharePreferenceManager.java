package com.wk.hemacar.chat.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Chat settings kept in one SharedPreferences file. {@link #init} must run once
 * (in the Application's onCreate) before anything is stored; until then writes are dropped.
 */
public class SharePreferenceManager {

    private static final String KEY_CACHED_AVATAR_PATH = "jchat_cached_avatar_path";

    private static SharedPreferences sp;

    /**
     * A second call switches to the file of the new name.
     */
    public static void init(Context context, String name) {
        // The application context keeps the static field from holding a screen. MODE_PRIVATE
        // limits the file to this app.
        sp = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * The chat file, or null when init has not run.
     */
    public static SharedPreferences getPreferences() {
        return sp;
    }

    /**
     * 缓存头像路径: the local file of the signed-in chat user's avatar; null removes it.
     */
    public static void setCachedAvatarPath(String path) {
        // Before init the change is dropped silently.
        if (sp != null) {
            if (path == null) {
                sp.edit().remove(KEY_CACHED_AVATAR_PATH).apply();
            } else {
                sp.edit().putString(KEY_CACHED_AVATAR_PATH, path).apply();
            }
        }
    }
}
