// Stand-in for JPush JMessage's ContactManager (cn.jpush.im.android.api), whose IM service can't be reached here:
// only the member the app calls. A friend request is recorded, nobody receives it.
package cn.jpush.im.android.api;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

public class ContactManager {

    /** The stand-in's store: the requests sent, each [targetUsername, appKey, reason]. */
    public static final List<List<String>> invitations = new ArrayList<>();

    private ContactManager() {
    }

    /** An empty appKey means the app's own, as in the SDK; "not logged in" when nobody is. */
    public static void sendInvitationRequest(String targetUsername, String appKey, String reason,
                                             BasicCallback callback) {
        UserInfo me = JMessageClient.getMyInfo();
        if (me == null) {
            JMessageClient.answer(callback, JMessageClient.NOT_LOGGED_IN, "user not logged in");
            return;
        }
        synchronized (invitations) {
            invitations.add(Arrays.asList(targetUsername, TextUtils.isEmpty(appKey) ? me.getAppKey() : appKey, reason));
        }
        JMessageClient.answer(callback, 0, "Success");
    }
}
