/*
 * Plays a packaged video in a loop on the start screen. Tapping the ll_start layout opens
 * MainActivity and finishes this screen. Playback is stopped in onStop and rebuilt in onRestart.
 * Back must be pressed twice within two seconds to end the process.
 */
package com.wk.hemacar.welcome;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.wk.hemacar.R;
import com.wk.hemacar.base.BaseActivity;
import com.wk.hemacar.main.MainActivity;
import com.wk.hemacar.utils.StatusBarUtil;
import com.wk.hemacar.widget.customview.CustomVideoView;

import java.util.Timer;
import java.util.TimerTask;

public class StartActivity extends BaseActivity {

    private CustomVideoView videoview;
    private LinearLayout ll_start;

    @Override
    protected void setOnCreateContentView() {
        setContentView(R.layout.activity_start);
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
    }

    @Override
    protected void initView() {
        videoview = (CustomVideoView) findViewById(R.id.videoview);
        ll_start = (LinearLayout) findViewById(R.id.ll_start);
    }

    @Override
    protected void initData() {
        // An android.resource URI addresses a resource in this package by its numeric id.
        videoview.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/2131230721"));
        videoview.start();

        // Restarting on completion makes the video loop without end.
        videoview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                videoview.start();
            }
        });
    }

    @Override
    protected void initClick() {
        ll_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(StartActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onStop called stopPlayback, so the URI and listener must be set again before the video
        // can play on return.
        initData();
    }

    @Override
    protected void onStop() {
        super.onStop();
        videoview.stopPlayback();
    }

    /**
     * Set by the first back press and cleared by a timer 2000 ms later. A second press while it is
     * still true exits.
     */
    private boolean mBackKeyPressed = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Only ACTION_DOWN of BACK is handled here. Any other action of that key falls
                // through to the default handling.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {//按下的如果是BACK，同时没有重复
                    if (!mBackKeyPressed) {
                        Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                        mBackKeyPressed = true;
                        new Timer().schedule(new TimerTask() {
                            @Override
                            public void run() {
                                mBackKeyPressed = false;
                            }
                        }, 2000);//延时两秒，如果超出则擦错第一次按键记录
                    } else {//退出程序

                        finish();
                        // finish alone would leave the process running; exit(0) ends it after the
                        // activity is finished.
                        System.exit(0);
                    }
                } else {
                    ret = super.onKeyDown(keyCode, event);
                }
                break;
            default:
                ret = super.onKeyDown(keyCode, event);
                break;
        }
        return ret;
    }
}
