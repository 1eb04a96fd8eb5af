/*
 * Shows one user's circle posts in a pull-to-refresh list, loading them page by page from the
 * server and letting items be deleted. getJSON posts the current page and user id and turns each
 * record into a Q2Circle with its author User. It keeps only records whose isHide is 1, then
 * messages the handler, which either shows the empty view or passes to loadData to attach or
 * refresh the adapter. The pull listener set in initClick drives the shared page, refresh and isWU
 * state: a refresh resets to page 1 and clears the list, while a load-more raises the page unless
 * the last page was short. Failed requests go through loadFailed, which closes the pull and undoes
 * the page step.
 */
package com.wk.hemacar.main.tab4.personal;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.wk.hemacar.R;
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

@SuppressLint("ValidFragment")
public class ListViewFragment extends HeaderViewPagerFragment {

    private ListView mListView;

    private PullToRefreshLayout mPullToRefreshLayout;
    /**
     * Created by loadData on the first non-empty result and given list itself, so later changes to
     * list show after notifyDataSetChanged; null until then and again after onDestroy.
     */
    private Q2_List_Adapter myAdaper;
    DelDialog confirmDialog = null;
    private String uid = "";


    /**
     * Backing store for the adapter: a refresh clears it, each page appends to it, and a delete
     * removes by index.
     */
    private ArrayList<Q2Circle> list = new ArrayList<>();
    /**
     * Starts at 1; loadMore raises it before a request and loadFailed steps it back.
     */
    private int page = 1;//当前页面序号
    /**
     * 0 for the first load, 1 after a pull-down, 2 after a load-more; loadData and loadFailed read
     * it to know which pull to finish, and it keeps the last mode until the next pull sets it.
     */
    private int refresh = 0;//是否刷新
    /**
     * Set once a page comes back shorter than Constants.ROWS; loadMore then only shows a toast and
     * view 4 instead of asking for another page.
     */
    private boolean isWU = false;// 判断是否有更多

    /**
     * The uid is passed through the constructor, which is why the lint warning for non-default
     * fragment constructors is suppressed. It is kept in the arguments too, so that a fragment
     * that the system recreates through the empty constructor reads it back in initView.
     */
    public ListViewFragment() {
    }

    public ListViewFragment(String uid) {
        this.uid = uid;
        Bundle args = new Bundle();
        args.putString("uid", uid);
        setArguments(args);
    }

    /**
     * Same as the one-argument constructor; a fragment built this way has the arguments bundle
     * that initView reads.
     */
    public static ListViewFragment newInstance(String uid){

        return new ListViewFragment(uid);
    }

    @Override
    protected void initView(View mRootView) {
        // Needs an arguments bundle, which the uid constructor and newInstance set.
        uid = getArguments().getString("uid");
        mListView = mRootView.findViewById(R.id.mListView);

        mPullToRefreshLayout =  mRootView.findViewById(R.id.activity_list);

        mListView.setDivider(new ColorDrawable(getResources().getColor(R.color.white)));//设置颜色
        // Converts 4 dp to pixels for the screen density, so the white gap between items keeps the
        // same physical size.
        mListView.setDividerHeight(DisplayUtil.dp2Px(getActivity(), 4));//设置高度

    }

    @Override
    protected void initData() {

        // The first request runs with refresh at 0, so loadData and loadFailed finish neither pull
        // for it.
        getJSON();

    }

    /**
     * Uses mPullToRefreshLayout, so initView must have run first.
     */
    @Override
    protected void initClick() {
        //添加下拉刷新监听
        mPullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                refresh = 1;
                page = 1;

                //进行清除操作
                list.clear();
                // The adapter is null until the first non-empty page, so the cleared list is only
                // pushed to the view if one exists.
                if (myAdaper != null) {
                    myAdaper.notifyDataSetChanged();
                }
                isWU = false;//是否已获取完毕
                getJSON();
            }

            @Override
            public void loadMore() {
                if (isWU) {
                    // No request is sent here, so page stays where it was.
                    ToastUtils.showShortToast(mActivity, getResources().getString(R.string.kongMsg));

                    mPullToRefreshLayout.showView(4);
                } else {
                    refresh = 2;
                    // The page number is raised before the request; onError rolls it back on a
                    // network failure, so the next try asks for the same page.
                    page++;
                    getJSON();
                }
            }
        });
    }

    /**
     * 删除我的圈子数据
     *
     * @param cireDynamicsId
     * @param position
     */
    public void delMyissue(String cireDynamicsId, final int position){
        mActivity.showLoad();
        // The id of the post to delete goes into the request path, not into a parameter.
        RequestParams params = AllPublic.getParamsAccount(mActivity, "/cireDynamics/delete/"+cireDynamicsId, false);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int reason = jsonObject.getInt("code");
                    if (reason == Config.SUCCEEDS) {
                        // position is used as an index into list at the time of the reply.
                        // Example: deleting position 2 of 3 items leaves 2; deleting the only item
                        // leaves 0 and the handler shows the empty view.
                        list.remove(position);
                        myAdaper.notifyDataSetChanged();
                        // The handler does the rest of the layout update; this also covers an
                        // empty list after the last item is deleted.
                        handler.sendEmptyMessage(1);

                    } else {
                        // The message is read from the reply under the key held by the errMsg
                        // string resource.
                        mActivity.toastWk(jsonObject.getString(mActivity.getResources().getString(R.string.errMsg)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                mActivity.dismissLoad();

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                mActivity.dismissLoad();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                mActivity.dismissLoad();
            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after the other callbacks, so the dialog is dismissed on
                // every outcome even where a branch above already did.
                mActivity.dismissLoad();
            }
        });
    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_listview;
    }

    /**
     * //可供滑动的View
     *
     * @return View
     */
    @Override
    public View getScrollableView() {
        // Null until initView has run.
        return mListView;
    }


    /**
     * 获取圈子服务器数据
     */
    public void getJSON() {

        mActivity.showLoad();
        RequestParams params = AllPublic.getParamsAccount(mActivity, "/cireDynamics/dynamicListForUser", false);
        // Sends the current page value, which starts at 1.
        params.addParameter("pageIndex",page);
        // The field uid, the profile owner's id from the arguments, not the author id read inside
        // the callback.
        params.addParameter("userId",uid);

        mActivity.LogWk("他人圈子："+params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("全部圈子", "onSuccess: " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int reason = jsonObject.getInt("code");
                    if (reason == Config.SUCCEEDS) {

                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONArray records = data.getJSONArray("records");

                        // A page shorter than Constants.ROWS is taken as the last one; a page of
                        // exactly that many leaves isWU false, so the next load-more may return
                        // zero records, which then sets it.
                        if (records.length()<Constants.ROWS)
                            isWU = true;
                        for (int i = 0; i < records.length(); i++) {

                            Q2Circle commodity = new Q2Circle();

                            User user = new User();

                            JSONObject object = records.getJSONObject(i);
                            // Missing keys fall back to an empty string or zero, so partial
                            // records still make an item.
                            String id =object.has("id")?object.getString("id"):"";
                            String title =object.has("title")?object.getString("title"):"";
                            String img =object.has("img")?object.getString("img"):"";
                            String createDate =object.has("createDate")?object.getString("createDate"):"";
                            String detail =object.has("detail")?object.getString("detail"):"";
                            int praiseNum =object.has("praiseNum")?object.getInt("praiseNum"):0;
                            int isHide =object.has("isHide")?object.getInt("isHide"):0;
                            long commentNum =object.has("commentNum")?object.getLong("commentNum"):0;
                            long readingNum =object.has("readingNum")?object.getLong("readingNum"):0;

                            // platUserModel and its platUserDataModel are required; a record
                            // without them throws and aborts the rest of the page.
                            JSONObject platUserModel = object.getJSONObject("platUserModel");

                            // This local uid, the post author's id, shadows the field only inside
                            // this loop.
                            String uid =platUserModel.has("id")?platUserModel.getString("id"):"";
                            String headImg =platUserModel.has("headImg")?platUserModel.getString("headImg"):"";
                            String nickname =platUserModel.has("nickname")?platUserModel.getString("nickname"):"";
                            String sex =platUserModel.has("sex")?platUserModel.getString("sex"):"";

                            JSONObject platUserDataModel = platUserModel.getJSONObject("platUserDataModel");

                            int isSchool =platUserDataModel.has("isSchool")?platUserDataModel.getInt("isSchool"):0;

                            user.setUserSchoolAuth(isSchool);
                            user.setUid(uid);
                            user.setUserImg(headImg);
                            user.setUserSeX(sex);
                            user.setUserNickname(nickname);


                            commodity.setIsHide(isHide);
                            commodity.setCircleVisitNumber(readingNum);
                            commodity.setCircleTopNumber(praiseNum);
                            commodity.setCircleCommentNumber(commentNum);
                            commodity.setCircleId(id);
                            commodity.setCircleTitle(title);
                            commodity.setCircleContent(detail);
                            commodity.setCircleImg(img);
                            commodity.setCircleCreatTime(createDate);
                            commodity.setUser(user);

                            // Records are built whatever their isHide value, but only those with
                            // isHide 1 are listed, so a page can add fewer items than it has
                            // records, or none.
                            if (isHide==1)
                                list.add(commodity);
                        }
                        // On the first load the adapter is still null; loadData creates it through
                        // the handler.
                        if (myAdaper != null) {
                            myAdaper.notifyDataSetChanged();
                        }

                        // Sent even when the page added nothing, so a refresh that keeps no
                        // records ends on the empty view.
                        handler.sendEmptyMessage(1);

                    } else {
                        // A non-success code counts as a failure for paging, like a network error.
                        mActivity.toastWk(jsonObject.getString(getResources().getString(R.string.errMsg)));
                        loadFailed();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse error also undoes the page step; records added to list before the
                    // error stay there.
                    loadFailed();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                loadFailed();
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
     * Ends a request that failed: finishes the pull that started it, steps the page back after a
     * load-more, and closes the loading dialog.
     */
    private void loadFailed() {
        // Example: a load-more from page 2 raised page to 3; on failure it goes back to 2, so the
        // next load-more asks for page 3 again.
        if (refresh == 1) {
            mPullToRefreshLayout.finishRefresh();
        } else if (refresh == 2) {
            page--;
            mPullToRefreshLayout.finishLoadMore();
        }
        mActivity.dismissLoad();
    }

    /**
     * The no-argument Handler uses the looper of the thread that constructs the fragment.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Message 1 is sent after each list change; an empty list is rerouted through
                    // message 2.
                    if (list.size() == 0) {
                        handler.sendEmptyMessage(2);
                    } else {
                        loadData();
                    }
                    break;
                case 2:
                    // showView takes a state code: 2 is used for an empty list, 0 by loadData once
                    // rows exist, and 4 by loadMore when no pages remain.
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

    private void loadData() {
        // The adapter is made once and given list itself, so later pages need only a notify.
        if (myAdaper == null) {
            myAdaper = new Q2_List_Adapter(0, mActivity, mActivity, list);
            mListView.setAdapter(myAdaper);
        } else {
            myAdaper.notifyDataSetChanged();
        }

        // Finishes whichever pull started the request; for the first load, with refresh at 0,
        // there is none to finish.
        if (refresh == 1) {
            mPullToRefreshLayout.finishRefresh();
        } else if (refresh == 2) {
            mPullToRefreshLayout.finishLoadMore();
        }
        mPullToRefreshLayout.showView(0);
        mActivity.dismissLoad();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // list is never reassigned, so this check always passes; clearing drops the loaded items.
        if (list != null) {
            list.clear();
        }
        if (myAdaper != null) {
            // If this instance shows data again, loadData creates a new adapter.
            myAdaper = null;
        }
    }
}
