/*
 * Shows this week's hot topic list with a banner and a notice above it. getHotJSON posts the
 * current page to the weekly topic endpoint and parses the topic, the notice and the posts into
 * fields and the shared list. On success it posts message 1 so that dataRush draws them; failures
 * go through loadFailed instead. The pull-down and pull-up listeners drive paging through page and
 * isWu, and ListView positions index list directly.
 */
package com.wk.hemacar.main.tab3.q1.week;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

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
 * 本周话题 热榜
 */
@SuppressLint("ValidFragment")
public class WeekFragment01 extends BaseFragment {

    private TextView tv_notice;
    private ImageView iv_banner;
    private Q2_List_Adapter myAdaper;
    private ListView mListView;
    private PullToRefreshView mPullToRefreshView;

    /**
     * Banner URL and notice HTML from the last successful response, held until dataRush draws
     * them; each falls back to an empty string when its key is absent.
     */
    private String bannerUrl = "";
    private String content = "";

    private String cireType = "";
    /**
     * Set by a short page and cleared only by pull-down refresh; while it is true, pull-up sends
     * no request.
     */
    private boolean isWu = false;//是否已无更多数据

    /**
     * 1-based value sent as pageIndex; it is raised before a load-more request and lowered again
     * by loadFailed.
     */
    private int page = 1;//页码
    /**
     * Rows accumulate across pages, and the adapter is bound to this same list, so it is changed
     * in place rather than replaced.
     */
    private ArrayList<Q2Circle> list = new ArrayList<Q2Circle>();

    /**
     * Network callbacks post message 1 here so banner and notice are updated, and the adapter is
     * first set, from this handler rather than inside the callback.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    dataRush();
                    break;

            }
        }
    };

    @Override
    protected void initView(View mRootView) {
        tv_notice = (TextView) findViewById(R.id.tv_notice);
        iv_banner = (ImageView) findViewById(R.id.iv_banner);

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
                // Resetting isWu and page and clearing the rows before the request lets a refresh
                // start again from page 1 even after the end was reached; notifying first empties
                // the view at once.
                isWu = false;
                page = 1;
                list.clear();
                if (myAdaper != null) myAdaper.notifyDataSetChanged();
                getHotJSON();
            }
        });
        //加载更多
        mPullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // Past the last page no request is sent, so the footer spinner is completed here
                // directly.
                if (isWu) {
                    toastWk(getResources().getString(R.string.kongMsg));
                    mPullToRefreshView.onFooterRefreshComplete();
                } else {
                    // The page is raised before the call so that getHotJSON asks for the next
                    // page; if that load fails, loadFailed lowers it, e.g. 3 goes back to 2 and
                    // the next pull asks for 3 again.
                    page++;
                    getHotJSON();
                }
            }
        });
    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_q2_circle_fragment01;
    }


    /**
     * 获取本周话题列表
     */
    public void getHotJSON() {
        // The loading dialog is closed on success, on a non-success code and on error. If parsing
        // throws, the catch prints the trace, drops the rows it added and closes the dialog.
        mActivity.showLoad();//启动加载框
        // The user id is read through getUser_2, which is dereferenced, so a user object must be
        // present when a page is requested.
        RequestParams params = AllPublic.getParamsAccount(mActivity, "/cireDynamics/weekTopicList", false);
        params.addParameter("userId", mActivity.getUser_2().getUid());
        params.addParameter("pageIndex", page);

        mActivity.LogWk("本周话题：" + params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("本周话题", "onSuccess: "+result);
                // Records the row count before this page so that a parse failure removes exactly
                // the rows this response added.
                final int start = list.size();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    //HttpCode
                    int reason = jsonObject.getInt("code");

                    if (reason == Config.SUCCEEDS) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        //本周话题-当前主题
                        JSONObject cireType = data.getJSONObject("cireType");

                        bannerUrl = cireType.has("bannerUrl") ? cireType.getString("bannerUrl") : "";
                        // Stores the current topic id in the static Constants.WeeKID, overwritten
                        // by each successful page.
                        Constants.WeeKID = cireType.has("id") ? cireType.getString("id") : "";
                        //公告
                        JSONObject notice = data.getJSONObject("notice");
                        content = notice.has("content") ? notice.getString("content") : "";

                        JSONArray records = data.getJSONArray("dynamicsList");//动态列表

                        // A page shorter than Constants.ROWS ends paging; with a page size of 10,
                        // a page of 7 records sets isWu, while a full page of 10 leaves it false,
                        // so one more pull-up is allowed.
                        if (records.length() < Constants.ROWS) {//当前页条数小于每页条数，无更多
                            isWu = true;
                        }

                        // Each record becomes a Q2Circle with a nested User, and absent scalar
                        // keys default to empty strings or zero; platUserModel and
                        // platUserDataModel are read with getJSONObject, which throws when they
                        // are absent and sends the response to the catch.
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
                        // Once the adapter exists, the appended rows show at once; on the first
                        // page it is still null and dataRush creates it.
                        if (myAdaper != null) myAdaper.notifyDataSetChanged();
                        // Posted only on success; on failure loadFailed completes the
                        // pull-to-refresh spinners.
                        handler.sendEmptyMessage(1);
                    } else {
                        // The toast text is read from the response under a key whose name is the
                        // errMsg string resource.
                        mActivity.toastWk(jsonObject.getString(getResources().getString(R.string.errMsg)));
                        loadFailed();
                    }
                    mActivity.dismissLoad();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Clearing the sublist from start to the current size drops only this
                    // response's rows; e.g. with 20 rows before and 5 added before the throw,
                    // indices 20 to 24 go and the first 20 stay.
                    list.subList(start, list.size()).clear();
                    loadFailed();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Transport errors take the same path as a failed code: page is stepped back and
                // both spinners are completed.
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
     * 最新数据刷新
     */
    private void dataRush() {
        // The notice is parsed as HTML, so markup in content is rendered rather than shown as
        // text.
        AllPublic.showImgYuan(mActivity, bannerUrl, iv_banner);
        tv_notice.setText(Html.fromHtml(content));
        // The adapter is created on the first successful load and bound to list, so later pages
        // only need a change notification.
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

    private void loadFailed() {
        // Lowers page so the failed page is requested again on the next pull-up; page 1 is never
        // lowered.
        if (page > 1) page--;
        mPullToRefreshView.onFooterRefreshComplete();
        mPullToRefreshView.onHeaderRefreshComplete();
        mActivity.dismissLoad();
    }


}
