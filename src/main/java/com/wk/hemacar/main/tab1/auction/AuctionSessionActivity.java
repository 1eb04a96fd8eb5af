/*
 * Lists auction sessions in a ListView and opens the hall for the tapped one. initData builds the
 * adapter over the list field and then calls getSessions. getSessions posts /car/auction/list and,
 * on success, refills that same list and notifies the adapter. The click listener reads the list
 * by position, so the list and the adapter must stay the same objects. While the list is empty the
 * tv_empty view is shown in its place.
 */
package com.wk.hemacar.main.tab1.auction;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.wk.hemacar.R;
import com.wk.hemacar.base.BaseActivity;
import com.wk.hemacar.config.Config;
import com.wk.hemacar.utils.AllPublic;
import com.wk.hemacar.widget.adapter.MyAdaper;
import com.wk.hemacar.widget.adapter.ViewHolder;
import com.wk.hemacar.widget.dialog.School;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 竞拍场次: the auction sessions. A session opens the auction hall (AuctionCarListAllActivity)
 * with its name as "title" and its id as "itemId", which that screen sends as auctionId, so only
 * the session's packs are listed.
 */
public class AuctionSessionActivity extends BaseActivity {

    private static final String TAG = "AuctionSessionActivity";

    private BaseActivity activity;
    private TextView tv_title;
    private ListView mListView;
    private TextView tv_empty;

    //场次: id, name, datadata = start time
    private ArrayList<School> list = new ArrayList<>();
    private MyAdaper<School> adaper;

    @Override
    protected void setOnCreateContentView() {
        setContentView(R.layout.activity_auction_session);
        // Stored so the anonymous listener and callbacks below can reach the activity; getSessions
        // shows the loading dialog through it, so it must be set before that runs.
        activity = this;
    }

    @Override
    protected void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        mListView = (ListView) findViewById(R.id.mListView);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        // Set before any data arrives, so the empty view shows while the request is pending and
        // when the server returns no sessions.
        mListView.setEmptyView(tv_empty);
    }

    @Override
    protected void initData() {
        tv_title.setText("竞拍场次");
        adaper = new MyAdaper<School>(list, R.layout.item_auction_session) {
            @Override
            public void bindView(ViewHolder holder, School obj, int position) {
                holder.setText(R.id.tv_name, obj.getName());
                holder.setText(R.id.tv_time, obj.getDatadata());
            }
        };
        mListView.setAdapter(adaper);
        getSessions();
    }

    @Override
    protected void initClick() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(activity, AuctionCarListAllActivity.class);
                // The position indexes list directly, which matches the adapter because no header
                // views are added to this ListView.
                intent.putExtra("title", list.get(position).getName());
                intent.putExtra("itemId", list.get(position).getId());
                startActivity(intent);
            }
        });
    }

    /**
     * 场次列表: /car/auction/list → data.list[]{itemId, name, startTime}.
     */
    private void getSessions() {
        activity.showLoad();
        RequestParams params = AllPublic.getParamsAccount(activity, "/car/auction/list", false);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "竞拍场次: " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The keys for the code and the error message come from string resources. Any
                    // code other than Config.SUCCEEDS shows the server's message and keeps the
                    // current rows.
                    if (jsonObject.getInt(getResources().getString(R.string.code)) == Config.SUCCEEDS) {
                        JSONArray records = jsonObject.getJSONObject("data").getJSONArray("list");
                        // Cleared only once data.list has been read, so an error code or a missing
                        // list leaves the old rows on screen.
                        list.clear();
                        for (int i = 0; i < records.length(); i++) {
                            JSONObject object = records.getJSONObject(i);
                            School session = new School();
                            // Each missing field becomes an empty string rather than failing the
                            // parse. For example, {"itemId":"7","name":"A"} gives id "7", name "A"
                            // and an empty time.
                            session.setId(object.has("itemId") ? object.getString("itemId") : "");
                            session.setName(object.has("name") ? object.getString("name") : "");
                            session.setDatadata(object.has("startTime") ? object.getString("startTime") : "");
                            list.add(session);
                        }
                        adaper.notifyDataSetChanged();
                    } else {
                        activity.toastWk(jsonObject.getString(getResources().getString(R.string.errMsg)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Dismissed after the try block, so the loading dialog also closes when parsing
                // throws; onError dismisses it too, but onCancelled does not.
                activity.dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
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
}
