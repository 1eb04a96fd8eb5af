/*
 * Tests the announcements list: it loads three rows from the test server, and tapping a row opens
 * H5Activity. The announcement's title goes into the page header and its text into the WebView.
 */
package com.wk.hemacar.main.tab1.notice;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.wk.hemacar.R;
import com.wk.hemacar.Screens;
import com.wk.hemacar.TestServer;
import com.wk.hemacar.h5.H5Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The announcements list; a row opens the announcement's text on the H5 page. */
@RunWith(RobolectricTestRunner.class)
public class NoticeJobTest {

    @Test
    public void anAnnouncementOpensWithItsText() throws Exception {
        // No setUp method exists here, so the test starts the server itself.
        TestServer.start();
        Activity notices = Screens.start(new Intent(RuntimeEnvironment.getApplication(), NoticeActivity.class));
        ListView list = (ListView) notices.findViewById(R.id.mListView);
        // Polls until the adapter exists and holds exactly 3 rows before any assertion reads the
        // list.
        Screens.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        assertEquals(3, list.getAdapter().getCount());
        assertNotNull(Screens.find(list, "保证金规则调整说明"));
        assertNotNull(Screens.find(list, "2024-04-20"));

        // Taps the second row (position 1); its title must appear in the H5 header.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Activity page = Screens.next();
        assertTrue(page instanceof H5Activity);
        assertEquals("保证金规则调整说明", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        // Reads the data most recently passed to loadDataWithBaseURL, which must be the
        // announcement's text as it stands.
        assertEquals("每个车包竞拍保证金为1000元，未中标自动退还。",
                shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data);
    }
}
