/*
 * Shows the user's paged balance history. getHotJSON posts the current page number and page size
 * to the server. It parses each returned record into an IntegralDetail and appends it to the
 * shared mRushArrayList, then posts handler message 1. The handler either shows the empty view or
 * calls dataRush, which builds the adapter on first data and ends whichever gesture started the
 * load. The page, refresh and isWU fields carry state between the refresh listener, the response
 * callback and endFailedLoad. The first load runs from initData with refresh still 0.
 */
package com.wk.hemacar.main.tab4.yue;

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

public class YueDetailActivity  extends BaseActivity {
    private BaseActivity activity;
    private LinearLayout ll__empty;
    private TextView tv_title;

    private PullToRefreshLayout mPullToRefreshLayout;//刷新加载控件
    private ListView mListViewRush;
    private ArrayList<IntegralDetail> mRushArrayList = new ArrayList<>();
    private MyAdaper<IntegralDetail>  mRushAdaper;
    /**
     * One-based page number sent as the page parameter. It is advanced before a load-more request
     * and stepped back by endFailedLoad when that request fails.
     */
    private int page =1;
    /**
     * Tells which action started the current load: 0 for the first load from initData, 1 for
     * pull-to-refresh, 2 for load-more. dataRush and endFailedLoad read it to choose finishRefresh
     * or finishLoadMore.
     */
    private int refresh=0;
    /**
     * Set when a page comes back shorter than a full page. It makes loadMore stop requesting until
     * a pull-to-refresh resets it.
     */
    private boolean isWU=false;

    private TextView tv_jf;//积分

    @Override
    protected void setOnCreateContentView() {
        setContentView(R.layout.activity_yue_detail);
        activity = this;
    }

    @Override
    protected void initView() {
        ll__empty = findViewById(R.id.ll__empty);
        tv_title = findViewById(R.id.tv_title);
        mPullToRefreshLayout = findViewById(R.id.activity_list);
        mListViewRush = findViewById(R.id.mListViewRush);
        tv_jf=findViewById(R.id.tv_jf);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mRushArrayList!=null){
            mRushArrayList.clear();
        }
        if(mRushAdaper !=null){
            mRushAdaper =null;
        }
    }

    @Override
    protected void initData() {
        tv_title.setText("余额明细");
        getHotJSON();
    }

    @Override
    protected void initClick() {
        mPullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // The list is cleared and the adapter notified before the request goes out, so old
                // rows vanish at once. The new page 1 then refills the same list object the
                // adapter holds.
                refresh=1;
                page=1;
                mRushArrayList.clear();
                if (mRushAdaper != null) {
                    mRushAdaper.notifyDataSetChanged();
                }
                isWU=false;

                getHotJSON();
            }

            @Override
            public void loadMore() {
                // Once the last page has been seen, no request is made: the user gets a toast and
                // the layout is told to show state 4.
                if(isWU){//判断是否还有数据
                    ToastUtils.showShortToast(activity, getResources().getString(R.string.kongMsg));
                    ToastUtils.showShortToast(activity, getResources().getString(R.string.kongMsg));
                    mPullToRefreshLayout.showView(4);
                }else {
                    refresh=2;
                    // The page is advanced before the request. If the request fails, endFailedLoad
                    // undoes this so the same page is asked for again.
                    page++;
                    if (mRushAdaper != null) {
                        mRushAdaper.notifyDataSetChanged();
                    }
                    // 加载操作
                    getHotJSON();
                }
            }
        });

    }

    public void getHotJSON() {

        showLoad();


        String url = "/user/accountdetail/my";
        // Builds the request with the account token, then adds paging. Each call fetches exactly
        // one page, which is appended to the existing list.
        final RequestParams params = AllPublic.getParamsAccountToKen(activity, url, true,1);
        params.addParameter(Config.pageNo, page);
        params.addParameter(Config.pageSize, Config.ROWS);
        Log.d("积分明细", "getJSON: " + params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("积分明细：", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if(AllPublic.code(jsonObject,activity)){
                        JSONObject json=jsonObject.getJSONObject("data");

                        JSONArray records = json.getJSONArray("list");
                        // A short page marks the end of the data. For example, if the row limit is
                        // 10 and a page holds 7 records, isWU becomes true and later load-more
                        // gestures only show the end message.
                        if(records.length()<Constants.ROWS){//判断是否还有数据
                            isWU=true;
                        }

                        for (int i = 0; i < records.length(); i++) {
                            IntegralDetail commodity = new IntegralDetail();
                            JSONObject object = records.getJSONObject(i);
                            // Missing fields become empty strings and a missing type becomes 0. In
                            // the list, type 0 gets a "+" prefix on the amount.
                            String createDate = object.has("cmIndate") ? object.getString("cmIndate")
                                    : "";

                            String describe = object.has("reasonTypeView") ? object.getString("reasonTypeView")
                                    : "";

                            String integral = object.has("money") ? object.getString("money")
                                    : "";

                            String yue = object.has("accountBalance") ? object.getString("accountBalance")
                                    : "";

                            int type = object.has("type") ? object.getInt("type")
                                    : 0;
                            commodity.setType(type);
                            commodity.setYue(yue);
                            commodity.setCreateDate(createDate);
                            commodity.setDescribe(describe);
                            commodity.setIntegral(integral);
                            mRushArrayList.add(commodity);
                        }
                        if (mRushAdaper != null) {
                            mRushAdaper.notifyDataSetChanged();
                        }
                        // The view update goes through the handler, so the empty-versus-list
                        // choice and dataRush run on the main thread.
                        handler.sendEmptyMessage(1);
                    }else {
                        // On a failed code the loading view and any running refresh gesture are
                        // dismissed here.
                        endFailedLoad();
                        // The server's error text is read from the response field whose name is
                        // stored in the errMsg string resource.
                        activity.toastWk(jsonObject.getString(getResources().getString(R.string.errMsg)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                // A network failure reverts the page and ends the gesture, but already loaded rows
                // stay in the list.
                endFailedLoad();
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
     * Message 1 switches views based on the whole accumulated list, not only the last page. An
     * empty list hides the refresh layout and shows ll__empty; otherwise dataRush updates the
     * list.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if(mRushArrayList.size()==0){
                        ll__empty.setVisibility(View.VISIBLE);
                        mPullToRefreshLayout.setVisibility(View.GONE);
                        dismissLoad();
                    }else {
                        ll__empty.setVisibility(View.GONE);
                        mPullToRefreshLayout.setVisibility(View.VISIBLE);
                        dataRush();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The adapter is created once, around mRushArrayList itself, so later appends to that list
     * appear after notifyDataSetChanged. After that, the refresh field picks which gesture to
     * finish before the loading view is dismissed.
     */
    private void dataRush() {

        if(mRushAdaper ==null){

            mRushAdaper = new MyAdaper<IntegralDetail>(mRushArrayList, R.layout.item_integraldetaillist) {

                @Override
                public void bindView(ViewHolder holder, IntegralDetail  obj, int position) {

                    holder.setText(R.id.tv_describe,obj.getDescribe());
                    // Type 1 gets a "-" prefix. Types other than 0 and 1 get no amount text set by
                    // this method.
                    switch (obj.getType()){
                        case 0:
                            holder.setText(R.id.tv_integral, "+"+obj.getIntegral());
                            break;
                        case 1:
                            holder.setText(R.id.tv_integral, "-"+obj.getIntegral());
                            break;
                    }

                    holder.setText(R.id.tv_time,obj.getCreateDate());
                      holder.setText(R.id.tv_yue, "余额:"+obj.getYue());

                }
            };
            mListViewRush.setAdapter(mRushAdaper);
        }else {
            mRushAdaper.notifyDataSetChanged();
        }
        if(refresh==1){
            mPullToRefreshLayout.finishRefresh();
        }else if(refresh==2){
            mPullToRefreshLayout.finishLoadMore();
        }
        dismissLoad();
    }

    /**
     * Undoes the page step of a failed load-more. For example, if loading page 3 fails, page goes
     * back to 2, and the next loadMore asks for page 3 again. It then ends the matching gesture
     * and hides the loading view.
     */
    private void endFailedLoad() {
        if(refresh==2){
            page--;
            mPullToRefreshLayout.finishLoadMore();
        }else if(refresh==1){
            mPullToRefreshLayout.finishRefresh();
        }
        dismissLoad();
    }

}
