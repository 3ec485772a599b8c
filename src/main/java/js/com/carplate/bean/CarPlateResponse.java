/*
 * Response carrying plate details; the constructor creates an empty CarPlateInfo, so getPlateInfo
 * is non-null unless setPlateInfo(null) is called.
 */
package js.com.carplate.bean;

public class CarPlateResponse extends ResponseBase{
    
	/** 车牌信息 **/
	private CarPlateInfo plateInfo;
	public CarPlateResponse() {
		plateInfo = new CarPlateInfo();
	}
    // 车牌信息
	public CarPlateInfo getPlateInfo() {
		return plateInfo;
	}
	public void setPlateInfo(CarPlateInfo plateInfo) {
		this.plateInfo = plateInfo;
	}
	
}
