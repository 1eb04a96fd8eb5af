/*
 * Collects a volunteer application (name, identity card number, age, phone, email, address, and a
 * sex code from a radio group), checks the fields in order in judge, and posts them through
 * getRegister. Checking stops at the first failing field with a toast for it, so the request goes
 * out only when every check passes. The sex code is held in the field nan, which the radio group
 * listener sets. On a success code the screen shows a toast and closes.
 */
package com.wk.hemacar.main.tab2.activity;

import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.wk.hemacar.R;
import com.wk.hemacar.base.BaseActivity;
import com.wk.hemacar.config.Config;
import com.wk.hemacar.utils.AllPublic;
import com.wk.hemacar.utils.AppValidationMgr;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class VolunteerActivity extends BaseActivity {
    private BaseActivity activity;
    /**
     * In order these hold the name, identity card number, age, phone, email and detailed address,
     * as the prompts in judge show.
     */
    private EditText et_01, et_02, et_03, et_04, et_05, et_06;
    private LinearLayout ll_login;
    private RadioGroup mRadioGroup;

    @Override
    protected void setOnCreateContentView() {
        setContentView(R.layout.activity_volunteer);
        activity = this;
    }

    @Override
    protected void initView() {
        mRadioGroup = (RadioGroup) findViewById(R.id.mRadioGroup);
        et_01 = (EditText) findViewById(R.id.et_01);
        et_02 = (EditText) findViewById(R.id.et_02);
        et_03 = (EditText) findViewById(R.id.et_03);
        et_04 = (EditText) findViewById(R.id.et_04);
        et_05 = (EditText) findViewById(R.id.et_05);
        et_06 = (EditText) findViewById(R.id.et_06);
        ll_login = (LinearLayout) findViewById(R.id.ll_login);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initClick() {
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // rb1 gives 1, rb2 gives 2; any other id leaves nan unchanged.
                switch (checkedId) {
                    case R.id.rb1:
                        nan = 1;
                        break;
                    case R.id.rb2:
                        nan = 2;
                        break;
                }
            }
        });
        ll_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                judge();
            }
        });
    }

    private void judge() {
        String str_et_01 = et_01.getText().toString().trim();
        String str_et_02 = et_02.getText().toString().trim();
        String str_et_03 = et_03.getText().toString().trim();
        String str_et_04 = et_04.getText().toString().trim();
        String str_et_05 = et_05.getText().toString().trim();
        String str_et_06 = et_06.getText().toString().trim();
        // The trimmed strings can never be null, so the emptiness test decides each of these
        // checks.
        if (str_et_01 == null || "".equals(str_et_01)) {
            toastWk("请输入姓名");
        } else {
            // The request is blocked unless the name is all Chinese characters.
            if (!AppValidationMgr.isChinese(str_et_01)) {
                toastWk("请输入汉字姓名");
            } else {
                if (str_et_02 == null || "".equals(str_et_02)) {
                    toastWk("请输入身份证号");
                } else {
                    // Only the length is checked: exactly 18 characters after trimming passes,
                    // e.g. 17 goes to the else branch, and the characters themselves are not
                    // tested.
                    if (str_et_02.length()==18){
                        if (str_et_03 == null || "".equals(str_et_03)) {
                            toastWk("请输入年龄");
                        } else {
                            if (str_et_04 == null || "".equals(str_et_04)) {
                                toastWk("请输入联系电话");
                            } else {
                                // The phone passes if either isPhone or isPlane accepts it.
                                if (AppValidationMgr.isPhone(str_et_04) || AppValidationMgr.isPlane(str_et_04)) {
                                    if (str_et_05 == null || "".equals(str_et_05)) {
                                        toastWk("请输入邮箱");
                                    } else {
                                        if (AppValidationMgr.isEmail(str_et_05)){
                                            // The address only has to be non-empty; this is the
                                            // last check before the request.
                                            if (str_et_06 == null || "".equals(str_et_06)) {
                                                toastWk("请输入详细地址");

                                            }else {
                                                getRegister();
                                            }
                                        }else {
                                            toastWk("请输入正确的邮箱");
                                        }
                                    }
                                } else {
                                    toastWk("请输入正确的电话");
                                }
                            }
                        }
                    }else {
                        // Logs the rejected length under the tag "!!".
                        Log.d("!!", "judge: "+str_et_02.length());
                        toastWk("请输入正确的身份证号");
                    }

                }
            }
        }
    }

    /**
     * The sex code sent with the request; it stays 0 when no radio button was chosen, since judge
     * does not require a choice.
     */
    int nan = 0;

    public void getRegister() {
        showLoad();
        RequestParams params = AllPublic.getParamsAccount(activity, "/saveVolunteerApplyForm", false);
        // Name and identity card are read again without trimming, so spaces around them are sent
        // as typed, while the other fields are trimmed.
        params.addParameter("name", et_01.getText().toString());
        params.addParameter("sex", nan);
        params.addParameter("identityCard", et_02.getText().toString());
        params.addParameter("age", et_03.getText().toString().trim());
        params.addParameter("province", et_04.getText().toString().trim());
        params.addParameter("email", et_05.getText().toString().trim());
        params.addParameter("detailAddress", et_06.getText().toString().trim());
        Log.e("##", "" + params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogWk("提交成功:" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int reason = jsonObject.getInt("code");
                    // On success the activity finishes; any other code shows the text read from
                    // the key named by R.string.errMsg.
                    if (reason == Config.SUCCEEDS) {
                        toastWk("提交成功");
                        finish();
                    } else {
                        toastWk(jsonObject.getString(getResources().getString(R.string.errMsg)));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Placed after the try, so loading is dismissed even when parsing throws;
                // onFinished, which xUtils calls after each of the other callbacks, dismisses it
                // again.
                dismissLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogWk("提交成功-第二个：" + ex);
                ex.printStackTrace();
                dismissLoad();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                LogWk("提交成功-第三个：");
                dismissLoad();
            }

            @Override
            public void onFinished() {
                LogWk("提交成功-第四个：");
                dismissLoad();
            }
        });
    }
}
