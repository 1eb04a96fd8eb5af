/*
 * Payment screen that charges a product, whose amount, name, id, count and body data arrive as
 * intent extras, through WeChat, wallet balance or (in name only) Alipay. On start it registers a
 * local broadcast receiver for the "com.rrb.pay" action and loads the user's balance; taps on the
 * three option rows set payTYPEID and swap the check images, and a tap on the pay row dispatches
 * on that value. The WeChat path asks the server for a signed prepay order, fills a PayReq and
 * sends it through the WeChat API; the outcome returns as a broadcast, and code 0 posts GETRESULT
 * to mHandler, which sets result code 1 and closes the screen. The balance path posts to a wallet
 * endpoint and closes the screen as soon as the server accepts.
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
import com.wk.hemacar.entity.User;
import com.wk.hemacar.utils.AllPublic;
import com.wk.hemacar.utils.ToastUtils;
import com.wk.hemacar.widget.dialog.PublicDialog;

import java.text.DecimalFormat;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 支付页面
 */

public class PayPPPActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Log tag for this screen's payment messages.
     */
    private static final String TAG = "支付页面";
    /**
     * context and activity both refer to this instance once setOnCreateContentView has run; the
     * network callbacks use them for toasts and BaseActivity helpers.
     */
    private Context context;
    private BaseActivity activity;

    PublicDialog confirPublicDialog;

    // 支付宝支付
    static private final int SDK_PAY_FLAG = 0x0001; // 支付宝返回标识位
    /**
     * Message code shared by the Alipay success branch and the WeChat success broadcast; either
     * way it ends in getWxResult.
     */
    static public final int GETRESULT = 0x0002; // 查询支付结果标识位

    /**
     * Two fixed decimals, e.g. 12.5 formats as "12.50".
     */
    DecimalFormat df = new DecimalFormat("######0.00"); // 保留两位

    /**
     * Filled from intent extras in setOnCreateContentView; count, bodyData and produceId go
     * unchanged into the WeChat and wallet requests, money is shown and compared with the balance.
     */
    private String money = "";
    private String name = "";
    private String produceId = "";
    private String count = "";
    private String bodyData = "";
    private String orderId = "";

    /**
     * Selected method: 1 WeChat, 2 Alipay, 3 balance. It starts at 1, so tapping pay without
     * choosing goes straight to WeChat.
     */
    private int payTYPEID = 1;
    private LinearLayout ll_type1, ll_type2, ll_type3;
    private ImageView iv_wx, iv_zfb,iv_yue;
    private LinearLayout ll_pay;
    private TextView tv_orderCode, tv_xzf, tv_title;
    private TextView tv_yue;//用户剩余余额


    /**
     * Balance from the server; it stays 0.0 until getMyMoney succeeds, so until then the balance
     * option is refused for any positive amount.
     */
    private double records = 0.0;

    final String orderInfo = "订单信息";

    // 微信
    private PayReq req = null;
    /**
     * Created anew by initweixin for each WeChat order and set back to null in onPause.
     */
    private IWXAPI msgApi = null;


    /**
     * The Handler is built on the main thread during field setup, so its messages run on the UI
     * thread; the Alipay worker thread relies on this to show toasts.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {

                // 支付宝回调
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    Log.d("支付宝", "payResult: " + payResult);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    Log.d("支付宝", "payResult.getResult(): " + resultInfo);
                    Log.d("支付宝", "payResult.getResultStatus(): " + resultStatus);
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();


                        // The 100 ms delay lets the success toast appear before GETRESULT closes
                        // the screen.
                        mHandler.sendEmptyMessageDelayed(GETRESULT, 100);
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Toast.makeText(context, "取消支付", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case GETRESULT: {
                    getWxResult();
                    break;
                }
            }
        }
        ;
    };


    /**
     * Reads the extras that initData displays (money, name), so it has to run before initData.
     */
    @Override
    protected void setOnCreateContentView() {
        setContentView(R.layout.activity_pay_ppp);
        context = this;
        activity = this;

        // Keeps the incoming intent in the field declared further down so getWxResult can return
        // it with setResult.
        intent = this.getIntent();
        money = intent.getStringExtra("money");
        name = intent.getStringExtra("name");
        bodyData = intent.getStringExtra("bodyData");
        produceId = intent.getStringExtra("produceId");
        count = intent.getStringExtra("count");
    }

    @Override
    protected void initView() {
        tv_yue = (TextView) findViewById(R.id.tv_yue);
        ll_type3= (LinearLayout) findViewById(R.id.ll_type3);
        tv_title = (TextView) findViewById(R.id.tv_title);
        ll_type1 = (LinearLayout) findViewById(R.id.ll_type1);
        ll_type2 = (LinearLayout) findViewById(R.id.ll_type2);
        iv_wx = (ImageView) findViewById(R.id.iv_wx);
        iv_zfb = (ImageView) findViewById(R.id.iv_zfb);
        tv_orderCode = (TextView) findViewById(R.id.tv_orderCode);
        ll_pay = (LinearLayout) findViewById(R.id.ll_pay);
        tv_xzf = (TextView) findViewById(R.id.tv_xzf);
        iv_yue= (ImageView) findViewById(R.id.iv_yue);
    }

    /**
     * 初始化微信
     */
    private void initweixin() {
        // A new request object and API instance per order; onPause nulls both, so they cannot be
        // reused across a trip to WeChat.
        req = new PayReq();
        msgApi = WXAPIFactory.createWXAPI(PayPPPActivity.this, null);
    }

    @Override
    protected void initData() {
        tv_title.setText("支付方式");
        tv_xzf.setText(money + "元");
        // Shows the product name in the order-code view.
        tv_orderCode.setText(""
                + name);

        // 注册广播 （微信支付广播）
        IntentFilter filter = new IntentFilter("com.rrb.pay");
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, filter);


        // Loads the balance that the balance option is checked against and shows it in tv_yue.
        getMyMoney();


    }

    @Override
    protected void initClick() {
        // The three option rows and the pay row share onClick, which tells them apart by view id.
        ll_type1.setOnClickListener(this);
        ll_type2.setOnClickListener(this);
        ll_type3.setOnClickListener(this);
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
            case R.id.ll_type3:
                // With money "30.00" and records 25.5 the check fails, a "余额不足" toast shows and
                // the earlier selection stays; an empty money string skips the check entirely.
                if (!money.equals("")) {
                    if (records < Double.parseDouble(money)) {
                        toastWk("余额不足");
                        return;
                    }
                }
                payTYPEID = 3;
                setTYPEBG();
                break;
            case R.id.ll_pay:
                // Acts on the last selection; choosing Alipay only shows a "coming soon" toast.
                switch (payTYPEID) {
                    case 1:
                        Log.e("点击了", "微信");
                        // Without a WeChat app that supports payment no server order is created.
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

                    case 3:
                        payyue();
                        break;
                }
                break;
        }
    }

    /**
     * Marks the chosen row with pay_p and the other two with pay_n; a value outside 1 to 3 leaves
     * the images as they are.
     */
    private void setTYPEBG() {
        if (payTYPEID == 1) {
            iv_wx.setImageResource(R.mipmap.pay_p);
            iv_zfb.setImageResource(R.mipmap.pay_n);
            iv_yue.setImageResource(R.mipmap.pay_n);
            Log.e("选择了", "微信");
        } else if (payTYPEID == 2) {
            iv_wx.setImageResource(R.mipmap.pay_n);
            iv_zfb.setImageResource(R.mipmap.pay_p);
            iv_yue.setImageResource(R.mipmap.pay_n);
            Log.e("选择了", "支付宝");
        } else if (payTYPEID == 3) {
            iv_wx.setImageResource(R.mipmap.pay_n);
            iv_zfb.setImageResource(R.mipmap.pay_n);
            iv_yue.setImageResource(R.mipmap.pay_p);
            Log.e("选择了", "余额");
        }
    }


    /**
     * 后台预下单，获取支付宝的签名串
     */
    private void payZFBHouTai() {
        // Shows the loader, builds a request to /mobilePay and, on success, DES-decodes the reply
        // and passes its "data" string to payZFBOfficial as the Alipay order string. Every ending
        // callback dismisses the loader.
        showLoad();

        RequestParams params = AllPublic.getParamsAccount(activity, "/mobilePay", true);

        try {
            JSONObject person = new JSONObject();
            person.put("cmUserId", activity.getUser_2()
                    .getUid());
            person.put("orderId", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String decode) {
                // Replies are encoded; jsonDesDecode must run before the text is parsed as JSON.
                String result = AllPublic.jsonDesDecode(decode);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String data = jsonObject.getString("data");
                    payZFBOfficial(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("ImageActivity", "onError");
                ex.printStackTrace();
                Toast.makeText(PayPPPActivity.this, "正在生成支付订单失败，请重试", Toast.LENGTH_SHORT)
                        .show();
                dismissLoad();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.d("ImageActivity", "onCancelled");
                Toast.makeText(PayPPPActivity.this, "正在生成支付订单失败，请重试", Toast.LENGTH_SHORT)
                        .show();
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
     * 支付宝调起支付流程
     *
     * @param order 订单信息
     */
    private void payZFBOfficial(final String order) {

        // payV2 blocks until the Alipay flow ends, so it runs on a new thread and the result map
        // is handed back to mHandler as SDK_PAY_FLAG for the UI work.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(PayPPPActivity.this);
                Map<String, String> result = alipay.payV2(order, true);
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
     * 获取支付宝支付返回结果
     */
    public void getZFBResult() {
        // Asks /returnStatus about orderId; code "0" shows success and closes the screen without
        // setResult, otherwise the server "message" is toasted. This reply is parsed without DES
        // decoding.
        showLoad();

        RequestParams params = AllPublic.getParamsAccount(activity, "/returnStatus", false);
        params.addParameter("orderId", orderId);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.d("获取支付宝的结果", result);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    if ("0".equals(jsonObject.getString("code"))) {
                        Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();

                        PayPPPActivity.this.finish();
                    } else {
                        Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("ImageActivity", "onError");
                ex.printStackTrace();
                Toast.makeText(context, "正在生成支付订单失败，请重试", Toast.LENGTH_SHORT)
                        .show();
                dismissLoad();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.d("ImageActivity", "onCancelled");
                Toast.makeText(context, "正在生成支付订单失败，请重试", Toast.LENGTH_SHORT)
                        .show();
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
     * 后台预下单，获取微信商号的签名串
     */
    private void payWXHouTai() {
        // Sends count, bodyData and produceId to the WeChat order endpoint; on an accepted reply
        // it fills a PayReq from the "data" object and hands it to sendPayReq, otherwise it toasts
        // "return_code".
        showLoad();

        RequestParams params = AllPublic.getParamsAccountToKen(activity, "/user/pay/wechatpay/app", true, 1);
        params.addParameter("count", count);
        params.addParameter("bodyData", bodyData);
        params.addParameter("produceId", produceId);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String decode) {
                Log.d(TAG, "解析JSON: " + decode);
                String result = AllPublic.jsonDesDecode(decode);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // initweixin runs here, just before the fields are set, because onPause may
                    // have nulled req and msgApi since the last attempt.
                    if (AllPublic.code(jsonObject, activity)) {
                        initweixin();
                        // The app id comes from resources, not from the server; the server keys
                        // mch_id and prepay_id map to partnerId and prepayId.
                        req.appId = getString(R.string.wxapi_appid);
                        JSONObject data = jsonObject.getJSONObject("data");
                        req.nonceStr = data.getString("nonce_str");
                        req.packageValue = data.getString("package_value");
                        req.partnerId = data.getString("mch_id");
                        req.prepayId = data.getString("prepay_id");
                        req.timeStamp = data.getString("time_stamp");
                        req.sign = data.getString("sign");

                        Log.d(TAG, "微信支付-应用ID: " + getString(R.string.wxapi_appid));
                        Log.d(TAG, "微信支付-商户号: " + data.getString("mch_id"));
                        Log.d(TAG, "微信支付-预支付交易会话ID: " + data.getString("prepay_id"));
                        Log.d(TAG, "微信支付-扩展字段: " + data.getString("package_value"));
                        Log.d(TAG, "微信支付-随机字符串: " + data.getString("nonce_str"));
                        Log.d(TAG, "微信支付-时间戳: " + data.getString("time_stamp"));
                        Log.d(TAG, "微信支付-签名: " + data.getString("sign"));

                        // WeChat then opens; the outcome arrives later through broadcastReceiver,
                        // not through this callback.
                        sendPayReq();
                    } else {
                        Toast.makeText(context, jsonObject.getString("return_code"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("ImageActivity", "onError");
                ex.printStackTrace();
                Toast.makeText(context, "生成支付订单失败，请重试", Toast.LENGTH_SHORT)
                        .show();
                dismissLoad();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.d("ImageActivity", "onCancelled");
                Toast.makeText(context, "生成支付订单失败，请重试", Toast.LENGTH_SHORT)
                        .show();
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
     * 支付完成，返回结果并关闭页面
     */
    public void getWxResult() {
        // Reached from the Alipay success branch through GETRESULT, from a WeChat success
        // broadcast and from a successful wallet payment; result code 1 tells the caller the
        // payment went through.
        setResult(1, intent);
        finish();
    }

    /**
     * 查询终端设备是否已安装并支持微信
     */
    private boolean isWXAppInstalledAndSupported() {
        // A local instance that shadows the field, so this check leaves the field untouched.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp(getString(R.string.wxapi_appid));

        // True only when WeChat is installed and its API level is at least the SDK's payment
        // minimum.
        boolean sIsWXAppInstalledAndSupported = msgApi.isWXAppInstalled()
                && msgApi.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT;
        return sIsWXAppInstalledAndSupported;
    }

    /**
     * 广播接收器
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing "code" extra reads as -1 and is reported as a payment error.
            int errCode = intent.getIntExtra("code", -1);

            Log.d(TAG, "微信回调的支付状态: " + errCode);

            switch (errCode) {

                // 0 is success; it reuses the same delayed GETRESULT path as the Alipay branch.
                case 0:
                    // 支付成功
                    mHandler.sendEmptyMessageDelayed(GETRESULT, 100);

                    break;
                case -1:
                    // 支付异常
                    Toast.makeText(context, "支付异常", Toast.LENGTH_SHORT).show();
                    break;
                case -2:
                    // 支付取消
                    Toast.makeText(context, "取消支付", Toast.LENGTH_SHORT).show();
                    break;
                // Any code other than 0 and -1 is shown as a cancellation.
                default:
                    Toast.makeText(context, "取消支付", Toast.LENGTH_SHORT).show();
                    break;
            }

        }
    };

    @Override
    protected void onDestroy() {
        // 注销广播
        if (broadcastReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Clearing here does not affect the WeChat result, which arrives as a broadcast, but
        // sendPayReq needs a fresh initweixin afterwards.
        if (req != null) {
            req = null;
        }

        if (msgApi != null) {
            msgApi = null;
        }
    }
    /**
     * Holds the launching intent; assigned in setOnCreateContentView.
     */
    Intent intent = null;

    private void sendPayReq() {
        // Precondition: initweixin and the PayReq fields must have been set just before, as
        // payWXHouTai does, or msgApi and req may be null.
        msgApi.registerApp(getString(R.string.wxapi_appid));
        msgApi.sendReq(req);

        Log.i(">>>>>", req.partnerId);

    }


    /**
     * 获取用户余额
     */
    public void getMyMoney() {
        // Posts to /user/user_balance and parses the reply without DES decoding; on success it
        // stores the balance in records and the cached user, and shows it. Only onError hides the
        // loader besides onSuccess.
        showLoad();
        RequestParams params = AllPublic.getParamsAccountToKen(activity, "/user/user_balance", true, 1);
        Log.d("余额", "getJSON: " + params);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.d("余额：", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (AllPublic.code(jsonObject, activity)) {
                        // Example: "data": 25.5 gives records 25.5, the label "(剩余：25.5元)" and a
                        // user saved with userMoney 25.5.
                        records = jsonObject.getDouble("data");
                        User user= activity.baseGetUser();
                        user.setUserMoney(records);
                        //更新金额
                        tv_yue.setText("(剩余："+records+"元)");
                        activity.baseSetUser(user);
                    } else
                        activity.toastWk(jsonObject.getString(getResources()
                                .getString(R.string.errMsg)));
                } catch (Exception e) {
                    // Catches every exception, so a malformed reply leaves records at its old
                    // value.
                    e.printStackTrace();
                }

                dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                activity.dismissLoad();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }


    /**
     * Sends the same count, bodyData and produceId as the WeChat order, but to the wallet
     * endpoint; no external app is involved, so an accepted reply goes straight to getWxResult. A
     * rejected reply shows no toast of its own here.
     */
    private void payyue() {
        showLoad();
        RequestParams params = AllPublic.getParamsAccountToKen(activity, "/user/pay/wallet", true, 1);
        params.addParameter("count", count);
        params.addParameter("bodyData", bodyData);
        params.addParameter("produceId", produceId);
        Log.d(TAG, "payyue: " + params);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String decode) {
                Log.d(TAG, "解析JSON: " + decode);
                String result = AllPublic.jsonDesDecode(decode);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (AllPublic.code(jsonObject, activity)) {
                        getWxResult();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("ImageActivity", "onError");
                ex.printStackTrace();
                Toast.makeText(context, "生成支付订单失败，请重试", Toast.LENGTH_SHORT)
                        .show();
                dismissLoad();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.d("ImageActivity", "onCancelled");
                Toast.makeText(context, "生成支付订单失败，请重试", Toast.LENGTH_SHORT)
                        .show();
                dismissLoad();
            }

            @Override
            public void onFinished() {
                Log.d("ImageActivity", "onFinished");
                dismissLoad();
            }
        });
    }
}
