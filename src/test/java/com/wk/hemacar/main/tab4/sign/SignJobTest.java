/*
 * Covers SignActivity for a legacy user. A tap on the ranking row for user 2 opens that user's
 * page. A first sign-in shows a success toast, marks day one, sets isSign on the cached User and
 * raises the server's integral to 5, and a second visit the same day sends nothing. The second
 * test signs in through /platUser/userSignIn first, so the screen's tap gets the server's refusal
 * message instead. coins reads the balance from the legacy answer, apart from what the screen
 * shows.
 */
package com.wk.hemacar.main.tab4.sign;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.wk.hemacar.R;
import com.wk.hemacar.Screens;
import com.wk.hemacar.Session;
import com.wk.hemacar.TestServer;
import com.wk.hemacar.config.Config;
import com.wk.hemacar.entity.User;
import com.wk.hemacar.utils.sharepreferences.SharePreferencesUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Daily sign-in for coins, once a day, and the sign-in ranking. */
@RunWith(RobolectricTestRunner.class)
public class SignJobTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    /**
     * Reads the integral from platUserData in the legacy login answer for mobile, the same field
     * GoldJobTest copies into the cached User.
     */
    private static int coins(String mobile) throws Exception {
        return Session.legacyAnswer(mobile).getJSONObject("platUserData").getInt("integral");
    }

    @Test
    public void signInOnceADayAndOpenARankedUser() throws Exception {
        String mobile = Session.withSchool();
        Session.legacy(mobile);
        Activity sign = Screens.open(SignActivity.class);
        ListView ranking = (ListView) sign.findViewById(R.id.mListView);
        // Ranked rows show masked mobiles, so the row is found by its text and its position is
        // asked of the list rather than assumed.
        View row = Screens.row(ranking, "138****0002");
        ranking.performItemClick(row, ranking.getPositionForView(row), 0);
        assertEquals("2", Screens.next().getIntent().getStringExtra("userId"));

        sign.findViewById(R.id.iv_btn_sign).performClick();
        assertEquals("签到成功", Screens.toast("签到成功"));
        Screens.until(() -> "1".equals(((TextView) sign.findViewById(R.id.tv_dayLL01)).getText().toString()));
        assertEquals("1", ((TextView) sign.findViewById(R.id.tv_dayLL01)).getText().toString());
        assertEquals(1, ((User) SharePreferencesUser.getBean(RuntimeEnvironment.getApplication(), Config.USER)).getIsSign());
        // The server balance is 5 after the first sign-in and must stay 5 after the repeat below.
        assertEquals(5, coins(mobile));

        // signed today: the button sends nothing any more, also on a new visit
        ShadowToast.reset();
        Screens.open(SignActivity.class).findViewById(R.id.iv_btn_sign).performClick();
        // The fixed wait gives any request a second to answer, so the null toast means none came,
        // not that it was still on its way.
        Screens.wait(1000);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(5, coins(mobile));
    }

    @Test
    public void signedInElsewhereTodayShowsTheServersMessage() throws Exception {
        String uid = Session.legacy(Session.withSchool()).getUid();
        // The sign-in is recorded through the API without the screen, so the screen's tap is
        // answered by the server's already-signed message.
        Session.post("/platUser/userSignIn", null, "userId", uid);
        Screens.open(SignActivity.class).findViewById(R.id.iv_btn_sign).performClick();
        assertEquals("今天已经签到过了", Screens.toast("今天已经签到过了"));
    }
}
