/*
 * Shows the current user's posted dynamics as a paged list and lets the user delete them. getJSON
 * posts the page number and user id, then parses each record into a Q2Circle with its author User.
 * Only records whose isHide is 2 are kept. The list is owned here and handed by reference to the
 * adapter, so every success path changes it in place and then signals the Handler. Message 1
 * chooses between the empty view and loadData, and message 3 shows the failure view. The refresh
 * field tells the handler which pull indicator to close, and isWU stops further load-more once a
 * short page arrives. Long-pressing a row asks for confirmation, deletes it on the server, and
 * removes it locally only after that succeeds.
 */
package com.wk.hemacar.main.tab4.issue;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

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

public class IssueFragment2 extends BaseFragment {

    private ListView mListView;
    private Q2_List_Adapter myAdaper;
    private Context context;
    private BaseActivity activity;
    private PullToRefreshLayout mPullToRefreshLayout;
    private TextView tv_title;
    /**
     * Kept as a field so the button listeners, which are built before create() returns, can reach
     * the dialog later to dismiss it.
     */
    DelDialog confirmDialog = null;

    /**
     * Backing rows for the adapter; the same instance is passed to Q2_List_Adapter, so it is
     * changed in place and never reassigned.
     */
    private ArrayList<Q2Circle> list = new ArrayList<>();
    /**
     * 1-based page sent as pageIndex; reset to 1 on pull-to-refresh and raised by loadMore.
     */
    private int page = 1;//页码
    /**
     * 0 before any pull, 1 during a pull-to-refresh, 2 during a load-more; the handler and
     * loadData read it to finish the matching indicator, and it is never set back to 0.
     */
    private int refresh = 0;
    /**
     * Set once a page returns fewer than Constants.ROWS raw records; cleared only by a
     * pull-to-refresh.
     */
    private boolean isWU = false;//判断是否还有更多数据
    @Override
    protected void initView(View mRootView) {
        activity = mActivity;
        context = mActivity;
        mListView = (ListView) findViewById(R.id.mListView);
        mPullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.activity_list);
        // Rows are separated by a 4dp white gap, converted to pixels for setDividerHeight.
        Drawable drawable = new ColorDrawable(getResources().getColor(R.color.white));
        mListView.setDivider(drawable);
        mListView.setDividerHeight(DisplayUtil.dp2Px(context, 4));
    }

    @Override
    protected void initData() {
        // The first load runs with refresh still 0, so no pull indicator is finished afterwards,
        // only the loading dialog.
        getJSON();
    }

    /**
     * Every visible outcome of a fetch or delete comes through here by message code, and each
     * branch ends by dismissing the loading dialog, either directly or through loadData.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://判断是否有数据
                    // Judged on the filtered list, so a first page whose records all have an
                    // isHide other than 2 still shows the empty view.
                    if (list.size() == 0) {
                        handler.sendEmptyMessage(2);
                    }else {
                        loadData();
                    }
                    break;
                case 2://暂无数据
                    mPullToRefreshLayout.showView(2);
                    mActivity.dismissLoad();
                    break;
                case 3://加载失败,网络异常
                    mPullToRefreshLayout.showView(3);
                    if (refresh == 1) {
                        mPullToRefreshLayout.finishRefresh();
                    } else if (refresh == 2) {
                        mPullToRefreshLayout.finishLoadMore();
                    }
                    mActivity.dismissLoad();
                    break;
            }
            super.handleMessage(msg);
        }
    };



    @Override
    protected void initClick() {
        //长按列表项删除动态
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // A new dialog is built on every long press, and position is captured as final so
                // that the confirm button deletes the row that was pressed.
                DelDialog.Builder customBuilder = new DelDialog.Builder(context);
                customBuilder.setPositiveListener(new DelDialog.Builder.ClickListener() {
                            @Override
                            public void click() {
                                // The request is sent and the dialog closed at once; the row
                                // leaves the list only after the server confirms.
                                delMyissue(list.get(position).getCircleId(),position);
                                confirmDialog.dismiss();
                            }
                        })
                        .setNegativeListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                confirmDialog.dismiss();
                            }
                        });
                confirmDialog = customBuilder.create();
                confirmDialog.show();
                // Returning true consumes the long press so it is not also handled as a normal
                // item click.
                return true;
            }
        });

        mPullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                refresh = 1;
                page = 1;
                // Emptying the list and notifying the adapter before the request keeps old rows
                // from showing, and from being duplicated when page 1 is appended again.
                list.clear();
                if (myAdaper != null) {
                    myAdaper.notifyDataSetChanged();
                }
                isWU = false;
                getJSON();
            }
            @Override
            public void loadMore() {
                if (isWU) {
                    ToastUtils.showShortToast(context, getResources().getString(R.string.kongMsg));
                    // No request is made here and page stays unchanged.
                    mPullToRefreshLayout.showView(4);
                }else {
                    refresh = 2;
                    // page is advanced before the request; onError rolls it back, so a failed
                    // load-more asks for that page again.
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
        // page is read at call time, so callers adjust it before calling getJSON.
        params.addParameter("pageIndex",page);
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
                        // Example: with Constants.ROWS of 10, a page of 7 records sets isWU, and
                        // the next load-more only shows the toast. The check counts raw records,
                        // before the isHide filter below.
                        if (records.length()<Constants.ROWS) {//当前页显示的记录条数小于记录条数时
                            isWU = true;
                        }
                        for (int i = 0; i < records.length(); i++) {
                            Q2Circle commodity = new Q2Circle();
                            User user =new User();
                            JSONObject object = records.getJSONObject(i);
                            // Missing optional fields fall back to empty strings or zero instead
                            // of throwing.
                            String id = object.has("id") ? object.getString("id") : "";
                            String title = object.has("title") ? object.getString("title") : "";
                            String img = object.has("img") ? object.getString("img") : "";
                            String createDate =object.has("createDate") ? object.getString("createDate") : "";
                            String detail =object.has("detail") ? object.getString("detail") : "";
                            int praise =object.has("praiseNum") ? object.getInt("praiseNum") : 0;
                            int isHide =object.has("isHide") ? object.getInt("isHide") : 0;
                            long commentNum =object.has("commentNum") ? object.getLong("commentNum") : 0;
                            long readingNum =object.has("readingNum") ? object.getLong("readingNum") : 0;

                            // platUserModel and its platUserDataModel are required. If either is
                            // absent, getJSONObject throws and the catch sends message 3, while
                            // records already appended from this page stay in the list.
                            JSONObject platUserModel = object.getJSONObject("platUserModel");
                            String uid =platUserModel.has("id") ? platUserModel.getString("id") : "";
                            String userImg =platUserModel.has("headImg") ? platUserModel.getString("headImg") : "";
                            String nickname =platUserModel.has("nickname") ? platUserModel.getString("nickname") : "";
                            String sex =platUserModel.has("sex") ? platUserModel.getString("sex") : "";

                            JSONObject platUserDataModel = platUserModel.getJSONObject("platUserDataModel");
                            int isSchool =platUserDataModel.has("isSchool") ? platUserDataModel.getInt("isSchool") : 0;

                            user.setUserSchoolAuth(isSchool);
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
                            // Only records with isHide of 2 are kept; all others are parsed and
                            // then dropped.
                            if(isHide==2){
                                list.add(commodity);
                            }
                        }
                        // Until the first loadData the adapter does not exist, so this is skipped
                        // and loadData creates it.
                        if (myAdaper != null) {
                            myAdaper.notifyDataSetChanged();
                        }
                        handler.sendEmptyMessage(1);
                        //数据成功
                    } else {
                        // The error text is read from the response under the key named by the
                        // errMsg string resource, and then message 3 shows the failure view.
                        toastWk(jsonObject.getString(getResources().getString(R.string.errMsg)));
                        handler.sendEmptyMessage(3);
                    }
                } catch (Exception e) {
                    // A parse failure sends message 3, which closes the loading dialog and any
                    // refresh or load-more indicator.
                    e.printStackTrace();
                    handler.sendEmptyMessage(3);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network errors close the dialog and send message 3, which shows the failure view
                // and finishes the pull indicators.
                ex.printStackTrace();
                // Only a load-more that has already moved past page 1 is rolled back; a failed
                // first load or refresh leaves page at 1.
                if (refresh == 2 && page > 1) {
                    page--;
                }
                mActivity.dismissLoad();
                handler.sendEmptyMessage(3);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private void loadData(){
        Log.e("@@", "" + list.size());
        if (myAdaper == null) {
            // Created once, on the first page that has rows; later pages only need a notify,
            // because the adapter holds the same list.
            myAdaper = new Q2_List_Adapter(2,context, activity, list);
            mListView.setAdapter(myAdaper);
        } else {
            myAdaper.notifyDataSetChanged();
        }

        if (refresh == 1) {//下拉刷新成功
            mPullToRefreshLayout.finishRefresh();
        } else if (refresh == 2) {//加载更多成功
            mPullToRefreshLayout.finishLoadMore();
        }
        mPullToRefreshLayout.showView(0);
        mActivity.dismissLoad();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (list != null) {
            list.clear();
        }
        if (myAdaper != null) {
            // Dropping the adapter means loadData would build a fresh one if data were loaded
            // again.
            myAdaper = null;
        }
    }

    /**
     * Deletes one dynamic, with its id placed in the request path, and on success removes the row
     * at position from the local list.
     */
    public void delMyissue(String cireDynamicsId, final int position){
        activity.showLoad();
        RequestParams params = AllPublic.getParamsAccount(activity, "/cireDynamics/delete/"+cireDynamicsId, false);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("删除", "onSuccess: "+result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int reason = jsonObject.getInt("code");
                    if (reason == Config.SUCCEEDS) {
                        // position is the index taken at the long press, so the list must not have
                        // changed since then for the right row to be removed.
                        list.remove(position);
                        myAdaper.notifyDataSetChanged();
                        // Message 1 checks the list again and switches to the empty view when the
                        // last row was deleted.
                        handler.sendEmptyMessage(1);
                    } else {
                        // On a failure code the server's error text is shown and the list is left
                        // as it was.
                        activity.toastWk(jsonObject.getString(activity.getResources().getString(R.string.errMsg)));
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
                // Every callback dismisses the loading dialog, onFinished included.
                activity.dismissLoad();
            }
        });
    }
}
