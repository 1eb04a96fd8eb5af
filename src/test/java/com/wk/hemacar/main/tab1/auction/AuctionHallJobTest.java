/*
 * Robolectric tests of the auction hall and session screens, run against TestServer. packs reads
 * the title of every row in the hall's list. After each filter change the tests wait on packs
 * through Screens.until, because the list reloads. The hall test narrows the list by city, brand
 * and type through Screens.pick and the type dialog, and checks which of the four known pack
 * titles remain. The session test opens the first session and checks that the hall shows only that
 * session's packs.
 */
package com.wk.hemacar.main.tab1.auction;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.wk.hemacar.R;
import com.wk.hemacar.Screens;
import com.wk.hemacar.TestServer;
import com.wk.hemacar.main.tab1.auction.entity.AuctionCarBag;
import com.wk.hemacar.widget.abc_brand.BrandMainActivity;
import com.wk.hemacar.widget.setlect_city_abc_sidebar.WaveSideBarActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static com.wk.hemacar.Screens.pick;
import static com.wk.hemacar.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The auction hall's pack list and its city / brand / type filters; the auction sessions. */
@RunWith(RobolectricTestRunner.class)
public class AuctionHallJobTest {
    /**
     * Titles of the four packs the server is expected to return. The filter checks compare these
     * exact strings.
     */
    private static final String DONGFENG = "东风多利卡 厢式车 2辆", JIEFANG = "解放J6F 自卸车", FUTIAN = "福田奥铃 栏板车",
            JIANGHUAI = "江淮骏铃 平板车";
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Returns an empty list when the adapter is still null, instead of failing.
     */
    static List<String> packs(Activity hall) {
        List<String> names = new ArrayList<>();
        ListAdapter adapter = ((ListView) hall.findViewById(R.id.mListViewRush)).getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            names.add(((AuctionCarBag) adapter.getItem(i)).getTitle1());
        }
        return names;
    }

    /**
     * Finds a view showing the given text anywhere under the activity's decor view.
     */
    static View shown(Activity a, String text) {
        return Screens.withText(a.getWindow().getDecorView(), text);
    }

    @Test
    public void hallListsPacksAndFiltersByCityBrandAndType() throws Exception {
        Activity hall = Screens.start(new Intent(app, AuctionCarListAllActivity.class).putExtra("title", "竞拍大厅").putExtra("itemId", ""));
        Screens.until(() -> packs(hall).containsAll(java.util.Arrays.asList(DONGFENG, JIEFANG, FUTIAN, JIANGHUAI)));
        assertEquals("竞拍大厅", text(hall, R.id.tv_title));
        assertTrue(packs(hall).containsAll(java.util.Arrays.asList(DONGFENG, JIEFANG, FUTIAN, JIANGHUAI)));

        ListView list = (ListView) hall.findViewById(R.id.mListViewRush);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent row = shadowOf(hall).getNextStartedActivity();
        assertEquals(AuctionCarListAll_P_Activity.class.getName(), row.getComponent().getClassName());
        // The row's packId must equal the id of the adapter's item at position 0.
        assertEquals(((AuctionCarBag) list.getAdapter().getItem(0)).getId(), row.getStringExtra("packId"));

        // 北京市 keeps 解放J6F and drops the 东风 and 福田 packs.
        pick(hall, R.id.ll_CarAdross, WaveSideBarActivity.class, "北京市");
        assertEquals("北京市", text(hall, R.id.tv_CarAdross));
        Screens.until(() -> packs(hall).contains(JIEFANG) && !packs(hall).contains(DONGFENG));
        assertTrue(packs(hall).contains(JIEFANG));
        assertFalse(packs(hall).contains(DONGFENG) || packs(hall).contains(FUTIAN));

        // Brand 福田奥铃 combined with 北京市 matches no pack, so the list turns GONE.
        pick(hall, R.id.ll_CarCard, BrandMainActivity.class, "福田", "福田奥铃");
        assertEquals("福田奥铃", text(hall, R.id.tv_CarCard));
        Screens.until(() -> list.getVisibility() == View.GONE);
        assertFalse(packs(hall).contains(JIEFANG) || packs(hall).contains(FUTIAN));
        assertEquals(View.GONE, hall.findViewById(R.id.mListViewRush).getVisibility());   // the empty state instead

        // Resetting the city to 全国 keeps the brand filter, so only the 福田 pack comes back.
        pick(hall, R.id.ll_CarAdross, WaveSideBarActivity.class, "全国");
        Screens.until(() -> list.getVisibility() == View.VISIBLE && packs(hall).contains(FUTIAN));
        assertEquals(View.VISIBLE, hall.findViewById(R.id.mListViewRush).getVisibility());
        assertTrue(packs(hall).contains(FUTIAN));
        assertFalse(packs(hall).contains(JIEFANG) || packs(hall).contains(DONGFENG));

        hall.findViewById(R.id.ll_CarType).performClick();
        ListView types = Screens.listDialog();
        // Item 1 of the type dialog must be 自卸车. Choosing it removes the 福田 栏板车 pack.
        assertEquals("自卸车", types.getAdapter().getItem(1));
        types.performItemClick(types.getAdapter().getView(1, null, types), 1, 1);
        Screens.until(() -> !packs(hall).contains(FUTIAN));
        assertEquals("自卸车", text(hall, R.id.tv_CarType));
        assertFalse(packs(hall).contains(FUTIAN));
    }

    @Test
    public void aSessionOpensTheHallWithOnlyItsPacks() throws Exception {
        Activity sessions = Screens.start(new Intent(app, AuctionSessionActivity.class));
        ListView list = (ListView) sessions.findViewById(R.id.mListView);
        // The wait requires exactly three sessions.
        Screens.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        assertEquals(3, list.getAdapter().getCount());
        shown(sessions, "轻卡重卡综合专场");
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Activity hall = Screens.next();
        Screens.until(() -> packs(hall).containsAll(java.util.Arrays.asList(DONGFENG, JIEFANG)));
        // The hall takes the session's name as its title. It lists the 东风 and 解放 packs and neither
        // of the other two.
        assertEquals("轻卡重卡综合专场", text(hall, R.id.tv_title));
        assertTrue(packs(hall).containsAll(java.util.Arrays.asList(DONGFENG, JIEFANG)));
        assertFalse(packs(hall).contains(FUTIAN) || packs(hall).contains(JIANGHUAI));
    }
}
