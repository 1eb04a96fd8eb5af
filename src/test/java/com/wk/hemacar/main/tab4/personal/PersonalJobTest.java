package com.wk.hemacar.main.tab4.personal;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.wk.hemacar.R;
import com.wk.hemacar.Screens;
import com.wk.hemacar.Session;
import com.wk.hemacar.TestServer;
import com.wk.hemacar.main.tab3.LegacySession;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Job 53: a user's page (info tab, posts tab), follow and unfollow; my own page offers editing instead. */
@RunWith(RobolectricTestRunner.class)
public class PersonalJobTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    private static Activity page(String uid) throws Exception {
        return LegacySession.open(PersonalActivity2.class, "userId", uid, "phoneKey", "", "nickName", "");
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static JSONObject seen(String viewed, String viewer) throws Exception {
        return Session.post("/platUser/personInfoQuery", null, "concernId", viewed, "userId", viewer).getJSONObject("data");
    }

    @Test
    public void followAndUnfollowFromTheirPage() throws Exception {
        String me = LegacySession.login(LegacySession.fresh()).getUid();
        String hisMobile = LegacySession.fresh();
        String him = LegacySession.uid(hisMobile);
        Activity page = page(him);
        assertEquals("用户" + hisMobile.substring(7), text(page, R.id.tv_userNickName));
        assertEquals("0", text(page, R.id.tv_fen));
        assertEquals(him, text(page, R.id.tv_idNumber));
        assertEquals(View.GONE, page.findViewById(R.id.ll_bianji).getVisibility());

        page.findViewById(R.id.iv_guanzhu).performClick();
        Screens.wait(1500);
        assertTrue(seen(him, me).getBoolean("isNotice"));
        assertEquals(1, seen(him, me).getInt("concernNum"));
        page.findViewById(R.id.iv_guanzhu).performClick();
        Screens.wait(1500);
        assertFalse(seen(him, me).getBoolean("isNotice"));

        Activity mine = page(me);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.ll_bianji).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.iv_guanzhu).getVisibility());

        // the posts tab lists the user's approved posts
        assertNotNull(LegacySession.row(LegacySession.tabs(page("2")).get(1), "出一辆九成新自行车"));
    }
}
