// Stand-in for JPush JMessage's TextContent (cn.jpush.im.android.api.content), whose IM service can't be reached
// here: only the members the app and Conversation.createSendTextMessage call.
package cn.jpush.im.android.api.content;

public class TextContent extends MessageContent {

    private final String text;

    public TextContent(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
