/*
 * Shows a paged list of circle posts for one circle type, topped by a banner image and an HTML
 * notice from the same response. getHotJSON posts the user id, page index and type, turns each
 * record into a Q2Circle with a nested User, appends it to list and sends message 1. The handler's
 * dataRush then binds the adapter on first use, redraws banner and notice, and closes the loading
 * dialog and both refresh indicators. Pull-down resets page, list and isWu before reloading;
 * pull-up moves to the next page until a short page sets isWu.
 */
package com.wk.hemacar.main.tab3.q2.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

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
 * 圈子动态列表（含横幅与公告）
 */
@SuppressLint("ValidFragment")
public class Q2CircleFragment01 extends BaseFragment {
    /**
     * Notice area; dataRush fills it from content, parsed as HTML.
     */
    private TextView mContentExpandTextView;
    private ListView mListView;

    private PullToRefreshView mPullToRefreshView;
    private Q2_List_Adapter myAdaper;
    private ImageView iv_banner;
    /**
     * Banner URL and notice HTML from the latest successful response; each success replaces them,
     * with empty strings when the keys are absent, and dataRush reads them.
     */
    private String bannerUrl = "";
    private String content = "";
    /**
     * Sent as the cireType request parameter; initView reloads it from the arguments so the value
     * survives the system recreating the fragment.
     */
    private String cireType = "";

    /**
     * Android recreates fragments through this no-argument constructor and restores the arguments
     * Bundle saved by the other constructor.
     */
    public Q2CircleFragment01() {
    }

    /**
     * Stores the type both in the field and under the cireType key of the arguments.
     */
    public Q2CircleFragment01(String cireType) {
       this.cireType = cireType;
        Bundle args = new Bundle();
        args.putString("cireType", cireType);
        setArguments(args);
    }

    @Override
    protected void initView(View mRootView) {
        // getArguments must return a Bundle here, so the fragment has to be created through the
        // one-argument constructor or be given arguments in some other way.
        cireType = getArguments().getString("cireType");
        mContentExpandTextView        = (TextView) findViewById(R.id.tv_notice);
        iv_banner        = (ImageView) findViewById(R.id.iv_banner);

        mListView                       = (ListView) findViewById(R.id.mListView);
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);

    }

    @Override
    protected void initData() {
        // First load: page is still 1 and list is empty.
        getHotJSON();
    }

    @Override
    protected void initClick() {
        mPullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // A full reset: clearing isWu re-enables pull-up paging, and notifying the adapter
                // right after clearing removes the old rows before the new page 1 arrives.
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
                // Once the last page is known no request is made, so the footer must be closed
                // here or its spinner would stay.
                if (isWu) {
                    toastWk("我也是有底线的");
                    mPullToRefreshView.onFooterRefreshComplete();
                } else {
                    // page is incremented before the request. On a request error it is rolled back, so
                    // the next pull-up asks for the same page again.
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
     * isWu turns true when a page returns fewer than Constants.ROWS records; page is the 1-based
     * pageIndex; list collects rows across pages until a pull-down clears it.
     */
    private boolean isWu = false;
    private int page = 1;
    private ArrayList<Q2Circle> list = new ArrayList<>();
    public void getHotJSON() {
        // The loading dialog opened here is closed again in every branch of onSuccess, through
        // dataRush or directly, and in onError.
        mActivity.showLoad();
        RequestParams params = AllPublic.getParamsAccount(mActivity, "/cireDynamics/dynamicList", false);
        params.addParameter("userId", mActivity.getUser_2().getUid());
        // Example: after two successful pull-ups page is 3, so this asks for the third page; a
        // failed pull-up is undone in onError.
        params.addParameter("pageIndex", page);
        params.addParameter("cireType", cireType);
        mActivity.LogWk("全部圈子：" + params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("全部圈子", "onSuccess: " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int reason = jsonObject.getInt("code");
                    // Only a code equal to Config.SUCCEEDS is parsed; any other code adds no rows,
                    // closes the dialog and toasts the message stored under the key named by the
                    // errMsg string resource.
                    if (reason == Config.SUCCEEDS) {
                        JSONObject data = jsonObject.getJSONObject("data");

                        // This local cireType shadows the field of the same name and is the JSON
                        // object holding bannerUrl; the request parameter is not affected.
                        JSONObject cireType = data.getJSONObject("cireType");
                        bannerUrl = (cireType.has("bannerUrl")) ? cireType.getString("bannerUrl") : "";
                        // notice is required as well: without it getJSONObject throws before any
                        // record is read, and the catch renders with list unchanged.
                        JSONObject notice = data.getJSONObject("notice");
                        content = (notice.has("content")) ? notice.getString("content") : "";

                        JSONArray records = data.getJSONArray("dynamicsList");
                        // A short page means no more data. Example: a full page of exactly
                        // Constants.ROWS records leaves isWu false, so the next pull-up requests
                        // one more page; if that comes back empty, 0 < ROWS sets isWu.
                        if (records.length() < Constants.ROWS) {
                            isWu = true;
                        }
                        Q2Circle commodity;
                        for (int i = 0; i < records.length(); i++) {
                            commodity = new Q2Circle();
                            User user = new User();
                            JSONObject object = records.getJSONObject(i);
                            // Record fields are optional: a missing string becomes an empty string
                            // and a missing count 0, while praiseFlag is true only when present
                            // and true.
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

                            // platUserModel and its nested platUserDataModel are required; if
                            // either is missing, getJSONObject throws and the catch renders the
                            // rows parsed so far.
                            JSONObject platUserModel = object.getJSONObject("platUserModel");
                            String uid = (platUserModel.has("id")) ? platUserModel.getString("id") : "";
                            String userImg = (platUserModel.has("headImg")) ? platUserModel.getString("headImg") : "";
                            String nickname = (platUserModel.has("nickname")) ? platUserModel.getString("nickname") : "";
                            String phone = (platUserModel.has("phone")) ? platUserModel.getString("phone") : "";
                            String sex = (platUserModel.has("sex")) ? platUserModel.getString("sex") : "";

                            JSONObject platUserDataModel = platUserModel.getJSONObject("platUserDataModel");
                            // isSchool is stored as the user's school-auth value and jpushAppkey
                            // on the user, falling back to 0 and an empty string.
                            int isSchool = (platUserDataModel.has("isSchool")) ? platUserDataModel.getInt("isSchool") : 0;
                            user.setJpushAppkey((platUserDataModel.has("jpushAppkey")) ? platUserDataModel.getString("jpushAppkey") : "");
                            user.setUserSchoolAuth(isSchool);

                            user.setUid(uid);
                            user.setUserImg(userImg);
                            user.setUserPhone(phone);
                            user.setUserSeX(sex);
                            user.setUserNickname(nickname);


                            commodity.setFlagPraises(praiseFlag);
                            commodity.setIsHide(isHide);
                            // The reading count is stored as circleVisitNumber and the praise
                            // count as circleTopNumber.
                            commodity.setCircleVisitNumber(readingNum);
                            commodity.setCircleTopNumber(praise);
                            commodity.setCircleCommentNumber(commentNum);
                            commodity.setCircleId(id);
                            commodity.setCircleTitle(title);
                            commodity.setCircleContent(detail);
                            commodity.setCircleImg(img);
                            commodity.setCircleCreatTime(createDate);
                            commodity.setUser(user);
                            // Appending keeps earlier pages, so rows appear in the order their
                            // pages were fetched.
                            list.add(commodity);
                        }
                        // On the first page myAdaper is still null; dataRush creates it.
                        if (myAdaper != null) {
                            myAdaper.notifyDataSetChanged();
                        }

                        // Message 1 hands rendering to the main thread. It is also sent after a
                        // parse error so the rows parsed so far are shown.
                        handler.sendEmptyMessage(1);
                    } else {
                        mActivity.dismissLoad();
                        mActivity.toastWk(jsonObject.getString(getResources().getString(R.string.errMsg)));
                    }
                } catch (Exception e) {
                    // Parse errors print, then message 1 renders what was parsed and closes the
                    // loading dialog and the refresh header or footer.
                    e.printStackTrace();
                    handler.sendEmptyMessage(1);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                // page never drops below 1; both indicators are closed because either gesture, or
                // initData, may have started this request.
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
     * Only what == 1 is handled; it is sent after every success-code response, whether parsing
     * finished or not.
     */
    Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    dataRush();
                    break;
            }
        }
    };

    /**
     * Binds list to a new adapter on the first call and afterwards only notifies it; closing both
     * indicators works whichever gesture started the load.
     */
    private void dataRush() {
        // Loads the latest bannerUrl into iv_banner through AllPublic.showImgYuan on every render.
        AllPublic.showImgYuan(mActivity,bannerUrl,iv_banner);
        // Html.fromHtml turns the notice's HTML markup into styled text; an empty content gives an
        // empty view.
        mContentExpandTextView.setText(Html.fromHtml(content));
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
