/*
 * Lets the user type feedback and submit it to the server. The button listener trims the text,
 * rejects empty input or more than 500 characters with a toast, and otherwise calls getJSON, which
 * reads the field again and posts it. The activity field, set when the content view is created, is
 * the context passed to AllPublic for building the request and judging the reply.
 */
package com.wk.hemacar.main.tab4.setting;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.wk.hemacar.R;
import com.wk.hemacar.base.BaseActivity;
import com.wk.hemacar.utils.AllPublic;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CoupleBackActivity extends BaseActivity {

    private BaseActivity activity;
    private EditText mEditText;
    private TextView tv_title;
    private Button btn_ok;

    @Override
    protected void setOnCreateContentView() {
        setContentView(R.layout.activity_couple_back);
        activity = this;
    }

    @Override
    protected void initView() {
        mEditText = findViewById(R.id.mEditText);
        tv_title = findViewById(R.id.tv_title);
        btn_ok = findViewById(R.id.btn_ok);
    }

    @Override
    protected void initData() {
        tv_title.setText("意见反馈");
    }

    @Override
    protected void initClick() {
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming first makes whitespace-only input such as "   " empty, so it is
                // rejected below; "  hi  " becomes "hi", length 2, and is submitted.
                String trim = mEditText.getText().toString().trim();
                if (trim == null || "".equals(trim)) {
                    toastWk("请输入反馈信息再提交");
                } else {
                    // Length counts UTF-16 units of the trimmed text, so 500 pass and 501 are
                    // refused.
                    if (trim.length() > 500) {
                        toastWk("反馈信息最多500字");
                    } else {
                        getJSON();
                    }
                }

            }
        });
    }

    /**
     * 提交意见
     */
    public void getJSON() {
        // The loading indicator shown here is dismissed on each callback path below.
        showLoad();
        RequestParams params = AllPublic.getParamsAccountToKen(activity, "/user/problem/add", true, 1);
        // The field is read and trimmed again rather than reusing the validated string.
        params.addParameter("problemContent", mEditText.getText().toString().trim());

        Log.d("提交意见", "getJSON: " + params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("提交意见：", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only when AllPublic.code returns true is success shown and the screen
                    // closed.
                    if (AllPublic.code(jsonObject, activity)) {
                        toastWk("反馈成功");
                        finish();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    dismissLoad();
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
