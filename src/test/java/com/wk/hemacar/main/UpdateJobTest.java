/*
 * Robolectric tests for the version check and the apk download. The shared test server answers
 * /version/get_new with the app's own version. A second StubServer is built from the same data
 * file, with the version entry replaced. Each test points the static Constants addresses at one
 * server or the other. It then checks the toast, the PublicDialog, the browser intent or the
 * downloaded file. Compared with a direct fetch, the download must match byte for byte.
 */
package com.wk.hemacar.main;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.wk.hemacar.R;
import com.wk.hemacar.Screens;
import com.wk.hemacar.Session;
import com.wk.hemacar.TestServer;
import com.wk.hemacar.main.tab4.setting.SettingActivity;
import com.wk.hemacar.utils.Constants;
import com.wk.hemacar.widget.dialog.PublicDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import server.StubServer;

import static com.wk.hemacar.Screens.*;
import static com.wk.hemacar.Session.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Checking for a new app version (/version/get_new) when MainActivity opens and from 设置 ▶ 检查新版本,
 * and downloading it through the update library (the stand-in DownloadManager). A second stand-in server
 * offers version 2 (the app is version 1) with its apk at {BASE}img/app.apk.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateJobTest {
    private Application app;
    private StubServer newer;
    /**
     * Copies of the static Constants addresses. Tests overwrite these, so tearDown restores them
     * to keep later tests on the shared server.
     */
    private String http, http2, appDown;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        app = RuntimeEnvironment.getApplication();
        // The regex replaces the "version" object up to its first closing brace, so it works only
        // while that object has no nested braces. The test's assertion shows that {BASE} ends up
        // as the second server's base URL.
        String data = new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8)
                .replaceFirst("\"version\": \\{[^}]*\\}", "\"version\": {\"appDownUrl\": \"{BASE}img/app.apk\", "
                        + "\"apkVersionName\": \"1.1.0\", \"apkVersionCode\": 2, \"mandatoryUpdate\": 0, "
                        + "\"updateContent\": \"修复若干问题\"}");
        // Port 0 lets the system pick a free port; baseUrl() reports the one chosen.
        newer = StubServer.start(0, new ByteArrayInputStream(data.getBytes(StandardCharsets.UTF_8)));
        http = Constants.HTTP;
        http2 = Constants.HTTP2;
        appDown = Constants.APPDOWNHTTP;
        // Removes an earlier test's file, so length checks can only pass for a download made in
        // this test.
        downloaded().delete();
    }

    @After
    public void tearDown() throws Exception {
        Screens.wait(1000);   // the screens' own requests answer within their test, not in the next one's set-up
        Constants.HTTP = http;
        Constants.HTTP2 = http2;
        Constants.APPDOWNHTTP = appDown;
        newer.stop();
    }

    private byte[] apk() throws Exception {
        // Fetches the apk straight from the second server; its bytes are the reference for the
        // downloaded file.
        HttpURLConnection con = (HttpURLConnection) new URL(newer.baseUrl() + "img/app.apk").openConnection();
        try (InputStream in = con.getInputStream()) {
            return in.readAllBytes();
        }
    }

    private static File downloaded() {
        // The file the update library writes; tests compare its length and bytes with apk().
        return new File(Environment.getExternalStorageDirectory() + "/AppUpdate", "shool.apk");
    }

    /** The update question (a PublicDialog) shown so far, or null; the loading spinner is a dialog too. */
    private static Dialog updateDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof PublicDialog) {
                return dialog;
            }
        }
        return null;
    }

    private static String dialogText(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void upToDateAppSaysSoAtStart() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The shared server's version equals the app's, so the check ends in a toast: no dialog,
        // and the main fragment stays visible.
        assertEquals("已经是最新版本", toast());
        assertNull(updateDialog());
        assertTrue(shown(main, R.id.activity_main_frament));
    }

    @Test
    public void newVersionAtStartOffersTheBrowserOrTheDownload() throws Exception {
        Constants.HTTP = newer.baseUrl();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The check answers asynchronously, so the test polls until the question appears.
        assertTrue(until(() -> updateDialog() != null));
        Dialog dialog = updateDialog();
        assertTrue(dialog.isShowing());
        assertEquals("发现新版本", dialogText(dialog, R.id.tv_string));
        assertEquals("快速更新", dialogText(dialog, R.id.tv_ok));
        assertEquals("漂亮更新", dialogText(dialog, R.id.tv_cancle));

        // 快速更新: the browser opens the apk's address
        dialog.findViewById(R.id.rl_ok).performClick();
        assertFalse(dialog.isShowing());
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(newer.baseUrl() + "img/app.apk", browser.getDataString());
    }

    @Test
    public void newVersionAtStartDownloadsInTheApp() throws Exception {
        Constants.HTTP = newer.baseUrl();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(until(() -> updateDialog() != null));
        Dialog dialog = updateDialog();

        // 漂亮更新: the update library downloads the apk, and the screen shows the progress
        dialog.findViewById(R.id.rl_cancle).performClick();
        assertFalse(dialog.isShowing());
        byte[] apk = apk();
        // Polls until both the file has reached full length and the progress bar is showing.
        assertTrue(until(() -> downloaded().length() == apk.length && shown(main, R.id.ll_ProgressBar)));
        Screens.wait(300);
        assertArrayEquals(apk, Files.readAllBytes(downloaded().toPath()));
        // While downloading, the progress view takes the place of the main fragment.
        assertFalse(shown(main, R.id.activity_main_frament));
    }

    @Test
    public void unreachableServerFallsBackToTheFixedApkAddress() throws Exception {
        // Binds a free port and closes it again, leaving a port nothing listens on, so the version
        // check cannot connect.
        int closed;
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        Constants.HTTP = "http://127.0.0.1:" + closed + "/";
        // On that failure the app downloads from APPDOWNHTTP without asking, after the 更换服务器升级
        // toast.
        Constants.APPDOWNHTTP = newer.baseUrl() + "img/app.apk";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("更换服务器升级", toast());
        byte[] apk = apk();
        assertTrue(until(() -> downloaded().length() == apk.length));
        assertTrue(until(() -> shown(main, R.id.ll_ProgressBar)));
    }

    @Test
    public void settingsChecksAndDownloadsWithoutAsking() throws Exception {
        // Both a guest and a signed-in user get the up-to-date toast from settings.
        Activity guest = Screens.start(new Intent(app, SettingActivity.class));   // no one signed in yet
        tap(guest, R.id.ic_my_up);
        assertEquals("已经是最新版本", toast());
        Session.user(Session.USER);
        Activity settings = Screens.start(new Intent(app, SettingActivity.class));
        tap(settings, R.id.ic_my_up);
        assertEquals("已经是最新版本", toast());

        // Changed while the settings screen is open; the next tap uses the new address, so the
        // address is read when the request is made.
        Constants.HTTP = newer.baseUrl();
        tap(settings, R.id.ic_my_up);
        byte[] apk = apk();
        assertTrue(until(() -> downloaded().length() == apk.length && shown(settings, R.id.ll_ProgressBar)));
        assertFalse(shown(settings, R.id.activity_main_frament));
        // Unlike at start-up, settings starts the download without showing a PublicDialog first.
        assertNull("no question first", updateDialog());
    }
}
