/*
 * Holds one contact row as plain mutable state. Three constructors build it empty, with only id,
 * or with every field. Each getter and setter reads or writes a single field with no checks or
 * conversion. Every field is a wrapper type or String, so any of them may be null. Unboxing
 * UserId, OnlineFlag or Gender into an int throws a NullPointerException when the value was never
 * set.
 */
package com.elsavo.yezhu.db;

public class Contacts {

	private Long id;
	/**
	 * OwnerId is a Long while UserId is an Integer, so comparing the two with equals across types
	 * gives false even for equal numbers: a Long 5 does not equal an Integer 5.
	 */
	private Long OwnerId;
	private Integer UserId;
	private String HeadImageUrl;
	private String BuildingID;
	private String HouseID;
	private String HouseName;
	private Integer OnlineFlag;
	private String NickName;
	private Integer Gender;
	private String Province;
	private String City;
	private String ProfileIntro;
	private String MobileNumber;
	private String RemarkNickName;
	
	public Contacts()
	{
		
	}
	public Contacts(Long id)
	{
		this.id = id;
	}
	/**
	 * Arguments are taken by position, and most are Strings, so two swapped in a call, say
	 * BuildingID and HouseID, compile without error and land in the wrong fields.
	 */
	public Contacts(Long id,Long OwnerId,Integer UserId,String HeadImageUrl,String BuildingID,String HouseID,String HouseName,Integer OnlineFlag,
			        String NickName,Integer Gender,String Province,String City,String ProfileIntro,String MobileNumber,String RemarkNickName)
	{
		this.id = id;
		this.OwnerId = OwnerId;
		this.UserId = UserId;
		this.HeadImageUrl = HeadImageUrl;
		this.BuildingID = BuildingID;
		this.HouseID = HouseID;
		this.HouseName = HouseName;
		this.OnlineFlag = OnlineFlag;
		this.NickName = NickName;
		this.Gender = Gender;
		this.Province = Province;
		this.City = City;
		this.ProfileIntro = ProfileIntro;
		this.MobileNumber = MobileNumber;
		this.RemarkNickName = RemarkNickName;
		
	}
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public Long getOwnerId() {
		return OwnerId;
	}
	/**
	 * Setters take lower-camel parameters and assign the capitalised fields directly, so the names
	 * never clash and no this prefix is needed.
	 */
	public void setOwnerId(Long ownerId) {
		OwnerId = ownerId;
	}
	public Integer getUserId() {
		return UserId;
	}
	public void setUserId(Integer userId) {
		UserId = userId;
	}
	public String getHeadImageUrl() {
		return HeadImageUrl;
	}
	public void setHeadImageUrl(String headImageUrl) {
		HeadImageUrl = headImageUrl;
	}
	public String getBuildingID() {
		return BuildingID;
	}
	public void setBuildingID(String buildingID) {
		BuildingID = buildingID;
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
	public Integer getOnlineFlag() {
		return OnlineFlag;
	}
	public void setOnlineFlag(Integer onlineFlag) {
		OnlineFlag = onlineFlag;
	}
	public String getNickName() {
		return NickName;
	}
	public void setNickName(String nickName) {
		NickName = nickName;
	}
	public Integer getGender() {
		return Gender;
	}
	public void setGender(Integer gender) {
		Gender = gender;
	}
	public String getProvince() {
		return Province;
	}
	public void setProvince(String province) {
		Province = province;
	}
	public String getCity() {
		return City;
	}
	public void setCity(String city) {
		City = city;
	}
	public String getProfileIntro() {
		return ProfileIntro;
	}
	public void setProfileIntro(String profileIntro) {
		ProfileIntro = profileIntro;
	}
	public String getMobileNumber() {
		return MobileNumber;
	}
	public void setMobileNumber(String mobileNumber) {
		MobileNumber = mobileNumber;
	}
	public String getRemarkNickName() {
		return RemarkNickName;
	}
	public void setRemarkNickName(String remarkNickName) {
		RemarkNickName = remarkNickName;
	}		
}
