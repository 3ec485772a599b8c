package js.com.carplate.constant;

/** 
 * JSCarPlate 常量定义
 */
public class JsConstant {
	
	/** 输出车牌Bitmap 尺寸 **/
	public static final int output_bitmap_size = 376;


}
