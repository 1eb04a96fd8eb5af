package com.wk.hemacar.main.tab4;

import android.widget.ListView;

import com.wk.hemacar.R;
import com.wk.hemacar.Session;
import com.wk.hemacar.TestServer;
import com.wk.hemacar.entity.User;
import com.wk.hemacar.utils.Constants;
import com.wk.hemacar.utils.sharepreferences.SharePreferencesUser;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.jpush.im.android.api.JMessageClient;

/** Set-up for the jobs of JOBS.md 2g: the legacy identity (User.uid) stored as login/LoginActivity does, and list dialogs. */
public final class LegacyUser {
    private static int serial;

    private LegacyUser() {
    }

    /** Registers a fresh user with a school (so the legacy login completes); answers the mobile. */
    public static String fresh() throws Exception {
        String mobile = String.format("167%08d", (System.nanoTime() / 1000 + serial++) % 100_000_000L);
        Session.post("/send_verify_code", null, "mobile", mobile, "type", "register");
        Session.post("/register", null, "mobile", mobile, "password", Session.PASSWORD,
                "verfiyCode", TestServer.start().lastCode(mobile));
        Session.post("/platUser/improvePersonData", null, "userId", answer(mobile).getJSONObject("platUserModel").getString("id"), "schoolId", "1", "sex", "1");
        return mobile;
    }

    /** The profile query's data for the user, as the server now holds it. */
    public static JSONObject profile(String uid) throws Exception {
        return Session.post("/platUser/personInfoQuery", null, "concernId", uid, "userId", uid).getJSONObject("data");
    }

    private static JSONObject answer(String mobile) throws Exception {
        return Session.post("/login", null, "mobile", mobile, "password", Session.PASSWORD).getJSONObject("data");
    }

    /** Taps the row showing text in the latest list dialog (widget/dialog/SelectDialog). */
    public static void pick(String text) {
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.lv_select);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(list.getChildAt(i), i, i);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Signs in as LoginActivity does from the legacy /login answer: JMessage login, then SP "user" with uid. */
    public static User login(String mobile) throws Exception {
        JSONObject data = answer(mobile);
        JSONObject model = data.getJSONObject("platUserModel");
        JSONObject more = data.getJSONObject("platUserData");
        User user = new User();
        user.setUid(model.getString("id"));
        user.setUserPhone(model.getString("phone"));
        user.setUserNickname(model.getString("nickname"));
        user.setUserAssinatura(model.getString("sign"));
        user.setUserImg(model.getString("headImg"));
        user.setUserFeeling(model.getString("feeling"));
        user.setUserMakeFriends(model.getString("friendshipIntention"));
        user.setUserBirthday(model.getString("birthday"));
        user.setUserSeX(model.getString("sex"));
        user.setUserHometown(model.getString("address"));
        user.setJpushAppkey(more.getString("jpushAppkey"));
        user.setIsLogin(2);
        JMessageClient.login(user.getJpushAppkey(), "<jmessage-password>", null);
        user.setUserappkeyJG(JMessageClient.getMyInfo().getAppKey());
        SharePreferencesUser.putBean(RuntimeEnvironment.getApplication(), Constants.USER, user);
        return user;
    }
}
