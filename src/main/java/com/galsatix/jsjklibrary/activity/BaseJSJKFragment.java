package com.galsatix.jsjklibrary.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base fragment: initView sets the content with setCustomView when the view is made, initData
 * runs once the activity exists.
 */
public abstract class BaseJSJKFragment extends Fragment implements View.OnClickListener {

    private LayoutInflater mInflater;
    private ViewGroup mContainer;
    private View mCustomView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        mContainer = container;
        initView(savedInstanceState);
        return mCustomView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData(savedInstanceState);
    }

    protected void initView(Bundle savedInstanceState) {
    }

    protected void initData(Bundle savedInstanceState) {
    }

    protected View setCustomView(int layoutResId) {
        mCustomView = mInflater.inflate(layoutResId, mContainer, false);
        return mCustomView;
    }

    public <T extends View> T findContentViewById(int id) {
        return mCustomView.findViewById(id);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Runs action on the main thread through the activity; once the fragment has left its
     * activity (an answer that arrives after the page is gone), action is dropped.
     */
    protected void runOnUiThread(Runnable action) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(action);
        }
    }

    /**
     * support-v4 r7 has no permission results for fragments; declared here so subclasses can
     * receive them.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
