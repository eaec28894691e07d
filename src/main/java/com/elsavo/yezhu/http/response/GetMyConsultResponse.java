/*
 * Plain data holder for a consultation-list reply. It holds status fields plus entries with
 * content, consult date and sequence ID, and any reply's author, text and time.
 */
package com.elsavo.yezhu.http.response;

import java.util.List;

public class GetMyConsultResponse{
public GetMyConsultResponseEntity GetMyConsultResponse;
 
/**
 * This is a non-static inner class, as is VisitorListEntity, so each instance is tied to an
 * enclosing instance and must be created through one.
 */
public class GetMyConsultResponseEntity{
	public String APPID;
	public String CALLID;
	public String ServerTime;
	public String ServerID;
	public int ResultCode;
	public String ResultDesc;
	public List<VisitorListEntity> VisitorList;
 
public class VisitorListEntity{
	public String ReplyerID;
	public String FeedbackTime;
	public String ReplyerName;
	public String FeedbackContent;
	public String Content;
	public int SeqID;
	public String ConsultDate;
}
}
}
