/*
 * Shows a paged, pull-to-refresh list of car packages fetched from the
 * "/manager/car/pack/manager_cars" endpoint, and opens PackageInCarListActivity with the tapped
 * row's item id. A pull-down runs upView, which resets the page, the list and the end flag before
 * requesting page 1; a pull-up increments page and requests the next page unless the end flag is
 * set. getCircleClass posts the request through xUtils, parses each JSON row into an AuctionCarBag
 * appended to the shared list, then sends message 2 to the handler, which either shows the empty
 * view or calls data to build or refresh the adapter and stop the spinner. Failures go to
 * loadFailed, which stops the matching spinner and rolls back the page number.
 */
package com.wk.hemacar.main.main_detection.main.tab03.myupcar;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.wk.hemacar.R;
import com.wk.hemacar.base.BaseFragment;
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

import static android.content.ContentValues.TAG;

public class MyCarFragment01 extends BaseFragment {

    private MyAdaper<AuctionCarBag> myAdaper;

    private ListViewAdapter adapter;

    private PullToRefreshLayout mPullToRefreshLayout;
    private ListView mListView;
    /**
     * Shared backing list: the adapter is built over this same instance, so it is cleared in place
     * rather than replaced, which keeps the adapter bound to it.
     */
    private ArrayList<AuctionCarBag> list = new ArrayList<>();

    /**
     * page is the next page number to request, starting at 1; refresh records the pending mode, 1
     * for pull-down and 2 for pull-up, so data and loadFailed call the matching finish method.
     */
    private int page = 1, refresh = 0;
    /**
     * Set once a response returns fewer rows than Config.ROWS, meaning no more pages remain;
     * upView clears it.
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

    @Override
    protected void initClick() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mActivity, PackageInCarListActivity.class);
                // The extra is the itemId read from the response row and stored through setId.
                intent.putExtra("itemId", list.get(position).getId());
                startActivity(intent);
            }
        });
        mPullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
//                下拉刷新
                upView();

            }

            @Override
            public void loadMore() {
                //           上拉加载
                if (isWU) {
                    ToastUtils.showShortToast(mActivity, getResources().getString(R.string.kongMsg));
                    mPullToRefreshLayout.showView(4);
                } else {
                    // Example: after page 1 has loaded, a pull-up sets page to 2 and requests it;
                    // if that fails, loadFailed sets page back to 1, so the next pull-up asks for
                    // page 2 again.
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
    protected int setLayoutResouceId() {
        return R.layout.fragment_my_car_fragment01;
    }

    private void upView() {
        // A full reset: page goes back to 1, rows are dropped and the adapter is notified at once
        // so stale rows are not shown while the first page loads, and the end flag is cleared so
        // pull-up works again.
        refresh = 1;
        page = 1;
        list.clear();
        if (myAdaper != null) {
            myAdaper.notifyDataSetChanged();
        }
        isWU = false;
        getCircleClass();
    }

    private void loadFailed() {
        // The refresh mode picks which spinner to stop; only a failed load-more decrements page,
        // since a failed refresh is already at page 1.
        if (refresh == 1) {
            mPullToRefreshLayout.finishRefresh();
        } else if (refresh == 2) {
            page--;
            mPullToRefreshLayout.finishLoadMore();
        }
        mActivity.dismissLoad();
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Message 2 is sent after a successful parse; case 1 re-runs initData, which
                // resets and reloads from page 1.
                case 1:
                    //下拉加载
                    initData();
                    break;
                case 2:
                    // An empty list after a successful response means the first page had no rows,
                    // so the empty view is shown instead of building the adapter.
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drop the rows and notify so the adapter does not keep showing them.
        list.clear();
        if (myAdaper != null) {
            myAdaper.notifyDataSetChanged();
        }
    }

    public void getCircleClass() {
        // The loading indicator shown here is dismissed by loadFailed, by the empty-list branch of
        // the handler, or by data.
        mActivity.showLoad();
        RequestParams params = AllPublic.getParamsAccountToKen(mActivity, "/manager/car/pack/manager_cars", true, 2);
        // Paging parameters: the page number and the fixed page size Config.ROWS, which also sets
        // the end-of-data threshold checked below.
        params.addParameter(Config.pageNo, page);
        params.addParameter(Config.pageSize, Config.ROWS);
        mActivity.LogWk("检测师我的车辆已提交:" + params);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "检测师我的车辆已提交: " + result);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result);
                    // The status key name comes from a string resource; only Config.SUCCEEDS
                    // counts as success, and any other code shows errMsg and goes through
                    // loadFailed.
                    int reason = jsonObject.getInt(getResources().getString(R.string.code));
                    if (reason == Config.SUCCEEDS) {

                        JSONObject datadata = jsonObject.getJSONObject("data");
                        JSONArray data = datadata.getJSONArray("list");

                        // A short page marks the end. For example, if Config.ROWS were 10 and 7
                        // rows came back, isWU becomes true and the next pull-up sends nothing.
                        if (data.length() < Config.ROWS) {
                            isWU = true;
                        }
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject object = data.getJSONObject(i);
                            AuctionCarBag mAuctionCarBag = new AuctionCarBag();


                            // Each field falls back to an empty string, or to 0 for status, when
                            // its key is absent, so a sparse row still yields an entry instead of
                            // throwing.
                            String itemId = "";
                            if (object.has("itemId"))
                                itemId = object.getString("itemId");

                            String packName = "";
                            if (object.has("packName"))
                                packName = object.getString("packName");

                            String statusView = "";
                            if (object.has("statusView"))
                                statusView = object.getString("statusView");


                            int statusInt = 0;
                            if (object.has("status"))
                                statusInt = object.getInt("status");

                            String cmIndate = "";
                            if (object.has("cmIndate"))
                                cmIndate = object.getString("cmIndate");

                            String remark = "";
                            if (object.has("remark"))
                                remark = object.getString("remark");

                            String code = "";
                            if (object.has("code"))
                                code = object.getString("code");

                            String holdPrice = "";
                            if (object.has("holdPrice"))
                                holdPrice = object.getString("holdPrice");

                            String carCount = "";
                            if (object.has("carCount"))
                                carCount = object.getString("carCount");


                            //======图片
                            JSONObject carDefault;
                            // Image URL and emission standard are set only when the nested
                            // carDefault object is present; otherwise those fields stay as
                            // AuctionCarBag leaves them.
                            if (object.has("carDefault")) {
                                carDefault = object.getJSONObject("carDefault");

                                String carImgUrl = "";
                                if (carDefault.has("carImgUrl"))
                                    carImgUrl = carDefault.getString("carImgUrl");

                                String carEmissionStandardView = "";
                                if (carDefault.has("carEmissionStandardView"))
                                    carEmissionStandardView = carDefault.getString("carEmissionStandardView");
                                mAuctionCarBag.setImg(carImgUrl);
                                mAuctionCarBag.setCarGuo(carEmissionStandardView);
                            }


                            mAuctionCarBag.setCarCount(carCount);
                            mAuctionCarBag.setHoldPrice(holdPrice);
                            mAuctionCarBag.setCode(code);
                            mAuctionCarBag.setId(itemId);
                            mAuctionCarBag.setRemark(remark);
                            mAuctionCarBag.setTitle1(packName);
                            mAuctionCarBag.setCmIndate(cmIndate);
                            mAuctionCarBag.setStatus(statusInt);
                            mAuctionCarBag.setStatusView(statusView);

                            list.add(mAuctionCarBag);
                        }
                        if (myAdaper != null) {
                            myAdaper.notifyDataSetChanged();
                        }
                        // Rows are appended to list on the callback thread and the adapter is told
                        // at once; the rest of the view update goes through the handler.
                        handler.sendEmptyMessage(2);

                    } else {
                        // If errMsg itself is missing, getString throws before loadFailed here,
                        // and the catch below calls loadFailed instead, so it still runs once.
                        Toast.makeText(mActivity, jsonObject.getString("errMsg"), Toast.LENGTH_SHORT).show();
                        loadFailed();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    loadFailed();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                loadFailed();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }
        });
    }

    private void data() {
        // The adapter is built and set only once; later responses just notify it, so the list
        // view keeps its scroll position after load-more.
        if (myAdaper == null) {
            myAdaper = new MyAdaper<AuctionCarBag>(list, R.layout.mycarfragment01_item) {
                @Override
                public void bindView(ViewHolder holder, AuctionCarBag obj, int position) {
                    holder.setImageyuan(R.id.cv_item, obj.getImg());
                    holder.setText(R.id.carName, obj.getTitle1());
                    holder.setText(R.id.tv_guo, obj.getCarGuo());
                    holder.setText(R.id.tv_code, obj.getCode());
                    holder.setText(R.id.tv_remark, obj.getRemark());
                    holder.setText(R.id.tv_cmIndate, obj.getCmIndate());
                    // The price gets the 万 (ten-thousand) unit suffix and the count is wrapped as
                    // 共…辆, "total … vehicles".
                    holder.setText(R.id.tv_holdPrice, obj.getHoldPrice() + "万");
                    holder.setText(R.id.tv_carNumber, "共" + obj.getCarCount() + "辆");

                    // 按状态显示审核标记
                    switch (obj.getStatus()) {
                        case 0:
                            holder.setImageResource(R.id.iv_shenhe, R.mipmap.ic_sh_w);
                            break;
                        case 1:
                            holder.setImageResource(R.id.iv_shenhe, R.mipmap.ic_sh_p);
                            break;
                        case 2:
                            holder.setImageResource(R.id.iv_shenhe, R.mipmap.ic_sh_n);
                            break;
                        case 4:
                            holder.setImageResource(R.id.iv_shenhe, R.mipmap.ic_sh_ing);
                            break;
                    }
                }
            };
            mListView.setAdapter(myAdaper);
        }
        // Stop the spinner that matches the mode set by upView or loadMore before revealing the
        // list.
        if (refresh == 1) {
            mPullToRefreshLayout.finishRefresh();
        } else if (refresh == 2) {
            mPullToRefreshLayout.finishLoadMore();
        }
        myAdaper.notifyDataSetChanged();
        mPullToRefreshLayout.showView(0);
        mActivity.dismissLoad();
    }

}
