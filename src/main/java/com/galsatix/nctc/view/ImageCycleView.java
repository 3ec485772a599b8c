/*
 * Shows banners in a ViewPager whose adapter reports a near-endless page count, so swiping and
 * auto-advance never reach an end. setImageResources stores the list and listener, installs a
 * fresh adapter and schedules a main-thread task that steps one page ahead every interval and then
 * reposts itself. Attaching to a window restarts that task and detaching cancels it, so no turns
 * stay queued while the view is off screen. The adapter reads the list for every page, so the list
 * must be set before any page is shown.
 */
package com.galsatix.nctc.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galsatix.nctc.bean.BannerAdInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 首页轮播广告：无限循环翻页，每隔几秒自动翻到下一张
 */
public class ImageCycleView extends FrameLayout {

    /** 自动翻页间隔 */
    private static final long TURN_INTERVAL = 3000;

    private ViewPager mViewPager;
    private ArrayList<BannerAdInfo> mBannerAdInfoList;
    private ImageCycleViewListener mImageCycleViewListener;
    /**
     * Bound to the main looper, so the turning task touches the ViewPager on the UI thread
     * whichever thread built the view.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private Runnable mTurnTask = new Runnable() {
        @Override
        public void run() {
            // Smooth-scrolls one page ahead; the page index only grows, and the banner shown wraps
            // by modulo in the adapter.
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
            // By reposting itself, the task forms a loop that only removeCallbacks ends.
            mHandler.postDelayed(this, TURN_INTERVAL);
        }
    };

    public ImageCycleView(Context context) {
        this(context, null);
    }

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The pager is created in code rather than inflated, and it fills the whole frame.
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 设置轮播的广告和点击回调，并开始自动翻页
     */
    public void setImageResources(ArrayList<BannerAdInfo> bannerAdInfoList, ImageCycleViewListener imageCycleViewListener) {
        mBannerAdInfoList = bannerAdInfoList;
        mImageCycleViewListener = imageCycleViewListener;
        // A new adapter is set instead of notifying the old one, so a second call replaces the
        // whole banner list.
        mViewPager.setAdapter(new CyclePagerAdapter());
        startTurning();
    }

    /**
     * Any page index is accepted; the banner shown is the index modulo the banner count.
     */
    public void setCurrentItem(int item) {
        mViewPager.setCurrentItem(item);
    }

    private void startTurning() {
        // Removing first keeps repeated calls, such as setImageResources followed by
        // onAttachedToWindow, from queuing two loops that would turn twice as fast.
        mHandler.removeCallbacks(mTurnTask);
        // With one banner or none there is no other page to turn to, so no task is posted.
        if (mBannerAdInfoList.size() > 1) {
            mHandler.postDelayed(mTurnTask, TURN_INTERVAL);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Before setImageResources the list is null and startTurning would fail on size(), so
        // attaching alone starts nothing.
        if (mBannerAdInfoList != null) {
            startTurning();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelled before detaching, so the pending task neither keeps the view referenced nor
        // scrolls a pager that is off screen.
        mHandler.removeCallbacks(mTurnTask);
        super.onDetachedFromWindow();
    }

    private class CyclePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Integer.MAX_VALUE pages make the carousel look endless; ViewPager only builds pages
            // near the current one, so this count creates no extra views.
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is the ImageView itself, because instantiateItem returns the
            // view.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Example: with 3 banners, page 7 shows banner 7 % 3 = 1, and the listener receives 1,
            // not 7.
            final int index = position % mBannerAdInfoList.size();
            final BannerAdInfo bannerAdInfo = mBannerAdInfoList.get(index);
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // A banner without a URL is a built-in one, drawn from its resource id.
            if (TextUtils.isEmpty(bannerAdInfo.getBannerImageUrl())) {
                imageView.setImageResource(bannerAdInfo.getResourceId());
            } else {
                // Remote images load asynchronously through the shared ImageLoader, which has to
                // be initialised before this runs.
                ImageLoader.getInstance().displayImage(bannerAdInfo.getBannerImageUrl(), imageView);
            }
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The banner and its wrapped index are captured for this page, so every copy
                    // of a banner reports the same values when tapped.
                    mImageCycleViewListener.onImageClick(bannerAdInfo, index, v);
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Drops a page the pager no longer keeps; if the user scrolls back to it, a new
            // ImageView is built.
            container.removeView((View) object);
        }
    }

    public interface ImageCycleViewListener {
        /**
         * position is the wrapped banner index, from 0 to the list size minus one.
         */
        void onImageClick(BannerAdInfo bannerAdInfo, int position, View imageView);
    }
}
