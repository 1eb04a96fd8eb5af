/*
 * Hosts three tab fragments in one container and switches between them by hiding and showing
 * rather than replacing, so each fragment keeps its views and state. LL1, LL2 and LL4 are public
 * and take a View, which is the form a layout's android:onClick needs; initClick adds no
 * listeners. Each switch first resets every tab icon and label, then highlights the chosen one.
 * Next, hideF opens a fresh transaction that hides all three fragments, and the caller shows one
 * fragment and commits. The transaction field is shared by these steps, and a committed
 * transaction cannot be reused, so hideF must run before every show and commit.
 */
package com.wk.hemacar.main.main_detection.main;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wk.hemacar.R;
import com.wk.hemacar.base.BaseActivity;

public class DetectionMainActivity extends BaseActivity {

    BaseActivity activity;

    private TextView tv_title;
    private ImageView iv_bar1;
    private TextView tv_tab01;
    private ImageView iv_bar2;
    private TextView tv_tab02;
    private RelativeLayout activity_main_frament;
    private ImageView iv_bar4;
    private TextView tv_tab04;


    private DetectionMainTab01 tab01Fragment;
    private DetectionMainTab02 tab02Fragment;
    private DetectionMainTab03 tab03Fragment;
    private FragmentManager mFragmentManager;
    /**
     * Shared between hideF and the tab methods: hideF replaces it with a new uncommitted
     * transaction, and the caller finishes it with show and commit.
     */
    private FragmentTransaction mFragmentTransaction = null;


    @Override
    protected void setOnCreateContentView() {
        setContentView(R.layout.activity_detection);
        activity = this;
    }

    @Override
    protected void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        activity_main_frament = (RelativeLayout) findViewById(R.id.activity_main_frament);
        iv_bar1 = (ImageView) findViewById(R.id.iv_bar1);
        iv_bar2 = (ImageView) findViewById(R.id.iv_bar2);
        iv_bar4 = (ImageView) findViewById(R.id.iv_bar4);
        tv_tab01 = (TextView) findViewById(R.id.tv_tab01);
        tv_tab02 = (TextView) findViewById(R.id.tv_tab02);
        tv_tab04 = (TextView) findViewById(R.id.tv_tab04);

        // Each fragment is created once here, or taken back from the manager when the activity is
        // recreated, and kept, so switching tabs keeps its state.
        mFragmentManager = getSupportFragmentManager();
        mFragmentTransaction = mFragmentManager.beginTransaction();
        // The tags used in the lookup must match the tags used when adding, "f1", "f2" and "f5"
        // for the third fragment. Otherwise a recreated activity would miss the restored fragment
        // and add a second copy.
        tab01Fragment = (DetectionMainTab01) mFragmentManager.findFragmentByTag("f1");
        tab02Fragment = (DetectionMainTab02) mFragmentManager.findFragmentByTag("f2");
        tab03Fragment = (DetectionMainTab03) mFragmentManager.findFragmentByTag("f5");
        if (tab01Fragment == null) {
            tab01Fragment = new DetectionMainTab01();
            mFragmentTransaction.add(R.id.mainFrameLayout, tab01Fragment, "f1");
        }
        if (tab02Fragment == null) {
            tab02Fragment = new DetectionMainTab02();
            mFragmentTransaction.add(R.id.mainFrameLayout, tab02Fragment, "f2");
        }
        if (tab03Fragment == null) {
            tab03Fragment = new DetectionMainTab03();
            mFragmentTransaction.add(R.id.mainFrameLayout, tab03Fragment, "f5");
        }


        // Hiding all three and then showing tab01 means that after recreation only the first tab
        // is visible, whichever tab was showing before.
        mFragmentTransaction.hide(tab01Fragment);
        mFragmentTransaction.hide(tab02Fragment);
        mFragmentTransaction.hide(tab03Fragment);
        mFragmentTransaction.show(tab01Fragment);
        mFragmentTransaction.commit();

        // The highlight is set directly here without disableAllView, because the bars start in the
        // state their layout gives them.
        iv_bar1.setImageResource(R.mipmap.tab1_selected);
        tv_tab01.setTextColor(getResources().getColor(R.color.colorPrimary));
    }

    @Override
    protected void initData() {
        tv_title.setText("检测师端");
    }

    @Override
    protected void initClick() {

    }

    /**
     * Puts all three tab icons back to their normal images and all labels to grey, so the caller
     * can then highlight exactly one.
     */
    public void disableAllView() {
        iv_bar1.setImageResource(R.mipmap.tab1_normal);
        iv_bar2.setImageResource(R.mipmap.tab2_normal);
        iv_bar4.setImageResource(R.mipmap.tab4_normal);
        tv_tab01.setTextColor(getResources().getColor(R.color.color999));
        tv_tab02.setTextColor(getResources().getColor(R.color.color999));
        tv_tab04.setTextColor(getResources().getColor(R.color.color999));
    }

    /**
     * Starts a transaction that hides all three fragments but does not commit it. The caller must
     * add a show and commit, otherwise nothing on screen changes.
     */
    private void hideF() {
        mFragmentTransaction = mFragmentManager.beginTransaction();
        mFragmentTransaction.hide(tab01Fragment);
        mFragmentTransaction.hide(tab02Fragment);
        mFragmentTransaction.hide(tab03Fragment);
    }


    public void LL1(View v) {
        disableAllView();
        iv_bar1.setImageResource(R.mipmap.tab1_selected);
        tv_tab01.setTextColor(getResources().getColor(R.color.colorPrimary));


        hideF();
        mFragmentTransaction.show(tab01Fragment);
        mFragmentTransaction.commit();
    }

    public void LL2(View v) {
        disableAllView();
        iv_bar2.setImageResource(R.mipmap.tab2_selected);
        tv_tab02.setTextColor(getResources().getColor(R.color.colorPrimary));


        hideF();
        mFragmentTransaction.show(tab02Fragment);
        mFragmentTransaction.commit();
    }

    /**
     * The fourth bar, iv_bar4 with tv_tab04, shows tab03Fragment; this activity has no third bar.
     */
    public void LL4(View v) {
        disableAllView();
        iv_bar4.setImageResource(R.mipmap.tab4_selected);
        tv_tab04.setTextColor(getResources().getColor(R.color.colorPrimary));


        hideF();
        mFragmentTransaction.show(tab03Fragment);
        mFragmentTransaction.commit();
    }

}
