/*
 * Shows this week's popularity list, with an empty-state layout when there are no posts.
 * getHotJSON posts the current page to the popularity endpoint, appends the parsed posts to the
 * shared list and posts message 1. The handler then either calls dataRush to bind or refresh the
 * adapter, or swaps in the empty layout. Paging is driven by the pull-down and pull-up listeners
 * through page and isWu, and clicks index the same list the adapter shows.
 */
package com.wk.hemacar.main.tab3.q1.week;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.wk.hemacar.R;
import com.wk.hemacar.base.BaseFragment;
import com.wk.hemacar.config.Config;
import com.wk.hemacar.entity.User;
import com.wk.hemacar.main.tab3.q2.activity.CircleDetalhesActivity;
import com.wk.hemacar.main.tab3.q2.adapter.Q2_List_Adapter;
import com.wk.hemacar.main.tab3.q2.entity.Q2Circle;
import com.wk.hemacar.utils.AllPublic;
import com.wk.hemacar.utils.Constants;
import com.wk.hemacar.widget.customview.PullToRefreshView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 本周话题 人气
 */
@SuppressLint("ValidFragment")
public class WeekFragment02 extends BaseFragment {

    private LinearLayout ll_layout_empty;
    private Q2_List_Adapter myAdaper;
    private ListView mListView;
    private PullToRefreshView mPullToRefreshView;

    private String cireType = "";
    /**
     * Set when a page comes back short and cleared only by pull-down refresh; while it is true,
     * pull-up sends nothing.
     */
    private boolean isWu = false;//是否已无更多数据

    /**
     * 1-based pageIndex, raised before a load-more request and lowered again by onError.
     */
    private int page = 1;//页码
    /**
     * Shared with the adapter once the adapter exists, so rows are appended or cleared in place.
     */
    private ArrayList<Q2Circle> list = new ArrayList<Q2Circle>();

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // An empty list hides the pull view and shows the empty layout; that branch
                    // skips dataRush, so the adapter is not created and the spinners are not
                    // completed here.
                    if (list.size() != 0) {
                        dataRush();

                        ll_layout_empty.setVisibility(View.GONE);
                        mPullToRefreshView.setVisibility(View.VISIBLE);
                    } else {
                        ll_layout_empty.setVisibility(View.VISIBLE);
                        mPullToRefreshView.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };

    @Override
    protected void initView(View mRootView) {
        ll_layout_empty = (LinearLayout) findViewById(R.id.ll_layout_empty);
        mListView = (ListView) findViewById(R.id.mListView);
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
    }

    @Override
    protected void initData() {
        getHotJSON();
    }

    @Override
    protected void initClick() {
        // Tapping a row opens the tapped post's detail screen only when logged in.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (AllPublic.isLogin(mActivity)) {
                    Intent intent = new Intent(mActivity, CircleDetalhesActivity.class);
                    intent.putExtra("cireDynamicsId", list.get(position).getCircleId());
                    startActivity(intent);
                }

            }
        });

        //刷新
        mPullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // Resets paging and empties the rows before the request, so a refresh reloads from
                // page 1 even after the end was reached.
                isWu = false;
                page = 1;
                list.clear();
                if (myAdaper != null) {
                    myAdaper.notifyDataSetChanged();
                }
                getHotJSON();
            }
        });
        //加载更多
        mPullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // No request is sent past the last page, so the footer spinner is completed here
                // directly.
                if (isWu) {
                    toastWk(getResources().getString(R.string.kongMsg));
                    mPullToRefreshView.onFooterRefreshComplete();
                } else {
                    // The page is raised before the call and onError lowers it again, so e.g. a
                    // failed page 4 leaves page at 3 and the next pull retries 4.
                    page++;
                    getHotJSON();
                }
            }
        });
    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_q2_circle_fragment02;
    }


    /**
     * 获取本周话题人气列表
     */
    public void getHotJSON() {
        mActivity.showLoad();//启动加载框
        // Uses the same user and page parameters as the hot list, plus a fixed cireType of 10 on
        // every page; getUser_2 is dereferenced, so a user object must be present.
        RequestParams params = AllPublic.getParamsAccount(mActivity, "/cireDynamics/popularityDynamicList", false);
        params.addParameter("userId", mActivity.getUser_2().getUid());
        params.addParameter("pageIndex", page);
        params.addParameter("cireType", 10);

        mActivity.LogWk("本周话题-人气-人气：" + params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("本周话题-人气", "onSuccess: "+result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    //HttpCode
                    int reason = jsonObject.getInt("code");

                    if (reason == Config.SUCCEEDS) {
                        JSONObject data = jsonObject.getJSONObject("data");

                        JSONArray records = data.getJSONArray("dynamicsList");//动态列表

                        // A page shorter than Constants.ROWS ends paging; with a page size of 10,
                        // a page of 9 sets isWu, while a full page of 10 leaves another pull-up
                        // open.
                        if (records.length() < Constants.ROWS) {//当前页条数小于每页条数，无更多
                            isWu = true;
                        }

                        // Each record maps to a Q2Circle with a nested User, and absent scalar
                        // keys default to empty strings or zero; an absent platUserModel or
                        // platUserDataModel makes getJSONObject throw and jump to the catch.
                        for (int i = 0; i < records.length(); i++) {
                            Q2Circle commodity = new Q2Circle();//圈子
                            User user = new User();//用户
                            JSONObject object = records.getJSONObject(i);
                            String id = object.has("id") ? object.getString("id") : "";//圈子ID
                            String title = object.has("title") ? object.getString("title") : "";//标题
                            String img = object.has("img") ? object.getString("img") : "";//图片
                            String createDate = object.has("createDate") ? object.getString("createDate") : "";//创建时间
                            String detail = object.has("detail") ? object.getString("detail") : "";//详情
                            int praise = object.has("praiseNum") ? object.getInt("praiseNum") : 0;//点赞量
                            long commentNum = object.has("commentNum") ? object.getLong("commentNum") : 0;//评论量
                            long readingNum = object.has("readingNum") ? object.getLong("readingNum") : 0;//访问量

                            JSONObject platUserModel = object.getJSONObject("platUserModel");//用户
                            String uid = platUserModel.has("id") ? platUserModel.getString("id") : "";//用户UID
                            String userImg = platUserModel.has("headImg") ? platUserModel.getString("headImg") : "";//用户头像
                            String nickname = platUserModel.has("nickname") ? platUserModel.getString("nickname") : "";//用户昵称
                            String phone = platUserModel.has("phone") ? platUserModel.getString("phone") : "";//用户Tel
                            String sex = platUserModel.has("sex") ? platUserModel.getString("sex") : "";//用户sex

                            //用户其他
                            JSONObject platUserDataModel = platUserModel.getJSONObject("platUserDataModel");
                            int isSchool = platUserDataModel.has("isSchool") ? platUserDataModel.getInt("isSchool") : 0;//是否认证

                            user.setUserSchoolAuth(isSchool);
                            user.setUid(uid);
                            user.setUserImg(userImg);
                            user.setUserPhone(phone);
                            user.setUserSeX(sex);
                            user.setUserNickname(nickname);

                            commodity.setCircleVisitNumber(readingNum);
                            commodity.setCircleTopNumber(praise);
                            commodity.setCircleCommentNumber(commentNum);
                            commodity.setCircleId(id);
                            commodity.setCircleTitle(title);
                            commodity.setCircleContent(detail);
                            commodity.setCircleImg(img);
                            commodity.setCircleCreatTime(createDate);
                            commodity.setUser(user);

                            list.add(commodity);
                        }
                        // After the first page the adapter already wraps list, so new rows show at
                        // once; before that, the handler's dataRush creates it.
                        if (myAdaper != null) {
                            myAdaper.notifyDataSetChanged();
                        }
                        // Posted only on a success code; error codes and parse errors leave
                        // the refresh spinners running.
                        handler.sendEmptyMessage(1);
                    } else {
                        // Shows the value stored under a key named by the errMsg string resource.
                        mActivity.toastWk(jsonObject.getString(getResources().getString(R.string.errMsg)));
                    }
                    // Dismisses the dialog after either branch; on a non-empty success, dataRush
                    // dismisses it as well.
                    mActivity.dismissLoad();
                } catch (Exception e) {
                    // Only the trace is printed, and rows appended before the exception stay in
                    // list.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                // Steps page back so the next pull-up repeats the failed page; page 1 stays at 1.
                if (page > 1) {
                    page--;
                }
                // Both spinners are completed because the failed request may have come from either
                // a pull-down or a pull-up.
                mPullToRefreshView.onFooterRefreshComplete();
                mPullToRefreshView.onHeaderRefreshComplete();
                mActivity.dismissLoad();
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
     * 最新数据刷新
     */
    private void dataRush() {
        // Creates the adapter once, bound to list, and afterwards only notifies it of changes.
        if (myAdaper == null) {
            myAdaper = new Q2_List_Adapter(0, mActivity, mActivity, list);
            mListView.setAdapter(myAdaper);
        } else {
            myAdaper.notifyDataSetChanged();
        }
        // Completes whichever spinner started the load and closes the loading dialog.
        mPullToRefreshView.onFooterRefreshComplete();
        mPullToRefreshView.onHeaderRefreshComplete();
        mActivity.dismissLoad();
    }

}
