/*
 * Robolectric tests for the inspector's packs. Each test signs in as the inspector and creates
 * cars through direct server posts. It then opens DetectionMainActivity's screens to pack cars and
 * to browse packs by state. Helpers find rows by matching ids in the list adapters and tick rows
 * through real row views. Results are checked both on screen and through further posts with the
 * same token.
 */
package com.wk.hemacar.main.main_detection.main.tab03;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.Adapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.wk.hemacar.R;
import com.wk.hemacar.Screens;
import com.wk.hemacar.Session;
import com.wk.hemacar.TestServer;
import com.wk.hemacar.main.main_detection.main.DetectionMainActivity;
import com.wk.hemacar.main.main_detection.main.tab03.activity.PackageInCarListActivity;
import com.wk.hemacar.main.main_detection.main.tab03.myupcar.ShoppingCartBean;
import com.wk.hemacar.main.tab1.auction.entity.AuctionCarBag;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Bundling my uploaded cars into a pack, and my packs (all / in auction / completed) with their cars. */
@RunWith(RobolectricTestRunner.class)
public class InspectorPacksJobTest {
    /**
     * Token from the inspector sign-in; the tests' direct server posts send it.
     */
    private String token;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        token = Session.inspector(Session.INSPECTOR);
    }

    /** A car saved by the inspector and not yet in a pack; answers its id. */
    private String newCar() throws Exception {
        // An empty itemId leaves the car outside any pack, so it shows among the cars that can be
        // packed; "data" in the answer is the new car's id.
        return Session.post("/manager/car/carinfo/save", token, "entrustingId", "1", "type", "8", "carBrand", "31",
                "cityId", "294", "carTime", "2020-05", "carEmissionStandard", "1", "itemId", "").getString("data");
    }

    /** Opens "我上传的车辆" on the tab and waits for its list (of this id) to arrive. */
    private Activity myCars(int tab, int list) throws Exception {
        // ll_addCar02 opens the tabbed screen. The tab index picks the list, and the helper waits
        // for that list to load.
        Activity home = Screens.start(new Intent(RuntimeEnvironment.getApplication(), DetectionMainActivity.class));
        home.findViewById(R.id.ll_addCar02).performClick();
        Activity screen = Screens.next();
        ((TabLayout) screen.findViewById(R.id.tabs)).getTabAt(tab).select();
        arrived((ListView) screen.findViewById(list));
        return screen;
    }

    private static void arrived(ListView list) throws Exception {
        // The adapter is set only once the server's list has arrived, so a non-null adapter marks
        // the list as loaded.
        Screens.until(() -> list.getAdapter() != null);
    }

    /** Position of the row whose car / pack id (or pack code) is the given one; -1 if absent. */
    private static int row(ListView list, String key) {
        Adapter a = list.getAdapter();
        // A null adapter ends the loop at once, giving -1.
        for (int i = 0; a != null && i < a.getCount(); i++) {
            Object item = a.getItem(i);
            // Car rows hold ShoppingCartBean and are matched by id; pack rows hold AuctionCarBag
            // and are matched by code or id.
            if (item instanceof ShoppingCartBean && key.equals(((ShoppingCartBean) item).getId())) return i;
            if (item instanceof AuctionCarBag && (key.equals(((AuctionCarBag) item).getCode()) || key.equals(((AuctionCarBag) item).getId()))) return i;
        }
        return -1;
    }

    /** Ticks the check box of a car row as the user does. */
    private static void tick(ListView list, String carId) {
        int p = row(list, carId);
        // Inflates a fresh row bound to that position, so clicking its check box goes through the
        // adapter's own listener. The car must be listed, because a -1 position fails here.
        View view = list.getAdapter().getView(p, null, list);
        view.findViewById(R.id.cart_check).performClick();
    }

    private static Dialog packDialog(Activity s, String remark, String price) {
        // The latest dialog is the one the submit button just opened. The caller gets it back to
        // check whether ok closed it.
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_miaoshu)).setText(remark);
        ((EditText) d.findViewById(R.id.et_chong)).setText(price);
        d.findViewById(R.id.rl_ok).performClick();
        return d;
    }

    @Test
    public void bundlesTwoUploadedCarsIntoAPack() throws Exception {
        String a = newCar(), b = newCar();
        Activity s = myCars(1, R.id.list_shopping_cart);
        ListView cars = (ListView) s.findViewById(R.id.list_shopping_cart);
        tick(cars, a);
        tick(cars, b);
        // The button label counts the ticked cars: two ticks give 打包提交(2).
        assertEquals("打包提交(2)", ((TextView) s.findViewById(R.id.tv_settlement)).getText().toString());
        s.findViewById(R.id.tv_settlement).performClick();
        String remark = "打包 " + a + "+" + b;
        Dialog d = packDialog(s, remark, "8");
        // Waits for both the success toast and the reloaded list without the packed car.
        Screens.until(() -> ShadowToast.showedToast("打包提交成功") && row(cars, a) == -1);
        assertEquals("打包提交成功", ShadowToast.getTextOfLatestToast());
        assertFalse(d.isShowing());
        assertEquals(-1, row(cars, a));
        assertEquals(-1, row(cars, b));

        // The pack list from the server must hold one pack with this remark and two cars. Both ids
        // are in the remark, so it cannot match a pack from another run.
        JSONArray packs = Session.post("/manager/car/pack/manager_cars", token).getJSONObject("data").getJSONArray("list");
        boolean packed = false;
        for (int i = 0; i < packs.length(); i++) {
            packed |= packs.getJSONObject(i).getString("remark").equals(remark) && packs.getJSONObject(i).getInt("carCount") == 2;
        }
        assertTrue(packed);
    }

    @Test
    public void packingNeedsCarsADescriptionAndAPrice() throws Exception {
        String a = newCar();
        Activity s = myCars(1, R.id.list_shopping_cart);
        ListView cars = (ListView) s.findViewById(R.id.list_shopping_cart);
        TextView submit = (TextView) s.findViewById(R.id.tv_settlement);
        submit.performClick();
        // With nothing ticked, submitting only toasts.
        assertEquals("请选择需要打包的车辆", ShadowToast.getTextOfLatestToast());
        CheckBox all = (CheckBox) s.findViewById(R.id.ck_all);
        // Select-all counts every row in the adapter; a second click clears the count to 0.
        all.performClick();
        assertEquals("打包提交(" + cars.getAdapter().getCount() + ")", submit.getText().toString());
        all.performClick();
        assertEquals("打包提交(0)", submit.getText().toString());

        tick(cars, a);
        submit.performClick();
        // Each case is {description, price, expected toast}. An empty description fails first;
        // then an empty price, a lone "." and a price of 0.00 each fail. After every case the
        // dialog stays open.
        String[][] cases = {{"", "8", "请输入打包描述"}, {"描述", "", "请输入保留价"}, {"描述", ".", "请输入保留价"}, {"描述", "0.00", "保留价不能为0元"}};
        Dialog d = null;
        for (String[] c : cases) {
            d = packDialog(s, c[0], c[1]);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            assertTrue(d.isShowing());
        }
        // Cancel closes the dialog without packing. After the wait the car is still listed, and
        // the server's car list still contains it.
        d.findViewById(R.id.rl_cancle).performClick();
        assertFalse(d.isShowing());
        Screens.wait(500);
        assertTrue(row(cars, a) >= 0);
        assertTrue(Session.post("/manager/car/carinfo/manager_car_list", token).toString().contains("\"itemId\":" + a));
    }

    @Test
    public void showsMyPacksByStateAndTheCarsInAPack() throws Exception {
        // Tab 0 lists all my packs.
        Activity s = myCars(0, R.id.mListViewRush);
        ListView all = (ListView) s.findViewById(R.id.mListViewRush);
        assertTrue(row(all, "HM20240501001") >= 0);
        // Clicks by position with no row view; the adapter's listener picks the row by position.
        all.performItemClick(null, row(all, "HM20240501001"), 0);
        Activity pack = Screens.next();
        assertTrue(pack instanceof PackageInCarListActivity);
        TextView code = (TextView) pack.findViewById(R.id.tv_code);
        // The code and the car list load separately, so the test waits for both.
        Screens.until(() -> code.length() > 0 && ((ListView) pack.findViewById(R.id.mListViewRush)).getAdapter() != null);
        assertEquals("HM20240501001", ((TextView) pack.findViewById(R.id.tv_code)).getText().toString());
        assertEquals("2辆", ((TextView) pack.findViewById(R.id.tv_cysl)).getText().toString());
        // These values come from the server's fixture for this pack.
        assertEquals("6万", ((TextView) pack.findViewById(R.id.tv_money)).getText().toString());
        assertEquals("500元", ((TextView) pack.findViewById(R.id.tv_fuwufei)).getText().toString());
        ListView cars = (ListView) pack.findViewById(R.id.mListViewRush);
        assertEquals(2, cars.getAdapter().getCount());
        assertNotNull(Screens.withText(cars, "东风多利卡/厢式车/玉柴/国五/4x2"));

        Activity home = Screens.start(new Intent(RuntimeEnvironment.getApplication(), DetectionMainActivity.class));
        // ll_addCar04 opens the in-auction packs; only the pack in auction appears there.
        home.findViewById(R.id.ll_addCar04).performClick();
        ListView inAuction = (ListView) Screens.next().findViewById(R.id.mListViewRush);
        arrived(inAuction);
        assertTrue(row(inAuction, "HM20240501001") >= 0);
        assertEquals(-1, row(inAuction, "HM20240420004"));

        // ll_addCar05 opens the completed packs, which leave out the one still in auction.
        home.findViewById(R.id.ll_addCar05).performClick();
        ListView done = (ListView) Screens.next().findViewById(R.id.mListViewRush);
        arrived(done);
        assertEquals(-1, row(done, "HM20240501001"));
        done.performItemClick(null, row(done, "HM20240420004"), 0);
        Activity completed = Screens.next();
        // The completed pack's screen receives the pack's id as the itemId extra.
        assertEquals("4", completed.getIntent().getStringExtra("itemId"));
        Screens.until(() -> "HM20240420004".contentEquals(((TextView) completed.findViewById(R.id.tv_code)).getText()));
        assertEquals("HM20240420004", ((TextView) completed.findViewById(R.id.tv_code)).getText().toString());
    }
}
