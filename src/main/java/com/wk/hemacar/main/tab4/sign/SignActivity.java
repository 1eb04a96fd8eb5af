/*
 * Shows the daily sign-in screen: a six-step progress bar with day labels, a three-digit streak
 * counter, a sign-in button and a ranking list. At startup the cached user decides whether the
 * button is active and how far to animate, while a separate request fills the ranking. A Timer
 * thread advances the shared progress field and posts message 1 to the main-thread Handler, which
 * moves the bar and enlarges day labels; messages 2 and 3 redraw the streak digits and the
 * ranking. A successful sign-in updates the streak, stores the changed user bean back into
 * preferences and refreshes the same views.
 */
package com.wk.hemacar.main.tab4.sign;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.wk.hemacar.R;
import com.wk.hemacar.base.BaseActivity;
import com.wk.hemacar.entity.User;
import com.wk.hemacar.main.tab4.personal.PersonalActivity2;
import com.wk.hemacar.utils.AllPublic;
import com.wk.hemacar.utils.Constants;
import com.wk.hemacar.utils.sharepreferences.SharePreferencesUser;
import com.wk.hemacar.widget.adapter.MyAdaper;
import com.wk.hemacar.widget.adapter.ViewHolder;
import com.wk.hemacar.widget.customview.MyListView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SignActivity extends BaseActivity {

    private static final String TAG = "SignActivity";
    private MyListView mListView;
    private TextView tv_title, tv_day01, tv_day02, tv_day03, tv_day04, tv_day05, tv_day06, tv_dayLL01, tv_dayLL02, tv_dayLL03;
    private BaseActivity activity;
    private Context context;
    private ProgressBar mProgressBar;
    /**
     * Current animated progress; the timer thread and the handler both use it and it is never
     * reset, so a later animation continues from where the previous one stopped.
     */
    private int progress = 0;
    /**
     * Target progress and tick period in milliseconds for the timer, both chosen by initDataData
     * from the streak length.
     */
    private int progressChange = 0;
    private int timerChange = 0;
    private Timer timer = null;
    private TimerTask task = null;
    private int mSignDay = 0;   //连续签到天数
    private ImageView iv_btn_sign;
    private ImageView iv_sign_rule;
    /**
     * False once today's sign-in is recorded; the button click does nothing while it is false.
     */
    private boolean boolean_btn_sign = true;

    MyAdaper<Sign> adaper = null;
    ArrayList<Sign> arrayList = new ArrayList<>();

    /**
     * Scratch values filled from the sign-in response; getSign resets all three to 0 before
     * reading, so these starting values are replaced before dataSignSet reads them.
     */
    int days =110;
    int score= 110;
    int success= 0;

    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 comes from the timer thread for every progress step, 2 asks for the streak
            // digits to be redrawn and 3 for the ranking list; all are handled on the main thread
            // where the handler was created.
            switch (msg.what){
                case 1:
                    mProgressBar.setProgress(progress);
                    // Every non-zero streak value, including negatives, takes the same path, so
                    // only a streak of 0 skips the label check.
                    switch (mSignDay){
                        case 0:
                            break;
                        case 1:
                            initTextSize0();
                            break;
                        case 2:
                            initTextSize0();
                            break;
                        case 3:
                            initTextSize0();
                            break;
                        case 4:
                            initTextSize0();
                            break;
                        case 5:
                            initTextSize0();
                            break;
                        case 6:
                            initTextSize0();
                            break;
                        default:
                            initTextSize0();
                            break;
                    }
                    break;
                case 2:
                    initinitDataData();  //直接赋值
                    break;
                case 3:
                    initRunking();
                    break;
            }
        }
    };
    User user = null;

    @Override
    protected void setOnCreateContentView() {
        setContentView(R.layout.activity_sign);

        context = this;
        activity = this;

        // This bean is kept for the sign-in request and for saving the updated streak; getIsSign
        // reads getUser_2 again on its own.
        user = activity.getUser_2();

        // Views are looked up here before getIsSign, because getIsSign sets the button image and
        // starts the animation on them.
        initView();
        getIsSign();
        getSignRanking();
        initClick();
    }

    @Override
    protected void initView() {
        tv_title = (TextView)findViewById(R.id.tv_title);
        tv_title.setText("签到");
        mListView = (MyListView) findViewById(R.id.mListView);
        mListView.setFocusable(false);  //解决ListView自动获取焦点
        mProgressBar = (ProgressBar) findViewById(R.id.mProgressBar);

        tv_day01 = (TextView) findViewById(R.id.tv_day01);
        tv_day02 = (TextView) findViewById(R.id.tv_day02);
        tv_day03 = (TextView) findViewById(R.id.tv_day03);
        tv_day04 = (TextView) findViewById(R.id.tv_day04);
        tv_day05 = (TextView) findViewById(R.id.tv_day05);
        tv_day06 = (TextView) findViewById(R.id.tv_day06);
        iv_btn_sign = (ImageView) findViewById(R.id.iv_btn_sign);

        tv_dayLL01 = (TextView) findViewById(R.id.tv_dayLL01);
        tv_dayLL02 = (TextView) findViewById(R.id.tv_dayLL02);
        tv_dayLL03 = (TextView) findViewById(R.id.tv_dayLL03);

        iv_sign_rule = (ImageView) findViewById(R.id.iv_sign_rule);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initClick() {
        iv_btn_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(boolean_btn_sign){
                    getSign();
                }
            }
        });

        iv_sign_rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                delhietRule();
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context,PersonalActivity2.class);
                // The nickName extra carries the entry's name value, which getSignRanking fills
                // from the username field.
                intent.putExtra("userId",arrayList.get(position).getUserId());
                intent.putExtra("nickName",arrayList.get(position).getName());
                startActivity(intent);
            }
        });
    }

    private void initRunking() {
        // The adapter is built once around arrayList; later calls only notify it, since
        // getSignRanking refills that same list in place.
        if (adaper == null) {
            adaper = new MyAdaper<Sign>(arrayList, R.layout.item_sign_runking) {
                @Override
                public void bindView(ViewHolder holder, Sign obj, int position) {
                    holder.setImageResource(R.id.img, obj.getRanking());

                    // 手机号中间四位打码
                    String name = obj.getName().length() < 7 ? obj.getName() : obj.getName().substring(0, 3) + "****" + obj.getName().substring(7, obj.getName().length());
                    holder.setText(R.id.name, name);
                    holder.setText(R.id.day, obj.getDay());
                }
            };
        } else {
            adaper.notifyDataSetChanged();
        }
        mListView.setAdapter(adaper);
    }



    private void initinitDataData() {
        // Splits the streak into ones, tens and hundreds digits for the three counter views, with
        // tv_dayLL01 holding the ones: a streak of 57 shows 7, 5 and 0. A streak of 1000 or more
        // leaves the views unchanged.
        if (mSignDay < 10) {
            tv_dayLL01.setText(mSignDay + "");
            tv_dayLL02.setText(0 + "");
            tv_dayLL03.setText(0 + "");
        } else if (mSignDay >= 10 && mSignDay < 100) {
            String signDay = String.valueOf(mSignDay);
            int length = signDay.length();

            tv_dayLL01.setText(signDay.charAt((length - 1)) + "");
            tv_dayLL02.setText(signDay.charAt((length - 2)) + "");
            tv_dayLL03.setText(0 + "");
        } else if (mSignDay >= 100 && mSignDay < 1000) {
            String signDay = String.valueOf(mSignDay);
            int length = signDay.length();

            tv_dayLL01.setText(signDay.charAt((length - 1)) + "");
            tv_dayLL02.setText(signDay.charAt((length - 2)) + "");
            tv_dayLL03.setText(signDay.charAt((length - 3)) + "");
        }
    }

    /**
     * 天数和进度判断
     */
    private void initDataData() {
        // Picks how far and how fast the bar fills: a streak of 3 gives a target of 40 with one
        // step every 40 ms, about 1.6 s in all, and any streak of 6 or more, or a negative one,
        // gives 100 at 20 ms per step. A streak of 0 starts no timer.
        switch (mSignDay) {
            case 0:
                break;
            case 1:
                progressChange = 5;
                timerChange = 200;
                initprogress();
                break;
            case 2:
                progressChange = 20;
                timerChange = 40;
                initprogress();
                break;
            case 3:
                progressChange = 40;
                timerChange = 40;
                initprogress();
                break;
            case 4:
                progressChange = 60;
                timerChange = 20;
                initprogress();
                break;
            case 5:
                progressChange = 80;
                timerChange = 20;
                initprogress();
                break;
            default:
                progressChange = 100;
                timerChange = 20;
                initprogress();
                break;

        }
    }

    /**
     * 进度条动画
     */
    private void initprogress() {
        // A new Timer and task are stored in these fields each time, and onDestroy cancels the
        // pair held here.
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                // Each tick adds 1 and posts message 1 so the bar moves on the main thread; once
                // the target is reached the task and the timer stop themselves.
                if (progress < progressChange) {
                    progress++;
                    handler.sendEmptyMessage(1);
                } else {
                    task.cancel();
                    timer.cancel();
                }
            }
        };
        timer.schedule(task, 0, timerChange);
    }

    /**
     * 已完成ET加大
     */
    private void initTextSize0() {
        // Day labels are enlarged as progress reaches 20, 40, 60, 80 and 99, so with a target of
        // 60 the first four labels are highlighted; 20 covers both of the first two days.
        if (progress == 20) {
            initTextSize(tv_day01);
            initTextSize(tv_day02);
        }
        if (progress == 40) {
            initTextSize(tv_day03);
        }
        if (progress == 60) {
            initTextSize(tv_day04);
        }
        if (progress == 80) {
            initTextSize(tv_day05);
        }
        if (progress == 99) {
            initTextSize(tv_day06);
        }
    }

    /**
     * 文字放大变色
     */
    private void initTextSize(TextView tv) {
        tv.getPaint().setFakeBoldText(true);  //设置粗体,
        tv.setTextSize(18);
        tv.setTextColor(getResources().getColor(R.color.progress));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer thread so it no longer posts progress messages to the handler after the
        // screen is gone.
        if (task != null) {
            task.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
    }

    private void delhietRule() {
        AllPublic.linkH5(context, activity, "金币规则", Constants.GUI);
    }

    private void delhietScuuse() {
        toastWk("签到成功");
    }

    /*签到成功*/
    private void dataSignSet() {

        // The streak from the response becomes the displayed streak, and the button is locked
        // before the cached user is updated.
        mSignDay = days;

        boolean_btn_sign = false;
        delhietScuuse();
        iv_btn_sign.setImageResource(R.mipmap.sign_btn_p);
        // Only streaks below 8 restart the animation; longer ones keep the bar where getIsSign
        // left it.
        if(mSignDay <8){
            initDataData();
        }

        // The changed bean is written back to preferences under Constants.USER with the new sign
        // state, score and streak.
        user.setIsSign(success);
        user.setSignDayNumber(days);
        user.setScore(score);

        SharePreferencesUser.putBean(activity, Constants.USER, user);
        Log.d(TAG, "handleMessage2: " + user.toString());

        // Message 2 redraws the streak digits from the new mSignDay.
        handler.sendEmptyMessage(2);

    }

    //签到
    public void getSign() {
        showLoad();
        RequestParams params = AllPublic.getParamsAccount(activity, "/platUser/userSignIn", false);
        params.addParameter("userId", user.getUid());//用户ID

        Log.d(TAG, "getJSON: "+params);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                Log.d("签到（替换前）：", result);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The code is compared as a string to "0", and the data object is read before
                    // that check, so a reply without a data object throws during parsing, is
                    // caught and shows no toast.
                    String code = jsonObject.getString("code");

                    JSONObject dataJsonObject = jsonObject.getJSONObject("data");//data
                    if (code.equals("0")) {

                        // Resetting first means a field missing from data is saved as 0 rather
                        // than as a value from an earlier reply.
                        days = 0;
                        score = 0;
                        success = 0;

                        if(dataJsonObject.has("continueTime")){
                            days = dataJsonObject.getInt("continueTime");//天数
                        }

                        if(dataJsonObject.has("thisTimeGet")){
                            score = dataJsonObject.getInt("thisTimeGet");//积分
                        }

                        if(dataJsonObject.has("isSign")){
                            success = dataJsonObject.getInt("isSign");//状态
                        }

                        dataSignSet();
                    } else {
                        Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("签到-第二个", ex + "");
                ex.printStackTrace();

                dismissLoad();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.d("签到-第三个", cex + "");
                dismissLoad();
            }

            @Override
            public void onFinished() {
                Log.d("签到-第四个", "onFinished");
                dismissLoad();
            }
        });
    }

    /**
     * 获取是时候签到
     */
    public void getIsSign() {

        // The stored state decides the button: isSign equal to 1 locks it and shows the pressed
        // image, while any other value enables it.
        int days = activity.getUser_2().getSignDayNumber();
        int signSuccess = activity.getUser_2().getIsSign();

        if (signSuccess == 1) {  //当日签到成功就显示已签到
            boolean_btn_sign = false;
            iv_btn_sign.setImageResource(R.mipmap.sign_btn_p);
        } else {
            boolean_btn_sign = true;
            iv_btn_sign.setImageResource(R.mipmap.sign_btn_n);
        }

        // The stored streak drives both the progress animation and, through message 2, the digit
        // counter.
        mSignDay = days;
        initDataData();
        handler.sendEmptyMessage(2);
    }

    /**
     * 签到排行榜
     */
    public void getSignRanking() {
        // The list is cleared before the request so a reload does not append entries to the
        // previous ranking.
        if(arrayList != null){
            arrayList.clear();
        }

        showLoad();
        RequestParams params = AllPublic.getParamsAccount(activity, "/platUser/signRankList", false);

        Log.d(TAG, "getJSON: "+params);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                Log.d("排行榜（替换前）：", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    if (code.equals("0")) {
                        JSONArray data = jsonObject.getJSONArray("data");

                        // Ranking badges are assigned by position in the reply, the first entry
                        // getting the first of these five images.
                        int[] runking = new int[]{R.mipmap.sign_ranking_1, R.mipmap.sign_ranking_2,
                                R.mipmap.sign_ranking_3, R.mipmap.sign_ranking_4, R.mipmap.sign_ranking_5};
                        for (int i = 0; i < data.length(); i++) {
                            Sign sign = new Sign();
                            JSONObject dataObject = data.getJSONObject(i);

                            // Each field falls back to a default when absent: 0 days and empty
                            // strings for the others.
                            String day = "0";
                            if(dataObject.has("continueTime")){
                                day = dataObject.getString("continueTime");//天数
                            }

                            String username = "";
                            if(dataObject.has("username")){
                                username = dataObject.getString("username");//电话
                            }

                            String userId = "";
                            if(dataObject.has("userId")){
                                userId = dataObject.getString("userId");
                            }

                            String nickname = "";
                            if(dataObject.has("nickname")){
                                nickname = dataObject.getString("nickname");
                            }

                            String appkey = "";
                            if(dataObject.has("JpushAppKey")){
                                appkey = dataObject.getString("JpushAppKey");
                            }


                            sign.setAppkey(appkey);
                            sign.setNickName(nickname);
                            sign.setUserId(userId);
                            sign.setRanking(runking[i]);
                            sign.setName(username);
                            sign.setDay(day);

                            arrayList.add(sign);
                        }
                        // Message 3 hands the filled list to initRunking on the main thread.
                        handler.sendEmptyMessage(3);
                    } else {
                        Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("排行榜-第二个", ex + "");
                ex.printStackTrace();

                dismissLoad();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.d("排行榜-第三个", cex + "");

                dismissLoad();
            }

            @Override
            public void onFinished() {
                Log.d("排行榜-第四个", "onFinished");
                dismissLoad();
            }
        });
    }

}
