package js.com.carplate.constant;

/**
 * 车牌颜色定义常量类
 *
 */
public class PlateColorCode {
	/*** 黑牌 */
	public static final int Plate_color_black = 200;

	/*** blue */
	public static final int Plate_color_blue = 300;
	/*** green */
	public static final int Plate_color_green = 500;
	/*** 白色车牌 */
	public static final int Plate_color_white = 100;
	/*** 黄色 */
	public static final int Plate_color_yellow = 400;
}
