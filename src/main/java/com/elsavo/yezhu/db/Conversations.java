/*
 * Keeps one conversation's summary state: who it is with, whether it is a group, the preview text,
 * last message time, unread count and any draft. It is built through one of three constructors and
 * then read and changed field by field. No logic ties the fields together, so changing ShortInfo
 * leaves LastMsgTime and UnreadMsgCount as they were.
 */
package com.elsavo.yezhu.db;

import java.util.Date;

public class Conversations {

	private Long id;
	
	private Long OwnerId;
	private String FromName;
	private String Recipient;
	private Boolean IsGroup;
	private String HeadImageUrl;
	private String ShortInfo;
	private Date LastMsgTime;
	private Integer UnreadMsgCount;
	private String Draft;
	
	public Conversations()
	{
	}
    public Conversations(Long id)
    {
    	this.id = id;
    }

    /**
     * The sixth argument, named imageHeadUrl, is the one that fills HeadImageUrl.
     */
    public Conversations(Long id,Long OwnerId,String FromName,String Recipient,Boolean IsGroup,String imageHeadUrl,String ShortInfo,
    		             Date LastMsgTime,Integer UnreadMsgCount,String Draft)
    {
    	this.id = id;
    	this.OwnerId = OwnerId;
    	this.FromName = FromName;
    	this.Recipient = Recipient;
    	this.IsGroup = IsGroup;
    	this.HeadImageUrl = imageHeadUrl;
    	this.ShortInfo = ShortInfo;
    	this.LastMsgTime = LastMsgTime;
    	this.UnreadMsgCount = UnreadMsgCount;
    	this.Draft = Draft;
    	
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
	public void setOwnerId(Long ownerId) {
		OwnerId = ownerId;
	}
	public String getFromName() {
		return FromName;
	}
	public void setFromName(String fromName) {
		FromName = fromName;
	}
	public String getRecipient() {
		return Recipient;
	}
	public void setRecipient(String recipient) {
		Recipient = recipient;
	}
	/**
	 * Returns the Boolean itself, which may be null; testing it directly in an if statement
	 * unboxes it and throws when it was never set.
	 */
	public Boolean getIsGroup() {
		return IsGroup;
	}
	public void setIsGroup(Boolean isGroup) {
		IsGroup = isGroup;
	}
	public String getHeadImageUrl() {
		return HeadImageUrl;
	}
	public void setHeadImageUrl(String headImageUrl) {
		HeadImageUrl = headImageUrl;
	}
	public String getShortInfo() {
		return ShortInfo;
	}
	public void setShortInfo(String shortInfo) {
		ShortInfo = shortInfo;
	}
	public Date getLastMsgTime() {
		return LastMsgTime;
	}
	/**
	 * The Date is stored by reference, so later changes the caller makes to that same Date object
	 * show up here too.
	 */
	public void setLastMsgTime(Date lastMsgTime) {
		LastMsgTime = lastMsgTime;
	}
	public Integer getUnreadMsgCount() {
		return UnreadMsgCount;
	}
	public void setUnreadMsgCount(Integer unreadMsgCount) {
		UnreadMsgCount = unreadMsgCount;
	}
	public String getDraft() {
		return Draft;
	}
	public void setDraft(String draft) {
		Draft = draft;
	}
	
	
	
}
