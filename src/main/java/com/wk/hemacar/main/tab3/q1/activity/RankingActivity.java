/*
 * Shows a fan ranking. Each page of users is posted to /platUser/fansRankingList with a pageIndex,
 * parsed into the static user and banner lists, and shown in a grid of avatars; the first banner's
 * picture fills the header image. Pull-down resets page to 1 and clears the users before
 * reloading, and pull-up adds one to page and appends, unless isWU says the last page came back
 * short. After a successful parse the callback sends message 1 to handler, whose loadData builds
 * or refreshes the adapter and closes both refresh indicators. Tapping a cell opens
 * PersonalActivity2 with that user's id, push key and nickname.
 */
package com.wk.hemacar.main.tab3.q1.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.wk.hemacar.R;
import com.wk.hemacar.base.BaseActivity;
import com.wk.hemacar.config.Config;
import com.wk.hemacar.entity.User;
import com.wk.hemacar.main.tab4.personal.PersonalActivity2;
import com.wk.hemacar.utils.AllPublic;
import com.wk.hemacar.utils.StatusBarUtil;
import com.wk.hemacar.widget.adapter.MyAdaper;
import com.wk.hemacar.widget.adapter.ViewHolder;
import com.wk.hemacar.widget.banner.Banners;
import com.wk.hemacar.widget.customview.MyGridView;
import com.wk.hemacar.widget.customview.PullToRefreshView;
import com.wk.hemacar.widget.dialog.UserNameAuthDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 排行榜
 */
public class RankingActivity extends BaseActivity {
    private BaseActivity activity;
    private Context context;
    private boolean mBackKeyPressed = false;
    private TextView tv_title;
    private ImageView iv_bj_zuimei;

    private PullToRefreshView mPullToRefreshView;
    private MyGridView mLoadListView;
    /**
     * 1-based page index sent as pageIndex; only upView resets it and only the footer listener
     * raises it.
     */
    private int page = 1;
    /**
     * Set once a page returns fewer than Config.ROWS users; while true, pull-up shows kongMsg
     * instead of requesting, and upView clears it again.
     */
    private boolean isWU = false;
    /**
     * Static, so the list is shared by every instance of this activity and outlives it; getJSON
     * appends to it and loadData reads only element 0.
     */
    public static ArrayList<Banners> mBannersList = new ArrayList<Banners>();
    /**
     * Static backing list of the grid adapter; item clicks index into it by position, so its order
     * must match the adapter's rows.
     */
    public static ArrayList<User> mArrayList = new ArrayList<User>();
    /**
     * Static and created lazily in loadData around mArrayList; onDestroy sets it to null so the
     * next instance attaches a new adapter to its own grid.
     */
    private static MyAdaper<User> mAdapter;

    UserNameAuthDialog confirmUserNameAuthDialog;


    @Override
    protected void setOnCreateContentView() {
        setContentView(R.layout.activity_ranking);
        activity = this;
        context = this;
        StatusBarUtil.setTransparentForImageViewInFragment(activity, null);
    }

    @Override
    protected void initView() {
        iv_bj_zuimei =(ImageView)findViewById(R.id.iv_bj_zuimei);

        tv_title = (TextView)findViewById(R.id.tv_title);

        mLoadListView = (MyGridView) findViewById(R.id.mLoadListView);
        //自动刷新
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
    }

    @Override
    protected void initData() {
        tv_title.setText("排行榜");
        // Starts the first load at page 1; the grid adapter is not created until a response
        // reaches loadData.
        getJSON();
        if(AllPublic.userNameAuth(activity,activity)){

        }        //用户姓名实名制认证
    }

    @Override
    protected void initClick() {
        //自动刷新
        mPullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                upView();
            }
        });
        mPullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // isWU comes from the last response; the footer must be completed here because no
                // request will finish it.
                if (isWU) {
                    toastWk(getResources().getString(R.string.kongMsg));
                    mPullToRefreshView.onFooterRefreshComplete();
                } else {
                    // The page moves forward before the request and is not stepped back if the
                    // request fails.
                    page++;
                    getJSON();
                }
            }
        });

        /**
         * 点击条目事件
         * */
        mLoadListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position maps straight into mArrayList because the adapter is built over that
                // same list.
                Intent intent = new Intent(context, PersonalActivity2.class);
                intent.putExtra("userId",mArrayList.get(position).getUid());
                intent.putExtra("phoneKey",mArrayList.get(position).getJpushAppkey());
                intent.putExtra("nickName",mArrayList.get(position).getUserNickname());
                startActivity(intent);
            }
        });

    }

    /**
     * 刷新
     */
    private void upView() {
        page = 1;
        // Clearing and notifying before the request empties the grid at once, so page 1 is not
        // appended after older pages.
        mArrayList.clear();
        if (mAdapter != null)mAdapter.notifyDataSetChanged();
        isWU = false;
        getJSON();
    }

    /**
     * 取得网络数据
     */
    public void getJSON() {
        showLoad();
        // The request is built by AllPublic.getParamsAccount for this path and pageIndex is added
        // to it; for example, the second pull-up after a fresh load sends pageIndex 3.
        RequestParams params = AllPublic.getParamsAccount(activity, "/platUser/fansRankingList",false);// 获取数据：地址，[参数]
        params.addParameter("pageIndex", page);
        Log.d("最美列表", "getJSON: " + params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("最美列表：", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int reason = jsonObject.getInt("code");
                    // Only Config.SUCCEEDS is parsed; any other code shows a message read from the
                    // JSON key named by the errMsg string resource and closes both refresh
                    // indicators.
                    if (reason == Config.SUCCEEDS) {
                        JSONObject data = jsonObject.getJSONObject("data");

                        // Banners are appended on each successful response; missing fields default
                        // to an empty string, and picUrl is stored both as the image and as the
                        // picture URL.
                        JSONArray bannerList = data.getJSONArray("bannerList");
                        for (int i = 0; i < bannerList.length(); i++) {
                            JSONObject object = bannerList.getJSONObject(i);
                            Banners banners = new Banners();

                            String id = null;
                            String image = "";
                            String name = "";

                            if (object.has("id")) {
                                id = object.getString("id");
                            }
                            if (object.has("picUrl")) {
                                image = object.getString("picUrl");

                            }
                            if (object.has("webUrl")) {
                                name = object.getString("webUrl");
                            }




                            banners.setImage(image);
                            banners.setPicUrl(image);
                            banners.setWebUrl(name);

                            mBannersList.add(banners);
                        }


                        JSONArray records = data.getJSONArray("userList");
                        // A short page marks the end: a page with fewer users than Config.ROWS
                        // sets isWU, so the next pull-up stops at the toast.
                        if (records.length() < Config.ROWS) isWU = true;
                        for (int i = 0; i < records.length(); i++) {
                            User commodity = new User();
                            JSONObject object = records.getJSONObject(i);

                            String id = "";
                            String userName = "";
                            long userFansNumber = 0;
                            String userImg = "";
                            String userPhone = "";

                            // Each field is optional; absent keys keep the defaults, so fansNum
                            // falls back to 0 and the text fields to empty strings.
                            if (object.has("id")) id = object.getString("id");
                            if (object.has("nickname"))userName = object.getString("nickname");
                            if (object.has("fansNum")) userFansNumber = object.getLong("fansNum");
                            if (object.has("headImg")) userImg = object.getString("headImg");
                            if (object.has("phone")) userPhone = object.getString("phone");





                            commodity.setUserPhone(userPhone);
                            commodity.setUid(id);
                            commodity.setUserNickname(userName);
                            commodity.setUserFansNumber(userFansNumber);
                            commodity.setUserImg(userImg);

                            mArrayList.add(commodity);
                        }
                        if (mAdapter != null) mAdapter.notifyDataSetChanged();
                        // The list is filled and the adapter told on the callback; the rest of the
                        // grid and refresh view work goes through the handler.
                        handler.sendEmptyMessage(1);
                    } else {
                        toastWk(jsonObject.getString(getResources().getString(R.string.errMsg)));
                        mPullToRefreshView.onFooterRefreshComplete();
                        mPullToRefreshView.onHeaderRefreshComplete();
                    }
                } catch (Exception e) {
                    // A parse error is only printed; the refresh indicators are not closed on this
                    // path, while dismissLoad below still runs.
                    e.printStackTrace();
                }
                dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network failure keeps the current list and page, and only closes both
                // indicators and the loading view.
                ex.printStackTrace();
                mPullToRefreshView.onFooterRefreshComplete();
                mPullToRefreshView.onHeaderRefreshComplete();
                dismissLoad();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                dismissLoad();
            }

            @Override
            public void onFinished() {
                dismissLoad();
            }
        });
    }

    /**
     * Handler消息传递
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // An empty list after a load leaves nothing to bind, so only the indicators
                    // are closed and no adapter is created.
                    if (mArrayList.size() == 0) {
                        mPullToRefreshView.onFooterRefreshComplete();
                        mPullToRefreshView.onHeaderRefreshComplete();
                        break;
                    }
                    loadData();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 加载数据
     */
    private void loadData() {
        Log.d("00", "loadData: "+mArrayList.size());
        if (!mBannersList.isEmpty()) {
            // Only the first banner is used, drawn by AllPublic.showImgYuan into the header image.
            AllPublic.showImgYuan(context,mBannersList.get(0).getPicUrl(),iv_bj_zuimei);
        }


        if (mAdapter == null) {
            mAdapter = new MyAdaper<User>(mArrayList, R.layout.item_zuimei) {
                @Override
                public void bindView(ViewHolder holder, final User obj, final int position) {

                    // Each cell binds only the avatar through setImageyuan; the other user fields
                    // parsed in getJSON are not shown here.
                    holder.setImageyuan(R.id.iv_CommodityImg, obj.getUserImg());




                }
            };
            mLoadListView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
        mPullToRefreshView.onFooterRefreshComplete();
        mPullToRefreshView.onHeaderRefreshComplete();
        dismissLoad();
    }




    /**
     * 销毁时调用
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both fields are static, so they are cleared here to keep this instance's data out of the
        // next one.
        if (mArrayList != null) mArrayList.clear();
        if (mAdapter != null) mAdapter = null;
    }

}
