/*
 * Serializable holder for one recognised plate: its number, colour name and colour code. The
 * strings start empty, and the code starts at 0, which matches none of the PlateColorCode values.
 */
package js.com.carplate.bean;

import java.io.Serializable;

public class CarPlateInfo implements Serializable{
    
	private String plateNo = "";
	 
	private String plateColorName = "";
    
	private int plateColorCode;
    
	public CarPlateInfo() {
	}

	// 车牌颜色代码
    public int getPlateColorCode() {
		return plateColorCode;
	}
    // 牌颜色名字
	public String getPlateColorName() {
		return plateColorName;
	}
	// 车牌号码
	public String getPlateNo() {
		return plateNo;
	}
	
	public void setPlateColorCode(int plateColorCode) {
		this.plateColorCode = plateColorCode;
	}

	public void setPlateColorName(String plateColorName) {
		this.plateColorName = plateColorName;
	}

	public void setPlateNo(String plateNo) {
		this.plateNo = plateNo;
	}

}
