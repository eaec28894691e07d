/*
 * Runs a two-step login: it first asks the server for the account's status, and only for status
 * "01" or "04" sends the hashed password. params must hold account, password and a WebView that
 * may be null, in that order. On ResultCode 0 it saves the session, points the WebView at the
 * login-success page built from the session token, loads the audited estates and starts the timer
 * task with argument 2. It then blocks for up to ten seconds until the page finishes and returns
 * SUCCESS carrying the estate list. Other statuses map to fixed result codes, and any exception
 * gives null.
 */
package com.elsavo.yezhu.ui.login.task;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.common.crypto.SignUtil;
import com.common.log.Logger;
import com.common.task.CommonResult;
import com.common.task.DialogAsyncTask;
import com.common.util2.JsonParser;
import com.common.util2.SharedPreferencesWrapper;
import com.common.util2.StringUtils;
import com.elsavo.yezhu.db.Estate;
import com.elsavo.yezhu.helper.AppConfig;
import com.elsavo.yezhu.helper.UserSession;
import com.elsavo.yezhu.http.request.ApiRequests;
import com.elsavo.yezhu.http.request.EstateLoader;
import com.elsavo.yezhu.http.response.VerifyAccountResponse;
import com.elsavo.yezhu.http.response.VerifyPasswordResponse;
import com.elsavo.yezhu.service.TaskService;
import com.elsavo.yezhu.ui.login.model.UserLoginInfo;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class LoginTask extends DialogAsyncTask{

	public LoginTask(Activity activity) {
		super(activity);
	}

	@Override
	protected Object doInBackground(Object[] objects) {
		// Delegates to verifyAndLogin; the returned CommonResult, or null on failure, becomes the
		// task's result.
		return verifyAndLogin(objects);
	}
	
	/**
     * 验证帐号及密码
     */
    protected CommonResult verifyAndLogin(Object... params) {
        try {
            // The casts assume the caller passes account, password and WebView; a wrong type or a
            // short array throws inside the try, and the catch turns that into a null result.
            String account = (String) params[0];
            String password = (String) params[1];
            final WebView webView = (WebView) params[2];
            
            //如果AppId为空，提交终端信息
            if (StringUtils.isEmpty(UserSession.getAppId())) {
            	// Terminal info is committed before any account request whenever no app id is
            	// stored yet.
            	ApiRequests.commitTermInfo(getContext());
            }
            
            //验证帐号是否存在
            String accountRespContent = ApiRequests.verifyAccount(getContext(), account).execute();
            VerifyAccountResponse accountResponse = JsonParser.getInstance()
                    .fromJson(accountRespContent, VerifyAccountResponse.class);
            VerifyAccountResponse.VerifyAccountResponseEntity bean = accountResponse.getVerifyAccountResponse();
            String status = bean.getStatus();
            // The status is stored under USER_STATUS before branching, so it is kept even when the
            // method returns early below.
            SharedPreferencesWrapper.getInstance().putString("USER_STATUS", status);
            // Only statuses "01" and "04" go on to the password check; for example, "02" returns
            // code 2 without ever looking at the password.
            if ("01".equals(status) || "04".equals(status)) { //进行密码校验
            	// An empty password is rejected locally with code 1, so no password request is
            	// sent.
            	if (StringUtils.isEmpty(password)) {
            		return new CommonResult(1,"密码不能为空");
				} else {
					//发送密码校验请求
	            	String hashedPassword=SignUtil.encrypt(password);
	            	// Only the SignUtil.encrypt output is sent here, while the plain password is
	            	// what UserLoginInfo receives below.
	            	String logonResContent = ApiRequests.verifyPassword(getContext(), account, hashedPassword).execute();
	            	
	            	VerifyPasswordResponse loginResponse = JsonParser.getInstance().fromJson(logonResContent, VerifyPasswordResponse.class);
	            	if (loginResponse.VerifyPasswordResponse.ResultCode == 0) {
	    				VerifyPasswordResponse.VerifyPasswordResponseEntity userInfo = loginResponse.VerifyPasswordResponse;
	    				UserLoginInfo loginInfo = new UserLoginInfo(account, password, userInfo);
	    				UserSession.saveLogin(getContext(), loginInfo);
	    				// The latch lets this background thread wait for the page load started on
	    				// the UI thread; with no WebView it is counted down at once, so the await
	    				// below returns immediately.
	    				final CountDownLatch latch = new CountDownLatch(1);
	    				if (webView != null) {
	    					//修改webView的URL
	    					((Activity)getContext()).runOnUiThread(new Runnable() {
	    						
	    						@Override
	    						public void run() {
	    							// The client is replaced before loadUrl so that this load's
	    							// onPageFinished is seen and releases the latch.
	    							webView.setWebViewClient(new WebViewClient(){
	    				        		@Override
	    				        		public void onPageFinished(WebView view, String url) {
	    				        			super.onPageFinished(view, url);
	    				        			Logger.d("login", "onPageFinished");
	    				        			latch.countDown();
	    				        		}
	    				        	});
	    							// loginSuccessUrl is used as a format string, with the token
	    							// stored by saveLogin above as its argument.
	    							webView.loadUrl(String.format(AppConfig.loginSuccessUrl, UserSession.getToken()));
	    						}
	    						
	    					});
	    				} else {
							latch.countDown();
						}
	    				//获取审核通过的小区信息
	                	List<Estate> estates = EstateLoader.getAuditedEstates(getContext(), account);
	                	//开始定时器任务
	                	TaskService.startTask(getContext(), 2);
	                	
	                	// 等待webView加载页面
	                		latch.await(10,TimeUnit.SECONDS);
	                	
	    				// Reached once the page finishes or the ten-second wait runs out; the
	    				// await result is not checked, so a timeout still returns SUCCESS with the
	    				// estates.
	    				return new CommonResult(CommonResult.SUCCESS, loginResponse.VerifyPasswordResponse.ResultDesc,estates);
	    			} else{
	    				// Any non-zero ResultCode is reported as code 4 together with the server's
	    				// ResultDesc.
	    				return new CommonResult(4, loginResponse.VerifyPasswordResponse.ResultDesc);
	    			}
				}
            } else {
            	// The remaining statuses map to fixed codes: "02" to 2, "00" to 99 and "03" to 3;
            	// any other status returns null, the same as an exception.
            	if ("02".equals(status)) {
            		return new CommonResult(2, "激活");
            	} else if ("00".equals(status)) {
            		return new CommonResult(99, "用户资料未登记");
            	} else if ("03".equals(status)) {
            		return new CommonResult(3, "用户资料已激活,未设置密码");
            	} else {
            		return null;
            	}
            }
        } catch (Exception e) {
            Logger.e(tag, e.getMessage(), e);
            return null;
        }
    }
}
