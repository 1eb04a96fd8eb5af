/*
 * Drives a profile tab. initView binds the tab's rows and labels and registers a broadcast
 * receiver. initData shows either the logged-out panel, or the logged-in panel with the stored
 * mobile number and a school-auth status label. initClick wires each row to an activity or to a
 * simple dialog, mostly behind the AllPublic.isLogin check. Broadcasts carrying a "type" extra of
 * 1 or 2 become handler messages 2 or 1: type 1 repaints from the cached user, while type 2 first
 * re-fetches /user/user_info through getJSON, saves the merged User and then repaints.
 */
package com.wk.hemacar.main.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wk.hemacar.R;
import com.wk.hemacar.base.BaseFragment;
import com.wk.hemacar.chat.utils.ThreadUtil;
import com.wk.hemacar.entity.User;
import com.wk.hemacar.main.main_detection.login.DetectionLoginActivity;
import com.wk.hemacar.main.main_detection.main.DetectionMainActivity;
import com.wk.hemacar.main.tab4.authentication.SchoolNameActivity;
import com.wk.hemacar.main.tab4.car_sell_auction_list.CarSellAuctionListActivity;
import com.wk.hemacar.main.tab4.car_sell_order.CarSellOrderActivity;
import com.wk.hemacar.main.tab4.car_sell_record.CarSellRecordActivity;
import com.wk.hemacar.main.tab4.gold.GoldActivity;
import com.wk.hemacar.main.tab4.issue.MyIssueActivity;
import com.wk.hemacar.main.tab4.my_follow_fans.FollowActivity;
import com.wk.hemacar.main.tab4.my_invite.InviteRewardActivity;
import com.wk.hemacar.main.tab4.setting.SettingActivity;
import com.wk.hemacar.main.tab4.yue.IntegralActivity;
import com.wk.hemacar.utils.AllPublic;
import com.wk.hemacar.utils.Constants;
import com.wk.hemacar.widget.customview.CircleImageView;
import com.wk.hemacar.widget.dialog.PublicDialog;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class TabFragment04 extends BaseFragment {

    private LinearLayout ll_mygw;
    private LinearLayout ll_UserDetection;
    private LinearLayout ll_CarSellRecord;
    private LinearLayout gonglue;
    private LinearLayout ll_discount;
    private LinearLayout ll_gold;
    private LinearLayout ll_lianxi;
    /**
     * Static so that the static setUnReadMsgM can reach the badge without a fragment instance; it
     * holds whatever view the last initView call bound, and stays null until initView has run,
     * which setUnReadMsgM checks before touching it.
     */
    private static TextView mAllUnReadMsg;
    private TextView tv_userSchoolNameAs;
    private TextView tv_jinbi;
    private TextView tv_fenshi;
    private LinearLayout ll_call_sell_mcjl;
    private LinearLayout ll_fans;
    private LinearLayout ll_message;
    private LinearLayout ll_follow;
    private LinearLayout ll_mIssue;
    private LinearLayout ll_authentication;
    private CircleImageView iv_head;
    private LinearLayout ll_myjf;
    private LinearLayout ll_set;
    private LinearLayout ll_er2;
    private LinearLayout ll_personal_n;
    private LinearLayout ll_personal;
    private TextView tv_userNickName;
    private LinearLayout ll_jpdd;

    @Override
    protected void initView(View mRootView) {
        ll_mygw = (LinearLayout) findViewById(R.id.ll_mygw);
        ll_UserDetection = (LinearLayout) findViewById(R.id.ll_UserDetection);
        ll_CarSellRecord = (LinearLayout) findViewById(R.id.ll_CarSellRecord);
        gonglue = (LinearLayout) findViewById(R.id.gonglue);
        ll_discount = (LinearLayout) findViewById(R.id.ll_discount);
        ll_gold = (LinearLayout) findViewById(R.id.ll_gold);
        ll_lianxi = (LinearLayout) findViewById(R.id.ll_lianxi);
        tv_userSchoolNameAs = (TextView) findViewById(R.id.tv_userSchoolNameAs);

        mAllUnReadMsg = (TextView) findViewById(R.id.all_unread_number);
        tv_jinbi = (TextView) findViewById(R.id.tv_jinbi);
        tv_fenshi = (TextView) findViewById(R.id.tv_fenshi);
        ll_call_sell_mcjl = (LinearLayout) findViewById(R.id.ll_call_sell_mcjl);
        ll_fans = (LinearLayout) findViewById(R.id.ll_fans);
        ll_message = (LinearLayout) findViewById(R.id.ll_message);
        ll_follow = (LinearLayout) findViewById(R.id.ll_follow);
        ll_mIssue = (LinearLayout) findViewById(R.id.ll_mIssue);
        ll_authentication = (LinearLayout) findViewById(R.id.ll_authentication);
        iv_head = (CircleImageView) findViewById(R.id.iv_head);
        ll_myjf = (LinearLayout) findViewById(R.id.ll_myjf);
        ll_set = (LinearLayout) findViewById(R.id.ll_set);
        ll_er2 = (LinearLayout) findViewById(R.id.ll_er2);
        ll_personal_n = (LinearLayout) findViewById(R.id.ll_personal_n);
        ll_personal = (LinearLayout) findViewById(R.id.ll_personal);
        tv_userNickName = (TextView) findViewById(R.id.tv_userNickName);
        ll_jpdd = (LinearLayout) findViewById(R.id.ll_jpdd);

        // The receiver is registered on the hosting activity rather than the fragment, so
        // onDestroy unregisters it through the same mActivity using this field.
        mBroadcastReceiver = new MBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constants.MBroadcastReceiver);
        mActivity.registerReceiver(mBroadcastReceiver, intentFilter);
    }

    @Override
    protected void initData() {
        // Three outcomes: no user, or isLogin 0, shows the logged-out panel; isLogin 2 shows the
        // logged-in panel; any other value, for example 1, also shows the logged-out panel and
        // sets the status label to a fixed text.
        if (mActivity.baseGetUser() == null) {
            ll_personal_n.setVisibility(View.VISIBLE);
            ll_personal.setVisibility(View.GONE);
        } else {
            int isLogin = mActivity.baseGetUser().getIsLogin();
            if (isLogin == 0) {
                ll_personal_n.setVisibility(View.VISIBLE);
                ll_personal.setVisibility(View.GONE);
            } else if (isLogin == 2) {
                ll_personal_n.setVisibility(View.GONE);
                ll_personal.setVisibility(View.VISIBLE);
                // The nickname label is filled with the mobile number, not with userName.
                tv_userNickName.setText(mActivity.baseGetUser().getMobile());
                // Maps userSchoolAuth 0 to 3 onto four status texts; any value outside that range
                // leaves the label with whatever text it had before this call.
                switch (mActivity.baseGetUser().getUserSchoolAuth()) {
                    case 0:
                        tv_userSchoolNameAs.setText("未认证");
                        break;
                    case 1:
                        tv_userSchoolNameAs.setText("已认证");
                        break;
                    case 2:
                        tv_userSchoolNameAs.setText("审核拒绝");
                        break;
                    case 3:
                        tv_userSchoolNameAs.setText("审核中");
                        break;
                }
            } else {
                tv_userSchoolNameAs.setText("未登录");
                ll_personal_n.setVisibility(View.VISIBLE);
                ll_personal.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void initClick() {
        ll_personal_n.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AllPublic.isLogin(mActivity)) {

                }
            }
        });
        ll_CarSellRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AllPublic.isLogin(mActivity)) {
                    Intent intent = new Intent(mActivity, CarSellRecordActivity.class);
                    startActivity(intent);
                }
            }
        });
        ll_authentication.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AllPublic.isLogin(mActivity)) {
                    // The local holds the school-auth status, not a login flag. Status 1 or 3 only
                    // shows a toast; any other value, such as 0 or 2, opens SchoolNameActivity so
                    // the user can submit the authentication.
                    int isLogin = mActivity.baseGetUser().getUserSchoolAuth();
                    if (isLogin == 1) {
                        toastWk("已认证");
                    } else if (isLogin == 3) {
                        toastWk("审核中,请耐心等待！");
                    } else {
                        Intent intent = new Intent(mActivity, SchoolNameActivity.class);
                        startActivity(intent);
                    }

                }
            }
        });
        ll_myjf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AllPublic.isLogin(mActivity)) {
                    Intent intent = new Intent(mActivity, IntegralActivity.class);
                    startActivity(intent);
                }
            }
        });
        ll_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AllPublic.isLogin(mActivity)) {
                    Intent intent = new Intent(mActivity, FollowActivity.class);
                    startActivity(intent);
                }
            }
        });
        ll_mygw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AllPublic.isLogin(mActivity)) {
                    PublicDialog.Builder customBuilder = new PublicDialog.Builder(mActivity, "敬请期待");
                    customBuilder.setPositiveListener(new PublicDialog.Builder.ClickListener() {
                        @Override
                        public void click() {
                            confirmDialog.dismiss();
                        }
                    }).setNegativeListener(new View.OnClickListener() {
                        public void onClick(
                                View view) {
                            confirmDialog.dismiss();
                        }
                    });
                    confirmDialog = customBuilder.create();
                    confirmDialog.show();
                }
            }
        });
        ll_discount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AllPublic.isLogin(mActivity)) {
                    PublicDialog.Builder customBuilder = new PublicDialog.Builder(mActivity, "敬请期待");
                    customBuilder.setPositiveListener(new PublicDialog.Builder.ClickListener() {
                        @Override
                        public void click() {
                            confirmDialog.dismiss();
                        }
                    }).setNegativeListener(new View.OnClickListener() {
                        public void onClick(
                                View view) {
                            confirmDialog.dismiss();
                        }
                    });
                    confirmDialog = customBuilder.create();
                    confirmDialog.show();
                }
            }
        });
        // Unlike the two rows above, this dialog is shown without a login check.
        gonglue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PublicDialog.Builder customBuilder = new PublicDialog.Builder(mActivity, "敬请期待");
                customBuilder.setPositiveListener(new PublicDialog.Builder.ClickListener() {
                    @Override
                    public void click() {
                        confirmDialog.dismiss();
                    }
                }).setNegativeListener(new View.OnClickListener() {
                    public void onClick(
                            View view) {
                        confirmDialog.dismiss();
                    }
                });
                confirmDialog = customBuilder.create();
                confirmDialog.show();
            }
        });
        // The invite page opens without a login check.
        ll_er2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, InviteRewardActivity.class);
                startActivity(intent);
            }
        });
        ll_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AllPublic.isLogin(mActivity)) {
                    Intent intent = new Intent(mActivity, SettingActivity.class);
                    startActivity(intent);
                }
            }
        });
        ll_lianxi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog only displays Constants.KEFUPHONE as its text; both buttons just
                // dismiss it and nothing else is triggered.
                PublicDialog.Builder customBuilder = new PublicDialog.Builder(mActivity, Constants.KEFUPHONE);
                customBuilder.setPositiveListener(new PublicDialog.Builder.ClickListener() {
                    @Override
                    public void click() {
                        confirmDialog.dismiss();
                    }
                }).setNegativeListener(new View.OnClickListener() {
                    public void onClick(
                            View view) {
                        confirmDialog.dismiss();
                    }
                });
                confirmDialog = customBuilder.create();
                confirmDialog.show();
            }
        });
        ll_UserDetection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the separate detection user from baseGetUserDetection, not the main user or
                // AllPublic.isLogin. Null or isLogin 0 opens the detection login, 2 opens the
                // detection main screen, and any other value makes the click do nothing.
                if (mActivity.baseGetUserDetection() == null) {
                    Intent intent = new Intent(mActivity, DetectionLoginActivity.class);
                    startActivity(intent);
                } else if (mActivity.baseGetUserDetection().getIsLogin() == 0) {
                    Intent intent = new Intent(mActivity, DetectionLoginActivity.class);
                    startActivity(intent);
                } else if (mActivity.baseGetUserDetection().getIsLogin() == 2) {
                    Intent intent = new Intent(mActivity, DetectionMainActivity.class);
                    startActivity(intent);
                }
            }
        });
        ll_jpdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AllPublic.isLogin(mActivity)) {
                    Intent intent = new Intent(mActivity, CarSellAuctionListActivity.class);
                    startActivity(intent);
                }
            }
        });
        ll_call_sell_mcjl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AllPublic.isLogin(mActivity)) {
                    Intent intent = new Intent(mActivity, CarSellOrderActivity.class);
                    startActivity(intent);
                }
            }
        });
        ll_gold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AllPublic.isLogin(mActivity)) {
                    Intent intent = new Intent(mActivity, GoldActivity.class);
                    startActivity(intent);
                }
            }
        });
        ll_mIssue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AllPublic.isLogin(mActivity)) {
                    Intent intent = new Intent(mActivity, MyIssueActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    // 1: reload the user info from the server, 2: refresh the displayed user state
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 skips the fetch when no user is stored, because getJSON writes its results
            // into that stored User object. getJSON posts message 2 on success, so a completed
            // fetch always ends in a repaint through initData.
            switch (msg.what){
                case 1:
                    if (mActivity.baseGetUser() != null) {
                        getJSON();
                    }
                    break;
                case 2:
                    initData();
                    break;
            }
        }
    };

    @Override
    protected int setLayoutResouceId() {
        // Layout inflated for this fragment, where every findViewById in initView looks up its id.
        return R.layout.fragment_tab_fragment04;
    }

    MBroadcastReceiver mBroadcastReceiver;

    public class MBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                Log.d("ContentValues", "MBroadcastReceiver: 接收广播");
                // A missing "type" extra defaults to 1, so a bare broadcast only repaints from the
                // cached user. Note the swap: type 1 sends message 2, and type 2 sends message 1,
                // which triggers the server fetch.
                int type = intent.getIntExtra("type",1);
                switch (type){
                    case 1:
                        handler.sendEmptyMessage(2);
                        break;
                    case 2:
                        handler.sendEmptyMessage(1);
                        break;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView; it must use the same activity the receiver was
        // registered on.
        mActivity.unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * Formats the badge. A count of zero or below hides it, 1 to 99 shows the digits (42 shows
     * "42"), and 100 or more shows "99+". The update is wrapped in a Runnable handed to
     * ThreadUtil.runInUiThread, and the null check inside covers calls made before initView.
     */
    public static void setUnReadMsgM(final int count) {
        ThreadUtil.runInUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAllUnReadMsg != null) {
                    if (count > 0) {
                        mAllUnReadMsg.setVisibility(View.VISIBLE);
                        if (count < 100) {
                            mAllUnReadMsg.setText("" + count);
                        } else {
                            mAllUnReadMsg.setText("99+");
                        }
                    } else {
                        mAllUnReadMsg.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Shared by every dialog row; each click overwrites it with a new dialog, and the button
     * listeners dismiss whatever it holds at click time.
     */
    PublicDialog confirmDialog = null;

    /**
     * Shows the loader, builds account-token params for /user/user_info through
     * AllPublic.getParamsAccountToKen, and posts them with xUtils. On success it merges the
     * response into the stored User, saves it with baseSetUser and posts handler message 2 so
     * initData repaints.
     */
    public void getJSON() {
        mActivity.showLoad();
        RequestParams params = AllPublic.getParamsAccountToKen(mActivity, "/user/user_info", true, 1);
        mActivity.LogWk("获取个人信息:" + params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                mActivity.LogWk("获取个人信息:" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // AllPublic.code decides whether the response counts as success; otherwise the
                    // string resource R.string.errMsg names the JSON key whose value is shown as a
                    // toast.
                    if (AllPublic.code(jsonObject, mActivity)) {
                        int itemId = 0;
                        int status = 0;
                        User user = mActivity.baseGetUser();
                        // These defaults are written back even when the response lacks the key.
                        // For example, data {"mobile":"x"} with no userName or headImg stores
                        // empty strings for both, overwriting the old values.
                        String mobile = "";
                        String userName = "";
                        String headImg = "";
                        JSONObject data = jsonObject.getJSONObject("data");
                        if (data.has("mobile")) {
                            mobile = data.getString("mobile");
                        }
                        if (data.has("userName")) {
                            userName = data.getString("userName");
                        }
                        if (data.has("headImg")){
                            headImg = data.getString("headImg");
                        }
                        // itemId and the auth status change only when userCompanyBean is present.
                        // If that object lacks either key, the stored value becomes 0, which
                        // initData shows as the first status case.
                        if (data.has("userCompanyBean")) {
                            JSONObject userCompanyBean = data.getJSONObject("userCompanyBean");

                            if (userCompanyBean.has("itemId")) {
                                itemId = userCompanyBean.getInt("itemId");
                            }
                            if (userCompanyBean.has("status")) {
                                status = userCompanyBean.getInt("status");
                            }
                            user.setItemId(itemId);
                            user.setUserSchoolAuth(status);
                        }
                        user.setMobile(mobile);
                        user.setUserName(userName);
                        user.setHeadImg(headImg);
                        // Saving before posting message 2 matters, because initData reads the user
                        // back through baseGetUser when it repaints.
                        mActivity.baseSetUser(user);
                        handler.sendEmptyMessage(2);
                    } else {
                        toastWk(jsonObject.getString(getResources().getString(R.string.errMsg)));
                    }
                } catch (Exception e) {
                    // A parse failure or missing "data" object is only printed. No repaint is
                    // posted, and the loader is still dismissed on the next line.
                    e.printStackTrace();
                }
                mActivity.dismissLoad();
            }

            // Network failures are only printed and the loader is dismissed; the stored user and
            // the screen keep their previous state.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                mActivity.dismissLoad();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                mActivity.dismissLoad();
            }

            @Override
            public void onFinished() {
                mActivity.dismissLoad();
            }
        });
    }

}
