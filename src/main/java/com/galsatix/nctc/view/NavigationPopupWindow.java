/*
 * Shows a bottom sheet offering Baidu navigation, Gaode navigation or cancel. The constructor
 * inflates the layout, routes all three buttons to this class's onClick, sizes and styles the
 * window, and shows it at once over the activity's decor view. The caller then sets a listener,
 * which receives the tapped view and can tell the choices apart by its id. Cancel also goes only
 * to the listener; nothing here dismisses the popup on a click.
 */
package com.galsatix.nctc.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.galsatix.nctc.R;

/**
 * 选择导航地图的底部弹窗，构造后即显示在Activity窗口底部
 */
public class NavigationPopupWindow extends PopupWindow implements View.OnClickListener {

    private OnItemClickListener mOnItemClickListener;

    public NavigationPopupWindow(Activity activity) {
        // With a null parent the root's layout params are not applied; the width and height set
        // below decide the popup's size.
        View rootView = LayoutInflater.from(activity).inflate(R.layout.popup_navigation, null);
        setContentView(rootView);
        rootView.findViewById(R.id.tv_open_baidu_navigation).setOnClickListener(this);
        rootView.findViewById(R.id.tv_open_gaode_navigation).setOnClickListener(this);
        rootView.findViewById(R.id.tv_cancel).setOnClickListener(this);

        // The popup spans the full screen width and is as tall as its content.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background lets a touch outside or the back key close the popup.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(true);
        setAnimationStyle(R.style.anim_menu_bottombar);
        // The decor view serves as the anchor, and the popup is placed at the bottom centre with
        // no offset.
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * The listener is set after the popup is built and shown, so it is read at click time.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public void onClick(View v) {
        // Every button, cancel included, is passed on as the tapped view with no handling of its
        // own.
        mOnItemClickListener.onItemClick(v);
    }

    public interface OnItemClickListener {
        void onItemClick(View v);
    }
}
