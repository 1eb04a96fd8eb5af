/*
 * Shows a user's profile screen, which may be the signed-in user's own. It reads the target's ids
 * from the launching intent, fetches the profile from the server, and fills a photo header pager,
 * text fields and a follow icon. initData asks JMessage for the target's account to decide which
 * action buttons appear. It then builds two tab fragments under a collapsing HeaderViewPager and
 * calls getperson. getperson's success callback fills user and pathList and posts message 1, so
 * dataRush binds them to the views. Scrolling fades in the title bar, and the button handlers send
 * requests or open other screens. A successful edit result triggers a fresh fetch.
 */
package com.wk.hemacar.main.tab4.personal;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.eventbus.EventBus;

import com.lzy.widget.HeaderViewPager;
import com.lzy.widget.tab.PagerSlidingTabStrip;
import com.wk.hemacar.R;
import com.wk.hemacar.base.BaseActivity;
import com.wk.hemacar.chat.activity.ChatActivity;
import com.wk.hemacar.chat.activity.NotFriendSettingActivity;
import com.wk.hemacar.chat.activity.VerificationActivity;
import com.wk.hemacar.chat.entity.Event;
import com.wk.hemacar.chat.entity.EventType;
import com.wk.hemacar.chat.utils.ToastUtil;
import com.wk.hemacar.config.Config;
import com.wk.hemacar.entity.User;
import com.wk.hemacar.login.LoginActivity;
import com.wk.hemacar.utils.AllPublic;
import com.wk.hemacar.utils.Constants;
import com.wk.hemacar.utils.StatusBarUtil;
import com.wk.hemacar.utils.Utils;
import com.wk.hemacar.utils.sharepreferences.SharePreferencesUser;
import com.wk.hemacar.widget.customview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Lifecycle hooks from BaseActivity run setOnCreateContentView first (it reads the intent extras),
 * then initView, initData and initClick; the later hooks rely on the views and ids set by the
 * earlier ones.
 */
public class PersonalActivity extends BaseActivity {

    PagerSlidingTabStrip tabs;
    ViewPager viewPager;
    private HeaderViewPager scrollableLayout;
    /**
     * Index 0 is the profile-details fragment and index 1 the feed fragment; ContentAdapter.titles
     * must keep the same order and at least as many entries.
     */
    public List<HeaderViewPagerFragment> fragments = new ArrayList<>();
    private View titleBar;
    private View status_bar_fix;
    private TextView titleBar_title;
    private View titleBar_Bg;
    private ViewPager pagerHeader;
    /**
     * Filled only inside getperson's success callback; dataRush and the follow toggle read it
     * afterwards.
     */
    private User user;
    /**
     * Overwritten by the "userId" intent extra, so the empty default only holds before
     * setOnCreateContentView runs.
     */
    private String userId="";
    /**
     * Used as the JMessage user name of the viewed person, both for the lookup in initData and for
     * the friend and settings screens.
     */
    private String phoneKey;
    private RelativeLayout rl_phi_p;
    private RelativeLayout rl_phi_n;
    /**
     * Shared by reference with HeaderAdapter, so clearing or filling it here changes what the
     * header pager shows. getperson appends to it without clearing first.
     */
    ArrayList<String> pathList = new ArrayList<>();
    private LinearLayout ll_gengduo;
    private LinearLayout ll_bianji;
    private CircleImageView iv_userImg;
    private TextView tv_userNickName;
    private ImageView iv_sex;
    private TextView tv_sign;
    private TextView tv_fen;
    private ImageView iv_guanzhu;
    private LinearLayout ll_sendMessage;
    private LinearLayout ll_addFriend;
    private BaseActivity activity;
    private String nickName;

    /**
     * Binds the fetched user and photo list to the views and must run on the UI thread, which is
     * why getperson reaches it through handler. An empty photo list shows rl_phi_p, and one or
     * more photos show rl_phi_n instead.
     */
    private void dataRush() {
        if ( pathList.size()==0){
            rl_phi_p.setVisibility(View.VISIBLE);
            rl_phi_n.setVisibility(View.GONE);
        }else {
            rl_phi_p.setVisibility(View.GONE);
            rl_phi_n.setVisibility(View.VISIBLE);
        }

        AllPublic.showImg(activity, user.getUserImg(), iv_userImg);
        tv_userNickName.setText(user.getUserNickname());
        tv_sign.setText(user.getUserAssinatura());
        tv_fen.setText(user.getUserFansNumber() + "");
        // A sex of "1" picks the male icon; anything else, including the empty string used when
        // the field is missing, picks the female icon.
        if (user.getUserSeX().equals("1")) {
            iv_sex.setImageResource(R.mipmap.ic_man);
        } else {
            iv_sex.setImageResource(R.mipmap.ic_wman);
        }
        // isFollow true shows ic_add_t and false shows ic_add, the same mapping isFOLLOW uses when
        // it flips the state.
        if (user.isFollow()) {
            iv_guanzhu.setImageResource(R.mipmap.ic_add_t);
        } else {
            iv_guanzhu.setImageResource(R.mipmap.ic_add);
        }
        // A new adapter is built on every bind so the header pager rebuilds its pages from the
        // current pathList.
        headerAdapter = new HeaderAdapter(pathList);
        headerAdapter.notifyDataSetChanged();
        pagerHeader.setAdapter(headerAdapter);
        headerAdapter.notifyDataSetChanged();
    }

    /**
     * Created while the activity is constructed, so it posts to the main thread. Message 1 is the
     * only one handled and triggers dataRush; other what values are ignored.
     */
    Handler handler = new Handler() {
        @Override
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
     * Set only when the JMessage lookup in initData succeeds; the add-friend and send-message
     * handlers return early while it is still null.
     */
    private UserInfo mUserInfo = null;
    private String mAvatarPath;
    private String mMyName;
    private String mNickName;

    @Override
    protected void setOnCreateContentView() {
        setContentView(R.layout.activity_personal);
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);

        activity = this;
        Intent intent = getIntent();
        // The "userId" extra identifies the profile being viewed. It is compared with the
        // signed-in uid to detect the user's own profile and is sent to the server as concernId.
        userId = intent.getStringExtra("userId");
        phoneKey = intent.getStringExtra("phoneKey");
        // Used only as the chat title when opening ChatActivity, not the nickname that JMessage
        // returns.
        nickName = intent.getStringExtra("nickName");
        Log.d("@@", "setOnCreateContentView: "+phoneKey);
    }

    @Override
    protected void initView() {
        rl_phi_p = (RelativeLayout) findViewById(R.id.rl_phi_p);
        rl_phi_n = (RelativeLayout) findViewById(R.id.rl_phi_n);

        ll_addFriend = (LinearLayout) findViewById(R.id.ll_addFriend);
        ll_sendMessage = (LinearLayout) findViewById(R.id.ll_sendMessage);

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        scrollableLayout = (HeaderViewPager) findViewById(R.id.scrollableLayout);
        pagerHeader = (ViewPager) findViewById(R.id.pagerHeader);
        titleBar = findViewById(R.id.titleBar);
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        ll_gengduo = (LinearLayout) findViewById(R.id.ll_gengduo);
        ll_bianji = (LinearLayout) findViewById(R.id.ll_bianji);

        iv_userImg = (CircleImageView) findViewById(R.id.iv_userImg);
        tv_userNickName = (TextView) findViewById(R.id.tv_userNickName);
        iv_sex = (ImageView) findViewById(R.id.iv_sex);
        tv_sign = (TextView) findViewById(R.id.tv_sign);
        tv_fen = (TextView) findViewById(R.id.tv_fen);
        iv_guanzhu = (ImageView) findViewById(R.id.iv_guanzhu);
    }


    @Override
    protected void initData() {
        // The JMessage lookup only runs when someone is logged into JMessage. Without that,
        // mUserInfo stays null, and the add-friend and send-message handlers ignore taps while
        // it is null.
        UserInfo myInfo = JMessageClient.getMyInfo();
        if (myInfo != null) {
        JMessageClient.getUserInfo(phoneKey,
                new GetUserInfoCallback() {
                    @Override
                    public void gotResult(int responseCode, String responseMessage, UserInfo info) {
                        // Response code 0 is the success case; any other code leaves mUserInfo
                        // null and the button visibility as defined in the layout.
                        if (responseCode == 0) {
                            mUserInfo = info;
                            Log.e("获取极光对象", "UserName: " + mUserInfo.getUserName());
                            Log.e("获取极光对象", "getAppKey: " + mUserInfo.getAppKey());
                            File avatar = info.getAvatarFile();
                            if (avatar != null) {
                                mAvatarPath = avatar
                                        .getAbsolutePath();
                            }
                            mNickName = info.getNickname();

                            // Viewing your own profile hides follow, message, add-friend and more.
                            // For anyone else those show, with add-friend shown only when JMessage
                            // reports no existing friendship.
                            if (userId.equals(activity.getUser_2().getUid())){
                                iv_guanzhu.setVisibility(View.GONE);
                                ll_sendMessage.setVisibility(View.GONE);
                                ll_addFriend.setVisibility(View.GONE);
                                ll_gengduo.setVisibility(View.GONE);
                            }else {
                                iv_guanzhu.setVisibility(View.VISIBLE);
                                ll_sendMessage.setVisibility(View.VISIBLE);
                                ll_gengduo.setVisibility(View.VISIBLE);
                                if (mUserInfo.isFriend()) {
                                    ll_addFriend.setVisibility(View.GONE);
                                } else {
                                    ll_addFriend.setVisibility(View.VISIBLE);
                                }
                            }


                        }
                    }
                });

            // Runs right after the asynchronous lookup is started, not after it finishes. mMyName
            // falls back to the account user name when the nickname is empty, e.g. nickname "" and
            // user name "138…" gives the user name.
            myInfo = JMessageClient.getMyInfo();
            mMyName = myInfo.getNickname();
            if (TextUtils.isEmpty(mMyName)) {
                mMyName = myInfo.getUserName();
            }
        }

        fragments = new ArrayList<>();
        fragments.add(ScrollViewFragment.newInstance(userId));
        fragments.add(ListViewFragment.newInstance(userId));
        // The title bar background and status-bar filler start fully transparent, and the scroll
        // listener fades them in.
        titleBar_Bg = titleBar.findViewById(R.id.bg);
        status_bar_fix = titleBar.findViewById(R.id.status_bar_fix);
        // Sizes the filler view to the status bar height so title content sits below the
        // translucent status bar set up in setOnCreateContentView.
        status_bar_fix.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.getStatusHeight(this)));
        titleBar_title = (TextView) titleBar.findViewById(R.id.title);
        titleBar_Bg.setAlpha(0);
        status_bar_fix.setAlpha(0);
        // The adapter is created only once. The first fragment is registered with HeaderViewPager
        // so its scrolling drives the header collapse before any page change occurs.
        if (contentAdapter == null) {
            contentAdapter = new ContentAdapter(getSupportFragmentManager());
            viewPager.setAdapter(contentAdapter);
            viewPager.setCurrentItem(0);
            scrollableLayout.setCurrentScrollableContainer(fragments.get(0));

        } else {
            contentAdapter.notifyDataSetChanged();
        }
        // Attached after the adapter is set so the tab strip can read the page count and titles.
        tabs.setViewPager(viewPager);
        getperson();
    }

    @Override
    protected void initClick() {

        // Keeps HeaderViewPager pointed at the visible fragment; without it, scrolling the second
        // tab would not collapse the header.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                scrollableLayout.setCurrentScrollableContainer(fragments.get(position));
            }
        });

        scrollableLayout.setOnScrollListener(new HeaderViewPager.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                // The header image moves at half the scroll distance, using integer division.
                // Example: currentY 150 and maxY 300 give a 75 px offset and alpha 0.5.
                pagerHeader.setTranslationY(currentY / 2);
                float alpha = 1f * currentY / maxY ;
                titleBar_Bg.setAlpha(alpha);
                status_bar_fix.setAlpha(alpha);

                // The title text appears only when alpha reaches 1, i.e. once the header is fully
                // collapsed, and is cleared on any smaller scroll.
                if ((int) (alpha * 100) == 100) {
                    titleBar_title.setText("个人中心");
                } else {
                    titleBar_title.setText("");
                }
            }
        });
        ll_gengduo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, NotFriendSettingActivity.class);
                intent.putExtra("notFriendUserName", phoneKey);
                startActivity(intent);
            }
        });
        ll_bianji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started with request code 1 and the current photo list; onActivityResult
                // refetches when the edit screen returns result code 1.
                Intent intent = new Intent(activity, Edit2Activity.class);
                intent.putExtra("userId", userId);
                intent.putExtra("pathList", pathList);
                startActivityForResult(intent, 1);
            }
        });
        iv_guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFOLLOW();
            }
        });
        ll_addFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Without a JMessage login, the handler treats the session as over: it clears the
                // stored "user" preferences, logs out, broadcasts, opens login and finishes this
                // screen.
                UserInfo myInfo = JMessageClient.getMyInfo();
                if (myInfo != null) {
                    if (mUserInfo == null) {
                        return;
                    }
                    if (mUserInfo.isFriend()) {
                        ToastUtil.shortToast(activity, "对方已经是你的好友");
                    } else {
                        Intent intent = new Intent(activity, VerificationActivity.class);
                        intent.putExtra("detail_add_friend", phoneKey);
                        intent.putExtra("detail_add_nick_name", mNickName);
                        intent.putExtra("detail_add_avatar_path", mAvatarPath);
                        intent.putExtra("detail_add_friend_my_nickname", mMyName);
                        intent.setFlags(1);
                        startActivity(intent);
                    }
                } else {
                    SharePreferencesUser.getclear(activity, "user");
                    JMessageClient.logout();
                    sendBR();
                    startActivity(new Intent(activity, LoginActivity.class));
                    finish();
                }
            }
        });
        ll_sendMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reuses an existing single conversation with the target, or creates one and posts
                // a createConversation event on the JMessage EventBus so subscribers can add it,
                // before opening the chat.
                UserInfo myInfo = JMessageClient.getMyInfo();

                if (myInfo != null) {
                    if (mUserInfo == null) {
                        return;
                    }
                    Intent intent = new Intent(activity, ChatActivity.class);
                    intent.putExtra("targetId", mUserInfo.getUserName());
                    intent.putExtra("targetAppKey", mUserInfo.getAppKey());
                    intent.putExtra("conv_title", nickName);
                    Conversation conv = JMessageClient.getSingleConversation(mUserInfo.getUserName(), mUserInfo.getAppKey());
                    if (conv == null) {
                        conv = Conversation.createSingleConversation(mUserInfo.getUserName(), mUserInfo.getAppKey());
                        EventBus.getDefault().post(new Event.Builder()
                                .setType(EventType.createConversation)
                                .setConversation(conv)
                                .build());
                    }
                    startActivity(intent);
                }else {
                    SharePreferencesUser.getclear(activity, "user");
                    JMessageClient.logout();
                    sendBR();
                    startActivity(new Intent(activity, LoginActivity.class));
                    finish();
                }
            }
        });
    }
    /**
     * Broadcasts an intent with action Constants.MBroadcastReceiver and no extras; both logged-out
     * branches send it before switching to the login screen.
     */
    public void sendBR(){
        Intent intent = new Intent();
        intent.setAction(Constants.MBroadcastReceiver);
        sendBroadcast(intent);
    }


    /**
     * The title bar's height is only known after layout, so the header's top offset is set here.
     * This keeps the collapsing header stopping below the title bar, and it is set again on every
     * focus change.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        scrollableLayout.setTopOffset(titleBar.getHeight());
    }

    /**
     * Posts concernId as the viewed user and userId as the signed-in uid. The loading indicator
     * shown here is dismissed in onFinished for both success and failure.
     */
    public void getperson() {

        showLoad();
        RequestParams params;
        params = AllPublic.getParamsAccount(activity, "/platUser/personInfoQuery", false);
        params.addParameter("concernId", userId);
        params.addParameter("userId", activity.getUser_2().getUid());
        LogWk("获取个人资料:" + params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogWk("获取个人资料:" + result);
                try {
                    // A fresh User replaces the old one before parsing. If parsing throws, user
                    // stays blank and dataRush is not triggered.
                    user = new User();
                    JSONObject jsonObject = new JSONObject(result);
                    int reason = jsonObject.getInt("code");
                    if (reason == Config.SUCCEEDS) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        // 是否关注
                        boolean isNotice = data.getBoolean("isNotice");

                        // 相册集合：
                        JSONArray photoList = data.getJSONArray("photoList");
                        // Entries without a userImage key still add an empty string, so each
                        // photoList entry becomes one header page.
                        for (int i = 0; i < photoList.length(); i++) {
                            JSONObject jsonObject1 = photoList.getJSONObject(i);
                            String imagePath = "";
                            if (jsonObject1.has("userImage")) {
                                imagePath = jsonObject1.getString("userImage");
                            } else {
                                imagePath = "";
                            }
                            pathList.add(imagePath);
                        }

                        // 基本属性 platUser
                        JSONObject platUser = data.getJSONObject("platUser");
                        String headImg;
                        if (platUser.has("headImg")) {
                            headImg = platUser.getString("headImg");
                        } else {
                            headImg = "";
                        }
                        String nickname;
                        if (platUser.has("nickname")) {
                            nickname = platUser.getString("nickname");
                        } else {
                            nickname = "";
                        }
                        String sex;
                        if (platUser.has("sex")) {
                            sex = platUser.getString("sex");
                        } else {
                            sex = "";
                        }
                        String sign;
                        if (platUser.has("sign")) {
                            sign = platUser.getString("sign");
                        } else {
                            sign = "";
                        }
                        long concernNum;
                        if (data.has("concernNum")) {
                            concernNum = data.getLong("concernNum");
                        } else {
                            concernNum = 0;
                        }

                        user.setUserImg(headImg);
                        user.setUserNickname(nickname);
                        user.setUserSeX(sex);
                        user.setUserAssinatura(sign);
                        user.setUserFansNumber(concernNum);
                        user.setFollow(isNotice);
                        handler.sendEmptyMessage(1);
                    } else {
                        // On a non-success code, the message shown comes from the JSON key whose
                        // name is stored in R.string.errMsg.
                        toastWk(jsonObject.getString(getResources().getString(R.string.errMsg)));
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
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                dismissLoad();
            }
        });

    }

    HeaderAdapter headerAdapter = null;
    ContentAdapter contentAdapter = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes from the edit screen and result code 1 means something changed. The
        // list is cleared first because getperson appends photos rather than replacing them.
        if (requestCode == 1) {
            if (resultCode == 1) {
                pathList.clear();
                if (headerAdapter != null) {
                    headerAdapter.notifyDataSetChanged();
                    headerAdapter = null;
                }
                getperson();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Empties the shared photo list and notifies the adapter that still references it before
        // the activity is torn down.
        pathList.clear();
        if (headerAdapter != null) {
            headerAdapter.notifyDataSetChanged();
            headerAdapter = null;
        }
        super.onDestroy();
    }

    /**
     * Builds one ImageView per entry in the shared path list; each page's view is also its key
     * object, which isViewFromObject checks by identity.
     */
    private class HeaderAdapter extends PagerAdapter {
        ArrayList<String> pathList;

        public HeaderAdapter(ArrayList<String> pathList) {
            this.pathList = pathList;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(getApplicationContext());
            // getCount returns the list size, so with an empty list the pager creates no pages and
            // this placeholder branch is not reached.
            if (pathList.size()==0){
                imageView.setImageResource(R.mipmap.logo_default1);
            }else {

                AllPublic.showImg(activity,pathList.get(position),imageView);
            }
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return pathList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Serves the fragments list by index. getPageTitle reads titles by the same index, so a third
     * fragment without a third title would throw ArrayIndexOutOfBoundsException.
     */
    private class ContentAdapter extends FragmentPagerAdapter {
        public String[] titles = {"资料", "动态"};

        public ContentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {

            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }


    /**
     * Sends the same request whether or not the user is currently followed, with noticeId as the
     * signed-in uid and concernId as the viewed user. On a success code, the local follow flag and
     * icon flip.
     */
    private void isFOLLOW() {
        showLoad();
        RequestParams params = AllPublic.getParamsAccount(activity, "/cireCare/saveOrCancelCare", false);
        params.addParameter("noticeId", activity.getUser_2().getUid());
        params.addParameter("concernId", userId);
        params.addParameter("noticeWay", "android");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("添加关注/取消", "onSuccess: " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int reason = jsonObject.getInt("code");
                    if (reason == Config.SUCCEEDS) {
                        // Reads user, which getperson fills on a successful profile load.
                        if (user.isFollow()) {
                            iv_guanzhu.setImageResource(R.mipmap.ic_add);
                            user.setFollow(false);
                        } else {
                            iv_guanzhu.setImageResource(R.mipmap.ic_add_t);
                            user.setFollow(true);
                        }
                        // The loading indicator is dismissed here, on a failure code and in
                        // onError; a parse exception leaves it showing.
                        dismissLoad();
                    } else {
                        toastWk(jsonObject.getString(getResources().getString(R.string.errMsg)));
                        dismissLoad();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                dismissLoad();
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
