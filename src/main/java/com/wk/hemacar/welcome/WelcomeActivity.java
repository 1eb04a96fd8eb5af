/*
 * Splash screen that waits three seconds before leaving. It reads the "firststart" flag from the
 * private "carousel" preferences. On first launch it clears the flag and opens UuidanceActivity;
 * otherwise loadData opens MainActivity. Both paths finish this activity so back does not return
 * to it.
 */
package com.wk.hemacar.welcome;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;

import com.wk.hemacar.R;
import com.wk.hemacar.base.BaseActivity;
import com.wk.hemacar.main.MainActivity;
import com.wk.hemacar.utils.StatusBarUtil;
import com.wk.hemacar.welcome.guidance.UuidanceActivity;

public class WelcomeActivity extends BaseActivity {

    @Override
    protected void setOnCreateContentView() {
        setContentView(R.layout.activity_welcome);
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);

        preferences = getSharedPreferences("carousel", MODE_PRIVATE);

        // A missing key defaults to true, so a fresh install counts as the first start.
        if (preferences.getBoolean("firststart", true)) {
            /**
             * 第一次启动引导界面
             */
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    editor = preferences.edit();
                    //将登录标志位设置为false，下次登录时不在显示首次登录界面
                    editor.putBoolean("firststart", false);
                    // commit writes synchronously, so the flag is stored before the guide screen
                    // opens.
                    editor.commit();

                    Intent intent = new Intent();
                    intent.setClass(WelcomeActivity.this, UuidanceActivity.class);
                    startActivity(intent);
                    finish();
                }
            }, SPLASH_DISPLAY_LENGHT);
        } else {
            loadData();
        }
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initClick() {

    }

    /**
     * Field initializers run at construction, so this is already 3000 ms when
     * setOnCreateContentView reads it.
     */
    private final int SPLASH_DISPLAY_LENGHT = 3000; //延迟三秒
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    protected void loadData() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        }, SPLASH_DISPLAY_LENGHT);
    }

}
