package com.wk.hemacar.main.tab3;

import android.support.v4.view.ViewPager;

import com.wk.hemacar.R;
import com.wk.hemacar.Session;
import com.wk.hemacar.base.BaseActivity;
import com.wk.hemacar.main.tab3.q1.adapter.CirclFragmentAdapter;

/**
 * Set-up for the legacy "circle" jobs, whose identity is the userId form field (User.uid; see
 * {@link Session#legacy}): the circle's pager host and new posts.
 */
public final class LegacySession {
    private LegacySession() {
    }

    /** The circle's missing pager host: CirclFragmentAdapter (0 CircleFragment02, 1 CircleFragment01) in a pager. */
    public static class Host extends BaseActivity {
        public ViewPager pager;

        @Override
        protected void setOnCreateContentView() {
            setContentView(R.layout.activity_tab_pager);
        }

        @Override
        protected void initView() {
            pager = (ViewPager) findViewById(R.id.viewPager);
        }

        @Override
        protected void initData() {
            pager.setAdapter(new CirclFragmentAdapter(getSupportFragmentManager(), new String[]{"圈子", "发现"}));
        }

        @Override
        protected void initClick() {
        }
    }

    /** A new (pending) post of the user; answers its id. */
    public static String newPost(String uid, String detail) throws Exception {
        return Session.post("/cireDynamics/insertDynamic", null, "userId", uid, "cireType", "2", "detail", detail).getString("data");
    }
}
