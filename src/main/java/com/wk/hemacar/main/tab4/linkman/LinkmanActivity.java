/*
 * Shows contact details fetched from the server and lets the user act on them. getRegister posts a
 * fixed company name and stores the email, mobile, QQ and WeChat values in string fields. It then
 * signals the handler, whose message 1 copies those fields into the text views. Tapping the QQ row
 * opens a chat if the QQ client is installed, the phone row dials directly, and the email and
 * WeChat rows copy their value to the clipboard. The fields start empty, so taps made before the
 * response arrives use empty values.
 */
package com.wk.hemacar.main.tab4.linkman;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wk.hemacar.R;
import com.wk.hemacar.base.BaseActivity;
import com.wk.hemacar.config.Config;
import com.wk.hemacar.utils.AllPublic;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LinkmanActivity extends BaseActivity {
    private BaseActivity activity;
    private TextView tv_title,tv_QQ,tv_eml,tv_wx,tv_phone;
    private LinearLayout ll_QQ,ll_eml,ll_wx,ll_phone;
    /**
     * Each field starts empty and is overwritten only by a successful response; the click
     * listeners read these fields when the row is tapped.
     */
    private String qqNum = "";
    private String phoneNum = "";
    private String emlNum = "";
    private String wxNum = "";
    @Override
    protected void setOnCreateContentView() {
        setContentView(R.layout.activity_linkman);
        activity=this;
    }

    @Override
    protected void initView() {
        tv_title = (TextView)findViewById(R.id.tv_title);
        ll_QQ = (LinearLayout)findViewById(R.id.ll_QQ);
        ll_eml = (LinearLayout)findViewById(R.id.ll_eml);
        ll_wx = (LinearLayout)findViewById(R.id.ll_wx);
        ll_phone = (LinearLayout)findViewById(R.id.ll_phone);
        tv_QQ = (TextView)findViewById(R.id.tv_QQ);
        tv_eml = (TextView)findViewById(R.id.tv_eml);
        tv_wx = (TextView)findViewById(R.id.tv_wx);
        tv_phone = (TextView)findViewById(R.id.tv_phone);
    }

    @Override
    protected void initData() {
        tv_title.setText("联系我们");
        getRegister();
    }
    /**
     * Only message 1 is handled, and it fills all four text views from the fields.
     */
    Handler handler = new Handler(){
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    dataRush();
                    break;
            }
        };
    };
    private void dataRush(){
        tv_QQ.setText(qqNum);
        tv_eml.setText(emlNum);
        tv_wx.setText(wxNum);
        tv_phone.setText(phoneNum);
    }
    @Override
    protected void initClick() {
        ll_QQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the QQ client is missing, a toast is shown instead of starting the chat
                // intent.
                if (AllPublic.isQQClientAvailable(activity)) {
                    startActivity(new Intent("android.intent.action.VIEW",
                            Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin="+qqNum+"&version=1")));
                }else{
                    toastWk("本机未安装QQ应用");
                }
            }
        });
        ll_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callPhone(phoneNum);
            }
        });
        ll_eml.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The email and WeChat values are copied as plain text under the same label,
                // replacing whatever is on the clipboard.
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("Label", emlNum);
                cm.setPrimaryClip(mClipData);
                toastWk("复制成功");
            }
        });
        ll_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("Label",wxNum);
                cm.setPrimaryClip(mClipData);
                toastWk("复制成功");
            }
        });
    }
    /**
     * ACTION_CALL places the call without a dialer step and needs the CALL_PHONE permission; an
     * empty number gives a URI of just "tel:".
     */
    public void callPhone(String phoneNum) {
        // 直接拨打电话
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + phoneNum);

        intent.setData(data);
        startActivity(intent);
    }
    public void getRegister() {
        showLoad();
        //网络请求
        RequestParams params = AllPublic.getParamsAccount(activity, "/platContact/queryContactByName", false);
        // This fixed company value selects which contact record the server returns.
        params.addParameter("company", "玩转校园");
        Log.e("##", "" + params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogWk("联系我们:"+result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int reason = jsonObject.getInt("code");
                    if (reason == Config.SUCCEEDS) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        // Missing keys become empty strings, so a partial record still updates all
                        // four views.
                        emlNum =data.has("email")? data.getString("email"):""; //邮箱
                        phoneNum =data.has("mobile")? data.getString("mobile"):""; //手机号
                        qqNum =data.has("qq")? data.getString("qq"):""; //qq
                        wxNum =data.has("wechat")? data.getString("wechat"):""; //微信
                        handler.sendEmptyMessage(1);
                    }else{
                        // The error text is read from the response under the key named by the
                        // errMsg resource, and the fields and views stay as they were.
                        toastWk(jsonObject.getString(getResources().getString(R.string.errMsg)));
                    }
                } catch (Exception e) {
                    // A malformed response is only logged, and dismissLoad below still runs.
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
                // Every path dismisses the loading dialog, onFinished included.
                dismissLoad();
            }
        });

    }
}
