/*
 * Static wrapper that calls View.postOnAnimation, an API 16 method, so @TargetApi(16) keeps lint
 * quiet here.
 */
package com.wk.hemacar.chat.view;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(value = 16)
public class SDK16 {
    public static void postOnAnimation(View view,Runnable runnable){
        view.postOnAnimation(runnable);
    }
}
