/*
 * Plain data holder for a suggestion-list reply. It holds status fields plus entries giving the
 * poster's user ID and nickname, the suggestion type, content and put time, and any feedback with
 * its replyer name and time.
 */
package com.elsavo.yezhu.http.response;

import java.util.List;

public class GetMySuggestionResponse{
public GetMySuggestionResponseEntity GetMySuggestionResponse;
 
public static class GetMySuggestionResponseEntity{
	public String APPID;
	public String CALLID;
	public String ServerTime;
	public String ServerID;
	public int ResultCode;
	public String ResultDesc;
	public List<SuggestionListEntity> SuggestionList;
 
public static class SuggestionListEntity{
	public String ReplyerName;
	public String FeedbackTime;
	public String SuggestionType;
	public String NickName;
	public String PutTime;
	public int SeqID;
	public String FeedbackContent;
	public int UserID;
	public String SuggestionContent;
	public SuggestionListEntity(){}
}
}
}
