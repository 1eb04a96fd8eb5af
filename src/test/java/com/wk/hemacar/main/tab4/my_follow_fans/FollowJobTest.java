/*
 * Checks the list of followed packs reached from the fragment tagged "f5". A fresh user favourites
 * pack 1 through /user/favorite/add; then MainActivity is started, LL4 is called and the follow
 * entry is tapped. FollowActivity must list exactly that pack with its name and code, and a tap on
 * the row must start AuctionCarListAll_P_Activity with packId "1" and type 1.
 */
package com.wk.hemacar.main.tab4.my_follow_fans;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.wk.hemacar.R;
import com.wk.hemacar.Screens;
import com.wk.hemacar.Session;
import com.wk.hemacar.TestServer;
import com.wk.hemacar.main.MainActivity;
import com.wk.hemacar.main.tab1.auction.AuctionCarListAll_P_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The auction packs I follow, from Tab 4 "我的关注". */
@RunWith(RobolectricTestRunner.class)
public class FollowJobTest {
    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    @Test
    public void followedPacksAreListedAndOpenThePack() throws Exception {
        // The user is signed in before MainActivity starts, so the follow entry opens
        // FollowActivity directly and Screens.next can cast it.
        String token = Session.freshUser(0, 0);
        // The server takes the pack id under "cartId"; the same "1" comes back as the packId extra
        // checked at the end.
        Session.post("/user/favorite/add", token, "cartId", "1");

        MainActivity main = (MainActivity) Screens.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.LL4(null);
        main.getSupportFragmentManager().findFragmentByTag("f5").getView().findViewById(R.id.ll_follow).performClick();
        Activity follow = Screens.next();
        assertTrue(follow instanceof FollowActivity);
        ListView list = (ListView) follow.findViewById(R.id.mListViewRush);
        // The list fills after an asynchronous request, so it is polled before the title and the
        // rows are checked.
        Screens.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals("我的关注", ((TextView) follow.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("东风多利卡 厢式车 2辆", ((TextView) row.findViewById(R.id.carName)).getText().toString());
        assertEquals("HM20240501001", ((TextView) row.findViewById(R.id.tv_code)).getText().toString());

        list.performItemClick(row, 0, 0);
        // The started intent is read from the application's shadow, so only its target class and
        // extras are checked here.
        Intent pack = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AuctionCarListAll_P_Activity.class.getName(), pack.getComponent().getClassName());
        assertEquals("1", pack.getStringExtra("packId"));
        // The default of 0 makes a missing type extra fail the check instead of passing it.
        assertEquals(1, pack.getIntExtra("type", 0));
    }
}
