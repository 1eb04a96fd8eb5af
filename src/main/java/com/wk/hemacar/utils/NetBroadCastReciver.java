package com.wk.hemacar.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络广播: registered by each screen for ConnectivityManager.CONNECTIVITY_ACTION; tells the
 * user when the device has no network. The broadcast is sticky, so it also fires right after
 * registering, i.e. when a screen opens or comes back while offline.
 */
public class NetBroadCastReciver extends BroadcastReceiver {

    private final Activity activity;

    public NetBroadCastReciver(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Anything but a connectivity change is ignored, whatever else the receiver is registered
        // for.
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        // Only the offline case shows a toast; getting the network back shows nothing.
        if (!isConnected()) {
            ToastUtils.showShortToast(activity, "网络不可用，请检查网络连接");
        }
    }

    private boolean isConnected() {
        // No manager and no active network both count as offline.
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
