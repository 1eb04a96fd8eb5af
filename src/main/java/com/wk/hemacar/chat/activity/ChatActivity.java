package com.wk.hemacar.chat.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.wk.hemacar.R;
import com.wk.hemacar.base.BaseActivity;

import cn.jpush.im.android.api.JMessageClient;

/**
 * 单聊: the conversation with one user (extras "targetId" = user name, "targetAppKey",
 * "conv_title" = the name shown); the caller has created the conversation. The chat client
 * here signs in and keeps conversations but carries no messages, so the screen shows the
 * conversation's title and that it has no messages.
 */
public class ChatActivity extends BaseActivity {

    private TextView tv_title;
    private TextView tv_content;

    private String targetId = "";
    private String convTitle = "";

    @Override
    protected void setOnCreateContentView() {
        setContentView(R.layout.activity_chat);
        Intent intent = getIntent();
        targetId = intent.getStringExtra("targetId") == null ? "" : intent.getStringExtra("targetId");
        convTitle = intent.getStringExtra("conv_title") == null ? "" : intent.getStringExtra("conv_title");
    }

    @Override
    protected void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_content = (TextView) findViewById(R.id.tv_content);
    }

    @Override
    protected void initData() {
        tv_title.setText(TextUtils.isEmpty(convTitle) ? targetId : convTitle);
        // Without a signed-in chat user there is no conversation to show.
        if (JMessageClient.getMyInfo() == null) {
            toastWk("聊天未登录，请重新登陆");
            finish();
            return;
        }
        tv_content.setText("暂无聊天记录");
    }

    @Override
    protected void initClick() {

    }
}
