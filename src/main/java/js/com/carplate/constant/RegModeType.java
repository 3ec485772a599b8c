/*
 * Integer constants selecting image (0) or video (1) recognition mode.
 */
package js.com.carplate.constant;

public class RegModeType {
	
	/** 图片模式 **/
	public static final int REG_MODE_IMG = 0;
	
	/** 视频模式  **/
	public static final int REG_MODE_VIDEO = 1;

}
