// Stand-in for JPush JMessage's JMessageClient (cn.jpush.im.android.api), whose IM service can't be reached here:
// only the members the app calls. A sign-in kept in memory: login accepts any user name and password, getMyInfo
// returns that user until logout; a sent message reaches nobody. Callbacks answer on the main thread, as the real
// client's do.
package cn.jpush.im.android.api;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

public class JMessageClient {

    /** The app key every stand-in user carries. */
    private static final String APP_KEY = "local";
    /** The real client's codes for "not logged in" and "invalid parameters". */
    static final int NOT_LOGGED_IN = 871300;
    private static final int INVALID_PARAMETERS = 871301;

    private static volatile UserInfo myInfo;
    /** The stand-in's store: conversations of the logged-in user by [userName, appKey]; Conversation adds to it. */
    public static final Map<List<String>, Conversation> conversations = new HashMap<>();

    private JMessageClient() {
    }

    public static void login(final String userName, String password, final BasicCallback callback) {
        if (TextUtils.isEmpty(userName)) {
            answer(callback, INVALID_PARAMETERS, "user name is empty");
            return;
        }
        synchronized (conversations) {
            if (myInfo == null || !userName.equals(myInfo.getUserName())) {
                conversations.clear();
            }
            myInfo = new UserInfo(userName, APP_KEY);
        }
        answer(callback, 0, "Success");
    }

    public static UserInfo getMyInfo() {
        return myInfo;
    }

    public static void getUserInfo(final String userName, final GetUserInfoCallback callback) {
        if (myInfo == null) {
            answerUser(callback, NOT_LOGGED_IN, "user not logged in", null);
        } else if (TextUtils.isEmpty(userName)) {
            answerUser(callback, INVALID_PARAMETERS, "user name is empty", null);
        } else {
            answerUser(callback, 0, "Success", new UserInfo(userName, APP_KEY));
        }
    }

    public static Conversation getSingleConversation(String userName, String appKey) {
        synchronized (conversations) {
            return conversations.get(Arrays.asList(userName, appKey));
        }
    }

    /** Answers the message's send callback: success while someone is logged in. */
    public static void sendMessage(Message message) {
        if (myInfo == null) {
            answer(message.sendCompleteCallback(), NOT_LOGGED_IN, "user not logged in");
        } else {
            answer(message.sendCompleteCallback(), 0, "Success");
        }
    }

    public static void logout() {
        synchronized (conversations) {
            myInfo = null;
            conversations.clear();
        }
    }

    static void answer(final BasicCallback callback, final int code, final String message) {
        if (callback == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(code, message);
            }
        });
    }

    private static void answerUser(final GetUserInfoCallback callback, final int code, final String message,
                                   final UserInfo info) {
        if (callback == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(code, message, info);
            }
        });
    }
}
