/*
 * Lists the signed-in user's own circle posts from "/cireDynamics/dynamicListForUser" in a
 * pull-to-refresh ListView, and lets a long press delete one. getJSON requests the current page
 * and turns each record and its nested user model into a Q2Circle with a User. It keeps only posts
 * whose isHide is 0 and then posts message 1. The handler either shows the empty state or calls
 * loadData, which creates Q2_List_Adapter once and closes the indicator matching refresh. Refresh
 * and loadMore adjust page, refresh and isWU like a paging cursor. delMyissue removes a row after
 * the server confirms the delete and then goes back through the same handler path.
 */
package com.wk.hemacar.main.tab4.issue;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.wk.hemacar.R;
import com.wk.hemacar.base.BaseActivity;
import com.wk.hemacar.base.BaseFragment;
import com.wk.hemacar.config.Config;
import com.wk.hemacar.entity.User;
import com.wk.hemacar.main.tab3.q2.adapter.Q2_List_Adapter;
import com.wk.hemacar.main.tab3.q2.entity.Q2Circle;
import com.wk.hemacar.utils.AllPublic;
import com.wk.hemacar.utils.Constants;
import com.wk.hemacar.utils.ToastUtils;
import com.wk.hemacar.widget.dialog.DelDialog;
import com.wk.hemacar.widget.wkpulltorefreshlayout.BaseRefreshListener;
import com.wk.hemacar.widget.wkpulltorefreshlayout.PullToRefreshLayout;
import com.wk.hemacar.widget.wkpulltorefreshlayout.util.DisplayUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Description: 我的发帖
 */
public class IssueFragment0 extends BaseFragment {
    private BaseActivity activity;
    private Context context;
    private ListView mListView;
    private Q2_List_Adapter myAdaper;
    /**
     * Shared between the long-press handler and its button listeners; each long press creates a
     * new dialog and replaces the previous one.
     */
    DelDialog confirmDialog = null;
    /**
     * Visible posts from all loaded pages in server order; hidden posts are never added.
     */
    private ArrayList<Q2Circle> list = new ArrayList<Q2Circle>();
    private int page = 1;
    /**
     * 0 for the first load, 1 for pull to refresh and 2 for load more; finishIndicator and
     * loadData read it to close the matching indicator.
     */
    private int refresh = 0;
    /**
     * Set once a page returns fewer records than Constants.ROWS, which stops further load-more
     * requests until a refresh.
     */
    private boolean isWU = false;
    private PullToRefreshLayout mPullToRefreshLayout;

    @Override
    protected void initView(View mRootView) {
        // Both fields point at the host activity that BaseFragment supplies as mActivity.
        this.activity = mActivity;
        this.context = mActivity;
        mListView = (ListView) findViewById(R.id.mListView);
        mPullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.activity_list);
        mListView.setDivider(new ColorDrawable(getResources().getColor(R.color.white)));
        // Separates rows with a white gap 4dp high, converted to pixels for the current screen.
        mListView.setDividerHeight(DisplayUtil.dp2Px(context, 4.0F));
    }

    @Override
    protected void initData() {
        getJSON();
    }

    @Override
    protected void initClick() {
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           final int position, long id) {

                // A long press asks for confirmation before deleting. The positive button deletes
                // the post at the pressed position, and the negative button only closes the
                // dialog.
                DelDialog.Builder customBuilder = new DelDialog.Builder(context);
                customBuilder.setPositiveListener(new DelDialog.Builder.ClickListener() {
                    @Override
                    public void click() {
                        // The position captured at long-press time is used both to find the circle
                        // id and, later, to remove the row.
                        delMyissue(list.get(position).getCircleId(), position);
                        confirmDialog.dismiss();
                    }
                }).setNegativeListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        confirmDialog.dismiss();
                    }
                });
                confirmDialog = customBuilder.create();
                confirmDialog.show();
                // Returning true consumes the long press so no ordinary item click follows it.
                return true;
            }
        });
        mPullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {

            @Override
            public void refresh() {
                refresh = 1;
                page = 1;
                // The old rows are dropped before the request, so the response rebuilds the list
                // from page 1.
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
                    // After a short page, load more only toasts and switches the layout to view
                    // state 4 instead of requesting.
                    mPullToRefreshLayout.showView(4);
                } else {
                    refresh = 2;
                    page++;
                    getJSON();
                }
            }
        });
    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_issue_fragment0;
    }

    public void getJSON() {
        mActivity.showLoad();
        RequestParams params = AllPublic.getParamsAccount(activity, "/cireDynamics/dynamicListForUser", false);
        params.addParameter("pageIndex", page);
        // The user id comes from the host activity's current user.
        params.addParameter("userId", activity.getUser_2().getUid());

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int reason = jsonObject.getInt("code");
                    if (reason == Config.SUCCEEDS) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONArray records = data.getJSONArray("records");
                        // The check uses the raw record count before hidden posts are filtered
                        // out. For example, with ROWS of 10, a page of 10 records with 3 hidden
                        // adds 7 rows and isWU stays false.
                        if (records.length() < Constants.ROWS) {
                            isWU = true;
                        }
                        for (int i = 0; i < records.length(); i++) {
                            Q2Circle commodity = new Q2Circle();
                            User user = new User();
                            JSONObject object = records.getJSONObject(i);
                            String id = object.has("id") ? object.getString("id") : "";
                            String title = object.has("title") ? object.getString("title") : "";
                            String img = object.has("img") ? object.getString("img") : "";
                            String createDate = object.has("createDate") ? object.getString("createDate") : "";
                            String detail = object.has("detail") ? object.getString("detail") : "";
                            // Numeric fields default to 0 when absent.
                            int praise = object.has("praiseNum") ? object.getInt("praiseNum") : 0;
                            int isHide = object.has("isHide") ? object.getInt("isHide") : 0;
                            long commentNum = object.has("commentNum") ? object.getLong("commentNum") : 0;
                            long readingNum = object.has("readingNum") ? object.getLong("readingNum") : 0;
                            // platUserModel and its nested platUserDataModel are read with
                            // getJSONObject, so a record without them throws. Parsing then stops
                            // in the catch block, and rows added before that point stay in the
                            // list.
                            JSONObject platUserModel = object.getJSONObject("platUserModel");
                            String uid = platUserModel.has("id") ? platUserModel.getString("id") : "";
                            String userImg = platUserModel.has("headImg") ? platUserModel.getString("headImg") : "";
                            String nickname = platUserModel.has("nickname") ? platUserModel.getString("nickname") : "";
                            String sex = platUserModel.has("sex") ? platUserModel.getString("sex") : "";

                            JSONObject platUserDataModel = platUserModel.getJSONObject("platUserDataModel");
                            int userSchoolAuth = platUserDataModel.has("isSchool") ? platUserDataModel.getInt("isSchool") : 0;
                            user.setUserSchoolAuth(userSchoolAuth);

                            user.setUid(uid);
                            user.setUserImg(userImg);
                            user.setUserSeX(sex);
                            user.setUserNickname(nickname);

                            commodity.setIsHide(isHide);
                            commodity.setCircleVisitNumber(readingNum);
                            commodity.setCircleTopNumber(praise);
                            commodity.setCircleCommentNumber(commentNum);
                            commodity.setCircleId(id);
                            commodity.setCircleTitle(title);
                            commodity.setCircleContent(detail);
                            commodity.setCircleImg(img);
                            commodity.setCircleCreatTime(createDate);
                            commodity.setUser(user);
                            // Only posts whose isHide is 0 reach the list, although every record
                            // is still parsed.
                            if (isHide == 0) {
                                list.add(commodity);
                            }
                        }
                        if (myAdaper != null) myAdaper.notifyDataSetChanged();
                        handler.sendEmptyMessage(1);
                    } else {
                        // The message text is read from the JSON key named by the errMsg string
                        // resource.
                        toastWk(jsonObject.getString(getResources().getString(R.string.errMsg)));
                        finishIndicator();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // On a parse failure, the indicator and the loading dialog are still closed.
                    finishIndicator();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                // A failed load more steps page back, so the next attempt asks for the same page
                // again. For example, if page 3 fails, page returns to 2 and the next load more
                // requests 3 once more.
                if (refresh == 2)
                    page--;
                finishIndicator();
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
     * Message 1 comes after a load or a delete. Message 2 shows view state 2 and message 3 shows
     * view state 3; both also dismiss the loading dialog.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    // An empty list goes to message 2, the empty state, instead of building an
                    // adapter.
                    if (list.size() == 0)
                        handler.sendEmptyMessage(2);
                    else
                        loadData();
                    break;

                case 2:
                    mPullToRefreshLayout.showView(2);
                    mActivity.dismissLoad();
                    break;
                case 3:
                    mPullToRefreshLayout.showView(3);
                    mActivity.dismissLoad();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Closes whichever pull indicator refresh names and always dismisses the loading dialog; when
     * refresh is 0, only the dialog is closed.
     */
    private void finishIndicator() {
        if (refresh == 1) {
            mPullToRefreshLayout.finishRefresh();
        } else if (refresh == 2) {
            mPullToRefreshLayout.finishLoadMore();
        }
        mActivity.dismissLoad();
    }

    private void loadData() {
        Log.e("@@", list.size() + "");
        if (myAdaper == null) {
            // The adapter is created and attached once over the shared list; later calls only
            // notify it of changes.
            myAdaper = new Q2_List_Adapter(2, context, activity, list);
            mListView.setAdapter(myAdaper);
        } else {
            myAdaper.notifyDataSetChanged();
        }
        if (refresh == 1) {
            mPullToRefreshLayout.finishRefresh();
        } else if (refresh == 2) {
            mPullToRefreshLayout.finishLoadMore();
        }
        mActivity.dismissLoad();
    }

    @Override
    public void onDestroy() {
        // Clears the rows and drops the adapter reference when the fragment is destroyed.
        super.onDestroy();
        if (list != null)
            list.clear();
        if (myAdaper != null)
            myAdaper = null;
    }

    /**
     * 功能描述：删除发帖，成功后从列表中移除
     *
     * @param cireDynamicsId 发帖id
     * @param position       列表中的位置
     */
    public void delMyissue(String cireDynamicsId, final int position) {
        activity.showLoad();
        // The post id is appended to the delete path rather than sent as a parameter.
        RequestParams params = AllPublic.getParamsAccount(activity, "/cireDynamics/delete/" + cireDynamicsId, false);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int reason = jsonObject.getInt("code");
                    if (reason == Config.SUCCEEDS) {
                        // Removes the row by the position captured at long press. The handler then
                        // shows the empty state if that row was the last post.
                        list.remove(position);
                        myAdaper.notifyDataSetChanged();
                        handler.sendEmptyMessage(1);
                    } else {
                        activity.toastWk(jsonObject.getString(activity.getResources().getString(R.string.errMsg)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // dismissLoad is called here and again in onFinished, so the dialog receives more
                // than one dismiss call per request.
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

}
