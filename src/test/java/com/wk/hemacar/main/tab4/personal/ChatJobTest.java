/*
 * Covers chatting and friend requests started from another user's profile, with JMessageClient and
 * ContactManager keeping state the test can read. setUp signs in a legacy user, and profile opens
 * a profile activity for user OTHER and waits until its nickname shows and its loading ends. One
 * test sends two messages and expects them listed in send order, with the input cleared. The other
 * sends a friend request, then logs out of chat and expects the next message tap to drop the
 * cached user and open LoginActivity.
 */
package com.wk.hemacar.main.tab4.personal;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.wk.hemacar.R;
import com.wk.hemacar.Screens;
import com.wk.hemacar.Session;
import com.wk.hemacar.TestServer;
import com.wk.hemacar.login.LoginActivity;
import com.wk.hemacar.utils.Constants;
import com.wk.hemacar.utils.sharepreferences.SharePreferencesUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import cn.jpush.im.android.api.ContactManager;
import cn.jpush.im.android.api.JMessageClient;

import static org.junit.Assert.*;

/** Chatting with a user and sending a friend request from a profile, through the JMessage stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobTest {
    /** User 2 of stubs/server/data.json and the JMessage user name the server gives him. */
    private static final String OTHER = "2", OTHER_IM = "u2", OTHER_NAME = "车友小刘";
    /**
     * Set in setUp after TestServer.start, and shared by the helper and both tests.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        app = RuntimeEnvironment.getApplication();
        Session.legacy(Session.withSchool());
    }

    /**
     * phoneKey carries the chat user name, and nickName the title; waiting for the nickname and
     * then Screens.loaded makes sure the screen's requests are done before any tap.
     */
    private Activity profile(Class<? extends Activity> type) throws Exception {
        Activity screen = Screens.start(new Intent(app, type).putExtra("userId", OTHER)
                .putExtra("phoneKey", OTHER_IM).putExtra("nickName", OTHER_NAME));
        Screens.until(() -> OTHER_NAME.equals(((TextView) screen.findViewById(R.id.tv_userNickName)).getText().toString()));
        Screens.loaded();
        return screen;
    }

    @Test
    public void sentMessagesShowInTheConversationInOrder() throws Exception {
        // This logout comes before PersonalActivity2 starts, unlike the second test's logout after
        // its profile has opened, so here the message tap still reaches the chat.
        JMessageClient.logout(); // the profile screen signs in to the chat itself
        profile(PersonalActivity2.class).findViewById(R.id.ll_sendMessage).performClick();
        Activity chat = Screens.next();
        assertEquals(OTHER_NAME, Screens.text(chat, R.id.tv_title));
        // An empty send only shows a toast and adds no row, which the count of 2 below confirms.
        Screens.tap(chat, R.id.btn_send);
        assertEquals("请输入消息内容", Screens.toast());
        for (String text : new String[]{"你好", "车还在吗"}) {
            Screens.type(chat, R.id.et_message, text);
            Screens.tap(chat, R.id.btn_send);
        }
        ListView list = (ListView) chat.findViewById(R.id.lv_message);
        // The list items are the sent strings themselves, so getItemAtPosition compares directly
        // with the typed text.
        assertEquals(2, list.getCount());
        assertEquals("你好", list.getItemAtPosition(0));
        assertEquals("车还在吗", list.getItemAtPosition(1));
        assertEquals("", Screens.text(chat, R.id.et_message));
    }

    @Test
    public void addFriendSendsTheRequestAndALostChatLoginSendsToLogin() throws Exception {
        Activity screen = profile(PersonalActivity.class);
        screen.findViewById(R.id.ll_addFriend).performClick();
        Activity request = Screens.next();
        Screens.type(request, R.id.et_reason, "想看看你的车");
        Screens.tap(request, R.id.btn_send);
        assertEquals("申请已发送", Screens.toast());
        assertTrue(request.isFinishing());
        // Each invitation is recorded as the target chat name, the app key of the signed-in chat
        // user, and the reason.
        assertTrue(ContactManager.invitations.contains(Arrays.asList(OTHER_IM, JMessageClient.getMyInfo().getAppKey(), "想看看你的车")));

        // Logging out after the profile has loaded means the next tap finds no chat session.
        JMessageClient.logout();
        screen.findViewById(R.id.ll_sendMessage).performClick();
        assertTrue(Screens.next() instanceof LoginActivity);
        assertTrue(screen.isFinishing());
        // Besides finishing the profile, the lost chat login also removes the cached user stored
        // under Constants.USER.
        assertNull(SharePreferencesUser.getBean(app, Constants.USER));
    }
}
