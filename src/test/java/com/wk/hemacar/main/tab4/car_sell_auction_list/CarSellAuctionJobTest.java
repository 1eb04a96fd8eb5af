/*
 * Checks the bid-order screen reached from the fourth tab of MainActivity. The first test makes a
 * fresh user and bids one 万 above the pack's current top price, paying from the wallet. The
 * ongoing list must then show that one bid, tapping it opens the pack screen, and abandoning it
 * empties the list and leaves the balance at 5000. The second test logs in the seeded user, whose
 * won list holds order JP0001 at 3.8万, and opens the service-phone dialog from it.
 */
package com.wk.hemacar.main.tab4.car_sell_auction_list;

import android.app.Activity;
import android.app.Dialog;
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
import com.wk.hemacar.utils.Constants;
import com.wk.hemacar.config.Config;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.wk.hemacar.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My bids (ongoing / won / lost) from Tab 4 "竞拍订单", and abandoning an ongoing bid. */
@RunWith(RobolectricTestRunner.class)
public class CarSellAuctionJobTest {
    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    /**
     * Calls LL4(null) to switch to the fourth tab, whose fragment is found under tag "f5"; its
     * ll_jpdd entry starts the bid list, which Screens.next returns.
     */
    private static Activity openFromTab4() throws Exception {
        MainActivity main = (MainActivity) Screens.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.LL4(null);
        main.getSupportFragmentManager().findFragmentByTag("f5").getView().findViewById(R.id.ll_jpdd).performClick();
        Activity bids = Screens.next();
        assertTrue(bids instanceof CarSellAuctionListActivity);
        return bids;
    }

    @Test
    public void anOngoingBidIsListedAndCanBeAbandoned() throws Exception {
        // The 5000 here is the balance checked again at the end.
        String token = Session.freshUser(1, 5000);
        double max = Session.post("/car/pack/detail", token, "itemId", "2").getJSONObject("data").getDouble("maxMoney");
        // maxMoney is in 万: for max 3.5 the bid is 35000 + 10000 = 45000, which the list shows as
        // 4.5万, one 万 higher.
        long bid = Math.round(max * 10000) + 10000;
        JSONObject order = Session.post("/user/product/buy_pack", token, "itemId", "2", "money", String.valueOf(bid)).getJSONObject("data");
        // The wallet payment must answer with Config.SUCCEEDS before the list is opened.
        assertEquals(Config.SUCCEEDS, Session.post("/user/pay/wallet", token, "produceId", order.getString("produceId")).getInt("code"));

        Activity bids = openFromTab4();
        ListView ongoing = Screens.list(bids, CarSellAuctionListFragment00.class, R.id.mListViewRush);
        Screens.until(() -> ongoing.getAdapter() != null && ongoing.getAdapter().getCount() > 0);
        assertEquals(1, ongoing.getAdapter().getCount());
        // getView builds a fresh row from the adapter, so the texts come from the data, not from
        // an on-screen child.
        View row = ongoing.getAdapter().getView(0, null, ongoing);
        assertEquals("解放J6F 自卸车", text(row, R.id.carName));
        String offer = text(row, R.id.tv_myzxbj);
        assertTrue(offer.endsWith("万"));
        // For an offer of "4.5万" the parse gives 4.5, which must equal max + 1 within 1e-6.
        assertEquals(max + 1, Double.parseDouble(offer.replace("万", "")), 1e-6);

        ongoing.performItemClick(row, 0, 0);
        // The tap only records the start of the pack screen, which is read here.
        Intent pack = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AuctionCarListAll_P_Activity.class.getName(), pack.getComponent().getClassName());
        // packId "2" matches itemId "2" bid on above.
        assertEquals("2", pack.getStringExtra("packId"));
        assertEquals(2, pack.getIntExtra("type", 0));

        row.findViewById(R.id.tv_fqbj).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定放弃？", ((TextView) confirm.findViewById(R.id.tv_string)).getText().toString());
        confirm.findViewById(R.id.rl_ok).performClick();
        assertEquals("已放弃报价", Screens.toast("已放弃报价"));
        Screens.until(() -> ongoing.getAdapter().getCount() == 0);
        assertEquals(0, ongoing.getAdapter().getCount());
        // Once the bid is abandoned, the balance is 5000 again.
        assertEquals(5000, Session.post("/user/user_balance", token).getDouble("data"), 0.001);
    }

    @Test
    public void aWonBidOffersTheServicePhone() throws Exception {
        // Logs in the seeded user, whose won order the stub is expected to hold.
        Session.user(Session.USER);
        Activity bids = openFromTab4();
        // The won bids are in the list of CarSellAuctionListFragment01.
        ListView won = Screens.list(bids, CarSellAuctionListFragment01.class, R.id.mListViewRush);
        Screens.until(() -> won.getAdapter() != null && won.getAdapter().getCount() > 0);
        assertEquals(1, won.getAdapter().getCount());
        View row = won.getAdapter().getView(0, null, won);
        assertEquals("JP0001", text(row, R.id.tv_ddbh));
        assertEquals("3.8万", text(row, R.id.tv_myzxbj));
        row.findViewById(R.id.ll_look).performClick();
        // The dialog opened from ll_look shows Constants.KEFUPHONE as its text.
        assertEquals(Constants.KEFUPHONE, ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_string)).getText().toString());
    }
}
