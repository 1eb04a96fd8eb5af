/*
 * Robolectric tests of the inspector login, run against TestServer. login fills the phone and
 * password fields, taps ll_login, waits for a new toast and returns any activity that was started.
 * stored reads the UserDetection kept under Config.USERDETECTION: a successful login writes it,
 * and logout or an expired token removes it. The first test goes from the account tab of
 * MainActivity through login, tab switching and logout. The second feeds in failing inputs. The
 * third plants an expired token and opens a data screen to trigger the forced sign-out.
 */
package com.wk.hemacar.main.main_detection.login;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.wk.hemacar.R;
import com.wk.hemacar.Screens;
import com.wk.hemacar.Session;
import com.wk.hemacar.TestServer;
import com.wk.hemacar.config.Config;
import com.wk.hemacar.entity.UserDetection;
import com.wk.hemacar.main.MainActivity;
import com.wk.hemacar.main.main_detection.main.DetectionMainActivity;
import com.wk.hemacar.main.main_detection.main.tab03.dataactivity.DataActivityIng;
import com.wk.hemacar.utils.sharepreferences.SharePreferencesUserDetection;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Inspector login from "我的", the inspector home with its tabs, logout, and the -3 expiry. */
@RunWith(RobolectricTestRunner.class)
public class DetectionLoginJobTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    /**
     * Returns null while no inspector session is stored.
     */
    private static UserDetection stored() {
        return (UserDetection) SharePreferencesUserDetection.getBean(RuntimeEnvironment.getApplication(), Config.USERDETECTION);
    }

    private static Activity login(Activity screen, String phone, String pwd) throws Exception {
        ((EditText) screen.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) screen.findViewById(R.id.et_pwd)).setText(pwd);
        // The count is taken before the click, so the wait below ends on this attempt's toast and
        // not on one shown earlier.
        int toasts = ShadowToast.shownToastCount();
        screen.findViewById(R.id.ll_login).performClick();
        Screens.until(() -> ShadowToast.shownToastCount() > toasts);   // each way ends in a toast
        // Returns null when the attempt started no screen, which every failing case expects.
        return Screens.next();
    }

    /** Opens "我的" and taps the inspector entry; answers the screen it opens. */
    private static Activity inspectorEntry(Activity main) throws Exception {
        main.findViewById(R.id.ll_UserDetection).performClick();
        return Screens.next();
    }

    @Test
    public void logInFromMineSeeTheTabsAndLogOut() throws Exception {
        Activity main = Screens.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // Lets the main screen load before LL4 switches to the account tab. Intents started
        // meanwhile are cleared, so inspectorEntry reads only the intent from its own click.
        Screens.wait(1500);
        ((MainActivity) main).LL4(null);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        Activity login = inspectorEntry(main);
        assertTrue(login instanceof DetectionLoginActivity);
        Activity home = login(login, Session.INSPECTOR, Session.PASSWORD);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(login.isFinishing());
        assertTrue(home instanceof DetectionMainActivity);
        // A stored isLogin of 2 and a non-empty token mark a signed-in inspector.
        assertEquals(2, stored().getIsLogin());
        assertTrue(stored().getUserToken().length() > 0);

        // the inspector home: tab 1 carries the entries, bar 4 shows the third tab
        assertTrue(home.findViewById(R.id.ll_addCar).isShown());
        assertNotNull(Screens.withText(home.getWindow().getDecorView(), "检测师端"));
        ((DetectionMainActivity) home).LL4(null);
        Screens.wait(100);
        // After LL4 the ll_addCar entry is hidden, and LL1 shows it again.
        assertTrue(!home.findViewById(R.id.ll_addCar).isShown());
        ((DetectionMainActivity) home).LL1(null);
        Screens.wait(100);
        assertTrue(home.findViewById(R.id.ll_addCar).isShown());

        // signed in: the entry in "我的" goes straight to the home
        assertTrue(inspectorEntry(main) instanceof DetectionMainActivity);

        // ll_addCar03 logs out: it finishes the home screen and clears the stored session. After
        // that, the entry in 我的 leads back to the login screen.
        home.findViewById(R.id.ll_addCar03).performClick();
        assertTrue(home.isFinishing());
        assertNull(stored());
        assertTrue(inspectorEntry(main) instanceof DetectionLoginActivity);
    }

    @Test
    public void loginChecksItsFieldsAndShowsTheServersRefusal() throws Exception {
        Activity login = Screens.start(new Intent(RuntimeEnvironment.getApplication(), DetectionLoginActivity.class));
        // Each row holds a phone, a password and the expected toast. A single-space password
        // counts as empty and a five-digit phone as malformed. The last two rows reach the server,
        // for a wrong password and for an unknown account.
        String[][] cases = {{"", "x", "请输入手机号"}, {"12345", "x", "手机号输入有误，请重新输入"},
                {Session.INSPECTOR, " ", "密码不能为空"}, {Session.INSPECTOR, "wrong", "密码错误"}, {"13911112222", "x", "账号不存在"}};
        for (String[] c : cases) {
            assertNull(login(login, c[0], c[1]));
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // No failing case may store a session or close the login screen.
        assertNull(stored());
        assertTrue(!login.isFinishing());
    }

    @Test
    public void anExpiredInspectorTokenSignsOutAndReopensTheLogin() throws Exception {
        // Plants a session with isLogin 2 and a token the server rejects. Opening DataActivityIng
        // must then remove the session, show the 登陆过期 toast and start the login screen.
        UserDetection old = new UserDetection();
        old.setUserToken("expired");
        old.setIsLogin(2);
        SharePreferencesUserDetection.putBean(RuntimeEnvironment.getApplication(), Config.USERDETECTION, old);
        Screens.start(new Intent(RuntimeEnvironment.getApplication(), DataActivityIng.class));
        // The wait is on the stored session disappearing, because that happens only after the
        // server's reply is handled.
        Screens.until(() -> stored() == null);
        assertTrue(ShadowToast.showedToast("登陆过期，请重新登陆"));
        assertNull(stored());
        assertTrue(Screens.next() instanceof DetectionLoginActivity);
    }
}
