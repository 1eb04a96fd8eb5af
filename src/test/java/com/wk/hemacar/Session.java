package com.wk.hemacar;

import com.wk.hemacar.config.Config;
import com.wk.hemacar.entity.User;
import com.wk.hemacar.entity.UserDetection;
import com.wk.hemacar.utils.Constants;
import com.wk.hemacar.utils.sharepreferences.SharePreferencesUser;
import com.wk.hemacar.utils.sharepreferences.SharePreferencesUserDetection;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Test set-up for jobs that need somebody signed in: asks the stand-in server for a token as the login
 * screens do, and keeps it where those screens keep it (the user / inspector beans of Config). The login
 * jobs themselves are tested through their screens.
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
        HttpURLConnection http = (HttpURLConnection) new URL(Constants.HTTP + "api" + path).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        if (token != null) {
            http.setRequestProperty("TOKEN", token);
        }
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < params.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(URLEncoder.encode(params[i], "UTF-8")).append('=')
                    .append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = http.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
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
        String token = post("/login", null, "mobile", mobile, "verfiyCode", "", "password", PASSWORD).getString("data");
        User user = new User();
        user.setUserToken(token);
        user.setIsLogin(2);
        SharePreferencesUser.putBean(RuntimeEnvironment.getApplication(), Config.USER, user);
        return token;
    }

    /** Signs the inspector in and keeps the token as DetectionLoginActivity does; answers the token. */
    public static String inspector(String managerCode) throws Exception {
        String token = post("/managerout/login", null, "managerCode", managerCode, "password", PASSWORD).getString("data");
        UserDetection inspector = new UserDetection();
        inspector.setUserToken(token);
        inspector.setIsLogin(2);
        SharePreferencesUserDetection.putBean(RuntimeEnvironment.getApplication(), Config.USERDETECTION, inspector);
        return token;
    }
}
