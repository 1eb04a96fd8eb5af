package com.wk.hemacar.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base for the app's fragments, the twin of BaseActivity: the subclass names its layout in
 * setLayoutResouceId, and initView, initData and initClick run in that order once the layout is
 * inflated. The host is always a BaseActivity, reachable as mActivity.
 */
public abstract class BaseFragment extends Fragment {

    //宿主Activity
    protected BaseActivity mActivity;

    //布局
    protected View mRootView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that is not a BaseActivity throws ClassCastException here.
        mActivity = (BaseActivity) context;
    }

    /**
     * The layout is inflated and set up once per fragment instance. When a pager destroys the
     * view and asks again, the same view comes back with its data, so initData does not load
     * the list a second time.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A kept view may still sit in its old container and must be detached first, because
        // adding a view that already has a parent throws.
        if (mRootView == null) {
            mRootView = inflater.inflate(setLayoutResouceId(), container, false);
            initView(mRootView);
            initData();
            initClick();
        } else if (mRootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        return mRootView;
    }

    /**
     * Looks the id up in this fragment's layout; null before the layout is inflated.
     */
    public View findViewById(int id) {
        return mRootView == null ? null : mRootView.findViewById(id);
    }

    //Toast工具类
    public void toastWk(String text) {
        // This works only once attached, because mActivity is set in onAttach.
        mActivity.toastWk(text);
    }

    /**
     * The layout resource this fragment inflates.
     */
    protected abstract int setLayoutResouceId();

    /**
     * Receives the view just inflated. It runs once per fragment instance, as do initData and
     * initClick.
     */
    protected abstract void initView(View mRootView);

    protected abstract void initData();

    protected abstract void initClick();

}
