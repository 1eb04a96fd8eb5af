/*
 * Shows a paged list of featured circle posts for one circle type, with an empty-state layout in
 * place of the list when nothing has been loaded. getHotJSON posts the user id, page index and
 * type to /cireDynamics/wonderfulDynamicList, turns each record into a Q2Circle with a nested
 * User, appends it to list and sends message 1. The handler then either renders through dataRush
 * or swaps in the empty layout. Pull-down resets page, list and isWu before reloading; pull-up
 * advances page until a page shorter than Constants.ROWS sets isWu.
 */
package com.wk.hemacar.main.tab3.q2.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.wk.hemacar.R;
import com.wk.hemacar.base.BaseFragment;
import com.wk.hemacar.config.Config;
import com.wk.hemacar.entity.User;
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
 * 圈子精选动态列表
 */
@SuppressLint("ValidFragment")
public class Q2CircleFragment02 extends BaseFragment {
    private ListView mListView;

    private PullToRefreshView mPullToRefreshView;
    private Q2_List_Adapter myAdaper;
    /**
     * Empty-state layout; the handler shows it and hides the pull-to-refresh view whenever list is
     * empty after a load.
     */
    private LinearLayout ll_layout_empty;
    /**
     * Sent as the cireType parameter; reloaded from the arguments in initView so it survives
     * recreation.
     */
    private String cireType = "";

    /**
     * Used by Android when recreating the fragment; the type then comes only from the saved
     * arguments.
     */
    public Q2CircleFragment02() {
    }

    public Q2CircleFragment02( String cireType) {
        this.cireType = cireType;
        Bundle args = new Bundle();
        args.putString("cireType", cireType);
        setArguments(args);
    }

    @Override
    protected void initView(View mRootView) {
        // Needs non-null arguments, so the fragment must be created with the one-argument
        // constructor or be given arguments in some other way.
        cireType = getArguments().getString("cireType");
        mListView                     = (ListView) findViewById(R.id.mListView);
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        ll_layout_empty = (LinearLayout) findViewById(R.id.ll_layout_empty);
    }

    @Override
    protected void initData() {
        getHotJSON();
    }

    @Override
    protected void initClick() {
        mPullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // Resetting isWu lets pull-up page again; clearing and notifying drops the old
                // rows before page 1 is requested.
                isWu = false;
                page = 1;
                list.clear();
                if (myAdaper != null) {
                    myAdaper.notifyDataSetChanged();
                }
                getHotJSON();
            }
        });

        mPullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // No request is made past the last page, so the footer is closed here directly.
                if (isWu) {
                    toastWk("我也是有底线的");
                    mPullToRefreshView.onFooterRefreshComplete();
                } else {
                    // page is advanced before the request; onError restores it.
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
     * Paging state shared by both listeners and the callback: isWu marks the last page, page is
     * the 1-based pageIndex, and list holds every row fetched since the last pull-down.
     */
    private boolean isWu = false;
    private int page = 1;
    private ArrayList<Q2Circle> list = new ArrayList<>();

    public void getHotJSON() {
        // The loading dialog opened here is closed by dataRush, by the empty branch of the
        // handler, by the non-success branch or by onError.
        mActivity.showLoad();
        RequestParams params = AllPublic.getParamsAccount(mActivity, "/cireDynamics/wonderfulDynamicList", false);
        params.addParameter("userId", mActivity.getUser_2().getUid());
        params.addParameter("pageIndex", page);
        params.addParameter("cireType", cireType);
        mActivity.LogWk("全部圈子精选精选：" + params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("全部圈子精选", "onSuccess: " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int reason = jsonObject.getInt("code");
                    if (reason == Config.SUCCEEDS) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        // Unlike the full list, only dynamicsList is read from this response; no
                        // banner or notice is taken.
                        JSONArray records = data.getJSONArray("dynamicsList");
                        // Example: a first page with 0 records sets isWu, and the handler then
                        // shows the empty layout.
                        if (records.length() < Constants.ROWS) {
                            isWu = true;
                        }
                        Q2Circle commodity;
                        for (int i = 0; i < records.length(); i++) {
                            commodity = new Q2Circle();
                            User user = new User();
                            JSONObject object = records.getJSONObject(i);
                            // Optional record fields fall back to an empty string or 0; praiseFlag
                            // is true only when present and true.
                            String id = (object.has("id")) ? object.getString("id") : "";
                            String title = (object.has("title")) ? object.getString("title") : "";
                            String img = (object.has("img")) ? object.getString("img") : "";
                            String createDate = (object.has("createDate")) ? object.getString("createDate") : "";
                            String detail = (object.has("detail")) ? object.getString("detail") : "";
                            int praise = (object.has("praiseNum")) ? object.getInt("praiseNum") : 0;
                            long commentNum = (object.has("commentNum")) ? object.getLong("commentNum") : 0;
                            long readingNum = (object.has("readingNum")) ? object.getLong("readingNum") : 0;
                            boolean praiseFlag = (object.has("praiseFlag") && object.getBoolean("praiseFlag")) ? true : false;
                            int isHide = (object.has("isHide")) ? object.getInt("isHide") : 0;

                            // platUserModel and its platUserDataModel are required; if one is
                            // missing getJSONObject throws, the catch only prints the trace, and
                            // the rows already appended stay in list for the next render.
                            JSONObject platUserModel = object.getJSONObject("platUserModel");
                            String uid = (platUserModel.has("id")) ? platUserModel.getString("id") : "";
                            String userImg = (platUserModel.has("headImg")) ? platUserModel.getString("headImg") : "";
                            String nickname = (platUserModel.has("nickname")) ? platUserModel.getString("nickname") : "";
                            String phone = (platUserModel.has("phone")) ? platUserModel.getString("phone") : "";
                            String sex = (platUserModel.has("sex")) ? platUserModel.getString("sex") : "";

                            JSONObject platUserDataModel = platUserModel.getJSONObject("platUserDataModel");
                            int isSchool = (platUserDataModel.has("isSchool")) ? platUserDataModel.getInt("isSchool") : 0;
                            user.setJpushAppkey((platUserDataModel.has("jpushAppkey")) ? platUserDataModel.getString("jpushAppkey") : "");
                            user.setUserSchoolAuth(isSchool);

                            user.setUid(uid);
                            user.setUserImg(userImg);
                            user.setUserPhone(phone);
                            user.setUserSeX(sex);
                            user.setUserNickname(nickname);


                            // praiseNum goes to circleTopNumber and readingNum to
                            // circleVisitNumber.
                            commodity.setFlagPraises(praiseFlag);
                            commodity.setIsHide(isHide);
                            commodity.setCircleVisitNumber(readingNum);
                            commodity.setCircleTopNumber(praise);
                            commodity.setCircleCommentNumber(commentNum);
                            commodity.setCircleId(id);
                            commodity.setCircleTitle(title);
                            commodity.setCircleContent(detail);
                            commodity.setCircleImg(img);
                            commodity.setCircleCreatTime(createDate);
                            commodity.setUser(user);
                            // Appending keeps earlier pages in the order they were fetched.
                            list.add(commodity);
                        }
                        if (myAdaper != null) {
                            myAdaper.notifyDataSetChanged();
                        }

                        // Rendering and the empty check are left to the handler.
                        handler.sendEmptyMessage(1);
                    } else {
                        // A non-success code adds no rows; the dialog is closed and the server
                        // message under the errMsg key is toasted.
                        mActivity.dismissLoad();
                        mActivity.toastWk(jsonObject.getString(getResources().getString(R.string.errMsg)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                // Undoes the early page++ of a failed pull-up, so page 1 stays 1; both indicators
                // are closed since either may be open.
                if (page > 1) {
                    page--;
                }
                mPullToRefreshView.onFooterRefreshComplete();
                mPullToRefreshView.onHeaderRefreshComplete();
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

    /**
     * Chooses between list and empty layout on each message 1. Example: a pull-down whose page 1
     * returns no records leaves list empty, so the list view is hidden and the empty layout shown.
     */
    Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Log.d("", "handleMessage: "+list.size());
                    if (list.size() != 0) {
                        dataRush();
                        mPullToRefreshView.setVisibility(View.VISIBLE);
                        ll_layout_empty.setVisibility(View.GONE);
                    } else {
                        mPullToRefreshView.setVisibility(View.GONE);
                        ll_layout_empty.setVisibility(View.VISIBLE);
                        // dataRush is skipped in this branch, so the loading dialog is closed here
                        // instead.
                        mActivity.dismissLoad();
                    }

                    break;
            }
        }
    };

    /**
     * Creates the adapter over list on the first non-empty render and afterwards only notifies it,
     * then closes both refresh indicators and the loading dialog.
     */
    private void dataRush() {
        if (myAdaper == null) {
            myAdaper = new Q2_List_Adapter(0, mActivity, mActivity, list);
            mListView.setAdapter(myAdaper);
        } else {
            myAdaper.notifyDataSetChanged();
        }
        mPullToRefreshView.onFooterRefreshComplete();
        mPullToRefreshView.onHeaderRefreshComplete();
        mActivity.dismissLoad();
    }

}
