/*
 * Starts the app: loads the configuration, sets up the module, image cache, audio player and XMPP,
 * and keeps the application context for static access. It logs the user out when there is no saved
 * login that has both an XMPP user name and a password.
 */
package com.elsavo.yezhu.app;

import android.content.Context;

import com.common.app.BaseApplication;
import com.common.audio.UniversalAudioPlayer;
import com.common.cache.BitmapCache;
import com.common.log.Logger;
import com.common.util2.PhoneInfoUtil;
import com.common.util2.StringUtils;
import com.common.xmpp.helper.XmppHelper;
import com.elsavo.yezhu.db.UserCache;
import com.elsavo.yezhu.helper.AppConfig;
import com.elsavo.yezhu.helper.UserSession;

public class YezhuApplication extends BaseApplication {
	private static Context appContext;
	
	@Override
	public void onCreate() {
		super.onCreate();
		AppConfig.load(this); // 加载配置
		// Must follow AppConfig.load, since it reads the module URL that load fills in.
		this.initModule(AppConfig.moduleUrl);
		
		BitmapCache.init(this);
		UniversalAudioPlayer.init(this);
		appContext = this;
		if(PhoneInfoUtil.isDebuggable(this)) {
			Logger.info("YezhuApp", "md5:" + PhoneInfoUtil.getSignatureMd5(this) + ",sha1:" + PhoneInfoUtil.getSignatureSha1(this));
		}
		
		//初始化xmpp
		XmppHelper.init(this);
		UserCache loginUser=XmppHelper.getLastLoginUser(this);//获取上次登录的用户名及密码
		if(loginUser==null||StringUtils.isAnyEmpty(loginUser.getXmppUserName(),loginUser.getPassword())){
			UserSession.logout(this);
		}
	}
	
	/**
	 * Returns null until onCreate has stored the context.
	 */
	public static Context getAppContext(){
		return appContext;
	}
}
