/*
 * Checks the account tab's header for a signed-in account and for a guest. Between visits the
 * shared StubServer changes the account's certification status. After each fetch, both the header
 * text and the stored user are compared, so the tests also show that the fetched data is saved on
 * the device.
 */
package com.wk.hemacar.main;

import com.wk.hemacar.R;
import com.wk.hemacar.Session;
import com.wk.hemacar.TestServer;
import com.wk.hemacar.entity.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

import static com.wk.hemacar.Screens.*;
import static com.wk.hemacar.Session.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The account tab's header (TabFragment04, MainActivity.getperson) loaded from /user/user_info. */
@RunWith(RobolectricTestRunner.class)
public class AccountHeaderJobTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @Test
    public void headerShowsThePhoneAndTheCertificationState() throws Exception {
        String mobile = register();
        Session.user(mobile);
        MainActivity main = main();
        accountTab(main);

        assertTrue(until(() -> mobile.equals(text(main, R.id.tv_userNickName))));
        assertTrue(shown(main, R.id.ll_personal));
        assertFalse(shown(main, R.id.ll_personal_n));
        assertEquals("未认证", text(main, R.id.tv_userSchoolNameAs));
        User user = stored();
        assertEquals(mobile, user.getMobile());
        // The default user name is 用户 followed by the number from index 7 on. For an 11-digit
        // number these are its last four digits.
        assertEquals("用户" + mobile.substring(7), user.getUserName());
        assertEquals(0, user.getUserSchoolAuth());
        assertEquals(2, user.getIsLogin());

        // each state of the certification (userCompanyBean.status) as the tab shows it when opened again
        String[][] states = {{"3", "审核中"}, {"2", "审核拒绝"}, {"1", "已认证"}, {"0", "未认证"}};
        // Each state differs from the one before it, and the first one differs from the starting
        // 未认证, so until() cannot pass on stale text. The stored userSchoolAuth must equal the
        // status number.
        for (String[] state : states) {
            server.setCertification(mobile, Integer.parseInt(state[0]));
            accountTab(main);
            assertTrue(state[1], until(() -> state[1].equals(text(main, R.id.tv_userSchoolNameAs))));
            assertEquals(Integer.parseInt(state[0]), stored().getUserSchoolAuth());
        }
    }

    @Test
    public void guestSeesTheLoginInvitation() throws Exception {
        MainActivity main = main();
        accountTab(main);
        assertTrue(shown(main, R.id.ll_personal_n));
        assertFalse(shown(main, R.id.ll_personal));
    }
}
