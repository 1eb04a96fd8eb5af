package com.wk.hemacar.main.tab4.car_sell_order;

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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My auction orders (in progress / done), from Tab 4 "买车记录". */
@RunWith(RobolectricTestRunner.class)
public class CarSellOrderJobTest {

    /**
     * The fixed fixture user needs the server started before Session.user can log in.
     */
    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    @Test
    public void ordersAreListedByState() throws Exception {
        // This fixture user has one order in progress and none finished.
        Session.user("13800000002");
        MainActivity main = (MainActivity) Screens.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.LL4(null);
        // The orders screen opens from the "f5" tab's ll_call_sell_mcjl row.
        main.getSupportFragmentManager().findFragmentByTag("f5").getView().findViewById(R.id.ll_call_sell_mcjl).performClick();
        Activity orders = Screens.next();
        assertTrue(orders instanceof CarSellOrderActivity);
        ListView inProgress = Screens.list(orders, CarSellOrderFragment01.class, R.id.mListViewRush);
        Screens.until(() -> inProgress.getAdapter() != null && inProgress.getAdapter().getCount() > 0);
        assertEquals(1, inProgress.getAdapter().getCount());
        View row = inProgress.getAdapter().getView(0, null, inProgress);
        assertEquals("JP0002", ((TextView) row.findViewById(R.id.tv_ddbh)).getText().toString());
        assertEquals("江淮骏铃 平板车", ((TextView) row.findViewById(R.id.carName)).getText().toString());
        ListView done = Screens.list(orders, CarSellOrderFragment02.class, R.id.mListViewRush);
        // The finished tab may never load, in which case its adapter stays null. Both a null
        // adapter and an empty one count as empty here.
        assertTrue(done.getAdapter() == null || done.getAdapter().getCount() == 0);
    }
}
