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
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return null;
	}
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		checkLoginState();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Called with false when the fragment becomes visible again, so the token is rechecked
		// then as well as on onResume().
		if(!hidden) checkLoginState();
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
		// Uses getContext() rather than getActivity() so logout still gets a context, the application one, when the
		// fragment is detached.
		UserSession.logout(getContext()); // 注销
		ActivityLauncher.start(getActivity(), LoginActivity.class); // 跳转
		getActivity().finish();
	}
	
	
	@Override
	public Context getContext() {
		// Falls back to the application context when the superclass returns null.
		Context c = super.getContext();
		if(c != null) {
			return c;
		} else {
			return YezhuApplication.getAppContext();
		}
	}
}
