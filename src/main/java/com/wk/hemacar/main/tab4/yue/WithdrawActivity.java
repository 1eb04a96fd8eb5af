/*
 * Lets the user withdraw balance to a bank account. On opening, it shows the user's phone number
 * partly masked and fetches the saved accounts into `arrayList`. The first account becomes
 * `accountId` unless another is picked through `BankCardManageActivity`. The user requests an SMS
 * code, which starts a 60-second countdown on the button, then submits account, amount and code. A
 * success sets result 1 on the launching intent and closes the screen, so the caller reloads its
 * balance.
 */
package com.wk.hemacar.main.tab4.yue;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wk.hemacar.R;
import com.wk.hemacar.base.BaseActivity;
import com.wk.hemacar.config.Config;
import com.wk.hemacar.entity.Bank;
import com.wk.hemacar.main.tab4.yue.bankcard.BankCardManageActivity;
import com.wk.hemacar.utils.AllPublic;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 提现
 */
public class WithdrawActivity extends BaseActivity {



    private TextView tv_bank_up, tv_bank_add;
    TextView   tv_bank_p, tv_bank_n;
    private TextView et_phone,tv_getCode,tv_title;
    private EditText et_code;
    EditText et_money;
    private BaseActivity activity;
    Intent intent;
    LinearLayout ll_login;
    @Override
    protected void setOnCreateContentView() {
        setContentView(R.layout.activity_recharge);
        activity=this;
        // The launching intent is kept so that `getJSON` can return it with `setResult` after a
        // successful submit.
        intent=getIntent();
    }

    @Override
    protected void initView() {
        et_phone = (TextView) findViewById(R.id.et_phone);
        et_code = (EditText) findViewById(R.id.et_code);
        tv_getCode = (TextView) findViewById(R.id.tv_getCode);
        et_money = (EditText) findViewById(R.id.et_money);
        tv_bank_p = (TextView) findViewById(R.id.tv_bank_p);
        tv_bank_n = (TextView) findViewById(R.id.tv_bank_n);
        tv_bank_add = (TextView) findViewById(R.id.tv_bank_add);
        tv_bank_up = (TextView) findViewById(R.id.tv_bank_up);
        tv_title = (TextView) findViewById(R.id.tv_title);
        ll_login = (LinearLayout) findViewById(R.id.ll_login);
    }

    String mobile="";
    @Override
    protected void initData() {
        tv_title.setText("余额提现");
        mobile=baseGetUser().getMobile();
        // Masks the middle digits of the phone number: "13812345678" becomes "138" + "****" +
        // "5678" (characters 0–2 and from index 7 on).
        String phoneNumber=mobile.substring(0,3)+"****"+mobile.substring(7,mobile.length());
        et_phone.setText(phoneNumber);
        getCircleClass();
    }

    @Override
    protected void initClick() {
        tv_bank_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, BankCardManageActivity.class);
                // Adding and changing a card open the same manager with request code 1; its chosen
                // account comes back through `onActivityResult`.
                startActivityForResult(intent, 1);
            }
        });
        tv_bank_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, BankCardManageActivity.class);
                startActivityForResult(intent, 1);
            }
        });
        tv_getCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getCode();
            }
        });
        ll_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getJSON();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 1 from the manager carries `accountId` and `bankName`. These replace
        // the current selection, show the bank name and reveal the submit button.
        if (requestCode == 1 && resultCode == 1) {
               accountId=data.getStringExtra("accountId");
            String  name=data.getStringExtra("bankName");
            tv_bank_p.setText(name);
            tv_bank_up.setVisibility(View.VISIBLE);
            tv_bank_p.setVisibility(View.VISIBLE);
            tv_bank_n.setVisibility(View.GONE);
            tv_bank_add.setVisibility(View.GONE);
            ll_login.setVisibility(View.VISIBLE);
        }
    }


    //银行卡数据加载
    private ArrayList<Bank> arrayList = new ArrayList<>();
    //查询银行卡
    public void getCircleClass() {
        showLoad();
        RequestParams params =
                AllPublic.getParamsAccountToKen(activity, "/user/bankaccount/my_account", true, 1);
        // Only page 1 of size `Config.ROWS` is requested, so accounts beyond that page are not
        // loaded.
        params.addParameter(Config.pageNo, 1);
        params.addParameter(Config.pageSize, Config.ROWS);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("ContentValues", "查询银行卡: " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The value is discarded, but a missing code key throws here, and the catch
                    // then skips the list and clears the loader.
                    jsonObject.getInt(getResources().getString(R.string.code));
                    if (AllPublic.code(jsonObject, activity)) {
                        JSONArray data = jsonObject.getJSONArray("data");
                        // Missing `itemId`, `bankName` or `account` fields become empty strings
                        // rather than failing the whole list.
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject object = data.getJSONObject(i);
                            Bank mBank = new Bank();
                            String id ="";
                            if (object.has("itemId")){
                                 id = object.getString("itemId");
                            }
                            String name = "";
                            if (object.has("bankName")){
                                name = object.getString("bankName");
                            }

                                String account = "";
                            if (object.has("account")){
                                account = object.getString("account");
                            }
                                // The first account is the one shown and used (see dataRush).
                                if (i == 0) accountId=id;
                                mBank.setId(id);
                                mBank.setBankCard(account);
                                mBank.setBankName(name);
                                arrayList.add(mBank);

                        }
                        // Message 1 makes the handler choose between the empty-list layout and the
                        // first-account layout.
                        handler.sendEmptyMessage(1);
                    } else {
                        Toast.makeText(activity, jsonObject.getString("errMsg"), Toast.LENGTH_SHORT).show();
                    }
                    activity.dismissLoad();
                } catch (Exception e) {
                    e.printStackTrace();
                    activity.dismissLoad();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                activity.dismissLoad();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Built with the no-argument `Handler` constructor, so it uses the looper of the thread that
     * creates the activity. What 1 is the only message it acts on.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // With no accounts, only the "add card" prompt is shown and the submit button
                    // is hidden. Otherwise the change option, the bank name and the submit button
                    // appear.
                    if (arrayList.size()==0){
                        tv_bank_n.setVisibility(View.VISIBLE);
                        tv_bank_add.setVisibility(View.VISIBLE);
                        tv_bank_up.setVisibility(View.GONE);
                        tv_bank_p.setVisibility(View.GONE);
                        ll_login.setVisibility(View.GONE);
                    }else {
                        tv_bank_up.setVisibility(View.VISIBLE);
                        tv_bank_p.setVisibility(View.VISIBLE);
                        tv_bank_n.setVisibility(View.GONE);
                        tv_bank_add.setVisibility(View.GONE);
                        ll_login.setVisibility(View.VISIBLE);
                        dataRush();

                    }


                    break;

            }
        }
    };

    /**
     * Shows the name of account 0, the same account whose id was stored in `accountId` while
     * parsing.
     */
    private void dataRush() {
        tv_bank_p.setText(arrayList.get(0).getBankName());
        activity.dismissLoad();

    }


/**
 * Starts empty and is sent as is if no account was loaded or chosen.
 */
String accountId="";

    /**
     * Posts the withdrawal. The amount and code are sent as trimmed text, and the server's
     * response decides the outcome. The loader is dismissed from several callbacks, so it may be
     * dismissed more than once.
     */
    public void getJSON() {
        showLoad();
        RequestParams params =
                AllPublic.getParamsAccountToKen(activity, "/user/outmoney/add", true, 1);
        params.addParameter("accountId",accountId);
        params.addParameter("money",et_money.getText().toString().trim());
        params.addParameter("verfiyCode",et_code.getText().toString().trim());
        Log.d("请求", "getJSON: "+params.getUri());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("请求：",result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (AllPublic.code(jsonObject, activity)) {

                        toastWk("提交成功");
                        // Result code 1 with the original intent tells `IntegralActivity` to
                        // reload the balance.
                        setResult(1,intent);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dismissLoad();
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

    //获取验证码
    public void getCode() {
        // Requests an SMS verification code for the logged-in account. Success is judged by
        // comparing the raw code with `Config.SUCCEEDS` rather than through `AllPublic.code`.
        showLoad();
        RequestParams params =
                AllPublic.getParamsAccountToKen(activity, "/user/send_verify_code", true, 1);
        LogWk("请求:"+params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("获取验证码", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int reason = jsonObject.getInt(getResources().getString(R.string.code));
                    if (reason == Config.SUCCEEDS) {
                        toastWk("获取成功");
                        // A new timer is started after each successful request: 60000 ms in 1000
                        // ms steps.
                        MyCountDownTimer mc = new MyCountDownTimer(60000, 1000);
                        mc.start();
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
                Log.d("获取验证码-第二个", ex+"");
                ex.printStackTrace();
                dismissLoad();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.d("获取验证码-第三个", cex+"");
                dismissLoad();
            }

            @Override
            public void onFinished() {
                Log.d("获取验证码-第四个", "onFinished");
                dismissLoad();
            }
        });
    }

    /**
     * Countdown for the code button: it keeps the button unclickable while ticking and restores it
     * with a retry label when time runs out.
     */
    private class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tv_getCode.setClickable(false);
            // Integer division of the remaining time: 42500 ms shows "42s".
            tv_getCode.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            tv_getCode.setText("重新获取");
            tv_getCode.setClickable(true);
        }
    }
}
