package com.wk.hemacar.main.tab4.personal;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.wk.hemacar.R;
import com.wk.hemacar.Screens;
import com.wk.hemacar.Session;
import com.wk.hemacar.TestServer;
import com.wk.hemacar.chat.activity.ChatActivity;
import com.wk.hemacar.chat.activity.VerificationActivity;
import com.wk.hemacar.login.LoginActivity;
import com.wk.hemacar.utils.Constants;
import com.wk.hemacar.utils.sharepreferences.SharePreferencesUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.im.android.api.JMessageClient;

import static org.junit.Assert.*;

/** Job 54: chatting with a user and sending a friend request from a profile, through the JMessage stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobTest {
    /** User 2 of stubs/server/data.json and the JMessage user name the server gives him. */
    private static final String OTHER = "2", OTHER_IM = "u2", OTHER_NAME = "车友小刘";
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        app = RuntimeEnvironment.getApplication();
        Session.legacy(Session.withSchool());
    }

    private Activity profile(Class<? extends Activity> type) throws Exception {
        Activity screen = Screens.start(new Intent(app, type).putExtra("userId", OTHER)
                .putExtra("phoneKey", OTHER_IM).putExtra("nickName", OTHER_NAME));
        Screens.until(() -> OTHER_NAME.equals(((TextView) screen.findViewById(R.id.tv_userNickName)).getText().toString()));
        Screens.loaded();
        return screen;
    }

    @Test
    public void sendMessageOpensTheConversation() throws Exception {
        JMessageClient.logout(); // the profile screen signs in to the chat itself
        Activity screen = profile(PersonalActivity2.class);
        assertEquals(OTHER_NAME, ((TextView) screen.findViewById(R.id.tv_userNickName)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_bianji).getVisibility());
        screen.findViewById(R.id.ll_sendMessage).performClick();
        Activity chat = Screens.next();
        assertTrue(chat instanceof ChatActivity);
        assertEquals(OTHER_NAME, ((TextView) chat.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("暂无聊天记录", ((TextView) chat.findViewById(R.id.tv_content)).getText().toString());
        assertNotNull(JMessageClient.getSingleConversation(OTHER_IM, JMessageClient.getMyInfo().getAppKey()));
    }

    @Test
    public void addFriendOpensTheRequestAndALostChatLoginSendsToLogin() throws Exception {
        Activity screen = profile(PersonalActivity.class);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_addFriend).getVisibility());
        screen.findViewById(R.id.ll_addFriend).performClick();
        Activity request = Screens.next();
        assertTrue(request instanceof VerificationActivity);
        assertEquals(OTHER_IM, ((TextView) request.findViewById(R.id.tv_name)).getText().toString());

        JMessageClient.logout();
        screen.findViewById(R.id.ll_sendMessage).performClick();
        assertTrue(Screens.next() instanceof LoginActivity);
        assertTrue(screen.isFinishing());
        assertNull(SharePreferencesUser.getBean(app, Constants.USER));
    }
}
