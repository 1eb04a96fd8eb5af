/*
 * Abstract base activity that screens extend to share setup, teardown and helpers. onCreate runs a
 * fixed sequence: it caches the application, builds one loading dialog, registers a connectivity
 * broadcast receiver, adds the activity to the application's list and reads the debug flag. Only
 * then does it call the four abstract hooks in order: content view, views, data, clicks. The
 * receiver in br is swapped on every onResume, and onDestroy unregisters it. The rest are helpers:
 * loading-dialog control, toasts, debug-only logging, shared-preference storage for user, car,
 * brand, detector and city entities, and a token-expiry path that clears the stored login and
 * schedules a restart.
 */
package com.wk.hemacar.base;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import com.wk.hemacar.app.MyApplication;
import com.wk.hemacar.config.Config;
import com.wk.hemacar.entity.Car;
import com.wk.hemacar.entity.CarBrand;
import com.wk.hemacar.entity.City;
import com.wk.hemacar.entity.User;
import com.wk.hemacar.entity.UserDetection;
import com.wk.hemacar.main.MainActivity;
import com.wk.hemacar.utils.NetBroadCastReciver;
import com.wk.hemacar.utils.StatusBarUtil;
import com.wk.hemacar.utils.ToastUtils;
import com.wk.hemacar.utils.sharepreferences.SharePreferencesCarBrand;
import com.wk.hemacar.utils.sharepreferences.SharePreferencesCarMsgSub;
import com.wk.hemacar.utils.sharepreferences.SharePreferencesCity;
import com.wk.hemacar.utils.sharepreferences.SharePreferencesUser;
import com.wk.hemacar.utils.sharepreferences.SharePreferencesUserDetection;
import com.wk.hemacar.widget.dialog.LoadDialog;
import com.wk.hemacar.widget.logger.AndroidLogAdapter;
import com.wk.hemacar.widget.logger.FormatStrategy;
import com.wk.hemacar.widget.logger.Logger;
import com.wk.hemacar.widget.logger.PrettyFormatStrategy;

public abstract class BaseActivity extends AppCompatActivity {

    //Application管理类
    protected MyApplication myApp = null;
    //加载动画
    private LoadDialog dialog = null;


    /**
     * isDebug and dialog are set before the hooks run, so subclasses may call LogWk or showLoad
     * from initView or initData; moving those lines after the hooks would leave isDebug false and
     * dialog null during the hooks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Application管理类
        getMyApp();

        // A single dialog per activity, reused by showLoad and dismissLoad and dismissed in
        // onDestroy.
        LoadDialog.Builder customBuilder = new LoadDialog.Builder(
                this);
        dialog=customBuilder.create();

        goNetBroadCastReciver();

        // Matched by removeActivity in onDestroy.
        getMyApp().addActivity(this);
        isDebug=getMyApp().getIsDebug();
        setOnCreateContentView();
        initView();
        initData();
        initClick();

// 重置 StatusBar，传入目标 Activity 和 ImageView
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
    }


    /**
     * 网络广播
     */
    NetBroadCastReciver br;
    /**
     * Keeps the receiver in br so onResume and onDestroy can unregister the same instance that was
     * registered.
     */
    private void goNetBroadCastReciver() {
        br = new NetBroadCastReciver(this);
        //注册
        IntentFilter itFilter = new IntentFilter();
        itFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        this.registerReceiver(br, itFilter);

    }

    /**
     * 取得Application
     *
     * @return
     */
    public MyApplication getMyApp() {
        // Casts the application once and caches it; this needs the app's Application class to be
        // MyApplication, or the cast throws ClassCastException.
        if (myApp == null) {
            myApp = (MyApplication) this.getApplication();

        }

        return myApp;
    }

    /**
     * Unregisters the receiver currently held in br, from onCreate or the previous onResume,
     * before registering a fresh one. This keeps a single registration alive per activity across
     * repeated resumes.
     */
    @Override
    protected void onResume() {
        if (br != null) {
            unregisterReceiver(br);
        }
        this.br = new NetBroadCastReciver(this);
        //注册
        IntentFilter itFilter = new IntentFilter();
        itFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        this.registerReceiver(br, itFilter);
        super.onResume();
    }

    /**
     * Dismisses the dialog and unregisters br before super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        if(dialog!=null){
            dialog.dismiss();
        }
        unregisterReceiver(br);
        getMyApp().removeActivity(this);
        super.onDestroy();

    }

    /**
     * 打开Load
     */
    public void showLoad(){
        // Works only after onCreate has built dialog; before that, dialog is null.
        dialog.show();
    }

    /**
     * 关闭Load
     */
    public void dismissLoad(){
        dialog.dismiss();
    }

    /**
     * 统一返回按钮,BaseActivity中。
     * @param view
     */
    public void gofinish(View view){
        // The (View) signature fits an android:onClick handler declared in a layout.
        finish();
    }


    /**
     * Returns null when no user is stored, whereas baseGetUser returns an empty User instead.
     */
    public User getUser_2() {
        User user = null;
        if (SharePreferencesUser.getBean(this, Config.USER) != null) {
            user = (User) SharePreferencesUser.getBean(this, Config.USER);
        }
        return user;
    }

    /**
     * 获取保存User实体类
     * @return
     */
    public User baseGetUser(){
        // Starts from an empty User, so callers get a non-null object even when nothing is stored.
        User user = new User();
        if (SharePreferencesUser.getBean(this, Config.USER) != null) {
            user = (User) SharePreferencesUser.getBean(this, Config.USER);
        }
        return user;
    }

    /**
     * 封装保存User实体类
     * @param user
     * @return
     */
    public User baseSetUser(User user){
        // Stores under Config.USER and returns the same object, so the call can be used inline.
        SharePreferencesUser.putBean(this,Config.USER,user);
        Log.d("封装保存User实体类", "封装保存User实体类: ");
        return user;
    }

    /**
     * 获取保存CarBrand实体类
     * @return
     */
    public CarBrand baseGetCarBrand(){
        // Returns null when no brand is stored under Config.CARBRAND.
        CarBrand mCarBrand=null;
        if ( SharePreferencesCarBrand.getBean(this, Config.CARBRAND)!=null){
            mCarBrand= (CarBrand) SharePreferencesCarBrand.getBean(this,Config.CARBRAND);
        }
        return mCarBrand;
    }

    public CarBrand baseSetCarBrand(CarBrand mCarBrand){
        SharePreferencesCarBrand.putBean(this,Config.CARBRAND,mCarBrand);
        Log.d("封装保存【车辆品牌】实体类","封装保存【车辆品牌】实体类: ");
        return mCarBrand;
    }

    /**
     * 获取、设置保存 【车辆信息】
     * @return
     */
    public Car baseGetSharePreferencesCarMsgSub(){
        // Like baseGetUser, this defaults to an empty Car rather than null.
        Car mCar=new Car();
        if ( SharePreferencesCarMsgSub.getBean(this, Config.CarMsgSub)!=null){
            mCar= (Car) SharePreferencesCarMsgSub.getBean(this,Config.CarMsgSub);
        }
        return mCar;
    }

    public Car baseSetSharePreferencesCarMsgSub(Car mCar){
        SharePreferencesCarMsgSub.putBean(this,Config.CarMsgSub,mCar);
        Log.d("封装保存【车辆信息】实体类","封装保存【车辆信息】实体类: "+mCar.toString());
        return mCar;
    }

    /**
     * 获取、设置保存 【检测师User】
     * @return
     */
    public UserDetection baseGetUserDetection(){
        // Returns null when no detector is stored.
        UserDetection mUserDetection=null;
        if ( SharePreferencesUserDetection.getBean(this, Config.USERDETECTION)!=null){
            mUserDetection= (UserDetection) SharePreferencesUserDetection.getBean(this,Config.USERDETECTION);
        }
        return mUserDetection;
    }

    public UserDetection baseSetUserDetection(UserDetection mUserDetection){
        SharePreferencesUserDetection.putBean(this,Config.USERDETECTION,mUserDetection);
        Log.d("封装保存【检测师User】实体类","封装保存【车辆品牌】实体类: ");
        return mUserDetection;
    }

    /**
     *  获取保存 【城市】
     * @return
     */
    public City baseGetCity(){
        // Returns null when no city has been stored.
        City mCity=null;
        if ( SharePreferencesCity.getBean(this, Config.CITY)!=null){
            mCity= (City) SharePreferencesCity.getBean(this,Config.CITY);
        }
        return mCity;
    }

    public City baseSetCity(City mCity){
        SharePreferencesCity.putBean(this,Config.CITY,mCity);
        Log.d("封装保存【城市】实体类","封装保存【城市】实体类: ");
        return mCity;
    }


    //Toast工具类
    public void toastWk(String text) {
        ToastUtils.showShortToast(this, text);
    }

    /**
     * 代码状态
     */
    private boolean isDebug;
    //Logger工具类
    public void LogWk(String msg) {
        // Logs only when the application reports debug mode. The format shows thread info and one
        // method line, tagged with Config.APP_NAME.
        if (isDebug) {
            FormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                    .showThreadInfo(true)  // (Optional) Whether to show thread info or not. Default true
                    .methodCount(1)  // (Optional) How many method line to show. Default 2
                    .tag(Config.APP_NAME)   // (Optional) Global tag for every log. Default PRETTY_LOGGER
                    .build();
            Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy));
            Logger.d(msg);
        }
    }

    /**
     * Token过期重新清理本地用户信息，并重新登陆。
     */
    public void toKenLose() {
        //清除用户信息
        SharePreferencesUser.getclear(this, Config.USER);
        //清除检测师信息
        SharePreferencesUserDetection.getclear(this, Config.USERDETECTION);

        // Clears the stored user and detector first, so the restarted MainActivity finds no saved
        // login.
        toastWk("ToKen失效请重新登陆.");

        //跳转打开MainActivity
        Intent intent = new Intent(getMyApp().getApplicationContext(),      MainActivity.class);

        // Wraps the MainActivity intent so AlarmManager can launch it later from the application
        // context, with request code 0.
        PendingIntent restartIntent = PendingIntent.getActivity(getMyApp().getApplicationContext(),
                0, intent,Intent.FLAG_ACTIVITY_NEW_TASK);
        AlarmManager mgr=(AlarmManager) getMyApp().getSystemService(Context.ALARM_SERVICE);
        // An RTC alarm fires at wall-clock time now plus 1000 ms. For example, if called at
        // 1000000 ms, it fires at 1001000 ms.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent); // 1秒钟后重启应用
        // Runs after the alarm is set, so the restart stays scheduled as the application finishes
        // its activities.
        getMyApp().finishActivity();
    }


    /**
     * Called first among the hooks. Subclasses should set their layout here, since initView runs
     * right after it.
     */
    protected abstract void setOnCreateContentView();


    /**
     * Called after the layout is set, and before initData.
     */
    protected abstract void initView();


    /**
     * Called after initView, so views found there are ready to fill.
     */
    protected abstract void initData();


    /**
     * Called last, once views and data are in place.
     */
    protected abstract void initClick();

}
