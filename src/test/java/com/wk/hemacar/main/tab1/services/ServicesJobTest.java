/*
 * Tests the dealer list: it loads three dealers for a guest, narrows them by a city chosen in
 * WaveSideBarActivity and by a searched name, and opens one dealer's page. Tapping a car on that
 * page starts the car detail screen with the car's itemId.
 */
package com.wk.hemacar.main.tab1.services;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.wk.hemacar.R;
import com.wk.hemacar.Screens;
import com.wk.hemacar.TestServer;
import com.wk.hemacar.config.Config;
import com.wk.hemacar.main.tab1.auction.auctioncarlistall_xiangqing.AuctionCarListAll_X_Activity;
import com.wk.hemacar.utils.sharepreferences.SharePreferencesUser;
import com.wk.hemacar.widget.setlect_city_abc_sidebar.WaveSideBarActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.wk.hemacar.Screens.pick;
import static com.wk.hemacar.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Dealers by city and name; a dealer's page with its cars. */
@RunWith(RobolectricTestRunner.class)
public class ServicesJobTest {

    /**
     * Counts a list's rows, returning 0 while there is no adapter, so the polling lambdas can run
     * before the first load.
     */
    private static int rows(Activity a, int id) {
        ListAdapter adapter = ((ListView) a.findViewById(id)).getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    /**
     * Types the name and taps search; an empty name clears the filter.
     */
    private static void search(Activity dealers, String name) {
        ((EditText) dealers.findViewById(R.id.et_search)).setText(name);
        dealers.findViewById(R.id.tv_search).performClick();
    }

    @Test
    public void dealersFilterByCityAndNameAndADealerShowsItsCars() throws Exception {
        TestServer.start();
        // Removes the stored user so the whole flow runs as a guest.
        SharePreferencesUser.getclear(RuntimeEnvironment.getApplication(), Config.USER);
        Activity dealers = Screens.start(new Intent(RuntimeEnvironment.getApplication(), PeripheralServicesActivity.class));
        Screens.until(() -> rows(dealers, R.id.mListViewRush) == 3);
        assertEquals(3, rows(dealers, R.id.mListViewRush));

        // Picking 武汉 narrows the list from 3 dealers to 1, and searching 北京 within that city
        // leaves none.
        pick(dealers, R.id.tv_city, WaveSideBarActivity.class, "武汉");
        assertEquals("武汉", text(dealers, R.id.tv_city));
        Screens.until(() -> rows(dealers, R.id.mListViewRush) == 1);
        assertEquals(1, rows(dealers, R.id.mListViewRush));
        search(dealers, "北京");
        Screens.until(() -> rows(dealers, R.id.mListViewRush) == 0);
        assertEquals(0, rows(dealers, R.id.mListViewRush));
        // Clearing the search brings rows back, including the dealer whose phone is checked below.
        search(dealers, "");
        Screens.until(() -> rows(dealers, R.id.mListViewRush) > 0);
        ListView list = (ListView) dealers.findViewById(R.id.mListViewRush);
        assertNotNull(Screens.find(list, "13700000001"));

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Activity dealer = Screens.next();
        ListView cars = (ListView) dealer.findViewById(R.id.mLoadListView);
        Screens.until(() -> text(dealer, R.id.tv_name).length() > 0 && cars.getAdapter() != null);
        // Opening a dealer must not send a guest to login.
        assertNull("a guest may look at a dealer", shadowOf(dealer).getNextStartedActivity());
        assertEquals("武汉通达物流", text(dealer, R.id.tv_name));
        assertEquals("物流园1号", text(dealer, R.id.tv_address));
        assertNotNull(Screens.find(cars, "江淮骏铃/平板车/玉柴/国四/4x2"));

        cars.performItemClick(cars.getAdapter().getView(0, null, cars), 0, 0);
        // Only the started intent is checked: it must target the car detail screen and carry an
        // itemId.
        Intent car = shadowOf(dealer).getNextStartedActivity();
        assertEquals(AuctionCarListAll_X_Activity.class.getName(), car.getComponent().getClassName());
        assertNotNull(car.getStringExtra("itemId"));
    }
}
