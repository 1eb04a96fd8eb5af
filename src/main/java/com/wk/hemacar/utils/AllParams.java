/*
 * Sends a like or unlike toggle for a message through an xUtils HTTP POST. Any server error is
 * shown as a toast. The loading indicator is shown before the request, and each callback path
 * hides it again.
 */
package com.wk.hemacar.utils;

import android.util.Log;

import com.wk.hemacar.R;
import com.wk.hemacar.base.BaseActivity;
import com.wk.hemacar.config.Config;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AllParams {

    /**
     * 点赞取消
     * */
    public static void saveOrDelete(final BaseActivity activity, final String userId, String msgId, int category){
        activity.showLoad();
        // Builds the account request for this endpoint; the user, message and category are added
        // as POST parameters.
        RequestParams params = AllPublic.getParamsAccount(activity, "/cirePraise/saveOrDelete",false);
        params.addParameter("userId",userId);
        params.addParameter("msgId",msgId);
        params.addParameter("category",category);
        Log.d("点赞", "saveOrDelete: "+params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            // 请求成功，result：返回结果
            @Override
            public void onSuccess(String result) {
                Log.d("点赞", "saveOrDelete: "+result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int reason = jsonObject.getInt("code");
                    // A reply code other than Config.SUCCEEDS counts as a failure, and the error
                    // text is read from the JSON key named by the errMsg string resource.
                    if (reason != Config.SUCCEEDS) {
                        activity.toastWk(jsonObject.getString(activity.getResources().getString(R.string.errMsg)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 隐藏加载窗口
                activity.dismissLoad();
            }

            // 请求失败，ex：异常信息
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                // 隐藏加载窗口
                activity.dismissLoad();
            }

            // 请求取消
            @Override
            public void onCancelled(CancelledException cex) {
                // 隐藏加载窗口
                activity.dismissLoad();
            }

            @Override
            public void onFinished() {
                // 隐藏加载窗口
                activity.dismissLoad();
            }
        });
    }
}
