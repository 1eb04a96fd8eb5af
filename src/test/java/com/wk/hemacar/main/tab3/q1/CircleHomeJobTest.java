/*
 * Checks the circle screens against the stub server. The first test opens CircleActivity logged
 * out, counts the list rows, and sees a tile lead to login. After a legacy login the same tiles
 * lead to the ranking, to YearActivity with type 1 or 2, and to the weekly topic. The second test
 * finds a known post in both WeekActivity tabs and opens it, then checks that the header action
 * starts HelpActivity with id "10". The third opens a user's page from the fans ranking and from
 * the same-birthday and same-hometown screens, using two freshly made users.
 */
package com.wk.hemacar.main.tab3.q1;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.wk.hemacar.R;
import com.wk.hemacar.Screens;
import com.wk.hemacar.Session;
import com.wk.hemacar.TestServer;
import com.wk.hemacar.config.Config;
import com.wk.hemacar.login.LoginCarActivity;
import com.wk.hemacar.main.tab3.HelpActivity;
import com.wk.hemacar.main.tab3.CircleActivity;
import com.wk.hemacar.main.tab3.q1.activity.RankingActivity;
import com.wk.hemacar.main.tab3.q1.activity.YearActivity;
import com.wk.hemacar.main.tab3.q1.week.WeekActivity;
import com.wk.hemacar.utils.AllPublic;
import com.wk.hemacar.utils.sharepreferences.SharePreferencesUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The circle home (in CircleActivity), the weekly topic / popular posts, and the fans ranking, same birthday, same hometown. */
@RunWith(RobolectricTestRunner.class)
public class CircleHomeJobTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    /** Taps the view; answers the intent of the screen it asks for (not started). */
    private static Intent tap(Activity a, int id) {
        a.findViewById(id).performClick();
        // Robolectric records the start on the application shadow but does not launch the screen,
        // so taps are checked by class name and extras only; if nothing was started the result is
        // null and screen() throws.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String screen(Intent intent) {
        // Reads the target class from the intent's component, which only an explicit intent has.
        return intent.getComponent().getClassName();
    }

    @Test
    public void circleHomeShowsBannersAndItsTilesAskForLogin() throws Exception {
        // Clears the stored user so the first tile tap sees no login.
        SharePreferencesUser.getclear(RuntimeEnvironment.getApplication(), Config.USER);
        Activity home = Screens.open(CircleActivity.class);
        ((ViewPager) home.findViewById(R.id.viewPager)).setCurrentItem(1);
        // The count is taken after moving the pager to page 1; the stub is expected to give two
        // rows.
        assertEquals(2, ((ListView) home.findViewById(R.id.mListViewRush)).getAdapter().getCount());
        assertEquals(LoginCarActivity.class.getName(), screen(tap(home, R.id.iv_phb)));

        // The login happens while the screen stays open, and the same iv_phb tap now opens
        // RankingActivity, so the tile reads the login state when tapped.
        Session.legacy(Session.USER);
        assertEquals(RankingActivity.class.getName(), screen(tap(home, R.id.iv_phb)));
        Intent year = tap(home, R.id.iv_yer);
        assertEquals(YearActivity.class.getName(), screen(year));
        // getIntExtra falls back to 0, so 1 here and 2 below prove the extra was set: type 1 is
        // the birthday screen and type 2 the hometown screen, as the third test shows.
        assertEquals(1, year.getIntExtra("type", 0));
        assertEquals(2, tap(home, R.id.iv_townsman).getIntExtra("type", 0));
        assertEquals(WeekActivity.class.getName(), screen(tap(home, R.id.iv_week)));
    }

    @Test
    public void weeklyTopicAndPopularPostsListTheTopicCircleAndPostIntoIt() throws Exception {
        Session.legacy(Session.withSchool());
        Activity week = Screens.open(WeekActivity.class);
        assertNotNull(Screens.withText(week.getWindow().getDecorView(), "分享你的故事"));
        assertEquals(2, Screens.tabs(week).size());   // 本周话题, 人气动态
        for (ListView tab : Screens.tabs(week)) {
            View row = Screens.row(tab, "我的第一辆车是一台小货车。");
            // getPositionForView gives the adapter position of the found row, so the click opens
            // that post even when it isn't the first row.
            tab.performItemClick(row, tab.getPositionForView(row), 0);   // opens that post
            assertNotNull(Screens.find(Screens.next().getWindow().getDecorView(), "我的第一辆车是一台小货车。"));
        }
        Intent post = tap(week, R.id.tv_header_right);
        assertEquals(HelpActivity.class.getName(), screen(post));
        assertEquals("10", post.getStringExtra("id"));
    }

    @Test
    public void rankingAndSameBirthdayOrHometownOpenTheUsersPages() throws Exception {
        Session.legacy(Session.USER);
        Activity ranking = Screens.open(RankingActivity.class);
        AdapterView<?> grid = (AdapterView<?>) ranking.findViewById(R.id.mLoadListView);
        // The first user of the ranking as served is expected behind the first grid cell.
        String top = Session.post("/platUser/fansRankingList", null).getJSONObject("data")
                .getJSONArray("userList").getJSONObject(0).getString("id");
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals(top, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("userId"));

        // nanoTime makes the town unique to this run, so only the two users made below share it.
        String town = "镇" + System.nanoTime();
        // Both users are born on 29 February, in 2000 and 1996, so they share the day and month
        // but not the year.
        String me = Session.withSchool("birthday", "2000-02-29", "address", town);
        String other = Session.withSchool("birthday", "1996-02-29", "address", town);
        Session.legacy(me);
        for (int type = 1; type <= 2; type++) {
            Activity year = Screens.start(new Intent(RuntimeEnvironment.getApplication(), YearActivity.class).putExtra("type", type));
            // For type 1 the header shows the birthday as formatted by AllPublic.timeG; for type 2
            // it shows the town as entered.
            String shown = type == 1 ? AllPublic.timeG("2000-02-29") : town;
            Screens.until(() -> shown.equals(((TextView) year.findViewById(R.id.tv_year)).getText().toString()));
            assertEquals(shown, ((TextView) year.findViewById(R.id.tv_year)).getText().toString());
            RecyclerView cards = (RecyclerView) year.findViewById(R.id.viewpager);
            // The card label is "用户" followed by other from index 7; for an 11-character value
            // that is its last four characters.
            View card = Screens.row(cards, "用户" + other.substring(7));
            // Screens.dump supplies the failure message, listing what the cards did show.
            assertNotNull(Screens.dump(cards), card);
            if (type == 2) {   // the only townsman is the current card: a tap opens his page
                // Only in the hometown case is other the sole match, so only there is the card
                // expected at position 0.
                assertEquals(0, cards.getChildAdapterPosition(card));
                card.performClick();
                assertEquals(Session.uid(other), Screens.next().getIntent().getStringExtra("userId"));
            }
        }
    }
}
