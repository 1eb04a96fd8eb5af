/*
 * Tests a car listing's detail screen, opened with an "id" extra and a ready-made summary line.
 * The screen shows the server's detail rows, price and seller. Getting the seller's phone needs a
 * signed-in user. On the free listing it shows a call dialog straight away. On the paid listing it
 * first opens the payment screen, whose result the test hands back before the dialog appears.
 */
package com.wk.hemacar.main.tab2.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.wk.hemacar.R;
import com.wk.hemacar.Screens;
import com.wk.hemacar.Session;
import com.wk.hemacar.TestServer;
import com.wk.hemacar.login.LoginCarActivity;
import com.wk.hemacar.pay.PayPPPActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A listing's details, and unlocking the seller's phone (paying first where asked) to call it. */
@RunWith(RobolectricTestRunner.class)
public class CarSourceSellJobTest {
    @Before
    public void setUp() throws Exception {
        // Starts the test server before every test.
        TestServer.start();
    }

    private static Activity open(String id) throws Exception {
        // The summary passed as "src_carMessage1" is shown by the screen as it stands, which the
        // first test asserts.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarSourceSellActivity.class)
                .putExtra("id", id).putExtra("src_carMessage1", "【北京 北京市】解放J6F/自卸车");
        return Screens.start(intent);
    }

    /** Taps the phone dialog's "立即拨打" and answers the number the app dials. */
    private static String callFromDialog() {
        // The latest dialog must be the phone dialog, and it must already be showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.rl_ok).performClick();
        // Tapping OK starts an ACTION_CALL intent. The scheme-specific part of its data URI is the
        // dialed number.
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        return call.getData().getSchemeSpecificPart();
    }

    @Test
    public void detailsShowTheServerRowsAndTheFreeNumberNeedsAToken() throws Exception {
        // An unknown id only shows the server's not-found message, so the test moves on to a real
        // listing.
        open("999");
        assertEquals("车源不存在", Screens.toast("车源不存在"));
        Activity sell = open("2");
        ListView rows = (ListView) sell.findViewById(R.id.mListView);
        // Waits for both the rows and the price before asserting, since they fill in separately.
        Screens.until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0
                && ((TextView) sell.findViewById(R.id.tv_carPrice)).length() > 0);
        assertEquals("【北京 北京市】解放J6F/自卸车", ((TextView) sell.findViewById(R.id.tv_carMessage1)).getText().toString());
        assertEquals("18", ((TextView) sell.findViewById(R.id.tv_carPrice)).getText().toString());
        // Listing 2 has 6 detail rows, and the seller's name appears somewhere on the screen.
        assertEquals(6, rows.getAdapter().getCount());
        assertTrue(Screens.find(sell.getWindow().getDecorView(), "钱老板") != null);

        // no token: the server answers -2 and AllPublic.code sends the user to log in
        sell.findViewById(R.id.ll_get).performClick();
        assertEquals("登陆过期，请重新登陆", Screens.toast("登陆过期，请重新登陆"));
        assertEquals(LoginCarActivity.class.getName(), Screens.started().getComponent().getClassName());
        // With a stored user, listing 2 shows the call dialog without asking for payment.
        Session.user(Session.USER);
        sell.findViewById(R.id.ll_get).performClick();
        Screens.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.rl_ok) != null);
        assertEquals("13600000002", callFromDialog());
    }

    @Test
    public void aPaidNumberOpensPaymentAndIsShownAfterPaying() throws Exception {
        // The 100 is the wallet balance: after paying 10 for the number, the check at the end
        // expects 90.
        String token = Session.freshUser(0, 100);

        Activity sell = open("1");
        Screens.until(() -> ((TextView) sell.findViewById(R.id.tv_carPrice)).length() > 0);
        sell.findViewById(R.id.ll_get).performClick();
        // On listing 1 the phone button starts the payment screen for a result; the test keeps
        // that intent to send the result back.
        Screens.until(() -> shadowOf(sell).peekNextStartedActivityForResult() != null);
        Intent payIntent = shadowOf(sell).peekNextStartedActivityForResult().intent;
        Activity pay = Screens.next();
        assertTrue(pay instanceof PayPPPActivity);
        assertEquals("10", payIntent.getStringExtra("money"));
        // Waits for the balance to load before choosing the wallet option and paying.
        Screens.until(() -> Screens.text(pay, R.id.tv_yue).length() > 0);   // the balance
        pay.findViewById(R.id.ll_type3).performClick();   // the wallet
        pay.findViewById(R.id.ll_pay).performClick();
        Screens.until(pay::isFinishing);
        assertEquals(1, shadowOf(pay).getResultCode());

        // Result code 1 from the payment screen, handed back here, is what makes the sell screen
        // show the call dialog.
        shadowOf(sell).receiveResult(payIntent, 1, shadowOf(pay).getResultIntent());
        Screens.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.rl_ok) != null);
        assertEquals("13600000001", callFromDialog());
        assertEquals(90.0, Session.post("/user/user_balance", token).getDouble("data"), 0.001);
    }
}
