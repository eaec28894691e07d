/*
 * Records one open attempt on a door device by an owner user, with the device identifiers, the
 * time and a status. It is a plain holder set by a constructor or setters.
 */
package com.elsavo.yezhu.db;

/**
 * 门禁打开记录
 */
public class DoorControlRecord {

	private Long id;
	private Long OwnerUserID;
	private String DeviceID;
	private String DeviceCode;
	private String MacAddr;
	/**
	 * The time is a String, so ordering records by this field is by text. That matches time order
	 * only if every value uses the same fixed-width format.
	 */
	private String OpTime;
	/**
	 * Free text here; this class enforces no set of allowed status values.
	 */
	private String OpStatus;
	
	public DoorControlRecord()
	{
	}
	
	public DoorControlRecord(Long id)
	{
		this.id = id;
	}
	
	public DoorControlRecord(Long id,Long OwnerUserID,String DeviceID,String DeviceCode,String MacAddr,String OpTime,String OpStatus)
	{
		this.id = id;
		this.OwnerUserID = OwnerUserID;
		this.DeviceID = DeviceID;
		this.DeviceCode = DeviceCode;
		this.MacAddr = MacAddr;
		this.OpTime = OpTime;
		this.OpStatus = OpStatus;		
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

	public String getDeviceID() {
		return DeviceID;
	}

	public void setDeviceID(String deviceID) {
		DeviceID = deviceID;
	}

	public String getDeviceCode() {
		return DeviceCode;
	}

	public void setDeviceCode(String deviceCode) {
		DeviceCode = deviceCode;
	}

	public String getMacAddr() {
		return MacAddr;
	}

	public void setMacAddr(String macAddr) {
		MacAddr = macAddr;
	}

	public String getOpTime() {
		return OpTime;
	}

	public void setOpTime(String opTime) {
		OpTime = opTime;
	}

	public String getOpStatus() {
		return OpStatus;
	}

	public void setOpStatus(String opStatus) {
		OpStatus = opStatus;
	}
	
}
