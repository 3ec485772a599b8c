package js.com.carplate.constant;

/**
 * 初始化响应代码常量定义类
 *
 */
public class InitResponseCode {
	
	/** 初始化成功*/
	public static final int init_ok = 1;
	
	/** 已经初始化过了  **/
	public static final int init_already = 0;
	
	/** 验证授权失败 **/
	public static final int init_verity_fail = -1;
	

}
