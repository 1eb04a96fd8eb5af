/*
 * Tests a user's profile page against the test server: another user's page, following and
 * unfollowing, your own page, and the page rebuilt after it is recreated. Both tests start the
 * server first and then sign in through Session before opening the page. The follow test uses the
 * server's profile record to see whether each click landed, rather than the page alone. The
 * recreate test reads the user number and the post count before recreation and expects the same
 * values after it.
 */
package com.wk.hemacar.main.tab4.personal;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.wk.hemacar.R;
import com.wk.hemacar.Screens;
import com.wk.hemacar.Session;
import com.wk.hemacar.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static com.wk.hemacar.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** A user's page (info tab, posts tab), follow and unfollow; my own page offers editing instead. */
@RunWith(RobolectricTestRunner.class)
public class PersonalJobTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    /**
     * Every page is opened with a user id and empty phoneKey and nickName extras, so anything the
     * page shows has to come from the server's reply for that id.
     */
    private static Activity page(String uid) throws Exception {
        return Screens.open(PersonalActivity2.class, "userId", uid, "phoneKey", "", "nickName", "");
    }

    @Test
    public void followAndUnfollowFromTheirPage() throws Exception {
        // The signed-in user comes from one withSchool mobile; a second withSchool call gives the
        // other user whose page is opened.
        String me = Session.legacy(Session.withSchool()).getUid();
        String hisMobile = Session.withSchool();
        String him = Session.uid(hisMobile);
        Activity page = page(him);
        // The nickname view is empty until the server replies, so the assertions below wait for it
        // to get some text.
        Screens.until(() -> text(page, R.id.tv_userNickName).length() > 0);
        // The default nickname is the prefix followed by the mobile from index 7 onward; an
        // 11-character mobile leaves its last four characters.
        assertEquals("用户" + hisMobile.substring(7), text(page, R.id.tv_userNickName));
        assertEquals("0", text(page, R.id.tv_fen));
        assertEquals(him, text(page, R.id.tv_idNumber));
        // The edit row is hidden when the page belongs to someone else.
        assertEquals(View.GONE, page.findViewById(R.id.ll_bianji).getVisibility());

        // The first click follows and the second click unfollows, so one button toggles the state;
        // the server profile is read after each click to check it.
        page.findViewById(R.id.iv_guanzhu).performClick();
        Screens.loaded();
        assertTrue(Session.profile(him, me).getBoolean("isNotice"));
        assertEquals(1, Session.profile(him, me).getInt("concernNum"));
        page.findViewById(R.id.iv_guanzhu).performClick();
        Screens.loaded();
        assertFalse(Session.profile(him, me).getBoolean("isNotice"));

        // On your own page the edit row appears and the follow button is hidden, which is the
        // reverse of the page above.
        Activity mine = page(me);
        Screens.until(() -> mine.findViewById(R.id.ll_bianji).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.ll_bianji).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.iv_guanzhu).getVisibility());

        // the posts tab lists the user's approved posts
        assertNotNull(Screens.row(Screens.tabs(page("2")).get(1), "出一辆九成新自行车"));
    }

    @Test
    public void theRecreatedPageShowsTheSameUser() throws Exception {
        // Only the sign-in side effect is needed here, so the returned value is dropped.
        Session.legacy(Session.withSchool());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalActivity2.class)
                .putExtra("userId", "2").putExtra("phoneKey", "").putExtra("nickName", "");
        // Built through an ActivityController instead of Screens.open so the same instance can be
        // recreated below.
        ActivityController<PersonalActivity2> page = Robolectric.buildActivity(PersonalActivity2.class, intent).setup();
        // The page loads its data asynchronously, so a fixed 2.5 s wait comes before the values
        // are read.
        Screens.wait(2500);
        String number = text(page.get(), R.id.tv_idNumber);
        // Tab 1 is the posts tab, so its adapter count is the number of posts loaded.
        int posts = Screens.tabs(page.get()).get(1).getAdapter().getCount();
        assertFalse(number.isEmpty());
        page.recreate();   // as after a rotation
        Screens.wait(2500);
        assertEquals(number, text(page.get(), R.id.tv_idNumber));
        assertEquals(posts, Screens.tabs(page.get()).get(1).getAdapter().getCount());
    }
}
