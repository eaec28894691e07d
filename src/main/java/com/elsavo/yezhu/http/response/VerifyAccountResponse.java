/*
 * Holds an account-check reply behind private fields with getter and setter pairs, in the same
 * style as GetVCodeResponse. Unlike that class, its entity also has a Status string and a CALLID.
 */
package com.elsavo.yezhu.http.response;

/**
 * 验证手机号是否已经注册的响应
 */
public class VerifyAccountResponse{
	private VerifyAccountResponseEntity VerifyAccountResponse;
	public void setVerifyAccountResponse(VerifyAccountResponseEntity VerifyAccountResponse){
		this.VerifyAccountResponse = VerifyAccountResponse;
	}
	public VerifyAccountResponseEntity getVerifyAccountResponse(){
		return this.VerifyAccountResponse;
	}
	
/**
 * This is a non-static inner class, so an entity must be created through an enclosing
 * VerifyAccountResponse instance.
 */
public class VerifyAccountResponseEntity{
	private String APPID;
	private String ServerTime;
	private String ServerID;
	/**
	 * This field starts at -1, so an entity whose ResultCode was never set reports -1 from
	 * getResultCode rather than the int default of 0.
	 */
	private int ResultCode = -1;
	private String ResultDesc;
	/**
	 * Status is held and returned exactly as received, and nothing in this class decodes its
	 * values.
	 */
	private String Status;
	private String CALLID;
	public void setStatus(String Status){
		this.Status = Status;
	}
	public String getStatus(){
		return this.Status;
	}
 
	public void setCALLID(String CALLID){
		this.CALLID = CALLID;
	}
	public String getCALLID(){
		return this.CALLID;
	}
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
