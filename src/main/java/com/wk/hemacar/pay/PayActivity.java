/*
 * Runs a checkout screen: it shows the amount and item name passed in by the caller, lets the user
 * pick one of two payment options, and starts a payment through the WeChat or Alipay SDK. For
 * WeChat, the pay button asks the backend for a prepay order, copies its fields into a PayReq and
 * hands that to the WeChat app. The outcome comes back as a local broadcast with action
 * "com.rrb.pay", which schedules GETRESULT on mHandler. The Alipay path calls PayTask on a worker
 * thread and posts its result map to the same handler, so every toast and finish happens on the
 * main thread. initView must run before initData and initClick, because both use the views it
 * looks up.
 */
package com.wk.hemacar.pay;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.wk.hemacar.R;
import com.wk.hemacar.base.BaseActivity;
import com.wk.hemacar.utils.AllPublic;
import com.wk.hemacar.utils.ToastUtils;
import com.wk.hemacar.widget.dialog.PublicDialog;

import java.text.DecimalFormat;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Extends BaseActivity, which supplies showLoad, dismissLoad, toastWk and getUser_2 and calls the
 * setOnCreateContentView, initView, initData and initClick hooks overridden below.
 */
public class PayActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "支付页面";
    /**
     * Both context and activity point to this same instance; they are kept only so that anonymous
     * callbacks can reach it without writing PayActivity.this.
     */
    private Context context;
    private BaseActivity activity;
    private TextView tv_title;
    private LinearLayout ll_type1, ll_type2;

    DecimalFormat df = new DecimalFormat("######0.00");
    //微信
    private ImageView iv_wx, iv_zfb;
    private TextView tv_orderCode;
    private LinearLayout ll_pay;
    private TextView tv_xzf;

    //传递过来的值
    private String money = "";
    private String name = "";
    private String produceId = "";
    private String count = "";
    private String bodyData = "";
    private String orderId = "";
    /**
     * Selected option: 1 picks the WeChat branch and 2 the Alipay branch, both in onClick and in
     * the GETRESULT handling; it starts at 1, so WeChat is chosen until the user taps the second
     * row.
     */
    private int payTYPEID = 1;

    @Override
    protected void setOnCreateContentView() {
        // The layout has to be set here, before initView, or every findViewById call there returns
        // null.
        this.setContentView(R.layout.activity_pay);
        context = this;
        activity = this;
        // The launching intent is kept in a field because getWxResult returns it to the caller
        // through setResult.
        intent = getIntent();
        payType = intent.getIntExtra("payType", 1);
        money = intent.getStringExtra("money");
        name = intent.getStringExtra("name");
        bodyData = intent.getStringExtra("bodyData");
        produceId = intent.getStringExtra("produceId");
        count = intent.getStringExtra("count");
    }

    @Override
    protected void initView() {
        //支付方式
        tv_title = (TextView) findViewById(R.id.tv_title);
        ll_type1 = (LinearLayout) findViewById(R.id.ll_type1);
        ll_type2 = (LinearLayout) findViewById(R.id.ll_type2);
        iv_wx = (ImageView) findViewById(R.id.iv_wx);
        iv_zfb = (ImageView) findViewById(R.id.iv_zfb);
        tv_orderCode = (TextView) findViewById(R.id.tv_orderCode);
        ll_pay = (LinearLayout) findViewById(R.id.ll_pay);
        tv_xzf = (TextView) findViewById(R.id.tv_xzf);
    }

    /**
     * Builds a fresh request and API handle for each server response, because onPause sets both
     * fields to null.
     */
    private void initweixin() {
        req = new PayReq();
        msgApi = WXAPIFactory.createWXAPI(this, null);
    }

    @Override
    protected void initData() {
        tv_title.setText("支付方式");
        tv_xzf.setText(money + "元");
        tv_orderCode.setText("" + name);
        // The receiver is registered with the in-process LocalBroadcastManager, so only a sender
        // inside this app can deliver the WeChat result; onDestroy unregisters it.
        IntentFilter filter = new IntentFilter("com.rrb.pay");
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, filter);
    }

    @Override
    protected void initClick() {
        ll_type1.setOnClickListener(this);
        ll_type2.setOnClickListener(this);
        ll_pay.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_type1:
                payTYPEID = 1;
                setTYPEBG();
                break;
            case R.id.ll_type2:
                payTYPEID = 2;
                setTYPEBG();
                break;
            case R.id.ll_pay:
                // The pay button acts on whichever option was tapped last.
                switch (payTYPEID) {
                    case 1:
                        Log.e("点击了", "微信");
                        // Checks for the WeChat app before calling the server, so no prepay order
                        // is requested when payment cannot go ahead.
                        if (isWXAppInstalledAndSupported()) {
                            payWXHouTai();
                        } else {
                            ToastUtils.showShortToast(context, "请检查并安装微信最新版本");
                        }
                        break;
                    case 2:
                        Log.e("点击了", "支付宝");
                        toastWk("敬请期待，请使用先微信支付");
                        break;
                }
                break;
        }
    }

    //设置背景
    private void setTYPEBG() {
        // Swaps the two indicator images so that exactly one row shows the pay_p picture; any
        // other value of payTYPEID leaves them unchanged.
        if (payTYPEID == 1) {
            iv_wx.setImageResource(R.mipmap.pay_p);
            iv_zfb.setImageResource(R.mipmap.pay_n);
            Log.e("选择了", "微信");
        } else if (payTYPEID == 2) {
            iv_wx.setImageResource(R.mipmap.pay_n);
            iv_zfb.setImageResource(R.mipmap.pay_p);
            Log.e("选择了", "支付宝");
        }
    }

    //支付宝后台下一个单子
    private void payZFBHouTai() {
        showLoad();
        // The request goes to "/mobilePay" with the options returned by
        // AllPublic.getParamsAccount.
        RequestParams params = AllPublic.getParamsAccount(activity, "/mobilePay", true);
        try {
            JSONObject person = new JSONObject();
            person.put("cmUserId", activity.getUser_2().getUid());
            person.put("orderId", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        org.xutils.x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // The body is passed through AllPublic.jsonDesDecode before parsing, and the
                // string under "data" is the order string given to the Alipay SDK; if "data" is
                // missing, the JSONException is only logged and no payment starts.
                s = AllPublic.jsonDesDecode(s);
                try {
                    JSONObject object = new JSONObject(s);
                    s = object.getString("data");
                    payZFBOfficial(s);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.d("ImageActivity", "onError");
                throwable.printStackTrace();
                Toast.makeText(PayActivity.this, "正在生成支付订单失败，请重试", Toast.LENGTH_SHORT).show();
                dismissLoad();
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException e) {
                Log.d("ImageActivity", "onCancelled");
                Toast.makeText(PayActivity.this, "正在生成支付订单失败，请重试", Toast.LENGTH_SHORT).show();
                dismissLoad();
            }

            @Override
            public void onFinished() {
                Log.d("ImageActivity", "onFinished");
                dismissLoad();
            }
        });
    }


    /**
     * SDK_PAY_FLAG (1) and GETRESULT (2) share mHandler's what values, so they must stay distinct.
     */
    private static final int SDK_PAY_FLAG = 1;
    final String orderInfo = "订单信息";

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    Log.d("支付宝", "payResult: " + payResult);
             /*
              对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
             */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    Log.d("支付宝", "payResult.getResult(): " + resultInfo);
                    Log.d("支付宝", "payResult.getResultStatus(): " + resultStatus);
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        //服务端验证
                        Toast.makeText(PayActivity.this.context, "支付成功", Toast.LENGTH_SHORT).show();
                        // A status of "9000" schedules GETRESULT after 100 ms; because payTYPEID
                        // is then normally 2, that message leads to getZFBResult, which asks the
                        // server for the order status.
                        mHandler.sendEmptyMessageDelayed(GETRESULT, 100);
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Toast.makeText(PayActivity.this.context, "取消支付", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case GETRESULT:
                    // Any value other than 1 takes the Alipay status query, so the branch depends
                    // on the option still selected when the message arrives.
                    if (payTYPEID == 1) {
                        getWxResult();
                    } else {
                        getZFBResult();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    //发起支付宝支付
    private void payZFBOfficial(final String s) {
        //创建订单信息
        final String orderInfo = s;
        // payV2 blocks until the user leaves the Alipay screen, so it runs on a new thread, and
        // its result is handed back through mHandler instead of touching views directly.
        final Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(PayActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Posts orderId to "/returnStatus" and treats code "0" as paid: it shows a toast and finishes
     * the activity; any other code shows the server's "message". Unlike the other two requests,
     * this reply is parsed without jsonDesDecode.
     */
    public void getZFBResult() {
        showLoad();
        RequestParams params = AllPublic.getParamsAccount(activity, "/returnStatus", false);
        params.addParameter("orderId", orderId);
        org.xutils.x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.d("获取支付宝的结果", s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if ("0".equals(jsonObject.getString("code"))) {
                        Toast.makeText(PayActivity.this.context, "支付成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(PayActivity.this.context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dismissLoad();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.d("ImageActivity", "onError");
                throwable.printStackTrace();
                Toast.makeText(PayActivity.this.context, "正在生成支付订单失败，请重试", Toast.LENGTH_SHORT).show();
                dismissLoad();
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException e) {
                Log.d("ImageActivity", "onCancelled");
                Toast.makeText(PayActivity.this.context, "正在生成支付订单失败，请重试", Toast.LENGTH_SHORT).show();
                dismissLoad();
            }

            @Override
            public void onFinished() {
                Log.d("ImageActivity", "onFinished");
                dismissLoad();
            }
        });
    }

    /**
     * 微信支付
     */
    public static final int GETRESULT = 2;
    /**
     * GETRESULT is public and static, so it can be referenced from outside this class.
     */
    int payType = 1;
    Intent intent = null;
    PublicDialog confirPublicDialog = null;
    private PayReq req = null;
    private IWXAPI msgApi = null;

    //支付后台
    private void payWXHouTai() {
        showLoad();
        // Uses the token-carrying parameter builder; count, bodyData and produceId are sent
        // exactly as the caller passed them, including null.
        RequestParams params = AllPublic.getParamsAccountToKen(activity, "/user/pay/wechatpay/app", true, 1);
        params.addParameter("count", count);
        params.addParameter("bodyData", bodyData);
        params.addParameter("produceId", produceId);
        org.xutils.x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.d(TAG, "解析JSON: " + s);
                s = AllPublic.jsonDesDecode(s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Only when AllPublic.code accepts the reply are the fields under "data"
                    // copied into the request; for example "mch_id" becomes partnerId and
                    // "package_value" becomes packageValue.
                    if (AllPublic.code(jsonObject, activity)) {
                        initweixin();
                        // The appId comes from the same string resource that sendPayReq registers,
                        // so the request and the registration always name the same app.
                        req.appId = PayActivity.this.getString(R.string.wxapi_appid);
                        jsonObject = jsonObject.getJSONObject("data");
                        req.nonceStr = jsonObject.getString("nonce_str");
                        req.packageValue = jsonObject.getString("package_value");
                        req.partnerId = jsonObject.getString("mch_id");
                        req.prepayId = jsonObject.getString("prepay_id");
                        req.timeStamp = jsonObject.getString("time_stamp");
                        req.sign = jsonObject.getString("sign");
                        Log.d(TAG, "微信支付-应用ID: " + PayActivity.this.getString(R.string.wxapi_appid));
                        Log.d(TAG, "微信支付-商户号: " + jsonObject.getString("mch_id"));
                        Log.d(TAG, "微信支付-预支付交易会话ID: " + jsonObject.getString("prepay_id"));
                        Log.d(TAG, "微信支付-扩展字段: " + jsonObject.getString("package_value"));
                        Log.d(TAG, "微信支付-随机字符串: " + jsonObject.getString("nonce_str"));
                        Log.d(TAG, "微信支付-时间戳: " + jsonObject.getString("time_stamp"));
                        Log.d(TAG, "微信支付-签名: " + jsonObject.getString("sign"));
                        // sendPayReq depends on initweixin having just created msgApi and req;
                        // calling it from anywhere else after onPause would dereference null.
                        sendPayReq();
                    } else {
                        // On a rejected reply, the top-level "return_code" is shown as the toast
                        // text; if that key is absent, the JSONException is only logged.
                        Toast.makeText(PayActivity.this.context, jsonObject.getString("return_code"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dismissLoad();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.d("ImageActivity", "onError");
                throwable.printStackTrace();
                Toast.makeText(PayActivity.this.context, "生成支付订单失败，请重试", Toast.LENGTH_SHORT).show();
                dismissLoad();
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException e) {
                Log.d("ImageActivity", "onCancelled");
                Toast.makeText(PayActivity.this.context, "生成支付订单失败，请重试", Toast.LENGTH_SHORT).show();
                dismissLoad();
            }

            @Override
            public void onFinished() {
                Log.d("ImageActivity", "onFinished");
                dismissLoad();
            }
        });
    }


    /**
     * Reports success to the caller with result code 1 and the original launching intent, then
     * closes the screen; it makes no server call of its own.
     */
    public void getWxResult() {
        Toast.makeText(context, "交易成功", Toast.LENGTH_SHORT).show();
        this.setResult(1, intent);
        this.finish();
    }

    /**
     * Uses a local IWXAPI rather than the msgApi field. It returns true only when the WeChat app
     * is installed and reports a supported API level of at least PAY_SUPPORTED_SDK_INT.
     */
    private boolean isWXAppInstalledAndSupported() {
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp(getString(R.string.wxapi_appid));
        boolean sIsWXAppInstalledAndSupported = msgApi.isWXAppInstalled()
                && msgApi.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT;

        return sIsWXAppInstalledAndSupported;
    }


    @Override
    protected void onDestroy() {
        if (broadcastReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        }
        super.onDestroy();
    }

    //微信支付结果广播
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast with no "code" extra reads as -1 and shows "支付异常". Code 0 schedules
            // GETRESULT after 100 ms, which with payTYPEID 1 calls getWxResult. Code -2 and any
            // other unlisted value show the cancel toast.
            int code = intent.getIntExtra("code", -1);
            Log.d(TAG, "微信回调的支付状态: " + code);
            switch (code) {
                case 0:
                    mHandler.sendEmptyMessageDelayed(GETRESULT, 100);
                    break;
                case -1:
                    Toast.makeText(context, "支付异常", Toast.LENGTH_SHORT).show();
                    break;
                case -2:
                    Toast.makeText(context, "取消支付", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    Toast.makeText(context, "取消支付", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        if (req != null) {
            req = null;
        }
        if (msgApi != null) {
            msgApi = null;
        }
    }

    private void sendPayReq() {
        // Registers the app id again right before sending, on the msgApi that initweixin created.
        msgApi.registerApp(getString(R.string.wxapi_appid));
        msgApi.sendReq(req);
        Log.i(">>>>>", req.partnerId);
    }


}
