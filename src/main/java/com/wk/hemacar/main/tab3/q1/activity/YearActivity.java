/*
 * Lists users who share the current user's birthday (type 1) or hometown (type 2) in a horizontal
 * paging list. The type comes from the launching intent and picks the title, the header text taken
 * from getUser_2(), and the request path. Each request posts pageIndex and the user's id, and the
 * parsed records are appended to mArrayList, which backs LayoutAdapter. A successful parse sends
 * message 1 to handler, whose loadData notifies the adapter and closes the refresh layout. Right
 * pull loads the next page until a short page sets isWU, while left pull only closes its header
 * after a delay.
 */
package com.wk.hemacar.main.tab3.q1.activity;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.widget.TextView;

import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.wk.hemacar.R;
import com.wk.hemacar.base.BaseActivity;
import com.wk.hemacar.config.Config;
import com.wk.hemacar.entity.User;
import com.wk.hemacar.utils.AllPublic;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import xiao.free.horizontalrefreshlayout.HorizontalRefreshLayout;
import xiao.free.horizontalrefreshlayout.RefreshCallBack;
import xiao.free.horizontalrefreshlayout.refreshhead.NiceRefreshHeader;

/**
 * 一起过生日/我们是老乡
 */
public class YearActivity extends BaseActivity implements RefreshCallBack {

    private BaseActivity activity;

    private boolean mBackKeyPressed = false;
    private TextView tv_year;
    private TextView tv_title;

    /**
     * Selects both the header content and the request path; only 1 and 2 are handled, and
     * setOnCreateContentView replaces this 0 with the intent extra, which defaults to 1.
     */
    int type = 0;//默认值

    /**
     * 1-based page index; upView resets it, onRightRefreshing raises it, and onError steps it back
     * when it is above 1.
     */
    private int page = 1;
    /**
     * True once a page has fewer than 10 records; onRightRefreshing then shows kongMsg instead of
     * requesting.
     */
    private boolean isWU = false;


    /**
     * Backing list of mLayoutAdapter; getJSON appends each page to it.
     */
    public ArrayList<User> mArrayList = new ArrayList<User>();
    private LayoutAdapter mLayoutAdapter;
    LinearLayoutManager layout = null;//线性布局管理
    private HorizontalRefreshLayout refreshLayout;
    protected RecyclerViewPager mRecyclerView;


    @Override
    protected void setOnCreateContentView() {
        setContentView(R.layout.activity_year);

        activity = this;
        type = getIntent().getIntExtra("type", 1);


    }

    @Override
    protected void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_year = (TextView) findViewById(R.id.tv_year);
        refreshLayout = (HorizontalRefreshLayout) findViewById(R.id.refresh);
        mRecyclerView = (RecyclerViewPager) findViewById(R.id.viewpager);

        refreshLayout.setRefreshCallback(this);
        // Index 0 is the left header and 1 the right; pulls reach onLeftRefreshing and
        // onRightRefreshing through setRefreshCallback(this).
        refreshLayout.setRefreshHeader(new NiceRefreshHeader(this), 0);//初始化左刷新头
        refreshLayout.setRefreshHeader(new NiceRefreshHeader(this), 1);//右刷新头


        layout = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);//开启线性布局管理
        mRecyclerView.setLayoutManager(layout);//线性布局设置
        // The adapter is made once here over mArrayList, so later loads only need
        // notifyDataSetChanged.
        mLayoutAdapter = new LayoutAdapter(this,activity, mRecyclerView, mArrayList);
        mRecyclerView.setAdapter(mLayoutAdapter);
    }


    @Override
    protected void initData() {





        switch (type){
            case 1:
                tv_title.setText("一起过生日");

                // The birthday from getUser_2() is formatted by AllPublic.timeG before display.
                tv_year.setText(AllPublic.timeG(getUser_2().getUserBirthday()));
                break;
            case 2:
                tv_title.setText("我们是老乡");
                tv_year.setText(getUser_2().getUserHometown());
                break;

        }


        /**
         * 获取用户数据*/
        getJSON();

        if(AllPublic.userNameAuth(activity,activity)){

        }

    }

    @Override
    protected void initClick() {
        mRecyclerView.setHasFixedSize(true);                 //本属性默认为false
        mRecyclerView.setLongClickable(true);                //设置长按
        mRecyclerView.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void OnPageChanged(int oldPosition, int newPosition) {
                mLayoutAdapter.getItemCount();
            }
        });

    }


    /**
     * 刷新
     */
    private void upView() {
        // Clearing and notifying first empties the pager at once, so page 1 is not appended after
        // older pages.
        page = 1;
        mArrayList.clear();
        if (mLayoutAdapter != null) mLayoutAdapter.notifyDataSetChanged();
        isWU = false;
        getJSON();
    }


    @Override
    public void onLeftRefreshing() {
        // 模拟加载
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Left pull reloads nothing; the header closes after 2000 ms.
                refreshLayout.onRefreshComplete();
            }
        }, 2000);
    }

    @Override
    public void onRightRefreshing() {
        // 执行加载更多操作
        if (isWU) {
            // No request is made, so the refresh must be completed here.
            toastWk(getResources().getString(R.string.kongMsg));
            refreshLayout.onRefreshComplete();
        } else {
            // The page is incremented before the request; onError restores it.
            page++;
            getJSON();
        }
    }


    /**
     * 取得网络数据
     */
    public void getJSON() {
        showLoad();

        RequestParams params = null;// 获取数据：地址，[参数]
        // type must be 1 or 2 here, since params is set only in those cases and is used right
        // after.
        switch (type) {
            case 1://一起过生日
                params = AllPublic.getParamsAccount(activity, "/platUser/sameBirthDayUser", false);
                break;
            case 2://我们是老乡
                params = AllPublic.getParamsAccount(activity, "/platUser/sameHometownUser", false);
                break;
        }


        params.addParameter("pageIndex", page);
        // Besides the page, each request carries the current user's id from getUser_2().
        params.addParameter("userId", getUser_2().getUid());
        Log.d("我们是老乡/一起过生日", "getJSON: " + params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("我们是老乡/一起过生日：", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int reason = jsonObject.getInt("code");
                    if (reason == Config.SUCCEEDS) {
                        JSONObject data = jsonObject.getJSONObject("data");


                        JSONArray records = data.getJSONArray("records");
                        // Page size is taken as 10: for example, 7 records sets isWU, so the next
                        // right pull stops at the toast.
                        if (records.length() < 10) isWU = true;
                        for (int i = 0; i < records.length(); i++) {
                            User commodity = new User();
                            JSONObject object = records.getJSONObject(i);

                            String id = "";
                            String userName = "";
                            String userAssinatura = "";
                            String userImg = "";
                            String userPhone = "";

                            if (object.has("id")) id = object.getString("id");
                            if (object.has("nickname"))userName = object.getString("nickname");
                            if (object.has("sign")) userAssinatura = object.getString("sign");
                            if (object.has("headImg")) userImg = object.getString("headImg");
                            if (object.has("phone")) userPhone = object.getString("phone");





                            commodity.setUserPhone(userPhone);
                            commodity.setUid(id);
                            commodity.setUserNickname(userName);
                            commodity.setUserAssinatura(userAssinatura);
                            commodity.setUserImg(userImg);

                            mArrayList.add(commodity);
                        }
                        handler.sendEmptyMessage(1);
                    } else {
                        // A non-success code shows a message read from the JSON key named by the
                        // errMsg string resource; the refresh layout is not completed on this
                        // path.
                        toastWk(jsonObject.getString(getResources().getString(R.string.errMsg)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                // For example, a failed request for page 3 sets page back to 2, so the next right
                // pull asks for 3 again; page 1 is never lowered.
                if (page > 1) page--;
                refreshLayout.onRefreshComplete();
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
                    // With an empty list loadData is skipped, so the refresh layout is not
                    // completed here.
                    if (mArrayList.size() != 0) {
                        loadData();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 加载数据
     */
    private void loadData() {




        //加载数据
        mLayoutAdapter.notifyDataSetChanged();
        // Closes whichever refresh header was open once the new records are shown.
        refreshLayout.onRefreshComplete();

    }

}
