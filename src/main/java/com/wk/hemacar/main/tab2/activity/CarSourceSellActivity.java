/*
 * Shows one car listing: the listing id and two summary strings arrive in the launching Intent, a
 * POST to /car/carmess/detail fills the price and a key/value list, and tapping ll_get asks
 * /user/product/buy_mess for the seller's phone. Network callbacks parse the JSON into Car objects
 * held in mRushArrayList, then post message 1 to the handler, whose dataRush builds or refreshes
 * the adapter and hides the loading indicator. The phone request either shows the number in a
 * dialog that can place a call, or opens PayPPPActivity with request code 1. A result code of 1
 * coming back from that activity re-runs the phone request.
 */
package com.wk.hemacar.main.tab2.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wk.hemacar.R;
import com.wk.hemacar.base.BaseActivity;
import com.wk.hemacar.config.Config;
import com.wk.hemacar.entity.Car;
import com.wk.hemacar.pay.PayPPPActivity;
import com.wk.hemacar.utils.AllPublic;
import com.wk.hemacar.widget.adapter.MyAdaper;
import com.wk.hemacar.widget.adapter.ViewHolder;
import com.wk.hemacar.widget.customview.MyListView;
import com.wk.hemacar.widget.customview.PullToRefreshView;
import com.wk.hemacar.widget.dialog.PublicDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 车源详情
 */

public class CarSourceSellActivity extends BaseActivity {
    /**
     * Tap target that starts the phone lookup in getshow_tel.
     */
    private LinearLayout ll_get;
    /**
     * Same object as this, assigned in setOnCreateContentView; the anonymous callbacks use it as
     * the Context for requests, dialogs and Intents.
     */
    BaseActivity activity;
    private MyListView mListViewRush;
    /**
     * Created on the first dataRush call and reused afterwards, always backed by mRushArrayList.
     */
    private MyAdaper<Car> mRushAdaper;
    private PullToRefreshView mPullToRefreshView;
    private TextView tv_title, tv_carMessage1, tv_carMessage2;
    /**
     * Summary lines passed in by the caller as extras and shown unchanged in initData;
     * getStringExtra returns null when an extra is absent, which replaces these empty defaults.
     */
    String src_carMessage1 = "", src_carMessage2 = "";
    private Intent intent = null;
    /**
     * Listing id from the "id" extra, sent as "id" in the detail request and as "itemId" in the
     * phone request.
     */
    private String id = "";
    /**
     * Assigned by showPhone before the dialog is shown; the button listeners read this field only
     * when clicked, so it is set by then.
     */
    PublicDialog confirmDialog = null;
    /**
     * Rows for the key/value list; getHotJSON appends to it and the adapter reads from it, so both
     * must refer to this same list object.
     */
    private ArrayList<Car> mRushArrayList = new ArrayList<Car>();
    private TextView tv_carPrice;

    /**
     * Created with the activity on the main thread, so message 1 posted from the network callback
     * runs dataRush on that thread; other what values are ignored.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    dataRush();
                    break;
            }
        }
    };
    private int type = 0;

    @Override
    protected void setOnCreateContentView() {
        // The launch extras are read here so that initData, which shows the summary strings and
        // sends id, finds them already set.
        setContentView(R.layout.activity_car_source_sell);
        activity = this;
        intent = getIntent();
        id = intent.getStringExtra("id");
        src_carMessage1 = intent.getStringExtra("src_carMessage1");
        src_carMessage2 = intent.getStringExtra("src_carMessage2");
    }

    @Override
    protected void initView() {
        ll_get = (LinearLayout) findViewById(R.id.ll_get);
        mListViewRush = (MyListView) findViewById(R.id.mListView);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_carMessage1 = (TextView) findViewById(R.id.tv_carMessage1);
        tv_carMessage2 = (TextView) findViewById(R.id.tv_carMessage2);
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        tv_carPrice = (TextView) findViewById(R.id.tv_carPrice);

    }

    @Override
    protected void initData() {
        // Depends on initView having bound the TextViews; getHotJSON is started last, after the
        // static text is in place.
        tv_title.setText("车源详情");
        tv_carMessage1.setText(src_carMessage1);
        tv_carMessage2.setText(src_carMessage2);
        getHotJSON();
    }

    @Override
    protected void initClick() {
        ll_get.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getshow_tel();
            }
        });
        // 下拉刷新和加载更多
        mPullToRefreshView
                .setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
                    // A header pull only ends the refresh animation; no request is made, so the
                    // list content stays the same.
                    @Override
                    public void onHeaderRefresh(PullToRefreshView view) {
                        mPullToRefreshView.onHeaderRefreshComplete();
                    }
                });

        mPullToRefreshView
                .setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

                    // A footer pull likewise only closes the loading footer; no further page is
                    // requested.
                    @Override
                    public void onFooterRefresh(PullToRefreshView view) {
                        mPullToRefreshView.onFooterRefreshComplete();
                    }
                });
    }

    /**
     * Posts the listing id to /car/carmess/detail. On the success code it sets the price, turns
     * each messageList entry into a Car and posts message 1 so dataRush shows the list; on any
     * other code it toasts errMsg and hides the loading indicator; on a network error it logs and
     * hides the indicator.
     */
    public void getHotJSON() {
        showLoad();
        RequestParams params = AllPublic.getParamsAccount(activity,
                "/car/carmess/detail", false);
        params.addParameter("id", id);
        Log.d("车源详情", "getJSON: " + params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("车源详情：", result);
                try {

                    JSONObject jsonObject = new JSONObject(result);
                    // The keys for the result code and the error message are read from string
                    // resources rather than written as literals.
                    int code = jsonObject.getInt(CarSourceSellActivity.this.getResources().getString(R.string.code));
                    // On a failed parse no message is posted and dismissLoad is never reached, so
                    // the loading indicator stays up.
                    if (code == Config.SUCCEEDS) {


                        JSONObject data = jsonObject.getJSONObject("data");
                        // carPrice falls back to an empty string when the key is absent, so the
                        // price text is cleared instead of the parse failing.
                        String carPrice = "";
                        if (data.has("carPrice")) {
                            carPrice = data.getString("carPrice");
                        }
                        tv_carPrice.setText(carPrice);
                        // Unlike carPrice, messageList has no fallback. Example: the entry
                        // {"name":"Color","data":"White"} becomes a Car with keyValueName "Color"
                        // and keyValueData "White", and a missing name or data becomes "".
                        JSONArray list = data.getJSONArray("messageList");
                        for (int i = 0; i < list.length(); i++) {
                            Car mCar = new Car();
                            JSONObject object = list.getJSONObject(i);
                            String keyValuename = "";
                            if (object.has("name")) {
                                keyValuename = object.getString("name");
                            }
                            mCar.setKeyValueData(object.has("data") ? object.getString("data") : "");
                            mCar.setKeyValueName(keyValuename);
                            // Rows are appended rather than replacing the list, so each successful
                            // call adds to whatever is already there.
                            mRushArrayList.add(mCar);
                        }
                        handler.sendEmptyMessage(1);
                    } else {
                        toastWk(jsonObject.getString(CarSourceSellActivity.this.getResources().getString(R.string.errMsg)));
                        dismissLoad();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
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

    /**
     * The first call wraps mRushArrayList in a MyAdaper that binds each Car's name and data into
     * item_car_keyvalue; later calls only notify the existing adapter. The adapter is set on the
     * list each time, and dismissLoad then ends the loading started by getHotJSON.
     */
    private void dataRush() {
        if (mRushAdaper == null) {
            mRushAdaper = new MyAdaper<Car>(mRushArrayList, R.layout.item_car_keyvalue) {
                @Override
                public void bindView(ViewHolder holder, Car obj, int position) {
                    holder.setText(R.id.tv_keyValuename, obj.getKeyValueName());
                    holder.setText(R.id.tv_keyValuedata, obj.getKeyValueData());
                }
            };
        } else {
            mRushAdaper.notifyDataSetChanged();
        }
        mListViewRush.setAdapter(mRushAdaper);
        dismissLoad();
    }

    /**
     * Requests contact info for this listing from /user/product/buy_mess with token-bearing
     * params. The result code is acted on only when AllPublic.code accepts the response: 0 means
     * data holds the phone number, shown in a dialog; 2 means payment details are passed to
     * PayPPPActivity. Any other accepted code has no visible effect. dismissLoad sits after the
     * try block, so the indicator is hidden even when parsing throws.
     */
    public void getshow_tel() {
        showLoad();
        RequestParams params = AllPublic.getParamsAccountToKen(activity,
                "/user/product/buy_mess", true, 1);
        params.addParameter("itemId", id);
        Log.d("获取售卖信息电话", "getJSON: " + params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("获取售卖信息电话：", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt(activity.getResources().getString(R.string.code));
                    if (AllPublic.code(jsonObject, activity)) {
                        switch (code) {
                            case 0:
                                toastWk("显示手机号");
                                final String str_phone = jsonObject.getString("data");
                                showPhone(str_phone);
                                break;
                            case 2:
                                // For code 2, data must be an object containing a productBean
                                // object; the remaining fields fall back to "" when missing.
                                JSONObject data = jsonObject.getJSONObject("data");
                                String bodyData = "";
                                if (data.has("bodyData")) {
                                    bodyData = data.getString("bodyData");
                                }
                                String produceId = "";
                                if (data.has("produceId")) {
                                    produceId = data.getString("produceId");
                                }
                                String count = "";
                                if (data.has("count")) {
                                    count = data.getString("count");
                                }
                                String payMoney = "";
                                if (data.has("payMoney")) {
                                    payMoney = data.getString("payMoney");
                                }
                                JSONObject productBean = data.getJSONObject("productBean");
                                String name = "";
                                if (productBean.has("name")) {
                                    name = productBean.getString("name");
                                }
                                Intent intent = new Intent(activity, PayPPPActivity.class);
                                intent.putExtra("name", name);
                                // payMoney is passed under the key "money" and the product name
                                // under "name"; bodyData, produceId and count keep their own
                                // names.
                                intent.putExtra("money", payMoney);
                                intent.putExtra("bodyData", bodyData);
                                intent.putExtra("produceId", produceId);
                                intent.putExtra("count", count);
                                // Request code 1 links the payment screen's result back to
                                // onActivityResult.
                                startActivityForResult(intent, 1);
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

    /**
     * Only a result code of 1 for request code 1 sends the phone lookup again. Any other result
     * code, such as RESULT_CANCELED (0) after backing out of the payment screen, does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1) {
            switch (requestCode) {
                case 1:
                    getshow_tel();
                    break;
            }
        }

    }

    /**
     * Builds a PublicDialog showing the number. The positive listener dials it and closes the
     * dialog, and the negative one only closes it; confirmDialog is assigned before show, so both
     * listeners can dismiss it.
     */
    private void showPhone(final String phone) {
        PublicDialog.Builder customBuilder = new PublicDialog.Builder(activity, phone, "我知道了", "立即拨打");
        customBuilder.setPositiveListener(new PublicDialog.Builder.ClickListener() {

            @Override
            public void click() {
                callPhone(phone);
                confirmDialog.dismiss();
            }
        }).setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog.dismiss();
            }
        });
        confirmDialog = customBuilder.create();
        confirmDialog.show();
    }

    /**
     * ACTION_CALL with a tel: URI starts the call directly instead of opening the dialer, and
     * Android permits it only with the CALL_PHONE permission; for example 12345 becomes tel:12345.
     */
    public void callPhone(String phoneNum) {
        Intent intent = new Intent("android.intent.action.CALL");
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        startActivity(intent);
    }
}
