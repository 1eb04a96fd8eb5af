/*
 * Covers two entries of SettingActivity, with a signed-in user from setUp. The feedback test
 * checks the empty-submit toast, that a 600-character text is cut to 500 and still accepted, and
 * that the feedback screen finishes only after the success toast. The about test checks that the
 * entry opens H5Activity with its title and loads Constants.ABOUT in its WebView.
 */
package com.wk.hemacar.main.tab4.setting;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.wk.hemacar.R;
import com.wk.hemacar.Screens;
import com.wk.hemacar.Session;
import com.wk.hemacar.TestServer;
import com.wk.hemacar.h5.H5Activity;
import com.wk.hemacar.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Feedback, and the about-us page, both reached from the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingJobTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        // Session.user runs in setUp, so both tests start as the same signed-in user.
        Session.user(Session.USER);
    }

    @Test
    public void feedback() throws Exception {
        Activity settings = Screens.start(new Intent(app, SettingActivity.class));
        settings.findViewById(R.id.ll_yijian).performClick();
        Activity f = Screens.next();
        assertEquals("意见反馈", ((TextView) f.findViewById(R.id.tv_title)).getText().toString());
        f.findViewById(R.id.btn_ok).performClick();
        assertEquals("请输入反馈信息再提交", ShadowToast.getTextOfLatestToast());
        // the box takes at most 500 characters, so a longer text is cut and sent
        EditText box = (EditText) f.findViewById(R.id.mEditText);
        // 600 NUL characters become 600 copies of one character; the field's limit of 500 drops
        // the last 100.
        box.setText(new String(new char[600]).replace('\0', '好'));
        assertEquals(500, box.getText().length());
        f.findViewById(R.id.btn_ok).performClick();
        // Right after the tap the screen is still open, since it waits for the server before
        // closing.
        assertFalse(f.isFinishing());
        assertEquals("反馈成功", Screens.toast("反馈成功"));
        Screens.until(f::isFinishing);
        assertTrue(f.isFinishing());
    }

    @Test
    public void aboutUs() throws Exception {
        Activity settings = Screens.start(new Intent(app, SettingActivity.class));
        settings.findViewById(R.id.ll_baut).performClick();
        Activity h5 = Screens.next();
        assertTrue(h5 instanceof H5Activity);
        assertEquals("关于我们", ((TextView) h5.findViewById(R.id.tv_title)).getText().toString());
        // The WebView shadow records the URL given to loadUrl, so the check needs no page to be
        // fetched.
        assertEquals(Constants.ABOUT, shadowOf((WebView) h5.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
