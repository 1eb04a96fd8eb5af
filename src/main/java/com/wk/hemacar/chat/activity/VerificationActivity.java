/*
 * Sends a friend request to one chat user. The extras are read when the layout is set, and the
 * screen shows the nick name, or the user name when there is none. On a click, the trimmed reason
 * goes out with the request, and the callback reports the answer in a toast and then closes the
 * screen.
 */
package com.wk.hemacar.chat.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.wk.hemacar.R;
import com.wk.hemacar.base.BaseActivity;

import cn.jpush.im.android.api.ContactManager;
import cn.jpush.im.api.BasicCallback;

/**
 * 好友验证: the friend request to a user (extras "detail_add_friend" = user name,
 * "detail_add_nick_name", "detail_add_avatar_path", "detail_add_friend_my_nickname"; the user's
 * app key in "targetAppKey" when given, else the chat client takes the app's own). 发送 sends the
 * typed reason through ContactManager; on the answer the screen says the result and closes.
 */
public class VerificationActivity extends BaseActivity {

    private TextView tv_title;
    private TextView tv_name;
    private EditText et_reason;
    private Button btn_send;

    private String userName = "";
    private String nickName = "";
    private String appKey;

    @Override
    protected void setOnCreateContentView() {
        setContentView(R.layout.activity_verification);
        Intent intent = getIntent();
        userName = intent.getStringExtra("detail_add_friend") == null ? "" : intent.getStringExtra("detail_add_friend");
        nickName = intent.getStringExtra("detail_add_nick_name") == null ? "" : intent.getStringExtra("detail_add_nick_name");
        // May stay null when the extra is absent.
        appKey = intent.getStringExtra("targetAppKey");
    }

    @Override
    protected void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_name = (TextView) findViewById(R.id.tv_name);
        et_reason = (EditText) findViewById(R.id.et_reason);
        btn_send = (Button) findViewById(R.id.btn_send);
    }

    @Override
    protected void initData() {
        tv_title.setText("好友验证");
        // The nick name is used only for display; the request always goes to userName.
        tv_name.setText(TextUtils.isEmpty(nickName) ? userName : nickName);
    }

    @Override
    protected void initClick() {
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The reason is trimmed and may be empty, since nothing checks it.
                ContactManager.sendInvitationRequest(userName, appKey, et_reason.getText().toString().trim(),
                        new BasicCallback() {
                            @Override
                            public void gotResult(int responseCode, String responseMessage) {
                                // Code 0 means the request was sent; any other code shows the
                                // server's message.
                                toastWk(responseCode == 0 ? "申请已发送" : "申请发送失败：" + responseMessage);
                                // The screen closes on failure too, so a retry needs opening it
                                // again.
                                finish();
                            }
                        });
            }
        });
    }
}
