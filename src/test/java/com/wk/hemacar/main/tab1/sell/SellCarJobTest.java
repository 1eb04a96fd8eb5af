/*
 * Tests offering one's own car for sale. The tab 1 sell button switches MainActivity to the f4
 * fragment's phone step, which validates the number and opens SellingCarsActivity2. The form then
 * checks the required fields, sends a guest to login, and posts the car once a user is signed in.
 * Picker screens answer through activity results, which the tests hand back to the form
 * themselves. The server's saved car is read back to confirm what was sent.
 */
package com.wk.hemacar.main.tab1.sell;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.wk.hemacar.R;
import com.wk.hemacar.Screens;
import com.wk.hemacar.Session;
import com.wk.hemacar.TestServer;
import com.wk.hemacar.login.LoginCarActivity;
import com.wk.hemacar.main.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static com.wk.hemacar.Screens.pick;
import static com.wk.hemacar.Screens.text;
import static com.wk.hemacar.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Offer my own car for sale — Tab 1 "卖车" opens Tab 3's phone step, then the SellingCarsActivity2 form. */
@RunWith(RobolectricTestRunner.class)
public class SellCarJobTest {

    @Before
    public void setUp() throws Exception {
        // Starts the test server before every test.
        TestServer.start();
    }

    /** Hands the picker's setResult answer back to the form, as the system does when the picker finishes. */
    private static void answer(Activity form, Activity picker) {
        // Uses the picker's own launch intent as the request, so the form receives the result as
        // if it had come from that picker.
        shadowOf(form).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /**
     * Opens the date dialog and accepts its default date. Tests therefore read the chosen date
     * back from tv_CarTime instead of assuming a fixed one.
     */
    private static void pickDate(Activity form) {
        form.findViewById(R.id.ll_CarTime).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void phoneStepThenFormSubmitsTheCarForTheSignedInUser() throws Exception {
        MainActivity main = (MainActivity) Screens.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // Finds tab 1 by its fragment tag "f1" and taps its sell button.
        main.getSupportFragmentManager().findFragmentByTag("f1").getView().findViewById(R.id.ll_SellingCars).performClick();
        // Gives the switch to the f4 fragment time to finish before checking that it is visible.
        Screens.wait(1500);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("f4").isVisible());
        View tab = main.getSupportFragmentManager().findFragmentByTag("f4").getView();
        tab.findViewById(R.id.btn_ok).performClick();
        // An empty phone gets one message, and a 7-digit number gets another. Only the 11-digit
        // number opens the form.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) tab.findViewById(R.id.et_userPhone)).setText("1360000");
        tab.findViewById(R.id.btn_ok).performClick();
        assertEquals("手机号输入有误，请重新输入", ShadowToast.getTextOfLatestToast());
        ((EditText) tab.findViewById(R.id.et_userPhone)).setText("13612345678");
        tab.findViewById(R.id.btn_ok).performClick();
        Activity form = Screens.next();
        assertTrue(form instanceof SellingCarsActivity2);
        // Waits for the vehicle types to load so the type picker has entries to choose from.
        Screens.loaded();   // the vehicle types
        assertEquals("13612345678", text(form, R.id.et_userPhone));

        // Submitting with nothing filled in stops at the first check, the vehicle type.
        form.findViewById(R.id.ll_ok).performClick();
        assertEquals("请选择车辆类型", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.ll_CarType).performClick();
        // Choosing 厢式车 shows only the box-length row and hides the other extra row.
        pick("厢式车");  // box length only
        assertEquals("厢式车", text(form, R.id.tv_CarType));
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_LL234_xtcd).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.ll_LL234_lbgd).getVisibility());

        form.findViewById(R.id.ll_CarCard).performClick();
        Activity brands = Screens.next();
        // The brand picker is told the chosen type through the "carType" extra, here "8".
        assertEquals("8", brands.getIntent().getStringExtra("carType"));
        Screens.find(brands.getWindow().getDecorView(), "东风").performClick();
        Screens.find(brands.getWindow().getDecorView(), "东风多利卡").performClick();
        answer(form, brands);
        assertEquals("东风多利卡", text(form, R.id.tv_CarCard));

        pickDate(form);
        form.findViewById(R.id.ll_CarAdross).performClick();
        Activity cities = Screens.next();
        Screens.loaded();
        cities.findViewById(R.id.tv_city_wuhan).performClick();
        answer(form, cities);
        assertEquals("武汉", text(form, R.id.tv_CarAdross));
        type(form, R.id.et_CarLi, "12");
        type(form, R.id.et_CarMoney, "6.5");
        type(form, R.id.et_xtcd, "4.2米");
        type(form, R.id.et_userName, "周师傅");

        // not signed in: the gate opens the login screen and nothing is sent
        form.findViewById(R.id.ll_ok).performClick();
        assertEquals(LoginCarActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // The form stays open so the same filled-in fields can be submitted again after signing
        // in.
        assertFalse(form.isFinishing());

        // Signs a fresh user in and submits again; this time the server confirms with the
        // booking-success toast and the form finishes with result code 1.
        String token = Session.freshUser(0, 0);
        form.findViewById(R.id.ll_ok).performClick();
        assertEquals("预约成功", Screens.toast("预约成功"));
        Screens.until(form::isFinishing);
        assertTrue(form.isFinishing());
        assertEquals(1, shadowOf(form).getResultCode());
        // Reads the first car among the user's cars with verifyStatus "0" on the server.
        JSONObject car = Session.post("/user/car/carmess/my", token, "verifyStatus", "0").getJSONObject("data")
                .getJSONArray("list").getJSONObject(0);
        // Rebuilds the summary from the saved car's area, brand, type, date and price. The date
        // comes from the form, because pickDate accepted the default.
        assertEquals("【湖北省 武汉市】东风多利卡/厢式车 " + text(form, R.id.tv_CarTime) + " 6.5", "【" + car.getString("areaNames") + "】"
                + car.getString("carBrandViews") + "/" + car.getString("typeView") + " " + car.getString("carNoDate") + " " + car.getString("carPrice"));
    }

    @Test
    public void aSprinklerSendsItsOwnFieldsWithThePickedWaterType() throws Exception {
        String token = Session.freshUser(0, 0);
        // Opens the form directly, with the phone passed as the "userPhone" extra, skipping the
        // phone step.
        Activity form = Screens.start(new Intent(RuntimeEnvironment.getApplication(), SellingCarsActivity2.class)
                .putExtra("userPhone", "13612345678"));
        Screens.loaded();
        form.findViewById(R.id.ll_CarType).performClick();
        // Choosing 洒水车 shows the sprinkler block (LL_LL09), whose water type is chosen by a picker
        // rather than typed.
        pick("洒水车");
        assertEquals(View.VISIBLE, form.findViewById(R.id.LL_LL09).getVisibility());
        pick(form, R.id.et_SSC_02, "侧喷");
        assertEquals("侧喷", text(form, R.id.et_SSC_02));

        // the pickers' answers, as the brand and city screens give them
        form.findViewById(R.id.ll_CarCard).performClick();
        // Answers the brand picker with result code 1 and the city picker with result code 2, each
        // with the extras the form reads.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, 1,
                new Intent().putExtra("id", "21").putExtra("name", "福田奥铃"));
        form.findViewById(R.id.ll_CarAdross).performClick();
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, 2,
                new Intent().putExtra("cityId", "300").putExtra("cityName", "广州市"));
        pickDate(form);
        type(form, R.id.et_CarLi, "3");
        type(form, R.id.et_CarMoney, "11");
        type(form, R.id.et_userName, "郑");
        type(form, R.id.et_SSC_01, "8方");
        type(form, R.id.et_SSC_03, "16米");
        form.findViewById(R.id.ll_ok).performClick();
        // With the range field empty the form refuses to submit, stays open, and nothing is saved
        // on the server.
        assertEquals("请填写射程", ShadowToast.getTextOfLatestToast());
        Screens.loaded();
        assertFalse(form.isFinishing());
        assertEquals(0, Session.post("/user/car/carmess/my", token).getJSONObject("data").getJSONArray("list").length());
        // Once the range is filled in, the submit goes through.
        type(form, R.id.et_SSC_04, "30米");
        form.findViewById(R.id.ll_ok).performClick();
        assertEquals("预约成功", Screens.toast("预约成功"));

        // Fetches the saved car's id, then its detail rows, and joins each row as name=data; so
        // the four sprinkler fields can be matched in order.
        String id = Session.post("/user/car/carmess/my", token).getJSONObject("data").getJSONArray("list").getJSONObject(0).getString("itemId");
        JSONArray rows = Session.post("/car/carmess/detail", null, "id", id).getJSONObject("data").getJSONArray("messageList");
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < rows.length(); i++) {
            shown.append(rows.getJSONObject(i).getString("name")).append('=').append(rows.getJSONObject(i).getString("data")).append(';');
        }
        // The joined text is also the failure message, so a mismatch shows everything the server
        // stored.
        assertTrue(shown.toString(), shown.toString().contains("罐体容积=8方;洒水方式=侧喷;洒水宽度=16米;洒水射程=30米;"));
    }
}
