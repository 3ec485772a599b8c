/*
 * Vibration service implementing IConfigService: it looks up the system Vibrator once, vibrates
 * for a configurable duration, and cancels and drops it on destroy.
 */
package js.com.carplate.widget;

import android.content.Context;
import android.os.Vibrator;

/**
 *  震动服务
 *
 */
public class ShakeService implements IConfigService{
	
	public ShakeService(Context context) {
		try {
			// Uses the application context so the service keeps no reference to a shorter-lived
			// context; if lookup fails, mVibrator stays null and vibration is skipped.
			mVibrator = (Vibrator)context.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/** 震动对象 **/
	private Vibrator mVibrator;
	
	/** 震动持续时间 毫秒**/
	private long shakeMilliseconds = 100;

	@Override
	public void executeService() {
		if (mVibrator != null) {
			// The duration is the 100 ms default unless ConfigExecute copies the configured value
			// in.
			mVibrator.vibrate(shakeMilliseconds);
		}
	}

	@Override
	public void onDestory() {
		// After this, executeService does nothing, since the vibrator reference is gone.
		if (mVibrator != null) {
			mVibrator.cancel();
			mVibrator = null;
		}
	}

	/**
	 * 获取shake 震动的时间
	 * @return
	 */
	public long getShakeMilliseconds() {
		return shakeMilliseconds;
	}

	/**
	 * 设置震动的时间
	 * @param shakeMilliseconds 毫秒
	 */
	public void setShakeMilliseconds(long shakeMilliseconds) {
		this.shakeMilliseconds = shakeMilliseconds;
	}
	
	

}
