package com.wk.hemacar.chat.database;

import android.content.SharedPreferences;

import com.wk.hemacar.chat.utils.SharePreferenceManager;

import java.util.HashSet;
import java.util.Set;

/**
 * UserEntry表: one row per chat account (username + appKey) that has signed in on this
 * device. Rows live in the chat SharedPreferences file (SharePreferenceManager), and only
 * in memory while that file is not set up.
 */
public class UserEntry {

    private static final String KEY_USER_ENTRIES = "jchat_user_entries";
    /**
     * Holds rows saved before the file was set up, and every row since. rows() merges them into
     * what the file holds.
     */
    private static final Set<String> memoryRows = new HashSet<>();

    private String username;
    private String appKey;

    public UserEntry(String username, String appKey) {
        this.username = username;
        this.appKey = appKey;
    }

    /**
     * @return the row of this account, or null when it has never been saved
     */
    public static synchronized UserEntry getUser(String username, String appKey) {
        // Reads run under the same class lock as save, so a read never sees half a save.
        if (rows().contains(rowKey(username, appKey))) {
            return new UserEntry(username, appKey);
        }
        return null;
    }

    public void save() {
        synchronized (UserEntry.class) {
            // Every known row is written back, memory rows included, so rows saved before init
            // reach the file on the next save.
            Set<String> rows = new HashSet<>(rows());
            rows.add(rowKey(username, appKey));
            memoryRows.add(rowKey(username, appKey));
            SharedPreferences sp = SharePreferenceManager.getPreferences();
            if (sp != null) {
                // apply writes to disk in the background.
                sp.edit().putStringSet(KEY_USER_ENTRIES, rows).apply();
            }
        }
    }

    private static Set<String> rows() {
        SharedPreferences sp = SharePreferenceManager.getPreferences();
        if (sp == null) {
            return memoryRows;
        }
        // A copy, because a set returned by getStringSet must not be changed.
        Set<String> rows = new HashSet<>(sp.getStringSet(KEY_USER_ENTRIES, new HashSet<String>()));
        rows.addAll(memoryRows);
        return rows;
    }

    private static String rowKey(String username, String appKey) {
        // For example, "alice" with app key "k1" gives "alice\nk1", and a null app key gives
        // "alice\nnull".
        return username + "\n" + appKey;
    }
}
