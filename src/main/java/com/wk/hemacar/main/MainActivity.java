/*
 * Hosts the app's bottom tab bar. Four tab fragments share one container. Switching tabs hides all
 * four, shows one, gives the chosen tab its selected icon and colour, and resets the others. On
 * start it reads its own version code and posts to a version endpoint; a higher server code opens
 * a dialog offering a browser download or an in-app download whose progress replaces the main
 * layout. A registered broadcast selects the third tab, and opening the fourth tab for a user
 * whose login state is 2 refetches the profile, saves it and broadcasts a refresh.
 */
package com.wk.hemacar.main;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.azhon.appupdate.config.UpdateConfiguration;
import com.azhon.appupdate.listener.OnDownloadListener;
import com.azhon.appupdate.manager.DownloadManager;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.wk.hemacar.R;
import com.wk.hemacar.base.BaseActivity;
import com.wk.hemacar.entity.User;
import com.wk.hemacar.main.fragment.TabFragment01;
import com.wk.hemacar.main.fragment.TabFragment02;
import com.wk.hemacar.main.fragment.TabFragment03;
import com.wk.hemacar.main.fragment.TabFragment04;
import com.wk.hemacar.main.tab1.auction.AuctionCarListAllActivity;
import com.wk.hemacar.main.tab4.gold.GoldActivity;
import com.wk.hemacar.utils.AllPublic;
import com.wk.hemacar.utils.Constants;
import com.wk.hemacar.utils.StatusBarUtil;
import com.wk.hemacar.utils.sharepreferences.SharePreferencesUser;
import com.wk.hemacar.widget.dialog.NewRedDialog;
import com.wk.hemacar.widget.dialog.PublicDialog;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * main fragment 主 点击事件
 */

public class MainActivity extends BaseActivity implements OnDownloadListener {
     //NewRedDialog
    NewRedDialog confirmDialog = null;

    //Context
    private Context context;

    //当前Activity
    private BaseActivity activity;

    //接收跳转页面的广播
    MBroadcastReceiver mBroadcastReceiver;
    /**
     * Selects the third tab exactly as LL3 does when the action registered in
     * setOnCreateContentView arrives; it reads the tab views and fragments filled in initView, so
     * those must be set before such a broadcast is delivered.
     */
    public class MBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            disableAllView();
            iv_bar3.setImageResource(R.mipmap.tab3_selected);
            tv_tab03.setTextColor(getResources().getColor(R.color.colorPrimary));
            hideF();
            mFragmentTransaction.show(fragment03);
            // hideF opened a fresh transaction, and a transaction can be committed only once, so
            // each switch builds and commits its own.
            mFragmentTransaction.commit();
        }
    }

    //fragmanage
    private FragmentManager mFragmentManager;
    /**
     * Holds the transaction being built; hideF replaces it before every tab switch because the
     * committed one from initView or an earlier switch cannot be reused.
     */
    private FragmentTransaction mFragmentTransaction;

    //四个切换的fragment
    private TabFragment01 fragment01;
    private TabFragment02 fragment02;
    private TabFragment03 fragment03;
    private TabFragment04 fragment04;

    /**
     * Clicking it opens the auction list (see initClick); it is separate from the four tab
     * buttons.
     */
    private LinearLayout llBtnMenu;

    //四个下标的icon
    private ImageView iv_bar1;
    private ImageView iv_bar2;
    private ImageView iv_bar3;
    private ImageView iv_bar4;

    //四个icon的name
    private TextView tv_tab01;
    private TextView tv_tab02;
    private TextView tv_tab03;
    private TextView tv_tab04;
    /**
     * Hidden by the download-progress handler so the progress layout takes its place; nothing in
     * this class makes it visible again.
     */
    private RelativeLayout activity_main_frament;

    //更新进度布局
    private LinearLayout ll_ProgressBar;
    /**
     * Receives max and progress from the handler; its parent ll_ProgressBar is shown on the first
     * progress message.
     */
    private NumberProgressBar number_progress_bar;//更新进度条

    //按两次退出程序
    private boolean mBackKeyPressed = false;

    //user
    private User user;

    //版本名
    private String versionname;
    //版本号
    private int versioncode;
    //包信息
    private PackageInfo packInfo;

    //版本更新提示框
    PublicDialog confirPublicDialog;

    @Override
    protected void setOnCreateContentView() {
        // Registers the tab-switch receiver here; onDestroy unregisters it, so there is one
        // registration per activity instance.
        setContentView(R.layout.activity_main);
       //设置透明的状态栏
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
        context = this;
        activity = this;

        // The receiver listens only for Constants.MBroadcastReceivermain, which differs from the
        // action sendBR uses.
        mBroadcastReceiver = new MBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constants.MBroadcastReceivermain);
        registerReceiver(mBroadcastReceiver, intentFilter);
    }

    @Override
    protected void initView() {
        activity_main_frament = (RelativeLayout) findViewById(R.id.activity_main_frament);

        ll_ProgressBar = (LinearLayout) findViewById(R.id.ll_ProgressBar);
        number_progress_bar = (NumberProgressBar) findViewById(R.id.number_progress_bar);


        iv_bar1 = (ImageView) findViewById(R.id.iv_bar1);
        iv_bar2 = (ImageView) findViewById(R.id.iv_bar2);
        iv_bar3 = (ImageView) findViewById(R.id.iv_bar3);
        iv_bar4 = (ImageView) findViewById(R.id.iv_bar4);

        tv_tab01 = (TextView) findViewById(R.id.tv_tab01);
        tv_tab02 = (TextView) findViewById(R.id.tv_tab02);
        tv_tab03 = (TextView) findViewById(R.id.tv_tab03);
        tv_tab04 = (TextView) findViewById(R.id.tv_tab04);

        llBtnMenu = (LinearLayout) findViewById(R.id.llBtnMenu);

        mFragmentManager = getSupportFragmentManager();
        // One transaction both adds any missing fragments and sets their visibility, so the
        // container never shows all four at once.
        mFragmentTransaction = mFragmentManager.beginTransaction();

        // Fragments restored with a recreated activity are reused; only missing ones are added.
        fragment01 = (TabFragment01) mFragmentManager.findFragmentByTag("f1");
        fragment02 = (TabFragment02) mFragmentManager.findFragmentByTag("f2");
        // The third and fourth tabs use tags "f4" and "f5"; these lookups must match the tags
        // passed to add below, or a recreated activity would add a second copy next to the
        // restored one.
        fragment03 = (TabFragment03) mFragmentManager.findFragmentByTag("f4");
        fragment04 = (TabFragment04) mFragmentManager.findFragmentByTag("f5");
        if (fragment01 == null) {
            fragment01 = new TabFragment01();
            mFragmentTransaction.add(R.id.mainFrameLayout, fragment01, "f1");
        }
        if (fragment02 == null) {
            fragment02 = new TabFragment02();
            mFragmentTransaction.add(R.id.mainFrameLayout, fragment02, "f2");
        }
        if (fragment03 == null) {
            fragment03 = new TabFragment03();
            mFragmentTransaction.add(R.id.mainFrameLayout, fragment03, "f4");
        }
        if (fragment04 == null) {
            fragment04 = new TabFragment04();
            mFragmentTransaction.add(R.id.mainFrameLayout, fragment04, "f5");
        }

        // Hiding all four first also hides restored fragments that were visible before recreation,
        // so the home tab is always the one shown after initView.
        mFragmentTransaction.hide(fragment01);
        mFragmentTransaction.hide(fragment02);
        mFragmentTransaction.hide(fragment03);
        mFragmentTransaction.hide(fragment04);
        mFragmentTransaction.show(fragment01);
        mFragmentTransaction.commit();
        //初始化一进app首页选中
        iv_bar1.setImageResource(R.mipmap.tab1_selected);
        tv_tab01.setTextColor(getResources().getColor(R.color.colorPrimary));
    }

    @Override
    protected void initData() {
        PackageManager packageManager = context.getPackageManager();
        try {
            // Flags 0 requests only the basic package info, which is all that is needed for
            // versionName and versionCode.
            packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionname = packInfo.versionName;
            versioncode = packInfo.versionCode;
            System.out.println("#$%%$##$%%$##$%^%$#$%#$%$$%==" + versionname + "==" + packInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Without the installed version code the comparison in checkUpdata has nothing to
            // compare against, so the update check is skipped.
            return;
        }
        //检测更新
        checkUpdata();
    }

    @Override
    protected void initClick() {
        // Opens the auction list with the title "拍卖大厅" and an empty itemId extra.
        llBtnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, AuctionCarListAllActivity.class);
                intent.putExtra("title", "拍卖大厅");
                intent.putExtra("itemId", "");
                startActivity(intent);
            }
        });
    }

    /**
     * @return boolean
     * @Des 实现单击返回按钮，显示Toast，再次点击才退出
     */

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Starts as true so a handled back press is consumed and does not reach the base class.
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // First press shows the toast and arms the flag; a second press within 2000 ms exits.
            // Example: presses at 0 s and 1.5 s exit; presses at 0 s and 2.5 s show the toast
            // twice, because the timer cleared the flag at 2 s.
            if (!mBackKeyPressed) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                mBackKeyPressed = true;
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Runs on the Timer's own background thread, not the UI thread, 2000 ms
                        // after the first press.
                        mBackKeyPressed = false;
                    }
                }, 2000);
            } else {
                finish();
                // finish alone would only close this activity; System.exit then ends the whole
                // process.
                System.exit(0);
            }
        } else {
            // Keys other than a back key-down keep the default behaviour.
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in setOnCreateContentView.
        unregisterReceiver(mBroadcastReceiver);
    }

    //将所有icon like not selected
    public void disableAllView() {
        // Resets all four tabs to the normal icon and grey color999, so each caller only has to
        // highlight the tab it selects.
        iv_bar1.setImageResource(R.mipmap.tab1_normal);
        iv_bar2.setImageResource(R.mipmap.tab2_normal);
        iv_bar3.setImageResource(R.mipmap.tab3_normal);
        iv_bar4.setImageResource(R.mipmap.tab4_normal);

        tv_tab01.setTextColor(getResources().getColor(R.color.color999));
        tv_tab02.setTextColor(getResources().getColor(R.color.color999));
        tv_tab03.setTextColor(getResources().getColor(R.color.color999));
        tv_tab04.setTextColor(getResources().getColor(R.color.color999));
    }

    //隐藏所有fragment
    private void hideF() {
        // Leaves an uncommitted transaction that hides all four fragments; the caller must show
        // one fragment and commit, or the switch never takes effect.
        mFragmentTransaction = mFragmentManager.beginTransaction();

        mFragmentTransaction.hide(fragment01);
        mFragmentTransaction.hide(fragment02);
        mFragmentTransaction.hide(fragment03);
        mFragmentTransaction.hide(fragment04);
    }

    //change the icon state
    public void LL1(View view) {
        // Takes a View argument so it can serve as a layout onClick handler; LL2 to LL4 follow the
        // same steps for their own tab.
        disableAllView();
        iv_bar1.setImageResource(R.mipmap.tab1_selected);
        tv_tab01.setTextColor(getResources().getColor(R.color.colorPrimary));

        hideF();
        mFragmentTransaction.show(fragment01);
        mFragmentTransaction.commit();
    }

    public void LL2(View view) {
        disableAllView();
        iv_bar2.setImageResource(R.mipmap.tab2_selected);
        tv_tab02.setTextColor(getResources().getColor(R.color.colorPrimary));

        hideF();
        mFragmentTransaction.show(fragment02);
        mFragmentTransaction.commit();
    }

    public void LL3(View view) {
        disableAllView();
        iv_bar3.setImageResource(R.mipmap.tab3_selected);
        tv_tab03.setTextColor(getResources().getColor(R.color.colorPrimary));

        hideF();
        mFragmentTransaction.show(fragment03);
        mFragmentTransaction.commit();
    }

    public void LL4(View view) {
        disableAllView();
        iv_bar4.setImageResource(R.mipmap.tab4_selected);
        tv_tab04.setTextColor(getResources().getColor(R.color.colorPrimary));

        hideF();
        mFragmentTransaction.show(fragment04);
        mFragmentTransaction.commit();
        // The profile is refetched only when a cached user exists and its login state is exactly
        // 2; a null user or any other state skips the request.
        if (activity.baseGetUser() != null) {
            if (activity.baseGetUser().getIsLogin() == 2) {
                getperson();
            }
        }
    }


    /**
     * @Des 检测版本更新
     */
    private void checkUpdata() {
        // Posts to "/version/get_new"; the result is compared with versioncode, which initData set
        // before calling this.
        RequestParams params=AllPublic.getParamsAccount(activity, "/version/get_new", false);
        Log.d("@", "checkUpdata: "+params);
        x.http().post(params, new CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogWk("版本更新：" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (AllPublic.code(jsonObject, activity)) {
                        // Fields missing from "data" keep these defaults. With apkVersionCode left
                        // at 0, the check below fails for any installed code of 0 or more, so the
                        // "latest version" toast is shown.
                        String appDownUrl = "";
                        String apkVersionName = "";
                        int apkVersionCode = 0;
                        int mandatoryUpdate = 0;
                        String updateContent = "";
                        JSONObject version = jsonObject.getJSONObject("data");

                        if (version.has("appDownUrl")) {
                            appDownUrl = version.getString("appDownUrl");
                        }
                        Log.e("!!!!!", "onSuccess: "+appDownUrl );
                        if (version.has("apkVersionName")) {
                            apkVersionName = version.getString("apkVersionName");
                        }
                        if (version.has("apkVersionCode")) {
                            apkVersionCode = version.getInt("apkVersionCode");
                        }
                        if (version.has("mandatoryUpdate")) {
                            mandatoryUpdate = version.getInt("mandatoryUpdate");
                        }
                        if (version.has("updateContent")) {
                            updateContent = version.getString("updateContent");
                        }
                        // Example: installed 5 and server 6 opens the update dialog; server 5 or
                        // lower shows "已经是最新版本".
                        if (apkVersionCode > versioncode) {
                            Log.e("@", "" + apkVersionCode);
                            Log.e("@", "" + versioncode);
                            LogWk(appDownUrl);
                            gengxin4(appDownUrl, apkVersionCode, apkVersionName, updateContent);
                        } else {
                            Toast.makeText(context, "已经是最新版本", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // A non-success response shows its errMsg; if errMsg is absent, getString
                        // throws and the catch below only prints the trace.
                        Toast.makeText(context, jsonObject.getString("errMsg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Malformed JSON or a missing "data" object ends up here and gives the user no
                    // message.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                Toast.makeText(context, "更换服务器升级", Toast.LENGTH_SHORT).show();
                // On any request failure this skips the dialog and starts the in-app download from
                // Constants.APPDOWNHTTP, labelled with code 999 and name "9.9.9".
                startUpdate3(Constants.APPDOWNHTTP, 999, "9.9.9", "更换服务器升级");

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
     * The positive button opens apkUrl in whatever app handles a VIEW intent for it. The negative
     * button starts the in-app download with the same version data. Both dismiss the dialog first.
     */
    public void gengxin4(final String apkUrl, final int versionCode, final String versionName, final String updateContent) {
        PublicDialog.Builder customBuilder = new PublicDialog.Builder(
                activity, "发现新版本", "漂亮更新", "快速更新");
        customBuilder.setPositiveListener(new PublicDialog.Builder.ClickListener() {
            @Override
            public void click() {
               confirPublicDialog.dismiss();
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(apkUrl);
                intent.setData(content_url);
                startActivity(intent);
            }
        }).setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirPublicDialog.dismiss();
                startUpdate3(apkUrl, versionCode,versionName,updateContent);
            }
        });
        // The field is set before show, so the listeners above find the dialog when they call
        // dismiss.
        confirPublicDialog = customBuilder.create();
        confirPublicDialog.show();
    }




    /**
     * 下载并安装新版本
     *
     * @param apkUrl
     * @param versionCode
     * @param versionName
     * @param updateContent
     */

    private static String APPNAMEname = "shool"+".apk";
    /**
     * Downloads through the update library's DownloadManager into "AppUpdate" under external
     * storage, saved under the name in APPNAMEname, with resumable download, a notification,
     * forced upgrade and a jump to the install page enabled.
     */
    private void startUpdate3(String apkUrl,int versionCode,String versionName,String updateContent)
    {
        // setOnDownloadListener(this) routes the library's callbacks to this activity's start,
        // downloading, done and error methods.
        UpdateConfiguration configuration=new UpdateConfiguration()
                .setEnableLog(true)
                .setJumpInstallPage(true)
                .setBreakpointDownload(true)//断点续传
                .setShowNotification(true)
                .setForcedUpgrade(true)
                .setOnDownloadListener(this);

        DownloadManager.getInstance(this)
                .setApkName(APPNAMEname)
                .setApkUrl(apkUrl)
                .setSmallIcon(R.mipmap.logo)
                .setShowNewerToast(true)
                .setConfiguration(configuration)
                .setDownloadPath(Environment.getExternalStorageDirectory() + "/AppUpdate")
                
                .setApkVersionCode(versionCode)
                .setApkVersionName(versionName)
                .setApkDescription(updateContent)

                .download();

    }

    @Override
    public void start() {


    }

    @Override
    public void downloading(int max, int progress) {
        // Packs max into arg1 and progress into arg2 without a what code, because the handler
        // treats every message as a progress update; max 100 and progress 40 show 40 of 100.
        Message msg = new Message();
        msg.arg1 = max;
        msg.arg2 = progress;
        handler.sendMessage(msg);

    }

    /**
     * 在主线程更新下载进度
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        // Created in a field initializer while the activity is constructed, so it is bound to the
        // main looper and can safely touch views.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            number_progress_bar.setMax(msg.arg1);
            number_progress_bar.setProgress(msg.arg2);

            // Every progress message swaps in the progress layout and hides the main one; the
            // first message makes the switch and later ones repeat it.
            ll_ProgressBar.setVisibility(View.VISIBLE);
            activity_main_frament.setVisibility(View.GONE);
        }
    };
    /**
     * Completion needs no work here; the progress layout simply stays on screen.
     */
    @Override
    public void done(File apk) {

    }

    /**
     * Failures are ignored; the last progress shown remains visible.
     */
    @Override
    public void error(Exception e) {

    }

    /*
个人信息接口
 */
    //获取个人信息

    public void getperson() {
        // The loader is dismissed in each outcome callback and again in onFinished, so every path
        // closes it at least once.
        activity.showLoad();
        RequestParams params = AllPublic.getParamsAccountToKen(activity, "/user/user_info", true, 1);
        activity.LogWk("获取个人信息:" + params);
        x.http().post(params, new CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                activity.LogWk("获取个人信息:" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (AllPublic.code(jsonObject, activity)) {
                        // Updates the cached user in place. Missing mobile, userName or headImg
                        // become empty strings. itemId and the status field change only when
                        // userCompanyBean is present, and become 0 if that object lacks them.
                        User user = activity.baseGetUser();
                        String mobile = "";
                        String userName = "";
                        String headImg="";
                        int itemId = 0;
                        int status = 0;
                        JSONObject data = jsonObject.getJSONObject("data");
                        if (data.has("mobile")) {
                            mobile = data.getString("mobile");
                        }
                        if (data.has("userName")) {
                            userName = data.getString("userName");
                        }
                        if (data.has("headImg")) {
                            headImg=data.getString("headImg");
                        }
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
                        // The user is saved before sendBR, so receivers of the refresh broadcast
                        // can read the new values.
                        activity.baseSetUser(user);
                        sendBR();
                    } else {
                        // The error key name is read from the errMsg string resource rather than
                        // written inline.
                        toastWk(jsonObject.getString(getResources().getString(R.string.errMsg)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                activity.dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                activity.dismissLoad();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                activity.dismissLoad();
            }

            @Override
            public void onFinished() {
                activity.dismissLoad();
            }
        });
    }

    //获取个人信息成功后 发送广播
    public void sendBR() {
        LogWk("刷新成功发送广播");
        Intent intent = new Intent();
        intent.putExtra("type", 2);
        // Uses Constants.MBroadcastReceiver, not the MBroadcastReceivermain action this activity's
        // own receiver listens for, and carries the extra "type" set to 2.
        intent.setAction(Constants.MBroadcastReceiver);
        sendBroadcast(intent);
    }


    /*
    //新人红包弹窗
    */
    private void newRed() {
        // Reads the user from shared preferences rather than baseGetUser; a null result shows
        // nothing.
        User user = (User) SharePreferencesUser.getBean(this, Constants.USER);
        Log.d("user", "" + user);

        if (user != null) {
            int isLogin = user.getIsLogin();
            if (isLogin == 0) {


            } else if (isLogin == 2) {
                // The red-packet dialog appears only when the login state is 2 and the new-user
                // flag is 0; login state 0 and any other value do nothing.
                if (user.getIsNewUser() == 0) {
                    NewRedDialog.Builder customBuilder = new NewRedDialog.Builder(
                            context);
                    customBuilder.setPositiveListener(new NewRedDialog.Builder.ClickListener() {
                        @Override
                        public void click() {
                            //去查看
                            startActivity(new Intent(MainActivity.this, GoldActivity.class));
                            confirmDialog.dismiss();
                        }
                    }).setNegativeListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            confirmDialog.dismiss();
                        }
                    });
                    // Assigned before show so both button listeners can dismiss it; the positive
                    // button opens GoldActivity first, then dismisses.
                    confirmDialog = customBuilder.create();
                    confirmDialog.show();
                }
            }
        }

    }

}
