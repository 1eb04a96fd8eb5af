/*
 * Lets the user report a post identified by the dynamicId intent extra. The submit button trims
 * the typed text, refuses empty input or more than 500 characters, and otherwise calls getJSON,
 * which posts the dynamic id, the current user's uid and the text. The server's numeric code
 * decides the outcome: a match with Config.SUCCEEDS shows a toast and closes the screen, and any
 * other value shows the server's errMsg.
 */
package com.wk.hemacar.main.tab4.setting;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.wk.hemacar.R;
import com.wk.hemacar.base.BaseActivity;
import com.wk.hemacar.config.Config;
import com.wk.hemacar.utils.AllPublic;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ReportActivity extends BaseActivity {

    private BaseActivity activity;
    private EditText mEditText;
    private TextView tv_title;
    private Button btn_ok;
    private String dynamicId = "";


    @Override
    protected void setOnCreateContentView() {
        setContentView(R.layout.activity_report);
        activity = this;
        // If the launching intent has no "dynamicId" extra, getStringExtra yields null, replacing
        // the "" default, and that null is what gets sent.
        dynamicId = getIntent().getStringExtra("dynamicId");

    }

    @Override
    protected void initView() {
        mEditText = findViewById(R.id.mEditText);
        tv_title = findViewById(R.id.tv_title);
        btn_ok = findViewById(R.id.btn_ok);
    }

    @Override
    protected void initData() {
        tv_title.setText("举报");
    }

    @Override
    protected void initClick() {
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming makes whitespace-only input count as empty, so it is rejected.
                String trim = mEditText.getText().toString().trim();
                if (trim == null || "".equals(trim)) {
                    toastWk("请输入举报内容再提交");
                } else {
                    if (trim.length() > 500) {
                        toastWk("举报内容最多500字");
                    } else {
                        getJSON();
                    }
                }

            }
        });
    }

    /**
     * 提交举报
     */
    public void getJSON() {
        showLoad();
        // Unlike the feedback request, this uses getParamsAccount with false, and the user id is
        // added explicitly below.
        RequestParams params = AllPublic.getParamsAccount(activity, "/cireReport/saveReport", false);
        params.addParameter("dynamicId", dynamicId);
        // getUser_2 must return a non-null user when this runs, since getUid is called on it
        // directly.
        params.addParameter("userId", activity.getUser_2().getUid());
        params.addParameter("content", mEditText.getText().toString().trim());
        Log.d("提交举报", "getJSON: " + params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("提交举报：", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getInt throws if "code" is missing or not numeric; the catch swallows that
                    // and dismissLoad after it still runs.
                    int reason = jsonObject.getInt("code");
                    if (reason == Config.SUCCEEDS) {
                        toastWk("举报成功");
                        finish();


                    } else {
                        // A missing errMsg also throws and lands in the same catch.
                        toastWk(jsonObject.getString("errMsg"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                dismissLoad();
            }


            @Override
            public void onCancelled(CancelledException cex) {
                dismissLoad();
            }

            @Override
            public void onFinished() {
                dismissLoad();
            }
        });
    }

}
