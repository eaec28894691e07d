/*
 * Holds one post shown to an owner: its local and server ids, the estate, the author, the text,
 * counters for likes, comments and shares, the publish time, whether the owner liked it, and a
 * label code and name. The counters are stored numbers, not computed from FCComment or FCFavour
 * objects. Adding a comment or like elsewhere therefore leaves FavourCount and CommentCount
 * unchanged until a setter is called. Every field is nullable and set without checks.
 */
package com.elsavo.yezhu.db;

import java.util.Date;

public class FCTopic {
	
	private Long id;
	private Long OwnerId;         // 属于哪个业主的id
	/**
	 * An Integer, while FCComment and FCFavour keep TopicID as a Long, so comparing them needs a
	 * conversion; Long.equals on an Integer returns false.
	 */
	private Integer TopicSeqID;    // 动态id
	private String TopicServID;    // 服务器返回的动态id
	private String EstateID;       // 属于哪个小区
	private Integer AuthorID;      // 发布动态的人id
	private String AuthorName;     // 发布动态的人名
	private String AuthorHeadImage;// 发布动态的人头像url
	private String Content;        // 动态内容
	/**
	 * Nullable Integer; an expression such as FavourCount + 1 unboxes it and throws a
	 * NullPointerException if it was never set.
	 */
	private Integer FavourCount;   // 点赞个数
	private Integer CommentCount;  // 评论个数
	private Integer ShareTimes;    // 分享次数
	private Date PublishTime;      // 发布时间
	/**
	 * This Boolean may be null as well as true or false, so null must be handled before using it
	 * in a condition.
	 */
	private Boolean IsFavourComment;// 这条动态我有没有点过赞
	private String LabelCode;       // 话题的id
	/**
	 * Spelled LableName, with accessors getLableName and setLableName, while the field beside it
	 * is LabelCode; callers must use each spelling as it stands.
	 */
	private String LableName;       // 话题的描述
	
	public FCTopic()
	{
	}
	
	public FCTopic(Long id)
	{
		this.id = id;
	}
	
	/**
	 * Takes sixteen arguments in field order, and several neighbours share a type, such as the
	 * three Integer counters. Swapped counts therefore compile and are stored without notice.
	 */
	public FCTopic(Long id,Long OwnerId,Integer TopicSeqID,String TopicServID,String EstateID,Integer AuthorID,String AuthorName,
			       String AuthorHeadImage,String Content, Integer FavourCount,Integer CommentCount,Integer ShareTimes,
			       Date PublishTime, Boolean IsFavourComment,String LabelCode,String LableName)
	{
		this.id = id;
		this.OwnerId = OwnerId;
		this.TopicSeqID = TopicSeqID;
		this.TopicServID = TopicServID;
		this.EstateID = EstateID;
		this.AuthorID = AuthorID;
		this.AuthorName = AuthorName;
		this.AuthorHeadImage = AuthorHeadImage;
		this.Content = Content;
		this.FavourCount = FavourCount;
		this.CommentCount = CommentCount;
		this.ShareTimes = ShareTimes;
		this.PublishTime = PublishTime;
		this.IsFavourComment = IsFavourComment;
		this.LabelCode = LabelCode;
		this.LableName = LableName;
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

	public Integer getTopicSeqID() {
		return TopicSeqID;
	}

	public void setTopicSeqID(Integer topicSeqID) {
		TopicSeqID = topicSeqID;
	}

	public String getTopicServID() {
		return TopicServID;
	}

	public void setTopicServID(String topicServID) {
		TopicServID = topicServID;
	}

	public String getEstateID() {
		return EstateID;
	}

	public void setEstateID(String estateID) {
		EstateID = estateID;
	}

	public Integer getAuthorID() {
		return AuthorID;
	}

	public void setAuthorID(Integer authorID) {
		AuthorID = authorID;
	}

	public String getAuthorName() {
		return AuthorName;
	}

	public void setAuthorName(String authorName) {
		AuthorName = authorName;
	}

	public String getAuthorHeadImage() {
		return AuthorHeadImage;
	}

	public void setAuthorHeadImage(String authorHeadImage) {
		AuthorHeadImage = authorHeadImage;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public Integer getFavourCount() {
		return FavourCount;
	}

	public void setFavourCount(Integer favourCount) {
		FavourCount = favourCount;
	}

	public Integer getCommentCount() {
		return CommentCount;
	}

	public void setCommentCount(Integer commentCount) {
		CommentCount = commentCount;
	}

	public Integer getShareTimes() {
		return ShareTimes;
	}

	public void setShareTimes(Integer shareTimes) {
		ShareTimes = shareTimes;
	}

	public Date getPublishTime() {
		return PublishTime;
	}

	public void setPublishTime(Date publishTime) {
		PublishTime = publishTime;
	}

	public Boolean getIsFavourComment() {
		return IsFavourComment;
	}

	public void setIsFavourComment(Boolean isFavourComment) {
		IsFavourComment = isFavourComment;
	}

	public String getLabelCode() {
		return LabelCode;
	}

	public void setLabelCode(String labelCode) {
		LabelCode = labelCode;
	}

	public String getLableName() {
		return LableName;
	}

	public void setLableName(String lableName) {
		LableName = lableName;
	}
	
}
