/*
 * Holds one building's owner id, EState and building ids, and name. It has an empty, an id-only
 * and an all-fields constructor, plus plain getters and setters that do no checks.
 */
package com.elsavo.yezhu.db;

public class BuildingInfo {

    /**
     * Null after the empty constructor.
     */
    private Long id;
    private Long OwnerUserID;
    private String EStateID;
    private String BuildingID;
    private String BuildingName;

    public BuildingInfo() {
    }

    public BuildingInfo(Long id) {
        this.id = id;
    }

    /**
     * The three String arguments are taken by position. Swapping EStateID, BuildingID or
     * BuildingName compiles but stores the value in the wrong field.
     */
    public BuildingInfo(Long id, Long OwnerUserID, String EStateID, String BuildingID, String BuildingName) {
        this.id = id;
        this.OwnerUserID = OwnerUserID;
        this.EStateID = EStateID;
        this.BuildingID = BuildingID;
        this.BuildingName = BuildingName;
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

    public String getEStateID() {
        return EStateID;
    }

    public void setEStateID(String EStateID) {
        this.EStateID = EStateID;
    }

    public String getBuildingID() {
        return BuildingID;
    }

    public void setBuildingID(String BuildingID) {
        this.BuildingID = BuildingID;
    }

    public String getBuildingName() {
        return BuildingName;
    }

    public void setBuildingName(String BuildingName) {
        this.BuildingName = BuildingName;
    }

}
