/*
 * Runs the real-name verification screen: it shows the stored user's phone, lets the user request
 * an SMS code, and posts code, name and ID number to the server. initData reads tv_title and
 * et_phone, so it relies on initView having bound them first. The code button posts a
 * verification_code request and, on a success code, starts a 60-second countdown that locks the
 * button. The submit button checks that the three fields are non-empty, posts them, and on success
 * saves the user, returns result 1, broadcasts and finishes.
 */
package com.wk.hemacar.main.tab4.authentication;

import android.content.Intent;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wk.hemacar.R;
import com.wk.hemacar.base.BaseActivity;
import com.wk.hemacar.config.Config;
import com.wk.hemacar.entity.User;
import com.wk.hemacar.utils.AllPublic;
import com.wk.hemacar.utils.AppValidationMgr;
import com.wk.hemacar.utils.Constants;
import com.wk.hemacar.utils.sharepreferences.SharePreferencesUser;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 实名认证
 */
public class RealNameActivity extends BaseActivity {


    @Override
    protected void setOnCreateContentView() {
        setContentView(R.layout.activity_real_name);
        // The launching intent is kept so getRegister can pass it back through setResult on
        // success.
        intent = getIntent();
        // Held so the network callbacks and helpers can pass this BaseActivity as context and read
        // the stored user.
        activity = this;
    }

    //声明变量
    Intent intent = null;
    private LinearLayout ll_login;
    private TextView tv_getCode;

    @Override
    protected void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        ll_login = (LinearLayout) findViewById(R.id.ll_login);
        // The phone field is bound as a TextView; its text is filled from the stored user in
        // initData rather than typed.
        et_phone = (TextView) findViewById(R.id.et_phone);
        et_code = (EditText) findViewById(R.id.et_code);
        et_userName = (EditText) findViewById(R.id.et_userName);
        et_IdCard = (EditText) findViewById(R.id.et_IdCard);
        tv_getCode = (TextView) findViewById(R.id.tv_getCode);
    }

    private TextView tv_title;
    private TextView et_phone;
    private EditText et_code;
    private EditText et_userName;
    private EditText et_IdCard;
    private BaseActivity activity;

    //加载数据
    @Override
    protected void initData() {
        tv_title.setText("实名认证");
        // getCode and getRegister later read the phone back from this view, so this value is what
        // gets sent.
        et_phone.setText(activity.getUser_2().getUserPhone());

    }

    //加载点击事件
    @Override
    protected void initClick() {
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

    /**
     * Checks code, then name, then ID number, stopping at the first empty one with a toast; only
     * when all three have text does it submit.
     */
    private void judge() {
        //验证码
        String str_code = et_code.getText().toString().trim();
        //姓名
        String str_userName = et_userName.getText().toString().trim();
        //身份证号码
        String str_IdCard = et_IdCard.getText().toString().trim();

        if (str_code == null || "".equals(str_code)) {
            toastWk("验证码不能为空");
        } else if (str_userName == null || "".equals(str_userName)) {
            toastWk("姓名不能为空");
        } else if (str_IdCard == null || "".equals(str_IdCard)) {
            toastWk("身份证号码不能为空");
        } else {
            getRegister();
        }
    }

    /**
     * 获取验证码
     */
    public void getCode() {
        String str_phone = et_phone.getText().toString().trim();

        if (str_phone == null || "".equals(str_phone)) {
            toastWk("请输入手机号");
        } else if (!AppValidationMgr.isPhone(str_phone)) {    //手机号判断
            toastWk("手机号输入有误，请重新输入");
        } else {
            showLoad();
            // Calls /platUser/register with type verification_code to have a code sent to the
            // given phone.
            RequestParams params = AllPublic.getParamsAccount(activity, "/platUser/register", false);
            params.addParameter("iphone", et_phone.getText().toString().trim());
            params.addParameter("type", "verification_code");
            LogWk("请求:" + params);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.d("获取验证码", result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // The status is read from the "data" field; if it is missing or not a
                        // number, getInt throws and the catch below swallows it.
                        int reason = jsonObject.getInt("data");
                        if (reason == Config.SUCCEEDS) {
                            toastWk("获取成功");
                            // 60000 ms with 1000 ms ticks gives a countdown of about 60 seconds on
                            // the button.
                            MyCountDownTimer myCountDownTimer = new MyCountDownTimer(60000, 1000);
                            myCountDownTimer.start();
                        } else {
                            // The error text is looked up in the response under the key whose name
                            // is the errMsg string resource.
                            toastWk(jsonObject.getString(getResources().getString(R.string.errMsg)));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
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
                    Log.d("获取验证码-第三个", cex + "");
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

    /**
     * Inner class so the timer can update tv_getCode directly.
     */
    private class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);

        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The button stays unclickable while ticking, so a new code cannot be requested until
            // onFinish restores it.
            tv_getCode.setClickable(false);
            // Integer division truncates, so 59999 ms left shows as "59s".
            tv_getCode.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            tv_getCode.setText("重新获取");
            tv_getCode.setClickable(true);
        }
    }

    /**
     * 实名认证
     */
    public void getRegister() {
        showLoad();
        // mobile and the code are sent untrimmed, while idCard and realName are trimmed; userId
        // comes from the stored user.
        RequestParams params = AllPublic.getParamsAccount(activity, "/platUser/realNameAuth", false);
        params.addParameter("mobile", et_phone.getText().toString());
        params.addParameter("userVerificationCode", et_code.getText().toString());
        params.addParameter("userId", activity.getUser_2().getUid());
        params.addParameter("idCard", et_IdCard.getText().toString().trim());
        params.addParameter("realName", et_userName.getText().toString().trim());
        Log.e("##", "" + params.getUri());
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                LogWk("实名认证:" + result);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Unlike getCode, success here is read from the "code" field.
                    int reason = jsonObject.getInt("code");
                    if (reason == Config.SUCCEEDS) {
                        toastWk("实名认证成功");
                        // The user object from getUser_2 is saved back under Constants.USER as is;
                        // nothing from the response is merged into it.
                        User user = getUser_2();
                        SharePreferencesUser.putBean(activity, Constants.USER, user);
                        // Result code 1 on the launching intent tells the caller that verification
                        // succeeded.
                        setResult(1, intent);
                        // The broadcast is sent before finish so other screens hear of the change
                        // while this one is still closing.
                        sendBR();
                        finish();
                    } else {
                        toastWk(jsonObject.getString(getResources().getString(R.string.errMsg)));
                        dismissLoad();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogWk("实名认证-第二个：" + ex);
                ex.printStackTrace();
                dismissLoad();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                LogWk("实名认证-第三个：");
                dismissLoad();
            }

            @Override
            public void onFinished() {
                dismissLoad();
            }
        });
    }

    /**
     * 发送广播
     */
    public void sendBR() {
        LogWk("认证成功发送广播");
        Intent intent = new Intent();
        // The intent carries only the Constants.MBroadcastReceiver action and no extras, so
        // receivers learn only that verification succeeded.
        intent.setAction(Constants.MBroadcastReceiver);
        sendBroadcast(intent);
    }

}
