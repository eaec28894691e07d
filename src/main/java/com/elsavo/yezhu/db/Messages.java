/*
 * Holds seventeen nullable values, an id plus sixteen more, each with a plain getter and setter.
 * Nothing links the fields: setting ContentLength does not look at Content, and IsFirstOfMinute is
 * not worked out from TimeOfMinute or RecvTime, so callers must keep them in step themselves.
 * Setters store references as given and getters return them unchanged.
 */
package com.elsavo.yezhu.db;

import java.util.Date;

public class Messages {

    private Long id;
    /**
     * MessageId is a String, separate from the Long id, and nothing here ties one to the other.
     */
    private String MessageId;
    /**
     * ConversationId is a Long while FromContactID, ToContactID and GroupID are Strings.
     */
    private Long ConversationId;
    private String FromContactID;
    private String ToContactID;
    private String GroupID;
    /**
     * RecvTime keeps the caller's Date object itself, so changing that Date afterwards also
     * changes this value.
     */
    private Date RecvTime;
    /**
     * MessageType, MessageStatus and ContentType are Integers with no range check, so any value or
     * null is stored.
     */
    private Integer MessageType;
    private Integer MessageStatus;
    private Integer ContentType;
    private String Content;
    private String ContentExtra;
    /**
     * ContentLength is set independently of Content; nothing here computes it from
     * Content.length(), so the two can disagree.
     */
    private Integer ContentLength;
    /**
     * TimeOfMinute is a Long with no unit or rounding applied here; whatever the caller passes is
     * stored.
     */
    private Long TimeOfMinute;
    /**
     * IsFirstOfMinute is a boxed Boolean, so it may be null; unboxing it to boolean when null
     * throws NullPointerException.
     */
    private Boolean IsFirstOfMinute;
    private String PublisherHeader;
    private String PublisherNickName;

    public Messages() {
    }

    /**
     * Sets only id; all sixteen other fields stay null.
     */
    public Messages(Long id) {
        this.id = id;
    }

    /**
     * Takes all seventeen values in declaration order and assigns each directly, so a swapped
     * argument of the same type, such as FromContactID and ToContactID, is not caught.
     */
    public Messages(Long id, String MessageId, Long ConversationId, String FromContactID, String ToContactID,
            String GroupID, Date RecvTime, Integer MessageType, Integer MessageStatus, Integer ContentType,
            String Content, String ContentExtra, Integer ContentLength, Long TimeOfMinute, Boolean IsFirstOfMinute,
            String PublisherHeader, String PublisherNickName) {
        this.id = id;
        this.MessageId = MessageId;
        this.ConversationId = ConversationId;
        this.FromContactID = FromContactID;
        this.ToContactID = ToContactID;
        this.GroupID = GroupID;
        this.RecvTime = RecvTime;
        this.MessageType = MessageType;
        this.MessageStatus = MessageStatus;
        this.ContentType = ContentType;
        this.Content = Content;
        this.ContentExtra = ContentExtra;
        this.ContentLength = ContentLength;
        this.TimeOfMinute = TimeOfMinute;
        this.IsFirstOfMinute = IsFirstOfMinute;
        this.PublisherHeader = PublisherHeader;
        this.PublisherNickName = PublisherNickName;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMessageId() {
        return MessageId;
    }

    public void setMessageId(String MessageId) {
        this.MessageId = MessageId;
    }

    public Long getConversationId() {
        return ConversationId;
    }

    public void setConversationId(Long ConversationId) {
        this.ConversationId = ConversationId;
    }

    public String getFromContactID() {
        return FromContactID;
    }

    public void setFromContactID(String FromContactID) {
        this.FromContactID = FromContactID;
    }

    public String getToContactID() {
        return ToContactID;
    }

    public void setToContactID(String ToContactID) {
        this.ToContactID = ToContactID;
    }

    public String getGroupID() {
        return GroupID;
    }

    public void setGroupID(String GroupID) {
        this.GroupID = GroupID;
    }

    public Date getRecvTime() {
        return RecvTime;
    }

    public void setRecvTime(Date RecvTime) {
        this.RecvTime = RecvTime;
    }

    public Integer getMessageType() {
        return MessageType;
    }

    public void setMessageType(Integer MessageType) {
        this.MessageType = MessageType;
    }

    public Integer getMessageStatus() {
        return MessageStatus;
    }

    public void setMessageStatus(Integer MessageStatus) {
        this.MessageStatus = MessageStatus;
    }

    public Integer getContentType() {
        return ContentType;
    }

    public void setContentType(Integer ContentType) {
        this.ContentType = ContentType;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public String getContentExtra() {
        return ContentExtra;
    }

    public void setContentExtra(String ContentExtra) {
        this.ContentExtra = ContentExtra;
    }

    public Integer getContentLength() {
        return ContentLength;
    }

    public void setContentLength(Integer ContentLength) {
        this.ContentLength = ContentLength;
    }

    public Long getTimeOfMinute() {
        return TimeOfMinute;
    }

    public void setTimeOfMinute(Long TimeOfMinute) {
        this.TimeOfMinute = TimeOfMinute;
    }

    public Boolean getIsFirstOfMinute() {
        return IsFirstOfMinute;
    }

    public void setIsFirstOfMinute(Boolean IsFirstOfMinute) {
        this.IsFirstOfMinute = IsFirstOfMinute;
    }

    public String getPublisherHeader() {
        return PublisherHeader;
    }

    public void setPublisherHeader(String PublisherHeader) {
        this.PublisherHeader = PublisherHeader;
    }

    public String getPublisherNickName() {
        return PublisherNickName;
    }

    public void setPublisherNickName(String PublisherNickName) {
        this.PublisherNickName = PublisherNickName;
    }

}
