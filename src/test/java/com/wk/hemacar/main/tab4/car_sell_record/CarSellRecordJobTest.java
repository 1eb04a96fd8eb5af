/*
 * Drives the sale-record screen under Robolectric. With nobody signed in, a tap on the record
 * entry of the fragment tagged "f4" must start LoginCarActivity. After Session.freshUser signs a
 * user in and a car submission is posted through Session.post, the same tap opens
 * CarSellRecordActivity. The submission must appear once in CarSellRecordFragment0's list and not
 * in CarSellRecordFragment1's, and a tap on its row must open CarSourceSellActivity with the id
 * the post returned. The same tab view serves both taps, so the login gate depends on the session
 * when the tap happens, not on when the view was built.
 */
package com.wk.hemacar.main.tab4.car_sell_record;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.wk.hemacar.R;
import com.wk.hemacar.Screens;
import com.wk.hemacar.Session;
import com.wk.hemacar.TestServer;
import com.wk.hemacar.login.LoginCarActivity;
import com.wk.hemacar.main.MainActivity;
import com.wk.hemacar.main.tab2.activity.CarSourceSellActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My sale submissions, one tab per review state, reached from Tab 3 behind the login gate. */
@RunWith(RobolectricTestRunner.class)
public class CarSellRecordJobTest {
    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    @Test
    public void submissionsAreListedUnderTheirReviewState() throws Exception {
        MainActivity main = (MainActivity) Screens.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // The fragment tagged "f4" is looked up only after LL3 has been called, and its getView()
        // is used directly, so it must already have a view here.
        main.LL3(null);
        View tab = main.getSupportFragmentManager().findFragmentByTag("f4").getView();
        tab.findViewById(R.id.ll_CarSellRecord).performClick();
        assertEquals(LoginCarActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // The record is created through the server API rather than the form, and the answer's
        // "data" field is its id, which is compared with the details screen's "id" extra at the
        // end.
        String token = Session.freshUser(0, 0);
        String id = Session.post("/user/car/carmess/add", token, "contact", "吴", "contactMobile", "13612345678", "type", "1",
                "carBrand", "41", "carNoDate", "2020-01-01", "carMileage", "5", "cityId", "238", "carPrice", "20").getString("data");

        tab.findViewById(R.id.ll_CarSellRecord).performClick();
        Activity record = Screens.next();
        assertTrue(record instanceof CarSellRecordActivity);
        ListView inReview = Screens.list(record, CarSellRecordFragment0.class, R.id.mListView);
        // The list fills after an asynchronous request, so the test polls before counting; a count
        // of 0 at this point would only mean the answer had not arrived.
        Screens.until(() -> inReview.getAdapter() != null && inReview.getAdapter().getCount() > 0);
        assertEquals(1, inReview.getAdapter().getCount());
        View row = inReview.getAdapter().getView(0, null, inReview);
        // The row title is what the server reports for the posted carBrand and cityId, while the
        // price shows the posted carPrice "20" unchanged.
        assertEquals("【北京 北京市】解放J6F/自卸车", ((TextView) row.findViewById(R.id.carName)).getText().toString());
        assertEquals("20", ((TextView) row.findViewById(R.id.tv_carPrice)).getText().toString());
        ListView passed = Screens.list(record, CarSellRecordFragment1.class, R.id.mListView);
        // A tab with no data may never get an adapter, so both a null adapter and an empty one
        // count as empty.
        assertTrue(passed.getAdapter() == null || passed.getAdapter().getCount() == 0);

        // Position 0 fires the list's item listener for the first row, the one checked above.
        inReview.performItemClick(row, 0, 0);
        Activity details = Screens.next();
        assertTrue(details instanceof CarSourceSellActivity);
        assertEquals(id, details.getIntent().getStringExtra("id"));
    }
}
