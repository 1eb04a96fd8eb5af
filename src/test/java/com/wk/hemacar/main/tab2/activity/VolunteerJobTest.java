/*
 * Opens a fresh VolunteerActivity before each test and drives its six text fields and submit
 * button. One test sends a valid form and expects a success toast and the screen to finish. The
 * other walks through the screen's field checks in order, each case breaking one field. It ends
 * with a form that passes the screen's checks but is refused by the server, leaving the screen
 * open.
 */
package com.wk.hemacar.main.tab2.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.wk.hemacar.R;
import com.wk.hemacar.Screens;
import com.wk.hemacar.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;

/** The volunteer application form (VolunteerActivity). */
@RunWith(RobolectricTestRunner.class)
public class VolunteerJobTest {
    /**
     * Recreated in setUp, so each test starts from an empty form.
     */
    private Activity screen;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        screen = Screens.start(new Intent(RuntimeEnvironment.getApplication(), VolunteerActivity.class));
    }

    /** Fills the six fields in screen order, taps submit and answers the toast. */
    private String submit(String... values) {
        // The ids are in the order the values are passed; fewer than six values makes the loop
        // throw ArrayIndexOutOfBoundsException.
        int[] ids = {R.id.et_01, R.id.et_02, R.id.et_03, R.id.et_04, R.id.et_05, R.id.et_06};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) screen.findViewById(ids[i])).setText(values[i]);
        }
        screen.findViewById(R.id.ll_login).performClick();
        // Reads the latest toast right after the click, which the tests use for the screen's own
        // field checks; toasts that follow a server reply are read with Screens.toast instead.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void aValidFormIsSentAndClosesTheScreen() throws Exception {
        // rb2 is a radio choice outside the six text fields, set before submitting.
        screen.findViewById(R.id.rb2).performClick();
        submit("李四", "11010119900307123X", "20", "13800000009", "li@example.com", "武汉市洪山区");
        assertEquals("提交成功", Screens.toast("提交成功"));
        Screens.until(screen::isFinishing);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void eachFieldRuleStopsTheFormInOrder() throws Exception {
        // Each later case keeps the earlier fields valid and breaks one, so each toast shows where
        // the chain stops: name, Chinese name, ID number, age, phone, email, address.
        assertEquals("请输入姓名", submit("", "", "", "", "", ""));
        assertEquals("请输入汉字姓名", submit("Li Si", "11010119900307123X", "20", "13800000009", "li@example.com", "武汉"));
        assertEquals("请输入正确的身份证号", submit("李四", "1101011990030712", "20", "13800000009", "li@example.com", "武汉"));
        assertEquals("请输入年龄", submit("李四", "11010119900307123X", "", "13800000009", "li@example.com", "武汉"));
        assertEquals("请输入正确的电话", submit("李四", "11010119900307123X", "20", "12345", "li@example.com", "武汉"));
        // The phone here is "027-87654321", and the check moves on to the email, so that number
        // form passes the phone rule.
        assertEquals("请输入正确的邮箱", submit("李四", "11010119900307123X", "20", "027-87654321", "li@", "武汉"));
        assertEquals("请输入详细地址", submit("李四", "11010119900307123X", "20", "027-87654321", "li@example.com", ""));
        // 18 characters pass the screen's length check; the server refuses the malformed number
        submit("李四", "1101011990030712AB", "20", "13800000009", "li@example.com", "武汉");
        assertEquals("身份证号格式不正确", Screens.toast("身份证号格式不正确"));
        // A server refusal leaves the screen open, unlike the success case.
        assertFalse(screen.isFinishing());
    }
}
