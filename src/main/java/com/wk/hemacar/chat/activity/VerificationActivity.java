package com.wk.hemacar.chat.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.wk.hemacar.R;
import com.wk.hemacar.base.BaseActivity;

/**
 * 好友验证: the friend request to a user (extras "detail_add_friend" = user name,
 * "detail_add_nick_name", "detail_add_avatar_path", "detail_add_friend_my_nickname"). The chat
 * client here has no contacts service, so the screen names the user and says that requests
 * can't be sent.
 */
public class VerificationActivity extends BaseActivity {

    private TextView tv_title;
    private TextView tv_name;
    private TextView tv_content;

    private String userName = "";
    private String nickName = "";

    @Override
    protected void setOnCreateContentView() {
        setContentView(R.layout.activity_chat_user);
        Intent intent = getIntent();
        userName = intent.getStringExtra("detail_add_friend") == null ? "" : intent.getStringExtra("detail_add_friend");
        nickName = intent.getStringExtra("detail_add_nick_name") == null ? "" : intent.getStringExtra("detail_add_nick_name");
    }

    @Override
    protected void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_content = (TextView) findViewById(R.id.tv_content);
    }

    @Override
    protected void initData() {
        tv_title.setText("好友验证");
        tv_name.setText(TextUtils.isEmpty(nickName) ? userName : nickName);
        tv_content.setText("当前聊天服务不支持发送好友请求");
    }

    @Override
    protected void initClick() {

    }
}
