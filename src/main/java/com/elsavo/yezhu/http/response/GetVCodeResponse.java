/*
 * Holds a verification-code reply behind private fields with getter and setter pairs, where most
 * sibling replies expose public fields. The entity carries only the app ID, server time and ID,
 * result code and description, and it has no CALLID field.
 */
package com.elsavo.yezhu.http.response;

public class GetVCodeResponse{
	private GetVCodeResponseEntity GetVCodeResponse;
	public void setGetVCodeResponse(GetVCodeResponseEntity GetVCodeResponse){
		this.GetVCodeResponse = GetVCodeResponse;
	}
	public GetVCodeResponseEntity getGetVCodeResponse(){
		return this.GetVCodeResponse;
	}
/**
 * This is a non-static inner class, so an entity can only be created through an enclosing
 * GetVCodeResponse instance.
 */
public class GetVCodeResponseEntity{
	private String APPID;
	private String ServerTime;
	private String ServerID;
	/**
	 * This field keeps the int default of 0 until setResultCode is called.
	 */
	private int ResultCode;
	private String ResultDesc;
	public void setResultDesc(String ResultDesc){
		this.ResultDesc = ResultDesc;
	}
	public String getResultDesc(){
		return this.ResultDesc;
	}
	public void setServerID(String ServerID){
		this.ServerID = ServerID;
	}
	public String getServerID(){
		return this.ServerID;
	}
	public void setResultCode(int ResultCode){
		this.ResultCode = ResultCode;
	}
	public int getResultCode(){
		return this.ResultCode;
	}
	public void setAPPID(String APPID){
		this.APPID = APPID;
	}
	public String getAPPID(){
		return this.APPID;
	}
	public void setServerTime(String ServerTime){
		this.ServerTime = ServerTime;
	}
	public String getServerTime(){
		return this.ServerTime;
	}
}
}
