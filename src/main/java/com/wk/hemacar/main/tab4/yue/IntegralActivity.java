/*
 * Shows the user's deposit balance and offers detail, withdraw and top-up actions. The balance is
 * fetched from the server when the screen opens and stored in `records`, in the cached user and in
 * the label; `records` also decides whether withdraw may open. Top-up opens a `MoneyDialog` for an
 * amount, posts it, and opens `PayActivity` with the order fields the server returns. Withdraw and
 * payment are both started with request code 1, and a result code of 1 from either triggers a
 * balance reload.
 */
package com.wk.hemacar.main.tab4.yue;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wk.hemacar.R;
import com.wk.hemacar.base.BaseActivity;
import com.wk.hemacar.entity.User;
import com.wk.hemacar.pay.PayActivity;
import com.wk.hemacar.utils.AllPublic;
import com.wk.hemacar.widget.dialog.MoneyDialog;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 保证金
 */
public class IntegralActivity extends BaseActivity {
    private TextView tv_jf,tv_title;
    private BaseActivity activity;
    private LinearLayout ll_mingxi, tv_tixian, ll_chognzhi,zhuanqu;
    /**
     * Last balance read from the server. It starts at 0, so withdraw is refused until a fetch
     * returns a non-zero value.
     */
    double records = 0;
    /**
     * Assigned in `getWX` before the dialog is shown, so both dialog listeners can dismiss it
     * through this field.
     */
    MoneyDialog confirmDialog = null;

    @Override
    protected void setOnCreateContentView() {
        setContentView(R.layout.activity_integral);
        // Kept as the context for the anonymous listeners and HTTP callbacks below.
        activity = this;
    }

    @Override
    protected void initView() {
        ll_mingxi = (LinearLayout) findViewById(R.id.ll_mingxi);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_jf = (TextView) findViewById(R.id.tv_jf);
        tv_tixian = (LinearLayout) findViewById(R.id.tv_tixian);
        ll_chognzhi = (LinearLayout) findViewById(R.id.ll_chognzhi);
        zhuanqu=(LinearLayout) findViewById(R.id.zhuanqu);

    }

    @Override
    protected void initData() {
        tv_title.setText("保证金余额");
        // Balance loading starts as soon as the screen has its data; the loading indicator stays
        // up until the response is handled.
        getMyMoney();


    }

    @Override
    protected void initClick() {
        ll_mingxi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, YueDetailActivity.class));
            }
        });

        tv_tixian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exact comparison against the last fetched balance: 0.0 shows a toast, while 0.01
                // opens the withdraw screen.
                if (records == 0) {
                    toastWk("余额为0");
                } else {
                    Intent intent = new Intent(activity, WithdrawActivity.class);
                    // Request code 1 matches the check in `onActivityResult`, so a successful
                    // withdrawal refreshes the balance here.
                    startActivityForResult(intent, 1);
                }

            }
        });
        ll_chognzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getWX();
            }
        });
    }
//读取余额;
    public void getMyMoney(){
        // The loader is dismissed in `onSuccess` after the try/catch and in `onError`.
        showLoad();
        RequestParams params =
                AllPublic.getParamsAccountToKen(activity, "/user/user_balance", true, 1);
        Log.d("余额", "getJSON: "+params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("余额：",result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // `AllPublic.code` decides whether the response is a success. On success,
                    // `data` is read as a number, copied into the user from `baseGetUser` and
                    // saved back with `baseSetUser`.
                    if (AllPublic.code(jsonObject, activity)) {
                            records = jsonObject.getDouble("data");
                            User user = activity.baseGetUser();
                            user.setUserMoney(records);
                            // Java's double-to-string conversion is shown as is: 100 appears as
                            // "100.0" and 150.5 as "150.5".
                            tv_jf.setText(records+"");
                            activity.baseSetUser(user);

                    } else {
                        // The error text is read from the JSON key named by the `errMsg` string
                        // resource.
                        activity.toastWk(jsonObject.getString(getResources().getString(R.string.errMsg)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs whether parsing succeeded or threw, so a malformed body still clears the
                // loader.
                dismissLoad();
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
     * Builds and shows the top-up amount dialog. Its positive listener receives the typed text and
     * checks it before any request is sent.
     */
    private void getWX() {
        MoneyDialog.Builder customBuilder = new MoneyDialog.Builder(activity, "充值");
        customBuilder
                .setPositiveListener(new MoneyDialog.Builder.ClickListener() {
                    @Override
                    public void click(String string) {

                        // Empty or null input gives a prompt. "abc" fails to parse, shows the
                        // prompt and returns with the dialog still open. "0" or "0.00" parses to
                        // 0.0 and is refused. "50" calls `getshow_tel(50.0)` and closes the
                        // dialog.
                        if (string!=null&&!string.equals("")){
                            double v;
                            try {
                                v =Double.parseDouble(string);
                            } catch (NumberFormatException e) {
                                toastWk("请输入充值金额");
                                return;
                            }
                            if (v==0){
                                toastWk("充值金额不能为0元");
                            }else {
                                getshow_tel(v);
                                confirmDialog.dismiss();
                            }

                        }else {
                            toastWk("请输入充值金额");
                        }



                    }
                })
                .setNegativeListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //如果是取消不退出页面，只是关闭
                        confirmDialog.dismiss();
                    }
                });
        // The field is set before `show()`, and the listeners can only fire after that, so
        // `confirmDialog` is not null when they run.
        confirmDialog = customBuilder.create();
        confirmDialog.show();
    }

    /**
     * Posts the chosen amount to the purchase endpoint and, for a response code of 0, turns the
     * returned order data into a `PayActivity` launch.
     */
    public void getshow_tel(Double moneyD) {
        showLoad();
        RequestParams params =
                AllPublic.getParamsAccountToKen(activity, "/user/product/buy_money", true, 1);
        params.addParameter("money", moneyD);
        Log.d("提交充值金额", "getJSON: "+params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("提交充值金额：",result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The raw code is read separately because only case 0 opens payment; other
                    // codes that `AllPublic.code` accepts do nothing. A missing key throws, is
                    // caught, and the loader is still dismissed.
                    int code = jsonObject.getInt(getResources().getString(R.string.code));
                    if (AllPublic.code(jsonObject, activity)) {
                        switch (code) {
                            case 0:
                                JSONObject data=jsonObject.getJSONObject("data");
                                // Each optional order field defaults to an empty string when
                                // absent, so the intent extras are never null.
                                String bodyData="";
                                if (data.has("bodyData")){
                                  bodyData=data.getString("bodyData");
                                }
                                String produceId="";
                                if (data.has("produceId")){
                                    produceId=data.getString("produceId");
                                }
                                String count="";
                                if (data.has("count")){
                                    count=data.getString("count");
                                }
                                String payMoney="";
                                if (data.has("payMoney")){
                                    payMoney=data.getString("payMoney");
                                }
                                String name="";
                                // `productBean` is required: if it is absent, `getJSONObject`
                                // throws, the catch runs, and no payment screen opens.
                                JSONObject productBean=data.getJSONObject("productBean");
                                if (productBean.has("name")){
                                    name=productBean.getString("name");
                                }

                                Intent intent=new Intent(activity,PayActivity.class);
                                // `payType` 2 and all other fields are passed as strings. Request
                                // code 1 means a result code of 1 from `PayActivity` reloads the
                                // balance.
                                intent.putExtra("payType",2);
                                intent.putExtra("name",name);
                                intent.putExtra("money",payMoney);
                                intent.putExtra("bodyData",bodyData);
                                intent.putExtra("produceId",produceId);
                                intent.putExtra("count",count);
                                startActivityForResult(intent,1);

                                break;

                        }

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

            }

            @Override
            public void onFinished() {

            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both `WithdrawActivity` (which returns 1 after a successful submit) and `PayActivity`
        // use request code 1, so either can trigger the refetch.
        if (requestCode==1&&resultCode==1){
            getMyMoney();
        }
    }
}
