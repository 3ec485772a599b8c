/*
 * A fragment-activity base whose onCreate calls the subclass's initView and then initData, after
 * the framework's own setup.
 */
package com.galsatix.nctc.activity.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * Base activity: onCreate runs initView (which sets the layout with setCustomView), then initData.
 */
public abstract class BaseJSGoodFragmentActivity extends FragmentActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView(savedInstanceState);
        // initData runs after initView, so views that initView set up can already be looked up
        // there.
        initData(savedInstanceState);
    }

    protected abstract void initView(Bundle savedInstanceState);

    protected void initData(Bundle savedInstanceState) {
    }

    protected void setCustomView(int layoutResId) {
        setContentView(layoutResId);
    }
}
