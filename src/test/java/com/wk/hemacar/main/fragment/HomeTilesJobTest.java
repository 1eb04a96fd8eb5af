/*
 * Robolectric tests that drive the home tab of MainActivity against the local TestServer. setUp
 * builds the activity and waits until the pack list has at least two rows and the banner pager has
 * pages. It then drains intents that were already started, so that later reads see only what the
 * taps start. Each test clicks a tile, a pack row or a banner and checks the class and extras of
 * the next started Intent, read through tap or Screens.started. Tiles that start nothing must open
 * a dialog instead, and the second test closes that dialog. Both tests use the one main activity
 * field that setUp assigns.
 */
package com.wk.hemacar.main.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.wk.hemacar.R;
import com.wk.hemacar.Screens;
import com.wk.hemacar.TestServer;
import com.wk.hemacar.h5.H5Activity;
import com.wk.hemacar.main.MainActivity;
import com.wk.hemacar.main.tab1.auction.AuctionCarListAllActivity;
import com.wk.hemacar.main.tab1.auction.AuctionCarListAll_P_Activity;
import com.wk.hemacar.main.tab1.auction.AuctionSessionActivity;
import com.wk.hemacar.main.tab1.auction.entity.AuctionCarBag;
import com.wk.hemacar.main.tab1.notice.NoticeActivity;
import com.wk.hemacar.main.tab1.services.PeripheralServicesActivity;
import com.wk.hemacar.main.tab2.activity.CarFinancialActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.wk.hemacar.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** The home tab's tiles, pack rows and banners lead where they say; "coming soon" tiles show a dialog. */
@RunWith(RobolectricTestRunner.class)
public class HomeTilesJobTest {
    /**
     * Built fresh in setUp before each test. Both tap and the tests look up views on it.
     */
    private Activity main;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView packs = (ListView) main.findViewById(R.id.mListViewRush);
        ViewPager banner = (ViewPager) main.findViewById(R.id.viewpager);
        // The list needs more than one row because the first test clicks position 1. The banner
        // needs pages before the test moves it.
        Screens.until(() -> packs.getAdapter() != null && packs.getAdapter().getCount() > 1
                && banner.getAdapter() != null && banner.getAdapter().getCount() > 0);
        // Calls started() until it returns null, discarding intents queued while the home tab
        // loaded, so they are not mistaken for intents from the taps below.
        while (started() != null) { }
    }

    /**
     * Clicks the view with the given id and returns the next started Intent. It returns null when
     * the click started nothing, as the coming-soon tiles must.
     */
    private Intent tap(int id) {
        main.findViewById(id).performClick();
        return started();
    }

    @Test
    public void tilesRowsAndBannersOpenTheirScreens() throws Exception {
        // ll_maiche and ll_new are told apart by their title extra: 竞拍大厅 for the first and 推荐拍卖
        // for the second. ll_new is checked only through that extra.
        Intent hall = tap(R.id.ll_maiche);
        assertEquals(AuctionCarListAllActivity.class.getName(), hall.getComponent().getClassName());
        assertEquals("竞拍大厅", hall.getStringExtra("title"));
        assertEquals("推荐拍卖", tap(R.id.ll_new).getStringExtra("title"));
        // Two separate tiles, ll_jingpai and ll_AuctionSession, must both open
        // AuctionSessionActivity.
        assertEquals(AuctionSessionActivity.class.getName(), tap(R.id.ll_jingpai).getComponent().getClassName());
        assertEquals(AuctionSessionActivity.class.getName(), tap(R.id.ll_AuctionSession).getComponent().getClassName());
        assertEquals(NoticeActivity.class.getName(), tap(R.id.ll_notice).getComponent().getClassName());
        assertEquals(PeripheralServicesActivity.class.getName(), tap(R.id.ll_services).getComponent().getClassName());
        assertEquals(CarFinancialActivity.class.getName(), tap(R.id.ll_06).getComponent().getClassName());

        ListView packs = (ListView) main.findViewById(R.id.mListViewRush);
        // Position 1 is used rather than 0, so a packId taken from the wrong row would fail the
        // check below.
        AuctionCarBag second = (AuctionCarBag) packs.getAdapter().getItem(1);
        packs.performItemClick(packs.getAdapter().getView(1, null, packs), 1, 1);
        Intent pack = started();
        assertEquals(AuctionCarListAll_P_Activity.class.getName(), pack.getComponent().getClassName());
        assertEquals(second.getId(), pack.getStringExtra("packId"));
        // The default of 0 makes a missing type extra fail. The pack screen must receive type 1.
        assertEquals(1, pack.getIntExtra("type", 0));

        // only the banner with a link and jumpTurn 0 ("车辆检测服务") opens a page
        ViewPager banner = (ViewPager) main.findViewById(R.id.viewpager);
        // Moves the pager one page forward without animation, then waits briefly before clicking
        // the pages it currently holds.
        banner.setCurrentItem(banner.getCurrentItem() + 1, false);
        Screens.wait(100);
        // Every child page is clicked, but exactly one of them may start an activity. The
        // assertNull after reading the H5 intent enforces that.
        for (int i = 0; i < banner.getChildCount(); i++) {
            banner.getChildAt(i).performClick();
        }
        Intent h5 = started();
        assertEquals(H5Activity.class.getName(), h5.getComponent().getClassName());
        assertEquals("车辆检测服务", h5.getStringExtra("title"));
        // A second intent here would mean another banner also opened a page.
        assertNull(started());

        // 我要卖车 switches the main screen to tab 3
        main.findViewById(R.id.ll_SellingCars).performClick();
        // After the short wait, the fragment tagged f4 must be visible, which shows the switch
        // took place.
        Screens.wait(200);
        assertFalse(((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("f4").isHidden());
    }

    @Test
    public void comingSoonTilesShowADialogThatCloses() throws Exception {
        // Neither ll_07 nor ll_08 may start an activity. Each must open a dialog containing 敬请期待
        // that its rl_ok button closes.
        for (int id : new int[]{R.id.ll_07, R.id.ll_08}) {
            assertNull(tap(id));
            // getLatestDialog returns this iteration's dialog, because each dialog is closed
            // before the next tap.
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertNotNull(Screens.withText(dialog.getWindow().getDecorView(), "敬请期待"));
            dialog.findViewById(R.id.rl_ok).performClick();
            assertFalse(dialog.isShowing());
        }
    }
}
