/*
 * Holds eight nullable values, an id plus seven more, behind plain getters and setters with no
 * logic, checks or copying.
 */
package com.elsavo.yezhu.db;

import java.util.Date;

public class NotifyMsg {

    private Long id;
    /**
     * OwnerUserID is the only Long besides id; PublishTime is a Date and the rest are Strings.
     */
    private Long OwnerUserID;
    private String PublisherUserName;
    /**
     * PublishTime keeps the caller's Date object itself, so later changes to that Date show
     * through getPublishTime.
     */
    private Date PublishTime;
    private String Title;
    private String Content;
    /**
     * MsgType is a free String; no fixed set of values is enforced here.
     */
    private String MsgType;
    /**
     * MsgId is a String kept apart from the Long id; nothing here links the two.
     */
    private String MsgId;

    public NotifyMsg() {
    }

    /**
     * Sets only id; the other seven fields stay null.
     */
    public NotifyMsg(Long id) {
        this.id = id;
    }

    /**
     * Assigns each of the eight parameters to the field of the same name, in order.
     */
    public NotifyMsg(Long id, Long OwnerUserID, String PublisherUserName, Date PublishTime, String Title,
            String Content, String MsgType, String MsgId) {
        this.id = id;
        this.OwnerUserID = OwnerUserID;
        this.PublisherUserName = PublisherUserName;
        this.PublishTime = PublishTime;
        this.Title = Title;
        this.Content = Content;
        this.MsgType = MsgType;
        this.MsgId = MsgId;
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

    public String getPublisherUserName() {
        return PublisherUserName;
    }

    public void setPublisherUserName(String PublisherUserName) {
        this.PublisherUserName = PublisherUserName;
    }

    public Date getPublishTime() {
        return PublishTime;
    }

    public void setPublishTime(Date PublishTime) {
        this.PublishTime = PublishTime;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public String getMsgType() {
        return MsgType;
    }

    public void setMsgType(String MsgType) {
        this.MsgType = MsgType;
    }

    public String getMsgId() {
        return MsgId;
    }

    public void setMsgId(String MsgId) {
        this.MsgId = MsgId;
    }

}
