// Stand-in for JPush JMessage's MessageContent (cn.jpush.im.android.api.content), whose IM service can't be reached
// here: the type Message.getContent answers; only TextContent is made.
package cn.jpush.im.android.api.content;

public abstract class MessageContent {
}
