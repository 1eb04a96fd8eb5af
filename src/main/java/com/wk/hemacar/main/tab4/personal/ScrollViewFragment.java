/*
 * Shows one user's profile details inside a header view pager: onCreateView inflates the layout,
 * binds the text and image views, reads the target id from the fragment arguments and calls
 * getJSON. getJSON posts a profile query through xUtils. On a success code it copies fields from
 * the reply's data.platUser and data.platUserData objects into a fresh User, using empty strings
 * or 0 for absent keys, then sends message 1 to the handler. The handler calls initDataPEr, which
 * writes that User into the bound views.
 */
package com.wk.hemacar.main.tab4.personal;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wk.hemacar.R;
import com.wk.hemacar.config.Config;
import com.wk.hemacar.entity.User;
import com.wk.hemacar.utils.AllPublic;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * The lint suppression covers the userId constructor. The system recreates fragments through the
 * no-argument constructor, so the id is also stored in the arguments Bundle, which survives
 * recreation while the field does not.
 */
@SuppressLint("ValidFragment")
public class ScrollViewFragment extends HeaderViewPagerFragment {
    private View scrollView;

    private TextView
            tv_jiaoyou,
            tv_ganqing,
            tv_joinDays,
            tv_idNumber,
            tv_guxiang,
            tv_age;

    private ImageView iv_ShoolAth;
    private User user;
    /**
     * Id of the profile being shown, sent as concernId; overwritten from the arguments in
     * onCreateView.
     */
    String userId = "";

    public ScrollViewFragment() {
    }

    public ScrollViewFragment(String userId) {
        this.userId=userId;
        Bundle args = new Bundle();
        args.putString("userId", userId);
        setArguments(args);
    }

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the fragment. Message 1, sent from getJSON's callback, is the only case handled and leads to
     * the view update.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    initDataPEr();
                    break;
            }
        }
    };

    private void initDataPEr() {
        // Appends 天 to the join-day count from the server, e.g. 30 becomes 30天.
        tv_joinDays.setText(user.getJoinDays() + "天");
        tv_idNumber.setText(user.getUserNumber());
        tv_guxiang.setText(user.getUserHometown());
        tv_jiaoyou.setText(user.getUserMakeFriends());
        tv_ganqing.setText(user.getUserFeeling());
        // The birthday string goes through AllPublic.timeG and its result fills the age view; the
        // school-auth flag picks the icon through AllPublic.iconUserSchoolAuth.
        tv_age.setText(AllPublic.timeG(user.getUserBirthday()));
        AllPublic.iconUserSchoolAuth(user.getUserSchoolAuth(), iv_ShoolAth);
    }

    public static ScrollViewFragment newInstance(String userId) {
        return new ScrollViewFragment(userId);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        scrollView = inflater.inflate(R.layout.fragment_scrollview, container, false);
        LinearLayout views = (LinearLayout) scrollView.findViewById(R.id.container);

        iv_ShoolAth = (ImageView) views.findViewById(R.id.iv_ShoolAth);
        tv_age = (TextView) views.findViewById(R.id.tv_age);
        tv_ganqing = (TextView) views.findViewById(R.id.tv_ganqing);
        tv_jiaoyou = (TextView) views.findViewById(R.id.tv_jiaoyou);
        tv_guxiang = (TextView) views.findViewById(R.id.tv_guxiang);
        tv_idNumber = (TextView) views.findViewById(R.id.tv_idNumber);
        tv_joinDays = (TextView) views.findViewById(R.id.tv_joinDays);

        // Read back from the arguments rather than the field, which is empty after the system
        // recreates the fragment.
        userId = getArguments().getString("userId");
        getJSON();
        return scrollView;
    }

    /**
     * View setup happens in onCreateView, so these template hooks stay empty and the layout id is
     * 0.
     */
    @Override
    protected void initView(View mRootView) {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initClick() {

    }

    @Override
    protected int setLayoutResouceId() {
        return 0;
    }

    /**
     * Returns the inflated root as the scrollable view for the header pager; it is null until
     * onCreateView has run.
     */
    @Override
    public View getScrollableView() {
        return scrollView;
    }


    public void getJSON() {
        RequestParams params = AllPublic.getParamsAccount(mActivity, "/platUser/personInfoQuery", false);
        // concernId is the profile being viewed; userId is the logged-in account taken from the
        // host activity.
        params.addParameter("concernId", userId);
        params.addParameter("userId", mActivity.getUser_2().getUid());
        Log.d("获取个人资料详情", "getJSON: " + params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("获取个人资料详情：", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int reason = jsonObject.getInt("code");
                    // Only Config.SUCCEEDS builds a User. Any other code toasts the message stored
                    // under the key named by the errMsg string resource.
                    if (reason == Config.SUCCEEDS) {
                        user = new User();
                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONObject platUserModel = data.getJSONObject("platUser");

                        // Defaults kept when a key is missing: empty strings, and 0 for the
                        // school-auth flag.
                        String userFeeling = "";            //情感
                        String userMakeFriends = "";        //交友意向
                        String userBirthday = "";           //生日
                        String userHometown = "";           //所在地
                        String userNumber = "";             //ID
                        int userSchoolAuth = 0;             //是否校园认证
                        String joinDays = "";               //注册天数

                        if (platUserModel.has("feeling")) {
                            userFeeling = platUserModel.getString("feeling");
                        }
                        if (platUserModel.has("friendshipIntention")) {
                            userMakeFriends = platUserModel.getString("friendshipIntention");
                        }
                        if (platUserModel.has("birthday")) {
                            userBirthday = platUserModel.getString("birthday");
                        }
                        if (platUserModel.has("address")) {
                            userHometown = platUserModel.getString("address");
                        }
                        // Unlike the optional fields, joinDays is read without a has check. If it
                        // or platUserData is missing, the JSONException jumps to the catch, no
                        // message reaches the handler, and the views are not updated.
                        joinDays = data.getString("joinDays");

                        JSONObject platUserData = data.getJSONObject("platUserData");
                        if (platUserData.has("isReal")) {
                            int userAuth = platUserData.getInt("isReal");
                        }
                        if (platUserData.has("isSchool")) {
                            userSchoolAuth = platUserData.getInt("isSchool");
                        }
                        if (platUserData.has("uid")) {
                            userNumber = platUserData.getString("uid");
                        }

                        if (platUserModel.has("...")) {
                            String nickName = platUserModel.getString("...");
                        }


                        user.setJoinDays(joinDays);

                        user.setUserNumber(userNumber);
                        user.setUserHometown(userHometown);
                        user.setUserMakeFriends(userMakeFriends);
                        user.setUserFeeling(userFeeling);

                        user.setUserSchoolAuth(userSchoolAuth);

                        user.setUserBirthday(userBirthday);

                        handler.sendEmptyMessage(1);

                    } else {
                        toastWk(jsonObject.getString(getResources().getString(R.string.errMsg)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Dismisses the host's loading indicator. onFinished, which xUtils invokes after
                // the success, error or cancel callback, dismisses it again.
                mActivity.dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                mActivity.dismissLoad();
            }


            @Override
            public void onCancelled(CancelledException cex) {
                mActivity.dismissLoad();
            }

            @Override
            public void onFinished() {
                mActivity.dismissLoad();
            }
        });
    }


}
