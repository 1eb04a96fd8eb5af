/*
 * Runs the settings screen: it shows the installed version name, shows the logout button only for
 * a stored user whose isLogin is 2, and wires rows for feedback, the about page, password change
 * and update checks. checkUpdata posts to the version endpoint. When the server's apkVersionCode
 * is greater than the installed versioncode read in initData, it starts the update library's
 * download with this activity as listener. downloading() forwards each progress report as a
 * Message to the handler, which fills the progress bar and swaps the main content for the progress
 * area. Logout and a result of 1 from the password screen both clear the two stored user records
 * and send the same broadcast.
 */
package com.wk.hemacar.main.tab4.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.azhon.appupdate.config.UpdateConfiguration;
import com.azhon.appupdate.listener.OnDownloadListener;
import com.azhon.appupdate.manager.DownloadManager;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.wk.hemacar.R;
import com.wk.hemacar.base.BaseActivity;
import com.wk.hemacar.config.Config;
import com.wk.hemacar.entity.User;
import com.wk.hemacar.login.LoginActivity;
import com.wk.hemacar.login.UpPwdActivity;
import com.wk.hemacar.utils.AllPublic;
import com.wk.hemacar.utils.Constants;
import com.wk.hemacar.utils.sharepreferences.SharePreferencesUser;
import com.wk.hemacar.utils.sharepreferences.SharePreferencesUserDetection;

import java.io.File;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SettingActivity extends BaseActivity implements OnDownloadListener {
    private Context context;
    private TextView tv_title;
    private Button btn_esc;
    private LinearLayout ic_my_up;//新版本更新
    private LinearLayout ll_baut;//关于我们
    private LinearLayout ll_yijian;//意见反馈
    private BaseActivity activity;
    private PackageInfo packInfo;
    private String versionname;
    /**
     * Installed version code, filled in initData. checkUpdata compares the server's code against
     * it, and it stays 0 if the package lookup fails.
     */
    private int versioncode;
    private TextView tv_versionname;
    private LinearLayout ll_upPwd;
    private NumberProgressBar number_progress_bar;
    private LinearLayout ll_ProgressBar;
    private LinearLayout activity_main_frament;

    /**
     * Created on the thread that constructs the activity, so progress from the download listener
     * reaches the views on that thread's looper; arg1 carries the total and arg2 the amount done.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            number_progress_bar.setMax(msg.arg1);
            number_progress_bar.setProgress(msg.arg2);
            // Each progress message shows the progress area and hides the main content.
            ll_ProgressBar.setVisibility(View.VISIBLE);
            activity_main_frament.setVisibility(View.GONE);
        }
    };

    @Override
    protected void setOnCreateContentView() {
        setContentView(R.layout.activity_setting);
        context = this;
        activity = this;

    }

    @Override
    protected void initView() {
        btn_esc = findViewById(R.id.btn_esc);
        tv_title = findViewById(R.id.tv_title);
        ll_baut = findViewById(R.id.ll_baut);
        ll_yijian = findViewById(R.id.ll_yijian);
        ic_my_up = findViewById(R.id.ic_my_up);
        tv_versionname = findViewById(R.id.tv_versionname);
        activity_main_frament = findViewById(R.id.activity_main_frament);
        ll_ProgressBar = findViewById(R.id.ll_ProgressBar);
        number_progress_bar = findViewById(R.id.number_progress_bar);
        ll_upPwd = findViewById(R.id.ll_upPwd);

    }

    @Override
    protected void initData() {
        tv_title.setText("设置中心");
        ll_yijian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, CoupleBackActivity.class);
                startActivity(intent);
            }
        });

        User user = (User) SharePreferencesUser.getBean(activity, Constants.USER);
        Log.d("user", "" + user);
        if (user == null) {
            btn_esc.setVisibility(View.GONE);
        } else {
            // Only isLogin 2 shows the logout button; a null user, 0 or any other value hides it.
            int isLogin = user.getIsLogin();
            if (isLogin == 0) {
                btn_esc.setVisibility(View.GONE);
            } else if (isLogin == 2) {
                btn_esc.setVisibility(View.VISIBLE);
            } else {
                btn_esc.setVisibility(View.GONE);
            }
        }

        // Reads this package's own info. versionCode is the integer compared during update checks;
        // versionName is the label shown with a V prefix, e.g. 1.2.0 becomes V1.2.0.
        PackageManager packageManager = context.getPackageManager();
        try {
            packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionname = packInfo.versionName;//版本名称
            versioncode = packInfo.versionCode;//版本码
            tv_versionname.setText("V" + versionname);
            System.out.println("#$%%$##$%%$##$%^%$#$%#$%$$%==" + versionname + "==" + packInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void initClick() {
        btn_esc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logout clears both stored user records, broadcasts type 1 and closes the screen.
                SharePreferencesUser.getclear(activity, Config.USER);
                SharePreferencesUserDetection.getclear(activity, Config.USERDETECTION);
                sendBR();
                finish();
            }
        });
        ll_baut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AllPublic.linkH5(context, activity, "关于我们", Constants.ABOUT);
            }
        });
        ic_my_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkUpdata();
            }
        });

        ll_upPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent obj = new Intent(activity, UpPwdActivity.class);
                obj.putExtra("type", 1);
                // Request code 1 with extra type 1; onActivityResult acts on this request only
                // when the result code is also 1.
                startActivityForResult(obj, 1);
            }
        });
    }

    /**
     * 发送广播
     */
    public void sendBR() {
        // Broadcast with action Constants.MBroadcastReceiver and extra type 1, shared by logout
        // and both result paths.
        Intent intent = new Intent();
        intent.putExtra("type", 1);
        intent.setAction(Constants.MBroadcastReceiver);
        sendBroadcast(intent);
    }


    /**
     * A result of 1 for request 1 clears stored user data, sends the broadcast and opens the login
     * screen before this one closes. A result of 2 for request 2 only broadcasts and closes,
     * keeping stored data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == 1) {
            SharePreferencesUser.getclear(activity, Config.USER);
            SharePreferencesUserDetection.getclear(activity, Config.USERDETECTION);
            sendBR();
            startActivity(new Intent(context, LoginActivity.class));
            finish();
        }
        if (requestCode == 2 && resultCode == 2) {
            sendBR();
            finish();
        }
    }

    private void checkUpdata() {
        RequestParams params = AllPublic.getParamsAccount(activity, "/version/get_new", false);
        Log.d("@", "checkUpdata: " + params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogWk("版本更新：" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // AllPublic.code decides whether the reply counts as success; otherwise the
                    // server's errMsg is toasted.
                    if (AllPublic.code(jsonObject, activity)) {
                        JSONObject version = jsonObject.getJSONObject("data");

                        String appDownUrl = "";//真实下载地址
                        int apkVersionCode = 0;                 //版本号
                        String apkVersionName = "";             //版本名称
                        int mandatoryUpdate = 0;                 //强制更新，时返回1，非强制更新时返回0，
                        String updateContent = "";             //新版本描述

                        // Absent keys keep the defaults declared just above.
                        if (version.has("appDownUrl")) {
                            appDownUrl = version.getString("appDownUrl");
                        }
                        Log.e("!!!!!", "onSuccess: " + appDownUrl);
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

                        // Strict comparison: server 12 against installed 11 starts the download,
                        // while 11 against 11 shows the already-latest toast.
                        if (apkVersionCode > versioncode) {
                            Log.e("@", "" + apkVersionCode);
                            Log.e("@", "" + versioncode);
                            LogWk(appDownUrl);
                            startUpdate3(appDownUrl, apkVersionCode, apkVersionName, updateContent);
                        } else {
                            Toast.makeText(context, "已经是最新版本", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(context, jsonObject.getString("errMsg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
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
     * 第三方
     */
    private void startUpdate3(String apkUrl, int versionCode, String versionName, String updateContent) {
        // Every download is configured as a forced upgrade with breakpoint resume, a notification
        // and an automatic jump to the install page when done; this activity receives the progress
        // callbacks.
        UpdateConfiguration configuration = new UpdateConfiguration();
        configuration.setEnableLog(true)
                //下载完成自动跳动安装页面
                .setJumpInstallPage(true)
                //支持断点下载
                .setBreakpointDownload(true)
                //设置是否显示通知栏进度
                .setShowNotification(true)
                //设置强制更新
                .setForcedUpgrade(true)
                //设置下载过程的监听
                .setOnDownloadListener(this);
        // The APK is saved as shool.apk in an AppUpdate folder on external storage; the version
        // code, name and description passed in come from the server reply.
        DownloadManager.getInstance(this)
                .setApkName("shool.apk")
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

    /**
     * Packs the library's totals into a Message, e.g. max 2000 and progress 500, which the handler
     * applies so the bar reads one quarter.
     */
    @Override
    public void downloading(int max, int progress) {
        Message msg = new Message();
        msg.arg1 = max;
        msg.arg2 = progress;
        handler.sendMessage(msg);
    }

    /**
     * Completion is left to the library's jump-to-install setting; nothing here reacts to the
     * finished file.
     */
    @Override
    public void done(File apk) {

    }

    @Override
    public void error(Exception e) { }


}
