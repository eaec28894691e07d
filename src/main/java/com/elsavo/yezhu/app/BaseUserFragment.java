package com.elsavo.yezhu.app;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.common.app.BaseFragment;
import com.common.log.Logger;
import com.common.util2.ActivityLauncher;
import com.common.util2.TokenChecker;
import com.elsavo.yezhu.helper.UserSession;
import com.elsavo.yezhu.ui.login.LoginActivity;

/**
 * Base fragment that sends the user to login when the token is no longer valid.
 */
public class BaseUserFragment extends BaseFragment{
	private final String tag="BaseUserFragment";
	
	@Override
	public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return null;
	}
	
	@Override
	public void a(Context context) {
		super.a(context);
	}
	
	@Override
	public void b(Bundle savedInstanceState) {
		super.b(savedInstanceState);
	}
	
	@Override
	public void d(Bundle savedInstanceState) {
		super.d(savedInstanceState);
	}
	
	@Override
	public void g() {
		super.g();
	}
	
	@Override
	public void v() {
		super.v();
		checkLoginState();
	}
	
	@Override
	public void w() {
		super.w();
	}
	
	@Override
	public void x() {
		super.x();
	}
	
	@Override
	public void d() {
		super.d();
	}
	
	@Override
	public void b(boolean visibility) {
		super.b(visibility);
		// Called with false when the fragment becomes visible again, so the token is rechecked
		// then as well as on v().
		if(!visibility) checkLoginState();
	}
	
	/**
	 * 检查当前token是否可用
	 */
	private void checkLoginState(){
		if(!TokenChecker.isTokenValid()){
			Logger.info(getClass().getName(),"token not valid,to login");
			redirectToLogin();
		}
	}
	
	/**
	 * 跳转到登录界面
	 */
	protected void redirectToLogin(){
		// Uses k() rather than m() so logout still gets a context, the application one, when the
		// fragment is detached.
		UserSession.logout(k()); // 注销
		ActivityLauncher.start(m(), LoginActivity.class); // 跳转
		m().finish();
	}
	
	
	@Override
	public Context k() {
		// Falls back to the application context when the superclass returns null.
		Context c = super.k();
		if(c != null) {
			return c;
		} else {
			return YezhuApplication.getAppContext();
		}
	}
}
