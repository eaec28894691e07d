/*
 * Either registers a new user or sets a password for an existing account, then logs the user in
 * with the returned details. params must be account, password, nickname, mode and a WebView that
 * may be null; mode "2" chooses registration and any other value chooses password setting. Both
 * responses end up in one SetPasswordResponseEntity variable, so the rest of the flow is shared.
 * On ResultCode 0 it stores a non-empty nickname, saves the session, loads the success page into
 * the WebView and fetches the audited estates, waiting up to ten seconds for the page. Unlike the
 * login tasks, it does not start the timer task.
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
import com.elsavo.yezhu.http.response.SetPasswordResponse;
import com.elsavo.yezhu.http.response.UserRegResponse;
import com.elsavo.yezhu.ui.login.model.UserLoginInfo;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class SetPasswordTask extends DialogAsyncTask{
    public SetPasswordTask(Activity activity) {
        super(activity);
       
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return setPasswordOrRegister(objects);
    }

    /**
     * 设置密码或注册用户
     */
    protected CommonResult setPasswordOrRegister(Object... params) {
        // These casts run outside the try, so a missing or mistyped parameter throws out of
        // doInBackground rather than producing a null result.
        String account = (String)params[0];
        String password = (String)params[1];
        
        String nickname = (String)params[2];
        String mode = (String)params[3];
        
        final WebView webView = (WebView)params[4];
        
        try{
            
            // 发送设置密码/用户注册请求
            String hashedPassword=SignUtil.encrypt(password);
            // Holds whichever entity the chosen request returned, so the result check below works
            // the same in both modes.
            SetPasswordResponse.SetPasswordResponseEntity baseUserInfo;
            // Only the exact string "2" registers; null or any other mode goes to setPassword.
            if ("2".equals(mode)) { //用户注册
            	String content = ApiRequests.userRegister(getContext(), account, hashedPassword, nickname).execute();
                UserRegResponse userRegResponse = JsonParser.getInstance().fromJson(content, UserRegResponse.class);
                baseUserInfo = userRegResponse.UserRegResponse;
            } else { //设置密码
            	String content = ApiRequests.setPassword(getContext(), account, hashedPassword, nickname).execute();
                SetPasswordResponse setPasswordResponse = JsonParser.getInstance().fromJson(content, SetPasswordResponse.class);
                baseUserInfo = setPasswordResponse.SetPasswordResponse;
            }
            
            if (baseUserInfo.ResultCode == 0) {
            	// NICK_NAME is written only for a non-empty nickname; otherwise any nickname
            	// already stored is left as it is.
            	if (!StringUtils.isEmpty(nickname)) {
            		SharedPreferencesWrapper.getInstance().putString("NICK_NAME", nickname);
				}
            	UserLoginInfo loginInfo = new UserLoginInfo(account, password, baseUserInfo);
            	UserSession.saveLogin(getContext(), loginInfo);
            	// Released by onPageFinished or, with no WebView, right away, so the await below
            	// waits only when a page is actually loading.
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
							// loginSuccessUrl is formatted with the token that saveLogin just
							// stored.
							webView.loadUrl(String.format(AppConfig.loginSuccessUrl, UserSession.getToken()));
						}
					});
				} else {
					latch.countDown();
				}
            	//获取审核通过的小区信息
            	List<Estate> estates = EstateLoader.getAuditedEstates(getContext(), account);
            	
            	// 等待webView加载页面
            		latch.await(10,TimeUnit.SECONDS);
				// Returned once the page finishes or ten seconds pass; a timeout still yields
				// SUCCESS with the estates.
				return new CommonResult(CommonResult.SUCCESS, baseUserInfo.ResultDesc,estates);
			} else{
				// Any non-zero ResultCode is reported as code 2 with the server's description, in
				// both modes.
				return new CommonResult(2, baseUserInfo.ResultDesc);
			}
        } catch (Exception e) {
            // Failures inside the try, such as a network error or a null response entity, are
            // logged and give a null result.
            Logger.e(tag, e.getMessage(), e);
            return null;
        } 
    }
}
