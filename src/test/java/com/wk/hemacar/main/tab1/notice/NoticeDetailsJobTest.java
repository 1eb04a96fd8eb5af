/*
 * Tests the notice detail screen, opened with an "id" extra against the test server. A known id
 * fills the title, date and content; an unknown id shows the server's message and leaves the
 * fields empty.
 */
package com.wk.hemacar.main.tab1.notice;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.wk.hemacar.R;
import com.wk.hemacar.Screens;
import com.wk.hemacar.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;

/** Reading one legacy notice (NoticeDetailsActivity, extra "id"). */
@RunWith(RobolectricTestRunner.class)
public class NoticeDetailsJobTest {
    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    /**
     * Starts NoticeDetailsActivity for the given notice id.
     */
    private static Activity open(String id) throws Exception {
        return Screens.start(new Intent(RuntimeEnvironment.getApplication(), NoticeDetailsActivity.class).putExtra("id", id));
    }

    /**
     * Trims the text, so the assertions ignore any whitespace around it.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString().trim();
    }

    @Test
    public void theNoticeIsShown() throws Exception {
        Activity screen = open("1");
        // Waits until the content has text before reading the other fields.
        Screens.until(() -> text(screen, R.id.tv_content).length() > 0);
        assertEquals("公告详情", text(screen, R.id.tv_title));
        assertEquals("系统维护通知", text(screen, R.id.tv_titletitle));
        assertEquals("2024-04-01", text(screen, R.id.tv_publishTime));
        assertEquals("周日凌晨系统维护两小时。", text(screen, R.id.tv_content));
    }

    @Test
    public void anUnknownNoticeShowsTheServerMessage() throws Exception {
        Activity screen = open("999");
        assertEquals("公告不存在", Screens.toast("公告不存在"));
        // On failure the title stays empty, and the loading dialog must not be left open.
        assertEquals("", text(screen, R.id.tv_titletitle));
        assertFalse("the loading dialog closes", ShadowDialog.getLatestDialog().isShowing());
    }
}
