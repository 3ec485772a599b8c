/*
 * Integer result codes for plate recognition: 1 for success, 0 when it ran without output, and
 * negatives for size, missing init, null bitmap or failure.
 */
package js.com.carplate.constant;

/**
 * 识别车牌返回代码常量类
 *
 */
public class RegResponseCode {
	
	public static final int reg_ok = 1;
	/** 输入的大小不符合要求  **/
	public static final int error_img_size = -1; 

	/** 没有进行过初始化  **/
	public static final int error_not_init = -2;
	
	/** 输入的车牌bitmap为空  **/
	public static final int error_img_null = -3;
	
	/** 车牌识别失败 **/
	public static final int error_reg = -4;
	
	/** 执行完了识别操作 但是没有任何返回 **/
	public static final int reg_nothing = 0;
}
