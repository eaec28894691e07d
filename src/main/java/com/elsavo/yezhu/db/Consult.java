/*
 * Holds one consultation and its reply: owner, service id, content and date, the reply text, the
 * replier's id and name, and the reply time. It also holds a deletion flag and a deletion date.
 * The getters and setters pass references straight through, and no field is derived from another.
 */
package com.elsavo.yezhu.db;

public class Consult {

    private Long id;
    private Long OwnerUserID;
    private Integer ServID;
    private String Content;
    private java.util.Date ConsultDate;
    private String FeedbackContent;
    private Integer ReplyerID;
    private String ReplyerName;
    private java.util.Date FeedbackTime;
    /**
     * A Boolean rather than a boolean, so it has three states: true, false and null. The check if
     * (getDelFlag()) throws NullPointerException when the value is null.
     */
    private Boolean DelFlag;
    /**
     * DelDate is set independently of DelFlag, and nothing here keeps the two consistent.
     */
    private java.util.Date DelDate;

    public Consult() {
    }

    public Consult(Long id) {
        this.id = id;
    }

    /**
     * Arguments map to fields by position. Three of them are Dates (ConsultDate, FeedbackTime,
     * DelDate) and can be swapped without a compile error.
     */
    public Consult(Long id, Long OwnerUserID, Integer ServID, String Content, java.util.Date ConsultDate, String FeedbackContent, Integer ReplyerID, String ReplyerName, java.util.Date FeedbackTime, Boolean DelFlag, java.util.Date DelDate) {
        this.id = id;
        this.OwnerUserID = OwnerUserID;
        this.ServID = ServID;
        this.Content = Content;
        this.ConsultDate = ConsultDate;
        this.FeedbackContent = FeedbackContent;
        this.ReplyerID = ReplyerID;
        this.ReplyerName = ReplyerName;
        this.FeedbackTime = FeedbackTime;
        this.DelFlag = DelFlag;
        this.DelDate = DelDate;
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

    public Integer getServID() {
        return ServID;
    }

    public void setServID(Integer ServID) {
        this.ServID = ServID;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    /**
     * Returns the stored Date itself, so changes made through the result show up in this object.
     */
    public java.util.Date getConsultDate() {
        return ConsultDate;
    }

    public void setConsultDate(java.util.Date ConsultDate) {
        this.ConsultDate = ConsultDate;
    }

    public String getFeedbackContent() {
        return FeedbackContent;
    }

    public void setFeedbackContent(String FeedbackContent) {
        this.FeedbackContent = FeedbackContent;
    }

    /**
     * ReplyerID is an Integer while OwnerUserID is a Long. Unboxing a null value from either one
     * throws NullPointerException.
     */
    public Integer getReplyerID() {
        return ReplyerID;
    }

    public void setReplyerID(Integer ReplyerID) {
        this.ReplyerID = ReplyerID;
    }

    public String getReplyerName() {
        return ReplyerName;
    }

    public void setReplyerName(String ReplyerName) {
        this.ReplyerName = ReplyerName;
    }

    public java.util.Date getFeedbackTime() {
        return FeedbackTime;
    }

    public void setFeedbackTime(java.util.Date FeedbackTime) {
        this.FeedbackTime = FeedbackTime;
    }

    public Boolean getDelFlag() {
        return DelFlag;
    }

    public void setDelFlag(Boolean DelFlag) {
        this.DelFlag = DelFlag;
    }

    public java.util.Date getDelDate() {
        return DelDate;
    }

    public void setDelDate(java.util.Date DelDate) {
        this.DelDate = DelDate;
    }

}
