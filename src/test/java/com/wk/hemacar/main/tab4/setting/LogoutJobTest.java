/*
 * Signs in both a user and an inspector, opens the account tab of MainActivity and logs out from
 * SettingActivity. After the tap the settings screen must finish, both cached records must be
 * gone, and the last broadcast must carry Constants.MBroadcastReceiver with type 1. The tab, still
 * alive, must then switch to its guest layout, where the settings and inspector entries lead to
 * LoginCarActivity and DetectionLoginActivity. The static imports from Screens and Session supply
 * main, accountTab, until, text, tap, shown and stored.
 */
package com.wk.hemacar.main.tab4.setting;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.wk.hemacar.R;
import com.wk.hemacar.Screens;
import com.wk.hemacar.Session;
import com.wk.hemacar.TestServer;
import com.wk.hemacar.config.Config;
import com.wk.hemacar.login.LoginCarActivity;
import com.wk.hemacar.main.MainActivity;
import com.wk.hemacar.main.main_detection.login.DetectionLoginActivity;
import com.wk.hemacar.utils.Constants;
import com.wk.hemacar.utils.sharepreferences.SharePreferencesUserDetection;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static com.wk.hemacar.Screens.*;
import static com.wk.hemacar.Session.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logging out from the settings screen (btn_esc), which signs out the user and the inspector. */
@RunWith(RobolectricTestRunner.class)
public class LogoutJobTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void logoutSignsEverybodyOutAndTheTabInvitesToLogIn() throws Exception {
        Session.user(Session.USER);
        Session.inspector(Session.INSPECTOR);
        MainActivity main = main();
        accountTab(main);
        // until returns whether the condition was met, so the assertion fails if the nickname
        // never shows the signed-in user.
        assertTrue(until(() -> Session.USER.equals(text(main, R.id.tv_userNickName))));

        tap(main, R.id.ll_set);
        Activity settings = Screens.next();
        assertTrue(settings instanceof SettingActivity);
        assertEquals("设置中心", text(settings, R.id.tv_title));
        assertEquals("V1.0", text(settings, R.id.tv_versionname));
        // The logout button must be visible for a signed-in user before it is tapped.
        assertTrue(shown(settings, R.id.btn_esc));
        assertEquals("退出登录", text(settings, R.id.btn_esc));

        tap(settings, R.id.btn_esc);
        assertTrue(settings.isFinishing());
        // stored() gives the cached user, and null means the logout cleared it.
        assertNull(stored());
        assertNull(SharePreferencesUserDetection.getBean(app, Config.USERDETECTION));
        // The shadow keeps every broadcast sent in this test, so the last one is the logout's; the
        // default 0 makes a missing type fail.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals(Constants.MBroadcastReceiver, last.getAction());
        assertEquals(1, last.getIntExtra("type", 0));

        // the account tab redraws for a guest
        assertTrue(until(() -> shown(main, R.id.ll_personal_n)));
        assertFalse(shown(main, R.id.ll_personal));
        // Emptying the queue makes the next getNextStartedActivity return the intent from the tap
        // below, not the earlier start of SettingActivity.
        shadowOf(app).clearNextStartedActivities();
        main.findViewById(R.id.ll_set).performClick();
        assertEquals(LoginCarActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.ll_UserDetection).performClick();
        assertEquals(DetectionLoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
