/*
 * Shows a full-screen, non-focusable tip popup as soon as it is constructed, and clears the shared
 * GlobalApplication.showTipOverTime flag while it is on screen. A click on the OK text or anywhere
 * on the root view dismisses it and sets the flag back to true. Other code can read that flag to
 * tell whether this tip is showing.
 */
package com.galsatix.nctc.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galsatix.nctc.R;
import com.galsatix.nctc.base.GlobalApplication;

public class ParkingOverTimePopupWindow extends PopupWindow implements View.OnClickListener{
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private View rootView;
    private TextView mTvOkBtn;

    public ParkingOverTimePopupWindow(Context context) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        rootView = mLayoutInflater.inflate(R.layout.popup_overtime_tip,null);
        setContentView(rootView);
        mTvOkBtn = rootView.findViewById(R.id.tv_ok);
        mTvOkBtn.setOnClickListener(this);

        // 设置宽度
        this.setWidth(WindowManager.LayoutParams.FILL_PARENT);
        // 设置高度
        this.setHeight(WindowManager.LayoutParams.FILL_PARENT);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(new BitmapDrawable());
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.anim_menu_bottombar);
        // Clipping is off, so the window may extend past the screen edges; outside touches and
        // focus are disabled, so it closes through its own click handlers rather than through taps
        // outside it.
        this.setClippingEnabled(false);
        this.setOutsideTouchable(false);
        this.setFocusable(false);

        this.setContentView(rootView);
        rootView.setOnClickListener(this);
        GlobalApplication.showTipOverTime =false;
        showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void onClick(View view) {
        dismiss();
        GlobalApplication.showTipOverTime =true;
    }
}
