/*
 * Shows a pull-to-refresh list of car packages loaded page by page from
 * "/manager/car/pack/manager_cars" with dealStatus 0, under the title set in initView and with the
 * ic_myjj_01 badge on each row. Opening the screen or pulling down calls upView, which starts
 * again from page 1 on an empty list; pulling up fetches the next page until a short page sets
 * isWU. The response is parsed in getCircleClass into AuctionCarBag rows appended to list, and
 * handler then either shows the empty state or calls data(), which builds the adapter once and
 * finishes the active indicator. Failures of any kind go to loadFailed, which uses refresh to
 * close the right indicator and roll back the page.
 */
package com.wk.hemacar.main.main_detection.main.tab03.dataactivity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.wk.hemacar.R;
import com.wk.hemacar.base.BaseActivity;
import com.wk.hemacar.config.Config;
import com.wk.hemacar.main.main_detection.main.tab03.activity.PackageInCarListActivity;
import com.wk.hemacar.main.tab1.auction.entity.AuctionCarBag;
import com.wk.hemacar.utils.AllPublic;
import com.wk.hemacar.utils.ToastUtils;
import com.wk.hemacar.widget.adapter.MyAdaper;
import com.wk.hemacar.widget.adapter.ViewHolder;
import com.wk.hemacar.widget.adapterlistchecked.ListViewAdapter;
import com.wk.hemacar.widget.wkpulltorefreshlayout.BaseRefreshListener;
import com.wk.hemacar.widget.wkpulltorefreshlayout.PullToRefreshLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class DataActivityIng extends BaseActivity {

    /**
     * Holds this activity, set in setOnCreateContentView; it serves as the Context and gives
     * access to the BaseActivity loader and log helpers.
     */
    private BaseActivity mActivity;
    private PullToRefreshLayout mPullToRefreshLayout;
    private ListView mListView;
    /**
     * Backing rows: cleared by upView, extended by each successful page, and read by position when
     * a row is tapped.
     */
    private ArrayList<AuctionCarBag> list = new ArrayList<>();
    private ListViewAdapter adapter;
    /**
     * Null until the first non-empty result reaches data(); code outside data() checks for null
     * before notifying.
     */
    private MyAdaper<AuctionCarBag> myAdaper;
    private TextView tv_title;
    /**
     * 1-based page number sent as pageNo. It is raised by loadMore before the request and lowered
     * again by loadFailed, so after a failed pull-up from page 3 to 4 it is back at 3 and the next
     * pull-up requests 4 again.
     */
    private int page = 1;

    /**
     * Records the pull that started the current request, 1 for reload and 2 for load-more, so that
     * loadFailed and data() finish the matching indicator.
     */
    private int refresh = 0;

    @Override
    protected void setOnCreateContentView() {
        setContentView(R.layout.activity_data_ing);
        mActivity = this;
    }

    @Override
    protected void initView() {
        mPullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.activity_list);
        mListView = (ListView) findViewById(R.id.mListViewRush);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("竞拍中");
    }

    @Override
    protected void initData() {

        upView();

    }

    @Override
    protected void initClick() {

        // The tapped position is used as an index into list, so the itemId sent is that of the
        // entry appended at that index, or an empty string if the response lacked one.
        mListView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(mActivity, PackageInCarListActivity.class);
                intent.putExtra("itemId", list.get(position).getId());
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
                // After a short page no request is sent and page stays unchanged.
                if (isWU) {
                    ToastUtils.showShortToast(mActivity, getResources().getString(R.string.kongMsg));
                    mPullToRefreshLayout.showView(4);
                } else {
                    // Set before getCircleClass, since the request body uses page and the
                    // callbacks branch on refresh.
                    refresh = 2;
                    page = page + 1;
                    if (myAdaper != null) {
                        myAdaper.notifyDataSetChanged();
                    }
                    getCircleClass();
                }
            }
        });

    }

    /**
     * Resets mode, page, list and isWU before requesting page 1, so the reply replaces the old
     * rows and pull-up is allowed again.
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
    public void onDestroy() {
        super.onDestroy();
        list.clear();
        if (myAdaper != null) {
            myAdaper.notifyDataSetChanged();
        }
    }

    /**
     * 竞拍中
     */
    public void getCircleClass() {
        // Closed later by dismissLoad in data(), in handler's empty branch, or in loadFailed.
        mActivity.showLoad();

        // Differs from DataActivityEng's request only in dealStatus (0 here, 1 there). The page
        // size Config.ROWS is also the threshold for the short-page test.
        RequestParams params = AllPublic.getParamsAccountToKen(mActivity, "/manager/car/pack/manager_cars", true, 2);
        params.addParameter(Config.pageNo, page);
        params.addParameter(Config.pageSize, Config.ROWS);
        params.addParameter("dealStatus", 0);
        mActivity.LogWk("竞拍中包:"+params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.d("ContentValues", "竞拍中包: " + s);

                try {

                    JSONObject jsonObject = new JSONObject(s);
                    // The value is unused. The call throws when the key is missing or not an
                    // integer, which sends the response to the catch and loadFailed().
                    jsonObject.getInt(getResources().getString(R.string.code));

                    boolean code1 = AllPublic.code(jsonObject, mActivity);
                    if (code1) {


                        JSONObject datadata = jsonObject.getJSONObject("data");


                        JSONArray data = datadata.getJSONArray("list");
                        // A page with fewer than ROWS entries marks the end. A page of exactly
                        // ROWS entries leaves isWU false, so one more pull-up is sent and may
                        // return an empty list.
                        if (data.length() < Config.ROWS) {
                            isWU = true;
                        }

                        // One AuctionCarBag per entry. Absent keys become an empty string, or 0
                        // for status. A key of the wrong type throws out of the loop, and rows
                        // appended before it remain in list.
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject object = data.getJSONObject(i);

                            AuctionCarBag mAuctionCarBag = new AuctionCarBag();

                            String itemId;
                            if (object.has("itemId")) {
                                itemId = object.getString("itemId");
                            } else {
                                itemId = "";
                            }

                            String packName;
                            if (object.has("packName")) {
                                packName = object.getString("packName");
                            } else {
                                packName = "";
                            }
                            String statusView;
                            if (object.has("statusView")) {
                                statusView = object.getString("statusView");
                            } else {
                                statusView = "";
                            }

                            int status;
                            if (object.has("status")) {
                                status = object.getInt("status");
                            } else {
                                status = 0;
                            }

                            String cmIndate;
                            if (object.has("cmIndate")) {
                                cmIndate = object.getString("cmIndate");
                            } else {
                                cmIndate = "";
                            }

                            String remark;
                            if (object.has("remark")) {
                                remark = object.getString("remark");
                            } else {
                                remark = "";
                            }

                            String code2;
                            if (object.has("code")) {
                                code2 = object.getString("code");
                            } else {
                                code2 = "";
                            }


                            String holdPrice;
                            if (object.has("holdPrice")) {
                                holdPrice = object.getString("holdPrice");
                            } else {
                                holdPrice = "";
                            }
                            String carCount;
                            if (object.has("carCount")) {
                                carCount = object.getString("carCount");
                            } else {
                                carCount = "";
                            }


                            // When carDefault is absent, setImg and setCarGuo are not called for
                            // this bag.
                            if (object.has("carDefault")) {
                                JSONObject carDefault = object.getJSONObject("carDefault");
                                String carImgUrl;
                                if (carDefault.has("carImgUrl")) {
                                    carImgUrl = carDefault.getString("carImgUrl");
                                } else {
                                    carImgUrl = "";
                                }
                                String carEmissionStandardView;
                                if (carDefault.has("carEmissionStandardView")) {
                                    carEmissionStandardView = carDefault.getString("carEmissionStandardView");
                                } else {
                                    carEmissionStandardView = "";
                                }
                                mAuctionCarBag.setImg(carImgUrl);
                                mAuctionCarBag.setCarGuo(carEmissionStandardView);

                            }



                            mAuctionCarBag.setCarCount(carCount);
                            mAuctionCarBag.setHoldPrice(holdPrice);
                            mAuctionCarBag.setCode(code2);
                            mAuctionCarBag.setId(itemId);
                            mAuctionCarBag.setRemark(remark);
                            mAuctionCarBag.setTitle1(packName);
                            mAuctionCarBag.setCmIndate(cmIndate);
                            mAuctionCarBag.setStatus(status);
                            mAuctionCarBag.setStatusView(statusView);
                            // Appended after rows from earlier pages.
                            list.add(mAuctionCarBag);

                        }
                        // Keeps an already attached adapter consistent with the grown list. On the
                        // first load it is still null and data() creates it.
                        if (myAdaper != null) {
                            myAdaper.notifyDataSetChanged();
                        }


                        // Hands the result to handler, which chooses between the empty view and
                        // data().
                        handler.sendEmptyMessage(2);


                    } else {
                        // Server rejection: shows errMsg, then finishes the pull via loadFailed(),
                        // as onError also does.
                        Toast.makeText(mActivity, jsonObject.getString("errMsg"), Toast.LENGTH_SHORT).show();
                        loadFailed();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    loadFailed();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                throwable.printStackTrace();
                loadFailed();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Shared by server rejection, parse errors and onError. It finishes the indicator named by
     * refresh and, for a load-more, returns page to its previous value. A failed reload leaves
     * page at 1 and list empty.
     */
    private void loadFailed() {
        if (refresh == 1) {
            mPullToRefreshLayout.finishRefresh();
        } else if (refresh == 2) {
            page = page - 1;
            mPullToRefreshLayout.finishLoadMore();
        }
        mActivity.dismissLoad();
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Message 1 runs initData() again, which is a full reload from page 1.
                case 1:
                    initData();
                    break;
                case 2:
                    // Empty result shows state 2, which also finishes the pull indicator.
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


    /**
     * Builds the adapter once and sets it on the ListView; later loads only notify it, so the
     * scroll position is kept.
     */
    private void data() {


        if (myAdaper == null) {
            myAdaper = new MyAdaper<AuctionCarBag>(list, R.layout.mycarfragment01_item) {
                @Override
                public void bindView(ViewHolder holder, AuctionCarBag obj, int position) {


                    // Row binding: the price gets the 万 suffix and the count becomes 共N辆, so
                    // carCount "12" shows 共12辆. The iv_shenhe badge is the fixed ic_myjj_01 image
                    // for this screen.
                    holder.setImageyuan(R.id.cv_item, obj.getImg());
                    holder.setText(R.id.carName, obj.getTitle1());
                    holder.setText(R.id.tv_guo, obj.getCarGuo());
                    holder.setText(R.id.tv_code, obj.getCode());
                    holder.setText(R.id.tv_remark, obj.getRemark());
                    holder.setText(R.id.tv_cmIndate, obj.getCmIndate());
                    holder.setText(R.id.tv_holdPrice, obj.getHoldPrice() + "万");
                    holder.setText(R.id.tv_carNumber, "共" + obj.getCarCount() + "辆");
                    holder.setImageResource(R.id.iv_shenhe, R.mipmap.ic_myjj_01);
                }
            };
            mListView.setAdapter(myAdaper);
        }

        // Only the indicator for the mode that started the request is finished; if refresh is 0
        // neither is.
        if (refresh == 1) {
            mPullToRefreshLayout.finishRefresh();
        } else if (refresh == 2) {
            mPullToRefreshLayout.finishLoadMore();
        }
        myAdaper.notifyDataSetChanged();

        mPullToRefreshLayout.showView(0);
        // Matches the showLoad in getCircleClass.
        mActivity.dismissLoad();
    }

    /**
     * Becomes true on a page shorter than Config.ROWS and is reset only in upView, so once the end
     * is reached only a pull-down can load again.
     */
    private boolean isWU = false;
}
