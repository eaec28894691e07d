/*
 * Holds eight nullable values, an id plus seven more, each with a plain getter and setter and no
 * validation or derived state.
 */
package com.elsavo.yezhu.db;

public class HouseInfo {

    private Long id;
    /**
     * OwnerUserID is the only Long besides id; the remaining fields are all Strings.
     */
    private Long OwnerUserID;
    private String BuildingID;
    private String HouseID;
    private String HouseName;
    /**
     * OnlineFlag is a String rather than a boolean, so any text is accepted and no set of allowed
     * values is enforced here.
     */
    private String OnlineFlag;
    private String NickName;
    private String HeadPhotoID;

    public HouseInfo() {
    }

    /**
     * Sets only id; every other field stays null until its setter is called.
     */
    public HouseInfo(Long id) {
        this.id = id;
    }

    /**
     * Assigns all eight fields from the parameters in the same order as they are declared.
     */
    public HouseInfo(Long id, Long OwnerUserID, String BuildingID, String HouseID, String HouseName,
            String OnlineFlag, String NickName, String HeadPhotoID) {
        this.id = id;
        this.OwnerUserID = OwnerUserID;
        this.BuildingID = BuildingID;
        this.HouseID = HouseID;
        this.HouseName = HouseName;
        this.OnlineFlag = OnlineFlag;
        this.NickName = NickName;
        this.HeadPhotoID = HeadPhotoID;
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

    public void setOwnerUserID(Long OwnerUserID) {
        this.OwnerUserID = OwnerUserID;
    }

    public String getBuildingID() {
        return BuildingID;
    }

    public void setBuildingID(String BuildingID) {
        this.BuildingID = BuildingID;
    }

    public String getHouseID() {
        return HouseID;
    }

    public void setHouseID(String HouseID) {
        this.HouseID = HouseID;
    }

    public String getHouseName() {
        return HouseName;
    }

    public void setHouseName(String HouseName) {
        this.HouseName = HouseName;
    }

    public String getOnlineFlag() {
        return OnlineFlag;
    }

    /**
     * Accepts any String, including null or empty; nothing here checks the value.
     */
    public void setOnlineFlag(String OnlineFlag) {
        this.OnlineFlag = OnlineFlag;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String NickName) {
        this.NickName = NickName;
    }

    public String getHeadPhotoID() {
        return HeadPhotoID;
    }

    public void setHeadPhotoID(String HeadPhotoID) {
        this.HeadPhotoID = HeadPhotoID;
    }

}
