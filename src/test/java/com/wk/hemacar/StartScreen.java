package com.wk.hemacar;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import com.wk.hemacar.welcome.guidance.UuidanceActivity;

/**
 * Run by {@link AppStart}, not by the test suite: opens the manifest's launcher as a user does, lets the
 * splash run, goes through the first-run guide, and prints each screen it meets; the last one is also
 * written as a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreen {

    @Test
    public void open() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The run starts where the manifest's launcher entry points, not at a fixed class; if the
        // manifest declares no launcher activity this is null.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = Screens.start(launch);
        show(screen);
        // The splash gets time to hand over before the next screen is taken; the guide shows only
        // on a first run, hence the instanceof check.
        Screens.wait(3500);
        screen = Screens.next();
        if (screen instanceof UuidanceActivity) {
            // the first-run guide: swipe to its last page and tap the button there
            show(screen);
            ViewPager pager = (ViewPager) screen.findViewById(R.id.vp_guidance);
            // Pages count from 0, so three pages put the button page at item 2.
            pager.setCurrentItem(pager.getAdapter().getCount() - 1);
            Screens.wait(200);
            Screens.withText(screen.getWindow().getDecorView(), "立即体验").performClick();
            screen = Screens.next();
        }
        Screens.wait(3000);
        show(screen);
        System.out.print(Screens.dump(screen.getWindow().getDecorView()));
        // The same property names the file and is printed, so the caller finds the PNG where it
        // asked.
        Screens.png(screen, System.getProperty("hemacar.png"));
        System.out.println("PNG of " + screen.getClass().getSimpleName() + ": " + System.getProperty("hemacar.png"));
    }

    private static void show(Activity screen) {
        System.out.println("== " + screen.getClass().getName());
    }
}
