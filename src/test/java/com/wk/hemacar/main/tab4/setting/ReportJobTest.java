/*
 * Opens post "2" in CircleDetalhesActivity as a legacy user and taps its report entry, and the
 * report screen must receive that post id as dynamicId. An empty submit shows an error toast, a
 * 501-character text is cut to 500 by the field, and a short reason is accepted with a success
 * toast, after which the screen finishes.
 */
package com.wk.hemacar.main.tab4.setting;

import android.app.Activity;
import android.widget.EditText;

import com.wk.hemacar.R;
import com.wk.hemacar.Screens;
import com.wk.hemacar.Session;
import com.wk.hemacar.TestServer;
import com.wk.hemacar.main.tab3.q2.activity.CircleDetalhesActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Report a post from its detail page; the text must be 1-500 characters (the field holds 500). */
@RunWith(RobolectricTestRunner.class)
public class ReportJobTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    @Test
    public void reportAPostFromItsPage() throws Exception {
        Session.legacy(Session.withSchool());
        Screens.open(CircleDetalhesActivity.class, "cireDynamicsId", "2").findViewById(R.id.ll_jubao).performClick();
        Activity report = Screens.next();
        assertEquals("2", report.getIntent().getStringExtra("dynamicId"));
        EditText text = (EditText) report.findViewById(R.id.mEditText);
        report.findViewById(R.id.btn_ok).performClick();
        assertEquals("请输入举报内容再提交", ShadowToast.getTextOfLatestToast());
        // new char[501] holds 501 NUL characters, and replace turns each into the same visible
        // one, so 501 characters go in and the field keeps only 500.
        text.setText(new String(new char[501]).replace('\0', '字'));
        assertEquals(500, text.length());
        // Setting text does not submit anything, so the screen is still open.
        assertFalse(report.isFinishing());

        text.setText("虚假交易信息");
        report.findViewById(R.id.btn_ok).performClick();
        assertEquals("举报成功", Screens.toast("举报成功"));
        // The screen finishes only after the server's answer, so its finishing is polled rather
        // than checked at once.
        Screens.until(report::isFinishing);
        assertTrue(report.isFinishing());
    }
}
