/*
 * Checks the gold coin screen against the legacy endpoints. The first test registers a user and
 * signs in with Session.user, then calls the legacy /login itself and copies the uid, integral and
 * isNewUser from its answer into the cached User so that GoldActivity can identify the user. It
 * then claims the new-user bonus, expects the balance to go from 0 to 100, and expects the history
 * to hold a single +100 row. The second test skips that copy and expects a prompt to log in. The
 * cached User must be written back with putBean before GoldActivity starts.
 */
package com.wk.hemacar.main.tab4.gold;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.wk.hemacar.R;
import com.wk.hemacar.Screens;
import com.wk.hemacar.Session;
import com.wk.hemacar.TestServer;
import com.wk.hemacar.config.Config;
import com.wk.hemacar.entity.User;
import com.wk.hemacar.utils.sharepreferences.SharePreferencesUser;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.wk.hemacar.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Gold coins on the legacy endpoints, which know the user by the legacy login's uid. */
@RunWith(RobolectricTestRunner.class)
public class GoldJobTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    @Test
    public void claimNewUserBonusAndSeeHistory() throws Exception {
        String mobile = Session.register();
        Session.user(mobile);
        // what the legacy LoginActivity keeps of its /login answer
        JSONObject data = Session.post("/login", null, "mobile", mobile, "password", Session.PASSWORD).getJSONObject("data");
        // getBean returns the user that Session.user stored; the three legacy fields are filled in
        // and the bean is written back over the stored copy.
        User user = (User) SharePreferencesUser.getBean(app, Config.USER);
        user.setUid(data.getJSONObject("platUserModel").getString("id"));
        user.setIntegral(data.getJSONObject("platUserData").getInt("integral"));
        user.setIsNewUser(data.getJSONObject("platUserData").getInt("isNewUser"));
        SharePreferencesUser.putBean(app, Config.USER, user);

        Activity a = Screens.start(new Intent(app, GoldActivity.class));
        // Screens.loaded waits for the first requests to finish, so the claim button text and the
        // balance of "0" describe a user who has not claimed yet.
        Screens.loaded();
        assertEquals("立即领取", text(a, R.id.tv_newuser));
        assertEquals("0", text(a, R.id.tv_jb));
        // The history is opened before the claim to check the empty state: the empty view must
        // show and the loading dialog must be closed, not left open over it.
        a.findViewById(R.id.ll_mingxi).performClick();   // no records yet
        Activity none = Screens.next();
        Screens.until(() -> Screens.shown(none, R.id.ll__empty));
        assertFalse("the loading dialog closes", ShadowDialog.getLatestDialog().isShowing());
        a.findViewById(R.id.tv_newuser).performClick();
        assertEquals("领取成功", Screens.toast("领取成功"));
        // The balance changes only after the claim's answer arrives, so the test polls until it
        // reads "100" before checking the rest.
        Screens.until(() -> "100".equals(text(a, R.id.tv_jb)));
        assertEquals("已领取", text(a, R.id.tv_newuser));
        assertEquals("100", text(a, R.id.tv_jb));
        // The claim also writes back to the cached User, setting its isNewUser to 1.
        assertEquals(1, ((User) SharePreferencesUser.getBean(app, Config.USER)).getIsNewUser());

        // A second visit to the history now lists exactly one record, the bonus with its +100.
        a.findViewById(R.id.ll_mingxi).performClick();
        ListView list = (ListView) Screens.next().findViewById(R.id.mListViewRush);
        Screens.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("新人奖励", ((TextView) row.findViewById(R.id.tv_describe)).getText().toString());
        assertEquals("+100", ((TextView) row.findViewById(R.id.tv_integral)).getText().toString());
    }

    /** After the current login (LoginCarActivity) no uid is kept, so the legacy server cannot tell who asks. */
    @Test
    public void currentLoginHasNoLegacyId() throws Exception {
        // Only Session.user is called here, with no uid copied into the cached User, so the screen
        // has no id to send and shows the login prompt as it starts.
        Session.user(Session.USER);
        Screens.start(new Intent(app, GoldActivity.class));
        assertEquals("请先登录", Screens.toast("请先登录"));
    }
}
