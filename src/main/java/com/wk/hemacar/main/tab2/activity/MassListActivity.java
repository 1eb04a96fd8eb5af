/*
 * Shows a paged list of news for one club, chosen by the "clubId" extra, with pull to refresh,
 * load more, and a tap that opens the item's detail screen. Each fetch posts the current page
 * index and club id, turns the returned records into News objects appended to one shared list,
 * then sends message 1 to the handler, which binds the list through the adapter or shows the empty
 * view. The fields page, refresh and isWU carry paging state between the refresh listener, the
 * network callback and the handler.
 */
package com.wk.hemacar.main.tab2.activity;

import android.animation.Animator;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.wk.hemacar.R;
import com.wk.hemacar.base.BaseActivity;
import com.wk.hemacar.config.Config;
import com.wk.hemacar.entity.News;
import com.wk.hemacar.main.tab1.data.activity.NewsDetailActivity;
import com.wk.hemacar.utils.AllPublic;
import com.wk.hemacar.utils.Constants;
import com.wk.hemacar.utils.ToastUtils;
import com.wk.hemacar.widget.adapter.MyAdaper;
import com.wk.hemacar.widget.adapter.ViewHolder;
import com.wk.hemacar.widget.wkpulltorefreshlayout.BaseRefreshListener;
import com.wk.hemacar.widget.wkpulltorefreshlayout.PullToRefreshLayout;
import com.wk.hemacar.widget.wkpulltorefreshlayout.util.DisplayUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MassListActivity extends BaseActivity {
    private BaseActivity activity;
    private ListView mListViewRush;
    private LinearLayout ll__empty;
    private TextView tv_title;

    private PullToRefreshLayout mPullToRefreshLayout;
    /**
     * The backing list the adapter is built on, so appending here and notifying is enough to show
     * new rows; refresh empties it, and each successful response appends to it.
     */
    private ArrayList<News> mRushArrayList = new ArrayList<>();
    private MyAdaper<News> mRushAdaper;
    private Animator spruceAnimator;

    /**
     * The page index sent as pageIndex: 1 at start and after refresh, and raised by one on each
     * load more, e.g. 1 then 2 then 3.
     */
    private int page = 1;
    /**
     * Which pull animation to end: 0 for the first load from initData, so neither finish call
     * runs, 1 after pull to refresh, 2 after load more.
     */
    private int refresh = 0;
    /**
     * Set once a response holds fewer than Constants.ROWS records and cleared on refresh; while it
     * is true, load more sends no request.
     */
    private boolean isWU = false;
    /**
     * Built without a Looper argument, so it handles messages on the thread that created the
     * activity; the network callback sends message 1 so the view work is done here.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // The test is on the whole accumulated list, so a load more page with zero
                    // records still goes to dataRush when earlier pages gave items; the empty view
                    // appears only when nothing at all was loaded.
                    if (mRushArrayList.size()!=0){
                        dataRush();
                    }else {
                        mPullToRefreshLayout.setVisibility(View.GONE);
                        ll__empty.setVisibility(View.VISIBLE);
                        dismissLoad();
                    }
                    break;
            }
        }
    };
    String clubId = "";

    @Override
    protected void setOnCreateContentView() {
        setContentView(R.layout.activity_news);
        activity = this;
        // Read once here; every request sends this value as clubId.
        clubId = getIntent().getStringExtra("clubId");
    }

    @Override
    protected void initView() {
        ll__empty = (LinearLayout) findViewById(R.id.ll__empty);
        tv_title = (TextView) findViewById(R.id.tv_title);
        mPullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.activity_list);
        mListViewRush = (ListView) findViewById(R.id.mListView);
        mListViewRush.setDivider(new ColorDrawable(getResources().getColor(R.color.white)));
        // Dividers are 4dp of white, so items appear separated by a white gap.
        mListViewRush.setDividerHeight(DisplayUtil.dp2Px(getApplicationContext(), 4));
    }

    @Override
    protected void initClick() {
        mListViewRush.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(activity, NewsDetailActivity.class);
                // The position indexes mRushArrayList directly because the adapter wraps that same
                // list.
                intent.putExtra("id", mRushArrayList.get(position).getId());
                startActivity(intent);
            }
        });
        mPullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // Refresh starts over: mode 1, page 1, the list emptied and the adapter notified
                // so old rows vanish before the fetch, and isWU cleared so load more works again.
                refresh = 1;
                page = 1;
                mRushArrayList.clear();
                if (mRushAdaper != null) {
                    mRushAdaper.notifyDataSetChanged();
                }
                isWU = false;
                getHotJSON();
            }

            @Override
            public void loadMore() {
                // At the end of the data no request is sent and page is not raised.
                if (isWU) {
                    ToastUtils.showShortToast(activity, getResources().getString(R.string.kongMsg));
                    mPullToRefreshLayout.showView(4);
                } else {
                    refresh = 2;
                    // The page is raised before the request, and the new records are appended
                    // after the current ones.
                    page++;
                    if (mRushAdaper != null) {
                        mRushAdaper.notifyDataSetChanged();
                    }
                    getHotJSON();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mRushArrayList != null) {
            mRushArrayList.clear();
        }
        if (mRushAdaper != null) {
            mRushAdaper = null;
        }
    }

    @Override
    protected void initData() {
        tv_title.setText("社团动态");
        // First load, with refresh still 0.
        getHotJSON();
    }

    /**
     * Builds the request from the shared account parameters for the club news path, adds pageIndex
     * and clubId, and posts it through xUtils; the response either fills the list and hands off to
     * the handler or ends loading through finishLoading.
     */
    public void getHotJSON() {
        showLoad();
        RequestParams params = AllPublic.getParamsAccount(activity, "/platCollegeClub/collegeClubBussNews", false);
        params.addParameter("pageIndex", page);
        params.addParameter("clubId", clubId);
        LogWk("资讯列表: " + params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogWk("资讯列表: " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int reason = jsonObject.getInt("code");
                    // Only the Config.SUCCEEDS code leads to parsing; the records sit under
                    // data.records.
                    if (reason == Config.SUCCEEDS) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONArray records = data.getJSONArray("records");
                        // A short page marks the end, while a page of exactly Constants.ROWS
                        // records leaves isWU false, so the next load more sends one more request,
                        // which comes back with zero records and sets it.
                        if (records.length() < Constants.ROWS) {
                            isWU = true;
                        }
                        for (int i = 0; i < records.length(); i++) {
                            News commodity = new News();
                            JSONObject object = records.getJSONObject(i);
                            // Each field falls back to "" when its key is absent; a key present
                            // with a JSON null gives the text "null" from getString.
                            String id,title,remark,imgUrl,publishTime,newsContent,source;
                            if (object.has("id")){
                                id = object.getString("id");
                            }else {
                                id = "";
                            }
                            if (object.has("title")){
                                title = object.getString("title");
                            }else {
                                title = "";
                            }
                            if (object.has("remark")){
                                remark = object.getString("remark");
                            }else {
                                remark = "";
                            }
                            if (object.has("imgUrl")){
                                imgUrl = object.getString("imgUrl");
                            }else {
                                imgUrl = "";
                            }
                            if (object.has("publishTime")){
                                publishTime = object.getString("publishTime");
                            }else {
                                publishTime = "";
                            }
                            if (object.has("newsContent")){
                                newsContent = object.getString("newsContent");
                            }else {
                                newsContent = "";
                            }
                            if (object.has("source")){
                                source = object.getString("source");
                            }else {
                                source = "";
                            }
                            commodity.setId(id);
                            commodity.setTitle(title);
                            commodity.setRemark(remark);
                            commodity.setImgUrl(imgUrl);
                            commodity.setPublishTime(publishTime);
                            commodity.setNewsContent(newsContent);
                            commodity.setSource(source);
                            mRushArrayList.add(commodity);
                        }
                        if (mRushAdaper != null) {
                            mRushAdaper.notifyDataSetChanged();
                        }
                        // The list is filled and any existing adapter notified here in the
                        // callback; the adapter is built and set in handleMessage.
                        handler.sendEmptyMessage(1);
                    } else {
                        // The error text is read from the response under the key named by the
                        // R.string.errMsg resource. On this path the loading indicator is
                        // dismissed and the pull animation is ended.
                        finishLoading();
                        toastWk(jsonObject.getString(getResources().getString(R.string.errMsg)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any parse failure, such as a missing data or records key, ends the pull
                    // animation and loading and leaves the list as it was.
                    finishLoading();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                finishLoading();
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
     * Ends the pull animation matching the current mode and then loading; with mode 0 only loading
     * is dismissed.
     */
    private void finishLoading() {
        if (refresh == 1) {
            mPullToRefreshLayout.finishRefresh();
        } else if (refresh == 2) {
            mPullToRefreshLayout.finishLoadMore();
        }
        dismissLoad();
    }

    /**
     * Builds the adapter once over mRushArrayList, binding each row's title text and image URL
     * into item_commoditylist; later calls only notify it. It then ends the pull animation for the
     * current mode, sets the adapter on the list and dismisses loading.
     */
    private void dataRush() {
        if (mRushAdaper == null) {
            mRushAdaper = new MyAdaper<News>(mRushArrayList, R.layout.item_commoditylist) {
                @Override
                public void bindView(ViewHolder holder, News obj, int position) {
                    holder.setText(R.id.tv_title, obj.getTitle());
                    holder.setImageyuan(R.id.img, obj.getImgUrl());
                }
            };
        } else {
            mRushAdaper.notifyDataSetChanged();
        }
        if (refresh == 1) {
            mPullToRefreshLayout.finishRefresh();
        } else if (refresh == 2) {
            mPullToRefreshLayout.finishLoadMore();
        }
        mListViewRush.setAdapter(mRushAdaper);
        dismissLoad();
    }
}
