/*
 * Fetches one notice by the id passed in the launching intent and shows its title, publish time
 * and HTML content. getHotJSON posts the id, builds a single Notive from the response data and
 * appends it to mRushArrayList, then posts message 1 so that handler calls dataRush, which reads
 * the first list entry into the text views. Failures only dismiss the loader, and a non-success
 * code also shows a toast.
 */
package com.wk.hemacar.main.tab1.notice;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;

import com.wk.hemacar.R;
import com.wk.hemacar.base.BaseActivity;
import com.wk.hemacar.config.Config;
import com.wk.hemacar.main.tab1.entity.Notive;
import com.wk.hemacar.utils.AllPublic;
import com.wk.hemacar.widget.html.HtmlUtils;

import java.util.ArrayList;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class NoticeDetailsActivity extends BaseActivity {
    private TextView tv_title,tv_publishTime,tv_remark,tv_content,tv_titletitle;
    private BaseActivity activity;
    /**
     * Holds the fetched notice; dataRush reads only index 0.
     */
    private ArrayList<Notive> mRushArrayList = new ArrayList<>();
    @Override
    protected void setOnCreateContentView() {
        setContentView(R.layout.activity_notice_details);
        activity = this;
        // The intent extra replaces the empty default that the id field gets at construction;
        // without the extra, getStringExtra yields null, and null is what gets sent as noticeId.
        id=getIntent().getStringExtra("id");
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
        // The header title is fixed; the notice's own title goes into tv_titletitle.
        tv_title.setText("公告详情");
        getHotJSON();
    }

    @Override
    protected void initClick() {

    }
    String id="";
    public void getHotJSON() {
        showLoad();
        RequestParams params = AllPublic.getParamsAccount(activity, "/notice/noticeDetail", false);
        params.addParameter("noticeId", id);
        Log.d("公告", "getJSON: " + params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("公告：", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Success here is read from a code field, unlike the flag field checked by the
                    // list screen.
                    int reason = jsonObject.getInt("code");
                    if (reason == Config.SUCCEEDS) {
                        JSONObject object = jsonObject.getJSONObject("data");
                        Notive commodity = new Notive();
                        // Absent keys become empty strings, so a partial response still renders
                        // rather than throwing a JSONException.
                        String id = object.has("id") ?object.getString("id") : "";
                        String title =object.has("title") ?object.getString("title") : "";
                        String content = object.has("content")?object.getString("content") : "";
                        String createtime = object.has("createtime")? object.getString("createtime"): "";
                        commodity.setId(id);
                        commodity.setTitle(title);
                        commodity.setContent(content);
                        commodity.setCreatetime(createtime);
                        mRushArrayList.add(commodity);
                        // The loader stays visible until dataRush fills the views and dismisses
                        // it.
                        handler.sendEmptyMessage(1);
                    }else {
                        activity.dismissLoad();
                        activity.toastWk(jsonObject.getString(getResources().getString(R.string.errMsg)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure leaves the views empty but still removes the loader.
                    activity.dismissLoad();
                }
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
        // Runs only after onSuccess has added an entry, so index 0 exists here.
        tv_titletitle.setText(mRushArrayList.get(0).getTitle());
        tv_publishTime.setText(AllPublic.timeG(mRushArrayList.get(0).getCreatetime()));
        // The content is HTML and is converted by HtmlUtils.getHtml, with the target view passed
        // in.
        tv_content.setText(HtmlUtils.getHtml(getApplicationContext(),tv_content,mRushArrayList.get(0).getContent()));
        dismissLoad();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the held notice when the screen is destroyed.
        mRushArrayList.clear();
    }
}
