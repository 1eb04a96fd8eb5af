/*
 * Shows a paged list of the user's own offers of type 1 in a pull-to-refresh list and lets the
 * user withdraw an offer. upView resets the shared list and page. getCircleClass posts the page
 * request and parses each row into an AuctionCarBag appended to list. A handler message then
 * either shows an empty state or calls data, which builds the adapter once and ends the pull
 * gesture. The refresh field records whether a full reload (1) or a load-more (2) started the
 * request, so the success and failure paths finish the right gesture.
 */
package com.wk.hemacar.main.tab4.car_sell_auction_list;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.wk.hemacar.R;
import com.wk.hemacar.base.BaseFragment;
import com.wk.hemacar.config.Config;
import com.wk.hemacar.main.tab1.auction.AuctionCarListAll_P_Activity;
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

import static android.content.ContentValues.TAG;

public class CarSellAuctionListFragment00 extends BaseFragment {

    private PullToRefreshLayout mPullToRefreshLayout;
    private ListView mListView;
    private MyAdaper<AuctionCarBag> myAdaper;

    /**
     * Message 2 is sent after a page is parsed: an empty list switches the layout to state 2 and
     * hides the loading indicator without building the adapter, otherwise data binds the rows.
     * Message 1 reruns initData, which reloads from the first page.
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
                    if (list.size() == 0) {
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

    @Override
    protected void initView(View mRootView) {

        mPullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.activity_list);
        mListView = (ListView) findViewById(R.id.mListViewRush);

    }

    /**
     * The adapter, the item click handler and the response parser all share this list; pages are
     * appended in order, so row i here is row i on screen.
     */
    private ArrayList<AuctionCarBag> list = new ArrayList<>();

    /**
     * page is the 1-based page number sent to the server; refresh is set to 1 for a full reload
     * and 2 for load-more and is read when finishing the gesture; isWU becomes true once a reply
     * holds fewer rows than Config.ROWS, and then blocks load-more.
     */
    private int page = 1;
    private int refresh = 0;
    private boolean isWU = false;

    @Override
    protected void initData() {
        upView();
    }

    /**
     * Paging is reset before fetching: the list is cleared and the adapter told at once so stale
     * rows are not shown, then page 1 is requested as a full reload.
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

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The row position indexes list directly. The outer order itemId is sent as
                // itemId, and the packBean itemId, stored with setId, is sent as packId; type is
                // always 2 here.
                AuctionCarBag car = list.get(i);
                Intent intent = new Intent(mActivity, AuctionCarListAll_P_Activity.class);
                intent.putExtra("packId", car.getId());
                intent.putExtra("itemId", car.getDd_itemId());
                intent.putExtra("type", 2);
                startActivity(intent);
            }
        });

        mPullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                upView();
            }

            @Override
            public void loadMore() {
                // With no further pages known, no request is made and layout state 4 is shown
                // instead.
                if (isWU) {
                    ToastUtils.showShortToast(mActivity, getResources().getString(R.string.kongMsg));
                    mPullToRefreshLayout.showView(4);
                } else {
                    // page is advanced before the request; loadFailed undoes this if the request
                    // fails, so a failed page 3 returns page to 2 and the next load-more asks for
                    // 3 again.
                    refresh = 2;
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
        // Clears the shared rows so that an adapter still attached sees an empty list.
        list.clear();
        if (myAdaper != null) {
            myAdaper.notifyDataSetChanged();
        }
    }

    public void getCircleClass() {
        mActivity.showLoad();
        // Posts the current page of my_offers with type 1; the page size sent is Config.ROWS,
        // which is also the threshold used below to detect the last page.
        RequestParams params = AllPublic.getParamsAccountToKen(mActivity, "/user/offerorder/my_offers", true, 1);
        params.addParameter(Config.pageNo, page);
        params.addParameter(Config.pageSize, Config.ROWS);
        params.addParameter("type", 1);
        mActivity.LogWk("竞品列表-竞拍中:" + params);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "竞品列表-竞拍中: " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (AllPublic.code(jsonObject, mActivity)) {
                        JSONObject datadata = jsonObject.getJSONObject("data");
                        JSONArray data = datadata.getJSONArray("list");
                        // A short page means the server has no more rows: with a page size of 10,
                        // a reply of 7 rows sets isWU, and later load-more gestures stop
                        // requesting.
                        if (data.length() < Config.ROWS) {
                            isWU = true;
                        }
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject object = data.getJSONObject(i);
                            AuctionCarBag mAuctionCarBag = new AuctionCarBag();
                            // Each field is read only when its key is present, so a missing key
                            // leaves an empty string or 0 instead of throwing.
                            String itemId = "", code = "", cmIndate = "", offerMoney = "";
                            int status = 0;
                            if (object.has("itemId")) {
                                itemId = object.getString("itemId");
                            }
                            if (object.has("code")) {
                                code = object.getString("code");
                            }
                            if (object.has("cmIndate")) {
                                cmIndate = object.getString("cmIndate");
                            }
                            if (object.has("offerMoney")) {
                                offerMoney = object.getString("offerMoney");
                            }
                            if (object.has("status")) {
                                status = object.getInt("status");
                            }
                            mAuctionCarBag.setDd_itemId(itemId);
                            mAuctionCarBag.setDd_status(status);
                            mAuctionCarBag.setDd_cmIndate(cmIndate);
                            mAuctionCarBag.setDd_code(code);
                            mAuctionCarBag.setDd_offerMoney(offerMoney);

                            // Package details come from the nested packBean; without it only the
                            // order fields above are filled, and the image, title, countdown and
                            // package id stay unset.
                            if (object.has("packBean")) {
                                JSONObject packBean = object.getJSONObject("packBean");
                                String id = "", title1 = "", title2 = "", carNumber = "";
                                int status1 = 0;
                                String carLevelView = "", maxMoney = "", code1 = "";
                                if (packBean.has("itemId")) {
                                    id = packBean.getString("itemId");
                                }
                                if (packBean.has("packName")) {
                                    title1 = packBean.getString("packName");
                                }
                                if (packBean.has("cmIndate")) {
                                    title2 = packBean.getString("cmIndate");
                                }
                                if (packBean.has("carCount")) {
                                    carNumber = packBean.getString("carCount");
                                }
                                if (packBean.has("status")) {
                                    status1 = packBean.getInt("status");
                                }

                                if (packBean.has("carLevelView")) {
                                    carLevelView = packBean.getString("carLevelView");
                                }
                                if (packBean.has("maxMoney")) {
                                    maxMoney = packBean.getString("maxMoney");
                                }
                                if (packBean.has("code")) {
                                    code1 = packBean.getString("code");
                                }

                                if (packBean.has("carDefault")) {
                                    JSONObject carDefault = packBean.getJSONObject("carDefault");
                                    String carImg = "", carGuo = "";
                                    if (carDefault.has("carImgUrl")) {
                                        carImg = carDefault.getString("carImgUrl");
                                    }
                                    if (carDefault.has("carEmissionStandardView")) {
                                        carGuo = carDefault.getString("carEmissionStandardView");
                                    }
                                    mAuctionCarBag.setImg(carImg);
                                    mAuctionCarBag.setCarGuo(carGuo);
                                }

                                // The countdown text joins day, hour and minute with unit
                                // characters: day 2, hour 5, minute 30 gives 2天5时30分, and a
                                // missing timeDownVO gives the unit characters alone.
                                String day = "", hour = "", minute = "";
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
                                mAuctionCarBag.setResidue(day + "天" + hour + "时" + minute + "分");
                                mAuctionCarBag.setStatus(status1);
                                mAuctionCarBag.setCarClass(carLevelView);
                                mAuctionCarBag.setMaxMoney(maxMoney);
                                mAuctionCarBag.setCode(code1);
                            }

                            list.add(mAuctionCarBag);
                        }
                        // Rows have been appended, so the adapter, if already built, is told
                        // before the handler message chooses between the empty state and data.
                        if (myAdaper != null) {
                            myAdaper.notifyDataSetChanged();
                        }
                        handler.sendEmptyMessage(2);
                    } else {
                        // A reply rejected by AllPublic.code goes through the same rollback as a
                        // network error.
                        loadFailed();
                    }
                } catch (Exception e) {
                    // A parse failure only hides the loading indicator; rows parsed before the bad
                    // one stay in list.
                    e.printStackTrace();
                    mActivity.dismissLoad();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                loadFailed();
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
     * Ends whichever gesture started the request and, for load-more, steps page back so the failed
     * page is requested again next time.
     */
    private void loadFailed() {
        if (refresh == 1) {
            mPullToRefreshLayout.finishRefresh();
        } else if (refresh == 2) {
            page--;
            mPullToRefreshLayout.finishLoadMore();
        }
        mActivity.dismissLoad();
    }

    /**
     * Builds the adapter over the shared list once and sets it on the list view then,
     * then finishes whichever pull gesture started the request.
     */
    private void data() {
        // The adapter is created only on the first load that has rows; later pages reuse it
        // because it wraps the same list, so a notify is enough.
        if (myAdaper == null) {
        myAdaper = new MyAdaper<AuctionCarBag>(list, R.layout.auctioncarlistallactivity_item_dingdan) {
            @Override
            public void bindView(ViewHolder holder, final AuctionCarBag obj, int position) {
                holder.setText(R.id.tv_ddbh, obj.getDd_code());
                // Both cmIndate strings pass through AllPublic.timeG before display; money values
                // get a 万 suffix and the car count a 辆 suffix.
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
                switch (1) {
                    case 1:
                        holder.setImageResource(R.id.iv_jp_zt, R.mipmap.ic_myjj_01);   //竞品状态
                        break;
                    case 2:
                        holder.setImageResource(R.id.iv_jp_zt, R.mipmap.ic_myjj_02);   //竞品状态
                        break;
                    case 3:
                        holder.setImageResource(R.id.iv_jp_zt, R.mipmap.ic_myjj_03);   //竞品状态
                        break;
                    case 4:
                        holder.setImageResource(R.id.iv_jp_zt, R.mipmap.ic_myjj_04);   //竞品状态
                        break;
                    case 5:
                        holder.setImageResource(R.id.iv_jp_zt, R.mipmap.ic_myjj_05);   //竞品状态
                        break;
                }
                holder.setVisibility(R.id.ll_jxbj, View.VISIBLE);
                // The withdraw button opens a confirmation dialog; confirming withdraws the offer
                // by its outer itemId, and cancelling only closes the dialog.
                holder.setOnClickListener(R.id.tv_fqbj, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PublicDialog.Builder customBuilder = new PublicDialog.Builder(mActivity, "确定放弃？",
                                "取消", "确定");
                        customBuilder.setPositiveListener(new PublicDialog.Builder.ClickListener() {
                            @Override
                            public void click() {
                                break_offer(obj.getDd_itemId());
                                confirPublicDialog.dismiss();
                            }
                        }).setNegativeListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                confirPublicDialog.dismiss();
                            }
                        });
                        confirPublicDialog = customBuilder.create();
                        confirPublicDialog.show();
                    }
                });
            }
        };
        mListView.setAdapter(myAdaper);
        }
        // Only the gesture recorded in refresh is finished; the layout is then switched to state 0
        // to show the list.
        if (refresh == 1) {
            mPullToRefreshLayout.finishRefresh();
        } else if (refresh == 2) {
            mPullToRefreshLayout.finishLoadMore();
        }
        myAdaper.notifyDataSetChanged();
        mActivity.dismissLoad();
        mPullToRefreshLayout.showView(0);
    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_car_sell_auction_list;
    }

    /**
     * Holds the most recently created confirmation dialog so that its button listeners can dismiss
     * it; each tap on a withdraw button replaces it.
     */
    PublicDialog confirPublicDialog;

    public void break_offer(String itemId) {
        mActivity.showLoad();
        // Withdraws the offer for one order itemId; an accepted reply shows a toast and reloads
        // the whole list from page 1 through upView.
        RequestParams params = AllPublic.getParamsAccountToKen(mActivity, "/user/offerorder/break_offer", true, 1);
        params.addParameter("itemId", itemId);
        mActivity.LogWk("放弃报价:" + params);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                mActivity.LogWk("放弃报价:" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (AllPublic.code(jsonObject, mActivity)) {
                        toastWk("已放弃报价");
                        upView();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mActivity.dismissLoad();
                }
                // The loading indicator is hidden on every outcome, and onFinished hides it again
                // after any callback.
                mActivity.dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                mActivity.dismissLoad();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                mActivity.dismissLoad();
            }

            @Override
            public void onFinished() {
                mActivity.dismissLoad();
            }
        });
    }
}
