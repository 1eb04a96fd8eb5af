// Stand-in for JPush JMessage's BasicCallback (cn.jpush.im.api), whose IM service can't be reached here: only the
// member the app implements. Code 0 means success.
package cn.jpush.im.api;

public abstract class BasicCallback {

    public abstract void gotResult(int responseCode, String responseMessage);
}
