/*
 * Displays news entries loaded page by page from the bussNewsList endpoint, adding each page to
 * the list as the user pulls up at its end. initView sets up the pull-load view and the adapter,
 * initData requests page 1, and onLoadMore raises the page and requests again until a short reply
 * marks the end. The xUtils POST callback turns the JSON reply into News objects collected by the
 * fragment, then messages the handler, which gives them to the adapter and ends the loading state.
 * loadFailed handles every failed request and steps the page back so the same page is asked for
 * next time.
 */
package com.wk.hemacar.main.tab1.data.fragment;

import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.wk.hemacar.R;
import com.wk.hemacar.base.BaseFragment;
import com.wk.hemacar.config.Config;
import com.wk.hemacar.entity.News;
import com.wk.hemacar.main.tab1.data.adapter.RecyclerViewAdapter;
import com.wk.hemacar.utils.AllPublic;
import com.wk.hemacar.utils.Constants;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class BlankFragment4 extends BaseFragment implements PullLoadMoreRecyclerView.PullLoadMoreListener{



    /**
     * Holds the inner RecyclerView and the pull-up footer; each load cycle ends with
     * setPullLoadMoreCompleted on it.
     */
    private PullLoadMoreRecyclerView mPullLoadMoreRecyclerView;
    private RecyclerView mRecyclerView;
    private RecyclerViewAdapter mRecyclerViewAdapter;

    /**
     * Value of pageIndex in each request; begins at 1, goes up before a further request and back
     * down if it fails.
     */
    private int page = 1;//页数
    /**
     * Becomes true when a reply has fewer than Constants.ROWS records; onLoadMore then skips the
     * request and shows the no-more text. Nothing in this class sets it back to false.
     */
    private boolean isWU = false;//是否已无更多数据

    /**
     * Each parsed record is added here; getData hands this list to the adapter.
     */
    private ArrayList<News> mRushArrayList = new ArrayList<>();


    @Override
    protected void initView(View mRootView) {
        mPullLoadMoreRecyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.pullLoadMoreRecyclerView);
        // Taken only to enable its scroll bar; layout, decoration and adapter are set through the
        // wrapper.
        mRecyclerView = mPullLoadMoreRecyclerView.getRecyclerView();

        /*设置滚动条显示*/
        mRecyclerView.setVerticalScrollBarEnabled(true);

        /*不开启下拉*/
        mPullLoadMoreRecyclerView.setPullRefreshEnable(false);

        /*上拉加载更多的View，设置文字。*/
        mPullLoadMoreRecyclerView.setFooterViewText("loading");

        /*上拉加载更多的View，设置背景色。*/
        mPullLoadMoreRecyclerView.setFooterViewBackgroundColor(R.color.colorBan);
        /*线性布局管理器，列表样式*/
        mPullLoadMoreRecyclerView.setLinearLayout();

        // Vertical divider using the custom drawable rather than the platform default.
        DividerItemDecoration divider = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.custom_divider));
        // 自定义分割线
        mPullLoadMoreRecyclerView.addItemDecoration(divider);

        /*设置上拉加载更多监听器*/
        mPullLoadMoreRecyclerView.setOnPullLoadMoreListener(this);


        // getData and clearData use this field without a check, so it must exist before either is
        // called.
        mRecyclerViewAdapter = new RecyclerViewAdapter(getActivity());
        mPullLoadMoreRecyclerView.setAdapter(mRecyclerViewAdapter);
    }

    @Override
    protected void initData() {
        /**
         * 获取综合列表
         * **/
        getHotJSON();

    }

    @Override
    protected void initClick() {

    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_blank_fragment2;
    }

    private int mCount = 1;

    /**
     * 获取综合列表
     */
    public void getHotJSON() {
        // Dismissed again by getData after success and by loadFailed after an error.
        mActivity.showLoad();
        RequestParams params = AllPublic.getParamsAccount(mActivity,"/bussnews/bussNewsList",false);
        params.addParameter("pageIndex",page);
        params.addParameter("rows", Constants.ROWS);
        params.addParameter("type","4");
        mActivity.LogWk("综合列表: " + params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                mActivity.LogWk("综合列表: " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int reason = jsonObject.getInt("code");
                    // Success means the code equals Config.SUCCEEDS; other codes show the server's
                    // message and fail the load.
                    if (reason == Config.SUCCEEDS) {
                        JSONArray records = jsonObject.getJSONArray("data");

                        // A reply shorter than ROWS marks the last page: with ROWS of 10, 4
                        // records set isWU, but a full 10 leave it false, so one more request
                        // follows.
                        if (records.length() < Constants.ROWS) {//上拉显示没有更多数据
                            isWU = true;
                        }

                        for (int i = 0; i < records.length(); i++) {
                            News commodity = new News();
                            JSONObject object = records.getJSONObject(i);

                            // Absent keys give empty strings, keeping each News field non-null;
                            // numeric values come back as text from getString.
                            String id = object.has("id") ? object.getString("id") : "";
                            String title = object.has("title") ? object.getString("title") : "";
                            String remark = object.has("remark") ? object.getString("remark") : "";
                            String imgUrl = object.has("imgUrl") ? object.getString("imgUrl") : "";
                            String publishTime = object.has("publishTime") ? object.getString("publishTime") : "";
                            String newsContent = object.has("newsContent") ? object.getString("newsContent") : "";
                            String source = object.has("source") ? object.getString("source") : "";

                            commodity.setId(id);
                            commodity.setTitle(title);
                            commodity.setRemark(remark);
                            commodity.setImgUrl(imgUrl);
                            commodity.setPublishTime(publishTime);
                            commodity.setNewsContent(newsContent);
                            commodity.setSource(source);

                            mRushArrayList.add(commodity);
                        }
                        // The adapter is updated later in handleMessage, not directly in this
                        // callback.
                        handler.sendEmptyMessage(1);
                    } else {
                        // The errMsg string resource supplies the JSON key under which the server
                        // puts its message.
                        toastWk(jsonObject.getString(getResources().getString(R.string.errMsg)));
                        loadFailed();
                    }
                } catch (Exception e) {
                    // Replies missing code or data, or otherwise unparsable, arrive here and are
                    // treated as a failed load.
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

    /**
     * Acts only on what == 1, sent after a good parse; other messages do nothing.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    getData();
                    break;
            }
        }

        ;
    };

    private void getData() {
        // Gives mRushArrayList to addAllData, then ends the footer's loading state and hides the
        // dialog.
        mRecyclerViewAdapter.addAllData(mRushArrayList);
        mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
        mActivity.dismissLoad();
    }

    /**
     * Ends a page that failed to load: steps page back so that the next pull-up asks for it again,
     * ends the footer's loading state and hides the loading dialog.
     */
    private void loadFailed() {
        // Page never drops below 1; a failure on page 2 returns it to 1, and the next onLoadMore
        // asks for page 2 again.
        if (page > 1) {
            page--;
        }
        mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
        mActivity.dismissLoad();
    }


    @Override
    public void onLoadMore() {
        if (isWU) {//是否已无更多数据
            // The footer text is changed after one second on the UI thread through the activity,
            // while completion and dismissal happen right away.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The fragment may have left its activity during the delay.
                    if (getActivity() == null) {
                        return;
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mPullLoadMoreRecyclerView.setFooterViewText(getResources().getString(R.string.kongMsg));
                        }
                    });
                }
            }, 1000);
            mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
            mActivity.dismissLoad();
        } else {
            // Incremented first so getHotJSON requests the following page; loadFailed reverses it
            // if the request fails.
            page++;
            getHotJSON();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the adapter as the fragment is destroyed.
        clearData();
    }

    /**
     * 清空 Adapter 的数据
     */
    public void clearData() {
        mRecyclerViewAdapter.clearData();
        // Tells the list to redraw with no rows after the adapter is emptied.
        mRecyclerViewAdapter.notifyDataSetChanged();
    }


    /**
     * Part of PullLoadMoreListener; it clears the adapter and resets mCount only, without
     * requesting page 1 or resetting page or isWU.
     */
    @Override
    public void onRefresh() {
        Log.e("wxl", "onRefresh");
        setRefresh();
    }


    private void setRefresh() {
        mRecyclerViewAdapter.clearData();
        mCount = 1;
    }

}
