/*
 * Shows the user's gold coin balance, the state of the new-user reward and the state of school
 * authentication, and lets the user claim or start each one. initData first draws all three from
 * the cached user returned by getUser_2 through uoData, then getMyMoney replaces the balance with
 * the server value. Claiming the new-user reward posts to the server, writes the new balance and
 * claimed flag into the stored user, redraws, and sends a broadcast. School authentication runs in
 * SchoolNameActivity for a result, and a matching result redraws through handler message 1.
 */
package com.wk.hemacar.main.tab4.gold;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wk.hemacar.R;
import com.wk.hemacar.base.BaseActivity;
import com.wk.hemacar.config.Config;
import com.wk.hemacar.entity.User;
import com.wk.hemacar.main.tab4.authentication.SchoolNameActivity;
import com.wk.hemacar.utils.AllPublic;
import com.wk.hemacar.utils.Constants;
import com.wk.hemacar.utils.sharepreferences.SharePreferencesUser;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 金币
 */
public class GoldActivity extends BaseActivity {

    private TextView tv_title;
    private Context context;
    private BaseActivity activity;
    private LinearLayout ll_mingxi;
    private TextView tv_jb;
    private TextView tv_newuser;
    private TextView tv_userSchoolNameAs;
    /**
     * Tapping this image opens the coin rules page in the app's web view helper.
     */
    ImageView iv_gui;
    @Override
    protected void setOnCreateContentView() {
        setContentView(R.layout.activity_gold);
        activity = this;
        context = this;
    }

    @Override
    protected void initView() {
        iv_gui = (ImageView) findViewById(R.id.iv_gui);
        tv_title = (TextView) findViewById(R.id.tv_title);
        ll_mingxi = (LinearLayout) findViewById(R.id.ll_mingxi);
        tv_jb = (TextView) findViewById(R.id.tv_jb);
        tv_newuser = (TextView) findViewById(R.id.tv_newuser);
        tv_userSchoolNameAs = (TextView) findViewById(R.id.tv_userSchoolNameAs);

    }

    @Override
    protected void initData() {
        tv_title.setText("金币");
        uoData();
        getMyMoney();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with result code 1 triggers a redraw. The redraw reads getUser_2
        // again, so the labels change only if that user already holds the new status.
        if(requestCode == 1 && resultCode==1){
            handler.sendEmptyMessage(1);
        }
    }
    @Override
    protected void initClick() {
        ll_mingxi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, GoldDetailActivity.class));
            }
        });
        tv_newuser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The claim request is sent only while isNewUser is 0; after a claim the flag is 1
                // and taps do nothing.
                if(activity.getUser_2().getIsNewUser()==0) {
                    getJSONNEW();
                }
            }
        });
        tv_userSchoolNameAs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int i = activity.getUser_2().getUserSchoolAuth();
                // The authentication screen opens for status 0, status 3, or any value other than
                // 1 and 2.
                if(i!=2 && i!=1) {
                    Intent intent = new Intent(activity, SchoolNameActivity.class);
                    startActivityForResult(intent, 1);
                }
            }
        });
        iv_gui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AllPublic.linkH5(context,activity,"金币规则", Constants.GUI);
            }
        });

    }

    /**
     * Message 1 is the only case and redraws from the cached user; both the claim success and the
     * activity result use it.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    uoData();
                    break;
            }
        }
    };

    /**
     * isNewUser 0 shows the claim button text and any other value shows it as claimed. School
     * status 0 to 3 each get a label, and any other value leaves the previous text in place.
     */
    private void uoData() {
        if(activity.getUser_2().getIsNewUser()==0) {
            tv_newuser.setText("立即领取");
        }else{
            tv_newuser.setText("已领取");
        }

        if(activity.getUser_2().getUserSchoolAuth()==0) {
            tv_userSchoolNameAs.setText("立即认证");
        }else if(activity.getUser_2().getUserSchoolAuth()==1){
            tv_userSchoolNameAs.setText("审核中");
        }else if(activity.getUser_2().getUserSchoolAuth()==2){
            tv_userSchoolNameAs.setText("已领取");
        }else if(activity.getUser_2().getUserSchoolAuth()==3){
            tv_userSchoolNameAs.setText("审核拒绝");
        }
        // The balance first comes from the cached integral, and getMyMoney overwrites it when its
        // request succeeds.
        tv_jb.setText(""+activity.getUser_2().getIntegral());
    }


    /**
     * 新人领取
     */
    public void getJSONNEW(){
        // Any exit from the request dismisses the loading indicator, including onFinished after
        // success or error.
        showLoad();
        RequestParams params = AllPublic.getParamsAccount(activity, "/platUser/receiveIntegral", false);
        params.addParameter("userId", activity.getUser_2().getUid());
        LogWk("新人领取金币:" + params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogWk("新人领取金币:" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    if (code == Config.SUCCEEDS) {
                        String data = jsonObject.getString("data");
                        // An empty data string changes nothing and shows no toast. A non-numeric
                        // one makes parseInt throw, and the catch only dismisses the loading
                        // indicator.
                        if(!"".equals(data)) {
                            User user = activity.getUser_2();
                            user.setIntegral(Integer.parseInt(data));
                            user.setIsNewUser(1);
                            // The updated user is stored under Constants.USER, so the redraw and
                            // any later getUser_2 call see the new balance and the claimed flag.
                            SharePreferencesUser.putBean(activity, Constants.USER, user);
                            toastWk("领取成功");
                            handler.sendEmptyMessage(1);
                            // The broadcast goes out only after the stored user has been updated.
                            sendBR();
                        }
                    } else {
                        toastWk(jsonObject.getString(getResources().getString(R.string.errMsg)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dismissLoad();
                }
                dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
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
     * 领取成功后发送广播
     */
    public void sendBR() {
        // The intent carries only the action Constants.MBroadcastReceiver and no extras, so
        // receivers learn only that a claim succeeded.
        LogWk("领取改成功发送广播");
        Intent intent = new Intent();
        intent.setAction(Constants.MBroadcastReceiver);
        sendBroadcast(intent);
    }

    public void getMyMoney() {
        showLoad();
        // The balance is requested for the cached user's uid.
        RequestParams params = AllPublic.getParamsAccount(activity, "/integral/personIntegral", false);
        params.addParameter("userId", getUser_2().getUid());
        Log.d("余额", "getJSON: " + params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("余额：", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    if (code == Config.SUCCEEDS) {
                        String money = jsonObject.getString("data");
                        // The server value is shown as it arrives and is not written back to the
                        // stored user, so uoData can later show the older cached integral.
                        tv_jb.setText(money);
                    } else {
                        activity.toastWk(jsonObject.getString(getResources().getString(R.string.errMsg)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                // Errors only dismiss the loading indicator and leave the cached balance on
                // screen.
                activity.dismissLoad();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

}
