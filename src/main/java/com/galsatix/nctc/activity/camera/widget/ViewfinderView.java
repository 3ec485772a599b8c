package com.galsatix.nctc.activity.camera.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * 扫描取景框：居中的正方形（短边的 60%），四周半透明遮罩
 */
public class ViewfinderView extends View {

    private static final int MASK_COLOR = 0x99000000;
    private static final int FRAME_COLOR = 0xFF00E676;

    private int mWidth;
    private int mHeight;
    /**
     * True when the width handed in is the screen width minus the navigation bar (CameraBaseActivity
     * does this when the camera rotation is 0 or 180, i.e. a landscape screen with the bar at its
     * side). The camera frame still spans the whole width, so getScanBitmapRetXy shifts the crop
     * start x by the offset it is given (half the bar).
     */
    private boolean mWidthLessNavBar;
    private int mFrameSide;
    private int mFrameLeft;
    private int mFrameTop;
    private Paint mPaint = new Paint();

    public ViewfinderView(Context context, int width, int height, boolean widthLessNavBar) {
        super(context);
        mWidth = width;
        mHeight = height;
        mWidthLessNavBar = widthLessNavBar;
        mFrameSide = Math.min(width, height) * 3 / 5;
        mFrameLeft = (width - mFrameSide) / 2;
        mFrameTop = (height - mFrameSide) / 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int right = mFrameLeft + mFrameSide;
        int bottom = mFrameTop + mFrameSide;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(MASK_COLOR);
        canvas.drawRect(0, 0, mWidth, mFrameTop, mPaint);
        canvas.drawRect(0, bottom, mWidth, mHeight, mPaint);
        canvas.drawRect(0, mFrameTop, mFrameLeft, bottom, mPaint);
        canvas.drawRect(right, mFrameTop, mWidth, bottom, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(4);
        mPaint.setColor(FRAME_COLOR);
        canvas.drawRect(mFrameLeft, mFrameTop, right, bottom, mPaint);
    }

    /**
     * 取景框边长
     */
    public int getScanBitmapWidth() {
        return mFrameSide;
    }

    /**
     * 取景框左上角 X,Y；宽度减去了导航栏时 X 加上 offset
     */
    public int[] getScanBitmapRetXy(int offset) {
        return new int[]{mWidthLessNavBar ? mFrameLeft + offset : mFrameLeft, mFrameTop};
    }
}
