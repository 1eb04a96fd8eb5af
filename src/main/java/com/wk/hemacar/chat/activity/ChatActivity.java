/*
 * Shows and sends text messages in one single chat. Extras are read when the layout is set, so
 * initData can use them. initData signs-in checks and loads the conversation into conv. The send
 * button and showMessages then work on that same conversation, and the list is rebuilt from it
 * after every send answer.
 */
package com.wk.hemacar.chat.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.wk.hemacar.R;
import com.wk.hemacar.base.BaseActivity;

import java.util.ArrayList;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.api.BasicCallback;

/**
 * 单聊: the conversation with one user (extras "targetId" = user name, "targetAppKey",
 * "conv_title" = the name shown); the caller has created the conversation. Lists the
 * conversation's text messages; 发送 sends the typed text as a text message through
 * JMessageClient and lists it once sent.
 */
public class ChatActivity extends BaseActivity {

    private TextView tv_title;
    private ListView lv_message;
    private EditText et_message;
    private Button btn_send;
    private ArrayAdapter<String> adapter;

    private String targetId = "";
    private String targetAppKey;
    private String convTitle = "";
    private Conversation conv;

    @Override
    protected void setOnCreateContentView() {
        setContentView(R.layout.activity_chat);
        Intent intent = getIntent();
        // Missing extras become "" so setText and isEmpty get no null; targetAppKey is passed on
        // as it is, null included.
        targetId = intent.getStringExtra("targetId") == null ? "" : intent.getStringExtra("targetId");
        targetAppKey = intent.getStringExtra("targetAppKey");
        convTitle = intent.getStringExtra("conv_title") == null ? "" : intent.getStringExtra("conv_title");
    }

    @Override
    protected void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        lv_message = (ListView) findViewById(R.id.lv_message);
        et_message = (EditText) findViewById(R.id.et_message);
        btn_send = (Button) findViewById(R.id.btn_send);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        lv_message.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // The user name stands in when no conversation title was given.
        tv_title.setText(TextUtils.isEmpty(convTitle) ? targetId : convTitle);
        // Without a signed-in chat user there is no conversation to show.
        if (JMessageClient.getMyInfo() == null) {
            toastWk("聊天未登录，请重新登陆");
            finish();
            return;
        }
        // An existing conversation with this user is reused; a new one is created only when the
        // lookup returns null.
        conv = JMessageClient.getSingleConversation(targetId, targetAppKey);
        if (conv == null) {
            conv = Conversation.createSingleConversation(targetId, targetAppKey);
        }
        showMessages();
    }

    @Override
    protected void initClick() {
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = et_message.getText().toString();
                // The blank check trims, but the untrimmed text is sent, so "  hi " goes out with
                // its spaces.
                if (TextUtils.isEmpty(text.trim())) {
                    toastWk("请输入消息内容");
                    return;
                }
                Message message = conv.createSendTextMessage(text);
                message.setOnSendCompleteCallback(new BasicCallback() {
                    @Override
                    public void gotResult(int responseCode, String responseMessage) {
                        // A response code of 0 means the message was sent, so only then is the
                        // typed text cleared.
                        if (responseCode == 0) {
                            et_message.setText("");
                        } else {
                            toastWk("发送失败：" + responseMessage);
                        }
                        // The list is rebuilt whether the send succeeded or failed.
                        showMessages();
                    }
                });
                JMessageClient.sendMessage(message);
            }
        });
    }

    /** Fills the list with the conversation's text messages, oldest first, and shows the last. */
    private void showMessages() {
        adapter.clear();
        for (Message message : conv.getAllMessage()) {
            // Messages with other content, such as images, are left out of the list.
            if (message.getContent() instanceof TextContent) {
                adapter.add(((TextContent) message.getContent()).getText());
            }
        }
        // With 5 messages this selects index 4, the last; an empty list gives -1.
        lv_message.setSelection(adapter.getCount() - 1);
    }
}
