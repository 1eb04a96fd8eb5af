/*
 * Robolectric test of the account tab of MainActivity while no user is signed in, run against
 * TestServer. It opens the tab through Screens, drains intents that were already started, and then
 * clicks the entries one by one. The contact and guide entries must raise a message dialog, which
 * dismiss checks and closes. The invite entry must open InviteRewardActivity, whose WebView loads
 * Constants.h5InviteReward. Two other entries must send the user to LoginCarActivity. The
 * started-intent queue is read in order, which is why it is drained first.
 */
package com.wk.hemacar.main.fragment;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.webkit.WebView;
import android.widget.TextView;

import com.wk.hemacar.R;
import com.wk.hemacar.Screens;
import com.wk.hemacar.TestServer;
import com.wk.hemacar.login.LoginCarActivity;
import com.wk.hemacar.main.MainActivity;
import com.wk.hemacar.main.tab4.my_invite.InviteRewardActivity;
import com.wk.hemacar.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "mine" tab's extras: customer service, invite friends, coming-soon items, and the login gate. */
@RunWith(RobolectricTestRunner.class)
public class MineExtrasJobTest {
    /**
     * The application whose shadow records every activity started during the test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    @Test
    public void extrasWhileSignedOut() throws Exception {
        MainActivity main = Screens.main();
        Screens.accountTab(main);
        while (shadowOf(app).getNextStartedActivity() != null) {
            // nothing the home tab may have opened matters here
        }
        // The contact dialog must show exactly the service number held in Constants.KEFUPHONE.
        main.findViewById(R.id.ll_lianxi).performClick();
        dismiss(Constants.KEFUPHONE);
        main.findViewById(R.id.gonglue).performClick();
        dismiss("敬请期待");

        main.findViewById(R.id.ll_er2).performClick();
        Activity invite = Screens.next();
        assertTrue(invite instanceof InviteRewardActivity);
        assertEquals("邀请有奖", ((TextView) invite.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(Constants.h5InviteReward, shadowOf((WebView) invite.findViewById(R.id.webView)).getLastLoadedUrl());

        // the coming-soon items that ask for a login send a signed-out user to it
        main.findViewById(R.id.ll_mygw).performClick();
        // Each of these clicks must queue an intent for LoginCarActivity as the next started
        // activity.
        assertEquals(LoginCarActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.ll_myjf).performClick();
        assertEquals(LoginCarActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Requires the latest dialog to be showing with exactly the given text in tv_string. It then
     * clicks rl_ok and requires the dialog to be closed. Call it straight after the click that
     * opened the dialog.
     */
    private static void dismiss(String message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(message, ((TextView) dialog.findViewById(R.id.tv_string)).getText().toString());
        dialog.findViewById(R.id.rl_ok).performClick();
        assertFalse(dialog.isShowing());
    }
}
