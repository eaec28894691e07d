/*
 * Registration reply that reuses the set-password entity instead of defining its own fields.
 */
package com.elsavo.yezhu.http.response;

/**
 * 注册成功时的实体
 */
public class UserRegResponse{
	public SetPasswordResponse.SetPasswordResponseEntity UserRegResponse;
}
