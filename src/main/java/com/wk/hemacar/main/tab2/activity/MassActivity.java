/*
 * Shows one club: its id comes from the "id" extra, /platCollegeClub/collegeClubInfo supplies the
 * name, introduction, video and cover image, and /platCollegeClub/collegeClubBussNews supplies
 * page 1 of its news. Both requests start together from initData, and each success stores the
 * parsed values before posting a handler message: 1 for the info (dataSEH) and 2 for the news
 * (dataRush). The view updates therefore run on the main thread. Tapping tv_mass opens
 * MassListActivity with the club id, and tapping a news row opens NewsDetailActivity with that
 * item's id. The video player is released on pause and gets the first chance at back presses.
 */
package com.wk.hemacar.main.tab2.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.Glide;
import com.wk.hemacar.R;
import com.wk.hemacar.base.BaseActivity;
import com.wk.hemacar.config.Config;
import com.wk.hemacar.entity.News;
import com.wk.hemacar.main.tab1.data.activity.NewsDetailActivity;
import com.wk.hemacar.utils.AllPublic;
import com.wk.hemacar.utils.Constants;
import com.wk.hemacar.widget.adapter.MyAdaper;
import com.wk.hemacar.widget.adapter.ViewHolder;
import com.wk.hemacar.widget.customview.MyListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 社团详情
 */

public class MassActivity extends BaseActivity {
    private BaseActivity activity;
    private TextView tv_mass, tv_jianjie, tv_name;
    private MyListView mListViewRush;
    private MyAdaper<News> mRushAdaper;
    /**
     * News rows for mListViewRush; item clicks index into this list by position, so it must stay
     * in the same order as the adapter shows it.
     */
    private ArrayList<News> mRushArrayList = new ArrayList<News>();
    private JZVideoPlayerStandard jzVideoPlayerStandard;
    /**
     * Runs on the main thread: what 1 fills the header from the info fields, and what 2 builds or
     * refreshes the news list.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    dataSEH();
                    break;
                case 2:
                    dataRush();
                    break;
            }
        }
    };
    /**
     * Filled by getSHE from the info response before message 1 is posted; each stays "" when its
     * key is missing.
     */
    String name = "", introduction = "";
    /**
     * Always 1 here and sent as pageIndex, so only the first page of news is requested.
     */
    private int page = 1;
    /**
     * Either full URLs or paths relative to Constants.HTTPIMG; dataSEH tells the two apart by
     * whether the value contains "http".
     */
    String videoUrl = "", mainUrl = "";

    /**
     * Example: videoUrl "club/v.mp4" contains no "http", so the player gets Constants.HTTPIMG +
     * "club/v.mp4", while a value starting with https is used as is. The cover image follows the
     * same rule and falls back to logo_default1 if loading fails. The club name also serves as the
     * video title, and dismissLoad ends the loading started by getSHE.
     */
    private void dataSEH() {
        if (videoUrl.contains("http")) {
            jzVideoPlayerStandard.setUp(videoUrl, 0, name);
        } else {
            jzVideoPlayerStandard.setUp(Constants.HTTPIMG + videoUrl, 0, name);

        }
        if (mainUrl.contains("http")) {
            Glide.with(activity).load(mainUrl).error(R.mipmap.logo_default1).into(jzVideoPlayerStandard.thumbImageView);

        } else {
            Glide.with(activity).load(Constants.HTTPIMG + mainUrl).error(R.mipmap.logo_default1).into(jzVideoPlayerStandard.thumbImageView);
        }
        tv_jianjie.setText(introduction);
        tv_name.setText(name);
        dismissLoad();
    }

    @Override
    protected void setOnCreateContentView() {
        setContentView(R.layout.activity_mass);
        activity = this;
        // The club id arrives under "id" and is stored before initData sends either request.
        clubId = getIntent().getStringExtra("id");
    }

    @Override
    protected void initView() {
        tv_mass = (TextView) findViewById(R.id.tv_mass);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_jianjie = (TextView) findViewById(R.id.tv_jianjie);
        mListViewRush = (MyListView) findViewById(R.id.mListViewRush);
        jzVideoPlayerStandard = (JZVideoPlayerStandard) findViewById(R.id.videoplayer);

    }

    @Override
    protected void initData() {
        // The two requests do not wait for each other, so the header and the list may fill in
        // either order; each calls showLoad, and each success path ends in dismissLoad through its
        // handler message.
        getSHE();
        getHotJSON();
    }

    @Override
    protected void initClick() {
        tv_mass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The club id is forwarded under the key "clubId".
                Intent intent = new Intent(activity, MassListActivity.class);
                intent.putExtra("clubId", clubId);
                startActivity(intent);
            }
        });
        mListViewRush.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position maps directly onto mRushArrayList because the adapter is built over
                // that same list.
                Intent intent = new Intent(activity, NewsDetailActivity.class);
                intent.putExtra("id", mRushArrayList.get(position).getId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onBackPressed() {

        // JZVideoPlayer.backPress returns true when the player consumed the press, such as leaving
        // full screen; only otherwise does the activity handle back as usual.
        if (!JZVideoPlayer.backPress()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops and releases every player when the screen loses focus, so playback does not
        // continue in the background.
        JZVideoPlayer.releaseAllVideos();
    }

    /**
     * Set in setOnCreateContentView before any request; sent as clubId to both endpoints and
     * forwarded to MassListActivity.
     */
    String clubId = "";

    /**
     * Fetches page 1 of the club's news and turns records into News objects, each field defaulting
     * to "" when missing, then posts message 2. A non-success code only toasts errMsg.
     */
    public void getHotJSON() {
        showLoad();
        RequestParams params = AllPublic.getParamsAccount(activity,
                "/platCollegeClub/collegeClubBussNews", false);
        params.addParameter("pageIndex", page);
        params.addParameter("clubId", clubId);
        Log.d("社团详情", "getJSON: " + params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("社团详情：", result);
                try {

                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    if (code == Config.SUCCEEDS) {

                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONArray records = data.getJSONArray("records");
                        // Caps how many records become rows: more than 4 records add only the
                        // first 3, otherwise all are added. For example, 4 records give 4 rows and
                        // 7 records give 3.
                        int size = 0;
                        if (records.length() > 4) {
                            size = 3;
                        } else {
                            size = records.length();
                        }
                        for (int i = 0; i < size; i++) {
                            News news = new News();
                            JSONObject object = records.getJSONObject(i);
                            String id = "";
                            if (object.has("id")) {
                                id = object.getString("id");
                            }
                            String title = "";
                            if (object.has("title")) {
                                title = object.getString("title");
                            }
                            String remark = "";
                            if (object.has("remark")) {
                                remark = object.getString("remark");
                            }
                            String imgUrl = "";
                            if (object.has("imgUrl")) {
                                imgUrl = object.getString("imgUrl");
                            }
                            String publishTime = "";
                            if (object.has("publishTime")) {
                                publishTime = object.getString("publishTime");
                            }
                            String newsContent = "";
                            if (object.has("newsContent")) {
                                newsContent = object.getString("newsContent");
                            }
                            String source = "";
                            if (object.has("source")) {
                                source = object.getString("source");
                            }
                            news.setId(id);
                            news.setTitle(title);
                            news.setRemark(remark);
                            news.setImgUrl(imgUrl);
                            news.setPublishTime(publishTime);
                            news.setNewsContent(newsContent);
                            news.setSource(source);
                            // Items are appended, so each successful call adds to the rows already
                            // held.
                            mRushArrayList.add(news);
                        }
                        handler.sendEmptyMessage(2);
                    } else {
                        toastWk(jsonObject.getString(MassActivity.this.getResources().getString(R.string.errMsg)));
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
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * The first call wraps mRushArrayList in an adapter that shows each title and its image,
     * through setImageyuan, in item_commoditylist; later calls only notify it. The adapter is set
     * each time, and dismissLoad then ends the loading started by getHotJSON.
     */
    private void dataRush() {
        if (mRushAdaper == null) {
            mRushAdaper = new MyAdaper<News>(mRushArrayList, R.layout.item_commoditylist) {
                @Override
                public void bindView(ViewHolder holder, News obj, int position) {
                    holder.setText(R.id.tv_title, obj.getTitle());
                    holder.setImageyuan(R.id.img, obj.getImgUrl());
                }
            };
        } else {
            mRushAdaper.notifyDataSetChanged();
        }
        mListViewRush.setAdapter(mRushAdaper);
        dismissLoad();
    }

    /**
     * Fetches the club's info and stores name, introduction, videoUrl and mainUrl in fields. These
     * writes must come before the handler message so that dataSEH reads the new values.
     */
    public void getSHE() {
        showLoad();
        RequestParams params = AllPublic.getParamsAccount(activity,
                "/platCollegeClub/collegeClubInfo", false);
        params.addParameter("clubId", clubId);
        Log.d("社团详情", "getJSON: " + params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("社团详情：", result);
                try {

                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    if (code == Config.SUCCEEDS) {
                        JSONObject object = jsonObject.getJSONObject("data");
                        // Each value defaults to "" when its key is absent; an empty videoUrl or
                        // mainUrl then leaves just Constants.HTTPIMG as the address.
                        name = object.has("name") ? object.getString("name") : "";
                        introduction = object.has("introduction") ? object.getString("introduction") : "";
                        videoUrl = object.has("videoUrl") ? object.getString("videoUrl") : "";
                        mainUrl = object.has("mainUrl") ? object.getString("mainUrl") : "";
                        handler.sendEmptyMessage(1);
                    } else {
                        toastWk(jsonObject.getString(MassActivity.this.getResources().getString(R.string.errMsg)));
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
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
