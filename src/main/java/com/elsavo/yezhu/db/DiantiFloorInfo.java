/*
 * Pairs a DiantInfoID with a floor number and a usage flag in a plain holder. It is built by one
 * of three constructors and accessed through getters and setters that do no checking.
 */
package com.elsavo.yezhu.db;

/*
 *  对于每一个电梯id所确定需要下去的楼层信息设置，即每一个电梯下去的楼层结果由电梯id和选择下去楼层确定
 */
public class DiantiFloorInfo {

	private Long id;
	private Long DiantInfoID;     // 选择特定电梯，与电梯绑定的电梯主键id
	private Integer Floor;        // 楼层号
	/**
	 * Kept as a String, so the documented values must be compared as the strings "1" and "0", not
	 * as numbers.
	 */
	private String  IsOftenUsed;  // 1:常用 0:非常用
	
	public DiantiFloorInfo()
	{
		
	}
	
	public DiantiFloorInfo(Long id)
	{
		this.id = id;
	}
	public DiantiFloorInfo(Long id,Long diantiInfoid,Integer floor,String IsOftenUsed)
	{
		this.id = id;
		this.DiantInfoID = diantiInfoid;
		this.Floor = floor;
		this.IsOftenUsed = IsOftenUsed;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getDiantInfoID() {
		return DiantInfoID;
	}

	public void setDiantInfoID(Long diantInfoID) {
		DiantInfoID = diantInfoID;
	}

	public Integer getFloor() {
		return Floor;
	}

	public void setFloor(Integer floor) {
		Floor = floor;
	}

	public String getIsOftenUsed() {
		return IsOftenUsed;
	}

	public void setIsOftenUsed(String isOftenUsed) {
		IsOftenUsed = isOftenUsed;
	}
	
	
}
