// Stand-in for JPush JMessage's Conversation (cn.jpush.im.android.api.model), whose IM service can't be reached
// here: only the member the app calls. A single-chat conversation kept in memory by JMessageClient.
package cn.jpush.im.android.api.model;

import java.util.Arrays;

import cn.jpush.im.android.api.JMessageClient;

public class Conversation {

    private final String targetUserName;
    private final String targetAppKey;

    private Conversation(String targetUserName, String targetAppKey) {
        this.targetUserName = targetUserName;
        this.targetAppKey = targetAppKey;
    }

    /** Makes (or returns the existing) conversation with that user; null when nobody is logged in. */
    public static Conversation createSingleConversation(String userName, String appKey) {
        Conversation existing = JMessageClient.getSingleConversation(userName, appKey);
        if (existing != null || JMessageClient.getMyInfo() == null || userName == null) {
            return existing;
        }
        Conversation created = new Conversation(userName, appKey);
        synchronized (JMessageClient.conversations) {
            JMessageClient.conversations.put(Arrays.asList(userName, appKey), created);
        }
        return created;
    }
}
