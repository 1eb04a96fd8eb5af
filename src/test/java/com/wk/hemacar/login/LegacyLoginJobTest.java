/*
 * Robolectric tests for the legacy phone-and-password login and the profile-completion screen, run
 * against the test server. They open LoginActivity directly and read its toasts. For the profile,
 * they feed Login2Activity's result back by hand with receiveResult. They then check the stored
 * User and the JMessage IM sign-in.
 */
package com.wk.hemacar.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.wk.hemacar.R;
import com.wk.hemacar.Screens;
import com.wk.hemacar.Session;
import com.wk.hemacar.TestServer;
import com.wk.hemacar.entity.User;
import com.wk.hemacar.widget.dialog.SelectDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import cn.jpush.im.android.api.JMessageClient;
import server.StubServer;

import static com.wk.hemacar.Screens.*;
import static com.wk.hemacar.Session.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The legacy campus login (LoginActivity) and "complete the basic profile" (Login2Activity). Nothing
 * among the present screens leads there any more (only the circle's profile pages, which have no entry, and
 * a result SettingActivity never gets), so the screens are opened directly.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyLoginJobTest {
    private Application app;
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Kept so the test can read the verification code the server recorded for a phone number.
        server = TestServer.start();
        app = RuntimeEnvironment.getApplication();
        // Both tests start with no IM user, so a non-null getMyInfo later can only come from this
        // login.
        JMessageClient.logout();
    }

    @After
    public void tearDown() {
        // Signs out again so an IM session does not carry over into the next test class.
        JMessageClient.logout();
    }

    @Test
    public void legacyLoginKeepsTheWholeProfileAndSignsIntoTheIm() throws Exception {
        Activity login = Screens.start(new Intent(app, LoginActivity.class));
        assertEquals("登陆", text(login, R.id.tv_title));
        // Validation order: an empty phone is reported before an empty code, and neither reaches
        // the server.
        tap(login, R.id.ll_login);
        assertEquals("请输入手机号", toast());
        type(login, R.id.et_phone, Session.USER);
        tap(login, R.id.ll_login);
        assertEquals("请输入验证码", toast());
        tap(login, R.id.tv_getCode);
        assertEquals("获取成功", toast());
        // This only checks that a code was issued for the number; its value is never typed,
        // because the screen checks the field as a password.
        assertNotNull(server.lastCode(Session.USER));

        // the field labelled 验证码 is sent as the password
        type(login, R.id.et_code, "000000");
        tap(login, R.id.ll_login);
        // A wrong password gets 密码错误 and leaves the screen open, so the correct password can be
        // typed into the same field.
        assertEquals("密码错误", toast());
        type(login, R.id.et_code, Session.PASSWORD);
        tap(login, R.id.ll_login);
        assertEquals("登陆成功", toast());
        assertTrue(login.isFinishing());

        User user = stored();
        assertEquals(2, user.getIsLogin());
        assertEquals(Session.USER, user.getUserPhone());
        assertTrue(user.getUid() != null && !user.getUid().isEmpty());
        assertEquals("1", user.getUserSchoolId());
        assertEquals("示例大学", user.getUserSchoolName());
        assertNotNull(JMessageClient.getMyInfo());
        // The IM account signed into is the one named by the stored user's jpushAppkey.
        assertEquals(user.getJpushAppkey(), JMessageClient.getMyInfo().getUserName());
    }

    @Test
    public void newAccountCompletesTheProfileFirst() throws Exception {
        // The account from register() has no school yet, so logging in asks for the profile
        // instead of finishing.
        String mobile = register();
        Activity login = Screens.start(new Intent(app, LoginActivity.class));
        type(login, R.id.et_phone, mobile);
        type(login, R.id.et_code, Session.PASSWORD);
        tap(login, R.id.ll_login);
        assertEquals("请完善基本资料", toast());
        // The login screen starts Login2Activity for a result and stays open, waiting for that
        // result.
        Intent forResult = shadowOf(app).getNextStartedActivity();
        assertEquals(Login2Activity.class.getName(), forResult.getComponent().getClassName());
        assertFalse(login.isFinishing());

        Activity profile = Screens.start(forResult);
        assertEquals("完善基本资料", text(profile, R.id.tv_title));
        Screens.loaded();   // the school list (/platCollege/collegeList)
        tap(profile, R.id.ll_login);
        assertEquals("请完善学校名称", toast());

        tap(profile, R.id.ll_schoolName);
        Dialog schools = ShadowDialog.getLatestDialog();
        assertTrue(schools instanceof SelectDialog);
        ListView list = (ListView) schools.findViewById(R.id.lv_select);
        assertEquals(2, list.getAdapter().getCount());
        // Picking the second of the two schools gives school id "2", which the result and the
        // stored user carry later.
        shadowOf(list).performItemClick(1);
        assertEquals("示例理工学院", text(profile, R.id.tv_schoolName));

        tap(profile, R.id.ll_schoolTime);
        // Accepts the date picker's default date; only its yyyy-MM-dd form is checked, because the
        // default varies.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(text(profile, R.id.tv_schoolTime).matches("\\d{4}-\\d{2}-\\d{2}"));
        tap(profile, R.id.ll_nyr);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        tap(profile, R.id.ll_sex);
        // Row 1 of the sex list is 女, which the result carries as "2".
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_select)).performItemClick(1);
        assertEquals("女", text(profile, R.id.tv_sex));
        tap(profile, R.id.ll_login);
        assertEquals("请完善故乡", toast());
        tap(profile, R.id.ll_Hometown);
        AlertDialog provinces = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(provinces).clickOnItem(0);
        // Picking a province opens a second list (cities); the wait lets it appear before its
        // first item is clicked.
        Screens.wait(100);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertFalse(text(profile, R.id.tv_Hometown).equals("待完善"));

        tap(profile, R.id.ll_login);
        assertTrue(profile.isFinishing());
        // The result uses code 1 and carries ids, not names: userSchoolName holds the school id
        // "2".
        assertEquals(1, shadowOf(profile).getResultCode());
        Intent result = shadowOf(profile).getResultIntent();
        assertEquals("2", result.getStringExtra("userSchoolName"));
        assertEquals("2", result.getStringExtra("userSeX"));

        // back on the login screen: /platUser/improvePersonData, then the IM sign-in
        shadowOf(login).receiveResult(forResult, 1, result);
        assertEquals("登陆成功", toast());
        // Polls, because the profile update and the IM sign-in finish asynchronously after the
        // toast.
        assertTrue(until(login::isFinishing));
        User user = stored();
        assertEquals(2, user.getIsLogin());
        assertEquals("2", user.getUserSeX());
        assertEquals(mobile, user.getUserPhone());
        assertEquals("2", user.getUserSchoolId());

        // the server kept the school: a second legacy login goes straight in
        Activity again = Screens.start(new Intent(app, LoginActivity.class));
        type(again, R.id.et_phone, mobile);
        type(again, R.id.et_code, Session.PASSWORD);
        tap(again, R.id.ll_login);
        assertEquals("登陆成功", toast());
        // The school id still comes back as "2" on a fresh login.
        assertEquals("2", stored().getUserSchoolId());
    }
}
