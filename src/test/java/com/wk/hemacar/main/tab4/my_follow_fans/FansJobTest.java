package com.wk.hemacar.main.tab4.my_follow_fans;

import android.view.View;
import android.widget.ListView;

import com.wk.hemacar.R;
import com.wk.hemacar.Screens;
import com.wk.hemacar.Session;
import com.wk.hemacar.TestServer;
import com.wk.hemacar.main.tab3.LegacySession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 56: my fans, following one back, and opening a fan's page. */
@RunWith(RobolectricTestRunner.class)
public class FansJobTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    @Test
    public void followAFanBackAndOpenTheirPage() throws Exception {
        String me = LegacySession.login(LegacySession.fresh()).getUid();
        String fanMobile = LegacySession.fresh();
        String fan = LegacySession.uid(fanMobile);
        Session.post("/cireCare/saveOrCancelCare", null, "noticeId", fan, "concernId", me, "noticeWay", "android");

        ListView list = (ListView) LegacySession.open(FansActivity.class, "userId", me).findViewById(R.id.mListView);
        assertEquals(1, list.getAdapter().getCount());
        View row = LegacySession.row(list, "用户" + fanMobile.substring(7));
        row.findViewById(R.id.iv_follow).performClick();
        Screens.wait(1500);
        assertTrue(Session.post("/platUser/personInfoQuery", null, "concernId", fan, "userId", me)
                .getJSONObject("data").getBoolean("isNotice"));

        row.findViewById(R.id.iv_userImg).performClick();
        assertEquals(fan, Screens.next().getIntent().getStringExtra("userId"));
    }
}
