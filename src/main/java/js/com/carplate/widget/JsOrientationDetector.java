/*
 * Maps raw device angles to one of four orientations. Each onOrientationChanged event updates
 * madeOrientation and the portrait/landscape flag, then passes the snapped angle, not the raw one,
 * to the optional callback. Without a callback, only getMadeOrientation exposes the result.
 */
package js.com.carplate.widget;

import android.content.Context;
import android.view.OrientationEventListener;

public class JsOrientationDetector extends OrientationEventListener {
    
	public JsOrientationDetector(Context context) {
    	super(context);
	}
	
	public JsOrientationDetector(Context context,JsOrientationDetectorCallBack callBack) {
		super(context);
		this.callBack = callBack;
	}
	
	public interface JsOrientationDetectorCallBack{
		void onOrientationChanged(int orientation);
	}
	
	private JsOrientationDetectorCallBack callBack;
	/** 1-竖屏 0-横屏 **/
	private int mScreenOrientation;
	/** 手机方向 **/
	private String screenTag = "";
	
	private int madeOrientation;
	
	/**
	 * 检测屏幕方向
	 * @param ori
	 */
	private void checkScreenStatus(int ori){
		// Angles snap to the nearest quarter turn: 100 falls in 45 to 135 and gives 90
		// (landscape), and 350 gives 0 (portrait). OrientationEventListener's unknown value of -1
		// satisfies ori < 45 and is treated as 0.
		if ((ori >= 315) || (ori < 45))
        {
           mScreenOrientation = 1;
           madeOrientation = 0;
        }
        if ((ori >= 45) && (ori < 135))
        {
           mScreenOrientation = 0;
           madeOrientation = 90;
        }
        if ((ori >= 135) && (ori < 225))
        {
           mScreenOrientation = 1;
           madeOrientation = 180;
        }
        if ((ori >= 225) && (ori < 315))
        {
           mScreenOrientation = 0;
           madeOrientation = 270;
        }
        // Set from the flag, so it always agrees with mScreenOrientation.
        screenTag = (mScreenOrientation == 1 ? "竖屏" : "横屏");
	}
	
	public int getMadeOrientation() {
		return madeOrientation;
	}

	@Override
	public void onOrientationChanged(int orientation) {
		checkScreenStatus(orientation);
		if (callBack != null) {
			callBack.onOrientationChanged(madeOrientation);
		}
	}

}
