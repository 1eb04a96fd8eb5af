/*
 * Runs a donation screen that turns a chosen amount into an order and pays it through Alipay. The
 * user either checks a preset amount in the radio group or types one, and the button posts the
 * larger of the two to "/saveOrder". The returned order id is then used twice: first to post
 * "/mobilePay", whose returned string goes to the Alipay SDK on a worker thread, and later to poll
 * "/returnStatus". mHandler brings the SDK result back to the main thread and schedules that
 * status check. The fields money, money2, pay, radio, orderId and payTYPEID carry state between
 * these steps, so orderId must be filled by the order request before either payment call uses it.
 */
package com.wk.hemacar.main.tab4;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.wk.hemacar.R;
import com.wk.hemacar.base.BaseActivity;
import com.wk.hemacar.utils.AllPublic;
import com.wk.hemacar.widget.customview.RadioGroupEx;
import com.wk.hemacar.widget.dialog.SelectDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class DonorActivity extends BaseActivity {

    private Context context;
    private BaseActivity activity;
    private TextView tv_title;
    private RadioGroupEx rm01;
    private LinearLayout ll_login;
    private EditText et_01;


    /**
     * Keeps this activity as both a Context and a BaseActivity so the anonymous listeners and HTTP
     * callbacks below can reach toasts, the user record and the request helper.
     */
    @Override
    protected void setOnCreateContentView() {
        setContentView(R.layout.activity_donor);
        context = this;
        activity = this;
    }

    @Override
    protected void initView() {
        tv_title = findViewById(R.id.tv_title);
        rm01 = findViewById(R.id.rm01);
        ll_login = findViewById(R.id.ll_login);
        et_01 = findViewById(R.id.et_01);
    }

    @Override
    protected void initData() {
        tv_title.setText("开始捐款");
    }

    @Override
    protected void initClick() {
        // Only afterTextChanged does real work; it keeps money2 in step with the typed amount on
        // every edit.
        et_01.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                Log.e("输入过程中执行该方法", "文字变化");

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                Log.e("输入前确认执行该方法", "开始输入");

            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.e("输入结束执行该方法", "输入结束");
                Log.e("输入结束执行该方法", s.length() + "");
                Log.e("输入结束执行该方法", s.toString());

                String s1 = s.toString();
                // Clearing the field resets money2 to 0, so the checked preset alone decides the
                // amount and the button check treats the typed amount as absent.
                if (s.length() == 0) {
                    Log.e("空", s.toString());
                    money2 = 0;
                } else {
                    // Text that does not parse, for example a value too large for an int, leaves
                    // money2 at its previous value instead of clearing it.
                    try {
                        money2 = Integer.parseInt(s1);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                }
                Log.e("输入结束执行该方法money2:", money2 + "");
            }
        });
        rm01.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each radio id maps to a fixed whole-unit amount and sets radio so the button
                // accepts it. For example, checking rm01_3 makes money 20. Unknown ids change
                // nothing.
                switch (checkedId) {
                    case R.id.rm01_1:
                        radio = true;
                        money = 5;
                        break;
                    case R.id.rm01_2:
                        radio = true;
                        money = 10;
                        break;
                    case R.id.rm01_3:
                        radio = true;
                        money = 20;
                        break;
                    case R.id.rm01_4:
                        radio = true;
                        money = 30;
                        break;
                    case R.id.rm01_5:
                        radio = true;
                        money = 50;
                        break;
                    case R.id.rm01_6:
                        radio = true;
                        money = 60;
                        break;
                    case R.id.rm01_7:
                        radio = true;
                        money = 80;
                        break;
                    case R.id.rm01_8:
                        radio = true;
                        money = 100;
                        break;
                    default:
                        break;
                }
            }
        });
        ll_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The donation is refused only when no preset was ever checked and the typed
                // amount is 0. Otherwise the larger value wins: with preset 20 and typed 50, pay
                // is 50; with preset 20 and typed 5, pay is 20.
                if (!radio && money2 == 0) {
                    toastWk("请选择金额");

                } else {
                    pay = money > money2 ? money : money2;
                    getParamsDonateOrder();
                }
            }
        });
    }

    /**
     * money holds the last checked preset, money2 the typed amount, pay the amount actually sent
     * to the server, and radio whether any preset has been checked.
     */
    int money = 0;
    int money2 = 0;
    int pay = 0;
    private boolean radio = false;

    /**
     * First network step: creates the order for the current user and amount, then opens the
     * payment-method dialog once the server has replied.
     */
    private void getParamsDonateOrder() {
        showLoad();
        RequestParams params = AllPublic.getParamsAccount(activity, "/saveOrder", true);
        params.addParameter("userId", activity.getUser_2().getUid());
        params.addParameter("money", pay);
        Log.d("生成订单", "params: " + params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("生成订单", "onSuccess: " + result);
                try {
                    JSONObject jsonArray = new JSONObject(result);
                    JSONObject data = jsonArray.getJSONObject("data");
                    // A reply without an "id" stores an empty orderId but still opens the dialog.
                    // A reply without "data" throws, so the dialog is never shown and orderId
                    // keeps its old value.
                    orderId = data.has("id") ? data.getString("id") : "";
                    selectPhoto();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("ImageActivity", "onError");
                ex.printStackTrace();
                Toast.makeText(activity, "生成订单，请重试", Toast.LENGTH_SHORT).show();
                dismissLoad();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.d("ImageActivity", "onCancelled");

                dismissLoad();
            }

            // xUtils calls onFinished after the success, error or cancel callback, so the loading
            // indicator closes even when parsing fails in onSuccess.
            @Override
            public void onFinished() {
                Log.d("ImageActivity", "onFinished");

                dismissLoad();
            }
        });
    }

    private String orderId = "";
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Second network step, reached only from the Alipay choice: asks the server to prepare the
     * payment for orderId and hands the returned order string to the SDK.
     */
    private void payZFBHouTai() {
        showLoad();
        RequestParams params = AllPublic.getParamsAccount(activity, "/mobilePay", true);
        params.addParameter("userId", activity.getUser_2().getUid());
        params.addParameter("orderId", orderId);
        Log.d("支付宝--调起后台接口", params.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("支付宝--调起后台接口", result);
                try {
                    JSONObject jsonArray = new JSONObject(result);
                    // The "data" field is passed unchanged to PayTask as the order string. A
                    // missing field throws, and then the SDK is never started.
                    String data = jsonArray.getString("data");
                    payZFBOfficial(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("ImageActivity", "onError");
                ex.printStackTrace();
                Toast.makeText(activity, "正在生成支付订单失败，请重试", Toast.LENGTH_SHORT).show();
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

    /**
     * PayTask.payV2 blocks until the user leaves the Alipay flow, so it runs on a new thread and
     * hands its result map back through mHandler instead of touching views itself.
     */
    private void payZFBOfficial(String order) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                Map<String, String> result = alipay.payV2(order, true);
                Message msg = new Message();
                // SDK_PAY_FLAG tells handleMessage that msg.obj is the SDK result map and not a
                // status-check request.
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    final String orderInfo = "订单信息";

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    Log.d("支付宝", "payResult: " + payResult);
                    String payResult1 = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    Log.d("支付宝", "payResult.getResult(): " + payResult1);
                    Log.d("支付宝", "payResult.getResultStatus(): " + resultStatus);
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
                        // After a reported success, a GETRESULT message is queued 100 ms later to
                        // confirm the payment with the server. Any other status only shows a toast
                        // and leaves the order unchecked.
                        mHandler.sendEmptyMessageDelayed(GETRESULT, 100);
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Toast.makeText(context, "取消支付", Toast.LENGTH_SHORT).show();
                    }
                    break;
                // payTYPEID is 1 only after the Alipay choice, so the server check runs for Alipay
                // payments and is skipped when the WeChat entry left it at 0.
                case GETRESULT:
                    if (payTYPEID != 0) {
                        getZFBResult();
                    }
                    break;
            }
        }
    };
    /**
     * Must differ from SDK_PAY_FLAG (1) so that the handler's switch can tell the two message
     * kinds apart.
     */
    public static final int GETRESULT = 2;

    /**
     * Final step: asks the server for the status of orderId. A "code" of "0" closes the screen.
     * Any other code shows the server's "message" text and keeps the user here.
     */
    public void getZFBResult() {
        showLoad();
        RequestParams params = AllPublic.getParamsAccount(activity, "/returnStatus", false);
        params.addParameter("orderId", orderId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("获取支付宝的结果", result);
                try {
                    JSONObject jsonArray = new JSONObject(result);
                    if ("0".equals(jsonArray.getString("code"))) {
                        Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(context, jsonArray.getString("message"), Toast.LENGTH_SHORT).show();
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
                Toast.makeText(context, "正在生成支付订单失败，请重试", Toast.LENGTH_SHORT).show();
                dismissLoad();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.d("ImageActivity", "onCancelled");
                Toast.makeText(context, "正在生成支付订单失败，请重试", Toast.LENGTH_SHORT).show();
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
     * Set by the payment-method dialog: 0 for the first entry and 1 for Alipay. The handler reads
     * it before polling the server.
     */
    int payTYPEID = 0;

    /**
     * Offers the two payment methods in a fixed order, so list index 0 is WeChat and index 1 is
     * Alipay. The switch below depends on that order.
     */
    private void selectPhoto() {
        List<String> list = new ArrayList<>();
        list.add("微信");
        list.add("支付宝");
        showDialog(new SelectDialog.SelectDialogListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, android.view.View view, int i, long id) {
                switch (i) {
                    // The WeChat entry only shows a notice. No payment request is made and the
                    // created order stays unpaid.
                    case 0:
                        payTYPEID = 0;
                        Log.d("支付方式", "微信: ");
                        toastWk("敬请期待");
                        break;
                    case 1:
                        Log.d("支付方式", "支付宝: ");
                        payTYPEID = 1;
                        payZFBHouTai();
                        break;
                    default:
                        break;
                }
            }
        }, list);
    }

    /**
     * Builds the selection dialog over the given entries with the transparent frame style and
     * shows it at once. Taps are delivered to the listener with the tapped list index.
     */
    private SelectDialog showDialog(SelectDialog.SelectDialogListener listener, List<String> list) {
        SelectDialog dialog = new SelectDialog(this, R.style.transparentFrameWindowStyle, listener, list);
        dialog.show();
        return dialog;
    }

}
