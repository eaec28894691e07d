/*
 * Holds seven values for one entry, an id plus six more, each with a plain getter and setter and
 * no checks or logic between them. Every field is a reference type, so any of them can be null,
 * and nothing keeps them consistent with each other.
 */
package com.elsavo.yezhu.db;

public class FriendApply {

    private Long id;
    private Long OwnerId;
    /**
     * UserID is an Integer while OwnerId is a Long, so the two are not interchangeable without a
     * conversion.
     */
    private Integer UserID;
    private String UserName;
    private String Status;
    /**
     * ApplyTime is kept as a String, not a Date, so no parsing or format check happens here.
     */
    private String ApplyTime;
    private String Description;

    public FriendApply() {
    }

    public FriendApply(Long id) {
        this.id = id;
    }

    public FriendApply(Long id, Long OwnerId, Integer UserID, String UserName, String Status, String ApplyTime,
            String Description) {
        this.id = id;
        this.OwnerId = OwnerId;
        this.UserID = UserID;
        this.UserName = UserName;
        this.Status = Status;
        this.ApplyTime = ApplyTime;
        this.Description = Description;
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

    public Integer getUserID() {
        return UserID;
    }

    public void setUserID(Integer UserID) {
        this.UserID = UserID;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public String getApplyTime() {
        return ApplyTime;
    }

    public void setApplyTime(String ApplyTime) {
        this.ApplyTime = ApplyTime;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

}
