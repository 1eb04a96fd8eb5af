// Stand-in for JPush JMessage's Message (cn.jpush.im.android.api.model), whose IM service can't be reached here:
// only the members the app calls. A message kept in its Conversation; JMessageClient.sendMessage delivers it to
// nobody and answers its send callback.
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.api.BasicCallback;

public class Message {

    private final MessageContent content;
    private BasicCallback onSendComplete;

    Message(MessageContent content) {
        this.content = content;
    }

    public MessageContent getContent() {
        return content;
    }

    public void setOnSendCompleteCallback(BasicCallback callback) {
        onSendComplete = callback;
    }

    /** The stand-in's own: the callback set above, which JMessageClient.sendMessage answers. */
    public BasicCallback sendCompleteCallback() {
        return onSendComplete;
    }
}
