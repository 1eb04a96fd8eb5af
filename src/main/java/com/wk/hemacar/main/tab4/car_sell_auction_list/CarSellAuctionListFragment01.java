/*
 * Loads the signed-in user's offer records (request type 2) from "/user/offerorder/my_offers" one
 * page at a time and shows them in a pull-to-refresh ListView. A pull-down or initData goes
 * through upView, which resets the state and calls getCircleClass. getCircleClass posts the
 * request, and its success callback turns each JSON entry into an AuctionCarBag appended to the
 * shared list. It then sends message 2 to handler, which either shows the empty state or calls
 * data() to build or refresh the adapter. The fields page, refresh and isWU are shared between the
 * pull listener, the callback and data(), so they must be set before each request starts.
 */
package com.wk.hemacar.main.tab4.car_sell_auction_list;

import android.content.ContentValues;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.wk.hemacar.R;
import com.wk.hemacar.base.BaseFragment;
import com.wk.hemacar.config.Config;
import com.wk.hemacar.main.tab1.auction.entity.AuctionCarBag;
import com.wk.hemacar.utils.AllPublic;
import com.wk.hemacar.utils.Constants;
import com.wk.hemacar.utils.ToastUtils;
import com.wk.hemacar.widget.adapter.MyAdaper;
import com.wk.hemacar.widget.adapter.ViewHolder;
import com.wk.hemacar.widget.dialog.PublicDialog;
import com.wk.hemacar.widget.wkpulltorefreshlayout.BaseRefreshListener;
import com.wk.hemacar.widget.wkpulltorefreshlayout.PullToRefreshLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CarSellAuctionListFragment01 extends BaseFragment {

    /**
     * Both views are looked up in initView; initClick and every request path dereference
     * mPullToRefreshLayout, so initView must run before them.
     */
    private ListView mListView;
    private PullToRefreshLayout mPullToRefreshLayout;
    /**
     * Created lazily by data() on the first non-empty result and reused for every later page.
     */
    private MyAdaper<AuctionCarBag> myAdaper;


    @Override
    protected void initView(View mRootView) {

        mPullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.activity_list);
        mListView = (ListView) findViewById(R.id.mListViewRush);

    }

    @Override
    protected void initData() {
        // Message 1 on handler also calls this, so both start from page 1.
        upView();
    }

    /**
     * Restarts paging from page 1: refresh=1 makes onError and data() finish the pull-down
     * animation rather than load-more.
     */
    private void upView() {
        refresh = 1;
        page = 1;
        // The list is cleared in place, not replaced, because it is the same object handed to the
        // adapter; notifying right away removes the stale rows before the new page arrives.
        list.clear();
        if (null != myAdaper) {
            myAdaper.notifyDataSetChanged();
        }
        // Clearing isWU lets load-more run again after a refresh.
        isWU = false;
        getCircleClass();
    }

    @Override
    protected void initClick() {
        mPullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                upView();
            }

            @Override
            public void loadMore() {
                // isWU is true once a page came back shorter than Config.ROWS; then no request is
                // sent, page stays unchanged and the layout is put into its state 4.
                if (isWU) {
                    ToastUtils.showShortToast(mActivity, getResources().getString(R.string.kongMsg));
                    mPullToRefreshLayout.showView(4);
                } else {
                    // Marks this request as a load-more so onError rolls page back and data()
                    // calls finishLoadMore.
                    refresh = 2;
                    // page advances before the request. If that request fails, onError rolls it
                    // back, so the next pull-up asks for the same page again.
                    page += 1;
                    if (null != myAdaper) {
                        myAdaper.notifyDataSetChanged();
                    }
                    getCircleClass();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Emptying the shared list on destroy leaves no rows behind if this fragment instance is
        // shown again.
        list.clear();
        if (null != myAdaper) {
            myAdaper.notifyDataSetChanged();
        }
    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_car_sell_auction_list;
    }


    /**
     * Case 1 reloads from page 1. Case 2 is sent by onSuccess after a page has been parsed and
     * appended.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    initData();
                    break;
                case 2:
                    // The list can only be empty here when page 1 returned no rows, since later
                    // pages append to a list that already holds page 1's rows.
                    if (0 == list.size()) {
                        // empty-list view
                        mPullToRefreshLayout.showView(2);
                        mActivity.dismissLoad();
                    } else {
                        data();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Holds the rows of every page loaded since the last refresh, in server order.
     */
    private ArrayList<AuctionCarBag> list = new ArrayList<>();
    /**
     * 1-based page number sent as Config.pageNo; advanced by load-more, rolled back by onError,
     * reset by upView.
     */
    private int page = 1;

    /**
     * Posts one page request for the current page value. The showLoad here is matched by
     * dismissLoad in data(), in handler case 2's empty branch, in the parse catch and in onError.
     */
    public void getCircleClass() {
        mActivity.showLoad();
        RequestParams params = AllPublic.getParamsAccountToKen(mActivity, "/user/offerorder/my_offers", true, 1);
        params.addParameter(Config.pageNo, page);
        params.addParameter(Config.pageSize, Config.ROWS);
        params.addParameter("type", 2);
        mActivity.LogWk("竞品列表-竞拍中:" + params);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.d(ContentValues.TAG, "竞品列表-竞拍中: " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only when AllPublic.code accepts the response is the body parsed; otherwise
                    // nothing is appended and no message is sent.
                    if (AllPublic.code(jsonObject, mActivity)) {
                        JSONObject datadata = jsonObject.getJSONObject("data");
                        JSONArray data = datadata.getJSONArray("list");
                        // A short page marks the end: with Config.ROWS of 10, a page of 7 sets
                        // isWU. A page of exactly 10 leaves it false, so one more pull-up is
                        // needed before an empty page ends paging.
                        if (data.length() < Config.ROWS) {
                            isWU = true;
                        }
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject object = data.getJSONObject(i);
                            AuctionCarBag mAuctionCarBag = new AuctionCarBag();
                            // Each optional key defaults to "" or 0 when absent, so a missing
                            // field leaves a blank value instead of throwing.
                            String ddcode = "";
                            if (object.has("code")) {
                                ddcode = object.getString("code");
                            }
                            String ddtime = "";
                            if (object.has("cmIndate")) {
                                ddtime = object.getString("cmIndate");
                            }
                            String ddMoney = "";
                            if (object.has("offerMoney")) {
                                ddMoney = object.getString("offerMoney");
                            }
                            int ddstatus = 0;
                            if (object.has("status")) {
                                ddstatus = object.getInt("status");
                            }
                            mAuctionCarBag.setDd_status(ddstatus);
                            mAuctionCarBag.setDd_cmIndate(ddtime);
                            mAuctionCarBag.setDd_code(ddcode);
                            mAuctionCarBag.setDd_offerMoney(ddMoney);
                            // Without packBean only the four order fields are set; the pack, image
                            // and countdown setters are not called for that row.
                            if (object.has("packBean")) {
                                JSONObject packBean = object.getJSONObject("packBean");
                                String id = "";
                                if (packBean.has("itemId")) {
                                    id = packBean.getString("itemId");
                                }
                                String title1 = "";
                                if (packBean.has("packName")) {
                                    title1 = packBean.getString("packName");
                                }
                                String title2 = "";
                                if (packBean.has("cmIndate")) {
                                    title2 = packBean.getString("cmIndate");
                                }
                                String carNumber = "";
                                if (packBean.has("carCount")) {
                                    carNumber = packBean.getString("carCount");
                                }
                                int status = 0;
                                if (packBean.has("status")) {
                                    status = packBean.getInt("status");
                                }
                                String carClass = "";
                                if (packBean.has("carLevelView")) {
                                    carClass = packBean.getString("carLevelView");
                                }
                                String maxMoney = "";
                                if (packBean.has("maxMoney")) {
                                    maxMoney = packBean.getString("maxMoney");
                                }
                                String code = "";
                                if (packBean.has("code")) {
                                    code = packBean.getString("code");
                                }
                                // Image and emission text come from the nested carDefault object
                                // and are only set when it exists.
                                if (packBean.has("carDefault")) {
                                    JSONObject carDefault = packBean.getJSONObject("carDefault");
                                    String img = "";
                                    if (carDefault.has("carImgUrl")) {
                                        img = carDefault.getString("carImgUrl");
                                    }
                                    String carGuo = "";
                                    if (carDefault.has("carEmissionStandardView")) {
                                        carGuo = carDefault.getString("carEmissionStandardView");
                                    }
                                    mAuctionCarBag.setImg(img);
                                    mAuctionCarBag.setCarGuo(carGuo);
                                }
                                String day = "";
                                String hour = "";
                                String minute = "";
                                if (packBean.has("timeDownVO")) {
                                    JSONObject timeDownVO = packBean.getJSONObject("timeDownVO");
                                    if (timeDownVO.has("day")) {
                                        day = timeDownVO.getString("day");
                                    }
                                    if (timeDownVO.has("hour")) {
                                        hour = timeDownVO.getString("hour");
                                    }
                                    if (timeDownVO.has("minute")) {
                                        minute = timeDownVO.getString("minute");
                                    }
                                }
                                mAuctionCarBag.setId(id);
                                mAuctionCarBag.setTitle1(title1);
                                mAuctionCarBag.setTitle2(title2);
                                mAuctionCarBag.setCarNumber(carNumber);
                                // The countdown is joined with unit characters. For example day
                                // "2", hour "5", minute "30" gives "2天5时30分", and a missing
                                // timeDownVO gives just "天时分".
                                mAuctionCarBag.setResidue(day + "天" + hour + "时" + minute + "分");
                                mAuctionCarBag.setStatus(status);
                                mAuctionCarBag.setCarClass(carClass);
                                mAuctionCarBag.setMaxMoney(maxMoney);
                                mAuctionCarBag.setCode(code);

                            }
                            // Every parsed entry is appended, including one without packBean.
                            list.add(mAuctionCarBag);
                        }
                        if (myAdaper != null) {
                            myAdaper.notifyDataSetChanged();
                        }
                        // Rendering is handed to handler case 2, which chooses between the empty
                        // state and data().
                        handler.sendEmptyMessage(2);
                    }
                } catch (Exception e) {
                    // A parse error, such as a non-numeric status, ends handling of this page
                    // here. Message 2 is not sent, so data() does not run for it.
                    e.printStackTrace();
                    mActivity.dismissLoad();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network errors hide the loading indicator, end the pull animation and roll back
                // the page counter advanced by a pull-up.
                ex.printStackTrace();
                if (refresh == 1) {
                    mPullToRefreshLayout.finishRefresh();
                } else if (refresh == 2) {
                    page -= 1;
                    mPullToRefreshLayout.finishLoadMore();
                }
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
     * isWU means no further pages exist. refresh is 1 for a pull-down and 2 for a pull-up; its
     * initial 0 makes neither finish call run.
     */
    private boolean isWU = false;
    /**
     * Set by upView or loadMore before every request, so onError and data() know which pull
     * animation to end.
     */
    private int refresh = 0;

    /**
     * Holds the last dialog opened from a row; its button listeners dismiss through this field,
     * which each new click reassigns.
     */
    PublicDialog confirmDialog;

    private void data() {
        // The adapter is built over the same list once and set on the ListView then; later pages
        // only notify it, so the rows from all pages show and the scroll position is kept.
        if (myAdaper == null) {
        myAdaper = new MyAdaper<AuctionCarBag>(list, R.layout.auctioncarlistallactivity_item_dingdan) {

            @Override
            public void bindView(ViewHolder holder, final AuctionCarBag obj, int position) {
                holder.setText(R.id.tv_ddbh, obj.getDd_code());
                holder.setText(R.id.tv_ddsh, AllPublic.timeG(obj.getDd_cmIndate()));
                holder.setText(R.id.tv_myzxbj, obj.getDd_offerMoney() + "万");
                holder.setImageyuan(R.id.cv_item, obj.getImg());
                holder.setText(R.id.carName, obj.getTitle1());
                holder.setText(R.id.nameExplain, AllPublic.timeG(obj.getTitle2()));
                holder.setText(R.id.tv_djs, obj.getResidue());
                holder.setText(R.id.tv_guo, obj.getCarGuo());
                holder.setText(R.id.tv_code, obj.getCode());
                holder.setText(R.id.tv_maxMoney, obj.getMaxMoney() + "万");
                holder.setText(R.id.tv_carNumber, obj.getCarNumber() + "辆");
                switch (2) {
                    case 1:
                        holder.setImageResource(R.id.iv_jp_zt, R.mipmap.ic_myjj_01);
                        break;
                    case 2:
                        holder.setImageResource(R.id.iv_jp_zt, R.mipmap.ic_myjj_02);
                        break;
                    case 3:
                        holder.setImageResource(R.id.iv_jp_zt, R.mipmap.ic_myjj_03);
                        break;
                    case 4:
                        holder.setImageResource(R.id.iv_jp_zt, R.mipmap.ic_myjj_04);
                        break;
                    case 5:
                        holder.setImageResource(R.id.iv_jp_zt, R.mipmap.ic_myjj_05);
                        break;
                }
                // These visibilities are set on every bind, so a recycled row view always ends in
                // the same state.
                holder.setVisibility(R.id.iv_jp_zt, View.VISIBLE);
                holder.setVisibility(R.id.ll_look, View.VISIBLE);
                holder.setVisibility(R.id.ll_djs, View.GONE);
                // The look button opens a PublicDialog built with Constants.KEFUPHONE. Both of its
                // buttons only dismiss it.
                holder.setOnClickListener(R.id.ll_look, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PublicDialog.Builder customBuilder = new
                                PublicDialog.Builder(mActivity, Constants.KEFUPHONE);
                        customBuilder.setPositiveListener(new PublicDialog.Builder.ClickListener() {
                            @Override
                            public void click() {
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
                });

            }
        };
        mListView.setAdapter(myAdaper);
        }
        // Ends whichever gesture started this load; after the first call from initData, refresh is
        // 1, so finishRefresh runs.
        if (refresh == 1) {
            mPullToRefreshLayout.finishRefresh();
        } else if (refresh == 2) {
            mPullToRefreshLayout.finishLoadMore();
        }
        // Called on every page, so the rows appended by onSuccess appear even when the adapter
        // already existed.
        myAdaper.notifyDataSetChanged();
        mActivity.dismissLoad();
        // Returns the layout to state 0, replacing the empty state that case 2 may have shown
        // after an earlier empty result.
        mPullToRefreshLayout.showView(0);

    }
}
