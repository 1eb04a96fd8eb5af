/*
 * Home tab fragment with five shortcut rows. Four of them start other activities from the host
 * activity, and one logs out. Logout clears the stored inspector data kept in shared preferences
 * under Config.USERDETECTION, sends a broadcast and then finishes the host activity, which ends
 * the inspector screens it belongs to.
 */
package com.wk.hemacar.main.main_detection.main;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.wk.hemacar.R;
import com.wk.hemacar.base.BaseFragment;
import com.wk.hemacar.config.Config;
import com.wk.hemacar.main.main_detection.addcar.AddCarSearchActivity01;
import com.wk.hemacar.main.main_detection.main.tab03.activity.MyScCarActivity;
import com.wk.hemacar.main.main_detection.main.tab03.dataactivity.DataActivityEng;
import com.wk.hemacar.main.main_detection.main.tab03.dataactivity.DataActivityIng;
import com.wk.hemacar.utils.Constants;
import com.wk.hemacar.utils.sharepreferences.SharePreferencesUserDetection;
import com.wk.hemacar.widget.dialog.PublicDialog;

public class DetectionMainTab01 extends BaseFragment {

    LinearLayout ll_addCar;
    LinearLayout ll_addCar02;
    LinearLayout ll_addCar03;
    LinearLayout ll_addCar04;
    LinearLayout ll_addCar05;
    PublicDialog confirmDialog = null;


    @Override
    protected void initView(View mRootView) {
        ll_addCar = (LinearLayout) findViewById(R.id.ll_addCar);
        ll_addCar02 = (LinearLayout) findViewById(R.id.ll_addCar02);
        ll_addCar03 = (LinearLayout) findViewById(R.id.ll_addCar03);
        ll_addCar04 = (LinearLayout) findViewById(R.id.ll_addCar04);
        ll_addCar05 = (LinearLayout) findViewById(R.id.ll_addCar05);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initClick() {

        ll_addCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, AddCarSearchActivity01.class));
            }
        });

        ll_addCar02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, MyScCarActivity.class));
            }
        });

        ll_addCar03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The order matters: preferences are cleared first, so anything reacting to the
                // broadcast already sees the logged-out state, and the host is finished last
                // because the broadcast is sent through it.
                SharePreferencesUserDetection.getclear(mActivity, Config.USERDETECTION);
                sendBR();
                mActivity.finish();

            }
        });

        ll_addCar04.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, DataActivityIng.class));
            }
        });

        ll_addCar05.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, DataActivityEng.class));
            }
        });


    }

    /**
     * Sends a broadcast with the action Constants.MBroadcastReceiver and an int extra "type" set
     * to 1. It goes through mActivity, so it must run before the host finishes.
     */
    public void sendBR() {
        Intent intent = new Intent();
        intent.putExtra("type", 1);
        intent.setAction(Constants.MBroadcastReceiver);
        mActivity.sendBroadcast(intent);
    }


    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_detection_main_tab01;
    }

}
