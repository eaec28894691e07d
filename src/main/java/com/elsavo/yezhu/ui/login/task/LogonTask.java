/*
 * Logs in with a single request that sends account, password and location together, with no
 * separate status check. params must be account, password, a WebView that may be null, then
 * longitude and latitude as Double. On ResultCode 0 it saves the session, loads the success page
 * into the WebView, fetches the audited estates and starts the timer task with argument 2. It then
 * waits for up to ten seconds for the page before returning SUCCESS with the estates; any
 * exception gives null.
 */
package com.elsavo.yezhu.ui.login.task;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.common.log.Logger;
import com.common.task.CommonResult;
import com.common.task.ContextAsyncTask;
import com.common.util2.JsonParser;
import com.common.util2.StringUtils;
import com.elsavo.yezhu.db.Estate;
import com.elsavo.yezhu.helper.AppConfig;
import com.elsavo.yezhu.helper.UserSession;
import com.elsavo.yezhu.http.request.ApiRequests;
import com.elsavo.yezhu.http.request.EstateLoader;
import com.elsavo.yezhu.http.response.LogonResponse;
import com.elsavo.yezhu.service.TaskService;
import com.elsavo.yezhu.ui.login.model.UserLoginInfo;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class LogonTask extends ContextAsyncTask{

	public LogonTask(Context context) {
		super(context);
	}

	@Override
	protected Object doInBackground(Object[] objects) {
		return logon(objects);
	}
	
	/**
     * 登录
     */
    protected CommonResult logon(Object... params) {
        try {
            String account = (String) params[0];
            String password = (String) params[1];
            final WebView webView = (WebView) params[2];
            // Unboxing a null Double throws NullPointerException, which the catch turns into a
            // null result.
            double longitude = (Double) params[3];
            double latitude = (Double) params[4];
            //如果AppId为空, 提交终端信息
            if (StringUtils.isEmpty(UserSession.getAppId()) || "".equals(UserSession.getAppId())) {
            	// Terminal info is committed before logging in whenever the stored app id is
            	// empty.
            	ApiRequests.commitTermInfo(getContext());
            }
            
            //发送登录请求
           	String logonResContent = ApiRequests.logon(getContext(), account, password, longitude, latitude).execute();
           	
           	// The password reaches ApiRequests.logon exactly as given; no SignUtil.encrypt step is
           	// applied in this method.
           	LogonResponse commonResponse = JsonParser.getInstance().fromJson(logonResContent, LogonResponse.class);
           	LogonResponse.LogonResponseEntity loginResponse = commonResponse.LogonResponse;
           	if (loginResponse.ResultCode == 0) {
				UserLoginInfo loginInfo = new UserLoginInfo(account, password, loginResponse);
				UserSession.saveLogin(getContext(), loginInfo);
				// With no WebView the latch is released at once, so the later await does not
				// block.
				final CountDownLatch latch = new CountDownLatch(1);
				if (webView != null) {
					//修改webView的URL
					((Activity)getContext()).runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							webView.setWebViewClient(new WebViewClient(){
				        		@Override
				        		public void onPageFinished(WebView view, String url) {
				        			super.onPageFinished(view, url);
				        			Logger.d("login", "onPageFinished");
				        			latch.countDown();
				        		}
				        	});
							// The token used here is the one just stored by saveLogin, so the page
							// URL reflects this login.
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
				// Returned after the page finishes or after ten seconds, whichever comes first;
				// the two cases are not told apart.
				return new CommonResult(CommonResult.SUCCESS, loginResponse.ResultDesc,estates);
			} else{
				// The server's own ResultCode is passed through, so a server code of 3 becomes
				// CommonResult code 3.
				return new CommonResult(loginResponse.ResultCode, loginResponse.ResultDesc);
			}
        } catch (Exception e) {
            Logger.e(tag, e.getMessage(), e);
            return null;
        }
    }
}
