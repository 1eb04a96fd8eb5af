/*
 * Tests the auction order list reached from the fourth tab, using Robolectric and the test server.
 * Two tests point the static Constants.HTTP somewhere else: one at a separate StubServer whose
 * offers fill more than one page, the other at a port nobody listens on, to test a failed
 * pull-down. Both tests put the old value back in a finally block, because later tests read the
 * same static field. The pull helper climbs from a list to its PullToRefreshLayout, and both the
 * reflective loadMore call and the synthetic drag act on that layout.
 */
package com.wk.hemacar.main.tab4.car_sell_order;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.wk.hemacar.R;
import com.wk.hemacar.Screens;
import com.wk.hemacar.Session;
import com.wk.hemacar.TestServer;
import com.wk.hemacar.config.Config;
import com.wk.hemacar.main.MainActivity;
import com.wk.hemacar.utils.Constants;
import com.wk.hemacar.widget.wkpulltorefreshlayout.BaseRefreshListener;
import com.wk.hemacar.widget.wkpulltorefreshlayout.PullToRefreshLayout;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.regex.Matcher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My auction orders (in progress / done), from Tab 4 "买车记录". */
@RunWith(RobolectricTestRunner.class)
public class CarSellOrderJobTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    @Test
    public void ordersAreListedByState() throws Exception {
        Session.user("13800000002");
        MainActivity main = (MainActivity) Screens.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // LL4 switches MainActivity to the fourth tab. The fragment tagged "f5" there holds the
        // buy-records entry that the next line taps.
        main.LL4(null);
        main.getSupportFragmentManager().findFragmentByTag("f5").getView().findViewById(R.id.ll_call_sell_mcjl).performClick();
        Activity orders = Screens.next();
        assertTrue(orders instanceof CarSellOrderActivity);
        ListView inProgress = Screens.list(orders, CarSellOrderFragment01.class, R.id.mListViewRush);
        // The rows arrive asynchronously, so the test waits for a non-empty adapter before it
        // counts exactly one in-progress order.
        Screens.until(() -> inProgress.getAdapter() != null && inProgress.getAdapter().getCount() > 0);
        assertEquals(1, inProgress.getAdapter().getCount());
        View row = inProgress.getAdapter().getView(0, null, inProgress);
        assertEquals("JP0002", ((TextView) row.findViewById(R.id.tv_ddbh)).getText().toString());
        assertEquals("江淮骏铃 平板车", ((TextView) row.findViewById(R.id.carName)).getText().toString());
        ListView done = Screens.list(orders, CarSellOrderFragment02.class, R.id.mListViewRush);
        // The finished tab may still have no adapter at all, and that counts as empty here too.
        assertTrue(done.getAdapter() == null || done.getAdapter().getCount() == 0);
    }

    @Test
    public void aSecondPageJoinsTheRowsAlreadyShown() throws Exception {
        // Builds Config.ROWS + 1 offers, one more than a page, so the second page holds exactly
        // one row. With i starting at 1, the codes run JP101, JP102, and so on.
        StringBuilder offers = new StringBuilder();
        for (int i = 1; i <= Config.ROWS + 1; i++) {
            offers.append(i == 1 ? "" : ", ").append("{\"itemId\": ").append(i).append(", \"code\": \"JP").append(100 + i)
                    .append("\", \"userId\": 2, \"packId\": 4, \"offerMoney\": 3.6, \"deposit\": 1000, \"status\": 4,")
                    .append(" \"cmIndate\": \"2024-04-21 16:00:00\"}");
        }
        // Replaces the first "offers" array in the stub data. The pattern [^\]]* stops at the
        // first ']', so that array must not contain nested arrays. quoteReplacement keeps any $ or
        // \ in the JSON from being read as group references.
        String data = new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8)
                .replaceFirst("\"offers\": \\[[^\\]]*\\]", Matcher.quoteReplacement("\"offers\": [" + offers + "]"));
        // Port 0 lets the system choose a free port, and baseUrl reports the one chosen.
        StubServer eleven = StubServer.start(0, new ByteArrayInputStream(data.getBytes(StandardCharsets.UTF_8)));
        String http = Constants.HTTP;
        Constants.HTTP = eleven.baseUrl();
        try {
            Session.user("13800000002");
            Activity orders = Screens.open(CarSellOrderActivity.class);
            ListView inProgress = Screens.list(orders, CarSellOrderFragment01.class, R.id.mListViewRush);
            // The first load must show exactly one page before more is requested.
            Screens.until(() -> inProgress.getAdapter() != null && inProgress.getAdapter().getCount() == Config.ROWS);
            // Reads the layout's private listener by reflection and calls loadMore on it directly,
            // instead of simulating an upward drag.
            Field listener = PullToRefreshLayout.class.getDeclaredField("mRefreshListener");
            listener.setAccessible(true);
            ((BaseRefreshListener) listener.get(pull(inProgress))).loadMore();

            // a layout pass may run between any two tasks of the main thread, and it checks that the list was told of
            // every row its adapter holds
            ShadowLooper looper = shadowOf(Looper.getMainLooper());
            for (long end = System.currentTimeMillis() + Screens.MAX;
                 inProgress.getAdapter().getCount() == Config.ROWS && System.currentTimeMillis() < end; ) {
                if (looper.isIdle()) {
                    ShadowSystemClock.advanceBy(Duration.ofMillis(10));
                    Thread.sleep(10);
                } else {
                    looper.runOneTask();
                }
                assertEquals(inProgress.getAdapter().getCount(), inProgress.getCount());
            }
            // After the loop, the list holds the ROWS rows from the first page plus the single row
            // from the second page.
            assertEquals(Config.ROWS + 1, inProgress.getCount());
        } finally {
            Constants.HTTP = http;
            eleven.stop();
        }
    }

    @Test
    public void aPullDownThatCannotReachTheServerLetsItsHeaderGo() throws Exception {
        Session.user("13800000002");
        ListView inProgress = Screens.list(Screens.open(CarSellOrderActivity.class), CarSellOrderFragment01.class, R.id.mListViewRush);
        String http = Constants.HTTP;
        // Opens a socket on a free port and closes it at once, so requests to that port are
        // refused instead of answered.
        try (ServerSocket closed = new ServerSocket(0)) {
            Constants.HTTP = "http://127.0.0.1:" + closed.getLocalPort() + "/";
        }
        try {
            long now = SystemClock.uptimeMillis();
            // Each pair is an action and a y value. The finger goes down at 20, moves to 60 and
            // then to 400, and lifts at 400: a long pull down.
            int[][] drag = {{MotionEvent.ACTION_DOWN, 20}, {MotionEvent.ACTION_MOVE, 60}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}};
            for (int[] step : drag) {
                pull(inProgress).dispatchTouchEvent(MotionEvent.obtain(now, now, step[0], 100, step[1], 0));
            }
            // While the refresh runs, the list is moved down to make room for the header.
            assertTrue("the header shows", inProgress.getTranslationY() > 0);
            // Once the refused request fails, the list must slide back to 0.
            Screens.until(() -> inProgress.getTranslationY() == 0);
            assertEquals(0f, inProgress.getTranslationY(), 0f);
        } finally {
            Constants.HTTP = http;
        }
    }

    /**
     * Climbs through the parents until it reaches a PullToRefreshLayout. If there is none,
     * getParent eventually returns null and the next step throws NullPointerException.
     */
    private static View pull(View list) {
        View pull = list;
        while (!(pull instanceof PullToRefreshLayout)) pull = (View) pull.getParent();
        return pull;
    }
}
