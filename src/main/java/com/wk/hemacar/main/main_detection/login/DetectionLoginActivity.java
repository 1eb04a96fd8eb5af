/*
 * Lets an inspector sign in with a phone number and password. judge() checks the inputs locally
 * and only then calls getRegister(), which posts them with xUtils HTTP. On the success code, the
 * returned token is saved as the current inspector user, DetectionMainActivity is opened and this
 * screen closes. The BaseActivity hooks run as follows: setOnCreateContentView sets the layout and
 * the activity reference, initView binds the views, initData sets the title, and initClick wires
 * the eye toggle and the login button.
 */
package com.wk.hemacar.main.main_detection.login;

import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wk.hemacar.R;
import com.wk.hemacar.base.BaseActivity;
import com.wk.hemacar.config.Config;
import com.wk.hemacar.entity.UserDetection;
import com.wk.hemacar.main.main_detection.main.DetectionMainActivity;
import com.wk.hemacar.utils.AllPublic;
import com.wk.hemacar.utils.AppValidationMgr;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class DetectionLoginActivity extends BaseActivity {


    private ImageView iv_visual;
    /**
     * True while the password is masked. Each eye click flips it and swaps both the icon and the
     * input type, so the icon and the field stay in step.
     */
    private boolean visual = true;
    /**
     * Kept so the anonymous listeners and the HTTP callback can pass the activity as a Context,
     * because `this` inside them refers to the listener object.
     */
    private BaseActivity activity;
    private EditText et_phone;
    private EditText et_pwd;
    private LinearLayout ll_login;
    private TextView tv_title;

    @Override
    protected void setOnCreateContentView() {
        setContentView(R.layout.activity_detection_login);
        activity = this;
    }

    @Override
    protected void initView() {
        iv_visual = (ImageView) findViewById(R.id.iv_visual);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        ll_login = (LinearLayout) findViewById(R.id.ll_login);
        tv_title = (TextView) findViewById(R.id.tv_title);
    }

    @Override
    protected void initData() {
        tv_title.setText("检测师登陆");
    }

    @Override
    protected void initClick() {
        iv_visual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (visual) {
                    iv_visual.setImageResource(R.mipmap.ic_yanjing_p);
                    et_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    visual = false;
                } else {
                    iv_visual.setImageResource(R.mipmap.ic_yanjing_n);
                    et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    visual = true;
                }
            }
        });

        ll_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                judge();
            }
        });
    }


    /**
     * Checks run in a fixed order and stop at the first failure, so only one toast shows: an empty
     * phone, then a phone that AppValidationMgr.isPhone rejects, then an empty password. Both
     * values are trimmed first, so an input of only spaces counts as empty.
     */
    private void judge() {
        String str_phone = et_phone.getText().toString().trim();
        String str_pwd = et_pwd.getText().toString().trim();
        if (null == str_phone || "".equals(str_phone)) {
            toastWk("请输入手机号");
        } else {

            if (!AppValidationMgr.isPhone(str_phone)) {
                toastWk("手机号输入有误，请重新输入");
            } else {
                if (null == str_pwd || "".equals(str_pwd)) {
                    toastWk("密码不能为空");
                } else {
                    getRegister();
                }

            }
        }
    }

    /**
     * Shows the loading indicator and builds the parameters through AllPublic.getParamsAccount for
     * the "/managerout/login" path. It then posts asynchronously, so the result arrives only in
     * the callback below, and every callback path dismisses the indicator.
     */
    public void getRegister() {
        showLoad();
        RequestParams params = AllPublic.getParamsAccount(activity, "/managerout/login", false);
        params.addParameter("managerCode", et_phone.getText().toString());
        params.addParameter("password", et_pwd.getText().toString().trim());
        LogWk("登录请求:"+params.getUri());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogWk("登录成功:" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The JSON key for the result code is read from the string resource
                    // R.string.code. Only Config.SUCCEEDS counts as success; any other code shows
                    // the server message stored under the R.string.errMsg key.
                    int reason = jsonObject.getInt(getResources().getString(R.string.code));
                    if (reason == Config.SUCCEEDS) {
                        toastWk("登录成功");
                        // The "data" field of a successful response is taken as the session token
                        // string.
                        String token = jsonObject.getString("data");

                        /**
                         * 保存登陆信息
                         *
                         */
                        UserDetection mUserDetection = new UserDetection();
                        mUserDetection.setUserToken(token);
                        mUserDetection.setIsLogin(2);
                        // The token is stored through baseSetUserDetection before the next screen
                        // starts, so it is saved by the time DetectionMainActivity opens.
                        baseSetUserDetection(mUserDetection);
                        LogWk("登录成功后打印TOKEN:" + result);

                        startActivity(new Intent(activity, DetectionMainActivity.class));
                        // Finishing after startActivity removes the login screen from the back
                        // stack, so Back on the main screen does not return here.
                        finish();
                    } else {
                        toastWk(jsonObject.getString(getResources().getString(R.string.errMsg)));

                    }
                } catch (Exception e) {
                    // Malformed JSON or a missing key lands here and is only printed, so the user
                    // sees no toast. dismissLoad still runs after the catch.
                    e.printStackTrace();
                }
                dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network or server errors are only logged, with no message to the user.
                ex.printStackTrace();
                dismissLoad();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                dismissLoad();
            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished last for every request, after success, error or cancel,
                // so the indicator is dismissed even if an earlier callback skipped it.
                dismissLoad();
            }
        });
    }

}
