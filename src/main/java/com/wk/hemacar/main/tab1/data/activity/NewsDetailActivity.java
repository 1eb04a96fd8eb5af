/*
 * Loads one news item by id and shows its title, publish time and HTML body.
 * setOnCreateContentView reads the id extra, and initData then starts getHotJSON. Its callback
 * parses the data object into a News, appends it to mRushArrayList and sends message 1. handler
 * then calls dataRush, which reads entry 0 and hides the loading indicator. The id must be read
 * before getHotJSON builds its path, since the path ends in that id.
 */
package com.wk.hemacar.main.tab1.data.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;

import com.wk.hemacar.R;
import com.wk.hemacar.base.BaseActivity;
import com.wk.hemacar.config.Config;
import com.wk.hemacar.entity.News;
import com.wk.hemacar.utils.AllPublic;
import com.wk.hemacar.widget.html.HtmlUtils;

import java.util.ArrayList;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class NewsDetailActivity extends BaseActivity {

    /**
     * Set to this in setOnCreateContentView; the request callback uses it for the account params,
     * the loading indicator and toasts.
     */
    private BaseActivity activity;
	private ArrayList<News> mRushArrayList = new ArrayList<News>();

	private TextView tv_content;
	private TextView tv_title;
	private TextView tv_titletitle;
	private TextView tv_publishTime;

    /**
     * Bound to the looper of the thread that constructs the activity; message 1 from the request
     * callback moves the display step onto that thread through dataRush.
     */
    Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                   dataRush();
                    break;
                default:
                    break;
            }
        }

        ;
    };
    /**
     * Empty until setOnCreateContentView reads the extra; if the extra is absent, getStringExtra
     * gives null and the string concatenation in getHotJSON appends the text null.
     */
    String id  = "";
	@Override
	protected void setOnCreateContentView() {
		setContentView(R.layout.activity_news_detail);
        activity = this;

		 id = getIntent().getStringExtra("id");
	}

	@Override
	protected void initView() {
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_titletitle = (TextView) findViewById(R.id.tv_titletitle);
		tv_publishTime = (TextView) findViewById(R.id.tv_publishTime);
	}

	@Override
	protected void initData() {
		// tv_title holds the fixed page heading, while the loaded news title goes into
		// tv_titletitle.
		tv_title.setText("详情");
		getHotJSON();
	}

	@Override
	protected void initClick() {
	}
    public void getHotJSON() {
        showLoad();
        // For an id of 42 the request path becomes /bussnews/detail/42.
        RequestParams params = AllPublic.getParamsAccount(activity, "/bussnews/detail/"+id, false);
        Log.d("新闻", "getJSON: "+ params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("新闻：",result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Any code other than Config.SUCCEEDS takes the else branch, which shows the
                    // server's message instead of the item.
                    int reason = jsonObject.getInt("code");
                    if (reason == Config.SUCCEEDS) {
                        JSONObject object = jsonObject.getJSONObject("data");
                            // Each field below falls back to an empty string when its key is
                            // absent, so a reply missing some keys still yields a full News.
                            News commodity = new News();

                            // 用于列表的唯一标识,页面不展示
                            String id = object.has("id") ? object.getString("id") : "";
                            // 新闻标题
                            String title = object.has("title") ? object.getString("title") : "";
                            // 文章摘要
                            String remark = object.has("remark") ? object.getString("remark") : "";
                            // 题图
                            String imgUrl = object.has("imgUrl") ? object.getString("imgUrl") : "";
                            // 发布时间
                            String publishTime = object.has("publishTime") ? object.getString("publishTime") : "";
                            // 新闻内容
                            String newsContent = object.has("newsContent") ? object.getString("newsContent") : "";
                            // 来源
                            String source = object.has("source") ? object.getString("source") : "";

                            commodity.setId(id);
                            commodity.setTitle(title);
                            commodity.setRemark(remark);
                            commodity.setImgUrl(imgUrl);
                            commodity.setPublishTime(publishTime);
                            commodity.setNewsContent(newsContent);
                            commodity.setSource(source);
                            mRushArrayList.add(commodity);
                        // Only a success reply sends message 1, so dataRush runs only after one
                        // News has been added.
                        handler.sendEmptyMessage(1);

                    } else {
                        // The loading indicator is dismissed here, in dataRush and in onError.
                        activity.dismissLoad();
                        // The key read from the reply is the text of the errMsg string resource,
                        // not a fixed name.
                        activity.toastWk(jsonObject.getString(getResources().getString(R.string.errMsg)));
                    }
                } catch (Exception e) {
                    // A reply without a code or data key, or one that is not JSON, ends up here
                    // and is only printed.
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                activity.dismissLoad();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

	/**
	 * Reads only entry 0, the item this activity's request added. The raw publishTime goes through
	 * AllPublic.timeG, and HtmlUtils.getHtml builds the text for tv_content from newsContent.
	 */
	private void dataRush() {
        tv_titletitle.setText(mRushArrayList.get(0).getTitle());
        tv_publishTime.setText(AllPublic.timeG(mRushArrayList.get(0).getPublishTime()));
        tv_content.setText(HtmlUtils.getHtml(getApplicationContext(), tv_content, mRushArrayList.get(0).getNewsContent()));
        dismissLoad();

	}


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the list once the activity ends, after the superclass teardown has run.
        mRushArrayList.clear();
    }
}
