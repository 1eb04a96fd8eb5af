package com.wk.hemacar.chat.activity;

import android.widget.TextView;

import com.wk.hemacar.R;
import com.wk.hemacar.base.BaseActivity;

/**
 * 设置 for a user who is not a friend (extra "notFriendUserName"). The chat client here has no
 * contacts or blacklist service, so the screen only names the user and that they are not a
 * friend.
 */
public class NotFriendSettingActivity extends BaseActivity {

    private TextView tv_title;
    private TextView tv_name;
    private TextView tv_content;

    private String userName = "";

    @Override
    protected void setOnCreateContentView() {
        // Reuses the activity_chat_user layout.
        setContentView(R.layout.activity_chat_user);
        // A missing extra shows an empty name.
        userName = getIntent().getStringExtra("notFriendUserName") == null ? "" : getIntent().getStringExtra("notFriendUserName");
    }

    @Override
    protected void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_content = (TextView) findViewById(R.id.tv_content);
    }

    @Override
    protected void initData() {
        tv_title.setText("设置");
        tv_name.setText(userName);
        tv_content.setText("对方还不是你的好友");
    }

    /**
     * Nothing on this screen is clickable.
     */
    @Override
    protected void initClick() {

    }
}
