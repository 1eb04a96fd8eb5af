/*
 * Covers UpNameActivity for a legacy user made in setUp. The first test checks that the field
 * starts with the cached nickname, that names outside 2 to 12 characters are rejected with a
 * toast, and that a valid name padded with spaces reaches the server trimmed. The second clears
 * the cached user first and expects the server's nickname to stay as it was.
 */
package com.wk.hemacar.main.tab4.setting;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.wk.hemacar.R;
import com.wk.hemacar.Screens;
import com.wk.hemacar.Session;
import com.wk.hemacar.TestServer;
import com.wk.hemacar.entity.User;
import com.wk.hemacar.utils.Constants;
import com.wk.hemacar.utils.sharepreferences.SharePreferencesUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;

/** Changing the nickname (2-12 characters) on UpNameActivity. */
@RunWith(RobolectricTestRunner.class)
public class UpNameJobTest {
    private User user;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        user = Session.legacy(Session.withSchool());
    }

    @Test
    public void newNicknameReachesTheServerAndTheLengthRuleHolds() throws Exception {
        Activity screen = Screens.start(new Intent(RuntimeEnvironment.getApplication(), UpNameActivity.class));
        EditText name = screen.findViewById(R.id.et_name);
        assertEquals(user.getUserNickname(), name.getText().toString());

        // " a " is 3 characters but 1 after trimming, so its rejection shows the trimmed text is
        // what gets measured, while the second name has 13 characters, one over the limit.
        for (String bad : new String[]{" a ", "一二三四五六七八九十一二三"}) {
            name.setText(bad);
            screen.findViewById(R.id.ll_ok).performClick();
            assertEquals("用户昵称为2-12个字符", ShadowToast.getTextOfLatestToast());
        }
        // Trimmed, this name has 4 characters and passes; the server must store it without the
        // spaces.
        name.setText(" 新的昵称 ");
        screen.findViewById(R.id.ll_ok).performClick();
        Screens.loaded();
        // profile(uid, uid) reads the user's own profile, where the nickname sits under platUser.
        assertEquals("新的昵称", Session.profile(user.getUid(), user.getUid()).getJSONObject("platUser").getString("nickname"));
    }

    @Test
    public void withoutACachedUserAValidNameIsNotSent() throws Exception {
        // The cached user is removed before the screen starts, so the screen has no user to send
        // the change for.
        SharePreferencesUser.getclear(RuntimeEnvironment.getApplication(), Constants.USER);
        Activity screen = Screens.start(new Intent(RuntimeEnvironment.getApplication(), UpNameActivity.class));
        Screens.type(screen, R.id.et_name, "新的昵称");
        screen.findViewById(R.id.ll_ok).performClick();
        // Waiting for loading first means any request that had been sent would be finished before
        // the nickname is compared.
        Screens.loaded();
        assertEquals(user.getUserNickname(), Session.profile(user.getUid(), user.getUid()).getJSONObject("platUser").getString("nickname"));
    }
}
