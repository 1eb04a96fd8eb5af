/*
 * Shows a paged list of announcements that the user can refresh or extend with further pages.
 * getHotJSON posts the current page number and page size, parses each record into a Notive
 * appended to mRushArrayList, and then posts message 1 to handler. Its dataRush builds the adapter
 * on first use and otherwise just refreshes it. The refresh field records which gesture started
 * the request so that dataRush or finishPull can end the matching pull animation, while page and
 * isWU carry paging state between calls.
 */
package com.wk.hemacar.main.tab1.notice;

import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.wk.hemacar.R;
import com.wk.hemacar.base.BaseActivity;
import com.wk.hemacar.config.Config;
import com.wk.hemacar.main.tab1.entity.Notive;
import com.wk.hemacar.utils.AllPublic;
import com.wk.hemacar.utils.ToastUtils;
import com.wk.hemacar.widget.adapter.MyAdaper;
import com.wk.hemacar.widget.adapter.ViewHolder;
import com.wk.hemacar.widget.wkpulltorefreshlayout.BaseRefreshListener;
import com.wk.hemacar.widget.wkpulltorefreshlayout.PullToRefreshLayout;
import com.wk.hemacar.widget.wkpulltorefreshlayout.util.DisplayUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class NoticeActivity extends BaseActivity {
    private ListView mListViewRush;//列表
    private MyAdaper<Notive> mRushAdaper; //适配器
    /**
     * Backing list for the adapter; refresh clears it, while the first load and loadMore append to
     * it.
     */
    private ArrayList<Notive> mRushArrayList = new ArrayList<>();
    private PullToRefreshLayout mPullToRefreshLayout;
    private BaseActivity activity;

    private TextView tv_title;
    /**
     * Page number sent as Config.pageNo; starts at 1 and is reset to 1 on refresh.
     */
    private int page = 1;
    /**
     * 0 for the first load from initData, 1 for pull-to-refresh, 2 for load-more; decides which
     * finish call ends the pull gesture.
     */
    private int refresh = 0;
    /**
     * Set once a page comes back shorter than Config.ROWS, so loadMore stops requesting; cleared
     * again by refresh.
     */
    private boolean isWU = false;

    @Override
    protected void setOnCreateContentView() {
        setContentView(R.layout.activity_news);
        activity = this;
    }

    @Override
    protected void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        mPullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.activity_list);
        mListViewRush = (ListView) findViewById(R.id.mListView);
        mListViewRush.setDivider(new ColorDrawable(getResources().getColor(R.color.white)));//设置分割线为白色
        mListViewRush.setDividerHeight(DisplayUtil.dp2Px(getApplicationContext(), 4));//设置分割线高度为4dp
    }

    @Override
    protected void initClick() {
        mListViewRush.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Opens the tapped notice by passing its title and content to AllPublic.linkH5;
                // position indexes mRushArrayList directly.
                AllPublic.linkH5(activity,activity,mRushArrayList.get(position).getTitle(),mRushArrayList.get(position).getContent());
            }
        });
        mPullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                refresh = 1;
                page = 1;
                // Clearing before the request and notifying the adapter at once empties the
                // visible list, so the new first page is not appended after stale rows.
                mRushArrayList.clear();
                if (mRushAdaper != null) {
                    mRushAdaper.notifyDataSetChanged();
                }
                isWU = false;
                getHotJSON();
            }

            @Override
            public void loadMore() {
                // Once the last short page has arrived no request is sent; the toast tells the
                // user there is nothing more.
                if (isWU) {
                    ToastUtils.showShortToast(activity, getResources().getString(R.string.kongMsg));
                    mPullToRefreshLayout.showView(4);
                } else {
                    refresh = 2;
                    // The page moves forward before the request; finishPull() steps it back when
                    // the request fails.
                    page++;
                    if (mRushAdaper != null) mRushAdaper.notifyDataSetChanged();
                    getHotJSON();

                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the loaded notices and drops the adapter reference when the screen is
        // destroyed.
        if (mRushArrayList != null) mRushArrayList.clear();
        if (mRushAdaper != null) mRushAdaper = null;
    }

    @Override
    protected void initData() {
        // The title is fixed here, and the first page is requested with refresh still 0, so no
        // finish call runs for it.
        tv_title.setText("全部公告");
        getHotJSON();
    }

    public void getHotJSON() {
        // The loader shown here is dismissed at the end of onSuccess, in onError, and again inside
        // dataRush.
        activity.showLoad();
        RequestParams params = AllPublic.getParamsAccount(activity, "/announcement/announcement/list", false);
        params.addParameter(Config.pageNo, page);
        params.addParameter(Config.pageSize, Config.ROWS);
        Log.d("公告", "getJSON: " + params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("公告：", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int reason = jsonObject.getInt("flag");
                    // Success is signalled by the flag field equalling Config.SUCCEEDS; the
                    // records sit under data.list.
                    if (reason == Config.SUCCEEDS) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONArray records = data.getJSONArray("list");
                        // A page shorter than Config.ROWS means the server has no more; e.g.
                        // requesting page 3 and getting fewer rows than the page size sets isWU,
                        // so the next loadMore only shows a toast.
                        if (records.length() < Config.ROWS) {
                            isWU = true;
                        }
                        for (int i = 0; i < records.length(); i++) {
                            Notive commodity = new Notive();
                            JSONObject object = records.getJSONObject(i);
                            // Missing keys fall back to empty strings, so a partial record still
                            // becomes a list row instead of throwing a JSONException.
                            String id = object.has("itemId") ? object.getString("itemId") : "";
                            String title = object.has("headline") ? object.getString("headline") : "";
                            String content = object.has("announcement") ? object.getString("announcement") : "";
                            String createtime = object.has("cmIndate") ? object.getString("cmIndate") : "";
                            commodity.setId(id);
                            commodity.setTitle(title);
                            commodity.setContent(content);
                            commodity.setCreatetime(createtime);
                            mRushArrayList.add(commodity);
                        }
                        if (mRushAdaper != null) mRushAdaper.notifyDataSetChanged();
                        // dataRush runs on the looper the handler was bound to when the activity
                        // was constructed, not inside this callback.
                        handler.sendEmptyMessage(1);
                    }else {
                        // On a failed flag the message read from the response is shown; finishPull
                        // ends the gesture and, for load-more, steps page back so the same page is
                        // requested next time.
                        activity.toastWk(jsonObject.getString(getResources().getString(R.string.errMsg)));
                        finishPull();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure still goes through dataRush, so the pull animation is ended
                    // and any rows added before the failure are shown.
                    handler.sendEmptyMessage(1);
                }
                activity.dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                // On a network failure finishPull undoes the page increment for load-more; e.g. a
                // failed request for page 3 leaves page at 2.
                finishPull();
                activity.dismissLoad();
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
     * Created along with the activity; message 1 is the only one handled and it triggers dataRush.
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

    private void dataRush() {
        if (mRushAdaper == null) {
            // The adapter is built lazily on the first successful response and bound to
            // mRushArrayList; each row shows the title and the creation time formatted by
            // AllPublic.timeG.
            mRushAdaper = new MyAdaper<Notive>(mRushArrayList, R.layout.item_notivelist) {
                @Override
                public void bindView(ViewHolder holder, Notive obj, int position) {
                    holder.setText(R.id.tv_title, obj.getTitle());
                    holder.setText(R.id.tv_time, AllPublic.timeG(obj.getCreatetime()));
                }
            };
            mListViewRush.setAdapter(mRushAdaper);
        } else {
            mRushAdaper.notifyDataSetChanged();
        }
        // Ends only the gesture that started this request; after the first load (refresh 0)
        // neither finish call runs.
        if (refresh == 1) {
            mPullToRefreshLayout.finishRefresh();
        } else
            if (refresh == 2) {
            mPullToRefreshLayout.finishLoadMore();
        }
        dismissLoad();

    }

    /**
     * Failure counterpart of the finish step in dataRush; for load-more it also decrements page,
     * because loadMore incremented it before requesting.
     */
    private void finishPull() {
        if (refresh == 1) {
            mPullToRefreshLayout.finishRefresh();
        } else if (refresh == 2) {
            page--;
            mPullToRefreshLayout.finishLoadMore();
        }
    }

}
