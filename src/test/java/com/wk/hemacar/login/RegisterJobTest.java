/*
 * Covers RegisterCarActivity against the shared StubServer: the path from the login screen's
 * tv_goRight link to a new account, the order and wording of its validation toasts, and the
 * agreement link into H5Activity. Registering leaves no stored user. The first test therefore
 * signs in afterwards on the login screen that stayed open beneath the register screen. New
 * numbers come from freshMobile().
 */
package com.wk.hemacar.login;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.wk.hemacar.R;
import com.wk.hemacar.Screens;
import com.wk.hemacar.Session;
import com.wk.hemacar.TestServer;
import com.wk.hemacar.h5.H5Activity;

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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Registering an account (RegisterCarActivity, opened from the login screen), then logging in with it. */
@RunWith(RobolectricTestRunner.class)
public class RegisterJobTest {
    private Application app;
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void registerFromTheLoginScreenThenLogIn() throws Exception {
        Activity login = Screens.start(new Intent(app, LoginCarActivity.class));
        tap(login, R.id.tv_goRight);
        Activity register = Screens.next();
        assertTrue(register instanceof RegisterCarActivity);
        assertEquals("注册", text(register, R.id.tv_title));

        String mobile = freshMobile();
        type(register, R.id.et_phone, mobile);
        tap(register, R.id.tv_getCode);
        assertEquals("获取成功", toast());
        // The test waits for a countdown label from 50s to 59s before reading the code the server
        // recorded for this number.
        assertTrue(until(() -> text(register, R.id.tv_getCode).matches("5\\ds")));
        String code = server.lastCode(mobile);
        assertNotNull(code);
        type(register, R.id.et_code, code);
        type(register, R.id.et_pwd, "abc12345");
        tap(register, R.id.ll_login);
        assertEquals("注册成功", toast());
        assertTrue(register.isFinishing());
        assertNull("registering does not sign in", stored());

        // The original login activity is still open under the finished register screen, so logIn
        // fills it in directly.
        logIn(login, mobile, "abc12345");
        assertEquals("登录成功", toast());
        assertTrue(login.isFinishing());
        assertEquals(2, stored().getIsLogin());
    }

    @Test
    public void wrongInputIsRefusedWithAReason() throws Exception {
        Activity register = Screens.start(new Intent(app, RegisterCarActivity.class));
        // Empty fields are reported in this order: phone, then code, then password.
        tap(register, R.id.ll_login);
        assertEquals("请输入手机号", toast());
        type(register, R.id.et_phone, freshMobile());
        tap(register, R.id.ll_login);
        assertEquals("验证码不能为空", toast());
        type(register, R.id.et_code, "123456");
        tap(register, R.id.ll_login);
        assertEquals("密码不能为空", toast());

        // an existing account: no code is sent, and registering is refused
        type(register, R.id.et_phone, Session.USER);
        // Session.USER already has an account, so the get-code tap is refused. tv_getCode keeps
        // its idle text and no countdown starts.
        tap(register, R.id.tv_getCode);
        assertEquals("该手机号已注册", toast());
        assertEquals("获取验证码", text(register, R.id.tv_getCode));
        type(register, R.id.et_pwd, Session.PASSWORD);
        tap(register, R.id.ll_login);
        assertEquals("该手机号已注册", toast());

        // a new number with a wrong code, then a too short password
        String mobile = freshMobile();
        type(register, R.id.et_phone, mobile);
        tap(register, R.id.tv_getCode);
        assertEquals("获取成功", toast());
        String code = server.lastCode(mobile);
        // This code always differs from the real one: 000000, or 111111 when the real code is
        // 000000.
        type(register, R.id.et_code, code.equals("000000") ? "111111" : "000000");
        tap(register, R.id.ll_login);
        assertEquals("验证码错误", toast());
        type(register, R.id.et_code, code);
        // With the right code in place, a three-character password fails the length check.
        type(register, R.id.et_pwd, "123");
        tap(register, R.id.ll_login);
        assertEquals("密码至少6位", toast());
        // Replacing the first digit with 2 keeps the length, so only the format check can fail.
        // For example, 13912345678 would become 23912345678.
        type(register, R.id.et_phone, "2" + mobile.substring(1));
        tap(register, R.id.ll_login);
        assertEquals("手机号输入有误，请重新输入", toast());
        assertFalse(register.isFinishing());
    }

    @Test
    public void agreementLinkOpensTheH5Screen() throws Exception {
        Activity register = Screens.start(new Intent(app, RegisterCarActivity.class));
        tap(register, R.id.tv_agreement);
        // getNextStartedActivity exposes the intent the link sent, including its title extra.
        // Screens.start then launches that same intent to check the title the H5 screen shows.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("用户协议", next.getStringExtra("title"));
        Activity h5 = Screens.start(next);
        assertEquals("用户协议", text(h5, R.id.tv_title));
    }
}
