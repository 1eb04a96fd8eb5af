package com.wk.hemacar.login;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.wk.hemacar.R;
import com.wk.hemacar.Screens;
import com.wk.hemacar.Session;
import com.wk.hemacar.TestServer;
import com.wk.hemacar.config.Config;
import com.wk.hemacar.entity.User;
import com.wk.hemacar.main.MainActivity;
import com.wk.hemacar.utils.sharepreferences.SharePreferencesUser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.ThreadLocalRandom;
import java.util.function.BooleanSupplier;

/**
 * Steps shared by the account jobs' tests (login, register, header, password, logout): a fresh account on
 * the stand-in server, the main screen and its account tab, typing, tapping and reading what the user sees.
 */
public final class Accounts {
    private Accounts() {
    }

    /** A mobile number that no account of the server has yet. */
    public static String freshMobile() {
        return "137" + String.format("%08d", ThreadLocalRandom.current().nextInt(100_000_000));
    }

    /** Registers a new account (password Session.PASSWORD) on the server, as RegisterCarActivity does. */
    public static String register() throws Exception {
        String mobile = freshMobile();
        Session.post("/send_verify_code", null, "mobile", mobile, "type", "register");
        String code = TestServer.start().lastCode(mobile);
        Session.post("/register", null, "mobile", mobile, "verfiyCode", code, "password", Session.PASSWORD);
        return mobile;
    }

    /** MainActivity opened and its first requests (version check, home tab) answered. */
    public static MainActivity main() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.wait(1000);
        return main;
    }

    /** Taps the fourth tab ("我的") of the bottom bar and lets its requests come back. */
    public static void accountTab(MainActivity main) throws Exception {
        ShadowToast.reset();
        ((View) main.findViewById(R.id.iv_bar4).getParent()).performClick();
        Screens.wait(1000);
    }

    /** Fills the login screen's phone and password and taps 登录. */
    public static void logIn(Activity login, String mobile, String password) throws Exception {
        type(login, R.id.et_phone, mobile);
        type(login, R.id.et_pwd, password);
        tap(login, R.id.ll_login);
    }

    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Taps the view and lets the app's work (and any HTTP) come back; toast() then reads what this tap showed. */
    public static void tap(Activity screen, int id) throws Exception {
        ShadowToast.reset();
        screen.findViewById(id).performClick();
        Screens.wait(500);
    }

    /** Lets the app run until the condition holds (HTTP answers arrive on the main looper), at most 10 s. */
    public static boolean until(BooleanSupplier condition) throws Exception {
        return Screens.waitFor(condition, 10_000);
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    public static boolean shown(Activity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The latest toast since the last tap, waiting for it up to 10 s; null if none came. */
    public static String toast() throws Exception {
        until(() -> ShadowToast.shownToastCount() > 0);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The user the app keeps in SharedPreferences "user", or null. */
    public static User stored() {
        return (User) SharePreferencesUser.getBean(RuntimeEnvironment.getApplication(), Config.USER);
    }

    /** Keeps a signed-in user with this token, as LoginCarActivity leaves it. */
    public static void keep(String token) {
        User user = new User();
        user.setUserToken(token);
        user.setIsLogin(2);
        SharePreferencesUser.putBean(RuntimeEnvironment.getApplication(), Config.USER, user);
    }
}
