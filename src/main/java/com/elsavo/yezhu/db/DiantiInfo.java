/*
 * Describes one lift device tied to an owner user and to an estate, building and unit, with its
 * Bluetooth name, address and signal level. Fields are set only through the constructors or
 * setters and read back unchanged. Nothing here checks that Role holds the documented value or
 * that DeviceID and MacAddr agree.
 */
package com.elsavo.yezhu.db;

/*
 *  选择特定楼层使用哪部电梯，即电梯号
 */

public class DiantiInfo {

	private Long   id;           // 主键id
	private Long   OwnerUserID;    // 该特定电梯属于哪位用户
	private String EstateID;     // 电梯属于哪个小区
	private String BuildingID;   // 电梯属于哪一号楼
	private String UnitID;       // 属于某一号楼的第几单元
	private String DeviceID;     // MAC
	private String Role;         // 是什么角色=LIFT
	private String BlueToothName;
	/**
	 * Stored as text, so a value such as 01 keeps its leading zero and sorts as text rather than
	 * as a number.
	 */
	private String LiftName;      // 电梯号，如:01 02
	private String MacAddr;
	/**
	 * Nullable Integer; unboxing it to compare against a threshold throws a NullPointerException
	 * when no level was recorded.
	 */
	private Integer SignalLevel;
	
	public DiantiInfo()
	{
		
	}
	
	public DiantiInfo(Long id)
	{
		this.id = id;
	}
	
	/**
	 * Takes eleven arguments in field order, eight of them Strings. A swapped pair such as
	 * BuildingID and UnitID therefore compiles and is stored silently in the wrong fields.
	 */
	public DiantiInfo(Long id,Long OwnerUserID,String EstateID,String BuildingID,String UnitID,String DeviceID,String Role,
			          String BlueToothName,String LiftName,String MacAddr,Integer SignalLevel)
	{
		this.id = id;
		this.OwnerUserID = OwnerUserID;
		this.EstateID = EstateID;
		this.BuildingID = BuildingID;
		this.UnitID = UnitID;
		this.DeviceID = DeviceID;
		this.Role = Role;
		this.BlueToothName = BlueToothName;
		this.LiftName = LiftName;
		this.MacAddr = MacAddr;
		this.SignalLevel = SignalLevel;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getOwnerUserID() {
		return OwnerUserID;
	}

	public void setOwnerUserID(Long ownerUserID) {
		OwnerUserID = ownerUserID;
	}

	public String getEstateID() {
		return EstateID;
	}

	public void setEstateID(String estateID) {
		EstateID = estateID;
	}

	public String getBuildingID() {
		return BuildingID;
	}

	public void setBuildingID(String buildingID) {
		BuildingID = buildingID;
	}

	public String getUnitID() {
		return UnitID;
	}

	public void setUnitID(String unitID) {
		UnitID = unitID;
	}

	public String getDeviceID() {
		return DeviceID;
	}

	public void setDeviceID(String deviceID) {
		DeviceID = deviceID;
	}

	public String getRole() {
		return Role;
	}

	public void setRole(String role) {
		Role = role;
	}

	public String getBlueToothName() {
		return BlueToothName;
	}

	public void setBlueToothName(String blueToothName) {
		BlueToothName = blueToothName;
	}

	public String getLiftName() {
		return LiftName;
	}

	public void setLiftName(String liftName) {
		LiftName = liftName;
	}

	public String getMacAddr() {
		return MacAddr;
	}

	public void setMacAddr(String macAddr) {
		MacAddr = macAddr;
	}

	public Integer getSignalLevel() {
		return SignalLevel;
	}

	public void setSignalLevel(Integer signalLevel) {
		SignalLevel = signalLevel;
	}

}
