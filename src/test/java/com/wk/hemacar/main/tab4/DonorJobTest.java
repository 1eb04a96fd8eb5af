package com.wk.hemacar.main.tab4;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.wk.hemacar.R;
import com.wk.hemacar.Screens;
import com.wk.hemacar.Session;
import com.wk.hemacar.TestServer;
import com.wk.hemacar.entity.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;

/** Donating (DonorActivity) up to the payment app, which can't pay here. */
@RunWith(RobolectricTestRunner.class)
public class DonorJobTest {
    private Activity screen;
    private User user;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        user = Session.legacy(Session.withSchool());
        screen = Screens.start(new Intent(RuntimeEnvironment.getApplication(), DonorActivity.class));
    }

    @Test
    public void theLargerAmountBecomesAnOrderAndThePaymentMethodsAreOffered() throws Exception {
        screen.findViewById(R.id.ll_login).performClick();
        assertEquals("请选择金额", ShadowToast.getTextOfLatestToast());
        // Without an amount, no order is made and no dialog opens.
        assertNull(ShadowDialog.getLatestDialog());

        // A preset amount is chosen and 50 is also typed. The order is expected to carry 50.
        screen.findViewById(R.id.rm01_3).performClick();
        ((EditText) screen.findViewById(R.id.et_01)).setText("50");
        // order ids run in sequence: the app's order is the one after this probe
        long probe = Session.post("/saveOrder", null, "userId", user.getUid(), "money", "1").getJSONObject("data").getLong("id");
        screen.findViewById(R.id.ll_login).performClick();
        // Waiting for the dialog ensures the order exists before it is read.
        Screens.listDialog();   // the payment ways, once the order is saved
        String order = Session.post("/mobilePay", null, "userId", user.getUid(), "orderId", String.valueOf(probe + 1)).getString("data");
        // The trailing "&" keeps an amount such as 500 from matching.
        assertTrue(order, order.contains("total_amount=50&"));
        // 微信 only announces itself; 支付宝 hands the order to the Alipay SDK, which can't pay here
        Screens.pick("微信");
        assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
        // Tapping a way closes the dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
