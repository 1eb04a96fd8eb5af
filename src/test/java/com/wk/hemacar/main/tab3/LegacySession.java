package com.wk.hemacar.main.tab3;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.wk.hemacar.R;
import com.wk.hemacar.Screens;
import com.wk.hemacar.Session;
import com.wk.hemacar.TestServer;
import com.wk.hemacar.base.BaseActivity;
import com.wk.hemacar.base.BaseFragment;
import com.wk.hemacar.entity.User;
import com.wk.hemacar.main.tab3.q1.adapter.CirclFragmentAdapter;
import com.wk.hemacar.utils.Constants;
import com.wk.hemacar.utils.sharepreferences.SharePreferencesUser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.im.android.api.JMessageClient;

/**
 * Set-up for the legacy "circle" jobs, whose identity is the userId form field (User.uid): users signed in
 * from the server's legacy login answer and stored as login/LoginActivity does, and a few screen helpers.
 */
public final class LegacySession {
    private static int serial;

    private LegacySession() {
    }

    /** The circle's missing pager host: CirclFragmentAdapter (0 CircleFragment02, 1 CircleFragment01) in a pager. */
    public static class Host extends BaseActivity {
        public ViewPager pager;

        @Override
        protected void setOnCreateContentView() {
            setContentView(R.layout.activity_tab_pager);
        }

        @Override
        protected void initView() {
            pager = (ViewPager) findViewById(R.id.viewPager);
        }

        @Override
        protected void initData() {
            pager.setAdapter(new CirclFragmentAdapter(getSupportFragmentManager(), new String[]{"圈子", "发现"}));
        }

        @Override
        protected void initClick() {
        }
    }

    /** Registers a fresh user and completes the profile as Login2Activity does (extra fields as pairs); answers the mobile. */
    public static String fresh(String... profile) throws Exception {
        String mobile = String.format("166%08d", (System.nanoTime() / 1000 + serial++) % 100_000_000L);
        Session.post("/send_verify_code", null, "mobile", mobile, "type", "register");
        Session.post("/register", null, "mobile", mobile, "password", Session.PASSWORD,
                "verfiyCode", TestServer.start().lastCode(mobile));
        List<String> form = new ArrayList<>(Arrays.asList("userId", uid(mobile), "schoolId", "1", "sex", "1"));
        form.addAll(Arrays.asList(profile));
        Session.post("/platUser/improvePersonData", null, form.toArray(new String[0]));
        return mobile;
    }

    /** The legacy login answer's data for the mobile. */
    public static JSONObject answer(String mobile) throws Exception {
        return Session.post("/login", null, "mobile", mobile, "password", Session.PASSWORD).getJSONObject("data");
    }

    public static String uid(String mobile) throws Exception {
        return answer(mobile).getJSONObject("platUserModel").getString("id");
    }

    /** Signs in as LoginActivity does (JMessage login, then SP "user" with uid); answers the stored user. */
    public static User login(String mobile) throws Exception {
        JSONObject data = answer(mobile), model = data.getJSONObject("platUserModel"), more = data.getJSONObject("platUserData");
        User user = new User();
        user.setUid(model.getString("id"));
        user.setUserPhone(model.getString("phone"));
        user.setUserNickname(model.getString("nickname"));
        user.setUserImg(model.getString("headImg"));
        user.setUserBirthday(model.getString("birthday"));
        user.setUserSeX(model.getString("sex"));
        user.setUserHometown(model.getString("address"));
        user.setUserSchoolAuth(more.getInt("isSchool"));
        user.setUserNumber(more.getString("uid"));
        user.setUserMoney(more.getDouble("rmbMoney"));
        user.setIntegral(more.getInt("integral"));
        user.setJpushAppkey(more.getString("jpushAppkey"));
        user.setSignDayNumber(more.getInt("continueTime"));
        user.setIsSign(more.getInt("isSign"));
        user.setUserSchoolId(data.getJSONObject("college").getString("id"));
        user.setIsLogin(2);
        JMessageClient.login(user.getJpushAppkey(), "<jmessage-password>", null);
        user.setUserappkeyJG(JMessageClient.getMyInfo().getAppKey());
        SharePreferencesUser.putBean(RuntimeEnvironment.getApplication(), Constants.USER, user);
        return user;
    }

    /** A new (pending) post of the user; answers its id. */
    public static String newPost(String uid, String detail) throws Exception {
        return Session.post("/cireDynamics/insertDynamic", null, "userId", uid, "cireType", "2", "detail", detail).getString("data");
    }

    /** Starts the screen with the string extras (key, value pairs) and lets its requests answer. */
    public static Activity open(Class<?> screen, String... extras) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        Activity a = Screens.start(intent);
        Screens.wait(2500);
        return a;
    }

    /** The list row (direct child of the list) showing the text; null if none. */
    public static View row(ViewGroup list, String text) {
        View v = Screens.withText(list, text);
        while (v != null && v.getParent() != list) v = (View) v.getParent();
        return v;
    }

    /** The mListView (or null) of each of the app's tab fragments the screen holds, in the order they were added. */
    public static List<ListView> tabs(Activity screen) {
        List<ListView> out = new ArrayList<>();
        for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (f instanceof BaseFragment) out.add((ListView) f.getView().findViewById(R.id.mListView));
        }
        return out;
    }
}
