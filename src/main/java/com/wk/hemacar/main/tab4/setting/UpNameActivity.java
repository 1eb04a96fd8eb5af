/*
 * Lets the user edit the cached nickname and submit it to the server. initData fills the text
 * field from the user bean stored in preferences. The confirm button checks the trimmed length,
 * and getchangeName posts the new name with the user's id through xUtils, showing a toast when the
 * reply carries a failure code. The cached user is shared between loading and sending, so initData
 * must run before a click can send anything.
 */
package com.wk.hemacar.main.tab4.setting;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.wk.hemacar.R;
import com.wk.hemacar.base.BaseActivity;
import com.wk.hemacar.config.Config;
import com.wk.hemacar.entity.User;
import com.wk.hemacar.utils.AllPublic;
import com.wk.hemacar.utils.Constants;
import com.wk.hemacar.utils.sharepreferences.SharePreferencesUser;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class UpNameActivity extends BaseActivity{

    private BaseActivity activity;
    private Context context;
    private EditText et_name;
    private Intent intent;
    private LinearLayout ll_ok;
    private User user = null;

    @Override
    protected void setOnCreateContentView() {
        setContentView(R.layout.activity_up_name);
        context = this;
        activity = this;
        intent = getIntent();
    }

    @Override
    protected void initView() {
        ll_ok = (LinearLayout)findViewById(R.id.ll_ok);
        et_name = (EditText)findViewById(R.id.et_name);
    }

    @Override
    protected void initData() {
        // The cached user may be null; then the field starts empty and getchangeName sends
        // nothing, since there is no id to send.
        user = (User) SharePreferencesUser.getBean(activity, Constants.USER);
        if(user != null){
            et_name.setText(user.getUserNickname());
        }else{
            et_name.setText("");
        }
    }

    @Override
    protected void initClick() {
        ll_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The text is trimmed before counting, so " ab " counts as 2 characters and
                // passes, while a 13-character name is rejected with a toast and no request is
                // made.
                String strName = et_name.getText().toString().trim();
                int lengh = strName.length();
                if(lengh>=2 && lengh<=12){
                    getchangeName();
                }else{
                    toastWk("用户昵称为2-12个字符");
                }

            }
        });
    }



    /*修改昵称*/
    public void getchangeName() {
        // Returning before showLoad keeps the loading indicator from appearing when there is no
        // cached user.
        if(user == null){
            return;
        }
        showLoad();
        RequestParams params = AllPublic.getParamsAccount(activity, "/xyj/appUpdateName", false);
        // The same trimmed text that passed the length check is sent, together with the cached
        // user's id.
        params.addParameter("name", et_name.getText().toString().trim());//用户昵称
        params.addParameter("id", user.getUid());//用户ID

        Log.d("@@", "getchangeName: "+params);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                LogWk("修改昵称:"+result);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int reason_ = jsonObject.getInt("code");
                    // Only a code other than Config.SUCCEEDS is reported; the toast shows the
                    // value stored under the key named by the errMsg string resource. A malformed
                    // body is caught and only printed.
                    if(reason_ == Config.SUCCEEDS){
                    }else{
                        toastWk(jsonObject.getString(getResources().getString(R.string.errMsg)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogWk("修改昵称-第二个：" + ex);
                ex.printStackTrace();
                dismissLoad();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                LogWk("修改昵称-第三个：" );
                dismissLoad();
            }

            @Override
            public void onFinished() {
                LogWk("修改昵称-第四个：" );
                dismissLoad();
            }
        });
    }
}
