/*
 * Registers a new account from a phone number, an SMS code and a password. getCode checks the
 * phone, requests a code of type register and, when the reply carries the success status, starts
 * MyCountDownTimer to lock the code button for sixty seconds. The submit button runs judge, which
 * requires all three fields and a valid phone format, then getRegister posts them to the register
 * endpoint and closes the screen on success. A separate link opens the user agreement page, and
 * the eye icon shows or masks the password.
 */
package com.wk.hemacar.login;

import android.os.CountDownTimer;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wk.hemacar.R;
import com.wk.hemacar.base.BaseActivity;
import com.wk.hemacar.config.Config;
import com.wk.hemacar.utils.AllPublic;
import com.wk.hemacar.utils.AppValidationMgr;
import com.wk.hemacar.utils.Constants;
import com.wk.hemacar.utils.StatusBarUtil;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class RegisterCarActivity extends BaseActivity {

    private ImageView iv_visual;
    private LinearLayout activity_login;
    private EditText et_phone, et_code, et_pwd;
    private TextView tv_getCode;
    /**
     * True while the password is masked; the eye handler flips it so the icon and the input type
     * stay in step.
     */
    private boolean visual = true;
    private LinearLayout ll_login;
    private TextView tv_title;
    private TextView tv_agreement;
    private EditText tv_school;
    /**
     * Set to this activity when the layout is set, then used as the Context for request params and
     * for the agreement link.
     */
    private BaseActivity activity;

    @Override
    protected void setOnCreateContentView() {
        setContentView(R.layout.activity_register);
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
        activity = this;
    }

    @Override
    protected void initView() {
        iv_visual = (ImageView) findViewById(R.id.iv_visual);
        activity_login = (LinearLayout) findViewById(R.id.activity_login);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_code = (EditText) findViewById(R.id.et_code);
        tv_getCode = (TextView) findViewById(R.id.tv_getCode);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        ll_login = (LinearLayout) findViewById(R.id.ll_login);
        tv_agreement = (TextView) findViewById(R.id.tv_agreement);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_school = (EditText) findViewById(R.id.tv_school);
    }

    @Override
    protected void initData() {
        tv_title.setText("注册");
    }


    @Override
    protected void initClick() {
        tv_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement opens as a page titled with the given label, loading the address
                // held in Constants.userAgreement.
                AllPublic.linkH5(activity, activity, "用户协议", Constants.userAgreement);
            }
        });

        iv_visual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When masked, switch to visible text and the open-eye icon; the else branch
                // restores the class-text password type, which hides the characters again.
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

        tv_getCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCode();
            }
        });

    }

    //判断输入
    private void judge() {
        // Unlike login, there is no mode here: the phone, the code and the password are all
        // required.
        String str_phone = et_phone.getText().toString().trim();
        String str_pwd = et_pwd.getText().toString().trim();
        String str_code = et_code.getText().toString().trim();
        if (str_phone == null || "".equals(str_phone)) {
            toastWk("请输入手机号");
            return;
        }
        // The code is checked before the password, so with both blank only the code message
        // appears.
        if (str_code == null || "".equals(str_code)) {
            toastWk("验证码不能为空");
            return;
        }
        if (str_pwd == null || "".equals(str_pwd)) {
            toastWk("密码不能为空");
            return;
        }

        // Format is checked last: phone 123 with an empty code shows the code message, not the
        // phone-format one.
        if (!AppValidationMgr.isPhone(str_phone)) {
            toastWk("手机号输入有误，请重新输入");
        } else {
            getRegister();
        }
    }


    //获取验证码
    public void getCode() {
        // The phone must be non-empty and well formed before any request is sent.
        String str_phone = et_phone.getText().toString().trim();
        if (str_phone == null || "".equals(str_phone)) {
            toastWk("请输入手机号");
            return;
        }
        if (!AppValidationMgr.isPhone(str_phone)) {
            toastWk("手机号输入有误，请重新输入");
        } else {
            showLoad();
            RequestParams params = AllPublic.getParamsAccount(activity, "/send_verify_code", false);
            params.addParameter("mobile", et_phone.getText().toString().trim());
            // The type parameter marks the code as a registration code; the login screen uses the
            // same endpoint with login.
            params.addParameter("type", "register");
            LogWk("请求:" + params);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.d("获取验证码", result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // The status and error keys come from string resources; a body without the
                        // status key throws, and the catch only prints the trace.
                        int reason = jsonObject.getInt(getResources().getString(R.string.code));
                        if (reason == Config.SUCCEEDS) {
                            // On the success status a confirmation toast shows and a 60000 ms
                            // timer ticking every 1000 ms locks the code button.
                            toastWk("获取成功");
                            MyCountDownTimer myCountDownTimer = new MyCountDownTimer(60000, 1000);
                            myCountDownTimer.start();
                        } else {
                            toastWk(jsonObject.getString(getResources().getString(R.string.errMsg)));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Each callback below also dismisses the loader, so it is hidden however the
                    // request ends.
                    dismissLoad();
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.d("获取验证码-第二个", ex + "");
                    ex.printStackTrace();
                    dismissLoad();
                }

                @Override
                public void onCancelled(CancelledException cex) {
                    Log.d("获取验证码-第三个", "" + cex);
                    dismissLoad();
                }

                @Override
                public void onFinished() {
                    Log.d("获取验证码-第四个", "onFinished");
                    dismissLoad();
                }
            });
        }
    }

    //注册
    public void getRegister() {
        showLoad();
        // Phone, code and password are posted together; only the password is trimmed before
        // sending.
        RequestParams params = AllPublic.getParamsAccount(activity, "/register", false);
        params.addParameter("mobile", et_phone.getText().toString());
        params.addParameter("verfiyCode", et_code.getText().toString());
        params.addParameter("password", et_pwd.getText().toString().trim());
        Log.e("##", params.getUri() + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogWk("注册成功:" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int reason = jsonObject.getInt(getResources().getString(R.string.code));
                    // Success only shows a toast and finishes: no token or user is stored and no
                    // broadcast is sent, so the user still has to sign in on the screen below.
                    if (reason == Config.SUCCEEDS) {
                        toastWk("注册成功");
                        finish();
                    } else {
                        // Any other status shows the server's message read from the error key.
                        toastWk(jsonObject.getString(getResources().getString(R.string.errMsg)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogWk("注册成功-第二个：" + ex);
                ex.printStackTrace();
                dismissLoad();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                LogWk("注册成功-第三个：");
                dismissLoad();
            }

            @Override
            public void onFinished() {
                LogWk("注册成功-第四个：");
                dismissLoad();
            }
        });
    }

    //验证码倒计时
    private class MyCountDownTimer extends CountDownTimer {
        /**
         * Counts down the resend lock on the code button; the caller supplies the total length and
         * the tick interval.
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            // Disabling on every tick keeps the button locked for the whole run; with 30700 ms
            // left the label reads 30s, since integer division drops the fraction.
            tv_getCode.setClickable(false);
            tv_getCode.setText(l / 1000 + "s");
        }

        @Override
        public void onFinish() {
            // At the end the label changes to a retry prompt and the button accepts taps again.
            tv_getCode.setText("重新获取");
            tv_getCode.setClickable(true);
        }
    }
}
