package com.wk.hemacar.main.tab3;

import com.wk.hemacar.Session;

/**
 * Set-up for the legacy "circle" jobs, whose identity is the userId form field (User.uid; see
 * {@link Session#legacy}): new posts.
 */
public final class LegacySession {
    private LegacySession() {
    }

    /** A new (pending) post of the user; answers its id. */
    public static String newPost(String uid, String detail) throws Exception {
        // The "data" field holds the new post's id as a string.
        return Session.post("/cireDynamics/insertDynamic", null, "userId", uid, "cireType", "2", "detail", detail).getString("data");
    }
}
