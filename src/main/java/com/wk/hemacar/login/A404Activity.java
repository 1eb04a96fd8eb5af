package com.wk.hemacar.login;

import android.widget.TextView;

import com.wk.hemacar.R;
import com.wk.hemacar.base.BaseActivity;

/**
 * 404页: opened by AllPublic.code() when the server answers "参数错误" (code -1), after the
 * screen that made the request has been closed. Back returns to the screen below.
 */
public class A404Activity extends BaseActivity {

    private TextView tv_title;

    @Override
    protected void setOnCreateContentView() {
        setContentView(R.layout.activity_a404);
    }

    @Override
    protected void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
    }

    @Override
    protected void initData() {
        // The title is fixed: this screen reads no extras and always shows the same error text.
        tv_title.setText("页面出错了");
    }

    @Override
    protected void initClick() {

    }
}
