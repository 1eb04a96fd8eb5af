/*
 * Lets a user reset their password in one of two modes, chosen by the "type" intent extra. In mode
 * 0 the user types a phone number; in any other mode the logged-in user's mobile is shown in a
 * read-only row. The base class hooks run in order: setOnCreateContentView reads the mode,
 * initView finds the views, initData sets their visibility and initClick wires the buttons.
 * Requesting a code posts to /send_verify_code and, on success, starts a 60-second countdown on
 * the get-code label. Confirming posts the phone, code and new password to /user/reset_password
 * and closes the screen when the server accepts it.
 */
package com.wk.hemacar.login;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wk.hemacar.R;
import com.wk.hemacar.base.BaseActivity;
import com.wk.hemacar.config.Config;
import com.wk.hemacar.utils.AllPublic;
import com.wk.hemacar.utils.AppValidationMgr;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 修改密码
 */
public class UpPwdActivity extends BaseActivity {
    private Context context;
    private EditText et_phone, et_pwd;
    private Button btn_ok;
    private BaseActivity activity;
    private Intent intent = null;
    private TextView et_code, tv_getCode, tv_title, tv_userPhone;
    private int type = 0;
    private LinearLayout ll_dq;

    @Override
    protected void setOnCreateContentView() {
        setContentView(R.layout.activity_up_pwd);
        context = this;
        activity = this;
        intent = getIntent();
        // The fallback here is 1, not the field's initial 0, so an intent without the extra gets
        // the logged-in mode.
        type = intent.getIntExtra("type", 1);
    }

    @Override
    protected void initView() {
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_code = (TextView) findViewById(R.id.et_code);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        tv_getCode = (TextView) findViewById(R.id.tv_getCode);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_userPhone = (TextView) findViewById(R.id.tv_userPhone);
        ll_dq = (LinearLayout) findViewById(R.id.ll_dq);
    }

    @Override
    protected void initData() {
        tv_title.setText("修改密码");
        // Only mode 0 shows the phone input. Every other mode needs baseGetUser to return a user
        // whose mobile can fill the label.
        if (type == 0) {
            et_phone.setVisibility(View.VISIBLE);
            ll_dq.setVisibility(View.GONE);
        } else {
            et_phone.setVisibility(View.GONE);
            ll_dq.setVisibility(View.VISIBLE);
            tv_userPhone.setText(baseGetUser().getMobile());
        }
    }

    @Override
    protected void initClick() {
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mode 0 needs both the phone and the password to be non-empty, while other modes
                // check only the password. These checks read untrimmed text, whereas getChangepsd
                // sends trimmed values.
                if (type == 0) {
                    if (et_phone.getText().toString() == null || "".equals(et_phone.getText().toString())) {
                        toastWk("手机号不能为空");
                    } else if (et_pwd.getText().toString() == null || "".equals(et_pwd.getText().toString())) {
                        toastWk("密码不能为空");
                    } else {
                        getChangepsd();
                    }
                } else {
                    if (et_pwd.getText().toString() == null || "".equals(et_pwd.getText().toString())) {
                        toastWk("密码不能为空");
                    } else {
                        getChangepsd();
                    }
                }
            }
        });
        tv_getCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCode();
            }
        });
    }

    /**
     * 获取验证码
     */
    public void getCode() {
        // The loading indicator is shown before the input is checked, so each early return below
        // must dismiss it itself.
        showLoad();
        RequestParams params = AllPublic.getParamsAccount(activity, "/send_verify_code", false);
        if (type == 0) {
            String str_phone = et_phone.getText().toString().trim();
            Log.d("获取验证码", "getCode: " + str_phone);
            if (str_phone == null || "".equals(str_phone)) {
                toastWk("请输入手机号");
                dismissLoad();
                return;
            } else if (!AppValidationMgr.isPhone(str_phone)) {
                toastWk("手机号输入有误，请重新输入");
                dismissLoad();
                return;
            } else {
                params.addParameter("mobile", et_phone.getText().toString().trim());
            }
        } else {
            // In the logged-in mode the number comes from the label that initData filled.
            params.addParameter("mobile", tv_userPhone.getText().toString().trim());
        }
        // The same endpoint can send codes for other purposes, so this value marks the request as
        // a password reset.
        params.addParameter("type", "resetPassword");
        LogWk("请求:" + params);
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("获取验证码", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Both the status code and the error message are read under key names taken
                    // from string resources. A JSON error falls into the catch, which only prints
                    // it, and no toast is shown.
                    int reason = jsonObject.getInt(getResources().getString(R.string.code));
                    if (reason == Config.SUCCEEDS) {
                        toastWk("获取成功");
                        // The timer runs 60000 ms and ticks every 1000 ms. Each successful
                        // response starts a new timer.
                        MyCountDownTimer myCountDownTimer = new MyCountDownTimer(60000, 1000);
                        myCountDownTimer.start();
                    } else {
                        toastWk(jsonObject.getString(getResources().getString(R.string.errMsg)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("获取验证码-第二个", "" + ex);
                ex.printStackTrace();
                dismissLoad();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.d("获取验证码-第三个", "" + cex);
                dismissLoad();
            }

            // This runs after onSuccess, onError or onCancelled, so the indicator is dismissed a
            // second time here.
            @Override
            public void onFinished() {
                Log.d("获取验证码-第四个", "onFinished");
                dismissLoad();
            }
        });
    }

    /**
     * 修改密码
     */
    public void getChangepsd() {
        showLoad();
        // These parameters are built with the token variant. In the logged-in mode the mobile
        // comes from the stored user rather than the label.
        RequestParams params = AllPublic.getParamsAccountToKen(activity, "/user/reset_password", true, 1);
        if (type == 0) {
            params.addParameter("mobile", et_phone.getText().toString().trim());
        } else {
            params.addParameter("mobile", baseGetUser().getMobile());
        }
        params.addParameter("verfiyCode", et_code.getText().toString().trim());
        params.addParameter("newPassword", et_pwd.getText().toString().trim());
        // Both new-password fields get the same input, so any confirmation match the server checks
        // is always met.
        params.addParameter("newPasswordTwo", et_pwd.getText().toString().trim());
        // only the address is logged, the parameters hold the new password
        LogWk("修改密码params:" + params.getUri());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogWk("修改密码:" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // AllPublic.code decides whether the response counts as success. On success,
                    // finish closes this screen and returns to the caller.
                    if (AllPublic.code(jsonObject, activity)) {
                        toastWk("修改密码成功");
                        finish();
                    } else {
                        toastWk(jsonObject.getString(getResources().getString(R.string.errMsg)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogWk("修改密码-第二个：" + ex);
                ex.printStackTrace();
                dismissLoad();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogWk("修改密码-第三个：");
                dismissLoad();
            }

            @Override
            public void onFinished() {
                LogWk("修改密码-第四个：");
                dismissLoad();
            }
        });

    }


    /**
     * Shows the seconds left on the get-code label and keeps it unclickable until the countdown
     * ends.
     */
    private class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            // Clickability is cleared on every tick. The label uses integer division, so 42500 ms
            // remaining shows "42s".
            tv_getCode.setClickable(false);
            tv_getCode.setText(l / 1000 + "s");
        }

        @Override
        public void onFinish() {
            // Restores the label text and makes it clickable again, so a new code can be
            // requested.
            tv_getCode.setText("重新获取");
            tv_getCode.setClickable(true);
        }
    }
}
