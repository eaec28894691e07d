/*
 * Holds one record's fields as nullable wrapper types: owner, attachment, resource type, download
 * and open URLs, start and end times, and several integer settings. It offers an empty
 * constructor, an id-only one and an all-fields one. The getters and setters read and write each
 * field directly and do no checks.
 */
package com.elsavo.yezhu.db;

public class AD {

    /**
     * Stays null after the empty constructor. The id-only constructor creates an object whose
     * other fields are all null.
     */
    private Long id;
    private Long OwnerUserID;
    private String AttachmentID;
    private String ResourceType;
    private String DownLoadURL;
    private String OpenURL;
    private java.util.Date StartTime;
    private java.util.Date EndTime;
    private Integer ShowTimes;
    private Integer ShowType;
    private Integer CloseType;
    private Integer Delay;

    public AD() {
    }

    public AD(Long id) {
        this.id = id;
    }

    /**
     * Arguments go to fields by position. Swapping two of the same type, such as DownLoadURL and
     * OpenURL, still compiles but stores each value in the other's field.
     */
    public AD(Long id, Long OwnerUserID, String AttachmentID, String ResourceType, String DownLoadURL, String OpenURL, java.util.Date StartTime, java.util.Date EndTime, Integer ShowTimes, Integer ShowType, Integer CloseType, Integer Delay) {
        this.id = id;
        this.OwnerUserID = OwnerUserID;
        this.AttachmentID = AttachmentID;
        this.ResourceType = ResourceType;
        this.DownLoadURL = DownLoadURL;
        this.OpenURL = OpenURL;
        this.StartTime = StartTime;
        this.EndTime = EndTime;
        this.ShowTimes = ShowTimes;
        this.ShowType = ShowType;
        this.CloseType = CloseType;
        this.Delay = Delay;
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

    public String getAttachmentID() {
        return AttachmentID;
    }

    public void setAttachmentID(String AttachmentID) {
        this.AttachmentID = AttachmentID;
    }

    public String getResourceType() {
        return ResourceType;
    }

    public void setResourceType(String ResourceType) {
        this.ResourceType = ResourceType;
    }

    public String getDownLoadURL() {
        return DownLoadURL;
    }

    public void setDownLoadURL(String DownLoadURL) {
        this.DownLoadURL = DownLoadURL;
    }

    public String getOpenURL() {
        return OpenURL;
    }

    public void setOpenURL(String OpenURL) {
        this.OpenURL = OpenURL;
    }

    /**
     * Returns the same Date object that was stored, not a copy, so changing it through the caller
     * also changes this record.
     */
    public java.util.Date getStartTime() {
        return StartTime;
    }

    public void setStartTime(java.util.Date StartTime) {
        this.StartTime = StartTime;
    }

    public java.util.Date getEndTime() {
        return EndTime;
    }

    public void setEndTime(java.util.Date EndTime) {
        this.EndTime = EndTime;
    }

    /**
     * May return null. Unboxing it straight into an int, as in int n = getShowTimes(), then throws
     * NullPointerException.
     */
    public Integer getShowTimes() {
        return ShowTimes;
    }

    public void setShowTimes(Integer ShowTimes) {
        this.ShowTimes = ShowTimes;
    }

    public Integer getShowType() {
        return ShowType;
    }

    public void setShowType(Integer ShowType) {
        this.ShowType = ShowType;
    }

    public Integer getCloseType() {
        return CloseType;
    }

    public void setCloseType(Integer CloseType) {
        this.CloseType = CloseType;
    }

    public Integer getDelay() {
        return Delay;
    }

    public void setDelay(Integer Delay) {
        this.Delay = Delay;
    }

}
