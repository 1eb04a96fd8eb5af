/*
 * Tests the order payment screen, PayPPPActivity, against the test server. payDeposit places a
 * first-bid order on pack 1 and opens the screen with the order's extras. The tests then choose a
 * method and pay, and check toasts, whether the screen finishes, the balance, and the server's
 * bids. For the WeChat paths, WeChat.install comes before the request is captured or answered. The
 * last test uses two users who order the same amount, so whichever pays second is refused.
 */
package com.wk.hemacar.pay;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import com.wk.hemacar.R;
import com.wk.hemacar.Screens;
import com.wk.hemacar.Session;
import com.wk.hemacar.TestServer;
import com.wk.hemacar.WeChat;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import androidx.test.platform.app.InstrumentationRegistry;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.wk.hemacar.Screens.tap;
import static com.wk.hemacar.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Paying an order on PayPPPActivity (the wallet path that succeeds is part of the bid test in AuctionPackJobTest; a paid
 * WeChat answer, of the top-up test in WalletJobTest).
 */
@RunWith(RobolectricTestRunner.class)
public class PayJobTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    /** Orders the deposit of a first bid on pack 1, as the pack screen does, and opens the payment screen with its extras. */
    private static Activity payDeposit(String token) throws Exception {
        // The bid is Math.round(maxMoney * 10000) + 1000; for example, a maxMoney of 1.5 gives
        // 15000 + 1000 = 16000, sent as a string.
        double max = Session.post("/car/pack/detail", token, "itemId", "1").getJSONObject("data").getDouble("maxMoney");
        JSONObject order = Session.post("/user/product/buy_pack", token, "itemId", "1",
                "money", String.valueOf(Math.round(max * 10000) + 1000)).getJSONObject("data");
        // The extras are copied from the order reply: the product name, pay money, bodyData,
        // produceId and count.
        Activity pay = Screens.start(new Intent(RuntimeEnvironment.getApplication(), PayPPPActivity.class)
                .putExtra("name", order.getJSONObject("productBean").getString("name"))
                .putExtra("money", order.getString("payMoney")).putExtra("bodyData", order.getString("bodyData"))
                .putExtra("produceId", order.getString("produceId")).putExtra("count", order.getString("count")));
        // The balance text is filled in asynchronously, so the screen is returned only once it is
        // non-empty.
        Screens.until(() -> text(pay, R.id.tv_yue).length() > 0);   // the balance
        return pay;
    }

    @Test
    public void walletNeedsTheBalanceAndWeChatNeedsTheApp() throws Exception {
        String token = Session.freshUser(1, 500);
        Activity pay = payDeposit(token);
        // The user created with 500 sees the balance shown as 500.0.
        assertEquals("(剩余：500.0元)", text(pay, R.id.tv_yue));
        tap(pay, R.id.ll_type3);
        // Choosing the wallet method with less money than the order gives a toast.
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());

        tap(pay, R.id.ll_pay);   // still WeChat, the default; no WeChat app is installed here
        assertEquals("请检查并安装微信最新版本", ShadowToast.getTextOfLatestToast());
        tap(pay, R.id.ll_type2);
        // Selecting the second method swaps the two selection icons between pay_p and pay_n.
        assertEquals(R.mipmap.pay_p, shadowOf(((ImageView) pay.findViewById(R.id.iv_zfb)).getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.pay_n, shadowOf(((ImageView) pay.findViewById(R.id.iv_wx)).getDrawable()).getCreatedFromResId());
        tap(pay, R.id.ll_pay);
        assertEquals("敬请期待，请使用先微信支付", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());
        // None of the refused attempts changed the server balance.
        assertEquals(500.0, Session.post("/user/user_balance", token).getDouble("data"), 0.001);
    }

    @Test
    public void aCancelledWeChatPaymentLeavesTheOrderUnpaid() throws Exception {
        String token = Session.freshUser(1, 500);
        Activity pay = payDeposit(token);
        WeChat.install();
        // The user cancels in WeChat, so a toast is shown and the screen stays open.
        WeChat.answer(WeChat.request(pay), BaseResp.ErrCode.ERR_USER_CANCEL);
        assertEquals("取消支付", Screens.toast("取消支付"));
        assertFalse(pay.isFinishing());
        // The my_offers list has no entry for type 1, so the cancelled payment created no bid.
        JSONObject offers = Session.post("/user/offerorder/my_offers", token, "type", "1").getJSONObject("data");
        assertEquals(0, offers.getJSONArray("list").length());   // no bid placed: the deposit is unpaid
    }

    @Test
    public void anOrderThatArrivesAfterTheScreenPausedStillGoesToWeChat() throws Exception {
        String token = Session.freshUser(1, 500);
        Activity pay = payDeposit(token);
        WeChat.install();
        pay.findViewById(R.id.ll_pay).performClick();
        // Pausing straight after the click means the order reply arrives while the screen is
        // paused; the request WeChat receives must still carry this app's wxapi_appid.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(pay);   // the user switches away while the order is made
        assertEquals(pay.getString(R.string.wxapi_appid), WeChat.payReq(WeChat.sent()).appId);
    }

    @Test
    public void aRefusedWalletPaymentKeepsTheScreenOpen() throws Exception {
        // Both users open their orders before either pays, so payDeposit reads the same maxMoney
        // for both and both orders have the same bid.
        String outbid = Session.freshUser(1, 5000);
        Activity late = payDeposit(outbid);
        String first = Session.freshUser(1, 5000);
        Activity early = payDeposit(first);
        // The first wallet payment succeeds, and the screen finishes with result 1.
        tap(early, R.id.ll_type3);
        tap(early, R.id.ll_pay);
        Screens.until(early::isFinishing);
        assertEquals(1, shadowOf(early).getResultCode());

        tap(late, R.id.ll_type3);   // the same bid is no longer above the highest price
        tap(late, R.id.ll_pay);
        Screens.loaded();
        assertFalse(late.isFinishing());
        // The refused payment leaves the second user's balance at 5000.
        assertEquals(5000.0, Session.post("/user/user_balance", outbid).getDouble("data"), 0.001);
    }
}
