/*
 * Turns a JsPlateConfig into service objects once, at construction, then runs vibration on request
 * and releases it when the view is destroyed.
 */
package js.com.carplate.widget;

import js.com.carplate.bean.JsPlateConfig;

/**
 *  JsPlateView 高级扩展配置服务对象执行者
 *
 */
public class ConfigExecute {
	
	public ConfigExecute(JsPlateConfig config) {
		this.config = config;
		init();
	}
	
	/** 配置对象 **/
	private JsPlateConfig config;
	
	private  ShakeService shakeService;
	
	/**
	 * 初始化服务对象
	 */
	private void init() {
		// The service is created only if shaking is enabled at construction; enabling it on the
		// config later never creates one.
		if (config != null) {
			//  震动
			if (config.isUseShake()) {
				shakeService = new ShakeService(config.getContext());
				shakeService.setShakeMilliseconds(config.getShakeMilliseconds());
			}
		}
	}
	
	
	/**
	 * 执行震动
	 */
    public void executeShake(){
    	// Both the config flag and the service are checked, so a disabled config or a call after
    	// onDestory does nothing.
    	if (config != null) {
			if (config.isUseShake()) {
				if (shakeService != null) {
					shakeService.executeService();
				}
			}
		}
    	
    }
	
	/**
	 * JsPlateView 销毁时调用
	 */
	public void onDestory(){
		// Clearing the reference makes repeated onDestory calls harmless.
		if (shakeService != null) {
			shakeService.onDestory();
			shakeService = null;
		}
	}

}
