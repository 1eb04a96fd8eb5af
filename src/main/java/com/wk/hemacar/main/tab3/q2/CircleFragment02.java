/*
 * Loads circle categories from the server and shows them in a list whose rows open
 * NewStudentActivity when tapped. initData calls getCircleClass, which posts to /cireType/cireList
 * and parses each entry of data.cireTypeList into a CircleClass appended to list. After each entry
 * it sends message 1 to handler, which runs dataCircleClass on the handler's thread.
 * dataCircleClass builds the adapter on its first run and only refreshes it afterwards. list is
 * the state shared by the parser, the adapter and the click listener.
 */
package com.wk.hemacar.main.tab3.q2;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.wk.hemacar.R;
import com.wk.hemacar.base.BaseFragment;
import com.wk.hemacar.config.Config;
import com.wk.hemacar.main.tab3.q2.activity.NewStudentActivity;
import com.wk.hemacar.main.tab3.q2.entity.CircleClass;
import com.wk.hemacar.utils.AllPublic;
import com.wk.hemacar.widget.adapter.MyAdaper;
import com.wk.hemacar.widget.adapter.ViewHolder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 圈子界面
 */

public class CircleFragment02 extends BaseFragment {

    private ListView mListView;
    private MyAdaper<CircleClass> adaperCircleClass = null;
    /**
     * Only getCircleClass appends to list and nothing here clears it, so a second call adds its
     * entries after the first set.
     */
    private ArrayList<CircleClass> list = new ArrayList<>();

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_cirkc_fragment02;
    }

    @Override
    protected void initView(View mRootView) {
        mListView = (ListView) findViewById(R.id.mListView);
    }

    @Override
    protected void initData() {
        getCircleClass();
    }

    @Override
    protected void initClick() {

        // Position i is used directly as an index into list, so this relies on adapter row i being
        // list.get(i). Nothing happens unless AllPublic.isLogin reports a logged-in user. The
        // extras carry the tapped category's title and id.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //列表点击

                if (AllPublic.isLogin(mActivity)) {
                    Intent intent = new Intent(mActivity, NewStudentActivity.class);
                    intent.putExtra("title", list.get(i).getTitle());
                    intent.putExtra("id", list.get(i).getId());
                    startActivity(intent);
                }

            }
        });
    }

    /**
     * Requests only page 1 with parentId 0, and no later page is fetched here. An entry that lacks
     * a key gets "" for that field instead of failing the parse.
     */
    public void getCircleClass() {
        final RequestParams params = AllPublic.getParamsAccount(mActivity, "/cireType/cireList", false);
        params.addParameter("pageIndex", 1);
        params.addParameter("parentId", 0);
        mActivity.LogWk("获取圈子分类:" + params);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                mActivity.LogWk("获取圈子分类:" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Any code other than Config.SUCCEEDS shows the server's errMsg as a toast. A
                    // missing errMsg or a malformed body throws into the catch below, which only
                    // prints the trace.
                    int reason = jsonObject.getInt("code");
                    if (reason == Config.SUCCEEDS) {
                        JSONArray data = jsonObject.getJSONObject("data").getJSONArray("cireTypeList");
                        for (int i = 0; i < data.length(); i++) {
                            CircleClass mCircleClass = new CircleClass();
                            JSONObject object = data.getJSONObject(i);
                            String id = "";
                            if (object.has("id"))
                                id = object.getString("id");
                            String title = "";
                            if (object.has("title"))
                                title = object.getString("title");
                            String iconUrl = "";
                            if (object.has("iconUrl"))
                                iconUrl = object.getString("iconUrl");
                            // perNumber stays "" unless the key checked below is present. bindView
                            // makes the number view visible only when perNumber is non-empty.
                            String perNumber = "";
                            if (object.has("..."))
                                perNumber = object.getString("...");
                            String describe = "";
                            if (object.has("describe"))
                                describe = object.getString("describe");
                            mCircleClass.setDescribe(describe);
                            mCircleClass.setIconUrl(iconUrl);
                            mCircleClass.setId(id);
                            mCircleClass.setPerNumber(perNumber);
                            mCircleClass.setTitle(title);
                            list.add(mCircleClass);
                            // Sent once per parsed entry, so the adapter is created or refreshed
                            // after every item. If the array is empty, no message is sent, and
                            // dataCircleClass and its dismissLoad never run.
                            handler.sendEmptyMessage(1);
                        }

                    } else {
                        Toast.makeText(mActivity, jsonObject.getString("errMsg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Entries parsed before a failure stay in list, and the handler has already
                    // been signalled for each of them.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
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
     * The first call creates the adapter over list, and every later call only notifies it of
     * changes. setAdapter is applied again each time, then the loading indicator is dismissed.
     */
    private void dataCircleClass() {
        if (adaperCircleClass == null) {
            adaperCircleClass = new MyAdaper<CircleClass>(list, R.layout.item_fragament_circle) {
                @Override
                public void bindView(ViewHolder holder, CircleClass obj, int position) {
                    holder.setText(R.id.title, obj.getTitle());
                    holder.setImageIcon(R.id.icon, obj.getIconUrl());
                    holder.setText(R.id.titleExplain, obj.getDescribe());
                    if (!obj.getPerNumber().equals("")) {
                        holder.setText(R.id.number, obj.getPerNumber());
                        holder.setVisibility(R.id.number, View.VISIBLE);
                    }
                    // Rows at positions 0, 1 and 2 show iv_img and every later row hides it. For
                    // example, the fourth category, at position 3, has no iv_img.
                    if (position == 0 || position == 1 || position == 2) {
                        holder.setVisibility(R.id.iv_img, View.VISIBLE);
                    } else {
                        holder.setVisibility(R.id.iv_img, View.GONE);
                    }
                }
            };
        } else {
            adaperCircleClass.notifyDataSetChanged();
        }
        mListView.setAdapter(adaperCircleClass);
        mActivity.dismissLoad();
    }

    /**
     * Created without an explicit Looper, so it is bound to the looper of the thread that
     * constructs the fragment. Only what == 1 is handled.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    dataCircleClass();
                    break;
            }
        }
    };



}
