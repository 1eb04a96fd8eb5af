/*
 * Opens MainActivity, switches it to tab 2 and narrows the car-source list by type, brand and city
 * against the shared StubServer; the list starts with three listings. Each filter is its own
 * picker or screen, and the choice comes back to the tab. Every step therefore polls with
 * Screens.until for the expected row count before asserting. The test ends by opening a row's
 * details and by checking that SelctCityWKActivity also stores the city that MainActivity returns.
 */
package com.wk.hemacar.main.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.wk.hemacar.R;
import com.wk.hemacar.Screens;
import com.wk.hemacar.TestServer;
import com.wk.hemacar.main.MainActivity;
import com.wk.hemacar.main.tab2.activity.CarSourceSellActivity;
import com.wk.hemacar.widget.abc_brand.BrandMainActivity;
import com.wk.hemacar.widget.carband_city.SelctCityWKActivity;
import com.wk.hemacar.widget.setlect_city_abc_sidebar.WaveSideBarActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Tab 2 lists the car-source listings and filters them by type, brand and city. */
@RunWith(RobolectricTestRunner.class)
public class CarSourceListJobTest {
    private MainActivity main;
    private View tab;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        main = (MainActivity) Screens.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // The f2 fragment and its view may not exist right after LL2(null), so setUp waits for
        // both before keeping the view.
        main.LL2(null);
        Screens.until(() -> main.getSupportFragmentManager().findFragmentByTag("f2") != null
                && main.getSupportFragmentManager().findFragmentByTag("f2").getView() != null);
        tab = ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("f2").getView();
    }

    private ListView list() {
        return (ListView) tab.findViewById(R.id.mListViewRush);
    }

    /**
     * getView with no recycled view builds a fresh row for position i, so this reads the adapter's
     * data even for a row that is off screen. It returns that row's carName text.
     */
    private String row(int i) {
        ListView l = list();
        View v = l.getAdapter().getView(i, null, l);
        return ((TextView) v.findViewById(R.id.carName)).getText().toString();
    }

    @Test
    public void listFiltersByTypeBrandAndCityAndOpensDetails() throws Exception {
        // The list loads from the server after setUp, so the test waits until all three rows are
        // there.
        Screens.until(() -> list().getAdapter() != null && list().getAdapter().getCount() == 3);
        assertEquals(3, list().getAdapter().getCount());
        assertEquals("【湖北省 武汉市】东风多利卡/厢式车", row(0));

        // type: the picker filled from /system/enum/EnCheXing
        tab.findViewById(R.id.ll_CarType).performClick();
        // Picking 自卸车 leaves a single row, the 解放J6F listing.
        Screens.pick("自卸车");
        Screens.until(() -> list().getAdapter().getCount() == 1);
        assertEquals("自卸车", ((TextView) tab.findViewById(R.id.tv_CarType)).getText().toString());
        assertEquals(1, list().getAdapter().getCount());
        assertEquals("【北京 北京市】解放J6F/自卸车", row(0));

        // brand: BrandMainActivity type 2 saves the brand and broadcasts "fragment2"
        tab.findViewById(R.id.ll_CarCard).performClick();
        // Tapping the make and then the model finishes BrandMainActivity, and the tab shows the
        // chosen model. The only remaining row is already a 解放J6F, so the count stays at 1.
        Activity brands = Screens.next();
        assertTrue(brands instanceof BrandMainActivity);
        Screens.find(brands.getWindow().getDecorView(), "解放").performClick();
        Screens.find(brands.getWindow().getDecorView(), "解放J6F").performClick();
        Screens.until(() -> "解放J6F".equals(((TextView) tab.findViewById(R.id.tv_CarCard)).getText().toString()));
        Screens.loaded();
        assertTrue(brands.isFinishing());
        assertEquals("解放J6F", ((TextView) tab.findViewById(R.id.tv_CarCard)).getText().toString());
        assertEquals(1, list().getAdapter().getCount());

        // city: WaveSideBarActivity type 2 saves the city and broadcasts "fragment2"; 武汉 leaves no row
        tab.findViewById(R.id.ll_CarAdross).performClick();
        Activity cities = Screens.next();
        assertTrue(cities instanceof WaveSideBarActivity);
        Screens.loaded();
        cities.findViewById(R.id.tv_city_wuhan).performClick();
        // 武汉 together with the 自卸车 type and 解放J6F brand filters matches nothing, so the list
        // becomes empty.
        Screens.until(() -> list().getAdapter().getCount() == 0);
        assertEquals("武汉", ((TextView) tab.findViewById(R.id.tv_CarAdross)).getText().toString());
        assertEquals(0, list().getAdapter().getCount());

        // 北京 brings the 解放J6F row back; a tap opens its details
        tab.findViewById(R.id.ll_CarAdross).performClick();
        cities = Screens.next();
        Screens.loaded();
        cities.findViewById(R.id.tv_city_beijing).performClick();
        Screens.until(() -> list().getAdapter().getCount() == 1);
        assertEquals(1, list().getAdapter().getCount());
        // performItemClick with a null view and position 0 runs the list's click listener for the
        // first row. This starts CarSourceSellActivity with that row's id and description extras.
        list().performItemClick(null, 0, 0);
        Activity details = Screens.next();
        assertTrue(details instanceof CarSourceSellActivity);
        assertEquals("2", details.getIntent().getStringExtra("id"));
        assertEquals("2018-03-01上牌/30万公里", details.getIntent().getStringExtra("src_carMessage2"));

        // the older province/city picker (SelctCityWKActivity, type 2, opened by no screen) stores the city too
        Activity older = Screens.start(new Intent(main, SelctCityWKActivity.class).putExtra("type", 2));
        // The grid fills asynchronously, so the test waits before tapping. Its first item must
        // store 北京市 as the city that main.baseGetCity() returns.
        Screens.until(() -> older.findViewById(R.id.gridView) != null && ((GridView) older.findViewById(R.id.gridView)).getCount() > 0);
        ((GridView) older.findViewById(R.id.gridView)).performItemClick(null, 0, 0);
        assertEquals("北京市", main.baseGetCity().getName());
    }
}
