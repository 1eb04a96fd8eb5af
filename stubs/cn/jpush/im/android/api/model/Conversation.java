// Stand-in for JPush JMessage's Conversation (cn.jpush.im.android.api.model), whose IM service can't be reached
// here: only the members the app calls. A single-chat conversation kept in memory by JMessageClient, with the
// messages created in it.
package cn.jpush.im.android.api.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;

public class Conversation {

    private final String targetUserName;
    private final String targetAppKey;
    private final List<Message> messages = new ArrayList<>();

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

    /** A text message to send, kept in this conversation from now on, as the SDK keeps it. */
    public Message createSendTextMessage(String text) {
        Message message = new Message(new TextContent(text));
        synchronized (messages) {
            messages.add(message);
        }
        return message;
    }

    /** The conversation's messages, oldest first. */
    public List<Message> getAllMessage() {
        synchronized (messages) {
            return new ArrayList<>(messages);
        }
    }
}
