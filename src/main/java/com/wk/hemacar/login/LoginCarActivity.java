/*
 * Signs a user in by phone number with either a password or an SMS code, and a toggle swaps which
 * input row is visible. The login button runs judge, which checks the fields for the current mode
 * and the phone format, then getRegister posts them to the login endpoint. On success it stores a
 * User holding the returned token, broadcasts the login and closes the screen. getCode asks the
 * server for a login code; when the reply carries the success status it starts MyCountDownTimer,
 * which locks the code button for sixty seconds. The click handlers share the type and visual
 * flags.
 */
package com.wk.hemacar.login;

import android.content.Intent;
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
import com.wk.hemacar.entity.User;
import com.wk.hemacar.utils.AllPublic;
import com.wk.hemacar.utils.AppValidationMgr;
import com.wk.hemacar.utils.Constants;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LoginCarActivity extends BaseActivity {

    private ImageView iv_visual;
    private LinearLayout activity_login;
    private EditText et_phone, et_code, et_pwd;
    private TextView tv_getCode;
    /**
     * True while the password field is masked; the eye handler flips it on each tap so the icon
     * and the input type stay in step.
     */
    private boolean visual = true;
    private LinearLayout ll_login;
    private TextView tv_title, tv_goRight;
    /**
     * Set to this activity when the layout is set, then used as the Context for request params and
     * for the Intent that opens registration.
     */
    private BaseActivity activity;
    private TextView up_type;
    LinearLayout ll_pwd;
    LinearLayout ll_yzm;
    /**
     * Login mode: 0 shows the password row and 1 shows the SMS code row; judge reads it to decide
     * which field must be filled.
     */
    private int type = 0;


    @Override
    protected void setOnCreateContentView() {
        setContentView(R.layout.activity_login_car);
        activity = this;
    }

    @Override
    protected void initView() {
        // These lookups need the layout from setOnCreateContentView to be in place already, or the
        // fields used by the click handlers would be missing.
        iv_visual = (ImageView) findViewById(R.id.iv_visual);
        activity_login = (LinearLayout) findViewById(R.id.activity_login);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_code = (EditText) findViewById(R.id.et_code);
        tv_getCode = (TextView) findViewById(R.id.tv_getCode);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        ll_login = (LinearLayout) findViewById(R.id.ll_login);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_goRight = (TextView) findViewById(R.id.tv_goRight);
        up_type = (TextView) findViewById(R.id.up_type);
        ll_pwd = (LinearLayout) findViewById(R.id.ll_pwd);
        ll_yzm = (LinearLayout) findViewById(R.id.ll_yzm);
    }

    @Override
    protected void initData() {
        tv_title.setText("登录");
    }

    @Override
    protected void initClick() {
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

        tv_goRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Registration opens on top of this screen, so finishing it comes back here.
                startActivity(new Intent(activity, RegisterCarActivity.class));
            }
        });

        up_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap swaps the visible row, flips the mode and relabels the toggle to offer
                // the other mode; from 0 it moves to code login and the label points back to
                // password login.
                switch (type) {
                    case 0:
                        ll_pwd.setVisibility(View.GONE);
                        ll_yzm.setVisibility(View.VISIBLE);
                        type = 1;
                        up_type.setText("密码登录");
                        break;
                    case 1:
                        ll_pwd.setVisibility(View.VISIBLE);
                        ll_yzm.setVisibility(View.GONE);
                        type = 0;
                        up_type.setText("手机验证码登录");
                        break;
                }
            }
        });

    }

    //判断输入
    private void judge() {
        // All three fields are read, but only the phone and the field for the current mode are
        // checked below.
        String str_phone = et_phone.getText().toString().trim();
        String str_pwd = et_pwd.getText().toString().trim();
        String str_code = et_code.getText().toString().trim();
        // An empty phone stops here before any mode check, so its prompt comes before a missing
        // password or code.
        if (str_phone == null || "".equals(str_phone)) {
            toastWk("请输入手机号");
            return;
        }
        // Only the field that belongs to the active mode must be non-empty; the other may stay
        // blank.
        switch (type) {

            case 0:
                if (str_pwd == null || "".equals(str_pwd)) {
                    toastWk("密码不能为空");
                    return;
                }
                break;
            case 1:
                if (str_code == null || "".equals(str_code)) {
                    toastWk("验证码不能为空");
                    return;
                }
                break;
        }
        // Format is checked last: phone 123 with an empty password in mode 0 shows the password
        // message, not the phone-format one.
        if (!AppValidationMgr.isPhone(str_phone)) {
            toastWk("手机号输入有误，请重新输入");
        } else {
            getRegister();
        }
    }


    //获取验证码
    public void getCode() {
        // Empty or malformed numbers are rejected before any request, so no code is requested for
        // them.
        String str_phone = et_phone.getText().toString().trim();
        if (str_phone == null || "".equals(str_phone)) {
            toastWk("请输入手机号");
            return;
        }
        if (!AppValidationMgr.isPhone(str_phone)) {
            toastWk("手机号输入有误，请重新输入");
            return;
        }
        showLoad();
        // The type parameter marks the code as a login code; RegisterCarActivity calls the same
        // endpoint with register.
        RequestParams params = AllPublic.getParamsAccount(activity, "/send_verify_code", false);
        params.addParameter("mobile", et_phone.getText().toString().trim());
        params.addParameter("type", "login");
        LogWk("请求:" + params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("获取验证码", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The status and error keys come from string resources; a body without the
                    // status key throws, and the catch only prints the trace, with no toast.
                    int reason = jsonObject.getInt(getResources().getString(R.string.code));
                    if (reason == Config.SUCCEEDS) {
                        // A 60000 ms timer that ticks every 1000 ms; a fresh timer is created for
                        // each successful reply.
                        MyCountDownTimer myCountDownTimer = new MyCountDownTimer(60000, 1000);
                        myCountDownTimer.start();
                    } else {
                        toastWk(jsonObject.getString(getResources().getString(R.string.errMsg)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Each callback below also dismisses the loader, so it is hidden however the
                // request ends, including when parsing throws.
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

    //登录
    public void getRegister() {
        // Phone, code and password are sent together whatever the mode, so the field the mode
        // ignores goes as typed, possibly empty.
        showLoad();
        RequestParams params = AllPublic.getParamsAccount(activity, "/login", false);
        params.addParameter("mobile", et_phone.getText().toString());
        params.addParameter("verfiyCode", et_code.getText().toString());
        params.addParameter("password", et_pwd.getText().toString().trim());
        LogWk("登录请求:" + params.getUri());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogWk("登录成功");
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int reason = jsonObject.getInt(getResources().getString(R.string.code));
                    if (reason == Config.SUCCEEDS) {
                        toastWk("登录成功");
                        // On success the data field holds the token; the user is marked with
                        // isLogin 2 and stored through baseSetUser before the broadcast and before
                        // finish closes the screen.
                        String token = jsonObject.getString("data");
                        User user = new User();
                        user.setUserToken(token);
                        user.setIsLogin(2);
                        baseSetUser(user);
                        sendBR();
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
                ex.printStackTrace();
                dismissLoad();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                dismissLoad();
            }

            @Override
            public void onFinished() {
                dismissLoad();
            }
        });
    }


    //发送广播
    public void sendBR() {
        LogWk("登录成功发送广播");
        // The broadcast carries type 2 under the action from Constants.MBroadcastReceiver, so
        // every receiver registered for that action gets it.
        Intent intent = new Intent();
        intent.putExtra("type", 2);
        intent.setAction(Constants.MBroadcastReceiver);
        sendBroadcast(intent);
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
            // Disabling on every tick keeps the button locked for the whole run; with 45500 ms
            // left the label reads 45s, since integer division drops the fraction.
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
