/*
 * Holds one comment on a post for a given owner: the post it belongs to, the server's id for the
 * comment, its text, the commenting user and the time. It is a plain holder filled by a
 * constructor or setters, with no checks on any field.
 */
package com.elsavo.yezhu.db;

import java.util.Date;

public class FCComment {

	private Long id;
	private Long OwnerId;       // 属于哪个业主
	private Long TopicID;       // 评论对应"动态id" 
	/**
	 * An Integer, whereas TopicServID in FCFavour and FCTopic is a String, so server ids do not
	 * share one type across these classes.
	 */
	private Integer CommServID; // 服务器返回评论id
	private String Comment;     // 评论内容
	private Integer CommUserID; // 评论的人对应id
	private String CommUserName;// 评论的人名
	private Date CommTime;      
	
	public FCComment()
	{
		
	}
	public FCComment(Long id)
	{
		this.id = id;
	}
	public FCComment(Long id,Long OwnerId,Long TopicID,Integer CommServID,String Comment,Integer CommUserID,String CommUserName,Date CommTime)
	{
	   this.id = id;
	   this.OwnerId = OwnerId;
	   this.TopicID = TopicID;
	   this.CommServID = CommServID;
	   this.Comment = Comment;
	   this.CommUserID = CommUserID;
	   this.CommUserName = CommUserName;
	   this.CommTime = CommTime;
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
	public Integer getCommServID() {
		return CommServID;
	}
	public void setCommServID(Integer commServID) {
		CommServID = commServID;
	}
	public String getComment() {
		return Comment;
	}
	public void setComment(String comment) {
		Comment = comment;
	}
	public Integer getCommUserID() {
		return CommUserID;
	}
	public void setCommUserID(Integer commUserID) {
		CommUserID = commUserID;
	}
	public String getCommUserName() {
		return CommUserName;
	}
	public void setCommUserName(String commUserName) {
		CommUserName = commUserName;
	}
	/**
	 * Returns the stored Date object itself, so changing it through this reference changes the
	 * comment's time.
	 */
	public Date getCommTime() {
		return CommTime;
	}
	public void setCommTime(Date commTime) {
		CommTime = commTime;
	}
	
}
