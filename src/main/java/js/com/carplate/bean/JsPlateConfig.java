package js.com.carplate.bean;

import android.content.Context;

/**
 * 初始化识别控件的配置信息定义对象
 *
 */
public class JsPlateConfig {
	
	/**
	 * The context is fixed here. ShakeService uses it to get the vibrator.
	 */
	public JsPlateConfig(Context context) {
		this.context = context;
	}
	
	private Context context;
	
	/** 是否使用震动 **/
	private boolean isUseShake;
	
	/** 震动持续时间 毫秒**/
	private long shakeMilliseconds = 100;
	
	/**
	 * 获得是否使用震动
	 * @return
	 */
	public boolean isUseShake() {
		return isUseShake;
	}

	/**
	 * 设置是否使用震动
	 * @param isUseShake  true-使用 反之不使用
	 */
	public void setUseShake(boolean isUseShake) {
		// Read only when ConfigExecute is built. Changing it later neither creates nor drops the
		// shake service.
		this.isUseShake = isUseShake;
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
		// Default 100 ms. It is copied into ShakeService only at ConfigExecute construction.
		this.shakeMilliseconds = shakeMilliseconds;
	}

	/**
	 * 获取上下文
	 * @return
	 */
	public Context getContext() {
		return context;
	}
	
	

}
