/*
 * Shows one auction pack: its detail figures, status and follow state, and a paged list of the
 * cars inside it, with actions to bid, raise a bid and follow or unfollow. initData starts two
 * requests side by side: getCircle fetches the pack detail, and handler message 1 goes to upView,
 * which loads the first page of cars through getCircleClass. The network callbacks fill the detail
 * fields or the shared list, then post handler messages 2 and 3 so that data() and setVew update
 * the screen. page, isWU and list are shared by the pull-to-refresh listeners and getCircleClass,
 * and upView resets all three before a fresh load. A first bid goes from getpay to buy_pack and
 * then to PayPPPActivity for a result, while a raise and a follow toggle call add_offer_money,
 * carAdd or carDel, each of which refreshes the detail through getCircle.
 */
package com.wk.hemacar.main.tab1.auction;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wk.hemacar.R;
import com.wk.hemacar.base.BaseActivity;
import com.wk.hemacar.config.Config;
import com.wk.hemacar.main.tab1.auction.auctioncarlistall_xiangqing.AuctionCarListAll_X_Activity;
import com.wk.hemacar.main.tab1.auction.entity.AuctionCarBag;
import com.wk.hemacar.pay.PayPPPActivity;
import com.wk.hemacar.utils.AllPublic;
import com.wk.hemacar.widget.adapter.MyAdaper;
import com.wk.hemacar.widget.adapter.ViewHolder;
import com.wk.hemacar.widget.customview.MyListView;
import com.wk.hemacar.widget.customview.PullToRefreshView;
import com.wk.hemacar.widget.dialog.MoneyDialog;
import com.wk.hemacar.widget.dialog.PublicDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import static android.content.ContentValues.TAG;

/**
 * 拍卖车辆列表
 */
public class AuctionCarListAll_P_Activity extends BaseActivity {

    /**
     * Holds this activity so the anonymous listeners and callbacks can reach the BaseActivity
     * helpers showLoad, dismissLoad and LogWk.
     */
    private BaseActivity mActivity;
    private MyListView mListView;
    private PullToRefreshView mPullToRefreshView;
    private TextView tv_cysl, tv_fuwufei, tv_heshoujia, tv_baoliujia, tv_jiage, tv_bianhao, tv_title, tv_guanzhu;
    private LinearLayout ll_chujia, ll_zhuijia,ll_guanzhu;
    private ImageView iv_jp_zt,iv_guanzhu;
    /**
     * Detail values written by getCircle and read only by setVew. Each becomes "0" when its key is
     * absent from the response, and codecode_str stays null until the first successful detail
     * response.
     */
    String codecode_str, maxMoney_str = "", holdPrice_str = "", totalMoney_str = "", serviceMoney_str = "",  carCount_str = "";
    /**
     * Pack status from the detail response. setVew maps 0, 1, 2 and 4 to icons; any other value
     * leaves the current icon in place.
     */
    int status_str = 0;
    /**
     * Message 1 restarts the list from page one, message 2 is posted after a page has been parsed,
     * and message 3 is posted after the detail has been parsed.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    upView();//重新加载第一页
                    break;
                case 2:
                    // An empty list here means nothing has been loaded at all, so the adapter is
                    // not built yet; only the refresh indicators and the loading view are closed.
                    if (list.size() == 0) {
                        mPullToRefreshView.onFooterRefreshComplete();//刷新完成
                        mPullToRefreshView.onHeaderRefreshComplete();
                        mActivity.dismissLoad();
                    } else {
                        data();
                    }
                case 3:
                    setVew();
                    break;

            }
        }
    };

    /**
     * Created lazily in data() on the first non-empty load and null before that, which is why
     * every notify call first checks it.
     */
    private MyAdaper<AuctionCarBag> myAdaper;
    /**
     * Shared by getCircleClass, which appends to it, by upView and onDestroy, which clear it, by
     * the adapter, which renders it, and by the item click, which reads it by position.
     */
    private ArrayList<AuctionCarBag> list = new ArrayList<>();
    /**
     * Page number, starting at 1. The footer listener raises it and upView resets it.
     */
    private int page = 1;
    /**
     * Set when a page returns fewer than Config.ROWS rows. While set, footer pulls only show a
     * message, until upView clears it.
     */
    private boolean isWU = false;
    private Intent intent = null;
    /**
     * packId keys the detail, list, bid and follow requests; itemId is used only by
     * add_offer_money.
     */
    private String itemId = "", packId = "";
    /**
     * Chooses which bid button initData shows: 1 shows ll_chujia and 2 shows ll_zhuijia. It
     * defaults to 1 when the extra is missing.
     */
    int type = 0;
    PublicDialog confirPublicDialog;

    @Override
    protected void setOnCreateContentView() {
        setContentView(R.layout.activity_auction_car_list_all_p);
        mActivity = this;
        intent = getIntent();
        // These extras are passed unchanged into the request parameters, so a missing extra is
        // sent as null.
        packId = intent.getStringExtra("packId");
        itemId = intent.getStringExtra("itemId");
        type = intent.getIntExtra("type", 1);
    }

    @Override
    protected void initView() {
        ll_zhuijia = (LinearLayout) findViewById(R.id.ll_zhuijia);
        tv_cysl = (TextView) findViewById(R.id.tv_cysl);
        tv_fuwufei = (TextView) findViewById(R.id.tv_fuwufei);
        tv_heshoujia = (TextView) findViewById(R.id.tv_heshoujia);
        tv_baoliujia = (TextView) findViewById(R.id.tv_baoliujia);
        tv_jiage = (TextView) findViewById(R.id.tv_jiage);
        tv_bianhao = (TextView) findViewById(R.id.tv_bianhao);
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        mListView = (MyListView) findViewById(R.id.mLoadListView);
        tv_title = (TextView) findViewById(R.id.tv_title);
        ll_chujia = (LinearLayout) findViewById(R.id.ll_chujia);
        iv_jp_zt = (ImageView) findViewById(R.id.iv_jp_zt);
        ll_guanzhu = (LinearLayout) findViewById(R.id.ll_guanzhu);
        iv_guanzhu = (ImageView) findViewById(R.id.iv_guanzhu);
        tv_guanzhu = (TextView) findViewById(R.id.tv_guanzhu);
    }

    @Override
    protected void initData() {
        tv_title.setText("拍品详情");
        // Any type other than 1 or 2 leaves both buttons as the layout defines them.
        switch (type){
            case 1:
                ll_chujia.setVisibility(View.VISIBLE);
                ll_zhuijia.setVisibility(View.GONE);
                break;
            case 2:
                ll_chujia.setVisibility(View.GONE);
                ll_zhuijia.setVisibility(View.VISIBLE);
                break;
        }
        // The detail request and the first page load run at the same time, and their callbacks may
        // arrive in either order. Each callback only touches its own views, so the order does not
        // matter.
        getCircle();
        handler.sendEmptyMessage(1);
    }

    @Override
    protected void initClick() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {//点击
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes list directly, so list must hold exactly the rows the adapter
                // is showing.
                AuctionCarBag car = list.get(position);
                Intent intent = new Intent(mActivity, AuctionCarListAll_X_Activity.class);
                intent.putExtra("itemId", car.getId());
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        });
        mPullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {//刷新
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                upView();
            }
        });
        mPullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {//加载更多
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // The last page has already arrived, so the footer is closed and page is not
                // advanced.
                if (isWU) {
                    toastWk(getResources().getString(R.string.kongMsg));
                    mPullToRefreshView.onFooterRefreshComplete();
                } else {
                    // page is advanced before the request is sent, and getCircleClass appends the
                    // new rows after the existing ones.
                    page++;
                    getCircleClass();
                }
            }
        });
        ll_chujia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
          // The bid dialog opens only when both AllPublic checks return true. Because &&
          // short-circuits, the second check runs only when the first one passes.
          if(AllPublic.isLogin(mActivity) && AllPublic.userSchoolAuth(mActivity)){
                    getpay();
                }
            }
        });
        ll_zhuijia.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // Raise dialog. Its input is validated the same way as in getpay, and a valid
                // non-zero amount is sent through add_offer_money, which uses itemId rather than
                // packId.
                MoneyDialog.Builder customBuilder = new MoneyDialog.Builder(mActivity, "继续竞拍报价");
                customBuilder.setPositiveListener(new MoneyDialog.Builder.ClickListener() {
                    @Override
                    public void click(String string) {
                        // Empty input is rejected with a prompt. Text that is not a number is
                        // rejected with the same prompt.
                        if (string != null && !string.equals("")) {
                            double stringDouble;
                            try {
                                stringDouble = Double.parseDouble(string);
                            } catch (NumberFormatException e) {
                                toastWk("请输入您的报价");
                                return;
                            }
                            // The comparison is against an exact 0, so inputs such as "0" or
                            // "0.00" parse to 0.0 and are rejected here with the dialog left open.
                            if (stringDouble == 0) {
                                toastWk("报价金额不能为0元");
                            } else {
                                add_offer_money(stringDouble);
                                confirmDialog.dismiss();
                            }
                        } else {
                            toastWk("请输入您的报价");
                        }

                    }
                })
                        .setNegativeListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                confirmDialog.dismiss();
                            }
                        });
                // The result is stored in the shared confirmDialog field, which both listeners
                // read when they dismiss it.
                confirmDialog = customBuilder.create();
                confirmDialog.show();
            }
        });
        ll_guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // favorite reflects the last detail response. Each branch calls getCircle after
                // success, so the flag and the icon change only once the server has answered.
                if(favorite){
                    carDel();
                }else {
                    carAdd();
                }
            }
        });
    }
    /**
     * Shared by the getpay dialog and the raise dialog. The listeners dismiss whichever dialog was
     * created last.
     */
    MoneyDialog confirmDialog;
    /**
     * Opens the first-bid dialog. Empty, non-numeric or zero input only shows a message, while a
     * valid amount goes to buy_pack and closes the dialog.
     */
    private void getpay(){
        MoneyDialog.Builder customBuilder = new MoneyDialog.Builder(mActivity, "竞拍报价");
        customBuilder.setPositiveListener(new MoneyDialog.Builder.ClickListener() {
            @Override
            public void click(String string) {
                if (string != null && !string.equals("")) {
                    double stringDouble;
                    try {
                        // For example, "12.5" parses to 12.5, while "abc" throws, shows the prompt
                        // and returns with the dialog still open.
                        stringDouble = Double.parseDouble(string);
                    } catch (NumberFormatException e) {
                        toastWk("请输入您的报价");
                        return;
                    }
                    if (stringDouble == 0) {
                        toastWk("报价金额不能为0元");
                    } else {
                        buy_pack(stringDouble);
                        confirmDialog.dismiss();
                    }
                } else {
                    toastWk("请输入您的报价");
                }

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
     * 从第一页重新请求
     */
    private void upView() {
        // Steps of a reset: go back to page 1, empty the list, notify the adapter so no old rows
        // stay on screen, clear the end flag, then request page 1.
        page = 1;
        list.clear();
        if (myAdaper != null) {
            myAdaper.notifyDataSetChanged();
        }
        isWU = false;
        getCircleClass();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Empties the shared list on teardown and tells the adapter if one exists.
        list.clear();
        if (myAdaper != null) {
            myAdaper.notifyDataSetChanged();
        }
    }

    /**
     * 获取数据
     */
    public void getCircleClass() {

        // The success, server-failure and exception paths all end in dismissLoad, either directly
        // or through data().
        showLoad();
        RequestParams params = AllPublic.getParamsAccount(mActivity, "/car/carinfo/list", false);
        params.addParameter(Config.pageNo, page);
        // The page size sent here is the same Config.ROWS used by the end-of-list check below.
        params.addParameter(Config.pageSize, Config.ROWS);
        params.addParameter("packId", packId);
        mActivity.LogWk("竞拍车辆列表:" + params);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                // TAG comes from the static import of ContentValues, not from a constant of this
                // class.
                Log.d(TAG, "竞拍车辆列表: " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    // The response code is read under a key taken from a string resource and
                    // compared with Config.SUCCEEDS.
                    int reason = jsonObject.getInt(getResources().getString(R.string.code));
                    if (reason == Config.SUCCEEDS) {
                        JSONObject datadata = jsonObject.getJSONObject("data");
                        JSONArray data = datadata.getJSONArray("list");
                        // A short page marks the end of the list. For example, if ROWS were 10 and
                        // 7 rows came back, isWU is set and footer pulls stop requesting more.
                        if (data.length() < Config.ROWS) {
                            isWU = true;
                        }
                        for (int i = 0; i < data.length(); i++) {
                            AuctionCarBag mAuctionCarBag = new AuctionCarBag();
                            JSONObject object = data.getJSONObject(i);
                            // Every field defaults to "", so a missing key produces an empty value
                            // rather than an exception.
                            String id = "", cmIndate = "", carImg = "", carBrandViews = "", carEmissionStandardView = "", typeView = "", carEngineBrandView = "", carDriveTypeView = "";
                            if (object.has("itemId")) {
                                id = object.getString("itemId");
                            }
                            if (object.has("carTime")) {
                                cmIndate = object.getString("carTime");
                            }
                            if (object.has("carImgUrl")) {
                                carImg = object.getString("carImgUrl");
                            }
                            if (object.has("carBrandViews")) {
                                carBrandViews = object.getString("carBrandViews");
                            }
                            if (object.has("carEmissionStandardView")) {
                                carEmissionStandardView = object.getString("carEmissionStandardView");
                            }
                            if (object.has("typeView")) {
                                typeView = object.getString("typeView");
                            }
                            if (object.has("carEngineBrandView")) {
                                carEngineBrandView = object.getString("carEngineBrandView");
                            }
                            if (object.has("carDriveTypeView")) {
                                carDriveTypeView = object.getString("carDriveTypeView");
                            }
                            mAuctionCarBag.setCarGuo(carEmissionStandardView);
                            mAuctionCarBag.setImg(carImg);
                            // Joins five fields with "/". A missing typeView, for instance, gives
                            // "brand//engine/emission/drive".
                            mAuctionCarBag.setTitle1(carBrandViews + "/" + typeView + "/" + carEngineBrandView + "/" +
                                    carEmissionStandardView + "/" + carDriveTypeView);
                            // Keeps the raw carTime value, which bindView later formats with
                            // AllPublic.timeG.
                            mAuctionCarBag.setTitle2(cmIndate);
                            mAuctionCarBag.setId(id);
                            // Appended to the end, so rows from page 2 follow the rows from page
                            // 1.
                            list.add(mAuctionCarBag);
                        }
                        // Refreshes an adapter that already exists; on the first load, message 2
                        // builds it through data().
                        if (myAdaper != null) {
                            myAdaper.notifyDataSetChanged();
                        }
                        handler.sendEmptyMessage(2);
                    } else {
                        // Shows the server's errMsg text, then closes both indicators and the
                        // loading view, leaving the list as it was.
                        Toast.makeText(AuctionCarListAll_P_Activity.this.mActivity, jsonObject.getString("errMsg"), Toast.LENGTH_SHORT).show();
                        mPullToRefreshView.onFooterRefreshComplete();
                        mPullToRefreshView.onHeaderRefreshComplete();
                        mActivity.dismissLoad();
                    }
                } catch (Exception e) {
                    // A parse failure, such as a missing "data" or "list" key, ends the load
                    // without changing isWU.
                    e.printStackTrace();
                    mPullToRefreshView.onFooterRefreshComplete();
                    mPullToRefreshView.onHeaderRefreshComplete();
                    mActivity.dismissLoad();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                mPullToRefreshView.onFooterRefreshComplete();
                mPullToRefreshView.onHeaderRefreshComplete();
                mActivity.dismissLoad();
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
     * 设置数据
     */
    private void data() {
        // The adapter is built once over the same list object. Later loads only notify it, because
        // appending to list is enough for it to see the new rows.
        if (myAdaper == null) {
            myAdaper = new MyAdaper<AuctionCarBag>(list, R.layout.item_car0) {
                @Override
                public void bindView(ViewHolder holder, AuctionCarBag obj, int position) {
                    // Binds one row: the image, the joined title, the formatted car time and the
                    // emission standard.
                    holder.setImageyuan(R.id.cv_item, obj.getImg());
                    holder.setText(R.id.carName, obj.getTitle1());
                    holder.setText(R.id.nameExplain, AllPublic.timeG(obj.getTitle2()));
                    holder.setText(R.id.tv_guo, obj.getCarGuo());
                }
            };
            mListView.setAdapter(myAdaper);
        } else {
            myAdaper.notifyDataSetChanged();
        }
        // Both indicators are closed because this runs after a header refresh and after a footer
        // load alike.
        mPullToRefreshView.onFooterRefreshComplete();
        mPullToRefreshView.onHeaderRefreshComplete();
        mActivity.dismissLoad();
    }

    /**
     * Fetches the pack detail by sending packId under the key itemId. No loading view is shown for
     * this request.
     */
    public void getCircle() {
        RequestParams params = AllPublic.getParamsAccountToKen(mActivity, "/car/pack/detail", true, 1);
        params.addParameter("itemId", packId);
        mActivity.LogWk("竞拍包下的详情:" + params);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "竞拍包下的详情: " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // When AllPublic.code rejects the response, the fields keep their earlier
                    // values, but message 3 is still posted below.
                    if (AllPublic.code(jsonObject, mActivity)) {
                        JSONObject object = jsonObject.getJSONObject("data");
                        if (object.has("itemId")) {
                            object.getString("itemId");
                        }
                        // Each key that is absent falls back to "0", which makes setVew show, for
                        // example, "0万".
                        codecode_str = object.has("code") ? object.getString("code") : "0";
                        maxMoney_str = object.has("maxMoney") ? object.getString("maxMoney") : "0";
                        holdPrice_str = object.has("holdPrice") ? object.getString("holdPrice") : "0";
                        totalMoney_str = object.has("totalMoney") ? object.getString("totalMoney") : "0";
                        serviceMoney_str = object.has("serviceMoney") ? object.getString("serviceMoney") : "0";
                        carCount_str = object.has("carCount") ? object.getString("carCount") : "0";
                        status_str = object.has("status") ? object.getInt("status") : 0;
                        // When the key is absent, the previous favorite value is kept.
                        favorite =object.has("favorite") ?  object.getBoolean("favorite") : favorite;

                    }
                    // Posted whether or not the code check passed. Only an exception thrown
                    // earlier skips the view update.
                    handler.sendEmptyMessage(3);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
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
     * Follow state from the last detail response. It is false until that response arrives and
     * decides whether a tap on ll_guanzhu adds or deletes.
     */
    boolean favorite=false;
    /**
     * 显示拍品详情及关注状态
     */
    private void setVew() {
        tv_bianhao.setText(codecode_str);
        // Prices are shown as returned by the server, followed by the 万 suffix, with no numeric
        // formatting.
        tv_jiage.setText("当前最高价:" + maxMoney_str + "万");
        tv_baoliujia.setText(holdPrice_str + "万");
        tv_heshoujia.setText(totalMoney_str + "万");
        // serviceMoney_str appears twice in this text. For example, "200" reads
        // "每辆车200元,即交易服务费按200元*车辆数进行计费".
        tv_fuwufei.setText(
                "每辆车" + serviceMoney_str + "元,即交易服务费按" + serviceMoney_str + "元*车辆数进行计费"
        );
        tv_cysl.setText("参与车辆数:" + carCount_str + "辆");
        // Status 3, and any other value not listed, leaves the icon unchanged.
        switch (status_str) {
            case 0:
                iv_jp_zt.setImageDrawable(getResources().getDrawable(R.mipmap.ic_sh_w));
                break;
            case 1:
                iv_jp_zt.setImageDrawable(getResources().getDrawable(R.mipmap.ic_item_jpz));
                break;
            case 2:
                iv_jp_zt.setImageDrawable(getResources().getDrawable(R.mipmap.ic_sh_n));
                break;
            case 4:
                iv_jp_zt.setImageDrawable(getResources().getDrawable(R.mipmap.ic_sh_ing));
                break;
        }
        if(favorite){
            tv_guanzhu.setText("已关注");
            iv_guanzhu.setImageResource(R.mipmap.ic_gz_p);
        }else {
            tv_guanzhu.setText("加关注");
            iv_guanzhu.setImageResource(R.mipmap.ic_gz_n);
        }
    }

    /**
     * 支付
     */
    public void buy_pack(double money) {
        // Sends the bid amount for packId. On success it reads the payment fields and opens
        // PayPPPActivity for a result, which onActivityResult handles.
        mActivity.showLoad();
        RequestParams params = AllPublic.getParamsAccountToKen(mActivity, "/user/product/buy_pack", true, 1);
        params.addParameter("itemId", packId);
        params.addParameter("money", money);
        mActivity.LogWk("报价:" + params);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                mActivity.LogWk("报价:" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (AllPublic.code(jsonObject, mActivity)) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        // The payment fields default to "". productBean is read with
                        // getJSONObject, so when it is missing an exception is thrown and caught,
                        // and the payment screen does not open.
                        String bodyData = "", count = "", payMoney = "", produceId = "";
                        if (data.has("bodyData")) {
                            bodyData = data.getString("bodyData");
                        }
                        if (data.has("count")) {
                            count = data.getString("count");
                        }
                        if (data.has("payMoney")) {
                            payMoney = data.getString("payMoney");
                        }
                        if (data.has("produceId")) {
                            produceId = data.getString("produceId");
                        }
                        JSONObject productBean = data.getJSONObject("productBean");
                        String name = "";
                        if (productBean.has("name")) {
                            name = productBean.getString("name");
                        }
                        Intent intent = new Intent(mActivity, PayPPPActivity.class);
                        intent.putExtra("name", name);
                        intent.putExtra("money", payMoney);
                        intent.putExtra("bodyData", bodyData);
                        intent.putExtra("produceId", produceId);
                        intent.putExtra("count", count);
                        // The request code 1 used here is the one onActivityResult checks for.
                        startActivityForResult(intent, 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mActivity.dismissLoad();
                }
                mActivity.dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                mActivity.dismissLoad();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                mActivity.dismissLoad();
            }

            @Override
            public void onFinished() {
                mActivity.dismissLoad();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only when both the request code and the result code are 1. It then reloads the
        // detail and shows a success dialog whose two buttons both just close it.
        if (resultCode == 1 && requestCode == 1) {
            getCircle();
            PublicDialog.Builder customBuilder = new PublicDialog.Builder(mActivity, "竞价成功", "继续游览", "我知道了");
            customBuilder.setPositiveListener(new PublicDialog.Builder.ClickListener() {
                @Override
                public void click() {
                    confirPublicDialog.dismiss();
                }
            })
                    .setNegativeListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            confirPublicDialog.dismiss();
                        }
                    });
            // Stored in a field so the listeners created above can dismiss it.
            confirPublicDialog = customBuilder.create();
            confirPublicDialog.show();
        }
    }

    /**
     * 加价
     */
    public void add_offer_money(double money) {
        // Raises the bid on itemId. On success it shows a message and reloads the detail through
        // getCircle.
        mActivity.showLoad();
        RequestParams params = AllPublic.getParamsAccountToKen(mActivity, "/user/offerorder/add_offer_money", true, 1);
        params.addParameter("itemId", itemId);
        params.addParameter("money", money);
        mActivity.LogWk("追价:" + params);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                mActivity.LogWk("追价:" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (AllPublic.code(jsonObject, mActivity)) {
                        toastWk("重新竞价成功");
                        getCircle();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mActivity.dismissLoad();
                }
                mActivity.dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                mActivity.dismissLoad();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                mActivity.dismissLoad();
            }

            @Override
            public void onFinished() {
                mActivity.dismissLoad();
            }
        });
    }
    /**
     * 加关注
     */
    public void carAdd() {
        // Follows the pack by posting packId under the key "cartId". On success getCircle reloads
        // the detail, and setVew then switches the label and icon.
        mActivity.showLoad();
        RequestParams params = AllPublic.getParamsAccountToKen(mActivity, "/user/favorite/add", true, 1);
        params.addParameter("cartId", packId);
        mActivity.LogWk("添加关注:" + params);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                mActivity.LogWk("添加关注:" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (AllPublic.code(jsonObject, mActivity)) {
                        toastWk("已关注");
                        getCircle();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mActivity.dismissLoad();
                }
                mActivity.dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                mActivity.dismissLoad();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                mActivity.dismissLoad();
            }

            @Override
            public void onFinished() {
                mActivity.dismissLoad();
            }
        });
    }
    /**
     * 取消关注
     */
    public void carDel() {
        // Removes the follow with the same "cartId" parameter. The following getCircle reload is
        // what flips the label back.
        mActivity.showLoad();
        RequestParams params = AllPublic.getParamsAccountToKen(mActivity, "/user/favorite/delete", true, 1);
        params.addParameter("cartId", packId);
        mActivity.LogWk("取消关注:" + params);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                mActivity.LogWk("取消关注:" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (AllPublic.code(jsonObject, mActivity)) {
                        toastWk("已取消");
                        getCircle();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mActivity.dismissLoad();
                }
                mActivity.dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                mActivity.dismissLoad();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                mActivity.dismissLoad();
            }

            @Override
            public void onFinished() {
                mActivity.dismissLoad();
            }
        });
    }
}
