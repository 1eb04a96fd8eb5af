/*
 * Shows the user's followed auction packs as a pull-to-refresh list, loaded page by page from the
 * favorites endpoint. getCircleClass posts pageNo and pageSize, turns each returned item into an
 * AuctionCarBag and appends it to the shared list. It then sends message 2 to the handler, which
 * either shows the empty view or calls data() to build the adapter and close the pull. The first
 * load, pull-down and pull-up all go through getCircleClass. The refresh field tells them apart (0
 * first load, 1 pull-down, 2 pull-up), while page and isWU track position and end of data. Tapping
 * a row opens that pack's car list.
 */
package com.wk.hemacar.main.tab4.my_follow_fans;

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
import com.wk.hemacar.main.tab1.auction.AuctionCarListAll_P_Activity;
import com.wk.hemacar.main.tab1.auction.entity.AuctionCarBag;
import com.wk.hemacar.utils.AllPublic;
import com.wk.hemacar.utils.ToastUtils;
import com.wk.hemacar.widget.adapter.MyAdaper;
import com.wk.hemacar.widget.adapter.ViewHolder;
import com.wk.hemacar.widget.wkpulltorefreshlayout.BaseRefreshListener;
import com.wk.hemacar.widget.wkpulltorefreshlayout.PullToRefreshLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 我的关注界面
 */
public class FollowActivity extends BaseActivity {

    private TextView tv_title;
    private PullToRefreshLayout mPullToRefreshLayout;
    private ListView mListView;
    /**
     * Holds this activity as a BaseActivity so the anonymous listeners and the HTTP callback can
     * reach LogWk, dismissLoad and a Context without qualifying FollowActivity.this.
     */
    private BaseActivity mActivity;
    /**
     * Built anew by data() after each successful non-empty load and null until then, which is why
     * every notify call checks it first.
     */
    private MyAdaper<AuctionCarBag> myAdaper;

    @Override
    protected void setOnCreateContentView() {
        setContentView(R.layout.activity_follow);
        mActivity = this;
    }

    @Override
    protected void initView() {
        // initData writes to tv_title, so these lookups must run before initData.
        tv_title = (TextView) findViewById(R.id.tv_title);
        mPullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.activity_list);
        mListView = (ListView) findViewById(R.id.mListViewRush);
    }

    /**
     * Message 1 reruns initData, which sets the title and fetches the current page again; message
     * 2 is sent after a successful response has been appended to list.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    initData();
                    break;
                case 2:
                    // Checked after the new rows were appended, so view 2, the empty state,
                    // appears only when the list holds nothing at all, not when just the latest
                    // page came back empty.
                    if (list.size()==0){
                        //页面没有数据
                        mPullToRefreshLayout.showView(2);
                        mActivity.dismissLoad();
                    }else {
                        data();
                    }
                    break;
            }
        }
    };

     /**
      * Pull-down path: back to page 1, old rows dropped and the end flag cleared so load-more
      * works again, then a refetch. Notifying after clear keeps the ListView from drawing rows the
      * list no longer holds.
      */
     private void upView(){
        refresh = 1;
        page = 1;
        list.clear();
        if (myAdaper != null){
            myAdaper.notifyDataSetChanged();
        }
        isWU = false;
        getCircleClass();
    }

    @Override
    protected void initData() {
        tv_title.setText("我的关注");
        // Runs with the initial field values, page 1 and refresh 0, so data() closes neither pull
        // animation on the first load.
        getCircleClass();
    }

    @Override
    protected void initClick() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The id sent as packId is the value parsed from the item's itemId field, while
                // the itemId extra itself is sent empty.
                AuctionCarBag car = list.get(position);
                Intent intent = new Intent(mActivity, AuctionCarListAll_P_Activity.class);
                intent.putExtra("itemId", "");
                intent.putExtra("packId", car.getId());
                intent.putExtra("type", 1);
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
                // isWU is set once a page returns fewer than Config.ROWS items; from then on each
                // pull-up shows the no-more message and view 4 without making a request.
                if (isWU){
                    ToastUtils.showShortToast(mActivity,getResources().getString(R.string.kongMsg));
                    mPullToRefreshLayout.showView(4);
                }else {
                    refresh = 2;
                    // The page is raised before the request, and a failed request lowers it
                    // again, so the next pull-up asks for the same page.
                    page++;
                    if (myAdaper != null){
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
        // Empties the shared list and refreshes any adapter still attached to it.
        list.clear();
        if (myAdaper != null){
            myAdaper.notifyDataSetChanged();
        }
    }

    private ArrayList<AuctionCarBag> list = new ArrayList<>();
    private int page = 1;
    private int refresh = 0;
    private boolean isWU = false;

    /**
     * 我的关注
     */
    public void getCircleClass() {
        // Reads the page field at call time, so callers set page and refresh before calling.
        RequestParams params = AllPublic.getParamsAccountToKen(mActivity, "/user/favorite/my",
                true, 1);
        params.addParameter(Config.pageNo, page);
        params.addParameter(Config.pageSize, Config.ROWS);
        mActivity.LogWk("我的关注:" + params);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.d("ContentValues", "我的关注: " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The key holding the status code comes from a string resource; only
                    // Config.SUCCEEDS counts as success.
                    int reason = jsonObject.getInt(getResources().getString(R.string.code));
                    if (reason == Config.SUCCEEDS) {
                        JSONObject datadata = jsonObject.getJSONObject("data");
                        JSONArray data = datadata.getJSONArray("list");

                        // A short page marks the end of data: with a page size of 10, a reply of 7
                        // items sets isWU. An exactly full last page leaves it false, so one more
                        // pull-up fetches an empty page before the end is known.
                        if (data.length() < Config.ROWS) {
                            isWU = true;
                        }

                        for (int i = 0; i < data.length(); i++) {
                            JSONObject object = data.getJSONObject(i);
                            AuctionCarBag mAuctionCarBag = new AuctionCarBag();

                            // Absent keys fall back to an empty string, or 0 for status. A status
                            // that is present but not numeric makes getInt throw, ending the loop
                            // in the catch with earlier items already added.
                            String id = "";
                            if (object.has("itemId")) {
                                id = object.getString("itemId");
                            }

                            String title1 = "";
                            if (object.has("packName")) {
                                title1 = object.getString("packName");
                            }

                            String title2 = "";
                            if (object.has("cmIndate")) {
                                title2 = object.getString("cmIndate");
                            }

                            String carNumber = "";
                            if (object.has("carCount")) {
                                carNumber = object.getString("carCount");
                            }

                            int status = 0;
                            if (object.has("status")) {
                                status = object.getInt("status");
                            }

                            String carLevelView = "";
                            if (object.has("carLevelView")) {
                                carLevelView = object.getString("carLevelView");
                            }

                            String maxMoney = "";
                            if (object.has("maxMoney")) {
                                maxMoney = object.getString("maxMoney");
                            }

                            String code = "";
                            if (object.has("code")) {
                                code = object.getString("code");
                            }

                            String img = "";
                            String carGuo = "";
                            if (object.has("carDefault")) {
                                // Image and emission label are set only when carDefault is
                                // present; otherwise the bag keeps its own defaults for them.
                                JSONObject objects = object.getJSONObject("carDefault");
                                if (objects.has("carImgUrl")) {
                                    img = objects.getString("carImgUrl");
                                }

                                if (objects.has("carEmissionStandardView")) {
                                    carGuo = objects.getString("carEmissionStandardView");
                                }

                                mAuctionCarBag.setImg(img);
                                mAuctionCarBag.setCarGuo(carGuo);
                            }

                            String day = "";
                            String hour = "";
                            String minute = "";
                            // Without timeDownVO the three parts stay empty and the countdown
                            // reads only the unit characters.
                            if (object.has("timeDownVO")) {
                                JSONObject objects = object.getJSONObject("timeDownVO");
                                day = "";
                                if (objects.has("day")) {
                                    day = objects.getString("day");
                                }

                                hour = "";
                                if (objects.has("hour")) {
                                    hour = objects.getString("hour");
                                }

                                minute = "";
                                if (objects.has("minute")) {
                                    minute = objects.getString("minute");
                                }
                            }

                            mAuctionCarBag.setId(id);
                            mAuctionCarBag.setTitle1(title1);
                            mAuctionCarBag.setTitle2(title2);
                            mAuctionCarBag.setCarNumber(carNumber);
                            // Example: day 2, hour 5 and minute 30 give 2天5时30分.
                            mAuctionCarBag.setResidue(day + "天" + hour + "时" + minute + "分");
                            mAuctionCarBag.setStatus(status);
                            mAuctionCarBag.setCarClass(carLevelView);
                            mAuctionCarBag.setMaxMoney(maxMoney);
                            mAuctionCarBag.setCode(code);

                            // Rows are appended, not replaced; a refresh starts from an empty list
                            // only because upView cleared it first.
                            list.add(mAuctionCarBag);
                        }
                        if (myAdaper != null){
                            myAdaper.notifyDataSetChanged();
                        }
                        // Display is handed to handleMessage, which picks the empty view or data()
                        // from the list size.
                        handler.sendEmptyMessage(2);
                    } else {
                        // A non-success code shows the server's errMsg, leaves the list as it is,
                        // sends no message and ends the pull, rolling back a load-more page.
                        if (refresh == 1) {
                            mPullToRefreshLayout.finishRefresh();
                        } else if (refresh == 2) {
                            page--;
                            mPullToRefreshLayout.finishLoadMore();
                        }
                        Toast.makeText(mActivity, jsonObject.getString("errMsg"), Toast.LENGTH_SHORT).show();
                    }
                    mActivity.dismissLoad();
                } catch (Exception e) {
                    // A parse failure only hides the loading indicator. page stays where it was
                    // set, the pull is not finished, rows parsed before the failure stay in list,
                    // and no message is sent.
                    e.printStackTrace();
                    mActivity.dismissLoad();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                // A network failure rolls back a load-more page so the same page is asked for
                // next; a refresh keeps page 1.
                if (refresh == 1) {
                    mPullToRefreshLayout.finishRefresh();
                } else if (refresh == 2) {
                    page--;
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

    private void data() {
        // A fresh adapter over the same list is built on every successful non-empty load and
        // replaces the previous one on the ListView.
        myAdaper = new MyAdaper<AuctionCarBag>(list, R.layout.auctioncarlistallactivity_item) {
            @Override
            public void bindView(ViewHolder holder, AuctionCarBag obj, int position) {
                holder.setImageyuan(R.id.cv_item, obj.getImg());
                holder.setText(R.id.carName, obj.getTitle1());
                holder.setText(R.id.nameExplain, AllPublic.timeG(obj.getTitle2()));
                holder.setText(R.id.tv_djs, obj.getResidue());
                holder.setText(R.id.tv_guo, obj.getCarGuo());
                holder.setText(R.id.tv_code, obj.getCode());
                holder.setText(R.id.tv_maxMoney, obj.getMaxMoney() + "万");
                holder.setText(R.id.tv_carNumber, obj.getCarNumber() + "辆");

                // status icon
                switch (obj.getStatus()) {
                    case 0:
                        holder.setImageResource(R.id.iv_jp_zt, R.mipmap.ic_sh_w);
                        break;
                    case 1:
                        holder.setImageResource(R.id.iv_jp_zt, R.mipmap.ic_item_jpz);
                        break;
                    case 2:
                        holder.setImageResource(R.id.iv_jp_zt, R.mipmap.ic_sh_n);
                        break;
                    case 4:
                        holder.setImageResource(R.id.iv_jp_zt, R.mipmap.ic_sh_ing);
                        break;
                }
            }
        };

        // refresh 0 on the first load matches neither branch, since no pull is in progress.
        if (refresh == 1) {
            mPullToRefreshLayout.finishRefresh();
        } else if (refresh == 2) {
            mPullToRefreshLayout.finishLoadMore();
        }

        myAdaper.notifyDataSetChanged();
        mListView.setAdapter(myAdaper);
        mActivity.dismissLoad();
        // View 0 is shown after every non-empty load, replacing the view-2 empty state if an
        // earlier load showed it.
        mPullToRefreshLayout.showView(0);
    }

}
