package com.wk.hemacar;

import android.app.Activity;

import com.wk.hemacar.config.Config;
import com.wk.hemacar.entity.User;
import com.wk.hemacar.entity.UserDetection;
import com.wk.hemacar.utils.Constants;
import com.wk.hemacar.utils.sharepreferences.SharePreferencesUser;
import com.wk.hemacar.utils.sharepreferences.SharePreferencesUserDetection;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import cn.jpush.im.android.api.JMessageClient;

/**
 * Test set-up for jobs that need somebody signed in: registers fresh accounts on the stand-in server, asks it
 * for a token (or the legacy login answer) as the login screens do, and keeps it where those screens keep it
 * (the user / inspector beans of Config). The login jobs themselves are tested through their screens.
 */
public final class Session {
    /** A user of stubs/server/data.json: certified, with a balance. */
    public static final String USER = "13800000001";
    /** An inspector of stubs/server/data.json. */
    public static final String INSPECTOR = "13900000000";
    public static final String PASSWORD = "123456";

    private Session() {
    }

    /** POSTs a form to the server's API (Constants.HTTP + "api" + path) and answers the JSON reply. */
    public static JSONObject post(String path, String token, String... params) throws Exception {
        // The path must start with "/", since it is appended straight after "api".
        HttpURLConnection http = (HttpURLConnection) new URL(Constants.HTTP + "api" + path).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        if (token != null) {
            // The TOKEN header is sent only for calls made as a signed-in account.
            http.setRequestProperty("TOKEN", token);
        }
        StringBuilder form = new StringBuilder();
        // Params are key/value pairs, URL-encoded as UTF-8; an odd count throws.
        for (int i = 0; i < params.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(URLEncoder.encode(params[i], "UTF-8")).append('=')
                    .append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = http.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // getInputStream throws for an HTTP error status, so a failing call fails the test instead
        // of parsing an error page.
        try (InputStream in = http.getInputStream()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
        }
        return new JSONObject(body.toString("UTF-8"));
    }

    /** Signs the user in and keeps the token as LoginCarActivity does; answers the token. */
    public static String user(String mobile) throws Exception {
        // An empty verfiyCode asks for password login; "data" is the token.
        String token = post("/login", null, "mobile", mobile, "verfiyCode", "", "password", PASSWORD).getString("data");
        keep(token);
        return token;
    }

    /** Keeps a signed-in user with this token, as LoginCarActivity leaves it. */
    public static void keep(String token) {
        // A bare user holding only the token; any earlier stored user is replaced.
        User user = new User();
        user.setUserToken(token);
        user.setIsLogin(2);
        SharePreferencesUser.putBean(RuntimeEnvironment.getApplication(), Config.USER, user);
    }

    /** The user the app keeps in SharedPreferences "user", or null. */
    public static User stored() {
        return (User) SharePreferencesUser.getBean(RuntimeEnvironment.getApplication(), Config.USER);
    }

    /** Fills the login screen's phone and password and taps 登录. */
    public static void logIn(Activity login, String mobile, String password) throws Exception {
        Screens.type(login, R.id.et_phone, mobile);
        Screens.type(login, R.id.et_pwd, password);
        Screens.tap(login, R.id.ll_login);
    }

    /** A mobile number that no account of the server has yet. */
    public static String freshMobile() {
        // %08d pads to eight digits, so the number always has 11 digits: 4217 gives "13700004217".
        return "137" + String.format("%08d", ThreadLocalRandom.current().nextInt(100_000_000));
    }

    /** Registers a new account (password PASSWORD) on the server, as RegisterCarActivity does; answers its mobile. */
    public static String register() throws Exception {
        StubServer server = TestServer.start();
        String mobile;
        // A random number may already be taken, so this retries with a new one until registration
        // succeeds. If registration always fails, it never stops.
        do {
            mobile = freshMobile();
            post("/send_verify_code", null, "mobile", mobile, "type", "register");
        } while (post("/register", null, "mobile", mobile, "verfiyCode", String.valueOf(server.lastCode(mobile)),
                "password", PASSWORD).getInt("code") != Config.SUCCEEDS);
        return mobile;
    }

    /** Registers a new account with this certification status and balance, and signs it in; answers the token. */
    public static String freshUser(int certification, double balance) throws Exception {
        String mobile = register();
        StubServer server = TestServer.start();
        // Status and balance are set on the server before sign-in, so the login already sees them.
        server.setCertification(mobile, certification);
        server.credit(mobile, balance);
        String token = user(mobile);
        // Runs after user(), which replaced the stored user with one holding only the token.
        certify(certification);
        return token;
    }

    /** Keeps the certification status in the stored user, as the "my" tab does after /user/user_info. */
    public static void certify(int status) {
        // A user must already be stored (keep or user); otherwise this throws on null.
        User user = stored();
        user.setUserSchoolAuth(status);
        SharePreferencesUser.putBean(RuntimeEnvironment.getApplication(), Config.USER, user);
    }

    /**
     * Registers a new account and completes its profile with a school as Login2Activity does (extra fields as
     * pairs), so that the legacy login completes; answers the mobile.
     */
    public static String withSchool(String... profile) throws Exception {
        String mobile = register();
        // schoolId and sex default to 1. Profile pairs are appended after them, not merged, so a
        // repeated key is sent twice.
        List<String> form = new ArrayList<>(Arrays.asList("userId", uid(mobile), "schoolId", "1", "sex", "1"));
        form.addAll(Arrays.asList(profile));
        post("/platUser/improvePersonData", null, form.toArray(new String[0]));
        return mobile;
    }

    /** The legacy login answer's data for the mobile. */
    public static JSONObject legacyAnswer(String mobile) throws Exception {
        return post("/login", null, "mobile", mobile, "password", PASSWORD).getJSONObject("data");
    }

    /** The legacy identity (User.uid) of the mobile. */
    public static String uid(String mobile) throws Exception {
        return legacyAnswer(mobile).getJSONObject("platUserModel").getString("id");
    }

    /**
     * Signs in as the legacy login/LoginActivity does from its /login answer: JMessage login, then SP "user"
     * with the uid; answers the stored user.
     */
    public static User legacy(String mobile) throws Exception {
        JSONObject data = legacyAnswer(mobile), model = data.getJSONObject("platUserModel"), more = data.getJSONObject("platUserData");
        User user = new User();
        user.setUid(model.getString("id"));
        user.setUserPhone(model.getString("phone"));
        user.setUserNickname(model.getString("nickname"));
        user.setUserAssinatura(model.getString("sign"));
        user.setUserImg(model.getString("headImg"));
        user.setUserFeeling(model.getString("feeling"));
        user.setUserMakeFriends(model.getString("friendshipIntention"));
        user.setUserBirthday(model.getString("birthday"));
        user.setUserSeX(model.getString("sex"));
        user.setUserHometown(model.getString("address"));
        user.setUserSchoolAuth(more.getInt("isSchool"));
        user.setUserNumber(more.getString("uid"));
        user.setUserMoney(more.getDouble("rmbMoney"));
        user.setIntegral(more.getInt("integral"));
        user.setJpushAppkey(more.getString("jpushAppkey"));
        user.setSignDayNumber(more.getInt("continueTime"));
        user.setIsSign(more.getInt("isSign"));
        user.setUserSchoolId(data.getJSONObject("college").getString("id"));
        user.setIsLogin(2);
        // Login comes first: getMyInfo is read right after it for the JMessage app key.
        JMessageClient.login(user.getJpushAppkey(), "<jmessage-password>", null);
        user.setUserappkeyJG(JMessageClient.getMyInfo().getAppKey());
        SharePreferencesUser.putBean(RuntimeEnvironment.getApplication(), Config.USER, user);
        return user;
    }

    /** The legacy profile query's data for the viewed user as the viewer sees it, as the server now holds it. */
    public static JSONObject profile(String viewed, String viewer) throws Exception {
        return post("/platUser/personInfoQuery", null, "concernId", viewed, "userId", viewer).getJSONObject("data");
    }

    /** Signs the inspector in and keeps the token as DetectionLoginActivity does; answers the token. */
    public static String inspector(String managerCode) throws Exception {
        // Inspectors sign in by manager code, not mobile, with the same shared PASSWORD.
        String token = post("/managerout/login", null, "managerCode", managerCode, "password", PASSWORD).getString("data");
        UserDetection inspector = new UserDetection();
        inspector.setUserToken(token);
        inspector.setIsLogin(2);
        SharePreferencesUserDetection.putBean(RuntimeEnvironment.getApplication(), Config.USERDETECTION, inspector);
        return token;
    }
}
