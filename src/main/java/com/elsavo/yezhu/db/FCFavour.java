/*
 * Holds one like on a post for a given owner: the post ids in local and server form, the liking
 * user, a publish time and a sequence number. Values go in through a constructor or setters and
 * come back unchanged.
 */
package com.elsavo.yezhu.db;

import java.util.Date;

public class FCFavour {
	
	private Long id;
	private Long OwnerId;
	private Long TopicID;       // 点赞对应动态id
	private Integer UserID;     // 点赞人id
	private String UserName;    // 点赞人名
	private Date PublishTime;   // 发布日期
	/**
	 * This class neither generates nor compares this Long; any ordering by it is left to callers.
	 */
	private Long SeqID;
	private String TopicServID; // 服务器返回动态id
	
	public FCFavour()
	{
	}
	public FCFavour(Long id)
	{
		this.id = id;
	}
	/**
	 * Takes eight arguments in field order. TopicID is a Long and TopicServID a String, the two
	 * post ids in different forms, so they cannot be passed in each other's place.
	 */
	public FCFavour(Long id,Long OwnerId,Long TopicID,Integer UserID,String UserName,Date PublishTime,Long SeqID,String TopicServID)
	{
		this.id = id;
		this.OwnerId = OwnerId;
		this.TopicID = TopicID;
		this.UserID = UserID;
		this.UserName = UserName;
		this.PublishTime = PublishTime;
		this.SeqID = SeqID;
		this.TopicServID = TopicServID;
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
	public Long getTopicID() {
		return TopicID;
	}
	public void setTopicID(Long topicID) {
		TopicID = topicID;
	}
	public Integer getUserID() {
		return UserID;
	}
	public void setUserID(Integer userID) {
		UserID = userID;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public Date getPublishTime() {
		return PublishTime;
	}
	public void setPublishTime(Date publishTime) {
		PublishTime = publishTime;
	}
	public Long getSeqID() {
		return SeqID;
	}
	public void setSeqID(Long seqID) {
		SeqID = seqID;
	}
	public String getTopicServID() {
		return TopicServID;
	}
	public void setTopicServID(String topicServID) {
		TopicServID = topicServID;
	}

}
