package com.wk.hemacar.utils.sharepreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * What the SharePreferences* classes share: one Serializable bean kept under a key, in the
 * SharedPreferences file of the same name, as Base64 text of its Java serialization. It is
 * written at once (commit), so it is there again after the app restarts.
 */
class BeanSharePreferences {

    private static final String TAG = "SharePreferences";

    /**
     * @return the bean stored under key, or null when there is none or it can no longer be read
     */
    static Object getBean(Context context, String key) {
        // Each key has its own preferences file, named after the key, holding this single entry.
        String text = preferences(context, key).getString(key, null);
        if (text == null) {
            return null;
        }
        try {
            // Base64.decode throws IllegalArgumentException on malformed text, which is caught
            // below and gives null.
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.DEFAULT)));
            try {
                // A bean whose class changed incompatibly since it was written fails here and also
                // comes back as null.
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (IOException | ClassNotFoundException | IllegalArgumentException e) {
            Log.e(TAG, "getBean " + key + ": " + e);
            return null;
        }
    }

    /**
     * Stores the bean under key, replacing what was there; a null bean removes it.
     */
    static void putBean(Context context, String key, Object bean) {
        SharedPreferences sp = preferences(context, key);
        if (bean == null) {
            sp.edit().remove(key).commit();
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            // A bean that is not Serializable throws ClassCastException here, and nothing is
            // written.
            out.writeObject((Serializable) bean);
            out.close();
            // commit writes synchronously, blocking the calling thread until the file is saved.
            sp.edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT)).commit();
        } catch (IOException | ClassCastException e) {
            Log.e(TAG, "putBean " + key + ": " + e);
        }
    }

    /**
     * Removes what is stored under key.
     */
    static void getclear(Context context, String key) {
        // This empties the whole file named key; since that file holds only this key, the stored
        // bean is gone.
        preferences(context, key).edit().clear().commit();
    }

    private static SharedPreferences preferences(Context context, String key) {
        return context.getSharedPreferences(key, Context.MODE_PRIVATE);
    }
}
