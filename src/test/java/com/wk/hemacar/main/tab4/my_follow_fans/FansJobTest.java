/*
 * Sets up one fan relation through the server, then drives FansActivity. A second user follows the
 * signed-in legacy user through /cireCare/saveOrCancelCare, and the fan list must then show that
 * one user. A tap on the row's follow icon must make the server report that the signed-in user now
 * follows the fan, and a tap on the avatar must open a page carrying the fan's userId.
 */
package com.wk.hemacar.main.tab4.my_follow_fans;

import android.view.View;
import android.widget.ListView;

import com.wk.hemacar.R;
import com.wk.hemacar.Screens;
import com.wk.hemacar.Session;
import com.wk.hemacar.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My fans, following one back, and opening a fan's page. */
@RunWith(RobolectricTestRunner.class)
public class FansJobTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    @Test
    public void followAFanBackAndOpenTheirPage() throws Exception {
        // Session.legacy signs this first user in and returns the cached User, of which only the
        // uid is kept; the second user made below is never signed in.
        String me = Session.legacy(Session.withSchool()).getUid();
        String fanMobile = Session.withSchool();
        String fan = Session.uid(fanMobile);
        // noticeId is the follower and concernId the user followed, which is why the fan then
        // shows up in the fan list of me.
        Session.post("/cireCare/saveOrCancelCare", null, "noticeId", fan, "concernId", me, "noticeWay", "android");

        ListView list = (ListView) Screens.open(FansActivity.class, "userId", me).findViewById(R.id.mListView);
        Screens.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals(1, list.getAdapter().getCount());
        // Rows are found by display name, the prefix plus the mobile from index 7 on; for an
        // 11-digit mobile that is its last four digits.
        View row = Screens.row(list, "用户" + fanMobile.substring(7));
        row.findViewById(R.id.iv_follow).performClick();
        Screens.loaded();
        // Session.profile(fan, me) reads the fan's profile as seen by me, and isNotice true means
        // me now follows the fan.
        assertTrue(Session.profile(fan, me).getBoolean("isNotice"));

        row.findViewById(R.id.iv_userImg).performClick();
        assertEquals(fan, Screens.next().getIntent().getStringExtra("userId"));
    }
}
