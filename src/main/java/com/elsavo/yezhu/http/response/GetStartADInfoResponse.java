/*
 * Plain data holder for a start-up advertisement reply. It holds status fields, an access token
 * and start and end time strings. It also holds integer show times, close type, delay and show
 * type, plus a list of pictures with download and open URLs.
 */
package com.elsavo.yezhu.http.response;

import java.util.List;

public class GetStartADInfoResponse{
public GetStartADInfoResponseEntity GetStartADInfoResponse;
 
public static class GetStartADInfoResponseEntity{
	public String APPID;
	public String CALLID;
	public String ServerTime;
	public String ServerID;
	public int ResultCode;
	public String ResultDesc;
	public int ShowTimes;
	public String AccessToken;
	public String EndTime;
	public int CloseType;
	public int Delay;
	public String StartTime;
	public int ShowType;
	public List<PicListEntity> PicList;

public static class PicListEntity{
	public String ResourceType;
	public String AttachmentID;
	public String DownLoadURL;
	public String OpenURL;
}
}
}
