/*
 * Shows another user's profile page: it fetches that user's data by the id passed in the Intent,
 * fills a header (avatar, nickname, signature, fan count, sex, follow icon, photo banner) and
 * shows a two-tab pager below it. The HTTP success callback in getperson fills the shared user and
 * pathList fields and posts message 1 to the handler, whose dataRush renders them and then looks
 * up the profile owner's JMessage chat account, logging in to chat first when no session exists.
 * That lookup decides whether the edit button or the follow and message buttons are visible.
 * Scrolling the header fades in the title bar, and returning from the edit screen with result 1
 * clears the photos and reloads.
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
import cn.jpush.im.api.BasicCallback;

import com.lzy.widget.HeaderViewPager;
import com.lzy.widget.tab.PagerSlidingTabStrip;
import com.wk.hemacar.R;
import com.wk.hemacar.base.BaseActivity;
import com.wk.hemacar.chat.activity.ChatActivity;
import com.wk.hemacar.chat.database.UserEntry;
import com.wk.hemacar.chat.entity.Event;
import com.wk.hemacar.chat.entity.EventType;
import com.wk.hemacar.chat.utils.SharePreferenceManager;
import com.wk.hemacar.config.Config;
import com.wk.hemacar.entity.User;
import com.wk.hemacar.login.LoginActivity;
import com.wk.hemacar.utils.AllPublic;
import com.wk.hemacar.utils.Constants;
import com.wk.hemacar.utils.StatusBarUtil;
import com.wk.hemacar.utils.Utils;
import com.wk.hemacar.utils.sharepreferences.SharePreferencesUser;
import com.wk.hemacar.widget.banner3.BannerView;
import com.wk.hemacar.widget.customview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PersonalActivity2 extends BaseActivity {
    private BaseActivity activity;
    BannerView bannerView;
    private RelativeLayout rl_phi_p, rl_phi_n;
    private LinearLayout ll_bianji, ll_sendMessage;
    PagerSlidingTabStrip tabs;
    /**
     * Index 0 is the detail fragment and index 1 the list fragment; ContentAdapter, its titles and
     * the page-change listener all index into this list, so its order and size must stay in step
     * with those titles.
     */
    public List<HeaderViewPagerFragment> fragments = new ArrayList<>();
    /**
     * userId is replaced by the Intent extra and identifies the profile owner; it is sent to the
     * server and compared with the logged-in uid to decide which buttons show.
     */
    private String userId = "", nickName;
    private CircleImageView iv_userImg;
    private TextView tv_userNickName, tv_sign, tv_fen, titleBar_title;
    private ImageView iv_sex, iv_guanzhu;
    private User user;
    private List<View> viewList;//轮播的图
    /**
     * Photo URLs from getperson are appended here, never replaced, so the list must be cleared
     * before any reload, as onActivityResult does.
     */
    ArrayList<String> pathList = new ArrayList<>();
    /**
     * A no-argument Handler binds to the looper of the thread that builds it, here the activity's
     * main thread; message 1 moves rendering off the HTTP callback, and any other what value is
     * ignored.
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
    private View titleBar_Bg;

    /**
     * Requires user to be filled by getperson first. With zero photos rl_phi_p shows and rl_phi_n
     * hides, and the banner receives an empty view list; with three photos the reverse holds and
     * the banner gets three image views.
     */
    private void dataRush() {
        if (pathList.size() == 0) {
            rl_phi_p.setVisibility(View.VISIBLE);
            rl_phi_n.setVisibility(View.GONE);
        } else {
            rl_phi_p.setVisibility(View.GONE);
            rl_phi_n.setVisibility(View.VISIBLE);
        }
        AllPublic.showImg(activity, user.getUserImg(), iv_userImg);
        tv_userNickName.setText(user.getUserNickname());
        tv_sign.setText(user.getUserAssinatura());
        tv_fen.setText(user.getUserFansNumber() + "");
        // Only the string "1" selects the male icon; any other value, including the "" used when
        // the server omits sex, selects the other icon.
        if (user.getUserSeX().equals("1")) {
            iv_sex.setImageResource(R.mipmap.ic_man);
        } else {
            iv_sex.setImageResource(R.mipmap.ic_wman);
        }
        if (user.isFollow()) {
            iv_guanzhu.setImageResource(R.mipmap.ic_add_t);
        } else {
            iv_guanzhu.setImageResource(R.mipmap.ic_add);
        }
        // A fresh list of views is built on every render, each filling its parent and
        // center-cropped, so the banner never reuses views from an earlier load.
        viewList = new ArrayList<>();
        //循环显示图片
        for (int i = 0; i < pathList.size(); i++) {
            ImageView image = new ImageView(this);
            image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            AllPublic.showImg(activity, pathList.get(i), image);
            viewList.add(image);
        }
        bannerView.setViewList(viewList);//添加图片
        bannerView.startLoop(true);//首尾循环
        // With an existing chat session the target is looked up at once; without one, the else
        // branch logs in first and then performs the same lookup.
        UserInfo myInfo = JMessageClient.getMyInfo();
        if (myInfo != null) {
            // The profile owner's jpushAppkey from platUserData is passed as the chat username.
            // Only a zero response code stores mUserInfo and sets button visibility, so on failure
            // the buttons keep whatever visibility they already had.
            JMessageClient.getUserInfo(user.getJpushAppkey(), new GetUserInfoCallback() {
                @Override
                public void gotResult(int responseCode, String responseMessage, UserInfo info) {
                    if (responseCode == 0) {
                        mUserInfo = info;
                        Log.e("获取极光对象", "UserName: " + mUserInfo.getUserName());
                        Log.e("获取极光对象", "getAppKey: " + mUserInfo.getAppKey());
                        File avatar = info.getAvatarFile();
                        if (avatar != null) {
                            mAvatarPath = avatar.getAbsolutePath();
                        }
                        mNickName = info.getNickname();
                        // Viewing one's own profile shows the edit button and hides the follow and
                        // message buttons; any other profile gets the opposite.
                        if (userId.equals(activity.getUser_2().getUid())) {
                            Log.d("@", "带来的: " + userId);
                            Log.d("@", "库里: " + activity.getUser_2().getUid());
                            iv_guanzhu.setVisibility(View.GONE);
                            ll_sendMessage.setVisibility(View.GONE);
                            ll_bianji.setVisibility(View.VISIBLE);
                        } else {
                            ll_bianji.setVisibility(View.GONE);
                            iv_guanzhu.setVisibility(View.VISIBLE);
                            ll_sendMessage.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
            // This runs right after the lookup is issued, not after its result. The display name
            // falls back to the chat username when the nickname is empty.
            myInfo = JMessageClient.getMyInfo();
            mMyName = myInfo.getNickname();
            if (TextUtils.isEmpty(mMyName)) {
                mMyName = myInfo.getUserName();
            }
        } else {
            // The login path caches the avatar path (or null when there is none), makes sure a
            // local UserEntry row exists, saves the chat app key into the stored user bean, and
            // then repeats the target lookup; a non-zero code only shows a toast.
            JMessageClient.login(activity.getUser_2().getJpushAppkey(), "YOUR_JMESSAGE_PASSWORD", new BasicCallback() {
                @Override
                public void gotResult(int responseCode, String s) {
                    if (responseCode == 0) {
                        UserInfo myInfo = JMessageClient.getMyInfo();
                        File avatarFile = myInfo.getAvatarFile();
                        if (avatarFile != null) {
                            SharePreferenceManager.setCachedAvatarPath(avatarFile.getAbsolutePath());
                        } else {
                            SharePreferenceManager.setCachedAvatarPath(null);
                        }
                        String username = myInfo.getUserName();
                        String appKey = myInfo.getAppKey();
                        // The row is created only when no entry exists for this username and app
                        // key, so repeated logins do not add duplicates.
                        UserEntry user = UserEntry.getUser(username, appKey);
                        if (user == null) {
                            UserEntry userEntry = new UserEntry(username, appKey);
                            userEntry.save();
                        }
                        User user1 = activity.getUser_2();
                        user1.setUserappkeyJG(appKey);
                        // The updated bean is written back under Constants.USER so the app key is
                        // saved for later reads of the stored user.
                        SharePreferencesUser.putBean(activity, Constants.USER, user1);
                        JMessageClient.getUserInfo(PersonalActivity2.this.user.getJpushAppkey(), new GetUserInfoCallback() {
                            @Override
                            public void gotResult(int responseCode, String responseMessage, UserInfo info) {
                                if (responseCode == 0) {
                                    mUserInfo = info;
                                    Log.e("获取极光对象", "UserName: " + mUserInfo.getUserName());
                                    Log.e("获取极光对象", "getAppKey: " + mUserInfo.getAppKey());
                                    File avatar = info.getAvatarFile();
                                    if (avatar != null) {
                                        mAvatarPath = avatar.getAbsolutePath();
                                    }
                                    mNickName = info.getNickname();
                                    if (userId.equals(activity.getUser_2().getUid())) {
                                        Log.d("@", "带来的: " + userId);
                                        Log.d("@", "库里: " + activity.getUser_2().getUid());
                                        iv_guanzhu.setVisibility(View.GONE);
                                        ll_sendMessage.setVisibility(View.GONE);
                                        ll_bianji.setVisibility(View.VISIBLE);
                                    } else {
                                        ll_bianji.setVisibility(View.GONE);
                                        iv_guanzhu.setVisibility(View.VISIBLE);
                                        ll_sendMessage.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        });
                        myInfo = JMessageClient.getMyInfo();
                        mMyName = myInfo.getNickname();
                        if (TextUtils.isEmpty(mMyName)) {
                            mMyName = myInfo.getUserName();
                        }
                    } else {
                        toastWk("请重新登陆后再试");
                    }
                }
            });
        }

        // This is reached as soon as the requests are issued, so the loading indicator closes
        // before the chat lookup or login returns.
        dismissLoad();
    }

    @Override
    protected void setOnCreateContentView() {
        setContentView(R.layout.activity_photo);
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
        activity = this;
        Intent intent = getIntent();
        // nickName is later used as the chat window title when a message is sent.
        userId = intent.getStringExtra("userId");
        nickName = intent.getStringExtra("nickName");
        Log.d("@@", "setOnCreateContentView: " + userId);
    }

    @Override
    protected void initView() {
        // initData and initClick dereference these views, so binding must already have happened
        // before either runs.
        bannerView = (BannerView) findViewById(R.id.banner);
        rl_phi_p = (RelativeLayout) findViewById(R.id.rl_phi_p);
        rl_phi_n = (RelativeLayout) findViewById(R.id.rl_phi_n);
        ll_sendMessage = (LinearLayout) findViewById(R.id.ll_sendMessage);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        scrollableLayout = (HeaderViewPager) findViewById(R.id.scrollableLayout);
        titleBar = findViewById(R.id.titleBar);
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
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

        // Both fragments get the same userId so each loads content for the profile owner.
        fragments = new ArrayList<>();
        fragments.add(ScrollViewFragment.newInstance(userId));
        fragments.add(ListViewFragment.newInstance(userId));
        titleBar_Bg = titleBar.findViewById(R.id.bg);
        status_bar_fix = titleBar.findViewById(R.id.status_bar_fix);
        // The placeholder view is sized to the status bar height so the fading title background
        // also covers the transparent status bar.
        status_bar_fix.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.getStatusHeight(this)));
        titleBar_title = (TextView) titleBar.findViewById(R.id.title);
        // Both start fully transparent, and onScroll raises their alpha as the header scrolls
        // away.
        titleBar_Bg.setAlpha(0);
        status_bar_fix.setAlpha(0);
        // The adapter is created only once; later calls just refresh it. Fragment 0 is registered
        // so the header scroll is tied to the first tab's scrollable view.
        if (contentAdapter == null) {
            contentAdapter = new ContentAdapter(getSupportFragmentManager());
            viewPager.setAdapter(contentAdapter);
            viewPager.setCurrentItem(0);
            scrollableLayout.setCurrentScrollableContainer(fragments.get(0));//设置当前显示的可以滚动的容器,将它所包含的可滚动View映射到HeaderViewPager
        } else {
            contentAdapter.notifyDataSetChanged();
        }
        tabs.setViewPager(viewPager);
        // Starts the profile fetch; rendering follows asynchronously through the handler.
        getperson();
    }

    @Override
    protected void initClick() {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the header's scroll target in step with the visible tab; without it the
                // header would follow the previous tab's content.
                scrollableLayout.setCurrentScrollableContainer(fragments.get(position));//设置当前显示的可以滚动的容器,将它所包含的可滚动View映射到HeaderViewPager
            }
        });
        scrollableLayout.setOnScrollListener(new HeaderViewPager.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                // Float division, so a maxY of 0 does not throw. With currentY 150 and maxY 300
                // the alpha is 0.5 and the title stays blank; only when alpha reaches 1.0, with
                // currentY at maxY, does (int)(alpha*100) equal 100 and the title text appear.
                float alpha = 1f * currentY / maxY;
                titleBar_Bg.setAlpha(alpha);
                status_bar_fix.setAlpha(alpha);
                if (((int) (alpha * 100)) == 100) {
                    titleBar_title.setText("个人中心");
                } else {
                    titleBar_title.setText("");
                }
            }
        });
        ll_bianji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, Edit2Activity.class);
                intent.putExtra("userId", userId);
                intent.putExtra("pathList", pathList);
                // Request code 1 matches the check in onActivityResult, which reloads only when
                // the edit screen returns result 1.
                startActivityForResult(intent, 1);
            }
        });
        iv_guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFOLLOW();
            }
        });
        ll_sendMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When isLogin is false the click does nothing here.
                if (AllPublic.isLogin(activity)) {

                    UserInfo myInfo = JMessageClient.getMyInfo();
                    if (myInfo != null) {
                        Intent intent = new Intent(activity, ChatActivity.class);
                        // Relies on mUserInfo having been set by the successful chat lookup in
                        // dataRush.
                        intent.putExtra("targetId", mUserInfo.getUserName());
                        intent.putExtra("targetAppKey", mUserInfo.getAppKey());
                        intent.putExtra("conv_title", nickName);
                        Conversation conv = JMessageClient.getSingleConversation(mUserInfo.getUserName(), mUserInfo.getAppKey());
                        // A single conversation is created only when none exists yet, and an event
                        // carrying it is posted on EventBus so subscribers learn of it.
                        if (conv == null) {
                            conv = Conversation.createSingleConversation(mUserInfo.getUserName(), mUserInfo.getAppKey());
                            EventBus.getDefault().post(new Event.Builder()
                                    .setType(EventType.createConversation)
                                    .setConversation(conv)
                                    .build());
                        }
                        startActivity(intent);
                    } else {
                        // With no chat session, the stored user data is cleared, chat is logged
                        // out, a broadcast is sent, and the user is sent to the login screen while
                        // this activity finishes.
                        SharePreferencesUser.getclear(activity, "user");
                        JMessageClient.logout();
                        sendBR();
                        startActivity(new Intent(activity, LoginActivity.class));
                        finish();
                    }
                }
            }
        });
    }

    /**
     * Sends an intent with only the Constants.MBroadcastReceiver action and no extras.
     */
    public void sendBR() {
        Intent intent = new Intent();
        intent.setAction(Constants.MBroadcastReceiver);
        sendBroadcast(intent);
    }

    private HeaderViewPager scrollableLayout;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The title bar has been measured by the time the window gains focus; before layout
        // getHeight returns 0 and the header would scroll under the bar.
        scrollableLayout.setTopOffset(titleBar.getHeight());
    }

    ViewPager viewPager;
    ContentAdapter contentAdapter = null;
    private View titleBar;
    private View status_bar_fix;
    private String mAvatarPath;
    private String mMyName;
    private String mNickName;
    private UserInfo mUserInfo = null;

    private class ContentAdapter extends FragmentPagerAdapter {
        /**
         * The two titles line up with the fragments by index; a third fragment would make
         * getPageTitle go past the end of this array.
         */
        public String[] titles = {
                "资料",
                "动态"
        };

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
     * Sends the profile owner as concernId and the viewer as userId. Any success code continues
     * through the handler; a failure code shows the server message and dismisses the loader.
     */
    public void getperson() {
        showLoad();
        RequestParams params = AllPublic.getParamsAccount(activity, "/platUser/personInfoQuery", false);
        params.addParameter("concernId", userId);
        params.addParameter("userId", activity.getUser_2().getUid());
        LogWk("获取个人资料:" + params);
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogWk("获取个人资料:" + result);
                try {
                    // user is replaced on every response, before the code is checked.
                    user = new User();
                    JSONObject jsonObject = new JSONObject(result);
                    int reason = jsonObject.getInt("code");
                    if (reason == Config.SUCCEEDS) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        boolean isNotice = data.getBoolean("isNotice");
                        JSONArray photoList = data.getJSONArray("photoList");
                        for (int i = 0; i < photoList.length(); i++) {
                            JSONObject jsonObject1 = photoList.getJSONObject(i);
                            // A photo without userImage still adds "" so the list keeps one entry
                            // per photo.
                            String s = jsonObject1.has("userImage") ? jsonObject1.getString("userImage") : "";
                            pathList.add(s);
                        }

                        JSONObject platUser = data.getJSONObject("platUser");
                        String headImg = platUser.has("headImg") ? platUser.getString("headImg") : "";
                        String nickname = platUser.has("nickname") ? platUser.getString("nickname") : "";
                        String sex = platUser.has("sex") ? platUser.getString("sex") : "";
                        String sign = platUser.has("sign") ? platUser.getString("sign") : "";
                        // A missing concernNum gives a fan count of 0.
                        long userFansNumber = data.has("concernNum") ? data.getLong("concernNum") : 0;
                        JSONObject platUserData = data.getJSONObject("platUserData");
                        String s = platUserData.has("jpushAppkey") ? platUserData.getString("jpushAppkey") : "";
                        user.setJpushAppkey(s);
                        user.setUserImg(headImg);
                        user.setUserNickname(nickname);
                        user.setUserSeX(sex);
                        user.setUserAssinatura(sign);
                        user.setUserFansNumber(userFansNumber);
                        user.setFollow(isNotice);

                        handler.sendEmptyMessage(1);
                    } else {
                        // The JSON key holding the error text is taken from the errMsg string
                        // resource.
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
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == 1) {
            // Clearing comes first because getperson appends to pathList.
            pathList.clear();
            getperson();
        }
    }

    @Override
    protected void onDestroy() {
        // Empties the photo list before the activity is torn down.
        pathList.clear();
        super.onDestroy();
    }

    /**
     * A pager over photo URLs in which each page is an ImageView loaded from its URL, or the
     * default logo when the list is empty. instantiateItem returns the view itself, which is why
     * isViewFromObject compares by identity.
     */
    private class HeaderAdapter extends PagerAdapter {
        ArrayList<String> pathList;

        public HeaderAdapter(ArrayList<String> pathList) {
            this.pathList = pathList;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(getApplicationContext());
            if (pathList.size() == 0) {
                imageView.setImageResource(R.mipmap.logo_default1);
            } else {
                AllPublic.showImg(activity, pathList.get(position), imageView);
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
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    }

    /**
     * Toggles following the profile owner: the viewer's uid is sent as noticeId and the owner's id
     * as concernId. On success only the local follow flag and icon are flipped; no refetch
     * follows.
     */
    private void isFOLLOW() {
        showLoad();
        RequestParams params = AllPublic.getParamsAccount(activity, "/cireCare/saveOrCancelCare", false);
        params.addParameter("noticeId", activity.getUser_2().getUid());
        params.addParameter("concernId", userId);
        params.addParameter("noticeWay", "android");
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("添加关注/取消", "onSuccess: " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int reason = jsonObject.getInt("code");
                    if (reason == Config.SUCCEEDS) {
                        // Depends on user having been filled by getperson; the new state is the
                        // opposite of the current flag, so it relies on the flag matching the
                        // server.
                        if (user.isFollow()) {
                            iv_guanzhu.setImageResource(R.mipmap.ic_add);
                            user.setFollow(false);
                        } else {
                            iv_guanzhu.setImageResource(R.mipmap.ic_add_t);
                            user.setFollow(true);
                        }
                        // The loading indicator is dismissed here on success, on a failure code and
                        // in onError; a parse exception leaves it showing.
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
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
