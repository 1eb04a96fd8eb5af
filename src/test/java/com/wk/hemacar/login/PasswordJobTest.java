/*
 * Takes a user from the account tab through SettingActivity to UpPwdActivity and changes the
 * password with an SMS code, against the shared StubServer. openChangePassword signs in through
 * the login screen, so the token used later is one the server issued. The result is checked by
 * logging in afterwards. After a normal change the old password must fail and the new one pass.
 * When the token expired, the old password must still work.
 */
package com.wk.hemacar.login;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.wk.hemacar.R;
import com.wk.hemacar.Screens;
import com.wk.hemacar.Session;
import com.wk.hemacar.TestServer;
import com.wk.hemacar.main.MainActivity;
import com.wk.hemacar.main.tab4.setting.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

import static com.wk.hemacar.Screens.*;
import static com.wk.hemacar.Session.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Changing the password with an SMS code (UpPwdActivity from 设置 ▶ 修改密码). */
@RunWith(RobolectricTestRunner.class)
public class PasswordJobTest {
    private Application app;
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    /** Signs the account in through the login screen and opens 设置 ▶ 修改密码 as the user does. */
    private Activity openChangePassword(String mobile) throws Exception {
        MainActivity main = main();
        accountTab(main);
        main.findViewById(R.id.ll_personal_n).performClick();
        Activity login = Screens.next();
        logIn(login, mobile, Session.PASSWORD);
        // Waiting for the header to show the number confirms the login reached MainActivity. Only
        // then is ll_set tapped, an entry that sends guests to login.
        assertTrue(until(() -> mobile.equals(text(main, R.id.tv_userNickName))));
        tap(main, R.id.ll_set);
        Activity settings = Screens.next();
        assertTrue(settings instanceof SettingActivity);
        tap(settings, R.id.ll_upPwd);
        Activity change = Screens.next();
        assertTrue(change instanceof UpPwdActivity);
        return change;
    }

    @Test
    public void changePasswordWithAnSmsCode() throws Exception {
        String mobile = register();
        Activity change = openChangePassword(mobile);
        assertEquals("修改密码", text(change, R.id.tv_title));
        assertFalse("type 1 hides the phone field", shown(change, R.id.et_phone));
        assertTrue(shown(change, R.id.ll_dq));
        // In this mode the signed-in number is shown as text in tv_userPhone rather than in an
        // editable field.
        assertEquals(mobile, text(change, R.id.tv_userPhone));

        // With every field empty, the password check is the one reported.
        tap(change, R.id.btn_ok);
        assertEquals("密码不能为空", toast());

        tap(change, R.id.tv_getCode);
        assertEquals("获取成功", toast());
        String code = server.lastCode(mobile);
        assertNotNull(code);
        assertTrue(until(() -> text(change, R.id.tv_getCode).matches("5\\ds")));

        // First the wrong code is paired with a valid new password, which gives 验证码错误. Then the
        // right code is paired with a three-character password, which gives 密码至少6位. This way the
        // code check and the length check each fail on their own.
        type(change, R.id.et_code, code.equals("000000") ? "111111" : "000000");
        type(change, R.id.et_pwd, "newpass88");
        tap(change, R.id.btn_ok);
        assertEquals("验证码错误", toast());
        type(change, R.id.et_code, code);
        type(change, R.id.et_pwd, "123");
        tap(change, R.id.btn_ok);
        assertEquals("密码至少6位", toast());
        assertFalse(change.isFinishing());

        type(change, R.id.et_pwd, "newpass88");
        tap(change, R.id.btn_ok);
        assertEquals("修改密码成功", toast());
        assertTrue(change.isFinishing());
        assertEquals("still signed in", 2, stored().getIsLogin());

        // A fresh login screen shows that the server stored the change: the old password is
        // refused and newpass88 is accepted.
        Activity login = Screens.start(new Intent(app, LoginCarActivity.class));
        logIn(login, mobile, Session.PASSWORD);
        assertEquals("密码错误", toast());
        logIn(login, mobile, "newpass88");
        assertEquals("登录成功", toast());
    }

    @Test
    public void expiredTokenWhileChangingSendsToLogin() throws Exception {
        String mobile = register();
        Activity change = openChangePassword(mobile);
        tap(change, R.id.tv_getCode);
        assertEquals("获取成功", toast());
        // The expired state is set only after the code was fetched, so only the password-change
        // request meets it.
        keep("expired-token");
        type(change, R.id.et_code, server.lastCode(mobile));
        type(change, R.id.et_pwd, "newpass88");
        tap(change, R.id.btn_ok);
        assertTrue(until(() -> stored() == null));
        // getNextStartedActivity returns the start that the expiry queued. The test then opens its
        // own LoginCarActivity to check that the password did not change.
        assertEquals(LoginCarActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        Activity login = Screens.start(new Intent(app, LoginCarActivity.class));
        logIn(login, mobile, Session.PASSWORD);
        assertEquals("the password is unchanged", "登录成功", toast());
    }
}
