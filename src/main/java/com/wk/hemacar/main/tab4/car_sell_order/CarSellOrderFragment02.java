/*
 * Shows the user's offers from "/user/offerorder/my_offers" (type 5) as a paged list with
 * pull-to-refresh and load-more. upView or loadMore sets page and refresh, then getCircleClass
 * posts the request. On success, each entry is parsed into an AuctionCarBag and appended to the
 * shared list, and message 2 goes to the handler. The handler shows the empty view or calls
 * data(), which binds a fresh adapter over that list and ends the matching refresh animation.
 * refresh records which gesture started the request, and isWU stops load-more once a short page
 * has arrived.
 */
package com.wk.hemacar.main.tab4.car_sell_order;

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

public class CarSellOrderFragment02 extends BaseFragment {

    private ListView mListView;

    private PullToRefreshLayout mPullToRefreshLayout;//下拉刷新

    PublicDialog confirmDialog;

    /**
     * The handler runs on the thread that created the fragment. What 1 reloads from page 1 through
     * initData. What 2 is sent after a successful parse and picks between the empty state and
     * rendering the rows.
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
                    // An empty list here means the reply had no rows and none were kept from
                    // earlier pages, so empty view 2 is shown instead of binding an adapter.
                    if (list.size() == 0) {
                        mPullToRefreshLayout.showView(2);
                        mActivity.dismissLoad();
                    } else {
                        data();
                    }
                    break;
            }
        }
    };

    private ArrayList<AuctionCarBag> list = new ArrayList<>();

    private MyAdaper<AuctionCarBag> myAdaper;

    /**
     * This is the 1-based page number sent as Config.pageNo. It is raised before a load-more
     * request and lowered again if that request fails.
     */
    private int page = 1;

    /**
     * 0 before any gesture, 1 for a pull-to-refresh, 2 for a load-more. It decides whether
     * finishRefresh or finishLoadMore ends the animation.
     */
    private int refresh = 0;

    /**
     * Set when a reply holds fewer than Config.ROWS entries, meaning no further page exists. Only
     * upView resets it.
     */
    private boolean isWU = false;

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_car_sell_auction_list;
    }

    @Override
    protected void initView(View mRootView) {
        mPullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.activity_list);
        mListView = (ListView) findViewById(R.id.mListViewRush);
    }

    @Override
    protected void initData() {
        upView();
    }


    /**
     * The list is cleared and the adapter notified before the request, so stale rows disappear at
     * once and new rows are not appended after old ones.
     */
    private void upView() {
        refresh = 1;
        page = 1;
        list.clear();
        if (myAdaper != null) {
            myAdaper.notifyDataSetChanged();
        }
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
                // Once the last page has been seen, no request is sent; the user gets a toast and
                // state view 4.
                if (isWU) {
                    ToastUtils.showShortToast(mActivity, getResources().getString(R.string.kongMsg));
                    mPullToRefreshLayout.showView(4);
                } else {
                    refresh = 2;
                    // The page is advanced before the request, and onError undoes it. For example,
                    // if loading page 3 fails, page goes back to 2 and the next load-more asks for
                    // 3 again.
                    page += 1;
                    if (myAdaper != null) {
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
        list.clear();
        if (myAdaper != null) {
            myAdaper.notifyDataSetChanged();
        }
    }

    /**
     * 获取竞拍中的报价列表.
     */
    public void getCircleClass() {
        //展示等待态
        mActivity.showLoad();

        // The request carries the account token from AllPublic and is logged along with its
        // parameters.
        RequestParams params = AllPublic.getParamsAccountToKen(mActivity, "/user/offerorder/my_offers", true, 1);//竞拍列表
        params.addParameter(Config.pageNo, page);
        params.addParameter(Config.pageSize, Config.ROWS);
        params.addParameter("type", 5);
        mActivity.LogWk("竞品列表-竞拍中:" + params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("ContentValues", "竞品列表-竞拍中: " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    if (AllPublic.code(jsonObject, mActivity)) {
                        JSONObject datadata = jsonObject.getJSONObject("data");
                        JSONArray data = datadata.getJSONArray("list");

                        // With a page size of 10, a reply of 7 entries sets isWU, so the next
                        // load-more stops without a request.
                        if (data.length() < Config.ROWS) {
                            isWU = true;
                        }

                        for (int i = 0; i < data.length(); i++) {
                            JSONObject object = data.getJSONObject(i);
                            AuctionCarBag mAuctionCarBag = new AuctionCarBag();
                            // A missing key falls back to an empty string, and a missing status
                            // falls back to 0, so sparse entries still produce a row.
                            String codedd = object.has("code") ? object.getString("code") : "";// 竞拍编号
                            String cmIndate = object.has("cmIndate") ? object.getString("cmIndate") : "";// 竞拍时间
                            String offerMoney = object.has("offerMoney") ? object.getString("offerMoney") : "";// 报价

                            int ddstatus = 0;
                            if (object.has("status")) {
                                ddstatus = object.getInt("status");
                            }
                            mAuctionCarBag.setDd_status(ddstatus);
                            mAuctionCarBag.setDd_cmIndate(cmIndate);
                            mAuctionCarBag.setDd_code(codedd);
                            mAuctionCarBag.setDd_offerMoney(offerMoney);


                            // packBean is optional; without it, only the order fields (code, time,
                            // offer, status) are set, and the car fields keep their defaults.
                            if (object.has("packBean")) {
                                JSONObject packBean = object.getJSONObject("packBean");
                                String id = packBean.has("itemId") ? packBean.getString("itemId") : "";// 竞拍ID
                                String title1 = packBean.has("packName") ? packBean.getString("packName") : "";
                                String title2 = packBean.has("cmIndate") ? packBean.getString("cmIndate") : "";

                                String carNumber = packBean.has("carCount") ? packBean.getString("carCount") : ""; // 车辆数量
                                String carClass = packBean.has("carLevelView") ? packBean.getString("carLevelView") : ""; // 车辆细分级别
                                String maxMoney = packBean.has("maxMoney") ? packBean.getString("maxMoney") : ""; // 车辆总价
                                String code = packBean.has("code") ? packBean.getString("code") : ""; // 竞拍编号
                                String img = "", carGuo = "";

                                if (packBean.has("carDefault")) {
                                    JSONObject carDefault = packBean.getJSONObject("carDefault");
                                    img = carDefault.has("carImgUrl") ? carDefault.getString("carImgUrl") : "";
                                    carGuo = carDefault.has("carEmissionStandardView") ? carDefault.getString("carEmissionStandardView") : "";
                                    mAuctionCarBag.setImg(img);
                                    mAuctionCarBag.setCarGuo(carGuo);
                                }

                                String day = "", hour = "", minute = "";
                                if (packBean.has("timeDownVO")) {
                                    JSONObject timeDownVO = packBean.getJSONObject("timeDownVO");
                                    day = timeDownVO.has("day") ? timeDownVO.getString("day") : "";
                                    hour = timeDownVO.has("hour") ? timeDownVO.getString("hour") : "";
                                    minute = timeDownVO.has("minute") ? timeDownVO.getString("minute") : "";
                                }

                                mAuctionCarBag.setId(id);
                                mAuctionCarBag.setTitle1(title1);
                                mAuctionCarBag.setTitle2(title2);
                                mAuctionCarBag.setCarNumber(carNumber);
                                // The countdown is built by concatenation. For example, day "2",
                                // hour "5", minute "30" gives "2天5时30分"; with no timeDownVO it
                                // becomes "天时分".
                                mAuctionCarBag.setResidue(day + "天" + hour + "时" + minute + "分");
                                mAuctionCarBag.setCarClass(carClass);
                                mAuctionCarBag.setMaxMoney(maxMoney);
                                mAuctionCarBag.setCode(code);
                            }

                            list.add(mAuctionCarBag);
                        }
                        if (myAdaper != null) {
                            myAdaper.notifyDataSetChanged();
                        }
                        // The adapter is only notified here; rebinding and ending the animation
                        // happen in data() through message 2.
                        handler.sendEmptyMessage(2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mActivity.dismissLoad();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                // refresh tells which animation to stop; only a failed load-more rolls page back.
                if (refresh == 1) {
                    mPullToRefreshLayout.finishRefresh();
                } else if (refresh == 2) {
                    page -= 1;
                    mPullToRefreshLayout.finishLoadMore();
                }
                mActivity.dismissLoad();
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
     * A new adapter is built over the same list on every successful reply and attached to the
     * ListView, so rows from earlier pages remain after a load-more.
     */
    private void data() {
        myAdaper = new MyAdaper<AuctionCarBag>(list, R.layout.auctioncarlistallactivity_item_dingdan) {
            @Override
            public void bindView(ViewHolder holder, AuctionCarBag obj, int position) {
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


                // The switch is on the constant 5, so every row gets the ic_myjj_05 status icon
                // whatever the entry's status is.
                switch (5) {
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

                // The countdown block is hidden and the status icon shown, so the residue text set
                // above does not appear.
                holder.setVisibility(R.id.ll_djs, View.GONE);
                holder.setVisibility(R.id.iv_jp_zt, View.VISIBLE);

            }
        };

        if (refresh == 1) {
            mPullToRefreshLayout.finishRefresh();
        } else if (refresh == 2) {
            mPullToRefreshLayout.finishLoadMore();
        }

        myAdaper.notifyDataSetChanged();
        mListView.setAdapter(myAdaper);
        mActivity.dismissLoad();
        // State view 0 is the one used when rows exist, in contrast to view 2 for an empty list.
        mPullToRefreshLayout.showView(0);
    }

}
