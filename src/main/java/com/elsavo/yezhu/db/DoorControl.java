/*
 * Holds one door device's access entry for an owner user: the device's identifiers and address,
 * the key used to open it, and the period it is valid. The period is kept in two forms, the Date
 * values EffectTime and ExpireTime plus the String values EffectHour and ExpireHour. Nothing here
 * relates these or checks that the start comes before the end, so any validity test belongs to the
 * caller. All fields are set through the constructors or setters with no checks.
 */
package com.elsavo.yezhu.db;

import java.util.Date;

public class DoorControl {

	private Long id;
	private Long OwnerUserID;
	private String DeviceName;
	private String DeviceID;
	private String DeviceCode;
	private String MacAddr;
	/**
	 * Stored and returned exactly as given, with no encoding or check applied by this class.
	 */
	private String OpenKey;
	private Date EffectTime;
	private Date ExpireTime;
	private String EffectHour;
	private String ExpireHour;
	private Integer SignalLevel;
	private String Direction;
	private String DeviceType;// 设备类型: R-远程门禁，B-门口机，C-门禁控制器，M-梯口机 ，W-围墙机
	
	public DoorControl()
	{
		
	}
	
	public DoorControl(Long id)
	{
		this.id = id;
	}
	/**
	 * Takes fourteen arguments in field order. EffectHour and ExpireHour follow the two Dates and
	 * are both Strings, so swapping them compiles unnoticed.
	 */
	public DoorControl(Long id,Long OwnerUserID,String DeviceName,String DeviceID,String DeviceCode,String MacAddr,String OpenKey,
			           Date EffectTime,Date ExpireTime,String EffectHour,String ExpireHour,
			           Integer SignalLevel,String Direction,String DeviceType)
	{
		this.id = id;
		this.OwnerUserID = OwnerUserID;
		this.DeviceName = DeviceName;
		this.DeviceID = DeviceID;
		this.DeviceCode = DeviceCode;
		this.MacAddr = MacAddr;
		this.OpenKey = OpenKey;
		this.EffectTime = EffectTime;
		this.ExpireTime = ExpireTime;
		this.EffectHour = EffectHour;
		this.ExpireHour = ExpireHour;
		this.SignalLevel = SignalLevel;
		this.Direction = Direction;
		this.DeviceType = DeviceType;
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

	public String getDeviceName() {
		return DeviceName;
	}

	public void setDeviceName(String deviceName) {
		DeviceName = deviceName;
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

	public String getOpenKey() {
		return OpenKey;
	}

	public void setOpenKey(String openKey) {
		OpenKey = openKey;
	}

	public Date getEffectTime() {
		return EffectTime;
	}

	/**
	 * Keeps the caller's Date object itself rather than a copy, so changing that object later also
	 * changes this entry's start time.
	 */
	public void setEffectTime(Date effectTime) {
		EffectTime = effectTime;
	}

	public Date getExpireTime() {
		return ExpireTime;
	}

	public void setExpireTime(Date expireTime) {
		ExpireTime = expireTime;
	}

	public String getEffectHour() {
		return EffectHour;
	}

	public void setEffectHour(String effectHour) {
		EffectHour = effectHour;
	}

	public String getExpireHour() {
		return ExpireHour;
	}

	public void setExpireHour(String expireHour) {
		ExpireHour = expireHour;
	}

	public Integer getSignalLevel() {
		return SignalLevel;
	}

	public void setSignalLevel(Integer signalLevel) {
		SignalLevel = signalLevel;
	}

	public String getDirection() {
		return Direction;
	}

	public void setDirection(String direction) {
		Direction = direction;
	}

	public String getDeviceType() {
		return DeviceType;
	}

	public void setDeviceType(String deviceType) {
		DeviceType = deviceType;
	}
	
}
