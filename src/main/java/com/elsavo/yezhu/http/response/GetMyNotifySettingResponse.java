/*
 * Plain data holder for a notification-setting reply. It holds status fields plus an AllSwitch
 * value and two reserve values, all kept as strings.
 */
package com.elsavo.yezhu.http.response;

public class GetMyNotifySettingResponse{
	public GetMyNotifySettingResponseEntity GetMyNotifySettingResponse;
	public class GetMyNotifySettingResponseEntity{
		public String CALLID;
		public String ServerTime;
		public String ServerID;
		public String APPID;
		public int ResultCode;
		public String ResultDesc;
		public String AllSwitch;
		public String Reserve1;
        public String Reserve2;
	}
}
