/*
 * Base screen for logged-in pages: on every resume it checks the token and, when the token is
 * invalid, logs out, opens the login screen and closes this one. It keeps at most one message
 * dialog in the dialog field, which is dismissed when a new one replaces it or when the screen
 * stops.
 */
package com.elsavo.yezhu.app;

import android.view.View;
import android.widget.Toast;

import com.common.app.BaseActivity;
import com.common.log.Logger;
import com.common.util2.ActivityLauncher;
import com.common.util2.TokenChecker;
import com.elsavo.yezhu.R;
import com.elsavo.yezhu.common.widget.MyAlertDailogBuilder;
import com.elsavo.yezhu.helper.UserSession;
import com.elsavo.yezhu.ui.login.LoginActivity;

public class BaseUserActivity extends BaseActivity{
	private MyAlertDailogBuilder dialog;
	
	@Override
	protected void onResume() {
		super.onResume();
		// Checked on every resume, so a token that expired while the screen was in the background
		// sends the user to login on return.
		if(!TokenChecker.isTokenValid()){
			Logger.info(getClass().getName(),"token not valid,to login");
			this.redirectToLogin();
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		if(dialog!=null) dialog.dismiss();
	}
	
	/**
	 * 跳转到登录界面
	 */
	protected void redirectToLogin(){
		// The session is cleared before the login screen starts, and finish() takes this screen
		// off the back stack.
		UserSession.logout(asActivity()); // 注销
		ActivityLauncher.start(this, LoginActivity.class); // 跳转
		finish();
	}
	
	public void showMessage(String text){
		try{
			// The old dialog is dismissed before the new one is built, so only one shows at a
			// time.
			if(dialog != null) {
				dialog.dismiss();
			}
			dialog = new MyAlertDailogBuilder(this)
				.setMessage(text)
				.setOneClick("确定",null)
				.show();
		}catch(Exception e){
			Logger.error(getClass().getName(),e.getMessage(),e);
		}
	}
	
	public void showMessageAndFinish(String text){
		try{
			if(dialog != null) {
				dialog.dismiss();
			}
			dialog = new MyAlertDailogBuilder(this)
				.setMessage(text)
				.setOneClick("确定",new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						finish();
					}
				})
				.show();
		}catch(Exception e){
			Logger.error(getClass().getName(),e.getMessage(),e);
		}
	}
	
	public void showNetworkError(){
		showMessage(getResources().getString(R.string.network_error));
	}	
	
	//显示提示
	public void showToast(String text){
		Toast.makeText(this,text,Toast.LENGTH_SHORT).show();
	}
	
	public void showToast(int id){
		Toast.makeText(this,id,Toast.LENGTH_SHORT).show();
	}
	
}
