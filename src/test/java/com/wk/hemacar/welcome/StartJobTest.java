/*
 * Robolectric tests of launching the app through the package manager's launch intent, with
 * TestServer started before each test. A first run goes from WelcomeActivity to the guide, and
 * showing the guide must have cleared the "firststart" flag in the "carousel" preferences. The
 * guide's last-page button then opens MainActivity, whose marquee, list and banner are expected to
 * fill from the server. A later run sets that flag to false beforehand and expects WelcomeActivity
 * to hand over straight to MainActivity. That test also checks that StartActivity's video view
 * points at the raw start_video resource.
 */
package com.wk.hemacar.welcome;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.VideoView;

import com.wk.hemacar.R;
import com.wk.hemacar.Screens;
import com.wk.hemacar.TestServer;
import com.wk.hemacar.main.MainActivity;
import com.wk.hemacar.welcome.guidance.UuidanceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Launching the app — splash, the first-run guide, then the home tab filled from the server. */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {
    private Application app;
    private Intent launch;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        app = RuntimeEnvironment.getApplication();
        // The activity under test comes from the launcher entry the manifest declares, so the
        // first assertion checks that WelcomeActivity is what the app really launches.
        launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    @Test
    public void firstRunGoesThroughTheGuideToTheFilledHomeTab() throws Exception {
        assertTrue(Screens.start(launch) instanceof WelcomeActivity);
        // peekNextStartedActivity does not remove the started intent, so it stays queued for the
        // Screens.next call that follows.
        Screens.until(() -> shadowOf(app).peekNextStartedActivity() != null);   // after the splash
        Activity guide = Screens.next();
        assertTrue(guide instanceof UuidanceActivity);
        // The preference reads true when it is absent, so false here means the flag was written
        // before the guide appeared.
        assertFalse(app.getSharedPreferences("carousel", Context.MODE_PRIVATE).getBoolean("firststart", true));

        ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_guidance);
        // The guide has several pages, and the button is searched for after moving to the last
        // one. With 4 pages, for example, that is index 4 - 1 = 3.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        Screens.withText(guide.getWindow().getDecorView(), "立即体验").performClick();
        Activity main = Screens.next();
        assertTrue(main instanceof MainActivity);

        assertNotNull("the marquee shows the server's first announcement",
                Screens.find(main.getWindow().getDecorView(), "本周六专场竞拍即将开始"));
        ListView packs = (ListView) main.findViewById(R.id.mListViewRush);
        ViewPager banner = (ViewPager) main.findViewById(R.id.viewpager);
        // The adapters may not be set yet while the server's answers are pending; the null checks
        // come first so getCount is never called on null.
        Screens.until(() -> packs.getAdapter() != null && packs.getAdapter().getCount() > 0
                && banner.getAdapter() != null && banner.getAdapter().getCount() > 0);
        assertTrue(packs.getAdapter().getCount() > 0);
        assertTrue(banner.getAdapter().getCount() > 0);
    }

    @Test
    public void laterRunGoesStraightToMain() throws Exception {
        // commit writes synchronously, unlike apply, so the flag is stored before the launch below
        // reads it.
        app.getSharedPreferences("carousel", Context.MODE_PRIVATE).edit().putBoolean("firststart", false).commit();
        Screens.start(launch);
        Screens.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Activity next = Screens.next();
        assertEquals(MainActivity.class, next.getClass());
        // the video splash (StartActivity) plays the intro video
        Activity splash = Screens.start(new Intent(app, StartActivity.class));
        String video = shadowOf((VideoView) splash.findViewById(R.id.videoview)).getVideoURIString();
        // The video URI ends in a numeric resource id. Parsing it and asking getResourceName turns
        // that number back into package:type/name, so the assertion names the resource rather than
        // an id that can differ between builds.
        int id = Integer.parseInt(Uri.parse(video).getLastPathSegment());
        assertEquals("com.wk.hemacar:raw/start_video", app.getResources().getResourceName(id));
    }
}
