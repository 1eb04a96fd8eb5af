/*
 * Tests the wallet screens against the test server: the balance and its history, the expired-token
 * redirect, top-up through the pay screen, withdrawal, and adding, editing, choosing and deleting
 * bank cards. Each test registers and signs in through Session, changes the server's state
 * directly where it needs to (credits, cards), and then drives the screens by clicking their
 * views. Robolectric only records child activities started for result, so the test uses open to
 * start the recorded intent for real and back to send the finished child's result code and intent
 * to the parent. Results are checked both on screen and with direct server calls using the same
 * token.
 */
package com.wk.hemacar.main.tab4.yue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.wk.hemacar.R;
import com.wk.hemacar.Screens;
import com.wk.hemacar.Session;
import com.wk.hemacar.TestServer;
import com.wk.hemacar.WeChat;
import com.wk.hemacar.config.Config;
import com.wk.hemacar.entity.User;
import com.wk.hemacar.login.LoginCarActivity;
import com.wk.hemacar.main.tab4.yue.bankcard.BankCardAddActivity;
import com.wk.hemacar.main.tab4.yue.bankcard.BankCardManageActivity;
import com.wk.hemacar.pay.PayActivity;
import com.wk.hemacar.utils.sharepreferences.SharePreferencesUser;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.wk.hemacar.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Deposit balance and history, top-up, withdrawal, bank cards. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobTest {
    /**
     * The application context that every Intent and stored-preference lookup in these tests uses.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    @Test
    public void balanceAndHistory() throws Exception {
        String mobile = Session.register();
        Session.user(mobile);
        Activity a = Screens.start(new Intent(app, IntegralActivity.class));
        // The balance view starts empty and is filled by the server reply; a new user's balance
        // shows as "0.0".
        Screens.until(() -> "0.0".equals(text(a, R.id.tv_jf)));
        assertEquals("0.0", text(a, R.id.tv_jf));
        // With a zero balance the withdraw button only shows a toast and opens nothing.
        a.findViewById(R.id.tv_tixian).performClick();
        assertEquals("余额为0", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.ll_mingxi).performClick();
        // The history screen with no entries shows its empty-state layout.
        Activity empty = Screens.next();
        Screens.until(() -> empty.findViewById(R.id.ll__empty).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.ll__empty).getVisibility());

        // The balance is credited on the server after the first screen has loaded, so a fresh
        // IntegralActivity is needed to show 300.0.
        TestServer.start().credit(mobile, 300);
        Activity again = Screens.start(new Intent(app, IntegralActivity.class));
        Screens.until(() -> "300.0".equals(text(again, R.id.tv_jf)));
        assertEquals("300.0", text(again, R.id.tv_jf));
        // Loading the balance also writes it into the User bean stored in preferences.
        assertEquals(300.0, ((User) SharePreferencesUser.getBean(app, Config.USER)).getUserMoney(), 0);
        again.findViewById(R.id.ll_mingxi).performClick();
        ListView list = (ListView) Screens.next().findViewById(R.id.mListViewRush);
        Screens.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // The single credit of 300 gives one history row, showing +300 and the running balance of
        // 300.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("线下充值", text(row, R.id.tv_describe));
        assertEquals("+300", text(row, R.id.tv_integral));
        assertEquals("余额:300", text(row, R.id.tv_yue));
    }

    @Test
    public void expiredTokenSendsToLogin() throws Exception {
        // The session is given the token "expired"; the assertions below expect the screen to show
        // the re-login toast, start LoginCarActivity and clear the stored user.
        Session.keep("expired");
        Screens.start(new Intent(app, IntegralActivity.class));
        Screens.until(() -> ShadowToast.showedToast("登陆过期，请重新登陆"));
        assertTrue(ShadowToast.showedToast("登陆过期，请重新登陆"));
        assertEquals(LoginCarActivity.class.getName(), Screens.started().getComponent().getClassName());
        assertNull(SharePreferencesUser.getBean(app, Config.USER));
    }

    /** Without WeChat the pay screen stops at its notice; once WeChat is there and pays, the balance grows. */
    @Test
    public void topUp() throws Exception {
        Session.user(Session.register());
        Activity a = Screens.start(new Intent(app, IntegralActivity.class));
        Screens.loaded();
        // The top-up button opens a dialog where the amount is entered.
        a.findViewById(R.id.ll_chognzhi).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Validation is checked in order: an empty field, "0" and "." each give a toast and leave
        // the dialog open. A lone "." gives the same toast as an empty field.
        dialog.findViewById(R.id.rl_ok).performClick();
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.et_chong)).setText("0");
        dialog.findViewById(R.id.rl_ok).performClick();
        assertEquals("充值金额不能为0元", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.et_chong)).setText(".");
        dialog.findViewById(R.id.rl_ok).performClick();
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.et_chong)).setText("100");
        // A valid amount closes the dialog and starts PayActivity for result, once the screen's
        // asynchronous step has finished.
        dialog.findViewById(R.id.rl_ok).performClick();
        assertFalse(dialog.isShowing());
        Screens.until(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        Activity pay = open(a, PayActivity.class);
        // The pay screen receives payType 2, the amount with its unit, and the top-up label in
        // place of an order code.
        assertEquals(2, pay.getIntent().getIntExtra("payType", 0));
        assertEquals("100元", text(pay, R.id.tv_xzf));
        assertEquals("余额充值", text(pay, R.id.tv_orderCode));
        // WeChat is the default method and is not installed yet, so paying gives the install
        // toast. The second method then gives its own toast, and in both cases the screen stays
        // open.
        pay.findViewById(R.id.ll_pay).performClick();
        assertEquals("请检查并安装微信最新版本", ShadowToast.getTextOfLatestToast());
        pay.findViewById(R.id.ll_type2).performClick();
        pay.findViewById(R.id.ll_pay).performClick();
        assertEquals("敬请期待，请使用先微信支付", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());

        // After WeChat is installed and selected (its icon turns to pay_p), the outgoing request
        // is captured. Its prepay id is marked paid on the server before the success answer, so
        // the balance can grow.
        WeChat.install();
        pay.findViewById(R.id.ll_type1).performClick();
        assertEquals(R.mipmap.pay_p, shadowOf(((ImageView) pay.findViewById(R.id.iv_wx)).getDrawable()).getCreatedFromResId());
        Intent request = WeChat.request(pay);
        TestServer.start().wechatPaid(WeChat.payReq(request).prepayId);
        WeChat.answer(request, BaseResp.ErrCode.ERR_OK);
        assertEquals("交易成功", Screens.toast("交易成功"));
        Screens.until(pay::isFinishing);
        // The pay screen's result has to be handed back before IntegralActivity reloads and shows
        // 100.0.
        back(a, pay);
        Screens.until(() -> "100.0".equals(text(a, R.id.tv_jf)));
        assertEquals("100.0", text(a, R.id.tv_jf));
    }

    @Test
    public void withdraw() throws Exception {
        String mobile = Session.register();
        // The mobile is stored in the user bean because the withdrawal screen shows it masked.
        String token = signedInWithMobile(mobile);
        TestServer.start().credit(mobile, 500);
        // Two cards are added directly on the server, so the withdrawal screen has cards to show.
        Session.post("/user/bankaccount/add", token, "account", "6222020200112233445", "accountName", "张三", "bankCode", "ICBC");
        Session.post("/user/bankaccount/add", token, "account", "6217000000000000001", "accountName", "张三", "bankCode", "CCB");
        Activity a = Screens.start(new Intent(app, IntegralActivity.class));
        Screens.until(() -> "500.0".equals(text(a, R.id.tv_jf)));
        a.findViewById(R.id.tv_tixian).performClick();
        Activity w = open(a, WithdrawActivity.class);
        Screens.until(() -> "工商银行".equals(text(w, R.id.tv_bank_p)));
        // The mask keeps the first three characters, puts four asterisks in place of indices 3 to
        // 6, and keeps the rest.
        assertEquals(mobile.substring(0, 3) + "****" + mobile.substring(7), text(w, R.id.et_phone));
        assertEquals("工商银行", text(w, R.id.tv_bank_p));
        // the card shown is the one paid to: with the other card gone, the withdrawal still goes through
        JSONArray cards = Session.post("/user/bankaccount/my_account", token).getJSONArray("data");
        Session.post("/user/bankaccount/delete_account", token, "itemId", cards.getJSONObject(1).getString("itemId"));
        // Asking for a code makes the server issue one for this mobile; lastCode reads that code
        // back so it can be typed in.
        w.findViewById(R.id.tv_getCode).performClick();
        assertEquals("获取成功", Screens.toast("获取成功"));
        ((EditText) w.findViewById(R.id.et_money)).setText("200");
        // a wrong code: the server refuses, the screen stays and nothing is taken
        ((EditText) w.findViewById(R.id.et_code)).setText(TestServer.start().lastCode(mobile) + "9");
        w.findViewById(R.id.ll_login).performClick();
        Screens.loaded();
        assertFalse(w.isFinishing());
        // The balance stays at 500 after the refused attempt, which shows the server took nothing.
        assertEquals(500.0, Session.post("/user/user_balance", token).getDouble("data"), 0);
        ((EditText) w.findViewById(R.id.et_code)).setText(TestServer.start().lastCode(mobile));
        w.findViewById(R.id.ll_login).performClick();
        assertEquals("提交成功", Screens.toast("提交成功"));
        Screens.until(w::isFinishing);
        back(a, w);
        // 500 credited minus the 200 withdrawn leaves 300.0 once the result has been handed back.
        Screens.until(() -> "300.0".equals(text(a, R.id.tv_jf)));
        assertEquals("300.0", text(a, R.id.tv_jf));
    }

    @Test
    public void bankCards() throws Exception {
        String token = signedInWithMobile(Session.register());
        Activity w = Screens.start(new Intent(app, WithdrawActivity.class));
        Screens.loaded();
        // A new user has no card, so the submit row on the withdrawal screen is hidden until a
        // card is chosen.
        assertEquals(View.GONE, w.findViewById(R.id.ll_login).getVisibility());
        w.findViewById(R.id.tv_bank_add).performClick();
        Activity m = open(w, BankCardManageActivity.class);
        Screens.loaded();
        m.findViewById(R.id.ll_add).performClick();
        Activity add = open(m, BankCardAddActivity.class);
        assertEquals("添加银行卡", text(add, R.id.tv_title));
        // Each submit is made with one more field missing, so the toasts come in the order bank,
        // account, then name.
        Screens.submit(add, "请选择开户行");
        add.findViewById(R.id.tv_carTransferOwnershipName).performClick();
        Screens.pick("工商银行");
        Screens.submit(add, "请输入账号");
        ((EditText) add.findViewById(R.id.et_account)).setText("6222020200112233445");
        Screens.submit(add, "请输入姓名");
        ((EditText) add.findViewById(R.id.et_ccountName)).setText("张三");
        // With every field filled in, submitting shows the success toast and finishes with result
        // 1.
        Screens.submit(add, null);
        assertEquals("提交成功", Screens.toast("提交成功"));
        Screens.until(add::isFinishing);
        back(m, add);
        ListView list = (ListView) m.findViewById(R.id.mListViewRush);
        Screens.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals("工商银行", text(list.getAdapter().getView(0, null, list), R.id.tv_name));

        // long press ▶ edit: the form comes filled in, bank included; only the number changes
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        // rl_ok in the long-press dialog opens the same add screen in edit mode, with the edit
        // title and the saved bank already selected.
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_ok).performClick();
        Activity edit = open(m, BankCardAddActivity.class);
        assertEquals("修改银行卡", text(edit, R.id.tv_title));
        assertEquals("工商银行", text(edit, R.id.tv_carTransferOwnershipName));
        ((EditText) edit.findViewById(R.id.et_account)).setText("6222020200199998888");
        Screens.submit(edit, null);
        Screens.until(edit::isFinishing);
        back(m, edit);
        // The list reloads after the edit result, so the wait is for the new number rather than
        // just any row.
        Screens.until(() -> list.getAdapter().getCount() > 0
                && "6222020200199998888".equals(text(list.getAdapter().getView(0, null, list), R.id.tv_card)));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("工商银行", text(row, R.id.tv_name));
        assertEquals("6222020200199998888", text(row, R.id.tv_card));
        // The server still holds one card, so the edit replaced the card and did not add a second
        // one.
        assertEquals(1, Session.post("/user/bankaccount/my_account", token).getJSONArray("data").length());

        // a tap chooses the card for the withdrawal
        list.performItemClick(null, 0, 0);
        back(w, m);
        assertEquals("工商银行", text(w, R.id.tv_bank_p));
        assertEquals(View.VISIBLE, w.findViewById(R.id.ll_login).getVisibility());

        // long press ▶ delete
        w.findViewById(R.id.tv_bank_up).performClick();
        ListView cards = (ListView) open(w, BankCardManageActivity.class).findViewById(R.id.mListViewRush);
        Screens.until(() -> cards.getAdapter() != null && cards.getAdapter().getCount() > 0);
        cards.getOnItemLongClickListener().onItemLongClick(cards, null, 0, 0);
        // rl_cancle in the long-press dialog is the delete choice; afterwards the server has no
        // cards and the list becomes empty.
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_cancle).performClick();
        assertEquals("删除成功", Screens.toast("删除成功"));
        JSONArray left = Session.post("/user/bankaccount/my_account", token).getJSONArray("data");
        assertEquals(0, left.length());
        Screens.until(() -> cards.getAdapter().getCount() == 0);
        assertEquals(0, cards.getAdapter().getCount());
    }

    /** Signed in, with the mobile that TabFragment04's /user/user_info stores (the withdrawal screen masks it). */
    private String signedInWithMobile(String mobile) throws Exception {
        // Session.user returns the token and stores a User bean; that bean is reloaded, given the
        // server's mobile and saved again.
        String token = Session.user(mobile);
        User user = (User) SharePreferencesUser.getBean(app, Config.USER);
        user.setMobile(Session.post("/user/user_info", token).getJSONObject("data").getString("mobile"));
        SharePreferencesUser.putBean(app, Config.USER, user);
        return token;
    }

    /** The screen the activity started for result 1, started for real. */
    private static Activity open(Activity from, Class<?> type) throws Exception {
        // Robolectric records startActivityForResult without launching anything, so the recorded
        // intent is checked for its target class and request code 1 and then started directly.
        ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(type.getName(), next.intent.getComponent().getClassName());
        assertEquals(1, next.requestCode);
        return Screens.start(next.intent);
    }

    /** Hands the finished child's result back to the screen that started it. */
    private static void back(Activity parent, Activity child) {
        assertTrue(child.isFinishing());
        assertEquals(1, shadowOf(child).getResultCode());
        // The child's own intent is passed as the original request, together with the result code
        // and data it set when finishing.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }
}
