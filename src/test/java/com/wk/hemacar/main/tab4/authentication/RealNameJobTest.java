/*
 * Logs in a legacy user with a school and opens RealNameActivity before each test. The success
 * path asks for an SMS code, reads that code back from the stub server by phone number, and
 * submits it with a name and ID number. It then expects the screen to finish with result code 1
 * and the profile's isReal to become 1. The refusal path checks the three empty-field toasts, then
 * a wrong code, which leaves the screen open and isReal at 0.
 */
package com.wk.hemacar.main.tab4.authentication;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.wk.hemacar.R;
import com.wk.hemacar.Screens;
import com.wk.hemacar.Session;
import com.wk.hemacar.TestServer;
import com.wk.hemacar.entity.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Real-name verification with name, ID number and an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class RealNameJobTest {
    /**
     * Kept from setUp so the tests can read the last code the stub sent.
     */
    private StubServer server;
    private User user;
    private Activity screen;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        user = Session.legacy(Session.withSchool());
        screen = Screens.start(new Intent(RuntimeEnvironment.getApplication(), RealNameActivity.class));
    }

    /**
     * Fills the three fields and submits; callers read the resulting toast.
     */
    private void fill(String code, String name, String idCard) {
        ((EditText) screen.findViewById(R.id.et_code)).setText(code);
        ((EditText) screen.findViewById(R.id.et_userName)).setText(name);
        ((EditText) screen.findViewById(R.id.et_IdCard)).setText(idCard);
        screen.findViewById(R.id.ll_login).performClick();
    }

    @Test
    public void codeNameAndIdVerifyTheUser() throws Exception {
        // The phone field starts with the logged-in user's phone, the number the code is sent to.
        assertEquals(user.getUserPhone(), ((TextView) screen.findViewById(R.id.et_phone)).getText().toString());
        TextView getCode = screen.findViewById(R.id.tv_getCode);
        getCode.performClick();
        assertEquals("获取成功", Screens.toast("获取成功"));
        // The code button's label ends with "s" once its countdown runs.
        Screens.until(() -> getCode.getText().toString().endsWith("s"));
        assertTrue(getCode.getText().toString().endsWith("s"));

        // The code is read from the server for that phone, so it always matches the one just sent.
        fill(server.lastCode(user.getUserPhone()), "张三", "110101199003071234");
        assertEquals("实名认证成功", Screens.toast("实名认证成功"));
        Screens.until(screen::isFinishing);
        assertTrue(screen.isFinishing());
        assertEquals(1, shadowOf(screen).getResultCode());
        // The profile is requested with the user's own uid for both arguments.
        assertEquals(1, Session.profile(user.getUid(), user.getUid()).getJSONObject("platUserData").getInt("isReal"));
    }

    @Test
    public void emptyFieldsAndAWrongCodeAreRefused() throws Exception {
        // Each of the three calls leaves one field empty, in the order code, name, ID number.
        fill("", "张三", "110101199003071234");
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        fill("1234", "", "110101199003071234");
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        fill("1234", "张三", "");
        assertEquals("身份证号码不能为空", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.tv_getCode).performClick();
        Screens.toast("获取成功");
        // Picks a code sure to differ from the sent one: "000000", or "111111" when "000000" is
        // the real code.
        fill("000000".equals(server.lastCode(user.getUserPhone())) ? "111111" : "000000", "张三", "110101199003071234");
        assertEquals("验证码错误", Screens.toast("验证码错误"));
        assertFalse(screen.isFinishing());
        assertEquals(0, Session.profile(user.getUid(), user.getUid()).getJSONObject("platUserData").getInt("isReal"));
    }
}
