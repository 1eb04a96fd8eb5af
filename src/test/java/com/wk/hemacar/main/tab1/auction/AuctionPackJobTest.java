/*
 * Robolectric tests that drive the auction pack screen against the local test server. Each test
 * opens AuctionCarListAll_P_Activity with packId, itemId and type extras and waits until its
 * header and car list have loaded. Server state read back through Session.post checks what the
 * taps did: the highest price, the wallet balance and the favorite flag. Bids go through the
 * MoneyDialog filled by offer. A first bid also passes through the payment screen, and the test
 * hands that screen's result back to the pack screen itself.
 */
package com.wk.hemacar.main.tab1.auction;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.wk.hemacar.R;
import com.wk.hemacar.Screens;
import com.wk.hemacar.Session;
import com.wk.hemacar.TestServer;
import com.wk.hemacar.config.Config;
import com.wk.hemacar.login.LoginCarActivity;
import com.wk.hemacar.main.tab1.auction.auctioncarlistall_xiangqing.AuctionCarListAll_X_Activity;
import com.wk.hemacar.main.tab4.authentication.SchoolNameActivity;
import com.wk.hemacar.pay.PayPPPActivity;
import com.wk.hemacar.utils.sharepreferences.SharePreferencesUser;
import com.wk.hemacar.widget.picture_viewer.ImagePagerActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.wk.hemacar.Screens.started;
import static com.wk.hemacar.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An auction pack's page, one car's report and photos, the first bid and its payment, raising it, following. */
@RunWith(RobolectricTestRunner.class)
public class AuctionPackJobTest {
    /**
     * Application context used to build the intents that open the pack screen and to clear the
     * stored user.
     */
    private Application app;

    /**
     * Starts the test server before every test, so both the screens' requests and the Session
     * calls get answers.
     */
    @Before
    public void setUp() throws Exception {
        TestServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Reads the pack's detail straight from the server; an empty token reads it as a guest. Tests
     * use it to work out bids and to check maxMoney against what the screen shows.
     */
    static JSONObject detail(String token, String packId) throws Exception {
        return Session.post("/car/pack/detail", token, "itemId", packId).getJSONObject("data");
    }

    /**
     * Opens the pack screen and blocks until the number field has text and the car list has an
     * adapter; without this wait the assertions would read empty views. With type 2 and an offer's
     * itemId the screen shows the raise button instead of the bid button.
     */
    private Activity open(String packId, int type, String itemId) throws Exception {
        Activity pack = Screens.start(new Intent(app, AuctionCarListAll_P_Activity.class)
                .putExtra("packId", packId).putExtra("itemId", itemId).putExtra("type", type));
        Screens.until(() -> text(pack, R.id.tv_bianhao).length() > 0
                && ((ListView) pack.findViewById(R.id.mLoadListView)).getAdapter() != null);
        return pack;
    }

    /** Types the amount into the open MoneyDialog, taps 确定 and lets the server answer. */
    private static Dialog offer(String amount) throws Exception {
        // Assumes the latest dialog is the MoneyDialog opened by the click just before this call.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_chong)).setText(amount);
        // Clears earlier toasts so getTextOfLatestToast reflects only this submission.
        ShadowToast.reset();
        dialog.findViewById(R.id.rl_ok).performClick();
        // Waits for the server's answer before the caller checks toasts or prices.
        Screens.loaded();
        return dialog;
    }

    /**
     * maxMoney is in units of 万, so it is multiplied by 10000 to get yuan, rounded, and raised by
     * 1000. For example, maxMoney 12.5 gives 125000 + 1000 = "126000".
     */
    private static String bidAbove(JSONObject pack) throws Exception {
        return String.valueOf(Math.round(pack.getDouble("maxMoney") * 10000) + 1000);
    }

    @Test
    public void packPageShowsTheHeaderAndCarsAndGatesTheBid() throws Exception {
        // Removes the stored user so the first part of the test runs as a guest.
        SharePreferencesUser.getclear(app, Config.USER);
        JSONObject data = detail("", "1");
        Activity pack = open("1", 1, "");
        // Opening a pack must not redirect a guest to the login screen.
        assertNull("a guest may look at a pack", started());
        assertEquals("HM20240501001", text(pack, R.id.tv_bianhao));
        assertEquals("当前最高价:" + data.getString("maxMoney") + "万", text(pack, R.id.tv_jiage));
        assertEquals("参与车辆数:2辆", text(pack, R.id.tv_cysl));
        assertEquals("加关注", text(pack, R.id.tv_guanzhu));
        assertEquals(View.GONE, pack.findViewById(R.id.ll_zhuijia).getVisibility());
        ListView cars = (ListView) pack.findViewById(R.id.mLoadListView);
        assertEquals(2, cars.getAdapter().getCount());
        assertNotNull(Screens.withText(cars, "东风多利卡/厢式车/玉柴/国五/4x2"));

        // For a guest, the bid button goes straight to login.
        pack.findViewById(R.id.ll_chujia).performClick();
        assertEquals(LoginCarActivity.class.getName(), started().getComponent().getClassName());
        // Follow goes to the server, which answers with the login-expired message, and then
        // redirects to login.
        pack.findViewById(R.id.ll_guanzhu).performClick();
        assertEquals("登陆过期，请重新登陆", Screens.toast("登陆过期，请重新登陆"));
        assertEquals(LoginCarActivity.class.getName(), started().getComponent().getClassName());

        // A user from freshUser(0, 0) gets the certification prompt, whose OK button leads to
        // SchoolNameActivity. After certify(3), the same button shows the under-review message
        // instead.
        Session.freshUser(0, 0);
        pack.findViewById(R.id.ll_chujia).performClick();
        Dialog auth = ShadowDialog.getLatestDialog();
        assertNotNull(Screens.withText(auth.getWindow().getDecorView(), "请先完成企业认证"));
        auth.findViewById(R.id.rl_ok).performClick();
        assertEquals(SchoolNameActivity.class.getName(), started().getComponent().getClassName());
        Session.certify(3);
        pack.findViewById(R.id.ll_chujia).performClick();
        assertNotNull(Screens.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "您的企业认证正在审核中，请耐心等待"));
    }

    @Test
    public void aCarRowShowsItsReportAndPhotos() throws Exception {
        Activity pack = open("1", 1, "");
        ListView cars = (ListView) pack.findViewById(R.id.mLoadListView);
        // Builds a fresh row view for position 0 and clicks it, which opens that car's detail
        // screen.
        cars.performItemClick(cars.getAdapter().getView(0, null, cars), 0, 0);
        Activity car = Screens.next();
        assertTrue(car instanceof AuctionCarListAll_X_Activity);
        GridView photos = (GridView) car.findViewById(R.id.mLoadListView);
        // Waits for the car name and for exactly 3 photos before any assertion reads them.
        Screens.until(() -> text(car, R.id.tv_carName).length() > 0 && photos.getAdapter() != null && photos.getAdapter().getCount() == 3);
        assertEquals("东风多利卡/厢式车", text(car, R.id.tv_carName));
        assertNotNull(Screens.find(car.findViewById(R.id.mListView), "鄂A·D1234"));
        assertEquals(3, photos.getAdapter().getCount());
        // Taps the third photo, so the pager's indicator must read "3/3".
        photos.performItemClick(photos.getAdapter().getView(2, null, photos), 2, 2);
        Activity pager = Screens.next();
        assertTrue(pager instanceof ImagePagerActivity);
        assertEquals("3/3", text(pager, R.id.indicator));
    }

    @Test
    public void firstBidIsPaidFromTheWalletAndReportedAsSuccessful() throws Exception {
        // The 5000 is the starting wallet balance: after the 1000 deposit, the balance check at
        // the end expects 4000.
        String token = Session.freshUser(1, 5000);
        Activity pack = open("1", 1, "");
        pack.findViewById(R.id.ll_chujia).performClick();
        // An empty amount and "." both give the enter-an-offer toast, and "0" gets its own
        // message. In every case the dialog stays open.
        Dialog dialog = offer("");
        assertEquals("请输入您的报价", ShadowToast.getTextOfLatestToast());
        offer("0");
        assertEquals("报价金额不能为0元", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        offer(".");
        assertEquals("请输入您的报价", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        String bid = bidAbove(detail(token, "1"));
        offer(bid);
        // Captures the payment request before Screens.next takes the started activity, so the same
        // intent can carry the result back below.
        Intent request = shadowOf(pack).peekNextStartedActivityForResult().intent;
        Activity pay = Screens.next();
        assertTrue(pay instanceof PayPPPActivity);
        Screens.loaded();   // the balance
        assertEquals("1000元", text(pay, R.id.tv_xzf));
        assertEquals("竞拍保证金-HM20240501001", text(pay, R.id.tv_orderCode));
        // Chooses the wallet option, then pays, and waits until the payment screen finishes.
        pay.findViewById(R.id.ll_type3).performClick();
        pay.findViewById(R.id.ll_pay).performClick();
        Screens.until(pay::isFinishing);
        assertTrue(pay.isFinishing());
        // Delivers the payment screen's result code and intent to the pack screen; that result is
        // what leads to the success dialog.
        shadowOf(pack).receiveResult(request, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());

        assertNotNull(Screens.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "竞价成功"));
        JSONObject after = detail(token, "1");
        // The server's new maxMoney, converted back to yuan, must equal the bid exactly.
        assertEquals(Long.parseLong(bid), Math.round(after.getDouble("maxMoney") * 10000));
        String price = "当前最高价:" + after.getString("maxMoney") + "万";
        // The header refreshes asynchronously, so the test polls until it shows the new price.
        Screens.until(() -> price.equals(text(pack, R.id.tv_jiage)));
        assertEquals(price, text(pack, R.id.tv_jiage));
        assertEquals(4000.0, Session.post("/user/user_balance", token).getDouble("data"), 0.001);
    }

    @Test
    public void raisingMyOfferMustBeatTheHighestPrice() throws Exception {
        String token = Session.freshUser(1, 5000);
        // Places and pays for a bid on pack 2 through the API, then reads the first of the user's
        // offers of type 1 to get the itemId the raise screen needs.
        JSONObject order = Session.post("/user/product/buy_pack", token, "itemId", "2", "money", bidAbove(detail(token, "2")))
                .getJSONObject("data");
        Session.post("/user/pay/wallet", token, "count", "1", "bodyData", "", "produceId", order.getString("produceId"));
        JSONArray offers = Session.post("/user/offerorder/my_offers", token, "type", "1").getJSONObject("data").getJSONArray("list");
        String offerId = offers.getJSONObject(0).getString("itemId");

        Activity pack = open("2", 2, offerId);
        // When opened as an existing offer, the first-bid button is hidden and only the raise
        // button is used.
        assertEquals(View.GONE, pack.findViewById(R.id.ll_chujia).getVisibility());
        pack.findViewById(R.id.ll_zhuijia).performClick();
        String before = detail(token, "2").getString("maxMoney");
        assertTrue(offer(".").isShowing());
        assertEquals("请输入您的报价", ShadowToast.getTextOfLatestToast());
        // An offer of 1 yuan is below the current highest price: no success toast appears and
        // maxMoney stays as it was.
        offer("1");
        assertNotEquals("重新竞价成功", ShadowToast.getTextOfLatestToast());
        assertEquals(before, detail(token, "2").getString("maxMoney"));

        // Opens the raise dialog again so that offer works on the newest MoneyDialog.
        pack.findViewById(R.id.ll_zhuijia).performClick();
        String raise = bidAbove(detail(token, "2"));
        offer(raise);
        assertEquals("重新竞价成功", Screens.toast("重新竞价成功"));
        JSONObject after = detail(token, "2");
        assertEquals(Long.parseLong(raise), Math.round(after.getDouble("maxMoney") * 10000));
        String price = "当前最高价:" + after.getString("maxMoney") + "万";
        Screens.until(() -> price.equals(text(pack, R.id.tv_jiage)));
        assertEquals(price, text(pack, R.id.tv_jiage));
    }

    @Test
    public void followAndUnfollowAPack() throws Exception {
        // A signed-in user from freshUser(0, 0) is enough to follow; the toast, the label and the
        // server's favorite flag are each checked after every tap.
        String token = Session.freshUser(0, 0);
        Activity pack = open("3", 1, "");
        assertEquals("加关注", text(pack, R.id.tv_guanzhu));
        pack.findViewById(R.id.ll_guanzhu).performClick();
        assertEquals("已关注", Screens.toast("已关注"));
        Screens.until(() -> "已关注".equals(text(pack, R.id.tv_guanzhu)));
        assertEquals("已关注", text(pack, R.id.tv_guanzhu));
        assertTrue(detail(token, "3").getBoolean("favorite"));

        pack.findViewById(R.id.ll_guanzhu).performClick();
        assertEquals("已取消", Screens.toast("已取消"));
        Screens.until(() -> "加关注".equals(text(pack, R.id.tv_guanzhu)));
        assertEquals("加关注", text(pack, R.id.tv_guanzhu));
        // After unfollowing, the user's favorite list on the server is empty.
        assertEquals(0, Session.post("/user/favorite/my", token).getJSONObject("data").getJSONArray("list").length());
    }
}
