/*
 * Holds ten nullable values, an id plus nine more, each reached through a plain getter and setter.
 * There is no logic, validation or copying: setters store the reference given and getters return
 * it unchanged.
 */
package com.elsavo.yezhu.db;

import java.util.Date;

public class HomeNiceTopic {

    private Long id;
    /**
     * SeqID is the only numeric value besides id; TopicID and RID are Strings.
     */
    private Integer SeqID;
    private String TopicID;
    private String DigestType;
    private String RID;
    private String ResourceType;
    private String Subject;
    /**
     * PublicDate stores the caller's Date instance itself, so a later change to that Date is seen
     * through getPublicDate.
     */
    private Date PublicDate;
    /**
     * HeadPhotoID and NickName are Strings with no length or format limit enforced here.
     */
    private String HeadPhotoID;
    private String NickName;

    public HomeNiceTopic() {
    }

    /**
     * Sets only id and leaves the other nine fields null.
     */
    public HomeNiceTopic(Long id) {
        this.id = id;
    }

    /**
     * Takes all ten values in field order and assigns each as given, with no null or format
     * checks.
     */
    public HomeNiceTopic(Long id, Integer SeqID, String TopicID, String DigestType, String RID, String ResourceType,
            String Subject, Date PublicDate, String HeadPhotoID, String NickName) {
        this.id = id;
        this.SeqID = SeqID;
        this.TopicID = TopicID;
        this.DigestType = DigestType;
        this.RID = RID;
        this.ResourceType = ResourceType;
        this.Subject = Subject;
        this.PublicDate = PublicDate;
        this.HeadPhotoID = HeadPhotoID;
        this.NickName = NickName;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getSeqID() {
        return SeqID;
    }

    public void setSeqID(Integer SeqID) {
        this.SeqID = SeqID;
    }

    public String getTopicID() {
        return TopicID;
    }

    public void setTopicID(String TopicID) {
        this.TopicID = TopicID;
    }

    public String getDigestType() {
        return DigestType;
    }

    public void setDigestType(String DigestType) {
        this.DigestType = DigestType;
    }

    public String getRID() {
        return RID;
    }

    public void setRID(String RID) {
        this.RID = RID;
    }

    public String getResourceType() {
        return ResourceType;
    }

    public void setResourceType(String ResourceType) {
        this.ResourceType = ResourceType;
    }

    public String getSubject() {
        return Subject;
    }

    public void setSubject(String Subject) {
        this.Subject = Subject;
    }

    public Date getPublicDate() {
        return PublicDate;
    }

    /**
     * Stores the reference as is; passing null clears the value.
     */
    public void setPublicDate(Date PublicDate) {
        this.PublicDate = PublicDate;
    }

    public String getHeadPhotoID() {
        return HeadPhotoID;
    }

    public void setHeadPhotoID(String HeadPhotoID) {
        this.HeadPhotoID = HeadPhotoID;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String NickName) {
        this.NickName = NickName;
    }

}
