/*
 * Shows a pull-to-refresh list of car packages loaded page by page from
 * "/manager/car/pack/manager_cars" with dealStatus 1, under the title set in initView. initData
 * and a pull-down both go through upView, which resets to page 1 and empties the list; a pull-up
 * asks for the next page unless the last page came back short. getCircleClass posts the request,
 * turns each returned entry into an AuctionCarBag appended to list, then sends message 2 to
 * handler, which shows the empty state or calls data() to attach or refresh the adapter. The
 * fields page, refresh and isWU are shared state that the listeners set before a request and that
 * loadFailed and data() read afterwards. Tapping a row opens PackageInCarListActivity with that
 * row's itemId.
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

public class DataActivityEng extends BaseActivity {


    /**
     * Set to this in setOnCreateContentView; used as the Context and for the BaseActivity helpers
     * showLoad, dismissLoad and LogWk.
     */
    private BaseActivity mActivity;
    private PullToRefreshLayout mPullToRefreshLayout;
    private android.widget.ListView mListView;
    /**
     * Rows in display order: upView clears it, each successful response appends one page, and the
     * item click indexes it by position, so it has to stay in step with what the ListView shows.
     */
    private ArrayList<AuctionCarBag> list = new ArrayList<>();
    private com.wk.hemacar.widget.adapterlistchecked.ListViewAdapter adapter;
    /**
     * Created by data() on the first non-empty result and null until then, which is why the notify
     * calls outside data() check it first.
     */
    private MyAdaper<AuctionCarBag> myAdaper;
    private TextView tv_title;
    /**
     * 1-based page sent as pageNo. loadMore raises it before the request and loadFailed lowers it
     * again, so a failed load-more retries the same page: page 1 → pull-up makes it 2 → failure
     * puts it back to 1 → the next pull-up asks for 2 again.
     */
    private int page = 1;

    /**
     * Which pull started the current request: 1 for upView, 2 for loadMore, 0 only before the
     * first upView. loadFailed and data() branch on it to finish the matching indicator.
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
        mListView = (android.widget.ListView) findViewById(R.id.mListViewRush);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("已完成");
    }

    @Override
    protected void initData() {

        upView();

    }

    @Override
    protected void initClick() {

        // position indexes list directly, so the tapped row maps to the entry added at that index;
        // the itemId passed on is the empty string when the response entry had none.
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

                // Once a short page has arrived, no request is made and page is left as it was.
                if (isWU) {
                    ToastUtils.showShortToast(mActivity, getResources().getString(R.string.kongMsg));
                    mPullToRefreshLayout.showView(4);
                } else {
                    // Mode and page are set before getCircleClass because the request reads page
                    // and its callbacks read refresh.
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
     * Full reload: resets mode, page and list before requesting, and clears isWU so pull-up works
     * again. Clearing first makes the new page 1 replace the old rows instead of extending them.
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
     * 已完成
     */
    public void getCircleClass() {
        // This loader is closed by dismissLoad in data(), in the empty branch of handler, or in
        // loadFailed, depending on the outcome.
        mActivity.showLoad();

        // Only dealStatus differs from the request DataActivityIng sends (0 there, 1 here).
        // pageSize is Config.ROWS, which the short-page test below compares against.
        RequestParams params = AllPublic.getParamsAccountToKen(mActivity, "/manager/car/pack/manager_cars", true, 2);
        params.addParameter(Config.pageNo, page);
        params.addParameter(Config.pageSize, Config.ROWS);
        params.addParameter("dealStatus", 1);
        mActivity.LogWk("竞拍中包:" + params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.d("ContentValues", "竞拍中包: " + s);

                try {

                    JSONObject jsonObject = new JSONObject(s);
                    // The result is discarded. The call only makes a response without an integer
                    // under that key throw, which sends it to the catch and loadFailed().
                    jsonObject.getInt(getResources().getString(R.string.code));

                    boolean code1 = AllPublic.code(jsonObject, mActivity);
                    if (code1) {


                        JSONObject datadata = jsonObject.getJSONObject("data");


                        JSONArray data = datadata.getJSONArray("list");
                        // A short page means no more data. With ROWS - 1 entries, isWU becomes
                        // true and the next pull-up only toasts. With exactly ROWS entries it
                        // stays false, so one more request is made, and that request may return an
                        // empty list.
                        if (data.length() < Config.ROWS) {
                            isWU = true;
                        }

                        // Each entry becomes one AuctionCarBag. Missing keys fall back to an empty
                        // string, or 0 for status, instead of throwing. A present key of the wrong
                        // type, such as a non-numeric status, throws and ends the loop, and the
                        // entries already appended stay in list.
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


                            // Without carDefault, the bag's image and emission-standard text are
                            // never set and keep whatever AuctionCarBag starts with.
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
                            // Appended after any rows from earlier pages, in response order.
                            list.add(mAuctionCarBag);

                        }
                        // On the first load myAdaper is still null, so only data() creates it; on
                        // later loads this notify keeps an attached adapter in line with the grown
                        // list.
                        if (myAdaper != null) {
                            myAdaper.notifyDataSetChanged();
                        }


                        // Message 2 passes the outcome to handler, which picks the empty view or
                        // data().
                        handler.sendEmptyMessage(2);


                    } else {
                        // Only this branch toasts the server message; loadFailed() then finishes
                        // the pull, as in the catch and onError.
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
     * Common failure path for server rejection, parse errors and transport errors. It finishes
     * whichever indicator refresh names and undoes loadMore's increment so that page is retried. A
     * failed reload leaves page at 1 and list empty.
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
                // Message 1 reruns initData(), that is a full reload from page 1.
                case 1:
                    initData();
                    break;
                case 2:
                    // An empty list after a fetch shows state 2, which also closes the refresh or
                    // load-more indicator, and skips data().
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
     * Builds the adapter over the shared list once and sets it on the ListView; later loads only
     * notify it, so the scroll position is kept after a load-more.
     */
    private void data() {


        if (myAdaper == null) {
        myAdaper = new MyAdaper<AuctionCarBag>(list, R.layout.mycarfragment01_item) {
            @Override
            public void bindView(ViewHolder holder, AuctionCarBag obj, int position) {


                // Binds each row from the bag's fields. The price gets the 万 suffix and the count
                // is wrapped as 共N辆, so carCount "3" shows 共3辆. The iv_shenhe badge is the fixed
                // ic_myjj_04 image on this screen.
                holder.setImageyuan(R.id.cv_item, obj.getImg());
                holder.setText(R.id.carName, obj.getTitle1());
                holder.setText(R.id.tv_guo, obj.getCarGuo());
                holder.setText(R.id.tv_code, obj.getCode());
                holder.setText(R.id.tv_remark, obj.getRemark());
                holder.setText(R.id.tv_cmIndate, obj.getCmIndate());
                holder.setText(R.id.tv_holdPrice, obj.getHoldPrice() + "万");
                holder.setText(R.id.tv_carNumber, "共" + obj.getCarCount() + "辆");
                holder.setImageResource(R.id.iv_shenhe, R.mipmap.ic_myjj_04);

            }
        };
        mListView.setAdapter(myAdaper);
        }

        // Only the indicator for the mode that started the request is finished; refresh 0 finishes
        // neither.
        if (refresh == 1) {
            mPullToRefreshLayout.finishRefresh();
        } else if (refresh == 2) {
            mPullToRefreshLayout.finishLoadMore();
        }
        myAdaper.notifyDataSetChanged();

        mPullToRefreshLayout.showView(0);
        // Closes the loader opened in getCircleClass.
        mActivity.dismissLoad();
    }

    /**
     * Set when a page shorter than Config.ROWS arrives and cleared only by upView, so after the
     * end of the data only a pull-down can fetch again.
     */
    private boolean isWU = false;
}
