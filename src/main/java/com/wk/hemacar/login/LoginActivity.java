/*
 * Runs a phone-number login: getCode asks the server for an SMS verification code and counts down
 * on its button, then judge checks the input and getJSON posts the number and code to /login. A
 * successful reply is unpacked from its data, college, platUserModel and platUserData objects into
 * the shared user field. When no college id comes back, Login2Activity is opened for result, and
 * onActivityResult copies the returned profile into user before getJSONMESLOGIN posts it. Both
 * paths then log in to JMessageClient with the returned jpushAppkey, make sure a UserEntry row
 * exists, save user through SharePreferencesUser, broadcast, and finish. Because user and uid are
 * filled by getJSON, the profile step only works after a successful login in the same activity
 * instance.
 */
package com.wk.hemacar.login;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.wk.hemacar.R;
import com.wk.hemacar.base.BaseActivity;
import com.wk.hemacar.chat.database.UserEntry;
import com.wk.hemacar.chat.utils.SharePreferenceManager;
import com.wk.hemacar.config.Config;
import com.wk.hemacar.entity.User;
import com.wk.hemacar.utils.AllPublic;
import com.wk.hemacar.utils.AppValidationMgr;
import com.wk.hemacar.utils.Constants;
import com.wk.hemacar.utils.StatusBarUtil;
import com.wk.hemacar.utils.sharepreferences.SharePreferencesUser;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 用户登录  第一次登陆需要走第二个页面
 */
public class LoginActivity extends BaseActivity {


    private EditText et_phone;//号码
    private LinearLayout ll_login;//登陆
    private TextView tv_getCode;//获取验证码
    /**
     * Handed to the User as its path list; nothing in this class adds entries, so the list passed
     * on is empty.
     */
    ArrayList<String> listuserPhoto = new ArrayList<String>();
    /**
     * Replaced with a fresh User on every successful /login reply and read again by
     * onActivityResult and getJSONMESLOGIN, so those two depend on getJSON having succeeded first.
     */
    private User user = null;
    /**
     * Filled from platUserModel.id in the login reply and sent as userId in the profile request;
     * it keeps its previous value (initially "") when the reply has no id.
     */
    private String uid = "";
    private TextView tv_goRight;//去完善
    private EditText et_code;//验证码
    private LinearLayout activity_login;
    /**
     * Both context and activity point at this activity, assigned here so the anonymous listeners
     * and callbacks can use it as a Context.
     */
    private Context context;
    private BaseActivity activity;
    private EditText et_pwd;
    private TextView up_pwd;
    private TextView tv_title;//title

    @Override
    protected void setOnCreateContentView() {
        // Every view looked up in initView comes from this layout, so it must be set before those
        // lookups.
        setContentView(R.layout.activity_login);
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
        context = this;
        activity = this;
    }

    @Override
    protected void initView() {
        activity_login = (LinearLayout) findViewById(R.id.activity_login);
        et_phone = (EditText) findViewById(R.id.et_phone);
        ll_login = (LinearLayout) findViewById(R.id.ll_login);
        et_code = (EditText) findViewById(R.id.et_code);
        tv_getCode = (TextView) findViewById(R.id.tv_getCode);
        tv_goRight = (TextView) findViewById(R.id.tv_goRight);
        up_pwd = (TextView) findViewById(R.id.up_pwd);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        tv_title = (TextView) findViewById(R.id.tv_title);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Calling initData again on return to this screen, for example back from
        // RegisterCarActivity, resets the title and overwrites the phone field with the SIM
        // number, replacing whatever the user typed.
        initData();
    }

    @Override
    protected void initData() {
        tv_title.setText("登陆");

        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // getLine1Number can return null or an empty string when the SIM does not store the
        // number; setText then just leaves the field blank for manual entry.
        String tel = tm.getLine1Number();
        et_phone.setText(tel);
    }

    @Override
    protected void initClick() {
        ll_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The login request is only sent through judge, so the checks there always run
                // first.
                judge();
            }
        });
        tv_getCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //调用服务器获取验证码
                getCode();
            }
        });
        tv_goRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen is not finished here, so it stays underneath and onRestart refreshes
                // it when the user comes back.
                startActivity(new Intent(activity, RegisterCarActivity.class));
            }
        });
        up_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Checks run in a fixed order and only the first failure is shown: with phone "123" and an
     * empty code the user sees the missing-code message, not the bad-number one. Trimming makes
     * whitespace-only input count as empty.
     */
    private void judge() {
        String str_phone = et_phone.getText().toString().trim();
        String str_code = et_code.getText().toString().trim();
        if (str_phone == null || "".equals(str_phone)) {
            toastWk("请输入手机号");
        } else if (str_code == null || "".equals(str_code)) {
            toastWk("请输入验证码");
        } else if (!AppValidationMgr.isPhone(str_phone)) {
            toastWk("手机号输入有误，请重新输入");
        } else {
            // Reached only with a non-empty code and a phone number that AppValidationMgr accepts.
            getJSON();//请求服务器
        }
    }

    /**
     * 登陆
     */
    public void getJSON() {
        // Each callback below calls dismissLoad, so the loading indicator is cleared whatever the
        // outcome.
        showLoad();

        // The common request settings come from AllPublic with the "/login" path; the login fields
        // are added to these params.
        RequestParams params = AllPublic.getParamsAccount(activity, "/login", false);

        params.addParameter("mobile", et_phone.getText().toString());

        // The SMS verification code is sent under the "password" key.
        params.addParameter("password", et_code.getText().toString().trim());
        Log.d("登录", "getJSON");
        // The request is asynchronous; the result arrives in the callback below, and nothing after
        // this call waits for it.
        x.http().post(params,
                new org.xutils.common.Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Log.d("登录：", result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // Only a code equal to Config.SUCCEEDS is treated as a login; any
                            // other code shows the server's message, read from the key named by
                            // the errMsg string resource.
                            int reason = jsonObject.getInt("code");
                            if (reason == Config.SUCCEEDS) {
                                // A new User is built from this reply, so fields from an earlier
                                // login in this activity are not carried over.
                                user = new User();
                                String userFollowNumber = "";
                                long userFansNumber = 0;
                                // data, college, platUserModel and platUserData are fetched with
                                // getJSONObject, which throws when the key is absent; the catch
                                // below then only prints the trace, no toast appears, and
                                // dismissLoad still runs.
                                JSONObject data = jsonObject.getJSONObject("data");
                                // Optional fields are read only when present; absent strings stay
                                // "" and absent numbers stay 0.
                                if (data.has("noticeNum")) {
                                    userFollowNumber = data.getString("noticeNum");//消息
                                }
                                if (data.has("concernNum")) {
                                    userFansNumber = data.getLong("concernNum");//关注
                                }
                                JSONObject college = data.getJSONObject("college");
                                String collegeid = "";
                                String collegename = "";
                                String collegethreeDimensionalUrl = "";
                                // collegeid stays "" when the college object has no id, and that
                                // empty value later sends the user to the profile-completion
                                // screen.
                                if (college.has("id")) {
                                    collegeid = college.getString("id");
                                }
                                if (college.has("name")) {
                                    collegename = college.getString("name");
                                }
                                if (college.has("threeDimensionalUrl")) {
                                    collegethreeDimensionalUrl = college.getString("threeDimensionalUrl");
                                }
                                JSONObject platUserModel = data.getJSONObject("platUserModel");
                                String userAssinatura = "";//签名
                                String userFeeling = "";//感情
                                String userMakeFriends = "";//交友意图
                                String userBirthday = "";//生日
                                String userSeX = "";//性别
                                String userHometown = "";//家乡
                                String userAge = "";//年龄
                                String userPhoto = "";//照片墙数量
                                // Stored in the field rather than a local because getJSONMESLOGIN
                                // sends it later as userId.
                                if (platUserModel.has("id")) {
                                    uid = platUserModel.getString("id");
                                }
                                String userPhone = "";
                                if (platUserModel.has("phone")) {
                                    userPhone = platUserModel.getString("phone");//手机号
                                }
                                String userNickname = "";  //用户昵称
                                if (platUserModel.has("nickname")) {
                                    userNickname = platUserModel.getString("nickname");  //昵称
                                }
                                if (platUserModel.has("sign")) {
                                    userAssinatura = platUserModel.getString("sign");//签名
                                }
                                String userImg = "";
                                if (platUserModel.has("headImg")) {
                                    userImg = platUserModel.getString("headImg");//头像
                                }
                                if (platUserModel.has("feeling")) {
                                    userFeeling = platUserModel.getString("feeling");//感情
                                }
                                if (platUserModel.has("friendshipIntention")) {
                                    userMakeFriends = platUserModel.getString("friendshipIntention");//交友意图
                                }
                                if (platUserModel.has("birthday")) {
                                    userBirthday = platUserModel.getString("birthday");//生日
                                }
                                if (platUserModel.has("sex")) {
                                    userSeX = platUserModel.getString("sex");//性别
                                }
                                if (platUserModel.has("address")) {
                                    userHometown = platUserModel.getString("address");//家乡
                                }
                                if (platUserModel.has("photoNum")) {
                                    userPhoto = platUserModel.getString("photoNum");//照片墙数量
                                }
                                JSONObject platUserData = data.getJSONObject("platUserData");
                                if (platUserData.has("isReal")) {
                                    platUserData.getInt("isReal");//是否实名
                                }
                                int isSchool = 0;
                                if (platUserData.has("isSchool")) {
                                    isSchool = platUserData.getInt("isSchool");//是否学生
                                }
                                String userNumber = "";
                                if (platUserData.has("uid")) {
                                    userNumber = platUserData.getString("uid");//用户编号
                                }
                                // Read as a double, so fractional balances such as 12.5 are kept.
                                double userMoney = 0;
                                if (platUserData.has("rmbMoney")) {
                                    userMoney = platUserData.getDouble("rmbMoney");//账户金额
                                }
                                int integral = 0;
                                if (platUserData.has("integral")) {
                                    integral = platUserData.getInt("integral");//积分
                                }
                                int isNewUser = 0;
                                if (platUserData.has("isNewUser")) {
                                    isNewUser = platUserData.getInt("isNewUser");//是否新用户
                                }
                                int isMerchant = 0;
                                if (platUserData.has("isMerchant")) {
                                    isMerchant = platUserData.getInt("isMerchant");//是否商家
                                }
                                String userSchoolTime = "";
                                if (platUserData.has("enrollmentDate")) {
                                    userSchoolTime = platUserData.getString("enrollmentDate");//入学时间
                                }
                                // This value is used as the JMessageClient user name at the chat
                                // login below and is kept on user for the later profile path.
                                String jpushAppkey = "";
                                if (platUserData.has("jpushAppkey")) {
                                    jpushAppkey = platUserData.getString("jpushAppkey");//极光用户名
                                }
                                int continueTime = 0;
                                if (platUserData.has("continueTime")) {
                                    continueTime = platUserData.getInt("continueTime");//连续签到
                                }
                                int isSign = 0;
                                if (platUserData.has("isSign")) {
                                    isSign = platUserData.getInt("isSign");//是否签到
                                }
                                // Sign-in streak and sign-in flag are copied first; the remaining
                                // fields are copied in one block below.
                                user.setSignDayNumber(continueTime);
                                user.setIsSign(isSign);


                                if (platUserModel.has("...")) {
                                    userAge = platUserModel.getString("...");
                                }
                                // Every value parsed above, defaults included, is copied onto user
                                // here, before the branch on collegeid, so both paths start from
                                // the same User.
                                user.setUid(uid);
                                user.setJpushAppkey(jpushAppkey);
                                user.setIntegral(integral);
                                user.setIsNewUser(isNewUser);
                                user.setIsMerchant(isMerchant);
                                user.setUserNumber(userNumber);
                                user.setUserPhone(userPhone);
                                user.setUserNickname(userNickname);
                                user.setUserAssinatura(userAssinatura);
                                user.setUserImg(userImg);
                                user.setUserMoney(userMoney);
                                user.setPathList(listuserPhoto);
                                user.setUserPhotoNumber(userPhoto);
                                user.setUserFollowNumber(userFollowNumber);
                                user.setUserFansNumber(userFansNumber);
                                user.setUserFeeling(userFeeling);
                                user.setUserMakeFriends(userMakeFriends);
                                user.setUserBirthday(userBirthday);
                                user.setUserAge(userAge);
                                user.setUserSeX(userSeX);
                                user.setUserHometown(userHometown);
                                user.setUserSchoolAuth(isSchool);
                                user.setUserSchoolId(collegeid);
                                user.setUserSchoolName(collegename);
                                user.setUserSchool3DUrl(collegethreeDimensionalUrl);
                                user.setUserSchoolTime(userSchoolTime);
                                user.setIsLogin(2);


                                // An empty college id means the profile is incomplete:
                                // Login2Activity opens with request code 1, and user is not yet
                                // saved, since saving happens only after the profile request and
                                // chat login succeed.
                                if ("".equals(collegeid)) {
                                    toastWk("请完善基本资料");
                                    Intent intent = new Intent(activity, Login2Activity.class);
                                    startActivityForResult(intent, 1);
                                } else {
                                    // Chat login uses the jpushAppkey from the server reply as
                                    // user name; only responseCode 0 is treated as success.
                                    JMessageClient.login(jpushAppkey, "<jmessage-password>", new BasicCallback() {
                                        @Override
                                        public void gotResult(int responseCode, String s) {
                                            if (responseCode == 0) {
                                                // getMyInfo is read only after a successful chat
                                                // login, so it reflects the account just logged in.
                                                UserInfo myInfo = JMessageClient.getMyInfo();
                                                File avatarFile = myInfo.getAvatarFile();
                                                if (avatarFile != null) {
                                                    // The avatar path is always rewritten, with null
                                                    // when there is no avatar file, so a path cached for
                                                    // a previous account is not kept.
                                                    SharePreferenceManager.setCachedAvatarPath(avatarFile.getAbsolutePath());
                                                } else {
                                                    SharePreferenceManager.setCachedAvatarPath(null);
                                                }

                                                // get username and appkey
                                                String username = myInfo.getUserName();
                                                String appKey = myInfo.getAppKey();

                                                // First traversal login UserEntry table
                                                UserEntry userEntry = UserEntry.getUser(username, appKey);
                                                if (userEntry == null) {
                                                    // insert
                                                    UserEntry userEntry1 = new UserEntry(username, appKey);
                                                    userEntry1.save();
                                                }


                                                // The app key from the chat SDK is put on user
                                                // before saving, so the stored bean includes it.
                                                user.setUserappkeyJG(appKey);
                                                toastWk("登陆成功");
                                                // The whole User is stored under Constants.USER;
                                                // this is where the logged-in state is written for
                                                // the rest of the app.
                                                SharePreferencesUser.putBean(activity, Constants.USER, user);


                                                Log.d("USer", "onSuccess: " + user.toString());
                                                // The broadcast goes out before finish, so listeners
                                                // learn of the login while this screen is closing.
                                                sendBR();
                                                finish();
                                            } else {
                                                // On chat-login failure the response code and
                                                // message are logged and a toast is shown; user is
                                                // not saved and the screen stays open so the user
                                                // can retry.
                                                Log.d("登陆失败", "responseCode: " + responseCode);
                                                Log.d("登陆失败", "s: " + s);
                                                toastWk("登陆失败");
                                            }
                                        }
                                    });


                                }
                            } else {
                                // Non-success codes show the server's own error text.
                                toastWk(jsonObject.getString(getResources().getString(R.string.errMsg)));
                            }
                        } catch (Exception e) {
                            // Parse errors and missing keys end here; user may be partly filled
                            // but is not saved.
                            e.printStackTrace();
                        }
                        dismissLoad();
                    }


                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Network or server failures are only logged; no message is shown to the
                        // user.
                        Log.d("登录-第二个", "" + ex);
                        ex.printStackTrace();
                        dismissLoad();
                    }

                    @Override
                    public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                        Log.d("登录-第三个", "" + cex);
                        dismissLoad();
                    }

                    @Override
                    public void onFinished() {
                        // Called after whichever of the other callbacks ran, so dismissLoad here
                        // covers every outcome.
                        Log.d("登录-第四个", "onFinished");
                        dismissLoad();
                    }
                });
    }

    /**
     * 登录成功发送广播
     */
    public void sendBR() {
        // Sends a broadcast with the action Constants.MBroadcastReceiver and no extras; receivers
        // registered for that action are told that a login finished.
        LogWk("登录成功发送广播");
        Intent intent = new Intent();
        intent.setAction(Constants.MBroadcastReceiver);
        sendBroadcast(intent);
    }


    /**
     * 获取验证码
     */
    public void getCode() {
        // The phone is checked the same way as in judge, empty first and then format, before any
        // request is made.
        String str_phone = et_phone.getText().toString().trim();
        if (str_phone == null || "".equals(str_phone)) {
            toastWk("请输入手机号");
        } else {
            if (!AppValidationMgr.isPhone(str_phone)) {
                toastWk("手机号输入有误，请重新输入");
            } else {
                showLoad();

                // The request settings come from getParamsAccountCode instead of getParamsAccount,
                // with the verification-code path.
                RequestParams params = AllPublic.getParamsAccountCode(activity, "/kaptcha/sendVerificationCode", false);

                // The phone number goes under the key "iphone" and the request type under "type".
                params.addParameter("iphone", et_phone.getText().toString().trim());//手机号
                params.addParameter("type", "verification_code");//验证码
                LogWk("请求:" + params);
                x.http().post(params,
                        new org.xutils.common.Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                Log.d("获取验证码", result);
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    int reason = jsonObject.getInt("code");
                                    if (reason == Config.SUCCEEDS) {
                                        toastWk("获取成功");
                                        //开始倒计时
                                        MyCountDownTimer myCountDownTimer = new MyCountDownTimer(60000, 1000);
                                        myCountDownTimer.start();
                                    } else {
                                        toastWk(jsonObject.getString(getResources().getString(R.string.errMsg)));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                dismissLoad();
                            }


                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                Log.d("获取验证码-第二个", "" + ex);
                                ex.printStackTrace();
                                dismissLoad();
                            }

                            @Override
                            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                                Log.d("获取验证码-第三个", "" + cex);
                                dismissLoad();
                            }

                            @Override
                            public void onFinished() {
                                Log.d("获取验证码-第四个", "onFinished");
                                dismissLoad();
                            }
                        });
            }
        }
    }

    /**
     * Drives the countdown on tv_getCode, disabling it while time remains and restoring it with
     * retry text at the end.
     */
    private class MyCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            // Both values are passed straight to CountDownTimer; this class adds no extra state.
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            // Clickability is switched off on every tick, the first of which comes right after
            // start, so the button cannot send another request during the countdown.
            tv_getCode.setClickable(false);
            // Integer division drops the fraction: with 45999 ms left the label reads "45s".
            tv_getCode.setText((l / 1000) + "s");
        }

        @Override
        public void onFinish() {
            // The label changes and the button is enabled again, so a new code can be requested.
            tv_getCode.setText("重新获取");
            tv_getCode.setClickable(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 from the startActivityForResult call above together with result code
        // 1 from Login2Activity are handled; any other result leaves user unsaved and nothing is
        // sent.
        if (requestCode == 1 && resultCode == 1) {
            // The five extras come back from Login2Activity; data must not be null when both codes
            // match.
            String userSchoolTime = data.getStringExtra("userSchoolTime");
            String userSchoolName = data.getStringExtra("userSchoolName");
            String userHometown = data.getStringExtra("userHometown");
            String userSeX = data.getStringExtra("userSeX");
            String userBirthday = data.getStringExtra("userBirthday");
            // The profile values are put on user before the request, so the bean saved after a
            // successful chat login already contains them.
            user.setUserBirthday(userBirthday);
            user.setUserSeX(userSeX);
            user.setUserHometown(userHometown);
            user.setUserSchoolId(userSchoolName);   // Login2Activity sends the school's id under this key
            user.setUserSchoolTime(userSchoolTime);
            // The same values are sent to the server, which then leads to the chat login.
            getJSONMESLOGIN(userSchoolTime, userSchoolName, userHometown, userSeX, userBirthday);
        }
    }

    /**
     * 深完善个人资料  同时登陆
     */
    public void getJSONMESLOGIN(String userSchoolTime, String userSchoolName, String userHometown, String userSeX, String userBirthday) {
        showLoad();
        // Posts the completed profile for the user whose id was returned by /login.
        RequestParams params = AllPublic.getParamsAccount(activity, "/platUser/improvePersonData", false);
        // uid comes from the earlier /login reply; without a successful login it is still "".
        params.addParameter("userId", uid);
        params.addParameter("enrollmentDate", userSchoolTime);
        // The value received as userSchoolName is sent as schoolId.
        params.addParameter("schoolId", userSchoolName);
        params.addParameter("address", userHometown);
        params.addParameter("sex", userSeX);
        params.addParameter("birthday", userBirthday);
        LogWk("完善个人资料:" + params);

        x.http().post(params,
                new org.xutils.common.Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        LogWk("完善个人资料:" + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int reason = jsonObject.getInt("code");
                            if (reason == Config.SUCCEEDS) {
                                // Uses the jpushAppkey kept on user from /login, because this
                                // callback has no access to the earlier local variable.
                                JMessageClient.login(user.getJpushAppkey(), "<jmessage-password>", new BasicCallback() {
                                    @Override
                                    public void gotResult(int responseCode, String s) {
                                        if (responseCode == 0) {
                                            // Same steps as the direct login path: cache the
                                            // avatar path, make sure a UserEntry row exists, set
                                            // the app key, save user, broadcast and finish.
                                            UserInfo myInfo = JMessageClient.getMyInfo();
                                            File avatarFile = myInfo.getAvatarFile();
                                            if (avatarFile != null) {
                                                SharePreferenceManager.setCachedAvatarPath(avatarFile.getAbsolutePath());
                                            } else {
                                                SharePreferenceManager.setCachedAvatarPath(null);
                                            }

                                            // get username and appkey
                                            String username = myInfo.getUserName();
                                            String appKey = myInfo.getAppKey();

                                            // First traversal login UserEntry table
                                            UserEntry userEntry = UserEntry.getUser(username, appKey);
                                            // A row is inserted only when none exists for this
                                            // user name and app key.
                                            if (userEntry == null) {
                                                // insert
                                                UserEntry userEntry1 = new UserEntry(username, appKey);
                                                userEntry1.save();
                                            }


                                            user.setUserappkeyJG(appKey);
                                            toastWk("登陆成功");
                                            // The saved bean now has both the /login data and the
                                            // profile values set in onActivityResult.
                                            SharePreferencesUser.putBean(activity, Constants.USER, user);

                                            Log.d("USer", "onSuccess: " + user.toString());

                                            sendBR();
                                            finish();
                                        } else {
                                            // On chat-login failure only a toast is shown; user is
                                            // not saved and the screen stays open.
                                            toastWk("登陆失败");

                                        }
                                    }
                                });

                            } else {
                                // The profile request was rejected, so the chat login is not
                                // attempted and the server message is shown.
                                toastWk(jsonObject.getString(getResources().getString(R.string.errMsg)));
                            }
                        } catch (Exception e) {
                            // Parse failures end here; dismissLoad runs here and again on the next
                            // line, which just repeats the same call.
                            e.printStackTrace();
                            dismissLoad();
                        }
                        dismissLoad();
                    }


                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Request failures only print the trace; no message is shown to the user.
                        ex.printStackTrace();
                        dismissLoad();
                    }

                    @Override
                    public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                        dismissLoad();
                    }

                    @Override
                    public void onFinished() {
                        // Runs after every outcome, so the loading indicator is cleared even if
                        // the other callbacks did not do it.
                        dismissLoad();
                    }
                });
    }
}
