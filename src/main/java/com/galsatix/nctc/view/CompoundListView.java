/*
 * Only measurement changes here; adapters, row recycling and click handling stay as ListView
 * provides them.
 */
package com.galsatix.nctc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 嵌在ScrollView中的ListView：测量全部条目，高度随内容展开，不自行滚动
 */
public class CompoundListView extends ListView {

    public CompoundListView(Context context) {
        super(context);
    }

    public CompoundListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CompoundListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a huge bound makes ListView measure every row and take their total height.
        // The shift by two keeps the size inside the bits MeasureSpec reserves for it, since the
        // top two bits hold the mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
