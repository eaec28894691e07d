/*
 * Holds seven nullable values, an id plus six more, behind plain getters and setters with no
 * logic. Any of the three constructors may be used, and fields it does not take stay null.
 */
package com.elsavo.yezhu.db;

public class Groups {

    private Long id;
    private Long OwnerId;
    private String GroupId;
    private String GroupName;
    /**
     * GroupOwnerID is a String, unlike the Long OwnerId above, so the two cannot be compared
     * directly without converting one.
     */
    private String GroupOwnerID;
    /**
     * GroupType is an Integer with no range check, so any value, or null, is accepted.
     */
    private Integer GroupType;
    private String GroupHeadImage;

    public Groups() {
    }

    public Groups(Long id) {
        this.id = id;
    }

    /**
     * Assigns every field from its matching parameter in declaration order; nothing is defaulted,
     * so null arguments stay null.
     */
    public Groups(Long id, Long OwnerId, String GroupId, String GroupName, String GroupOwnerID, Integer GroupType,
            String GroupHeadImage) {
        this.id = id;
        this.OwnerId = OwnerId;
        this.GroupId = GroupId;
        this.GroupName = GroupName;
        this.GroupOwnerID = GroupOwnerID;
        this.GroupType = GroupType;
        this.GroupHeadImage = GroupHeadImage;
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

    public void setOwnerId(Long OwnerId) {
        this.OwnerId = OwnerId;
    }

    public String getGroupId() {
        return GroupId;
    }

    public void setGroupId(String GroupId) {
        this.GroupId = GroupId;
    }

    public String getGroupName() {
        return GroupName;
    }

    public void setGroupName(String GroupName) {
        this.GroupName = GroupName;
    }

    public String getGroupOwnerID() {
        return GroupOwnerID;
    }

    public void setGroupOwnerID(String GroupOwnerID) {
        this.GroupOwnerID = GroupOwnerID;
    }

    public Integer getGroupType() {
        return GroupType;
    }

    public void setGroupType(Integer GroupType) {
        this.GroupType = GroupType;
    }

    public String getGroupHeadImage() {
        return GroupHeadImage;
    }

    public void setGroupHeadImage(String GroupHeadImage) {
        this.GroupHeadImage = GroupHeadImage;
    }

}
