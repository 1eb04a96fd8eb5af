/*
 * Shared static helpers for the app's screens: formatting counts, dates and relative times,
 * turning Chinese text into pinyin, and loading images with Glide. They also gate actions on login
 * and school-verification state, build xUtils RequestParams against Constants.HTTP, and act on
 * server result codes. Most helpers take a BaseActivity or Context and either return a value or
 * start an Activity as a side effect. The static dialog fields are shared between userSchoolAuth
 * and the click listeners it creates, which dismiss whichever dialog was last stored there.
 */
package com.wk.hemacar.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.wk.hemacar.R;
import com.wk.hemacar.base.BaseActivity;
import com.wk.hemacar.config.Config;
import com.wk.hemacar.entity.User;
import com.wk.hemacar.entity.UserDetection;
import com.wk.hemacar.h5.H5Activity;
import com.wk.hemacar.h5.H5_3DActivity;
import com.wk.hemacar.login.A404Activity;
import com.wk.hemacar.login.LoginCarActivity;
import com.wk.hemacar.main.main_detection.login.DetectionLoginActivity;
import com.wk.hemacar.main.tab3.q2.adapter.ClassifyGridViewAdapter;
import com.wk.hemacar.main.tab4.authentication.SchoolNameActivity;
import com.wk.hemacar.utils.sharepreferences.SharePreferencesUser;
import com.wk.hemacar.utils.sharepreferences.SharePreferencesUserDetection;
import com.wk.hemacar.widget.adapter.ViewHolder;
import com.wk.hemacar.widget.customview.MyGridView;
import com.wk.hemacar.widget.dialog.AuthAuditDialog;
import com.wk.hemacar.widget.dialog.UserNameAuthDialog;
import com.wk.hemacar.widget.dialog.UserschoolAuthDialog;
import com.wk.hemacar.widget.picture_viewer.ImagePagerActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

import static android.content.ContentValues.TAG;

public class AllPublic {
    static UserNameAuthDialog confirmUserNameAuthDialog =null;
    /**
     * userSchoolAuth writes this field and the next one after create(), and its button listeners
     * read them at click time. This is needed because each listener exists before the dialog it
     * must dismiss.
     */
    static UserschoolAuthDialog confirmUserschoolAuthDialog = null;
    static AuthAuditDialog confirmAuthAuditDialog = null;
    private User user = null;

    /**
     * 显示数字
     * @param nubmer
     */
    public static String showNubmer(long nubmer) {
        String text;
        // Values below 10000, negatives included, are printed as plain digits.
        if (nubmer < 10000) {
            text = nubmer+"";
        } else if (nubmer == 10000) {
            text = "1万+";
        } else if (nubmer > 10000 && nubmer <= 100000) {
            // Counts from 10001 to 100000 are shown in units of 10000 with one decimal, using the
            // default locale: 25000 gives 2.5万+, 100000 gives 10.0万+.
            double dCount = nubmer;
            double cc = dCount / 10000;
            String strOne = String.format("%.1f", cc);
            text = strOne + "万+";
        } else {
            // Anything above 100000 collapses to the fixed 10万+ label.
            text = "10万+";
        }
        return text;
    }

    /**
     * 时间格式 分割
     * @param time
     * @return
     */
    public static String timeG(String time){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Defaults to now, so a parse failure returns today's date instead of throwing.
        Date date = new Date();
        try {
            date = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Parsing and then reformatting with the same pattern keeps only the date part, because
        // parse ignores trailing text: 2020-05-01 12:00:00 yields 2020-05-01.
        return sdf.format(date);
    }

    /**
     * 获取最近的时间和大于24小时的时间秒速；
     * @param time
     * @return
     */
    public  static String recentlyData(String time){

        // Parses the string with convertTimeToLong, then renders it relative to now with timeLong.
        return timeLong(convertTimeToLong(time));
    }

    /**
     * Parses yyyy-MM-dd HH:mm:ss in the device time zone into epoch milliseconds. Any failure,
     * including a null string, is caught and yields 0.
     */
    public static Long convertTimeToLong(String time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long nowTime = 0;
        try {
            Date dateOld = format.parse(time);
            nowTime = dateOld.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nowTime;
    }

    /**
     * Renders an epoch-millis timestamp relative to the current clock.
     */
    public static String timeLong(long time){
        // Elapsed whole minutes, truncated toward zero. A future timestamp gives a negative value,
        // and the 0 from a failed parse gives a very large one that lands in the full-date branch.
        long minutes =  (System.currentTimeMillis()-time)/(1000*60);
        String text;
        if (0==minutes){
            text = "刚刚";
        } else  if ((0<minutes&&minutes<=1)){
            text = "刚刚";
        }else if ((1<minutes&&minutes<=60)){
           text =  minutes + "分钟前";

        }else if (60<minutes&&minutes<=60*24){
           // Hours are floored: 150 minutes gives 2小时前.
           text =  minutes/60 + "小时前";
        }else if (60*24<minutes&&minutes<=60*24*2){
            // The yesterday label is chosen by 24 to 48 hours having elapsed, and only the clock
            // time of the original timestamp is shown.
            Date date = new Date();
            date.setTime(time);
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            text = "昨天 " + sdf.format(date)+"";
        }else if (60*24*2<minutes&&minutes<=60*24*365){
            Date date = new Date();
            date.setTime(time);
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
            text = sdf.format(date)+"";
        }else  if (minutes<0 || minutes>(60*24*365)){
            // Future timestamps and anything older than 365 days show the full date and time.
            Date date = new Date();
            date.setTime(time);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            text = sdf.format(date)+"";
        }else {
            text = "刚刚";
        }
        return text;
    }

    /**
     * 获取当前时间与发布商品时间之间的差值
     * @param bTime
     * @param aTime
     */
    public static String djs(String bTime,String aTime){

        // bTime is the start and aTime the end; an unparseable string counts as 0 millis.
        long aupData = AllPublic.convertTimeToLong(bTime);
        long anowData = AllPublic.convertTimeToLong(aTime);
        Log.d("倒计时", "开始时间: " + aupData);
        Log.d("倒计时", "结束时间: " + anowData);

        long time = anowData-aupData;
        // Each unit subtracts the larger units already taken: 90061000 ms gives day 1, hour 1, min
        // 1 and s 1, returned as 1天1小时1分钟1秒. With 0 days the day part is left out, but hours,
        // minutes and seconds always appear.
        long day  = time / (24*60*60*1000);
        long hour = (time / (60*60*1000) - day * 24);
        long min  = ((time / (60*1000)) - day * 24 * 60 - hour * 60);
        long s    = (time/1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
        return (day>0?day+"天":"")+hour+"小时"+min+"分钟"+s+"秒";
    }

    /**
     * 显示图片
     */
    public static void showImg(Context mContext, String mGoodsUrl, ImageView iv_cycle) {

        // Loads the URL as given, unlike showImgYuan, which adds the HTTPIMG prefix. The logo
        // appears only on error, with no placeholder while loading.
        Glide.with(mContext).load(mGoodsUrl).error(R.mipmap.logo).into(iv_cycle);
        Log.d(TAG, "showImg: "+mGoodsUrl);

    }
    /**
     * 显示圆角图片,带缓存和淡入动画
     */
    public static void showImgYuan(Context mContext, String mGoodsUrl, ImageView iv_cycle) {

        // The path is prefixed with Constants.HTTPIMG. CenterCrop runs before the rounding
        // transform, so corners are rounded on the cropped bitmap, and DiskCacheStrategy.ALL
        // caches both the source and the transformed result.
        Glide.with(mContext).load(Constants.HTTPIMG + mGoodsUrl).placeholder(R.mipmap.logo_default2).error(R.mipmap.logo_default2)
                .transform(new CenterCrop(mContext), new ViewHolder.GlideRoundTransform(mContext))
                .diskCacheStrategy(DiskCacheStrategy.ALL).crossFade()
                .into(iv_cycle);
    }

    //汉字转拼音
    public static String getPingYin(String inputString) {
        // Output is lowercase and toneless, with ü written as v, so 绿 becomes lv.
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);

        char[] input = null;
        String output="";
        // Null, empty or the literal string null produce a single asterisk.
        if (inputString == null || inputString.length() <= 0 || "null".equals(inputString)) {
            output="*";
        }else {
            input = inputString.trim().toCharArray();
            try {
                for (int i = 0; i < input.length; i++) {
                    // Only characters in U+4E00 to U+9FA5 are converted, taking the first reading
                    // pinyin4j returns; all other characters are copied unchanged, so 张三a becomes
                    // zhangsana.
                    if (java.lang.Character.toString(input[i]).matches("[\\u4E00-\\u9FA5]+")) {
                        String[] temp = PinyinHelper.toHanyuPinyinStringArray(input[i],format);
                        output += temp[0];
                    } else
                        output += java.lang.Character.toString(input[i]);
                }
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // If the library rejects the format, the pinyin built so far is returned.
                e.printStackTrace();
            }
        }
        return output;
    }


    /**
     * 进行登录
     */
    public static boolean isLogin(Context context) {
        boolean varIsLogins =false;
        // The user is read from the shared preferences store under Constants.USER.
        User user = (User) SharePreferencesUser.getBean(context, Constants.USER);
        Log.d("user", ""+user);
        if (user==null){
            Intent intent = new Intent(context, LoginCarActivity.class);
            context.startActivity(intent);
        } else {
            // Only isLogin equal to 2 counts as logged in. A missing user, 0 or any other value
            // opens LoginCarActivity and returns false, so callers should simply stop on false.
            int varIsLogin = user.getIsLogin();

            if (varIsLogin==0){//未登录
                Intent intent = new Intent(context, LoginCarActivity.class);
                context.startActivity(intent);
            }else if (varIsLogin==2){
                varIsLogins=true;
            }else {
                Intent intent = new Intent(context, LoginCarActivity.class);
                context.startActivity(intent);
            }
        }
        return varIsLogins;
    }


    /**
     * 进行用户名认证
     */
    public static boolean userNameAuth(final Context context, BaseActivity activity) {
        return true;
    }

    /**
     * 进行校园登录
     */
    public static boolean userSchoolAuth(final BaseActivity activity) {
        boolean varIsLogins =false;

        // Uses the activity's own user getter rather than the preferences store read in isLogin.
        User user = activity.baseGetUser();
        Log.d("user", ""+user);
        if (user==null){
            Intent intent = new Intent(activity, LoginCarActivity.class);
            activity.startActivity(intent);
        } else {
            // A value of 1 passes. A value of 3 shows the audit dialog, whose two buttons only
            // close it. 0 and any other value show the prompt whose positive button opens
            // SchoolNameActivity. Every case except 1 returns false.
            int varIsLogin = user.getUserSchoolAuth();

            if (varIsLogin==0){//未认证
                UserschoolAuthDialog.Builder customBuilder = new UserschoolAuthDialog.Builder(activity);
                customBuilder.setPositiveListener(new UserschoolAuthDialog.Builder.ClickListener() {
                    @Override
                    public void click() {
                        Intent intent = new Intent(activity, SchoolNameActivity.class);
                        activity.startActivity(intent);
                        // Reads the static field when clicked; it holds this dialog because it is
                        // assigned before show.
                        confirmUserschoolAuthDialog.dismiss();
                    }
                }).setNegativeListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmUserschoolAuthDialog.dismiss();
                    }
                });
                confirmUserschoolAuthDialog = customBuilder.create();
                confirmUserschoolAuthDialog.show();
            }else if (varIsLogin==3){
                AuthAuditDialog.Builder customBuilder = new AuthAuditDialog.Builder(activity);
                customBuilder.setPositiveListener(new AuthAuditDialog.Builder.ClickListener() {
                    @Override
                    public void click() {
                        confirmAuthAuditDialog.dismiss();
                    }
                }).setNegativeListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmAuthAuditDialog.dismiss();
                    }
                });
                confirmAuthAuditDialog = customBuilder.create();
                confirmAuthAuditDialog.show();
            }else if (varIsLogin==1){

                varIsLogins=true;
            }else {
                UserschoolAuthDialog.Builder customBuilder = new UserschoolAuthDialog.Builder(activity);
                customBuilder.setPositiveListener(new UserschoolAuthDialog.Builder.ClickListener() {
                    @Override
                    public void click() {
                        Intent intent = new Intent(activity, SchoolNameActivity.class);
                        activity.startActivity(intent);
                        confirmUserschoolAuthDialog.dismiss();
                    }
                }).setNegativeListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmUserschoolAuthDialog.dismiss();
                    }
                });
                confirmUserschoolAuthDialog = customBuilder.create();
                confirmUserschoolAuthDialog.show();
            }
        }
        return varIsLogins;
    }
    /**
     * 校园认证图标显示
     */
    public static void iconUserSchoolAuth(int IsLogin, ImageView icon){
        // Value 2 selects ic_school_t and everything else selects ic_school_f; the icon is made
        // visible in both cases.
        if (IsLogin == 2){
            icon.setImageResource(R.mipmap.ic_school_t);
        }else {
            icon.setImageResource(R.mipmap.ic_school_f);
        }
        icon.setVisibility(View.VISIBLE);
    }

    /**
     * 进行H5的跳转
     */
    public static void linkH5(Context context, BaseActivity activity, String title, String urlH5){
        // The context only builds the Intent and the activity starts it. The H5 screen receives
        // title and url extras, as in link3D.
        Intent intent = new Intent(context, H5Activity.class);
        intent.putExtra("title",title);
        intent.putExtra("url", urlH5);
        activity.startActivity(intent);
    }

    /**
     * 进行3D H5的跳转
     */
    public static void link3D(Context context, BaseActivity activity, String title, String urlH5){
        Intent intent = new Intent(context, H5_3DActivity.class);
        intent.putExtra("title",title);
        intent.putExtra("url", urlH5);
        activity.startActivity(intent);
    }


//    getParamsAccountToKen  是带TOKEN的请求 （post）

    /**
     * 接口访问UserKey是User,DetectionUserKey是检测师，isRun==(true 使用token)
     * path 接口地址
     */
    public static RequestParams getParamsAccountToKen(BaseActivity activity, String path, boolean isRun, int userType){

        String SK = "api";

        // With the default HTTP ending in a slash, a path of /user/info gives HTTP followed by
        // api/user/info, so the path is expected to start with a slash.
        String url = Constants.HTTP+SK+path;
        RequestParams params = new RequestParams(url);
        params.addHeader("Content-Type","application/x-www-form-urlencoded");

        // When isRun is false, no TOKEN header is sent. userType 1 takes the user's token, 2 takes
        // the detection user's token, and any other value adds none.
        if (isRun){
            switch (userType){
                case 1://已入驻的接口：  userKey
                    User mUser = activity.baseGetUser();
                    if (mUser !=null){
                        params.addHeader("TOKEN", mUser.getUserToken());
                        Log.d(TAG, "TOKEN: set");
                    }else {
                        // A missing user only shows a toast; the params are still returned,
                        // without a TOKEN header.
                        activity.toastWk("空空空空空空");
                        Log.d(TAG, "空空空空空空: ");
                    }
                    break;
                case 2://检测师的接口：  DetectionUserKey
                    UserDetection mUserDetection = activity.baseGetUserDetection();
                    if (mUserDetection !=null){
                        params.addHeader("TOKEN", mUserDetection.getUserToken());
                        Log.d(TAG, "TOKEN: set");
                    }else {
                        activity.toastWk("空空空空空空");
                        Log.d(TAG, "空空空空空空: ");
                    }
                    break;
            }
        }

        return params;
    }

    /**
     * 接口访问（post）
     * path 接口地址
     */
    public static RequestParams getParamsAccount(BaseActivity activity, String path, boolean isRun){
        String SK = "api";
        // Same URL rule as getParamsAccountToKen, but no TOKEN header is ever added.
        String url = Constants.HTTP+SK+path;
        RequestParams params = new RequestParams(url);
        params.addHeader("Content-Type","application/x-www-form-urlencoded");
        return params;
    }

    /**
     * qq账号验证码登录
     */
    public static RequestParams getParamsAccountCode(BaseActivity activity, String path, boolean isRun){
        // There is no api segment here, so the path resolves directly under HTTP.
        String SK = "";
        // Constants.HTTP ends with "/", so the path's own leading "/" is left out.
        String url = Constants.HTTP+SK+path.replaceFirst("^/", "");
        RequestParams params = new RequestParams(url);
        params.addHeader("Content-Type","application/x-www-form-urlencoded");

        return params;
    }


    //请求的json原样返回
    public static JSONObject jsonDesPackaging(JSONObject person ){

        return person;
    }
    //API返回的json原样返回
    public static String jsonDesDecode(String accPw){
        return accPw;
    }

    /**
     * 检测QQ是否安装
     */
    public static boolean isQQClientAvailable(Context context) {
        // Scans each installed package and returns true at the first exact match on
        // com.tencent.mobileqq; a null list gives false.
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);

        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 添加图片项
     *
     *             相关投资和用车项
     */
    public static void initInfoImagesDEL(final BaseActivity activity, MyGridView gv_images, String imgspath) {
        Log.d("@@@@@@@@@", "" + imgspath);
        // Null or empty input leaves the grid untouched, including any adapter it already has.
        if (imgspath != null && !imgspath.equals("")) {
            // The pipe is escaped because split takes a regex. Trailing empty pieces are dropped,
            // so a|b| gives two URLs.
            String[] imgs = imgspath.split("\\|");
            final ArrayList<String> imageUrls = new ArrayList<String>();
            Log.d("@@@@@@@@@","" + imgs.length);
            for (int i = 0; i < imgs.length; i++) {
                imageUrls.add(imgs[i]);
            }
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            gv_images.setLayoutParams(lp);
            ClassifyGridViewAdapter nearByInfoImgsAdapter = new ClassifyGridViewAdapter(activity, imageUrls);
            gv_images.setAdapter(nearByInfoImgsAdapter);
            gv_images.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The viewer receives the whole list, with the tapped position as its starting
                    // index.
                    imageBrower(activity, position, imageUrls);
                    Log.d("传过去的网址", "GG" + String.valueOf(imageUrls));
                }

            });
        }
    }
    /**
     * 添加图片项,最多显示3张
     *
     *             相关投资和用车项
     */
    public static void initInfoImages(final BaseActivity activity, MyGridView gv_images, String imgspath) {
        Log.d("@@@@@@@@@", "" + imgspath);
        if (imgspath != null && !imgspath.equals("")) {
            String[] imgs = imgspath.split("\\|");
            final ArrayList<String> imageUrls = new ArrayList<String>();
            Log.d("@@@@@@@@@","" + imgs.length);
            // Only the first three URLs are kept: a|b|c|d gives a, b, c, and taps open the viewer
            // over those three only.
            if (imgs.length>3){
                for (int i = 0; i < 3; i++) {
                    imageUrls.add(imgs[i]);
                }
            }else {
                for (int i = 0; i < imgs.length; i++) {
                    imageUrls.add(imgs[i]);
                }
            }
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            gv_images.setLayoutParams(lp);
            ClassifyGridViewAdapter nearByInfoImgsAdapter = new ClassifyGridViewAdapter(activity, imageUrls);
            gv_images.setAdapter(nearByInfoImgsAdapter);
            gv_images.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    imageBrower(activity, position, imageUrls);
                    Log.d("传过去的网址", "GG" + String.valueOf(imageUrls));
                }

            });
        }
    }

    /**
     * 往下传递网址
     * @param activity
     * @param position
     * @param urls2
     */
    private static void imageBrower(BaseActivity activity, int position, ArrayList<String> urls2){
        Intent intent = new Intent(activity, ImagePagerActivity.class);
        // The ArrayList travels as a Serializable extra under image_urls; image_index is the
        // starting page.
        intent.putExtra("image_urls", urls2);
        intent.putExtra("image_index", position);
        activity.startActivity(intent);
    }
    /**
     * json处理异常
     * Token过期时清除登录信息并跳转登录页,参数错误时跳转404页
     * 返回true表示其它非成功的情况
     */
    public static boolean code(JSONObject jsonObject,BaseActivity activity){
        boolean isCaTCH = false;
        int code = 0;
        String errorMessage = "";
        try {
            // Keys come from string resources. If the code key is missing, code stays 0 and is
            // matched against the Config constants like any other value. If only the message is
            // missing, the code already read is kept and the message stays empty.
            code = jsonObject.getInt(activity.getResources().getString(R.string.code));
            errorMessage = jsonObject.getString(activity.getResources().getString(R.string.errMsg));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Each token-expiry code clears only its own preferences store and opens the matching
        // login screen.
        if (code==Config.TOUKENUSER_P){//用户Token过期
            activity.toastWk( "登陆过期，请重新登陆");
            SharePreferencesUser.getclear(activity,Config.USER);
            activity.startActivity(new Intent(activity,LoginCarActivity.class));
        }else if (code==Config.TOUKENUSER_J){//检测师kToken过期
            activity.toastWk( "登陆过期，请重新登陆");
            SharePreferencesUserDetection.getclear(activity,Config.USERDETECTION);
            activity.startActivity(new Intent(activity,DetectionLoginActivity.class));
        }else if (code==Config.TOUKENUSER_F){//参数错误
            activity.toastWk( errorMessage);
            // finish runs before the 404 screen starts, so the failing screen is not returned to
            // from it.
            activity.finish();
            activity.startActivity(new Intent(activity,A404Activity.class));
        }else if (code==Config.TOUKENUSER_S){//成功
        }else {//其它情况
            // Returns true only for codes outside the four handled ones, so false means either
            // success or a case already handled here.
            isCaTCH=true;
        }
        return isCaTCH;
    }

    /**
     * 判断微信是否安装
     *
     * @param context
     * @return
     */
    public static boolean isWXAppInstalledAndSupported(Context context) {
        // The client is created without an app id and then registered with wxapi_appid from
        // resources. The result is true only when the app is installed and its supported API level
        // is at least PAY_SUPPORTED_SDK_INT.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null);

        msgApi.registerApp(context.getString(R.string.wxapi_appid));

        boolean sIsWXAppInstalledAndSupported = msgApi.isWXAppInstalled()
                && msgApi.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT;

        return sIsWXAppInstalledAndSupported;
    }

    public static void callPhone(Context context,String phoneNum) {
        // ACTION_CALL places the call without a dialer confirmation step, so the CALL_PHONE
        // permission must be granted or startActivity throws SecurityException.
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        context.startActivity(intent);
    }

}
