/*
 * Drives LoginCarActivity and MainActivity's account tab against the StubServer from TestServer,
 * and checks the toasts, which views are visible, the user stored on the device and the broadcast
 * sent after a login. setUp starts the server once per JVM and takes the Robolectric application.
 * Accounts come either from register() or from the fixed Session.USER. Sign-in state is read
 * through stored(), and a getIsLogin() of 2 counts as signed in. A null stored() means no user was
 * saved.
 */
package com.wk.hemacar.login;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.wk.hemacar.R;
import com.wk.hemacar.Screens;
import com.wk.hemacar.Session;
import com.wk.hemacar.TestServer;
import com.wk.hemacar.config.Config;
import com.wk.hemacar.entity.User;
import com.wk.hemacar.main.MainActivity;
import com.wk.hemacar.main.tab4.setting.SettingActivity;
import com.wk.hemacar.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import server.StubServer;

import static com.wk.hemacar.Screens.*;
import static com.wk.hemacar.Session.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logging in with phone + password or phone + SMS code (LoginCarActivity), and the AllPublic.isLogin gate. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {
    private Application app;
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // TestServer.start() is synchronized and creates the server only on its first call, so
        // every test in the JVM talks to the same StubServer, and accounts made by one test stay
        // on it.
        server = TestServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void passwordLoginFromTheAccountTabFillsTheHeader() throws Exception {
        String mobile = register();
        // Certification status 1 is the one the account header shows as 已认证, which this test
        // checks once the header has reloaded.
        server.setCertification(mobile, 1);
        MainActivity main = main();
        accountTab(main);
        // For a guest the tab shows the ll_personal_n invitation and hides the ll_personal header,
        // and after login the two swap.
        assertTrue(shown(main, R.id.ll_personal_n));
        assertFalse(shown(main, R.id.ll_personal));

        main.findViewById(R.id.ll_personal_n).performClick();
        Activity login = Screens.next();
        assertTrue(login instanceof LoginCarActivity);
        assertEquals("登录", text(login, R.id.tv_title));
        logIn(login, mobile, Session.PASSWORD);

        assertEquals("登录成功", toast());
        assertTrue(login.isFinishing());
        User user = stored();
        assertEquals(2, user.getIsLogin());
        assertTrue(user.getUserToken().length() > 0);
        // getBroadcastIntents() holds every broadcast sent in the test, so the last entry is the
        // one from this login. getIntExtra defaults to 0, so a missing type extra fails the check.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals(Constants.MBroadcastReceiver, last.getAction());
        assertEquals(2, last.getIntExtra("type", 0));

        // the broadcast makes the account tab fetch /user/user_info and redraw
        assertTrue(until(() -> mobile.equals(text(main, R.id.tv_userNickName))));
        assertFalse(shown(main, R.id.ll_personal_n));
        assertTrue(shown(main, R.id.ll_personal));
        assertEquals(mobile, text(main, R.id.tv_userNickName));
        assertEquals("已认证", text(main, R.id.tv_userSchoolNameAs));
        assertEquals(mobile, stored().getMobile());
        // the token works for the signed-in endpoints
        assertEquals(Config.SUCCEEDS, Session.post("/user/user_balance", user.getUserToken()).getInt("code"));
    }

    @Test
    public void smsCodeLogin() throws Exception {
        String mobile = register();
        Activity login = Screens.start(new Intent(app, LoginCarActivity.class));
        assertTrue(shown(login, R.id.ll_pwd));
        assertFalse(shown(login, R.id.ll_yzm));
        assertEquals("手机验证码登录", text(login, R.id.up_type));

        // up_type switches between the password form (ll_pwd) and the SMS-code form (ll_yzm), and
        // its label always names the other mode.
        tap(login, R.id.up_type);
        assertFalse(shown(login, R.id.ll_pwd));
        assertTrue(shown(login, R.id.ll_yzm));
        assertEquals("密码登录", text(login, R.id.up_type));

        // In code mode an empty phone is reported before an empty code.
        tap(login, R.id.ll_login);
        assertEquals("请输入手机号", toast());
        type(login, R.id.et_phone, mobile);
        tap(login, R.id.ll_login);
        assertEquals("验证码不能为空", toast());

        tap(login, R.id.tv_getCode);
        // The code request runs asynchronously, so the test waits for the countdown label, which
        // ends in s, before reading the code the server recorded for this number.
        assertTrue(until(() -> text(login, R.id.tv_getCode).endsWith("s")));
        String code = server.lastCode(mobile);
        assertNotNull("the server sent a code", code);
        // the 60 s countdown runs on the button
        assertTrue(text(login, R.id.tv_getCode), text(login, R.id.tv_getCode).matches("5\\ds"));
        assertFalse(login.findViewById(R.id.tv_getCode).isClickable());
        // idleFor moves the main looper's clock 61 s, past the 60 s countdown. The button then
        // resets to 重新获取 and can be tapped again, with no real waiting.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61));
        assertEquals("重新获取", text(login, R.id.tv_getCode));
        assertTrue(login.findViewById(R.id.tv_getCode).isClickable());

        // The chosen code always differs from the real one. It is 000000, or 111111 when the
        // server's code happens to be 000000.
        type(login, R.id.et_code, "000000".equals(code) ? "111111" : "000000");
        tap(login, R.id.ll_login);
        assertEquals("验证码错误", toast());
        // A failed code check leaves no user stored.
        assertNull(stored());

        type(login, R.id.et_code, code);
        tap(login, R.id.ll_login);
        assertEquals("登录成功", toast());
        assertTrue(login.isFinishing());
        assertEquals(2, stored().getIsLogin());

        // a code is good for one login only
        Activity again = Screens.start(new Intent(app, LoginCarActivity.class));
        // The second screen is a new activity, so it opens in password mode and needs up_type
        // again before the code field is shown.
        tap(again, R.id.up_type);
        type(again, R.id.et_phone, mobile);
        type(again, R.id.et_code, code);
        tap(again, R.id.ll_login);
        // The code that already logged in once is now refused as wrong, and the screen stays open.
        assertEquals("验证码错误", toast());
        assertFalse(again.isFinishing());
    }

    @Test
    public void wrongInputStaysOnTheScreenAndSaysWhy() throws Exception {
        Activity login = Screens.start(new Intent(app, LoginCarActivity.class));
        tap(login, R.id.ll_login);
        assertEquals("请输入手机号", toast());
        // In password mode the checks come in this order: empty phone, empty password, then phone
        // format.
        type(login, R.id.et_phone, Session.USER);
        tap(login, R.id.ll_login);
        assertEquals("密码不能为空", toast());
        // A seven-digit number fails the format check both on login and on the get-code button.
        type(login, R.id.et_phone, "1380000");
        type(login, R.id.et_pwd, Session.PASSWORD);
        tap(login, R.id.ll_login);
        assertEquals("手机号输入有误，请重新输入", toast());
        tap(login, R.id.tv_getCode);
        assertEquals("手机号输入有误，请重新输入", toast());

        // The server's refusals each have their own toast: a wrong password for an existing
        // account, and an unregistered number from freshMobile(). For the unregistered number no
        // countdown starts, so tv_getCode keeps 获取验证码.
        logIn(login, Session.USER, "wrong-password");
        assertEquals("密码错误", toast());
        logIn(login, freshMobile(), Session.PASSWORD);
        assertEquals("该手机号未注册", toast());
        type(login, R.id.et_phone, freshMobile());
        tap(login, R.id.tv_getCode);
        assertEquals("该手机号未注册", toast());
        assertEquals("获取验证码", text(login, R.id.tv_getCode));

        assertFalse(login.isFinishing());
        assertNull(stored());
    }

    @Test
    public void passwordEyeShowsAndHidesThePassword() throws Exception {
        Activity login = Screens.start(new Intent(app, LoginCarActivity.class));
        android.widget.EditText pwd = (android.widget.EditText) login.findViewById(R.id.et_pwd);
        // Masking with TYPE_MASK_VARIATION keeps only the variation bits of the input type, so the
        // check ignores the text class and flags. Each tap on the eye flips between a visible and
        // a hidden password.
        tap(login, R.id.iv_visual);
        assertEquals(android.text.InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
                pwd.getInputType() & android.text.InputType.TYPE_MASK_VARIATION);
        tap(login, R.id.iv_visual);
        assertEquals(android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD,
                pwd.getInputType() & android.text.InputType.TYPE_MASK_VARIATION);
    }

    @Test
    public void loginGateSendsGuestsToLoginAndUsersOn() throws Exception {
        MainActivity main = main();
        accountTab(main);
        // Each tap queues an activity start, and getNextStartedActivity removes it from the queue.
        // Each loop step therefore checks only the target of its own tap.
        for (int id : new int[]{R.id.ll_set, R.id.ll_myjf, R.id.ll_follow, R.id.ll_authentication}) {
            main.findViewById(id).performClick();
            Intent next = shadowOf(app).getNextStartedActivity();
            assertEquals(LoginCarActivity.class.getName(), next.getComponent().getClassName());
        }

        // a stored user that is not "2" (signed in) is a guest too
        User half = new User();
        half.setIsLogin(1);
        // A User whose isLogin is 1 is written straight into the preferences under Config.USER.
        // The gate still opens login for it.
        com.wk.hemacar.utils.sharepreferences.SharePreferencesUser.putBean(app, com.wk.hemacar.config.Config.USER, half);
        main.findViewById(R.id.ll_set).performClick();
        assertEquals(LoginCarActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Once Session.user(Session.USER) has been called, the same tap opens SettingActivity
        // instead of login.
        Session.user(Session.USER);
        main.findViewById(R.id.ll_set).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void expiredTokenClearsTheSessionAndOpensLogin() throws Exception {
        // The expired case is set up before main(), so the very first header fetch already meets
        // it.
        keep("expired-token");
        MainActivity main = main();
        accountTab(main);   // MainActivity.getperson: /user/user_info answers -2

        // The session is cleared only after the asynchronous fetch, so stored() is polled rather
        // than read once.
        assertTrue("the stored user is cleared", until(() -> stored() == null));
        Activity login = Screens.next();
        assertTrue(login instanceof LoginCarActivity);
        // Either of two spellings of the expiry message is accepted.
        assertTrue(toast(), toast().contains("登录已过期") || toast().contains("登陆过期"));

        // signing in again brings the header back
        logIn(login, Session.USER, Session.PASSWORD);
        assertEquals("登录成功", toast());
        assertTrue(until(() -> Session.USER.equals(text(main, R.id.tv_userNickName))));
        assertTrue(shown(main, R.id.ll_personal));
    }
}
