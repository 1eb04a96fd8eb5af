/*
 * Shows a paged list of the user's gold (integral) records fetched from the
 * "/integral/integralList" endpoint. initData sends the first request, and the pull-to-refresh
 * listener either resets or advances the page before calling getHotJSON again. The refresh field
 * records which gesture started the request, so the right indicator is closed when the response
 * arrives. The callback parses records into mRushArrayList and posts message 1 to the handler. The
 * handler then switches between the empty view and the list, and dataRush builds the adapter on
 * first data. isWU is set once a page returns fewer than Constants.ROWS records, and it blocks
 * load-more until a refresh clears it.
 */
package com.wk.hemacar.main.tab4.gold;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.wk.hemacar.R;
import com.wk.hemacar.base.BaseActivity;
import com.wk.hemacar.config.Config;
import com.wk.hemacar.main.tab4.entity.IntegralDetail;
import com.wk.hemacar.utils.AllPublic;
import com.wk.hemacar.utils.Constants;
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
 * Description: 金币明细</br>
 */
public class GoldDetailActivity extends BaseActivity {
    private TextView tv_title, tv_jf;
    private BaseActivity activity;
    private LinearLayout ll__empty;
    /**
     * Created lazily by dataRush over mRushArrayList, so later list changes show up after
     * notifyDataSetChanged.
     */
    private MyAdaper<IntegralDetail> mRushAdaper;
    private ListView mListViewRush;
    /**
     * Holds the records of every page loaded so far, in arrival order; it is cleared on refresh
     * and in onDestroy.
     */
    private ArrayList<IntegralDetail> mRushArrayList = new ArrayList<IntegralDetail>();
    /**
     * 1-based page index sent as pageIndex; refresh resets it to 1 and loadMore increments it.
     */
    private int page = 1;
    /**
     * Marks the gesture behind the current request: 0 for the first load, 1 for pull to refresh
     * and 2 for load more. It decides whether finishRefresh or finishLoadMore is called when the
     * response lands.
     */
    private int refresh = 0;
    private PullToRefreshLayout mPullToRefreshLayout;
    /**
     * True after a short page, meaning the server has no further pages for this list.
     */
    private boolean isWU = false;//是否是无数据

    @Override
    protected void setOnCreateContentView() {
        setContentView(R.layout.activity_gold_detail);
        // Keeps a BaseActivity reference so the anonymous callbacks below can reach its toast and
        // loading helpers.
        activity = this;
    }

    @Override
    protected void initView() {
        ll__empty = (LinearLayout) findViewById(R.id.ll__empty);
        tv_title = (TextView) findViewById(R.id.tv_title);
        mPullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.activity_list);
        mListViewRush = (ListView) findViewById(R.id.mListViewRush);
        tv_jf = (TextView) findViewById(R.id.tv_jf);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mRushArrayList != null)
            mRushArrayList.clear();
        if (mRushAdaper != null)
            mRushAdaper = null;
    }

    @Override
    protected void initData() {
        tv_title.setText("金币明细");
        // The first load runs with refresh still 0, so no pull indicator is closed for it, only
        // the loading dialog.
        getHotJSON();
    }

    @Override
    protected void initClick() {
        mPullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {

            @Override
            public void refresh() {
                refresh = 1;
                // Restarts at page 1 and drops the old rows before requesting, so the response
                // rebuilds the list from scratch. Notifying the adapter empties the visible list
                // at once.
                page = 1;
                mRushArrayList.clear();
                if (mRushAdaper != null)
                    mRushAdaper.notifyDataSetChanged();
                // Clears the end-of-data flag so load more is allowed again after a refresh.
                isWU = false;
                getHotJSON();
            }

            @Override
            public void loadMore() {
                // Once a short page has arrived, load more only shows a toast and puts the layout
                // in view state 4 instead of sending a request.
                if (isWU) {
                    ToastUtils.showShortToast(activity, getResources().getString(R.string.kongMsg));
                    mPullToRefreshLayout.showView(4);
                } else {
                    refresh = 2;
                    // For example, after pages 1 and 2 have loaded, page becomes 3, and the new
                    // rows are appended after the existing ones.
                    page++;
                    if (mRushAdaper != null)
                        mRushAdaper.notifyDataSetChanged();
                    getHotJSON();
                }
            }
        });
    }

    /**
     * 功能描述：默认数据
     */
    public void getHotJSON() {
        showLoad();
        // AllPublic builds the request for this path; the page index and the current user's id are
        // added as parameters.
        RequestParams params = AllPublic.getParamsAccount(activity, "/integral/integralList", false);
        params.addParameter("pageIndex", page);
        params.addParameter("userId", getUser_2().getUid());
        Log.d("金币明细", "getJSON: " + params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("金币明细：", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int reason = jsonObject.getInt("code");
                    if (reason == Config.SUCCEEDS) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONArray records = data.getJSONArray("records");
                        // For example, with ROWS of 10, a response of 7 records sets isWU, so the
                        // next load more only shows the toast.
                        if (records.length() < Constants.ROWS) {
                            isWU = true;
                        }
                        for (int i = 0; i < records.length(); i++) {
                            IntegralDetail commodity = new IntegralDetail();
                            JSONObject object = records.getJSONObject(i);
                            // Absent fields become empty strings, so a sparse record still yields
                            // a row.
                            String createDate = object.has("createDate") ? object.getString("createDate") : "";//创建时间
                            String describe = object.has("describe") ? object.getString("describe") : "";//描述
                            String integral = object.has("integral") ? object.getString("integral") : "";//积分数量
                            commodity.setCreateDate(createDate);
                            commodity.setDescribe(describe);
                            commodity.setIntegral(integral);
                            mRushArrayList.add(commodity);
                        }
                        if (mRushAdaper != null) mRushAdaper.notifyDataSetChanged();
                        // The view switch is posted through the handler rather than done inline in
                        // the callback.
                        handler.sendEmptyMessage(1);
                    } else {
                        // The error text is read from the JSON key named by the errMsg string
                        // resource. The loading dialog and the active indicator are closed here
                        // because the handler is not reached on this path.
                        activity.toastWk(jsonObject.getString(getResources().getString(R.string.errMsg)));
                        activity.dismissLoad();
                        if (refresh == 1) {
                            mPullToRefreshLayout.finishRefresh();
                        } else if (refresh == 2) {
                            mPullToRefreshLayout.finishLoadMore();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                activity.dismissLoad();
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
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the activity.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // When no records were loaded, the list area is hidden and the ll__empty
                    // placeholder is shown instead.
                    if (mRushArrayList.size() == 0) {
                        ll__empty.setVisibility(View.VISIBLE);
                        mPullToRefreshLayout.setVisibility(View.GONE);
                        if (refresh == 1) {
                            mPullToRefreshLayout.finishRefresh();
                        }
                        dismissLoad();
                    } else {
                        ll__empty.setVisibility(View.GONE);
                        mPullToRefreshLayout.setVisibility(View.VISIBLE);
                        dataRush();
                    }
                    break;
            }
        }
    };

    /**
     * Creates the adapter on its first call and only notifies it afterwards. It then closes the
     * indicator that matches refresh and dismisses the loading dialog.
     */
    private void dataRush() {
        if (mRushAdaper == null) {
            mRushAdaper = new MyAdaper<IntegralDetail>(mRushArrayList, R.layout.item_integraldetaillist) {
                @Override
                public void bindView(ViewHolder holder, final IntegralDetail obj, final int position) {
                    holder.setText(R.id.tv_describe, obj.getDescribe());
                    // The amount is shown with a leading plus sign, so an integral of "50"
                    // displays as "+50".
                    holder.setText(R.id.tv_integral, "+" + obj.getIntegral());
                    holder.setText(R.id.tv_time, obj.getCreateDate());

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
        // Runs on every call, so the same adapter instance is attached again after the first time.
        mListViewRush.setAdapter(mRushAdaper);
        dismissLoad();
    }
}
