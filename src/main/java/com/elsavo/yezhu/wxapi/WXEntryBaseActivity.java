/*
 * An abstract activity that serves as the entry point for WeChat SDK callbacks and can also start
 * a WeChat login. onCreate builds the API client. With the login action, it sends an auth request.
 * With any other intent, it passes the intent to the SDK, which calls back onReq or onResp. Both
 * callbacks finish the activity.
 */
package com.elsavo.yezhu.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.common.log.Logger;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信回调基础类 
 */
public abstract class WXEntryBaseActivity extends Activity implements IWXAPIEventHandler {
	/**
	 * Intent action that makes onCreate send a login request instead of treating the intent as a
	 * callback.
	 */
	public static final String ACTION_LOGIN = "com.weixin.aciton.login";
  
    /**
     * Assigned in onCreate, so onNewIntent and both request paths depend on onCreate having run
     * first.
     */
    protected IWXAPI api = null;  
	private final String TAG = "WXEntryBaseActivity";
	 
	@Override  
    protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);   
		Logger.debug(TAG,"onCreate");
		api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", false);
        
        if (ACTION_LOGIN.equals(getIntent().getAction()) ) {
			// When WeChat is missing, a toast is shown and onCreate returns without finishing, so
			// the activity stays open.
			if (!api.isWXAppInstalled()) {
				Toast.makeText(this, "还没有安装微信" , Toast.LENGTH_SHORT).show();
				return;
			}
			
			final SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_base";
			req.state = "demoapp";
			// The answer comes back later as an intent that reaches handleIntent, then onResp.
			api.sendReq(req);
        }  else {
			// Any launch without the login action is a callback from WeChat, and handleIntent
			// dispatches it to onReq or onResp.
			api.handleIntent(getIntent(), this);
        }
    }  
	 
    @Override  
    protected void onResume() {  
    	super.onResume();    
    	Logger.debug(TAG,"onResume"); 
    }
     
	@Override 
	protected void onDestroy() {  
		Logger.debug(TAG,"onDestroy"); 
		super.onDestroy(); 
	}
	
    @Override  
    protected void onNewIntent(Intent intent) {  
    	super.onNewIntent(intent);   
		Logger.debug(TAG,"onNewIntent"); 
        // Intents delivered to an already running instance go through the same dispatch as in
        // onCreate.
        api.handleIntent(intent, this);  
    }  
 
    @Override  
    public void onReq(BaseReq req) {  
		Logger.debug(TAG,"onReq"); 
		finish();
    }
    
    @Override  
    public void onResp(BaseResp resp) {  
		Logger.debug(TAG, "onResp"); 
		switch (resp.errCode) {  
			case BaseResp.ErrCode.ERR_OK:  
			    break;  
			default:  
			    break;  
		} 
		// The activity finishes whatever errCode arrives, so it never outlives a callback.
		finish();
    }
}
