/*
 * Checks the club page against the stub server by fetching the club record and the first page of
 * its news through Session.post, then opening MassActivity for the same club and comparing the
 * screen with those values. The page then leads to two further screens. Tapping the first news row
 * opens NewsDetailActivity showing that row's title. Tapping tv_mass opens MassListActivity, whose
 * list must hold every record of the fetched page.
 */
package com.wk.hemacar.main.tab2.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.wk.hemacar.R;
import com.wk.hemacar.Screens;
import com.wk.hemacar.Session;
import com.wk.hemacar.TestServer;
import com.wk.hemacar.main.tab1.data.activity.NewsDetailActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jzvd.JZVideoPlayerStandard;

import static org.junit.Assert.*;

/** A club page (MassActivity, extra "id") with its video and news, and the club news list (MassListActivity). */
@RunWith(RobolectricTestRunner.class)
public class MassJobTest {
    @Test
    public void clubPageShowsItsInfoAndNewsAndOpensTheList() throws Exception {
        TestServer.start();
        // The expected values come from the same endpoint and club id the screen is opened with,
        // so the asserts follow whatever the stub serves rather than hard-coded text.
        JSONObject club = Session.post("/platCollegeClub/collegeClubInfo", null, "clubId", "1").getJSONObject("data");
        JSONArray news = Session.post("/platCollegeClub/collegeClubBussNews", null, "pageIndex", "1", "clubId", "1")
                .getJSONObject("data").getJSONArray("records");
        // The "id" extra "1" matches the clubId "1" used for the two server calls above.
        Activity page = Screens.start(new Intent(RuntimeEnvironment.getApplication(), MassActivity.class).putExtra("id", "1"));
        String name = club.getString("name");
        ListView rows = page.findViewById(R.id.mListViewRush);
        // The condition needs both the club name and at least one news row, since the screen fills
        // them from separate requests and either may arrive first.
        Screens.until(() -> name.equals(((TextView) page.findViewById(R.id.tv_name)).getText().toString())
                && rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        assertEquals(club.getString("name"), ((TextView) page.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(club.getString("introduction"), ((TextView) page.findViewById(R.id.tv_jianjie)).getText().toString());
        assertTrue(club.getString("videoUrl").endsWith(".mp4"));
        assertEquals(club.getString("videoUrl"), ((JZVideoPlayerStandard) page.findViewById(R.id.videoplayer)).getCurrentUrl());
        // The club page shows at most four news rows: with 6 records the list has 4, with 2
        // records it has 2.
        assertEquals(Math.min(news.length(), 4), rows.getAdapter().getCount());

        // Clicking through the ListView runs its item-click listener as a real tap would.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Activity article = Screens.next();
        assertTrue(article instanceof NewsDetailActivity);
        // Row 0 on the page and record 0 of the fetched page are expected to be the same item.
        String title = news.getJSONObject(0).getString("title");
        Screens.until(() -> title.equals(((TextView) article.findViewById(R.id.tv_titletitle)).getText().toString()));
        assertEquals(title, ((TextView) article.findViewById(R.id.tv_titletitle)).getText().toString());

        // page is still the same activity instance, so its views can be clicked after the article
        // screen was started.
        page.findViewById(R.id.tv_mass).performClick();
        Activity list = Screens.next();
        assertTrue(list instanceof MassListActivity);
        ListView all = (ListView) list.findViewById(R.id.mListView);
        // Unlike the four-row cut on the club page, the full list must match the page length
        // exactly.
        Screens.until(() -> all.getAdapter() != null && all.getAdapter().getCount() == news.length());
        assertEquals("社团动态", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(news.length(), all.getAdapter().getCount());
    }
}
