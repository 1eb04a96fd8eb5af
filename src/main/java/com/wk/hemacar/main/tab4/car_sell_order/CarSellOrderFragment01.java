/*
 * Shows the user's orders of request type 4 as a paged, pull-to-refresh list. A first load or a
 * refresh resets paging and calls getCircleClass, which posts the page request and appends the
 * parsed AuctionCarBag items to list. On success the handler either shows the empty view or calls
 * data, which builds or refreshes the adapter and closes the refresh or load-more animation. The
 * listener, the request callbacks and data all share page, refresh and isWU, so these must be set
 * before each request for the callbacks to finish the right animation.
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
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import static android.content.ContentValues.TAG;

/*进行中*/
public class CarSellOrderFragment01 extends BaseFragment {
    private PullToRefreshLayout mPullToRefreshLayout;
    private ListView mListView;
    PublicDialog confirmDialog;
    /**
     * The no-argument Handler runs on the Looper of the thread that built the fragment. Message 1
     * reloads from page one, and message 2, sent after a successful parse, chooses between the
     * empty view and rendering.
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

                    // An empty list here means no row has been parsed since the last reset, so
                    // view state 2 is shown and the loader dismissed without building the adapter.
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

    private MyAdaper<AuctionCarBag> myAdaper;

    private ArrayList<AuctionCarBag> list = new ArrayList<AuctionCarBag>();
    private int page = 1;
    /**
     * 1 means a refresh from page one and 2 means load-more; the request callbacks read it to
     * finish the matching animation and, on error, to roll back page.
     */
    private int refresh = 0;// 刷新或者加载更多
    /**
     * Set once a page returns fewer than Config.ROWS items, marking the last page; while it is
     * true, load-more only shows a toast and view state 4.
     */
    private boolean isWU = false;

    @Override
    protected void initView(View mRootView) {
        mPullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.activity_list);
        mListView = (ListView) findViewById(R.id.mListViewRush);
    }

    @Override
    protected void initData() {
        upView();
    }

    private void upView() {
        // Resetting refresh, page and the list before the request makes the response replace the
        // old rows instead of being appended to them. Notifying the adapter at once keeps the
        // ListView from showing stale rows while the request is in flight.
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
                // Once the last page has been seen, no further request is sent.
                if (isWU) {
                    ToastUtils.showShortToast(mActivity,
                            getResources().getString(R.string.kongMsg));
                    mPullToRefreshLayout.showView(4);
                } else {
                    refresh = 2;
                    // page is advanced before the request so that the request asks for the next
                    // page; onError steps it back if that request fails.
                    page++;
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
        // Drops the shared rows and notifies the adapter so it no longer shows them.
        list.clear();
        if (myAdaper != null) {
            myAdaper.notifyDataSetChanged();
        }
    }

    /**
     * 竞品列表-竞拍中
     */
    public void getCircleClass() {
        // The loading indicator is dismissed by data, by onError, by the empty-list branch of the
        // handler, or by the parse catch.
        mActivity.showLoad();
        // The page number and Config.ROWS select the slice of results, and type 4 is sent with
        // them to the order endpoint.
        RequestParams params = AllPublic.getParamsAccountToKen(mActivity, "/user/offerorder/my_offers", true, 1);
        params.addParameter(Config.pageNo, page);// 页数
        params.addParameter(Config.pageSize, Config.ROWS);// 条数
        params.addParameter("type", 4);
        mActivity.LogWk("竞品列表-竞拍中:" + params);
        x.http().post(params, new CommonCallback<String>() {
            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                if (refresh == 1) {
                    mPullToRefreshLayout.finishRefresh();
                } else if (refresh == 2) {
                    // Example: load-more raised page from 1 to 2; on failure it goes back to 1, so
                    // the next load-more asks for page 2 again.
                    page--;
                    mPullToRefreshLayout.finishLoadMore();
                }
                mActivity.dismissLoad();
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "竞品列表-竞拍中: " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Rows are read only when AllPublic.code accepts the response; otherwise
                    // nothing is added and no handler message is sent.
                    if (AllPublic.code(jsonObject, mActivity)) {
                        JSONObject datadata = jsonObject.getJSONObject("data");
                        JSONArray data = datadata.getJSONArray("list");
                        // A short page ends paging: with Config.ROWS of, say, 10 and 7 rows
                        // returned, isWU becomes true, while a full page of 10 leaves it false and
                        // allows a further load-more.
                        if (data.length() < Config.ROWS) {
                            isWU = true;
                        }
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject object = data.getJSONObject(i);
                            AuctionCarBag mAuctionCarBag = new AuctionCarBag();
                            // Each field defaults to an empty string or 0 when its key is absent,
                            // so a partial row still becomes an item; a value that cannot be read
                            // as the asked type, such as a non-numeric status, throws into the
                            // outer catch instead.
                            String codedd = "";
                            if (object.has("code")) {
                                codedd = object.getString("code");
                            }

                            String cmIndate = "";
                            if (object.has("cmIndate")) {
                                cmIndate = object.getString("cmIndate");
                            }

                            String offerMoney = "";
                            if (object.has("offerMoney")) {
                                offerMoney = object.getString("offerMoney");
                            }

                            int ddstatus = 0;
                            if (object.has("status")) {
                                ddstatus = object.getInt("status");
                            }
                            // The dd_ fields hold the order itself; the fields set below come from
                            // its nested packBean and stay unset when packBean is missing.
                            mAuctionCarBag.setDd_status(ddstatus);
                            mAuctionCarBag.setDd_cmIndate(cmIndate);
                            mAuctionCarBag.setDd_code(codedd);
                            mAuctionCarBag.setDd_offerMoney(offerMoney);

                            if (object.has("packBean")) {
                                JSONObject gobj = object.getJSONObject("packBean");

                                String id = "";
                                if (gobj.has("itemId")) {
                                    id = gobj.getString("itemId");
                                }

                                String title1 = "";
                                if (gobj.has("packName")) {
                                    title1 = gobj.getString("packName");
                                }
                                String title2 = "";
                                if (gobj.has("cmIndate")) {
                                    title2 = gobj.getString("cmIndate");
                                }
                                String carNumber = "";
                                if (gobj.has("carCount")) {
                                    carNumber = gobj.getString("carCount");
                                }

                                int status = 0;// 拍品状态
                                if (gobj.has("status")) {
                                    status = gobj.getInt("status");
                                }

                                String carClass = "";
                                if (gobj.has("carLevelView")) {
                                    carClass = gobj.getString("carLevelView");
                                }

                                String maxMoney = "";
                                if (gobj.has("maxMoney")) {
                                    maxMoney = gobj.getString("maxMoney");
                                }
                                String code1 = "";
                                if (gobj.has("code")) {
                                    code1 = gobj.getString("code");
                                }
                                // Image and emission standard are taken only from carDefault and
                                // are not set at all when it is absent.
                                if (gobj.has("carDefault")) {
                                    JSONObject gcarDefault = gobj.getJSONObject("carDefault");
                                    String img = "";
                                    if (gcarDefault.has("carImgUrl")) {
                                        img = gcarDefault.getString("carImgUrl");
                                    }
                                    String carGuo = "";
                                    if (gcarDefault.has("carEmissionStandardView")) {
                                        carGuo = gcarDefault.getString("carEmissionStandardView");
                                    }
                                    mAuctionCarBag.setImg(img);
                                    mAuctionCarBag.setCarGuo(carGuo);
                                }

                                String day = "";
                                String hour = "";
                                String minute = "";
                                if (gobj.has("timeDownVO")) {
                                    JSONObject timeDownVO = gobj.getJSONObject("timeDownVO");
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
                                // The countdown text joins the three parts, so day 2, hour 5 and
                                // minute 30 give 2天5时30分; with no timeDownVO it is just 天时分.
                                mAuctionCarBag.setResidue(day + "天" + hour + "时" + minute + "分");

                                mAuctionCarBag.setStatus(status);
                                mAuctionCarBag.setCarClass(carClass);
                                mAuctionCarBag.setMaxMoney(maxMoney);
                                mAuctionCarBag.setCode(code1);
                            }
                            // The item is appended, so on load-more the new page follows the rows
                            // already in list.
                            list.add(mAuctionCarBag);
                        }
                        if (myAdaper != null) {
                            myAdaper.notifyDataSetChanged();
                        }
                        // Rendering is handed to the handler instead of being done inside the
                        // callback.
                        handler.sendEmptyMessage(2);
                    }
                } catch (Exception e) {
                    // Rows parsed before the failure stay in list, but message 2 is not sent, so
                    // they appear only after the next successful render.
                    e.printStackTrace();
                    mActivity.dismissLoad();
                }
            }
        });
    }

    private void data() {
        // The adapter is built once over the list and set on the ListView then, so load-more
        // keeps the scroll position.
        if (myAdaper == null) {
        myAdaper = new MyAdaper<AuctionCarBag>(list, R.layout.auctioncarlistallactivity_item_dingdan) {

            @Override
            public void bindView(ViewHolder holder, AuctionCarBag obj, int position) {
                holder.setText(R.id.tv_ddbh, obj.getDd_code());
                // Both the order time and the pack's cmIndate go through AllPublic.timeG; the
                // prices get a 万 suffix and the car count a 辆 suffix.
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

                // this list always shows the fourth status icon
                int status = 4;
                switch (status) {
                    case 1:
                        holder.setImageResource(R.id.iv_jp_zt,
                                R.mipmap.ic_myjj_01);
                        break;
                    case 2:
                        holder.setImageResource(R.id.iv_jp_zt,
                                R.mipmap.ic_myjj_02);
                        break;
                    case 3:
                        holder.setImageResource(R.id.iv_jp_zt,
                                R.mipmap.ic_myjj_03);
                        break;
                    case 4:
                        holder.setImageResource(R.id.iv_jp_zt,
                                R.mipmap.ic_myjj_04);
                        break;
                    case 5:
                        holder.setImageResource(R.id.iv_jp_zt,
                                R.mipmap.ic_myjj_05);
                        break;
                }
                // Every row of this list hides the countdown row and shows the status icon.
                holder.setVisibility(R.id.ll_djs, View.GONE);
                holder.setVisibility(R.id.iv_jp_zt, View.VISIBLE);

            }
        };
        mListView.setAdapter(myAdaper);
        }

        // Finishes whichever animation started this load, chosen by refresh.
        if (refresh == 1) {
            mPullToRefreshLayout.finishRefresh();
        } else if (refresh == 2) {
            mPullToRefreshLayout.finishLoadMore();
        }
        // Notifying here also covers the first build; view state 0 is set after rendering, whereas
        // the handler sets 2 for an empty list and load-more sets 4 past the last page.
        myAdaper.notifyDataSetChanged();
        mActivity.dismissLoad();
        mPullToRefreshLayout.showView(0);
    }

    @Override
    protected int setLayoutResouceId() {
        // This layout must contain activity_list and mListViewRush, which initView looks up.
        return R.layout.fragment_car_sell_auction_list;
    }
}
