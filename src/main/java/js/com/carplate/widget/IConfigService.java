package js.com.carplate.widget;

/**
 * JsPlateView 高级配置定义接口
 *
 */
public interface IConfigService {
	
	/**
	 * 执行服务
	 */
	void executeService();
	
	/**
	 * JsPlateView 销毁时调用
	 */
	void onDestory();

}
