/*
 * Describes one owner user's place in an estate: the estate, area, building and house, the
 * managing company, an audit status with its description, and five generic extension strings.
 * Every field apart from id and OwnerUserId is a String. The three constructors and the setters
 * store values without checks, so null or inconsistent combinations, such as a HouseID without a
 * BuildingID, are accepted.
 */
package com.elsavo.yezhu.db;

public class Estate {
	
	private Long id;
	/**
	 * Spelled OwnerUserId with a lower-case d, while DiantiInfo and DoorControl use OwnerUserID.
	 * Code matching fields by name across these classes must use each spelling as it stands.
	 */
	private Long OwnerUserId;
	private String EStateID;      // 小区ID
	private String EStateName;    // 小区名
	private String AreaCode;         // 区域 
	private String AreaName;
	private String BuildingID;     // 楼栋号
	private String BuildingName;
	private String HouseID;       // 房间号 
	private String HouseName;      
	private String BuildingType;   // 楼栋型号(和，物业公司没有什么关系)      
	private String CompanyID;     // 物业公司id 
	private String CompanyName;   //物业公司名
	/**
	 * Kept as a String with no fixed set of values in this class, so callers compare against
	 * whatever text was stored.
	 */
	private String AuditStatus;    // 现在是不是业主        
	private String AuditDesc;  // 审核描述
	/**
	 * Extend1 to Extend5 carry no meaning of their own here; they are only stored and returned.
	 */
	private String Extend1;
	private String Extend2;
	private String Extend3;
	private String Extend4;
	private String Extend5;
	
	public Estate()
	{
		
	}
	public Estate(Long id)
	{
		this.id = id;
	}
	/**
	 * Takes twenty arguments in field order, all Strings after the two Longs, so the types give no
	 * protection and a swapped pair such as HouseID and HouseName still compiles. The last five
	 * parameters are lower-case extend1 to extend5 but fill Extend1 to Extend5.
	 */
	public Estate(Long id,Long OwnerUserId,String EStateID,String EStateName,String AreaCode,String AreaName,String BuildingID,
			      String BuildingName,String HouseID,String HouseName,String BuildingType,String CompanyID,String CompanyName,
			      String AuditStatus,String AuditDesc,String extend1,String extend2,String extend3,String extend4,String extend5)
	{
		this.id = id;
		this.OwnerUserId = OwnerUserId;
		this.EStateID = EStateID;
		this.EStateName = EStateName;
		this.AreaCode = AreaCode;
		this.AreaName = AreaName;
		this.BuildingID = BuildingID;
		this.BuildingName = BuildingName;
		this.HouseID = HouseID;
		this.HouseName = HouseName;
		this.BuildingType = BuildingType;
		this.CompanyID = CompanyID;
		this.CompanyName = CompanyName;
		this.AuditStatus = AuditStatus;
		this.AuditDesc = AuditDesc;
		this.Extend1 = extend1;
		this.Extend2 = extend2;
		this.Extend3 = extend3;
		this.Extend4 = extend4;
		this.Extend5 = extend5;
	}
	
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public Long getOwnerUserId() {
		return OwnerUserId;
	}
	public void setOwnerUserId(Long ownerUserId) {
		OwnerUserId = ownerUserId;
	}
	/**
	 * The accessors keep the EState spelling with a capital S, giving getEStateID and setEStateID.
	 */
	public String getEStateID() {
		return EStateID;
	}
	public void setEStateID(String eStateID) {
		EStateID = eStateID;
	}
	public String getEStateName() {
		return EStateName;
	}
	public void setEStateName(String eStateName) {
		EStateName = eStateName;
	}
	public String getAreaCode() {
		return AreaCode;
	}
	public void setAreaCode(String areaCode) {
		AreaCode = areaCode;
	}
	public String getAreaName() {
		return AreaName;
	}
	public void setAreaName(String areaName) {
		AreaName = areaName;
	}
	public String getBuildingID() {
		return BuildingID;
	}
	public void setBuildingID(String buildingID) {
		BuildingID = buildingID;
	}
	public String getBuildingName() {
		return BuildingName;
	}
	public void setBuildingName(String buildingName) {
		BuildingName = buildingName;
	}
	public String getHouseID() {
		return HouseID;
	}
	public void setHouseID(String houseID) {
		HouseID = houseID;
	}
	public String getHouseName() {
		return HouseName;
	}
	public void setHouseName(String houseName) {
		HouseName = houseName;
	}
	public String getBuildingType() {
		return BuildingType;
	}
	public void setBuildingType(String buildingType) {
		BuildingType = buildingType;
	}
	public String getCompanyID() {
		return CompanyID;
	}
	public void setCompanyID(String companyID) {
		CompanyID = companyID;
	}
	public String getCompanyName() {
		return CompanyName;
	}
	public void setCompanyName(String companyName) {
		CompanyName = companyName;
	}
	public String getAuditStatus() {
		return AuditStatus;
	}
	public void setAuditStatus(String auditStatus) {
		AuditStatus = auditStatus;
	}
	public String getAuditDesc() {
		return AuditDesc;
	}
	public void setAuditDesc(String auditDesc) {
		AuditDesc = auditDesc;
	}
	public String getExtend1() {
		return Extend1;
	}
	public void setExtend1(String extend1) {
		Extend1 = extend1;
	}
	public String getExtend2() {
		return Extend2;
	}
	public void setExtend2(String extend2) {
		Extend2 = extend2;
	}
	public String getExtend3() {
		return Extend3;
	}
	public void setExtend3(String extend3) {
		Extend3 = extend3;
	}
	public String getExtend4() {
		return Extend4;
	}
	public void setExtend4(String extend4) {
		Extend4 = extend4;
	}
	public String getExtend5() {
		return Extend5;
	}
	public void setExtend5(String extend5) {
		Extend5 = extend5;
	}
	

}
