/*
 * Lets the user pin a dynamic, identified by the msgId extra, by choosing one of three price tiers
 * and paying with either coins or account balance. initData starts getpay, which fills list from
 * /cirePrice/priceList and then signals handler so dataRush applies tier 3 by default. Clicks on
 * ll_type1 and ll_type2 set payTYPEID. Clicks on ll_vip1 to ll_vip3 copy price, integral and id
 * from list into moneyM, moneyG and cirePriceId, and payVIPPrice renders the amount from these
 * fields. tv_ok compares the matching user balance, then either opens a top-up dialog or calls
 * pay, which posts the order and broadcasts before finishing.
 */
package com.wk.hemacar.main.tab3.q2.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wk.hemacar.R;
import com.wk.hemacar.base.BaseActivity;
import com.wk.hemacar.config.Config;
import com.wk.hemacar.entity.Payentity;
import com.wk.hemacar.main.tab4.gold.GoldActivity;
import com.wk.hemacar.main.tab4.yue.IntegralActivity;
import com.wk.hemacar.utils.AllPublic;
import com.wk.hemacar.utils.Constants;
import com.wk.hemacar.widget.dialog.PayDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class TopCircleActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_title;
    private LinearLayout ll_type1, ll_type2;
    private ImageView iv_wx, iv_zfb;
    private TextView tv_money;
    private TextView tv_my_yu;
    private TextView tv_my_jb;
    private LinearLayout ll_vip3, ll_vip2, ll_vip1;
    private TextView tv_ok;
    /**
     * 1 means paying in coins and 2 means paying from balance: pay maps them to buyType 2 and 1,
     * and dialog words its message to match. Starts at 2.
     */
    private int payTYPEID = 2;
    /**
     * The selected tier, 1 to 3. Only payVIPPrice reads it, and its three cases render the same
     * text.
     */
    private int payVIPID = 3;
    /**
     * moneyM is the tier price in 元 and moneyG its cost in 金币. Both stay 0 until a tier is applied
     * from list.
     */
    private double moneyM = 0;
    private double moneyG = 0;
    BaseActivity activity;
    Context context;
    PayDialog confirmDialog = null;
    PayDialog.Builder customBuilder = null;
    /**
     * msgId comes from the launching intent and is sent as dynamicId. cirePriceId is the chosen
     * tier's id and stays empty until a tier is applied.
     */
    String msgId = "";
    String cirePriceId = "";

    @Override
    protected void setOnCreateContentView() {
        setContentView(R.layout.activity_top_circle);
        activity = this;
        context = this;
        msgId = getIntent().getStringExtra("msgId");
    }

    @Override
    protected void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        ll_type1 = (LinearLayout) findViewById(R.id.ll_type1);
        ll_type2 = (LinearLayout) findViewById(R.id.ll_type2);
        iv_wx = (ImageView) findViewById(R.id.iv_wx);
        iv_zfb = (ImageView) findViewById(R.id.iv_zfb);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_my_yu = (TextView) findViewById(R.id.tv_my_yu);
        tv_my_jb = (TextView) findViewById(R.id.tv_my_jb);
        ll_vip2 = (LinearLayout) findViewById(R.id.ll_vip2);
        ll_vip3 = (LinearLayout) findViewById(R.id.ll_vip3);
        ll_vip1 = (LinearLayout) findViewById(R.id.ll_vip1);
        tv_ok = (TextView) findViewById(R.id.tv_ok);
    }

    @Override
    protected void initData() {
        getpay();
        tv_title.setText("置顶动态");
        // Both balances are read from getUser_2 once, here, and these views are not updated again
        // in this activity.
        tv_my_yu.setText(activity.getUser_2().getUserMoney() + "元");
        tv_my_jb.setText(activity.getUser_2().getIntegral() + "金币");
    }

    @Override
    protected void initClick() {
        ll_type1.setOnClickListener(this);
        ll_type2.setOnClickListener(this);
        ll_vip3.setOnClickListener(this);
        ll_vip2.setOnClickListener(this);
        ll_vip1.setOnClickListener(this);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For coins the user's integral is compared with moneyG, and for balance the
                // user's money with moneyM. An equal amount passes. For example, integral 50
                // against moneyG 100 opens the coin dialog, while 100 against 100 calls pay. Any
                // other payTYPEID does nothing.
                if (payTYPEID == 1) {
                    if (activity.getUser_2().getIntegral() < moneyG) {
                        dialog(payTYPEID);
                    } else {
                        pay();
                    }
                } else if (payTYPEID == 2) {
                    if (activity.getUser_2().getUserMoney() < moneyM) {
                        dialog(payTYPEID);
                    } else {
                        pay();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // ll_type1 selects coins (1) and ll_type2 selects balance (2). setTYPEBG then swaps
            // the two icons and re-renders the price text.
            case R.id.ll_type1://微信金币
                payTYPEID = 1;
                setTYPEBG();
                Log.d("TopCircleActivity", "微信金币: ");
                break;
            case R.id.ll_type2://支付宝余额
                payTYPEID = 2;
                setTYPEBG();
                Log.d("TopCircleActivity", "支付宝余额: ");
                break;
            // The tier buttons map to list indexes in reverse: ll_vip3 reads index 2, ll_vip2
            // index 1 and ll_vip1 index 0. setLLBG must run before the highlight line, because it
            // resets all three backgrounds.
            case R.id.ll_vip3://vip3
                if (list.size() < 3) break;
                payVIPID = 3;
                // Each tier case does nothing until the price list holds its entry.
                // Double.parseDouble throws on the "" default of a missing price
                // or integral.
                moneyM = Double.parseDouble(list.get(2).getPrice());
                moneyG = Double.parseDouble(list.get(2).getIntegral());
                cirePriceId = list.get(2).getId();
                setLLBG();
                ll_vip3.setBackgroundResource(R.color.item_activated_color);
                break;
            case R.id.ll_vip2://vip2
                if (list.size() < 2) break;
                payVIPID = 2;
                moneyM = Double.parseDouble(list.get(1).getPrice());
                moneyG = Double.parseDouble(list.get(1).getIntegral());
                cirePriceId = list.get(1).getId();
                setLLBG();
                ll_vip2.setBackgroundResource(R.color.item_activated_color);
                break;
            case R.id.ll_vip1://vip1
                if (list.size() < 1) break;
                payVIPID = 1;
                moneyM = Double.parseDouble(list.get(0).getPrice());
                moneyG = Double.parseDouble(list.get(0).getIntegral());
                cirePriceId = list.get(0).getId();
                setLLBG();
                ll_vip1.setBackgroundResource(R.color.item_activated_color);
                break;
        }
    }


    /**
     * iv_wx and iv_zfb always get opposite images: pay_n goes on iv_wx for payTYPEID 1 and on
     * iv_zfb for 2. The price is re-rendered afterwards because its unit depends on payTYPEID.
     */
    private void setTYPEBG() {
        if (payTYPEID == 1) {
            iv_wx.setImageResource(R.mipmap.pay_n);
            iv_zfb.setImageResource(R.mipmap.pay_p);
        } else if (payTYPEID == 2) {
            iv_wx.setImageResource(R.mipmap.pay_p);
            iv_zfb.setImageResource(R.mipmap.pay_n);
        }
        payVIPPrice();
    }

    /**
     * Resets the three tier backgrounds so the caller can highlight exactly one afterwards, then
     * re-renders the price.
     */
    private void setLLBG() {
        ll_vip3.setBackgroundResource(R.color.bg_edittext_color);
        ll_vip2.setBackgroundResource(R.color.bg_edittext_color);
        ll_vip1.setBackgroundResource(R.color.bg_edittext_color);
        payVIPPrice();
    }

    /**
     * Only payTYPEID changes the output: coins show moneyG followed by 金币, and balance shows
     * moneyM followed by 元. A double concatenates with its decimal part, so a price of 10 displays
     * as 10.0元. A payVIPID outside 1 to 3 leaves the text unchanged.
     */
    public void payVIPPrice() {
        switch (payVIPID) {
            case 1://vip1
                switch (payTYPEID) {
                    case 1://金币
                        tv_money.setText(moneyG + "金币");
                        break;
                    case 2://余额
                        tv_money.setText(moneyM + "元");
                        break;
                }
                break;
            case 2://vip2
                switch (payTYPEID) {
                    case 1://金币
                        tv_money.setText(moneyG + "金币");
                        break;
                    case 2://余额
                        tv_money.setText(moneyM + "元");
                        break;
                }
                break;
            case 3://vip3
                switch (payTYPEID) {
                    case 1://金币
                        tv_money.setText(moneyG + "金币");
                        break;
                    case 2://余额
                        tv_money.setText(moneyM + "元");
                        break;
                }
                break;
        }
    }

    /**
     * Holds the price tiers in server order. getpay appends without clearing, and the tier buttons
     * and dataRush index positions 0 to 2. mPayentity only holds the entry being built during
     * parsing.
     */
    ArrayList<Payentity> list = new ArrayList<>();
    Payentity mPayentity = null;

    /**
     * The parameter shadows the field. 1 shows 金币不足 and opens GoldActivity on confirm; any other
     * value shows 余额不足, and confirm opens IntegralActivity only for 2. confirmDialog is assigned
     * before show, so both listeners can dismiss it through the field. Each call builds a new
     * builder and a new dialog.
     */
    private void dialog(int payTYPEID) {
        String s = "";
        if (payTYPEID == 1) {
            s = "金币不足";
        } else {
            s = "余额不足";
        }

        customBuilder = new PayDialog.Builder(activity, s);
        customBuilder
                .setPositiveListener(new PayDialog.Builder.ClickListener() {
                    @Override
                    public void click() {
                        if (payTYPEID == 1) {
                            startActivity(new Intent(activity, GoldActivity.class));

                        } else if (payTYPEID == 2) {
                            startActivity(new Intent(activity, IntegralActivity.class));
                        }
                        confirmDialog.dismiss();
                    }
                })
                .setNegativeListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        confirmDialog.dismiss();
                    }
                });
        confirmDialog = customBuilder.create();
        confirmDialog.show();
    }

    /**
     * Created without an explicit Looper, so it is bound to the looper of the thread that
     * constructs the activity. Message 1 applies the default tier once the prices are parsed.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    dataRush();
                    break;
            }
        }
    };

    /**
     * Applies the default tier 3 from list index 2; does nothing with fewer than three entries.
     * setLLBG clears all highlights, so ll_vip3 is highlighted last.
     */
    private void dataRush() {
        if (list.size() < 3) return;
        moneyM = Double.parseDouble(list.get(2).getPrice());
        moneyG = Double.parseDouble(list.get(2).getIntegral());
        cirePriceId = list.get(2).getId();
        // payVIPID is not set here, so it keeps its current value, 3 by default. setTYPEBG
        // refreshes the icons and the price before setLLBG resets the tier backgrounds.
        setTYPEBG();
        setLLBG();
        ll_vip3.setBackgroundResource(R.color.item_activated_color);
    }

    /**
     * Posts the order with the user's uid, msgId as dynamicId, and cirePriceId. On the success
     * code it broadcasts, toasts and finishes. Otherwise it shows the value stored under the key
     * named by R.string.errMsg.
     */
    public void pay() {
        showLoad();
        final RequestParams params = AllPublic.getParamsAccount(activity, "/cireBuyOrder/buyCirePosition", false);
        params.addParameter("userId", activity.getUser_2().getUid());
        params.addParameter("dynamicId", msgId);
        params.addParameter("cirePriceId", cirePriceId);
        if (payTYPEID == 1) {//金币
            params.addParameter("buyType", 2);//1余额2金币
        } else {
            params.addParameter("buyType", 1);
        }

        Log.d("pay", "pay: " + params);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int reason = jsonObject.getInt("code");
                    if (reason == Config.SUCCEEDS) {
                        sendBR();
                        toastWk("支付成功");
                        finish();
                    } else {
                        activity.toastWk(jsonObject.getString(activity.getResources().getString(R.string.errMsg)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // dismissLoad runs here, in each other callback and again in onFinished, so
                // repeated calls must be harmless.
                activity.dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                activity.dismissLoad();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                activity.dismissLoad();
            }

            @Override
            public void onFinished() {
                activity.dismissLoad();
            }
        });
    }


    /**
     * The order of the response array decides the tier mapping: element 0 backs ll_vip1, and
     * element 2 backs ll_vip3, which is also the default. Absent keys become "" on the Payentity.
     */
    public void getpay() {
        showLoad();
        final RequestParams params = AllPublic.getParamsAccount(activity, "/cirePrice/priceList", false);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int reason = jsonObject.getInt("code");
                    if (reason == Config.SUCCEEDS) {
                        JSONArray data = jsonObject.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject object = data.getJSONObject(i);
                            mPayentity = new Payentity();
                            mPayentity.setId(object.has("id") ? object.getString("id") : "");
                            mPayentity.setIntegral(object.has("integral") ? object.getString("integral") : "");
                            mPayentity.setPrice(object.has("price") ? object.getString("price") : "");
                            mPayentity.setBuyDay(object.has("buyDay") ? object.getString("buyDay") : "");
                            list.add(mPayentity);
                        }
                        // Sent once after the whole array is parsed, and also when it is empty, in
                        // which case dataRush does nothing.
                        handler.sendEmptyMessage(1);

                    } else {
                        // A missing error key or a non-JSON body throws into the catch below,
                        // which prints the trace and still reaches dismissLoad.
                        activity.toastWk(jsonObject.getString(activity.getResources().getString(R.string.errMsg)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                activity.dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                activity.dismissLoad();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                activity.dismissLoad();
            }

            @Override
            public void onFinished() {
                activity.dismissLoad();
            }
        });
    }

    /**
     * 发送广播，支付成功通知
     */
    public void sendBR() {
        // Receivers registered for Constants.MBroadcastReceiver get an intent with no extras. pay
        // calls this before finish on the success path.
        LogWk("登录成功发送广播");
        Intent intent = new Intent();
        intent.setAction(Constants.MBroadcastReceiver);
        sendBroadcast(intent);

    }


}
