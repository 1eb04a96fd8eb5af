/*
 * Shows a paged list of users fetched from the concernList endpoint for the user id passed in the
 * intent, with pull-to-refresh, load-more and a follow toggle on each row. getJSON appends parsed
 * users to the shared list and then sends message 1 to the handler, which either shows the empty
 * view or calls loadData to build or notify the adapter and end the running animation. The page,
 * refresh and isWU fields are shared by the refresh listener, the request callbacks and loadData.
 * refresh must be set before getJSON runs, because the callbacks read it to decide which animation
 * to finish. A follow toggle posts to saveOrCancelCare, updates that row's icon and model in
 * place, and sends a broadcast.
 */
package com.wk.hemacar.main.tab4.my_follow_fans;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.wk.hemacar.R;
import com.wk.hemacar.base.BaseActivity;
import com.wk.hemacar.config.Config;
import com.wk.hemacar.entity.User;
import com.wk.hemacar.main.tab4.personal.PersonalActivity2;
import com.wk.hemacar.utils.AllPublic;
import com.wk.hemacar.utils.Constants;
import com.wk.hemacar.utils.ToastUtils;
import com.wk.hemacar.widget.adapter.MyAdaper;
import com.wk.hemacar.widget.adapter.ViewHolder;
import com.wk.hemacar.widget.wkpulltorefreshlayout.BaseRefreshListener;
import com.wk.hemacar.widget.wkpulltorefreshlayout.PullToRefreshLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 粉丝
 */

public class FansActivity extends BaseActivity {
    /**
     * Both activity and context are set to this in initView. getJSON dereferences activity, so
     * initView must run before initData calls it.
     */
    BaseActivity activity;
    private Context context;
    private TextView tv_title;
    private ListView mListView;
    private PullToRefreshLayout mPullToRefreshLayout;
    private ArrayList<User> list = new ArrayList<>();
    private MyAdaper<User> myAdaper;
    /**
     * One-based page number sent as pageIndex. A refresh resets it to 1; a load-more advances it
     * by one.
     */
    private int page = 1;
    private int refresh = 0; //0:无刷新 1: 刷新 2: 加载
    /**
     * Set true once a page returns fewer than Constants.ROWS entries, including zero. After that,
     * loadMore shows a toast and view 4 instead of making a request. Only a refresh clears it
     * again.
     */
    private boolean isWU = false;
    /**
     * Sent as concernId in the list request and as noticeId in the follow request. It is replaced
     * in setOnCreateContentView by the intent extra, which is null when the extra is absent.
     */
    String userId = "";

    /**
     * Created as a field with the default constructor, so it is bound to the thread that
     * constructs the activity. Code 1 means a page was added, code 2 shows the empty view, and
     * code 3 shows view 3. Code 1 checks the whole accumulated list, so an empty later page after
     * earlier non-empty ones still goes to loadData rather than the empty view.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (list.size() == 0) {
                        handler.sendEmptyMessage(2);
                    } else {
                        loadData();
                    }
                    break;
                case 2:
                    mPullToRefreshLayout.showView(2);
                    dismissLoad();
                    break;
                case 3:
                    mPullToRefreshLayout.showView(3);
                    dismissLoad();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void setOnCreateContentView() {
        setContentView(R.layout.activity_fans);
        userId = getIntent().getStringExtra("userId");
    }

    @Override
    protected void initView() {
        context = this;
        activity = this;
        tv_title = (TextView) findViewById(R.id.tv_title);
        mListView = (ListView) findViewById(R.id.mListView);
        mPullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.activity_list);
    }

    @Override
    protected void initData() {
        tv_title.setText("粉丝");
        // On the first load refresh is still 0, so the callbacks finish neither the refresh nor
        // the load-more animation; they only dismiss the loading indicator.
        getJSON();
    }

    @Override
    protected void initClick() {
        mPullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                refresh = 1;
                page = 1;
                // The list is cleared before the request so the new first page replaces the old
                // rows rather than being appended. Notifying the adapter right away keeps the
                // ListView from drawing rows that are no longer in the list.
                list.clear();
                if (myAdaper != null)
                    myAdaper.notifyDataSetChanged();
                isWU = false;
                getJSON();
            }

            @Override
            public void loadMore() {
                if (isWU) {
                    ToastUtils.showShortToast(context, getResources().getString(R.string.kongMsg));
                    mPullToRefreshLayout.showView(4);
                } else {
                    refresh = 2;
                    // Page is advanced before the request and is rolled back if the request
                    // fails with a network error, so that page is requested again next time.
                    page++;
                    getJSON();
                }
            }
        });
    }

    public void getJSON() {
        showLoad();
        RequestParams params = AllPublic.getParamsAccount(activity, "/cireCare/concernList", false);
        params.addParameter("pageIndex", page);
        params.addParameter("concernId", userId);
        // The viewer's own id, taken from activity, is sent as userId, while the id from the
        // intent goes as concernId.
        params.addParameter("userId", activity.getUser_2().getUid());
        LogWk("综合列表: " + params);
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogWk("综合列表: " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int reason = jsonObject.getInt("code");
                    if (reason == Config.SUCCEEDS) {
                        JSONArray data = jsonObject.getJSONArray("data");
                        // A short page marks the end of the data. For example, a final page with
                        // fewer entries than Constants.ROWS sets isWU, so the next pull-up makes
                        // no request.
                        if (data.length() < Constants.ROWS) {
                            isWU = true;
                        }
                        for (int i = 0; i < data.length(); i++) {
                            User user = new User();
                            JSONObject object = data.getJSONObject(i);
                            // getBoolean and getJSONObject throw when a key is missing. That jumps
                            // to the catch and abandons the rest of the page, but users already
                            // added stay in the list.
                            boolean notice = object.getBoolean("notice");
                            JSONObject platUserModel = object.getJSONObject("platUserModel");
                            // Optional fields default to "" so the User setters never receive null
                            // from a missing key. bindView relies on this when it calls equals on
                            // the sex value.
                            String uid = "";
                            if (platUserModel.has("id")) {
                                uid = platUserModel.getString("id");
                            }
                            String userNickname = "";
                            if (platUserModel.has("nickname")) {
                                userNickname = platUserModel.getString("nickname");
                            }
                            String userImg = "";
                            if (platUserModel.has("headImg")) {
                                userImg = platUserModel.getString("headImg");
                            }
                            String s = "";
                            if (platUserModel.has("sex")) {
                                s = platUserModel.getString("sex");
                            }
                            user.setFollow(notice);
                            user.setUid(uid);
                            user.setUserNickname(userNickname);
                            user.setUserImg(userImg);
                            user.setUserSeX(s);
                            list.add(user);
                        }
                        if (myAdaper != null) myAdaper.notifyDataSetChanged();
                        // The UI update goes through the handler. On a parse exception no message
                        // is sent and dismissLoad is not called here; a non-success code ends the
                        // refresh/load-more animation and the loading indicator directly.
                        handler.sendEmptyMessage(1);
                    } else {
                        // The message is read from the JSON key whose name is the errMsg string
                        // resource, and getString throws into the catch if that key is absent.
                        toastWk(jsonObject.getString(getResources().getString(R.string.errMsg)));
                        if (refresh == 1) {
                            mPullToRefreshLayout.finishRefresh();
                        } else if (refresh == 2) {
                            mPullToRefreshLayout.finishLoadMore();
                        }
                        dismissLoad();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                // refresh tells which animation is running. Values 1 and 2 finish the matching
                // one; on the initial load (0) only the loading indicator is dismissed.
                if (refresh == 1) {
                    mPullToRefreshLayout.finishRefresh();
                } else if (refresh == 2) {
                    page--;
                    mPullToRefreshLayout.finishLoadMore();
                }
                dismissLoad();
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
     * Builds the adapter only on the first non-empty result, over the same list instance that
     * getJSON fills, so later pages show up through notifyDataSetChanged alone.
     */
    private void loadData() {
        if (myAdaper == null) {
            myAdaper = new MyAdaper<User>(list, R.layout.item_follow) {
                @Override
                public void bindView(ViewHolder holder, final User obj, final int position) {
                    // Rows are numbered from 1 by position in the whole list, so numbering
                    // continues across loaded pages.
                    holder.setText(R.id.tv_idid, "" + (position + 1));
                    holder.setText(R.id.tv_userName, obj.getUserNickname());
                    holder.setImageIcon(R.id.iv_userImg, obj.getUserImg());
                    // Only "1" picks the male icon; any other value, including "" for a missing
                    // field, picks the other icon.
                    if (obj.getUserSeX().equals("1")) {
                        holder.setImageResource(R.id.iv_sex, R.mipmap.ic_man);
                    } else {
                        holder.setImageResource(R.id.iv_sex, R.mipmap.ic_wman);
                    }
                    if (obj.isFollow()) {
                        holder.setImageResource(R.id.iv_follow, R.mipmap.ic_follow_p);
                    } else {
                        holder.setImageResource(R.id.iv_follow, R.mipmap.ic_follow_n);
                    }
                    // The listener captures this row's holder and User, and isFOLLOW updates both
                    // directly once the server replies.
                    holder.setOnClickListener(R.id.iv_follow, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            isFOLLOW(holder, obj);
                        }
                    });
                    holder.setOnClickListener(R.id.iv_userImg, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The profile opens only when userNameAuth returns true. It receives
                            // the row's uid and nickname plus an empty phoneKey.
                            if (AllPublic.userNameAuth(activity, activity)) {
                                Intent intent = new Intent(activity, PersonalActivity2.class);
                                intent.putExtra("userId", obj.getUid());
                                intent.putExtra("phoneKey", "");
                                intent.putExtra("nickName", obj.getUserNickname());
                                startActivity(intent);
                            }
                        }
                    });
                }
            };
            mListView.setAdapter(myAdaper);


        } else {
            myAdaper.notifyDataSetChanged();
        }
        if (refresh == 1) {
            mPullToRefreshLayout.finishRefresh();
        } else if (refresh == 2) {
            mPullToRefreshLayout.finishLoadMore();
        }
        // setAdapter runs only when the adapter is first built; later loads just notify it, so
        // the list keeps its scroll position.
        myAdaper.notifyDataSetChanged();
        dismissLoad();
    }

    /**
     * Empties the shared list and drops the adapter reference when the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (list != null) {
            list.clear();
        }
        if (myAdaper != null) {
            myAdaper = null;
        }
    }

    /**
     * Toggles the follow relation between the intent's user (noticeId) and this row's user
     * (concernId). The server's data.isNotice is the new state: it sets the icon and the model
     * flag without notifying the adapter, and then sendBR announces the change.
     */
    private void isFOLLOW(final ViewHolder holder, final User obj) {
        showLoad();
        RequestParams params = AllPublic.getParamsAccount(activity, "/cireCare/saveOrCancelCare", false);
        params.addParameter("noticeId", userId);
        params.addParameter("concernId", obj.getUid());
        Log.e("添加关注/取消", "isFOLLOW: " + params);
        // noticeWay is added after the log line, so the logged params do not include it.
        params.addParameter("noticeWay", "android");
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("添加关注/取消", "onSuccess: " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int reason = jsonObject.getInt("code");
                    if (reason == Config.SUCCEEDS) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        boolean isNotice = data.getBoolean("isNotice");
                        if (isNotice) {
                            holder.setImageResource(R.id.iv_follow, R.mipmap.ic_follow_p);
                            obj.setFollow(isNotice);
                        } else {
                            holder.setImageResource(R.id.iv_follow, R.mipmap.ic_follow_n);
                            obj.setFollow(isNotice);
                        }
                        sendBR();
                        dismissLoad();
                    } else {
                        toastWk(jsonObject.getString(getResources().getString(R.string.errMsg)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after every path through onSuccess, including a non-success code or a parse
                // exception, so the loading indicator always ends once a response arrives.
                dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                dismissLoad();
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
     * Broadcasts an intent with action Constants.MBroadcastReceiver and no extras, so any receiver
     * registered for that action learns that a follow state changed.
     */
    public void sendBR() {
        LogWk("关注/取消/粉丝成功发送广播");
        //发送广播
        Intent intent = new Intent();
        intent.setAction(Constants.MBroadcastReceiver);
        sendBroadcast(intent);
    }
}
