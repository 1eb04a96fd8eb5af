package com.wk.hemacar.main.tab1.auction;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 10 and 11: the auction hall's pack list and its city / brand / type filters; the auction sessions. */
@RunWith(RobolectricTestRunner.class)
public class AuctionHallJobTest {
    private static final String DONGFENG = "东风多利卡 厢式车 2辆", JIEFANG = "解放J6F 自卸车", FUTIAN = "福田奥铃 栏板车",
            JIANGHUAI = "江淮骏铃 平板车";
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    static List<String> packs(Activity hall) {
        List<String> names = new ArrayList<>();
        ListAdapter adapter = ((ListView) hall.findViewById(R.id.mListViewRush)).getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            names.add(((AuctionCarBag) adapter.getItem(i)).getTitle1());
        }
        return names;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static View shown(Activity a, String text) {
        return Screens.withText(a.getWindow().getDecorView(), text);
    }

    /** Taps the view, opens the picker the caller started for a result, lets the pick run, and hands its result back. */
    public static void pick(Activity caller, int id, Class<?> picker, String... taps) throws Exception {
        caller.findViewById(id).performClick();
        Intent request = shadowOf(caller).peekNextStartedActivityForResult().intent;
        assertEquals(picker.getName(), request.getComponent().getClassName());
        Activity screen = Screens.next();
        for (String tap : taps) {
            Screens.wait(1500);
            shown(screen, tap).performClick();
        }
        assertTrue(screen.isFinishing());
        shadowOf(caller).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        Screens.wait(1500);
    }

    @Test
    public void hallListsPacksAndFiltersByCityBrandAndType() throws Exception {
        Activity hall = Screens.start(new Intent(app, AuctionCarListAllActivity.class).putExtra("title", "竞拍大厅").putExtra("itemId", ""));
        Screens.wait(1500);
        assertEquals("竞拍大厅", text(hall, R.id.tv_title));
        assertTrue(packs(hall).containsAll(java.util.Arrays.asList(DONGFENG, JIEFANG, FUTIAN, JIANGHUAI)));

        ListView list = (ListView) hall.findViewById(R.id.mListViewRush);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent row = shadowOf(hall).getNextStartedActivity();
        assertEquals(AuctionCarListAll_P_Activity.class.getName(), row.getComponent().getClassName());
        assertEquals(((AuctionCarBag) list.getAdapter().getItem(0)).getId(), row.getStringExtra("packId"));

        pick(hall, R.id.ll_CarAdross, WaveSideBarActivity.class, "北京市");
        assertEquals("北京市", text(hall, R.id.tv_CarAdross));
        assertTrue(packs(hall).contains(JIEFANG));
        assertFalse(packs(hall).contains(DONGFENG) || packs(hall).contains(FUTIAN));

        pick(hall, R.id.ll_CarCard, BrandMainActivity.class, "福田", "福田奥铃");
        assertEquals("福田奥铃", text(hall, R.id.tv_CarCard));
        assertFalse(packs(hall).contains(JIEFANG) || packs(hall).contains(FUTIAN));
        assertEquals(View.GONE, hall.findViewById(R.id.mListViewRush).getVisibility());   // the empty state instead

        pick(hall, R.id.ll_CarAdross, WaveSideBarActivity.class, "全国");
        assertEquals(View.VISIBLE, hall.findViewById(R.id.mListViewRush).getVisibility());
        assertTrue(packs(hall).contains(FUTIAN));
        assertFalse(packs(hall).contains(JIEFANG) || packs(hall).contains(DONGFENG));

        hall.findViewById(R.id.ll_CarType).performClick();
        Screens.wait(1500);
        ListView types = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_select);
        assertEquals("自卸车", types.getAdapter().getItem(1));
        types.performItemClick(types.getAdapter().getView(1, null, types), 1, 1);
        Screens.wait(1500);
        assertEquals("自卸车", text(hall, R.id.tv_CarType));
        assertFalse(packs(hall).contains(FUTIAN));
    }

    @Test
    public void aSessionOpensTheHallWithOnlyItsPacks() throws Exception {
        Activity sessions = Screens.start(new Intent(app, AuctionSessionActivity.class));
        Screens.wait(1500);
        ListView list = (ListView) sessions.findViewById(R.id.mListView);
        assertEquals(3, list.getAdapter().getCount());
        shown(sessions, "轻卡重卡综合专场");
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Activity hall = Screens.next();
        Screens.wait(1500);
        assertEquals("轻卡重卡综合专场", text(hall, R.id.tv_title));
        assertTrue(packs(hall).containsAll(java.util.Arrays.asList(DONGFENG, JIEFANG)));
        assertFalse(packs(hall).contains(FUTIAN) || packs(hall).contains(JIANGHUAI));
    }
}
